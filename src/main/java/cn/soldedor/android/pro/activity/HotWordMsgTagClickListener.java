/*
 * Click handler that passes the clicked tag view's String tag unchanged, including null, to
 * HotWordMsgActivity.openWordDetail.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 点击标签打开单词
 */
class HotWordMsgTagClickListener implements View.OnClickListener{
    
    final HotWordMsgActivity activity;
    
    /**
     * 构造方法
     */
    HotWordMsgTagClickListener(HotWordMsgActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        String tag = (String) v.getTag();
        activity.openWordDetail(tag);
    }
}
