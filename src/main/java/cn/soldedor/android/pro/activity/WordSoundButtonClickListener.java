package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

/**
 * 每日学习词语音图标点击监听
 * */
class WordSoundButtonClickListener implements View.OnClickListener {
  /**
   * Plays the sound of the clicked view itself.
   */
  final DailyEnglishStudyWordActivity activity;

  WordSoundButtonClickListener(DailyEnglishStudyWordActivity wordActivity) {
    activity = wordActivity;
  }

  public void onClick(View view) {
    // The view must be a SoundImageView or this cast throws.
    SoundImageView soundView = (SoundImageView) view;
    this.activity.playSound(soundView);
  }
}
