/*
 * Handler for HotWordActivity messages: 0 offsets the tag layout by padding, 7 shows a word popup
 * built from the message, and 8 starts the magnifier on parentView when that view exists.
 */
package cn.soldedor.android.pro.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.soldedor.android.pro.R;

/**
 * 热词页面的消息处理
 */
class HotWordHandler extends Handler{
    
    final HotWordActivity activity;
    
    /**
     * 构造方法
     */
    HotWordHandler(HotWordActivity activity){
       this.activity = activity;    
    }
    
    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
        case 0:
            View mLeftRightLayout = activity
                    .findViewById(R.id.dp_hot_word_key_layout);
            View hotWordTagsLayout = activity
                    .findViewById(R.id.hot_word_tags_layout);
            
            // findViewById returns null when the id is not in the current layout, and this case
            // then does nothing.
            if (mLeftRightLayout != null && hotWordTagsLayout != null)
            {
                // The padding is a quarter of the width difference. With a 480-pixel outer layout
                // and a 400-pixel tag layout, (480-400)/4 gives 20 pixels of left padding. If
                // neither view has been laid out yet, both widths are 0.
                int padding = (mLeftRightLayout.getWidth() - hotWordTagsLayout
                        .getWidth()) / 4;
                if (padding > 0)
                {
                    hotWordTagsLayout.setPadding(padding, 0, 0, 0);
                }
                else
                {
                    // A padding of zero or less goes on the right side, and a negative value is
                    // passed as is.
                    hotWordTagsLayout.setPadding(0, 0, padding, 0);
                }
            }
            break;
        case 7:
            activity.showWordPopup(msg);
            break;
        case 8:
            if (activity.parentView != null)
            {
                activity.parentView.startMagnifier();
            }
            break;
        default:
            break;
        }
    }
}
