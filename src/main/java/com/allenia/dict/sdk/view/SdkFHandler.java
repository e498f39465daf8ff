/*
 * Runs activity actions on the handler's looper thread, chosen by the message's what code. Code 0
 * queries the recommend count, 1 starts initialisation, 2 plays a sound, 3 repeats the lookup of
 * the current search key and 4 closes the activity.
 */
package com.allenia.dict.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SdkFHandler extends Handler {

    final AlleniaSdkFActivity activity;

    SdkFHandler(AlleniaSdkFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                activity.queryRecommendCount();
                break;
            }

            case 1: {
                activity.startAlleniaInit();
                break;
            }

            case 2: {
                // 需要Bundle传递参数
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String dictZipPath = bundle.getString("filePath");
                    String packageName = bundle.getString("packageName");
                    activity.startPlaySound(dictZipPath, packageName);
                }
                break;
            }

            case 3: {
                activity.lookupWord(activity.searchKey, false);
                break;
            }

            case 4: {
                activity.closeActivity();
                break;
            }
            // Any other code is ignored.
            default:
        }
    }
}
