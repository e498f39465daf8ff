/*
 * Checks the category name typed into a dialog and, if it passes, saves a new category for the
 * current user and refreshes the activity's list. The click handler trims the input. It rejects an
 * empty name, a name over 24 bytes, or a name the DAO already has for that user; each rejection
 * shows a toast and returns with the dialog still open. A successful save lowers the stored create
 * counter before refreshing. The dialog is dismissed after the save succeeds or fails.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * 添加墨词确认接口
 */
class AddMemoConfirmListener implements View.OnClickListener {

    final MemoActivity activity;

    // 名称输入框
    private final EditText textInput;

    // 对话框
    private final Dialog dialog;

    AddMemoConfirmListener(MemoActivity activity, final EditText input,
            final Dialog dialog) {
        this.activity = activity;
        this.textInput = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = StringUtil.trimSpaces(textInput
                .getText().toString());
        // This covers a null result from trimSpaces as well as a whitespace-only one. The field is
        // cleared so the user starts again from an empty box.
        if (name == null || name.trim().length() == 0) {
            textInput.setText("");
            UiHelper.getInstance().showToast(
                    activity,
                    2131296520,
                    1000);
            return;
        }
        // The limit counts bytes in the platform default charset, not characters, so multi-byte
        // text reaches it sooner. In UTF-8, eight three-byte characters make 24 bytes and pass,
        // while nine make 27 and are rejected.
        if (name.getBytes().length > 24) {
            // 提示名称过长
            UiHelper.getInstance().showToast(
                    activity,
                    2131296521,
                    1000);
            return;
        }

        // 检查名称是否已存在
        PreferenceStore store = PreferenceStore.getInstance();
        String id = store.getUid();
        // Without a stored uid, "0" is used both for the duplicate check and as the title stored
        // in the new item. All categories created without a uid therefore share that key.
        if (id == null || id.length() <= 0) {
            id = "0";
        }
        if (ScbDao.hasCategoryName(id, name)) {
            UiHelper.getInstance().showToast(
                    activity,
                    2131296512,
                    1000);
            return;
        }

        // 创建新分类
        ListItem item = new ListItem();
        // The group comes from the store's create counter, which is decremented only after a
        // successful save. A failed save leaves the counter unchanged, so the next attempt reuses
        // the same value.
        item.setGroup(store.getDefaultIdForCreate());
        item.setSubtitle(name);
        item.setTitle(id);
        item.setSummary("0");
        item.setTimestamp(TimeUtil.getServerTimeSeconds());
        item.setCount(0);
        item.setBadge(0);
        item.setRank(1);
        // The detail key ends in the current wall-clock milliseconds, so two saves in the same
        // millisecond would get the same key.
        item.setDetail("scb" + System.currentTimeMillis());
        if (ScbDao.saveCategory(item)) {
            // 递减默认分组ID
            store.setDefaultIdForCreate(store.getDefaultIdForCreate() - 1);
            // 保存成功
            UiHelper.getInstance().showToast(
                    activity,
                    2131296514,
                    1000);
            // 刷新分类列表
            activity.refreshList();
        } else {
            // 提示保存失败
            UiHelper.getInstance().showToast(
                    activity,
                    2131296515,
                    1000);
        }
        dialog.dismiss();
    }
}
