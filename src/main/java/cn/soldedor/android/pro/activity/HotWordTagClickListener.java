/*
 * Click handler that passes the clicked tag view's String tag unchanged, including null, to
 * HotWordActivity.openWordDetail.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 点击标签打开单词
 */
class HotWordTagClickListener implements View.OnClickListener{
    
    final HotWordActivity activity;
    
    /**
     * 构造方法
     */
    HotWordTagClickListener(HotWordActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        String tag = (String) v.getTag();
        activity.openWordDetail(tag);
    }
}
