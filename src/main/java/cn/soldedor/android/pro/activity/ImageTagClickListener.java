/*
 * When a clicked view carries a WordDetailInfo tag, it stores that view as the activity's header
 * image and adds the word with both flags true. Untagged views are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.ImageView;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;

class ImageTagClickListener implements View.OnClickListener {
    
    final DictionaryActivity activity;
    
    ImageTagClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        WordDetailInfo tag = (WordDetailInfo) v.getTag();
        if (tag != null) {
            activity.headerImage = (ImageView) v;
            activity.addWord(tag, true, true);
        }
    }
}
