package cn.soldedor.android.pro.activity;

import android.os.Message;

import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.beans.DailyBeanFactory;
import cn.soldedor.android.pro.dailys.html.DailyHtmlParser;

/**
 * 加载数据线程
 * */
class SumMsgLoadThread extends Thread {
  final DailySumMsgActivity activity;

  SumMsgLoadThread(DailySumMsgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    //直接解析
    DailyBean dailyBean = DailyBeanFactory.parseDdsumBean(this.activity.msgUrl);
    DailyBean bean = null;
    DailyHtmlParser htmlParser = new DailyHtmlParser();

    // A parse exception is swallowed and leaves bean null, so it takes the same code 0 path as a
    // null result.
    try {
      bean = htmlParser.parse(dailyBean);
    } catch (Exception e) {
    }

    if (bean == null) {//链接失败
      this.activity.updateHandler.sendEmptyMessage(0);
    } else {//链接成功
      Message msg = new Message();
      msg.what = 1;
      msg.obj = bean;
      this.activity.updateHandler.sendMessage(msg);
    }
  }
}
