/*
 * Confirm handler for renaming a category. It trims the typed name and rejects it with a toast
 * when the name is empty, longer than 24 bytes, unchanged or already taken. Otherwise it asks
 * ScbDao to update the category. On success it updates the row's subtitle view and the in-memory
 * ListItem's subtitle, timestamp and rank.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.model.CheckHolder;
import cn.soldedor.android.pro.model.ListItem;
import cn.soldedor.android.pro.dao.ScbDao;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.TimeUtil;
import cn.soldedor.android.pro.util.UiHelper;

class EditCategoryConfirmListener implements View.OnClickListener {
    private final ListItem category;
    private final CheckHolder holder;
    final EditCatergloryActivity activity;
    private final Dialog dialog;
    private final EditText text;

    EditCategoryConfirmListener(EditCatergloryActivity activity, EditText text, ListItem category, CheckHolder holder, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.category = category;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String categoryName = StringUtil.trimSpaces(this.text.getText().toString());
        // On any of these validation failures the dialog stays open so the user can correct the
        // name.
        if (categoryName == null || categoryName.length() == 0) {
            UiHelper.getInstance().showToast(this.activity, (int) R.string.tip_empty_category_name, 1000);
        } else if (categoryName.getBytes().length > 24) {
            // Category names are limited to 24 bytes
            UiHelper.getInstance().showToast(this.activity, (int) R.string.tip_category_name_too_long, 1000);
        } else if (categoryName.equals(this.category.getSubtitle())) {
            // The name is compared with the current subtitle, so renaming a category to its own
            // name is rejected.
            UiHelper.getInstance().showToast(this.activity, (int) R.string.tip_same_category_name, 1000);
        } else {
            // The category's title is passed as the scope for the duplicate-name check.
            if (ScbDao.hasCategoryName(this.category.getTitle(), categoryName)) {
                UiHelper.getInstance().showToast(this.activity, (int) R.string.category_name_exists, 1000);
            } else {
                int rank;
                this.category.getRank();
                // Rank depends only on the title: "0" gives 1, and any other title gives 2.
                if ("0".equals(this.category.getTitle())) {
                    rank = 1;
                } else {
                    rank = 2;
                }
                // The category's position is passed to the update as its identifier.
                if (ScbDao.updateCategory(this.category.getPosition(), rank, categoryName)) {
                    UiHelper.getInstance().showToast(this.activity, (int) R.string.rename_category_success, 1000);
                    this.holder.subtitleView.setText(categoryName);
                    this.category.setSubtitle(categoryName);
                    // The timestamp is set from server time in seconds, and only after the update
                    // succeeds.
                    this.category.setTimestamp(TimeUtil.getServerTimeSeconds());
                    this.category.setRank(rank);
                } else {
                    UiHelper.getInstance().showToast(this.activity, (int) R.string.rename_category_fail, 1000);
                }
            }
            // This is reached after a duplicate name, a successful update or a failed update, so
            // the dialog closes whenever validation passed.
            this.dialog.dismiss();
        }
    }
}
