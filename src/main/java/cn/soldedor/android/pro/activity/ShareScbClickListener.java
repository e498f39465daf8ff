/*
 * Dispatches ShareScbActivity's button clicks by view id. Two of the cases take their data from
 * the clicked view's tag, so the tag must hold the expected type. Ids not listed are ignored.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary.ExpandableSection;
import cn.soldedor.android.pro.dictionary.WordDetail;

/**
 * Click dispatcher for ShareScbActivity.
 */
class ShareScbClickListener implements View.OnClickListener {
    final ShareScbActivity activity;

    ShareScbClickListener(ShareScbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.primary_button: {
                // A primary button with no tag acts like the second button and only hides the
                // status panel; a button tagged with a WordDetail requests that word.
                WordDetail word = (WordDetail) v.getTag();
                if (word == null) {
                    activity.hideStatusPanel();
                    break;
                }
                activity.requestWord(word);
                break;
            }
            case R.id.second_button: {
                activity.hideStatusPanel();
                break;
            }
            case R.id.word_add: {
                activity.onWordTap(v);
                break;
            }
            case R.id.action_bar_back: {
                activity.finishWithResult();
                break;
            }
            case R.id.call_header: {
                // The header's tag must be an ExpandableSection, and the group is bound into the
                // header's parent view, not the header itself.
                ExpandableSection group = (ExpandableSection) v.getTag();
                activity.bindGroup((View) v.getParent(), group);
                break;
            }
        }
    }
}
