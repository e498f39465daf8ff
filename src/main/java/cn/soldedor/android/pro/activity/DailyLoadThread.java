package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Message;

import cn.soldedor.android.pro.daily.DailyHelper;
import cn.soldedor.android.pro.dailys.beans.DailyBean;
import cn.soldedor.android.pro.dailys.beans.DailyBeanFactory;
import cn.soldedor.android.pro.dailys.html.DailyHtmlParser;
import cn.soldedor.android.pro.util.LogUtil;

/**
 * 主页加载线程
 * <p>线程内部负责解析某个页面展示所需数据并通知UI线程</p>
 */
class DailyLoadThread extends Thread {
  private int index;
  private String type;
  private String date;
  final DailyActivity activity;

  public DailyLoadThread(DailyActivity dailyActivity,int index, String type, String date) {
    activity = dailyActivity;
    this.index = index;
    this.type = type;
    this.date = date;
  }

  @Override
  public void run() {
    // Summary types go through getDailySumBean with no detail type or URL; every other type uses
    // getDailyBean.
    DailyBean bean = null;
    if (DailyHelper.isSummaryItem(this.type))
      bean = DailyBeanFactory.getDailySumBean(this.type, this.date, null, null);
    else
      bean = DailyBeanFactory.getDailyBean(this.type, this.date);
    Object parser = new DailyHtmlParser();
    DailyBean parsedBean;
    try {
      parsedBean = ((DailyHtmlParser) parser).parse(bean);
    } catch (Exception e) {
      // Any parse exception is replaced by a fresh bean, so a message is still sent for this
      // index.
      parsedBean = new DailyBean();
      parsedBean.state = "12";
      LogUtil.logError(activity.logTag, "ViewThread::解析发生异常");
    }
    LogUtil.logInfo(activity.logTag, "ViewThread::index " + this.index + " type " + this.type + " date " + this.date + " bean " + parsedBean);
    Message msg = new Message();
    Bundle data = new Bundle();
    // Code 2 marks a bean that isBeanReady rejects and code 0 one it accepts; the receiver tells
    // the cases apart only by this code.
    if (!DailyBeanFactory.isBeanReady(parsedBean))
      msg.what = 2;
    else
      msg.what = 0;
    data.putParcelable("DailyBean", parsedBean);
    // Index and date travel with the bean, so the handler can tell which page this result belongs
    // to.
    data.putInt("index", this.index);
    data.putString("date", this.date);
    msg.setData(data);
    this.activity.pageLoadHandler.sendMessage(msg);
  }
}
