/*
 * WebView client that keeps every navigation inside the same WebView by loading the url itself and
 * returning true, so the link is not passed to another app.
 */
package cn.soldedor.android.pro.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * webview的client
 */
class HomeWebViewClient extends WebViewClient{
    
    final HomeActivity activity;
    
    /**
     * 构造方法
     */
    HomeWebViewClient(HomeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        view.loadUrl(url);
        return true;
    }
    
    
}
