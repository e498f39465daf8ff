/*
 * Handles a tap on the book list by reading the tapped entry from the activity's adapter. If the
 * package named by the entry's thumb URL is installed, that package is launched; otherwise the
 * download screen opens with the entry's ID as the DTYPE_ID extra. Nothing happens while the
 * adapter or the entry at that position is null.
 */
package cn.soldedor.android.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.dictionary_center.WordDetail;
import cn.soldedor.android.pro.util.PackageUtil;

/**
 * 书列表项点击接口（已安装则打开，否则进入下载）
 */
class BookListItemClickListener implements AdapterView.OnItemClickListener {

    final BookListActivity activity;

    BookListItemClickListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.bookAdapter != null) {
            WordDetail item = (WordDetail) activity.bookAdapter
                    .getItem(position);
            if (item != null) {
                // The thumb URL value is passed unchanged as the package name to both the install
                // check and the launch.
                if (PackageUtil.isPackageInstalled(item
                        .getThumbUrl())) {
                    PackageUtil.launchPackage(activity,
                            item.getThumbUrl());
                } else {
                    Intent intent = new Intent(
                            activity,
                            DictionaryDownLoadActivity.class);
                    intent.putExtra("DTYPE_ID",
                            item.getId());
                    activity.startActivity(intent);
                }
            }
        }
    }
}
