/*
 * A click starts the MoreSentence activity from the owner's activity and passes the text captured
 * at construction along as a string extra.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.activity.MoreSentence;

/*
 * 展开更多样例的监听器
 */
class OpenMoreSentenceListener implements View.OnClickListener {
    final WordDetailView panel;
    private final String text;
    OpenMoreSentenceListener(WordDetailView p, String s){
        panel = p;
        text = s;
    }

    @Override
    public void onClick(View v) {

        //点击后的逻辑,打开新的activity
        Intent moresentence = new Intent(panel.activity,MoreSentence.class);
        // MoreSentence has to read this extra under the same "key" name to get the text.
        moresentence.putExtra("key",text);
        // Starting from panel.activity means the owner's activity must already be set when the
        // click arrives.
        panel.activity.startActivity(moresentence);

    }
}
