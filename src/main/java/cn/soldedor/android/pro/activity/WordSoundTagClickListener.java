package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.view.SoundImageView;

/**
 * 每日学习词语音图标点击监听
 * */
class WordSoundTagClickListener implements View.OnClickListener {
	final DailyEnglishStudyWordActivity activity;

	WordSoundTagClickListener(DailyEnglishStudyWordActivity wordActivity) {
		activity = wordActivity;
	}

	@Override
	public void onClick(View view) {
		String str = (String) view.getTag();
		// A null or empty tag does nothing.
		if ((str != null) && (str.length() > 0)) {
			SoundImageView soundView = new SoundImageView(activity);
			soundView.setSoundType(6);
			soundView.setSoundPath(str);
			soundView.setWord(str);
			activity.playSound(soundView);
		}
	}
}
