/*
 * Chrome client that shows HomeActivity's loading view while a page loads and hides it once
 * progress reaches 100.
 */
package cn.soldedor.android.pro.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * webviewchrome的client
 */
class HomeWebChromeClient extends WebChromeClient{

    final HomeActivity activity;
    
    /**
     * 构造方法
     */
    HomeWebChromeClient(HomeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress){
        if (newProgress == 100)
        {
            activity.loadingView.setVisibility(View.GONE);
        }
        else if (activity.loadingView.getVisibility() != View.VISIBLE)
        {
            // The visibility check avoids calling setVisibility on every progress tick once the
            // view is already visible.
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
