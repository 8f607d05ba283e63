/*
 * Packages one view manager that creates an Android WebView for each React component instance and
 * maps two props onto it. The package exports no native modules, only the manager, and JavaScript
 * finds the manager by the name it returns. Each update of the source prop reloads the view.
 */
package com.youth.weibang.rn.modules.viewmanagers.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

/**
 * Gives JavaScript a native web view, RNCWebView: its "source" prop is {uri} or {html, baseUrl},
 * and "javaScriptEnabled" switches scripts. Links open inside the view.
 */
public class WebViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new RNCWebViewManager());
    }

    /**
     * Package-private, so it is reached only through createViewManagers.
     */
    static class RNCWebViewManager extends SimpleViewManager<WebView> {

        @Override
        public String getName() {
            return "RNCWebView";
        }

        @Override
        protected WebView createViewInstance(ThemedReactContext reactContext) {
            WebView webView = new WebView(reactContext);
            // A plain WebViewClient makes tapped links load in this view instead of passing the
            // URL to another app.
            webView.setWebViewClient(new WebViewClient());
            return webView;
        }

        @ReactProp(name = "source")
        public void setSource(WebView view, ReadableMap source) {
            // A null source, such as a removed prop, leaves the current page as it is.
            if (source == null) {
                return;
            }
            // When both html and uri are given, html wins; when neither key is present, nothing
            // loads.
            if (source.hasKey("html")) {
                // Without baseUrl, null is passed, so relative links in the HTML have no base to
                // resolve against.
                String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : null;
                view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
            } else if (source.hasKey("uri")) {
                view.loadUrl(source.getString("uri"));
            }
        }

        @ReactProp(name = "javaScriptEnabled")
        public void setJavaScriptEnabled(WebView view, boolean enabled) {
            view.getSettings().setJavaScriptEnabled(enabled);
        }
    }
}
