package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.soldedor.android.pro.daily.SentenceItem;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import java.util.List;

/**
 * 每日学习词语列表点击监听器
 * */
class WordListItemClickListener implements AdapterView.OnItemClickListener {
  private final List<SentenceItem> items;

  final DailyEnglishStudyWordActivity activity;

  WordListItemClickListener(DailyEnglishStudyWordActivity activity, List<SentenceItem> items) {
    this.activity = activity;
    this.items = items;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The last position is skipped, so that row never plays; rows with empty audio are also
    // ignored.
    if (position != -1 + this.items.size()) {
      String str = ((SentenceItem) this.items.get(position)).getAudio();
      if (!StringUtil.isEmpty(str)) {
        SoundImageView soundView = new SoundImageView(this.activity);
        soundView.setSoundType(6);
        soundView.setSoundPath(str);
        soundView.setWord(str);
        this.activity.playSound(soundView);
      }
    }
  }
}
