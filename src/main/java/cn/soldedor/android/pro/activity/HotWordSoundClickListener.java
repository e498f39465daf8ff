/*
 * Click handler that plays sound only when the clicked view's tag is the Integer 3. The view is
 * then cast to SoundImageView and handed to HotWordActivity.playSound. A null tag is ignored, and
 * a tag that is not an Integer throws on the cast.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

/**
 * 点击播放声音
 */
class HotWordSoundClickListener implements View.OnClickListener{
    
    final HotWordActivity activity;
    
    /**
     * 构造方法
     */
    HotWordSoundClickListener(HotWordActivity activity){
       this.activity = activity;
    }
    
    @Override
    public void onClick(View v){
        Object tag = v.getTag();
        if (tag != null && ((Integer)tag) == 3)
        {
            SoundImageView soundImage = (SoundImageView)v;
            activity.playSound(soundImage);
        }
    }
}
