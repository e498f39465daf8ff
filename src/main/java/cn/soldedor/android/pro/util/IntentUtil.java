/*
 * Starts an ACTION_VIEW intent for the given URL from the activity; any Exception or Error raised,
 * such as no app handling it, is logged and swallowed.
 */
package cn.soldedor.android.pro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    public static void openUrl(String url, Activity activity) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        } catch (Exception e) {
            LogUtil.logException("IntentUtil", e);
        }catch (Error e) {
            LogUtil.logException("IntentUtil", e);
        }
    }

}
