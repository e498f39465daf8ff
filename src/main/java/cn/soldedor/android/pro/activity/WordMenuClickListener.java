/*
 * Dispatches card menu clicks by view ID. One ID opens the card expansion, five IDs set a tagged
 * status from 1 to 5, one opens the word detail, and one handles the sound control.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

/**
 * 墨卡片菜单项点击监听器
 */
class WordMenuClickListener implements View.OnClickListener {

    final MemoWordActivity activity;

    WordMenuClickListener(MemoWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 即可反馈
            case 2131559082:
                activity.onCardExpandClick(v);
                break;

            // 1-5分反馈
            case 2131559083:
                activity.setTaggedStatus(v, 1);
                break;
            case 2131559084:
                activity.setTaggedStatus(v, 2);
                break;
            case 2131559085:
                activity.setTaggedStatus(v, 3);
                break;
            case 2131559086:
                activity.setTaggedStatus(v, 4);
                break;
            case 2131559087:
                activity.setTaggedStatus(v, 5);
                break;

            // 菜单按钮点击
            case 2131559068:
                activity.openWordDetail(v);
                break;

            // 发音按钮点击
            case 2131559061: {
                // The sound button is looked up inside the clicked view. While its needsLookup
                // flag is set, the sound is fetched for the front card's current item; otherwise
                // playWordSound is called with the button.
                SoundImageView soundButton = (SoundImageView) v
                        .findViewById(2131559062);
                if (soundButton.needsLookup) {
                    // 播放中
                    activity.fetchWordSound(soundButton,
                            activity.frontCard.currentItem);
                } else {
                    // 播放
                    activity.playWordSound(soundButton);
                }
                break;
            }
            default:
                break;
        }
    }
}
