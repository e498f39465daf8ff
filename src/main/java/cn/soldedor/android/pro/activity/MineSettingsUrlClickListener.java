/*
 * Click handler that dismisses its dialog and then starts a service through ServiceLauncher. It
 * passes the stored URL in a map under the key URL, together with the integer 1.
 */
package cn.soldedor.android.pro.activity;

import android.app.Dialog;
import android.view.View;

import cn.soldedor.android.pro.service.ServiceLauncher;

import java.util.HashMap;

class MineSettingsUrlClickListener implements View.OnClickListener
{
    final MineSettingsActivity activity;
    private final Dialog dialog;
    private final String url;
    
    MineSettingsUrlClickListener(MineSettingsActivity activity, Dialog dialog, String url)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }
    
    @Override
    public void onClick(View v)
    {
        // The dialog is closed before the service launch, so it is already gone even if the launch
        // throws.
        dialog.dismiss();
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("URL", url);
        ServiceLauncher.startService(activity, args, 1);
    }
}
