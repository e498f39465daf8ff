package cn.soldedor.android.pro.daily;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.soldedor.android.pro.dao.DailyEnglishDao;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dao.UserDao;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.TimeUtil;

/**
 * Today's study tasks: the daily items of the chosen favourite type that are still unread (read flags in
 * new_everydayenglish), the words waiting for review in the word book and the unread messages. The two counters
 * are loaded from the databases on first use and kept in memory; clear() forgets them.
 */
public class DailyTaskManager {
	private static DailyTaskManager instance;
	private int reviewCount = -1;
	private int pendingCount = -1;
	private String day;

	public static synchronized DailyTaskManager getInstance() {
		if (instance == null) {
			instance = new DailyTaskManager();
		}
		return instance;
	}

	public synchronized int getReviewCount() {
		if (reviewCount < 0) {
			reviewCount = ScbDao.getTotalAddCount();
		}
		return reviewCount;
	}

	public synchronized void setReviewCount(int count) {
		reviewCount = Math.max(count, 0);
	}

	/** The word book's word count after a sync: the words to review. */
	public void updateWordCount(int count) {
		setReviewCount(count);
	}

	public synchronized int getPendingCount() {
		if (pendingCount < 0) {
			pendingCount = UserDao.getUnreadCount();
		}
		return pendingCount;
	}

	public synchronized void setPendingCount(int count) {
		pendingCount = Math.max(count, 0);
	}

	public boolean isDone(String date, String type) {
		Map<String, Map<String, Boolean>> status = readStatus(date, single(type));
		return status != null && Boolean.TRUE.equals(status.get(date).get(type));
	}

	public void setWordStatus(String date, String type, boolean done) {
		DailyEnglishDao.setDailyRead(date, type, done ? "1" : "0");
	}

	/** Unread daily items of the given day (yyyyMMdd) among the favourite type's items. */
	public int getUnreadCount(String date) {
		List<String> types = DailyHelper.getItemNames(PreferenceStore.getInstance().getFavoriteSetting());
		Map<String, Map<String, Boolean>> status = readStatus(date, types);
		int count = 0;
		for (String type : types) {
			if (status == null || !Boolean.TRUE.equals(status.get(date).get(type))) {
				count++;
			}
		}
		return count;
	}

	public int getTypeUnreadCount(String date, String type) {
		return isDone(date, type) ? 0 : 1;
	}

	public int countAllUnread() {
		refreshIfNewDay();
		return getUnreadCount(day);
	}

	/** What the daily reminder tells of: unread daily items and words to review. */
	public int countRemaining() {
		return countAllUnread() + getReviewCount();
	}

	public synchronized void refreshIfNewDay() {
		String today = TimeUtil.formatCurrentDate("yyyyMMdd");
		if (!today.equals(day)) {
			day = today;
			reviewCount = -1;
		}
	}

	public synchronized void clear() {
		reviewCount = -1;
		pendingCount = -1;
		day = null;
	}

	private static List<String> single(String type) {
		List<String> list = new ArrayList<String>();
		list.add(type);
		return list;
	}

	private static Map<String, Map<String, Boolean>> readStatus(String date, List<String> types) {
		List<String> dates = new ArrayList<String>();
		dates.add(date);
		Map<String, Map<String, Boolean>> status = DailyEnglishDao.getReadStatusMap(dates, types);
		return status == null || status.get(date) == null ? null : status;
	}
}
