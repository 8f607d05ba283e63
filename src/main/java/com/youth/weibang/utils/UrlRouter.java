/*
 * Sorts URLs for opening. isYouzanUrl matches the lowercased host against YOUZAN_HOSTS, either
 * exactly or as a subdomain. isSpecialUrl flags any URL that has a scheme which is neither http
 * nor https.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 网址分流（UIHelper.openUrlDetail 用）：有赞商城的网址交给 YouzanActivity；
 * 不是 http/https 的网址（tel:、mailto:、其他应用的 scheme……）交给系统（WebLinkOpener）。
 */
public class UrlRouter {

    /** 有赞商城页面的域名 */
    private static final String[] YOUZAN_HOSTS = {"youzan.com", "youzanyun.com", "koudaitong.com", "kdt.im"};

    public static boolean isYouzanUrl(Context context, String url) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String youzanHost : YOUZAN_HOSTS) {
            // "Shop.Youzan.com" is lowercased by getHost and matches ".youzan.com", but
            // "notyouzan.com" fails because the suffix needs the dot.
            if (host.equals(youzanHost) || host.endsWith("." + youzanHost)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return !TextUtils.isEmpty(scheme)
                && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        // A null host (no scheme or authority) becomes empty, which isYouzanUrl treats as no
        // match.
        return host == null ? "" : host.toLowerCase();
    }
}
