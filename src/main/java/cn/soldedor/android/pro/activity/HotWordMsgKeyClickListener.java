/*
 * Click handler that passes the clicked view's String tag unchanged, including null, to
 * HotWordMsgActivity.openWordDetail.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * 点击关键词打开单词
 */
class HotWordMsgKeyClickListener implements View.OnClickListener{

    final HotWordMsgActivity activity;
    
    /**
     * 构造函数
     */
    HotWordMsgKeyClickListener(HotWordMsgActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        String tag = (String)v.getTag();
        activity.openWordDetail(tag);
    }
}
