/*
 * Opens the help-or-about screen on click by starting HelpOrAboutActivity from the detail view's
 * activity, with a "type" extra that names the about page.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.activity.HelpOrAboutActivity;

class AboutClickListener implements View.OnClickListener {
    /**
     * Kept only to reach its activity, which serves both as the Intent's context and as the
     * launcher.
     */
    final WordDetailView detailView;

    AboutClickListener(WordDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(detailView.activity, HelpOrAboutActivity.class);
        intent.putExtra("type", "settings_about");
        detailView.activity.startActivity(intent);
    }
}
