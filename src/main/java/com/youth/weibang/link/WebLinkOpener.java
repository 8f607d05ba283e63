package com.youth.weibang.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.utils.ToastUtils;

import timber.log.Timber;

/**
 * 打开 http/https 以外的链接（tel:、sms:、mailto:、其他应用的 scheme）：交给系统中能处理它的应用。
 */
public class WebLinkOpener {

    /**
     * @param title 链接的标题（选择应用时显示）
     * @param failTip 没有应用能打开时的提示，空时用默认提示
     */
    public static void open(Activity activity, String url, String title, String failTip) {
        Timber.i("open >>> url = %s", url);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        try {
            activity.startActivity(TextUtils.isEmpty(title) ? intent : Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, TextUtils.isEmpty(failTip) ? "没有可以打开该链接的应用" : failTip);
        }
    }
}
