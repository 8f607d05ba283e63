/*
 * Turns a React Native share request (a ReadableMap) into a WeChat OpenSDK SendMessageToWX request
 * for text, web page, image or file content. send first checks that WeChat is installed and
 * supports the chosen scene, reads the map's keys, and records the timeline-or-chat choice in
 * mIsTimeline. It then dispatches on the "type" key. Image and web page shares fetch a bitmap
 * through DownloadBitmap and finish in its callback, where a thumbnail under 32 KB is built. Send
 * failures are reported by a toast posted to the UI thread, and the share callback is kept in a
 * static field so that doShareCallback can later forward the response to it.
 */
package com.calnovan.share.wx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.calnovan.common.utils.WBImageUtils;
import com.calnovan.share.DownloadBitmap;
import com.calnovan.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.weibang.share.weixin.ImageBytesUtils;

import java.io.File;

import timber.log.Timber;

public class WxShare {

  /**
   * Single shared instance; it keeps the Context passed on first creation.
   */
  private static WxShare sInstance;
  /**
   * Minimum WeChat support API level needed for timeline (Moments) shares, compared in
   * isWXShareSupport.
   */
  private static final int TIMELINE_SUPPORTED_VERSION = com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
  private Context mContext;
  private IWXAPI mIwxapi;
  /**
   * Overwritten on every send and read only when a request is built, so the asynchronous image and
   * web page paths use whatever value it holds when the download finishes.
   */
  private boolean mIsTimeline = false;//是否朋友圈

  protected WxShare(Context context) {
    mContext = context;
    // The app is registered right after the API object is created, so registration is in place
    // before any sendReq call.
    mIwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
    mIwxapi.registerApp("YOUR_WX_APP_ID");
  }

