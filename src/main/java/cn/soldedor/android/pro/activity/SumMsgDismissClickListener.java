package cn.soldedor.android.pro.activity;

import android.view.View;

/**
 * dismiss 监听
 * */
class SumMsgDismissClickListener implements View.OnClickListener {
  final DailySumMsgActivity activity;

  SumMsgDismissClickListener(DailySumMsgActivity paramDailySumMsgActivity) {
    this.activity = paramDailySumMsgActivity;
  }

  public void onClick(View paramView) {
    // activity.dialog must be set before this listener can be clicked.
    this.activity.dialog.dismiss();
  }
}
