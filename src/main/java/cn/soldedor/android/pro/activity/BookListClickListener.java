/*
 * Click handler for BookListActivity that finishes the activity when the view with id back_btn is
 * clicked; clicks on any other view do nothing.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;

/**
 * 返回按钮的点击事件
 */
class BookListClickListener implements View.OnClickListener{
    
    final BookListActivity activity;

    
    /**
     * 构造方法
     */
    BookListClickListener(BookListActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        int id = v.getId();
        switch(id)
        {
            //返回
            case R.id.back_btn:
                activity.finish();
            default:
                break;
        }
    }
}
