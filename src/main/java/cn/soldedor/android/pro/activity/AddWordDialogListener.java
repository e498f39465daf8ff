/*
 * Validates the name typed in a new-group dialog, then creates the group and saves the pending
 * word into it. The trimmed name must be non-empty, at most 24 bytes in the platform charset
 * (UTF-8 on Android, about eight CJK characters) and not already used by the current user's
 * groups. Only then is a ListItem stored through ScbDao and handed with the word listener to the
 * activity's saveWord.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;

class AddWordDialogListener implements View.OnClickListener {
	final BaseActivity activity;
	private final EditText input;
	private final WordDetailInfo wordListener;
	private final Dialog dialog;
	
	AddWordDialogListener(BaseActivity activity,EditText input, 
			WordDetailInfo l, Dialog d) {
	    this.activity = activity;
		this.input = input;
		this.wordListener = l;
		this.dialog = d;
	}
	@Override
	public void onClick(View v) {
		String text = input.getText().toString();
		text = StringUtil.trimSpaces(text);
		if (StringUtil.isEmpty(text)) {
			input.setText("");
			activity.showMessage(2131296520);
			
		} else if (text.getBytes().length > 24) {
			//输入过长
			activity.showMessage(2131296521);
		} else {
			PreferenceStore store = PreferenceStore.getInstance();
			String uid = store.getUid();
			// Without a uid, groups are checked and stored under user "0".
			if (uid == null || uid.length() <= 0) {
				uid = "0";
			}
			if (ScbDao.hasCategoryName(uid, text)) {
				//分组名称已存在
				activity.showMessage(2131296512);
				
			} else {
				//存入数据库
				ListItem group = new ListItem();
				group.setGroup(store.getDefaultIdForCreate());			//分组Id
				group.setSubtitle(text);									//分组名称
				group.setTitle(uid);
				group.setSummary("0");
				group.setTimestamp(TimeUtil.getServerTimeSeconds());
				group.setCount(0);
				group.setBadge(0);
				group.setRank(1);
				group.setDetail("scb" + System.currentTimeMillis());
				if (ScbDao.saveCategory(group)) {
					// Only after a successful save is the stored id lowered by one, so the next
					// created group gets a different id.
					store.setDefaultIdForCreate(store.getDefaultIdForCreate() - 1);
					//分组创建成功信息
					activity.showMessage(2131296514);
					activity.saveWord(group, wordListener);
					
				} else {
					activity.showMessage(2131296515);
				}
				// The dialog closes after either save outcome, but the validation and
				// duplicate-name messages leave it open so the name can be edited.
				dialog.dismiss();
			}
		}
	}
}
