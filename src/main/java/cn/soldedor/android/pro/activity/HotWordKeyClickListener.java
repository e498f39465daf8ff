/*
 * Click handler that passes the clicked view's String tag unchanged, including null, to
 * HotWordActivity.openWordDetail.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 点击关键词打开单词
 */
class HotWordKeyClickListener implements View.OnClickListener{

    final HotWordActivity activity;
    
    /**
     * 构造方法
     */
    HotWordKeyClickListener(HotWordActivity activity){
          this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        String tag = (String)v.getTag();
        activity.openWordDetail(tag);
    }
}
