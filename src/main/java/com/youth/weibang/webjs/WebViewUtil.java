/*
 * Static helpers for Android WebViews. They configure a WebView's settings and append a user-agent
 * suffix, add identity headers to requests bound for the gate host, and wipe stored web data and
 * cookies. They also log headers with the access token masked, and decide whether an SSL error may
 * be passed through. The methods do not call one another; they share only the constants here and
 * values read from UserSession.
 */
package com.youth.weibang.webjs;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.youth.weibang.common.AppVersion;
import com.youth.weibang.data.UserSession;
import com.calnovan.utils.SSLCertUtil;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class WebViewUtil {

    public static final String TAG = "WebViewUtil";

    /** 用于退出微帮流程使用 */
    public static final String WB_EXITME = "ceu53z4zmxaxczqk";

    /** 浏览器的 userAgent */
    public static final String WB_USER_AGENT = " weibang";

    /**
     * <p>功能描述: 添加 Http Header </p>
     * <p>其他说明:
     * 1. 如果host是访问微帮相关的服务, 那么在header中添加微帮的身份信息及其他必要信息;
     * </p>
     *
     * @param context
     * @param url
     * @param map
     * @return void
     */
    public static void additionalHttpHeaders(Context context, String url, Map<String, String> map){
        // Headers are added only when the url parses, its scheme is exactly "https" and its host
        // equals UserSession.getGateHost().
        Timber.i("addHttpHeaders >>> url = %s", url);

        if (TextUtils.isEmpty(url)) { return; }

        // Both start empty, so a malformed url falls through the https check below and no headers
        // are added.
        String urlHost = "";
        String urlScheme = "";
        try {
            URL u = new URL(url);
            urlHost = u.getHost();
            urlScheme = u.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String gateHost = UserSession.getGateHost();

        Timber.i("addHttpHeaders >>> host = %s, protocol = %s, gateHost = %s", urlHost, urlScheme, gateHost);

        if (TextUtils.equals(urlScheme, "https") && TextUtils.equals(urlHost, gateHost)) {

            if (map == null) {
                map = new HashMap<>();
            }

            // Built as "android-" + OS release + "-" + app version name, e.g. Android 10 with
            // version 3.2 gives "android-10-3.2".
            String wbPlatform = "android-" + Build.VERSION.RELEASE + "-" + AppVersion.getVersionName(context);

            // Map.put overwrites any entries already present under these three keys.
            map.put("my-uid", UserSession.getMyUid());
            map.put("x-access-token", UserSession.getAccessToken());
            map.put("wb-platform", wbPlatform);
        }
    }

    /**
     * <p>功能描述: 清除 Cookies </p>
     */
    public static void clearCookies(Context context){
        // Web storage is wiped on every API level; only the cookie removal below depends on the
        // platform version.
        WebStorage.getInstance().deleteAllData();
        // For Android 5.1 and above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            Timber.i("Using clearCookies code for API >= %s", String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            // A null callback means completion is not reported; flush then writes the emptied
            // cookie store to persistent storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        else{
            Timber.i("Using clearCookies code for API < %s", String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            // Before API 22 cookies are cleared through CookieSyncManager, whose final sync()
            // pushes the cleared state to storage.
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * <p>功能描述: 处理Https错误, 用于证书验证 </p>
     */
    public static void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error){

        // Three checks run in order, and any failure cancels: the page url must start with
        // "https", its host must pass ThemeUtils2.isLegalHostName, and the certificate must match.
        // A null handler is tolerated at every step.
        Timber.i("onReceivedSslError >>> getUrl = %s, getOriginalUrl = %s", view.getUrl(), view.getOriginalUrl());

        // A null url cancels as well; startsWith is case-sensitive, so only a lowercase "https"
        // prefix gets past this check.
        if (view.getUrl() == null || !view.getUrl().startsWith("https")) {
            if (handler != null) {
                handler.cancel();
            }
            return;
        }

        boolean isExistInLegalHostNames = ThemeUtils2.isLegalHostName(view.getContext(), view.getUrl());

        Timber.i("onReceivedSslError >>> isExistInLegalHostNames = %s", isExistInLegalHostNames);

        if (!isExistInLegalHostNames) {
            if (handler != null) {
                handler.cancel();
            }
            return;
        }

        // Proceeding requires both a legal host and a certificate that SSLCertUtil accepts;
        // any other outcome cancels the load.
        boolean isSslCertificateMatching = SSLCertUtil.isSslCertificateMatching(view.getContext(), error.getCertificate());

        Timber.i("onReceivedSslError >>> isSslCertificateMatching = %s", isSslCertificateMatching);

        if (isSslCertificateMatching) {
            if (handler != null) {
                handler.proceed();
            }
        } else {
            // Only a certificate mismatch shows a toast; the two earlier cancels are silent.
            ToastUtils.showToast(view.getContext(), "安全证书验证失败，请检查当前手机网络安全或尝试切换到4G访问");
            if (handler != null) {
                handler.cancel();
            }
        }
    }

    /**
     * <p>功能描述: 输出Http Header </p>
     */
    public static void printHeaders(Map<String, String> headers){

        Timber.i("printHeaders >>> ");

        // A null or empty map logs only the header line above.
        if (headers == null || headers.size() <= 0) { return; }

        for (Map.Entry item : headers.entrySet()) {
            // 不在日志中输出访问令牌
            Object value = "x-access-token".equals(item.getKey()) ? "***" : item.getValue();
            Timber.i("printHeaders >>> key = %s, value = %s", item.getKey(), value);
        }
    }

    /**
     * <p>功能描述: 设置 WebView </p>
     */
    public static void setSettings(Context context, WebView web, boolean isSupportJs, boolean isSetCache){

        WebSettings settings = web.getSettings();
        //设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        /* 告诉WebView启用JavaScript执行 */
        settings.setJavaScriptEnabled(isSupportJs);

        // Script-opened windows follow the same flag, so turning JavaScript off also blocks
        // windows opened by script.
        settings.setJavaScriptCanOpenWindowsAutomatically(isSupportJs);

        //设置默认为utf-8
        settings.setDefaultTextEncodingName("UTF-8");
        //加载图片
        settings.setLoadsImagesAutomatically(true);

        settings.setAllowFileAccess(true);
        //设置缓存
        if(isSetCache){

            // When isSetCache is false, none of the cache and storage settings in this block are
            // touched, so WebView defaults apply.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);

            // Uses the app's internal cache directory; the createDirectory result is only logged,
            // and the path is set whatever it returns.
            String appCachePath = context.getCacheDir().getAbsolutePath();
            Timber.i("setSettings >>> appCachePath = %s, PathStatus = %s", appCachePath, FileUtils.createDirectory(appCachePath));

            settings.setAppCachePath(appCachePath);
        }

        // The suffix is appended to the current string, so calling setSettings twice on one
        // WebView appends " weibang" twice.
        settings.setUserAgentString(settings.getUserAgentString() + WB_USER_AGENT);

        Timber.i("setSettings >>> getUserAgentString = %s", settings.getUserAgentString());

        //加载混合的资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above an https page may load some http subresources; older versions
            // keep their own default behaviour.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4
            // setWebContentsDebuggingEnabled is static, so this turns remote debugging off for
            // every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false);
        }

    }

}
