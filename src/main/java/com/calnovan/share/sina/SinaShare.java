/*
 * Shares text, images and web links to Weibo from a React Native map of share data through one
 * shared instance. getInstance creates it once, registering the app with the Weibo SDK, and on
 * later calls only swaps the context; send checks the data, reads its fields and dispatches on the
 * type string. Image and web shares first download the image through DownloadBitmap, then build
 * and send the message in its callback, which runs off the UI thread, so toasts are posted to the
 * UI thread.
 */
package com.calnovan.share.sina;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.calnovan.common.utils.WBImageUtils;
import com.calnovan.share.DownloadBitmap;
import com.calnovan.utils.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.UUID;

import timber.log.Timber;

public class SinaShare {

    private static SinaShare sInstance;
    private IWBAPI mWBAPI;
    private Context mContext;

    /**
     * Later calls return the existing instance, switched to the given context; shares start from
     * it, so it must be an Activity.
     */
    public static synchronized SinaShare getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SinaShare(context);
        } else {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    protected SinaShare(Context context) {
        mContext = context;

        initSdk();
    }

    /**
     * Runs only from the constructor, so mWBAPI is created and registered with the context given
     * at first construction, not with contexts swapped in later.
     */
    private void initSdk() {
        AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write," +
                        "statuses_to_me_read,follow_app_official_microblog," + "invitation_write");

        mWBAPI = WBAPIFactory.createWBAPI(mContext);
        mWBAPI.registerApp(mContext, authInfo);
        mWBAPI.setLoggerEnable(true);
    }

    public void send(ReadableMap shareData) {
        if (!isSinaShareSupport(shareData)) {
            return;
        }

        Timber.i("shareData = %s", shareData);

        // Missing keys become empty strings, and an empty content falls back to the title.
        String title = shareData.hasKey("title") ? shareData.getString("title") : "";
        String content = shareData.hasKey("content") ? shareData.getString("content") : "";
        if (TextUtils.isEmpty(content)) {
            content = title;
        }
        String link = shareData.hasKey("link") ? shareData.getString("link") : "";
        String thumbImage = shareData.hasKey("imageUrl") ? shareData.getString("imageUrl") : "";
        String type = shareData.hasKey("type") ? shareData.getString("type") : "";

        // Only these exact type strings are handled: music and video are only logged, and any
        // other value, including a missing type, sends nothing.
        switch (type) {
            case "ShareDataUrl":
                sendWebpageToSina(title, content, thumbImage, link);
                break;
            case "ShareDataText":
                sendTextToSina(content);
                break;
            case "ShareDataMusic":
            case "ShareDataVideo":
                Timber.i("type = %s", type);
                break;
            case "ShareDataPic":
                sendImageToSina(content, thumbImage);
                break;
        }
    }

    /**
     * 判断分享数据是否合法
     */
    private boolean isSinaShareSupport(ReadableMap shareData) {
        if (shareData == null) {
            return false;
        }
        // A missing Weibo app is reported to the user with a toast, while a null map returns
        // silently.
        if (!mWBAPI.isWBAppInstalled()) {
            showToast("您还没有安装微博");
            return false;
        }
        return true;
    }

    private void showToast(String text) {
        UiThreadUtil.runOnUiThread(() -> {
            // Reads mContext when the post runs, so a context swapped in by getInstance in the
            // meantime is the one used.
            ToastUtils.show(mContext, text);
        });
    }

    private void sendTextToSina(String text) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject = textObject;
        // The cast needs the current context to be an Activity, otherwise it throws
        // ClassCastException.
        mWBAPI.shareMessage((Activity) mContext, message, true);
    }

    private void sendImageToSina(String desc, String thumbImage) {
        DownloadBitmap.execute(thumbImage, bitmap -> {
            // A null bitmap covers an empty URL, an I/O failure and undecodable data; in each case
            // the share is dropped with a toast.
            if (bitmap == null) {
                showToast("分享失败");
                Timber.i("sendImageToSina: bitmap is null!!!");
                return;
            }

            WeiboMultiMessage message = new WeiboMultiMessage();
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(bitmap);
            message.imageObject = imageObject;

            mWBAPI.shareMessage((Activity) mContext, message, true);
        });
    }

    private void sendWebpageToSina(String title, String desc, String thumbImage, String link) {
        DownloadBitmap.execute(thumbImage, bitmap -> {
            WeiboMultiMessage message = new WeiboMultiMessage();

            WebpageObject mediaObject = new WebpageObject();
            // A random UUID gives each shared page its own identify value.
            mediaObject.identify = UUID.randomUUID().toString();
            mediaObject.title = title;
            mediaObject.description = desc;
            // The thumbnail is encoded at quality 30; unlike the image share, a null bitmap does
            // not stop this share but is passed on to the converter.
            mediaObject.thumbData = WBImageUtils.wxBitmapToByteArrayByQuality(bitmap, 30);
            mediaObject.actionUrl = link;
            mediaObject.defaultText = "分享网页";
            message.mediaObject = mediaObject;

            mWBAPI.shareMessage((Activity) mContext, message, true);
        });
    }
}
