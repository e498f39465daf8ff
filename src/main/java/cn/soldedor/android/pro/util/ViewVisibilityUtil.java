/*
 * Shows or hides the settings item's "new" badge according to the module-setting flag in
 * PreferenceStore. The badge is looked up in an activity or in a given view, and nothing changes
 * when it is absent.
 */
package cn.soldedor.android.pro.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.settings.PreferenceStore;

public class ViewVisibilityUtil {
    public static void updateVisibilityInActivity(Activity activity) {
        boolean news = PreferenceStore.getInstance().isMouduleSettingNew();
        ImageView iv = (ImageView) activity.findViewById(R.id.settings_item_new_img);
        if (!news && iv != null) {
            iv.setVisibility(View.GONE);
        } else if (news && iv != null) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same rule as the activity variant to a badge found inside a given view.
     */
    public static void updateVisibilityInView(View v) {
        boolean news = PreferenceStore.getInstance().isMouduleSettingNew();
        ImageView iv = (ImageView) v.findViewById(R.id.settings_item_new_img);
        if (!news && iv != null) {
            iv.setVisibility(View.GONE);
        } else if (news && iv != null) {
            iv.setVisibility(View.VISIBLE);
        }
    }
}
