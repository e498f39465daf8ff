package cn.soldedor.android.pro.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 每日学习词点击监听器
 * */
class WordTextSetClickListener implements View.OnClickListener {
  /**
   * Text shown after the click.
   */
  private final String text;

  final DailyEnglishStudyWordActivity activity;

  WordTextSetClickListener(DailyEnglishStudyWordActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public void onClick(View view) {
    // The clicked view must be a TextView; its current text is replaced.
    TextView textView = (TextView) view;
    textView.setText(this.text);
  }
}
