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
            case R.id.rl_no_network: {
                // The tag of the no-network panel holds the word to request again. With no tag,
                // the panel is only hidden.
                WordDetail word = (WordDetail) v.getTag();
                if (word == null) {
                    activity.hideStatusPanel();
                    break;
                }
                activity.requestWord(word);
                break;
            }
            case R.id.share_sentence_remove_word_cancel_btn: {
                activity.hideStatusPanel();
                break;
            }
            case R.id.sentence_word: {
                activity.onWordTap(v);
                break;
            }
            case R.id.title_back: {
                activity.finishWithResult();
                break;
            }
            case R.id.group_word: {
                ExpandableSection group = (ExpandableSection) v.getTag();
                // The tag supplies the section. It is bound into the parent view of the tapped
                // header, not into the header itself.
                activity.bindGroup((View) v.getParent(), group);
                break;
            }
        }
    }
}
