/*
 * Click handler for word images in HotWordActivity: a view tagged with a WordDetailInfo is stored
 * as the activity's headerImage, and that word is added with both flags true.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.ImageView;

import cn.soldedor.android.pro.dictionary.WordDetailInfo;

/**
 * 点击添加单词
 */
class HotWordItemClickListener implements View.OnClickListener{
    
    final HotWordActivity activity;
    
    /**
     * 构造函数
     */
    HotWordItemClickListener(HotWordActivity activity){
          this.activity = activity;
    }
    
    @Override
    public void onClick(View view){
        WordDetailInfo bean = (WordDetailInfo) view.getTag();
        if (bean != null)
        {
            // The view is cast to ImageView, so any other view type carrying a WordDetailInfo tag
            // throws here.
            activity.headerImage = (ImageView)view;
            activity.addWord(bean, true, true);
        }
    }
}
