package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

/**
 * 每日学习词语音按钮点击监听
 * */
class WordSoundIconClickListener implements View.OnClickListener {
  /**
   * Plays the sound of the clicked view itself.
   */
  final DailyEnglishStudyWordActivity activity;

  WordSoundIconClickListener(DailyEnglishStudyWordActivity wordActivity) {
    activity = wordActivity;
  }

  public void onClick(View view) {
    // The view must be a SoundImageView or this cast throws.
    SoundImageView soundView = (SoundImageView) view;
    this.activity.playSound(soundView);
  }
}
