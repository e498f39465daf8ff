/*
 * Backs the translation result list with history that TranslationHistoryDao supplies page by page,
 * starting from the highest page number. Each loadNextPage puts the next lower page in front of
 * the current items. The activity's translateTip is shown only while lower pages remain. New
 * results are appended at the end, and getView renders one extra hidden row after the last item.
 * The list view and the tip are reached through the static TranslationActivity.instance, so that
 * activity must exist before construction.
 */
package cn.soldedor.android.pro.translation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.TranslationActivity;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class TranslationAdapter extends BaseAdapter
{
    /**
     * Starts at the page count read when the adapter is created. After the constructor it names
     * the next page still to load, and 0 means none remain.
     */
    private int pageIndex = TranslationHistoryDao.getPageCount();
    private List items;

    public TranslationAdapter()
    {
        if (pageIndex > 0)
        {
            // The post-decrement loads page pageIndex and then lowers it. With 3 pages, page 3 is
            // shown and pageIndex becomes 2, keeping the tip visible. With 1 page, pageIndex
            // becomes 0 and the tip is hidden.
            items = TranslationHistoryDao.getHistoryPage(pageIndex--);
        }
        else
        {
            items = new ArrayList();
        }
        TranslationActivity.instance.translateTip.setTipShown(pageIndex > 0);
    }

    public TranslationItem getItemAt(int i)
    {
        if (items != null && i < items.size())
            return (TranslationItem)items.get(i);
        else
            return null;
    }

    public void clearItems()
    {
        // Clears only when the DAO reports no stored pages and the list is not empty; otherwise
        // the call does nothing.
        if (items != null && TranslationHistoryDao.getPageCount() == 0 && items.size() != 0)
        {
            items.clear();
            TranslationActivity.instance.translateTip.setTipShown(false);
            notifyDataSetChanged();
        }
    }

    public void addItem(TranslationItem translationItem)
    {
        if (items != null)
        {
            items.add(translationItem);
            notifyDataSetChanged();
            // Position size + 1 lies past both the new last item (at size - 1) and the hidden
            // trailing row (at size).
            TranslationActivity.instance.resultList.setSelection(items.size() + 1);
        }
    }

    public void refreshItem(TranslationItem translationItem, boolean needScrollDown)
    {
        if (items != null)
        {
            notifyDataSetChanged();
            if (needScrollDown)
            {
                int count = items.size();
                // Scrolls only when the refreshed item is the last one in the list.
                if (items.indexOf(translationItem) == count - 1)
                {
                    TranslationActivity.instance.resultList.setSelection(count + 1);
                }
            }
        }
    }

    public void loadNextPage()
    {
        if (pageIndex > 0)
        {
            List items = TranslationHistoryDao.getHistoryPage(pageIndex);
            // An empty page shows a toast and returns before the decrement, the tip update and the
            // notify, so the next click asks for the same page again.
            if (items.isEmpty())
            {
                UiHelper.getInstance().showToast(TranslationActivity.instance, R.string.no_history, 1000);
                return;
            }
            // The older page comes first and the current items are appended to it, so older
            // history sits above newer. Example: with page 3 (15 items) shown and pageIndex 2,
            // page 2 (20 items) is fetched, the 15 are added after it, and pageIndex drops to 1.
            for (TranslationItem item : (List<TranslationItem>) this.items)
                items.add(item);
            this.items = items;
            pageIndex--;
        }
        if (pageIndex <= 0)
        {
            TranslationActivity.instance.translateTip.setTipShown(false);
        }
        else
        {
            TranslationActivity.instance.translateTip.setTipShown(true);
        }
        notifyDataSetChanged();
    }
    public void removeItem(TranslationItem translationItem)
    {
        items.remove(translationItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One more than the item count, for the trailing hidden row built in getView.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i)
    {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        View newView = null;
        // At position size a new GONE view is created each time instead of reusing convertView.
        if (items.size() == i)
        {
            newView = new View(TranslationActivity.instance);
            newView.setVisibility(View.GONE);
        }
        else if (i < items.size())
        {
            // Reuses convertView only when it is a ViewTranslationUnit, so a recycled placeholder
            // View is replaced before binding.
            if (convertView == null || !(convertView instanceof ViewTranslationUnit))
            {
                newView = new ViewTranslationUnit(TranslationActivity.instance);
            }
            else
            {
                newView = convertView;
            }
            if (newView != null)
            {
                ViewTranslationUnit unit = (ViewTranslationUnit)newView;
                unit.bindTranslation(getItemAt(i));
            }
        }
        else
        {
            newView = convertView;
        }
        return newView;
    }
}
