package cn.soldedor.android.pro.activity;

import android.content.DialogInterface;

/**
 * Click listener for a choice list dialog; puts the chosen text into the input.
 */
class LanguageChoiceListener implements DialogInterface.OnClickListener {
    final TranslationActivity activity;
    private final String[] choices;

    LanguageChoiceListener(TranslationActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index outside the choices, such as a negative button code, is ignored, but the dialog
        // is still dismissed. pendingText records the choice so that translate can tell whether it
        // was edited.
        if (which >= 0 && which < choices.length) {
            String choice = choices[which];
            activity.pendingText = choice;
            activity.insertText(choice);
        }
        dialog.dismiss();
    }
}
