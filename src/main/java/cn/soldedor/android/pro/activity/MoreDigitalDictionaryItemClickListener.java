/*
 * Handles a click on a dictionary entry whose view tag holds a DictionaryPlugin. If the package
 * named by getAuthor() is installed, the word URL goes to AlleniaSearchHelper.logSearchDetail for
 * that package. Otherwise DictionaryDownLoadActivity opens for the plugin.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;
import cn.soldedor.android.pro.util.PackageUtil;
import cn.soldedor.android.pro.util.AlleniaSearchHelper;

class MoreDigitalDictionaryItemClickListener implements View.OnClickListener
{
    final MoreDigitalDictionaryActivity activity;
    private final String url;
    
    MoreDigitalDictionaryItemClickListener(MoreDigitalDictionaryActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public void onClick(View view)
    {
        DictionaryPlugin info = (DictionaryPlugin)view.getTag();
        // Views without a DictionaryPlugin tag are ignored.
        if (info != null)
        {
            boolean isInstalled = PackageUtil.isPackageInstalled(info.getAuthor());
            if (isInstalled)
            {
                AlleniaSearchHelper.logSearchDetail(activity, info.getAuthor(), url);
            }
            else
            {
                Intent intent = new Intent(activity, DictionaryDownLoadActivity.class);
                intent.putExtra("DTYPE_ID", info.getName());
                // FROM_SEARCH_WORD flags this launch as coming from a word search, alongside the
                // plugin name sent in DTYPE_ID.
                intent.putExtra("FROM_SEARCH_WORD", true);
                activity.startActivity(intent);
            }
        }
    }
}