  /**
   * Synchronized so concurrent first calls build only one instance; contexts passed on later calls
   * are ignored.
   */
  public static synchronized WxShare getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new WxShare(context);
    }
    return sInstance;
  }

  /**
   * Static and replaced on every send, so doShareCallback always reaches the callback from the
   * most recent send.
   */
  private static WxShareCallback mWxShareCallback = null;

  public interface WxShareCallback {

    void shareResult(BaseResp baseResp);
  }

  /**
   * Forwards a response to the last registered callback; if none is stored, nothing happens.
   */
  public static void doShareCallback(BaseResp baseResp) {
    if (mWxShareCallback != null) {
      mWxShareCallback.shareResult(baseResp);
    }
  }

  //  type：分享类型，取值ShareDataFile、ShareDataPic、ShareDataText、ShareDataUrl、ShareDataVideo、ShareDataMusic
  //  title：分享标题，string类型
  //  link：分享点击后跳转的链接
  //  content：分享内容，string类型
  //  filePath：本地文件路径，在文件分享时使用
  //  imageUrl：缩略图链接
  //  platform：分享的平台，值为WeiXinTimeLine时分享到朋友圈
  public void send(ReadableMap shareData, WxShareCallback wxShareCallback) {
    // Stored before the support check, so the callback is replaced even when the share is refused.
    mWxShareCallback = wxShareCallback;
    Timber.i("shareData = %s", shareData);
    if (!isWXShareSupport(shareData)) {
      return;
    }

    String title = "";
    String content = "";
    String link = "";
    String imageUrl = "";
    String filePath = "";//分享文件储存路径
    String type = "";
    if (shareData.hasKey("title")) {
      title = shareData.getString("title");
    }

    if (shareData.hasKey("content")) {
      content = shareData.getString("content");
    }
    // Falls back to the title, e.g. title "A" with no content key makes a text share send "A".
    if (TextUtils.isEmpty(content)) {
      content = title;
    }

    if (shareData.hasKey("link")) {
      link = shareData.getString("link");
    }

    if (shareData.hasKey("imageUrl")) {
      imageUrl = shareData.getString("imageUrl");
    }

    // Read like the other fields; an empty or null result only matters for ShareDataFile.
    if (shareData.hasKey("filePath")) {
      filePath = shareData.getString("filePath");//可能为空
    }

    String platform = shareData.hasKey("platform") ? shareData.getString("platform") : "";
    // Only the exact string "WeiXinTimeLine" selects the timeline; any other value, or a missing
    // key, selects a chat session.
    mIsTimeline = TextUtils.equals("WeiXinTimeLine", platform);

    if (shareData.hasKey("type")) {
      type = shareData.getString("type");
    }

    // A missing type gives "", which takes the default branch and sends nothing; video and music
    // types are only logged.
    switch (type) {
      case "ShareDataText":
        sendTextToWX(content);//文本内容就是文本分享
        break;
      case "ShareDataUrl":
        sendWebpageToWX(title, content, imageUrl, link);
        break;
      case "ShareDataPic":
        sendImageToWX(content, imageUrl);
        break;
      case "ShareDataVideo":
      case "ShareDataMusic":
        Timber.i("type = %s", type);
        break;
      case "ShareDataFile":
        sendFileToWX(filePath);
        break;
      default:
        break;
    }
  }

  private void sendTextToWX(String text) {
    Timber.i("sendTextToWX: text = %s", text);
    WXTextObject textObject = new WXTextObject();
    textObject.text = text;

    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = textObject;
    mediaMessage.description = text;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("text");
    req.message = mediaMessage;
    req.scene =
        mIsTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

    if (!mIwxapi.sendReq(req)) {
      showToast("分享失败");
    }
  }

  private void sendImageToWX(String content, String imageUrl) {
    Timber.i("sendImageToWX >>> ");
    // The request is built inside the download callback, so none is sent until the bitmap is
    // available.
    DownloadBitmap.execute(imageUrl, (Bitmap bitmap) -> {
      if (bitmap == null) {
        showToast("分享失败");
        Timber.i("sendImageToWX: bitmap is null!!!");
        return;
      }
      WXMediaMessage mediaMessage = new WXMediaMessage();
      mediaMessage.mediaObject = new WXImageObject(bitmap);
      mediaMessage.description = content;
      //设置缩略图
      byte[] bytes = ImageBytesUtils.bitmapToBytes(bitmap, false);
      // Thumbnail limit of 32 * 1024 = 32768 bytes: a 20 KB encoding is used as is, while a 50 KB
      // one is re-encoded by wxBitmapToByteArray with this limit.
      int compressImageBytes = 32 * 1024;
      if (bytes.length < compressImageBytes) {
        mediaMessage.thumbData = bytes;
      } else
      { //大于限制的进行压缩
        Timber.i("sendImageToWX >>> compressImageBytes 32 * 1024");
        bytes = WBImageUtils.wxBitmapToByteArray(bitmap, compressImageBytes);
        mediaMessage.thumbData = bytes;
      }

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = buildTransaction("img");
      req.message = mediaMessage;
      req.scene =
          mIsTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
      boolean isSuccess = mIwxapi.sendReq(req);
      Timber.i("sendImageToWX: mIwxapi.sendReq = %s", isSuccess);
      if (!isSuccess) {
        showToast("分享失败");
      }
    });
  }

  /**
   * Returns silently when the file does not exist. The scene is always a chat session, whatever
   * mIsTimeline holds, and the sendReq result is not checked, so no failure toast is shown.
   */
  private void sendFileToWX(String filePath) {
    Timber.i("sendFileToWX: filePath = %s", filePath);
    File file = new File(filePath);
    if (!file.exists()) {
      return;
    }

    WXFileObject fileObject = new WXFileObject();
    fileObject.filePath = filePath;

    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = fileObject;
    mediaMessage.title = file.getName();

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("file");
    req.message = mediaMessage;
    req.scene = SendMessageToWX.Req.WXSceneSession;

    mIwxapi.sendReq(req);
  }

  private void sendWebpageToWX(String title, String content, String thumbUrl, String url) {
    Timber.i("sendWebpageToWX: >>>");
    // Unlike the image path, a null bitmap does not stop the share; the page is sent without
    // thumbData.
    DownloadBitmap.execute(thumbUrl, (Bitmap bitmap) -> {

      WXWebpageObject pageObject = new WXWebpageObject();
      pageObject.webpageUrl = url;

      WXMediaMessage mediaMessage = new WXMediaMessage(pageObject);
      mediaMessage.title = title;
      mediaMessage.description = content;
      // messageExt carries the same text as the description.
      mediaMessage.messageExt = content;

      if (bitmap != null) {
        byte[] bytes = ImageBytesUtils.bitmapToBytes(bitmap, false);
        int compressImageBytes = 32 * 1024;
        if (bytes.length < compressImageBytes) {
          mediaMessage.thumbData = bytes;
        } else
        { //大于限制的进行压缩
          bytes = WBImageUtils.wxBitmapToByteArray(bitmap, compressImageBytes);
          mediaMessage.thumbData = bytes;
        }
      }

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = buildTransaction("webpage");
      req.message = mediaMessage;
      req.scene =
          mIsTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

      boolean isSuccess = mIwxapi.sendReq(req);
      Timber.i("sendWebpageToWX: sendReq = %s", isSuccess);
      if (!isSuccess) {
        showToast("分享失败");
      }
    });
  }

  private String buildTransaction(final String type) {
    // Produces the type followed by the current time in milliseconds, e.g. "img" plus the millis;
    // a null type yields the millis alone.
    return null == type ? String.valueOf(System.currentTimeMillis())
        : type + System.currentTimeMillis();
  }

  private void showToast(String msg) {
    // Posting to the UI thread lets download callbacks on any thread show the toast.
    UiThreadUtil.runOnUiThread(() -> ToastUtils.show(mContext, msg));
  }

  /**
   * 是否支持微信分享
   *
   * @return true为支持，false为不支持
   */
  private boolean isWXShareSupport(ReadableMap shareData) {
    if (shareData == null) {
      return false;
    }
    // Not installed shows a toast and returns false. A timeline request also needs the installed
    // app's support API to reach TIMELINE_SUPPORTED_VERSION. A chat request only needs the app to
    // be installed.
    if (mIwxapi.isWXAppInstalled()) {
      boolean isTimeline = shareData.hasKey("platform")
          && TextUtils.equals("WeiXinTimeLine", shareData.getString("platform"));
      if (isTimeline) {
        // 朋友圈分享功能需要微信版本支持
        if (mIwxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
          return true;
        } else {
          showToast("您安装的微信版本不支持分享到朋友圈");
        }
      } else {
        return true;
      }
    } else {
      showToast("您还没有安装微信");
    }
    return false;
  }

  /**
   * Returns a FileProvider content URI string for an existing file and grants the WeChat package
   * read access to it. Returns null for a null or missing file.
   */
  private String getFileUri(Context context, File imgFile) {
    if (imgFile == null) {
      return null;
    }
    if (imgFile != null && imgFile.exists()) {
      Uri uri = FileProvider.getUriForFile(context, "com.youth.weibang.provider", imgFile);
      context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      return uri.toString();
    }
    return null;
  }

  /**
   * 微信版本是否支持微信api，true表示支持，false表示不支持
   */
  public boolean checkVersionValid() {
    int wxSdkVersion = mIwxapi.getWXAppSupportAPI();
    // True when the installed app reports a support API at or above this fixed level.
    return wxSdkVersion >= 654314752;
  }

  // 是否sdk版本不小于 24
  public boolean checkAndroidNotBelowN() {
    // True on Android 7.0 (API 24) or later.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
