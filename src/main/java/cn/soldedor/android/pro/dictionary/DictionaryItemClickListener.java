/*
 * Handles a tap on a dictionary row whose tag is a DictionaryPlugin. If the package named by its
 * author value is installed, the search is logged against that package with the end URL stored at
 * construction; otherwise the download screen opens for that dictionary.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.activity.DictionaryDownLoadActivity;
import cn.soldedor.android.pro.dictionary_center.DictionaryPlugin;
import cn.soldedor.android.pro.util.AlleniaSearchHelper;
import cn.soldedor.android.pro.util.PackageUtil;

class DictionaryItemClickListener implements View.OnClickListener {
    final WordDetailView detailView;
    private String mEndUrl;

    DictionaryItemClickListener(WordDetailView detailView, String endUrl) {
        this.detailView = detailView;
        mEndUrl = endUrl;
    }

    @Override
    public void onClick(View view) {
        DictionaryPlugin dictionaryItem = (DictionaryPlugin) view
                .getTag();
        // An untagged view is ignored; a tag of any other type has already thrown
        // ClassCastException at the cast above.
        if (null == dictionaryItem)
            return;
        String pkg = dictionaryItem.getAuthor();
        if (PackageUtil.isPackageInstalled(pkg)) {
            AlleniaSearchHelper.logSearchDetail(detailView.activity, pkg, mEndUrl);
            return;
        }
        Intent intent = new Intent(detailView.activity,
                DictionaryDownLoadActivity.class);
        // The download screen gets the plugin's name as "DTYPE_ID" and a true "FROM_SEARCH_WORD"
        // flag.
        intent.putExtra("DTYPE_ID", dictionaryItem.getName());
        intent.putExtra("FROM_SEARCH_WORD", true);
        detailView.activity.startActivity(intent);
    }
}
