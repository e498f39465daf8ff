/*
 * Orders ResultItem objects by one field chosen by number, ascending or descending. compare casts
 * both arguments and delegates to compareItems, which turns the chosen field into strings. It then
 * compares them either case-insensitively or as doubles and maps the outcome to -1, 0 or 1 with
 * the sign flipped for descending order.
 */
package cn.soldedor.android.pro.dao;

import cn.soldedor.android.pro.model.ResultItem;

import java.util.Comparator;

class TaskComparator implements Comparator{

    /**
     * Must be 1 to 4 for compareItems to have values to compare.
     */
    public int sortField;
    public boolean descending;

    public TaskComparator(int iSortField, boolean bDescending)
    {
        sortField = iSortField;
        descending = bDescending;
    }
    
    public int compareItems(ResultItem lResultItem, ResultItem rResultItem)
	{
		int byShuXing = -1;
		String lShuXing = null;
		String rShuXing = null;
		// 1 is duration, 2 entry, 3 status and 4 level. Numeric fields are turned into strings and
		// compared by numeric value; the entry is compared as text, ignoring case.
		switch (sortField) {
		case 2:
			lShuXing = lResultItem.getEntry();
			rShuXing = rResultItem.getEntry();
			break;
		case 3:
			lShuXing = new StringBuilder(String.valueOf(lResultItem.getStatus())).toString();
			rShuXing = new StringBuilder(String.valueOf(rResultItem.getStatus())).toString();
			break;
		case 1:
			lShuXing = new StringBuilder(String.valueOf(lResultItem.getDuration())).toString();
			rShuXing = new StringBuilder(String.valueOf(rResultItem.getDuration())).toString();
			break;
		case 4:
			lShuXing = new StringBuilder(String.valueOf(lResultItem.getLevel())).toString();
			rShuXing = new StringBuilder(String.valueOf(rResultItem.getLevel())).toString();
		default:
		}
		
		// 比较两个值
		int compareValue = sortField == 2 ? lShuXing.compareToIgnoreCase(rShuXing)
				: Double.compare(Double.parseDouble(lShuXing), Double.parseDouble(rShuXing));
		// 再根据是升序还是倒序做最后调整
		if (descending) {
			if (compareValue > 0) {
				byShuXing = -1;
			} else if (compareValue < 0) {
				byShuXing = 1;
			} else {
				byShuXing = 0;
			}
		} else {
			if (compareValue > 0) {
				byShuXing = 1;
			} else if (compareValue < 0) {
				byShuXing = -1;
			} else {
				byShuXing = 0;
			}
		}
		return byShuXing;
	}

    @Override
	public int compare(Object lhs, Object rhs) {
    	// Arguments that are not ResultItem objects throw ClassCastException.
    	return compareItems((ResultItem)lhs, (ResultItem)rhs);
	}
}
