/*
 * Handles taps on a dictionary row by reading the DictionaryItemHolder stored as the row's tag and
 * branching on the item's getCount() value. A value of 3 hands getSize() to
 * PackageUtil.installApk, and 4 launches the package named by getThumbUrl(). Any other value opens
 * DictionaryDownLoadActivity for the item.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.adapter.DictionaryItemHolder;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.UiHelper;

class MineDictsItemClickListener implements AdapterView.OnItemClickListener
{
    final MineDictsActivity activity;
    
    MineDictsItemClickListener(MineDictsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int item, long id)
    {
        DictionaryItemHolder holder = (DictionaryItemHolder)view.getTag();
        // Taps on rows with no holder, or with a holder whose item is null, do nothing.
        if (holder != null && holder.item != null)
        {
            if (holder.item.getCount() == 3) // 安装
            {
                int result = PackageUtil.installApk(activity.getApplicationContext(), holder.item.getSize());
                // Only installApk results 0 and 1 produce a toast; any other result passes
                // silently.
                if (result == 0)
                {
                    UiHelper.getInstance().showToast(activity.getApplicationContext(), R.string.downloaded, 1000);
                }
                else if (result == 1)
                {
                    UiHelper.getInstance().showToast(activity.getApplicationContext(), R.string.invalid_downloaded, 1000);
                }
            }
            else if (holder.item.getCount() == 4) // 打开
            {
                boolean launch = PackageUtil.launchPackage(activity.getApplicationContext(), holder.item.getThumbUrl());
                if (!launch)
                {
                    // A false return from launchPackage is the only failure reported here.
                    UiHelper.getInstance().showToast(activity.getApplicationContext(), R.string.cannot_start, 1000);
                }
            }
            else
            {
                Intent intent = new Intent(activity, DictionaryDownLoadActivity.class);
                // The whole item travels in the DICTIONARY_APP extra, so its type has to be one
                // Intent.putExtra accepts, such as Serializable or Parcelable.
                intent.putExtra("DICTIONARY_APP", holder.item);
                activity.startActivity(intent);
            }
        }
    }
}
