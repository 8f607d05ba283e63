/*
 * Routes the WebView's page-load callbacks through the WebViewJSClient base, logging each one and
 * otherwise keeping the base behavior. The only added step is in onPageFinished. It asks the
 * owning activity to ping the page, so every completed load re-checks whether the page answers the
 * bridge.
 */
package com.youth.weibang.webjs;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import timber.log.Timber;

class MyWebViewJSClient extends WebViewJSClient {

    final MapServicePointWebJSActivity activity;

    public MyWebViewJSClient(MapServicePointWebJSActivity context, WebView webView) {
        super(webView);
        activity = context;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Timber.i("onLoadResource >>> url = %s", url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Timber.i("onPageFinished >>> url = %s", url);
        super.onPageFinished(view, url);
        // Runs after the base class's own page-finished handling, so the ping starts only once
        // that handling is done.
        activity.callHandlePingJS();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Timber.i("onPageStarted >>> url = %s", url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Timber.i("onReceivedSslError >>> ");
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.i("shouldOverrideUrlLoading >>> url = %s", url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
