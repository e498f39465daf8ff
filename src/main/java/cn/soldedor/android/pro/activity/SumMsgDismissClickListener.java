package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * dismiss 监听
 * */
class SumMsgDismissClickListener implements View.OnClickListener {
  final DailySumMsgActivity activity;

  SumMsgDismissClickListener(DailySumMsgActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    // activity.dialog must be set before this listener can be clicked.
    this.activity.dialog.dismiss();
  }
}
