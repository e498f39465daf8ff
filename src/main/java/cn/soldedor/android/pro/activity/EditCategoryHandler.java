/*
 * Main-thread handler for the result codes posted after category deletion. Code 0 hides the empty
 * view, shows a success toast and reloads the categories. Code 1 hides the empty view and shows a
 * failure toast.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.util.UiHelper;

class EditCategoryHandler extends Handler {
    final EditCatergloryActivity activity;

    EditCategoryHandler(EditCatergloryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.hideEmptyView();
                UiHelper.getInstance().showToast(activity, (int) R.string.after_delete_success, 1000);
                activity.loadCategories();
                return;
            case 1:
                activity.hideEmptyView();
                UiHelper.getInstance().showToast(activity, (int) R.string.delete_category_fail, 1000);
                return;
            // Any other code is ignored.
            default:
                return;
        }
    }
}
