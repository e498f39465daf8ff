package cn.soldedor.android.pro.dictionary;

import cn.soldedor.android.pro.util.LogUtil;

/**
 * Polls every 50 ms until parentView.magnifierDismissed becomes true.
 */
class WordDetailRefreshThread extends Thread {
    final WordDetialParentView parentView;

    WordDetailRefreshThread(WordDetialParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public void run() {
        while (!parentView.magnifierDismissed) {
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
                LogUtil.logException("WordDetialParentView", e);
            }
            // Recompute only when a refresh is pending and none is running
            if (!parentView.creatingBitmap && parentView.scrollLocked) {
                parentView.creatingBitmap = true;
                parentView.cachedBitmap = parentView.captureView(parentView);
                // refreshPending is not cleared here, so the result is recomputed each tick while
                // it stays true.
                parentView.creatingBitmap = false;
            }
        }
    }
}
