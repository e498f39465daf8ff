/*
 * Builds the content of one detail page on a background thread and hands it to the dictionary
 * activity's UI handler. It first sends message 2 carrying the child view and sets the view's
 * state to 2. It then chooses a builder on the dialog manager by the child view's label. Finally
 * it sends message 1 with the built view, plus a bundle holding the child view and the add and
 * change times.
 */
package cn.soldedor.android.pro.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.soldedor.android.pro.business.DataBusiness;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.dictionary_center.DictionaryPackage;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.view.ChildView;

class ChildPageLoadThread extends Thread {
    final DictionaryActivity activity;

    /**
     * The add and change times are copied here, at construction, so message 1 carries the values
     * the view had when the thread was created, even if the view changes before run finishes.
     */
    public ChildPageLoadThread(DictionaryActivity activity, int position, ChildView childView,
            WordDetailInfo entry) {
        this.activity = activity;
        addTime = childView.getAddTime();
        changeTime = childView.getChangeTime();
        this.position = position;
        this.entry = entry;
        this.childView = childView;
    }

    public void run() {
        // Prepares a Looper so that code creating a Handler on this thread does not throw; this
        // method never calls loop().
        Looper.prepare();
        
        LogUtil.logError("DictionaryActivity", "start load childpage: label = " + childView.getLabel() + " ,addtime = "
                + addTime);
        
        // Message 2 is sent before building starts, so the UI thread learns of the load while the
        // view is still being built.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = childView;
        activity.uiHandler.sendMessage(msg);
        childView.setState(2);

        // A label that matches no branch leaves view null, and the null is still sent in message
        // 1.
        View view = null;
        if ("special".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildSectionView(entry, position);
        } else if ("define".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildPlainCard(entry);
        } else if ("sentence".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildTranslationCard(entry);
        } else if ("cizu".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildRelatedCard(entry);
        } else if ("jiangjie".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildExampleCard(entry);
        } else if ("hanying".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildHiddenCard(entry);
        } else if ("hanyu".equals(childView.getLabel())) {
            view = activity.dictDialogManager.buildExpandableCard(entry);
        } else if ("jingpin".equals(childView.getLabel())) {
            // The "jingpin" page looks up a cached package keyed by the entry's pronunciation and
            // passes both the package and the pronunciation to the builder.
            DictionaryPackage audiosign = DataBusiness.getExampleCache(entry.getPronunciation());
            view = activity.dictDialogManager.buildCenterView(audiosign, entry.getPronunciation());
        }

        msg = new Message();
        msg.what = 1;
        msg.obj = view;

        // The child view goes into the bundle through putSerializable, so ChildView has to stay
        // Serializable for this call to compile.
        Bundle data = new Bundle();
        data.putSerializable("childView", childView);
        data.putLong("addtime", addTime);
        data.putLong("changeTime", changeTime);
        msg.setData(data);

        activity.uiHandler.sendMessage(msg);
    }

    private long addTime;
    private long changeTime;
    private int position;
    private WordDetailInfo entry;
    private ChildView childView;
}
