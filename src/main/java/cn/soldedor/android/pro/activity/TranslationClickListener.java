/*
 * Handles the clicks on TranslationActivity's buttons: back, camera, voice, clear, menu and
 * translate. Most of them record a statistics event first. Translate checks for a network and for
 * non-blank text, adds a new TranslationItem to the result adapter, saves it to history, and
 * starts TranslateWork on a new thread. TranslationResultHandler later refreshes that row when
 * message 0 arrives carrying the item.
 */
package cn.soldedor.android.pro.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.translation.TranslateWork;
import cn.soldedor.android.pro.translation.TranslationItem;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.UiHelper;

/**
 * Click listener for TranslationActivity views.
 * Handles back, OCR, speech input, clear and translate buttons.
 */
class TranslationClickListener implements View.OnClickListener {
    final TranslationActivity activity;

    TranslationClickListener(TranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back navigation
            case R.id.title_bar_imgbtn_back: {
                activity.finish();
                break;
            }

            // OCR button
            case R.id.btn_camera: {
                StatisticsUtil.getInstance().trackEvent("c1");
                Intent ocrIntent = new Intent(activity, TranslationOCRActivity.class);
                // Request code 1 is used here and 0 for speech, which keeps the two results apart
                // when they return.
                activity.startActivityForResult(ocrIntent, 1);
                break;
            }

            // Speech-to-text button
            case R.id.btn_voice: {
                StatisticsUtil.getInstance().trackEvent("c2");
                try {
                    // These are the standard RecognizerIntent action and extras; free_form asks
                    // for unrestricted dictation, and the prompt text is shown by the recognizer.
                    Intent sttIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    sttIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    sttIntent.putExtra("android.speech.extra.PROMPT", activity.getString(2131296335));
                    activity.startActivityForResult(sttIntent, 0);
                } catch (ActivityNotFoundException e) {
                    try {
                        // Built on the static TranslationActivity.instance, not on this listener's
                        // activity. A failure to show the dialog, like any other launch failure,
                        // is only logged.
                        AlertDialog dialog = new AlertDialog.Builder(TranslationActivity.instance).create();
                        dialog.setTitle(activity.getString(2131296276));
                        dialog.setMessage(activity.getString(2131296334));
                        dialog.setButton(activity.getString(2131296274),
                                new DownloadPromptListener(this));
                        dialog.setButton2(activity.getString(2131296275),
                                new CancelPromptListener(this));
                        dialog.show();
                    } catch (Exception ex) {
                        LogUtil.logException("TranslationActivity", ex);
                    }
                } catch (Exception e) {
                    LogUtil.logException("TranslationActivity", e);
                }
                break;
            }

            // Clear input
            case R.id.btn_clear: {
                StatisticsUtil.getInstance().trackEvent("c4");
                activity.inputEdit.setText("");
                break;
            }

            case R.id.btn_menu: {
                activity.showMoreMenu();
                break;
            }

            // Translate
            case R.id.btn_detect: {
                // The event depends on where the input came from. When pendingText was set by a
                // choice, c5 is recorded if the input still equals it and c6 if it was edited;
                // otherwise c3 is recorded. Example: after choosing hello and sending it
                // unchanged, c5 is recorded. pendingText is then cleared so it counts only once.
                if (activity.pendingText != null && !activity.pendingText.equals("")) {
                    if (activity.inputEdit.getText().toString().equals(activity.pendingText)) {
                        StatisticsUtil.getInstance().trackEvent("c5");
                    } else {
                        StatisticsUtil.getInstance().trackEvent("c6");
                    }
                    activity.pendingText = null;
                } else {
                    StatisticsUtil.getInstance().trackEvent("c3");
                }

                String text = activity.inputEdit.getText().toString().trim();
                // The network is checked before the empty test, so with no network even blank
                // input shows the no-network toast, and the text stays in the box.
                if (!NetworkUtil.isAnyNetworkConnected()) {
                    UiHelper.getInstance().showToast(TranslationActivity.instance, 2131296263, 1000);
                    break;
                }
                // Whitespace-only input is cleared and the keyboard hidden, and no request is
                // made.
                if (text.length() == 0) {
                    activity.inputEdit.setText("");
                    activity.hideSoftInput(activity.inputEdit);
                    break;
                }

                TranslationItem item = new TranslationItem(text);
                item.id = System.currentTimeMillis();
                // The item is added before the worker starts so that its row appears at once. The
                // same object goes to history and to TranslateWork, which fills in the result.
                activity.resultAdapter.addItem(item);
                activity.inputEdit.setText("");
                activity.hideSoftInput(activity.inputEdit);
                TranslationHistoryDao.insertTranslation(item);
                new Thread(new TranslateWork(item)).start();
                break;
            }
        }
    }
}
