/*
 * Opens MoreDigitalDictionaryActivity with the app list stored in the clicked view's tag and the
 * key given at construction. Nothing starts when StringUtil reports that list empty.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.activity.MoreDigitalDictionaryActivity;
import cn.soldedor.android.pro.util.StringUtil;

import java.io.Serializable;
import java.util.List;

class OpenMoreDictionaryListener implements View.OnClickListener {
    final WordDetailView detailView;
    private String mDigitalDictionaryKey;

    OpenMoreDictionaryListener(WordDetailView detailView, String key) {
        this.detailView = detailView;
        mDigitalDictionaryKey = key;
    }

    @Override
    public void onClick(View view) {
        // A tag that is not a List throws ClassCastException here.
        List apps = (List) view.getTag();
        if (StringUtil.isListEmpty(apps)) {
            return;
        }
        Intent intent = new Intent(detailView.activity,
                MoreDigitalDictionaryActivity.class);
        // The list's runtime class must implement Serializable or this cast fails; the activity
        // reads it under "DIGITAL_DICTIONARY_APP".
        intent.putExtra("DIGITAL_DICTIONARY_APP", (Serializable) apps);
        intent.putExtra("DIGITAL_DICTIONARY_KEY",
                this.mDigitalDictionaryKey);
        detailView.activity.startActivity(intent);
    }
}
