/*
 * Drives a simple file browser. Tapping a directory makes it the current path and reloads the
 * list. Tapping a file either rejects it with a toast, when ImportOfflinePackageActivity does not
 * accept its name, or returns its absolute path to the caller.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * ListView item click listener for file selection browser.
 * Navigates into directories or returns selected file path.
 */
class SelectFileItemClickListener implements AdapterView.OnItemClickListener {
    final SelectFileActivity activity;

    SelectFileItemClickListener(SelectFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // currentDir is overwritten even when the item is a file, so after a rejected file it
        // holds that file while currentPath still names the directory on screen.
        activity.currentDir = (File) activity.fileListView.getAdapter().getItem(position);
        if (activity.currentDir.isFile()) {
            if (!ImportOfflinePackageActivity.isSupportedPackage(activity.currentDir.getName())) {
                cn.soldedor.android.pro.util.UiHelper.getInstance().showToast(
                        activity, 2131296856, 1000);
            } else {
                Intent intent = new Intent();
                intent.putExtra("select_file_path", activity.currentDir.getAbsolutePath());
                // -1 is Activity.RESULT_OK; the path travels in the select_file_path extra.
                activity.setResult(-1, intent);
                activity.finish();
            }
            return;
        }
        // Anything that is not a file, including a path that no longer exists, is treated as a
        // directory.
        activity.currentPath = activity.currentDir.getAbsolutePath();
        activity.refreshList();
    }
}
