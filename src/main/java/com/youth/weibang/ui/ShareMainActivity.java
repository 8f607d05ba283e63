/*
 * Shows a sheet of share targets and sends one piece of content to WeChat chat or timeline, Weibo,
 * the system chooser, SMS, email, in-app contacts or a QR-code dialog. Callers use the static
 * starters, which pack a share type code and the content into Intent extras. onCreate reads them
 * in initData, then initView builds the target grid, whose entries depend on that type. Images
 * reach the shared shareBitmap field from a URL download, a Base64 string or a file path, and
 * webpages go out as links with an optional thumbnail. Accepted sends report the link through
 * shareCallback, and many paths end by finishing the activity directly or when the roll-down
 * animation ends.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ShareWayAdapter;
import com.youth.weibang.common.EventReceiver;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.share.weixin.ImageBytesUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.BitmapFileUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.weibo.auth.AuthTokenStore;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements IWeiboHandler.Response so that handleWeiboResponse, called from onNewIntent and
 * initAuth, can deliver the Weibo client's share result to onResponse.
 */
public class ShareMainActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Matched against shareFlow.getCallerTag() in onEventMainThread and stored in
     * AppContext.currentUserName by onResume, so a new value changes both.
     */
    public static String TAG = ShareMainActivity.class.getSimpleName();

    /**
     * Its meaning depends on shareType: plain text for TEXT, an image URL for IMAGE, a
     * Base64-encoded image for WEB, and a local image file path for QRCODE; WEBPAGE uses the web*
     * fields instead. initData runs emoji-tag formatting over it whatever it holds.
     */
    private String shareContent           = "";
    /**
     * Caption that goes with image shares. initData copies it to the clipboard for IMAGE and WEB,
     * and it becomes the text part of Weibo, SMS and email image shares.
     */
    private String shareDesc              = "";
    /**
     * Falls back to text when the "share_type" extra is absent; shareWithMenu can rewrite it after
     * launch.
     */
    private int    shareType              = SHARE_TYPE_TEXT;
    /**
     * Written by the download thread in downloadBitmapFromUrl, by Base64 decoding, by file loading
     * and by decodeWebImageData. It stays null until one of these succeeds, and the image senders
     * treat null as a failure or leave the image out. Recycled in onDestroy.
     */
    private Bitmap shareBitmap            = null;
    /**
     * The value "video_live" changes behaviour: SMS image shares send only the caption, and WeChat
     * shares first show a text-or-image menu.
     */
    private String fromType               = "";

    /**
     * Both are created in showWithAnimation, and animOut's end listener finishes the activity, so
     * hideWithAnimation relies on showWithAnimation having run first.
     */
    private Animation animIn;
    private Animation animOut;

    private RecyclerView shareWaysRecycler;

    /**
     * Set in initData for WEBPAGE only, either from the extras or, when a scheme card with a
     * non-empty scheme id is passed, from that card.
     */
    private String webId = "";
    private String webTitle = "";
    private String webContent = "";
    private String webImageUrl = "";
    private String webLinkUrl = "";
    /**
     * Base64 thumbnail passed by startWebpageShare; when non-empty, decodeWebImageData puts it in
     * shareBitmap in place of any bitmap downloaded from webImageUrl.
     */
    private String webImageData = "";
    private SchemeCardDef schemeCardDef = null;
    /**
     * Set only by shareToContacts; onEventMainThread passes bus events to it.
     */
    private EventReceiver shareFlow = null;

    /*WeChat*/
    private IWXAPI wxAPI;

    /*Sina*/
    private IWeiboShareAPI weiboShareAPI = null;
    /**
     * Created or read in initAuth. With a valid token the Weibo button shares at once; otherwise
     * it starts SSO authorization, and the result comes back through onActivityResult.
     */
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    private AuthInfo authInfo;

    /**
     * 文本
     */
    private static final int SHARE_TYPE_TEXT  = 1;

    /**
     * 图片
     */
    private static final int SHARE_TYPE_IMAGE = 2;

    /**
     * WEB
     */
    private static final int SHARE_TYPE_WEB   = 3;

    /**
     * 网页分享
     */
    private static final int SHARE_TYPE_WEBPAGE = 4;

    /**
     * 二维码
     */
    private static final int SHARE_TYPE_QRCODE = 5;


    /**
     * 系统分享
     */
    private void shareTextBySystem(String content) {
        // The chooser is wrapped around an ACTION_SEND text intent; if no activity can be started,
        // the exception is caught and a toast shows instead.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "选择应用"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "未找到可以分享的应用");
        }

    }

    /**
     * Loads both animations, attaches the finish-on-end listener to animOut and queues a runnable
     * on the main looper that reveals the grid and plays roll-up. It dereferences
     * shareWaysRecycler, so initView must run first, as it does in onCreate.
     */
    private void showWithAnimation() {
        // 创建动画对象

        animIn = AnimationUtils.loadAnimation(this, R.anim.roll_up);
        animOut = AnimationUtils.loadAnimation(this, R.anim.roll_down);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing only when roll-down completes lets the exit animation play out;
                // overridePendingTransition(0, 0) then suppresses the default window transition.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Handler handler = new Handler (getMainLooper());
        handler.postAtTime(()-> {
                shareWaysRecycler.clearAnimation();
                shareWaysRecycler.setAnimation(animIn);
                animIn.start();
                shareWaysRecycler.startAnimation(animIn);
                shareWaysRecycler.setVisibility(View.VISIBLE);

        },100);
    }



    /**
     * Copies the Intent extras into fields and starts any download the type needs. It runs before
     * initView, whose grid depends on shareType. Downloads for IMAGE (from shareContent) and
     * WEBPAGE (from webImageUrl) run on a background thread, so shareBitmap can still be null when
     * a button is tapped.
     */
    private void initData() {
        Timber.i("initData >>> ");
        

        shareContent = getIntent().getStringExtra("share_content");
        if (!TextUtils.isEmpty(shareContent)) {
            // Applied to every non-empty content, including URLs, Base64 strings and paths;
            // formatEmojiTags only rewrites spans shaped like [#name::value#].
            shareContent = formatEmojiTags(shareContent);
        }

        shareType = getIntent().getIntExtra("share_type", SHARE_TYPE_TEXT);
        shareDesc = getIntent().getStringExtra("share_desc");
        fromType = getIntent().getStringExtra("key_from_type");
        if (!TextUtils.isEmpty(shareDesc)) {
            shareDesc = formatEmojiTags(shareDesc);
        }

        Timber.i("initData mShareContent = %s, mShareType = %s, mShareDesc = %s", shareContent, shareType, shareDesc);

        switch (shareType) {
            case SHARE_TYPE_TEXT:

                break;
            case SHARE_TYPE_IMAGE:
                // The caption goes to the clipboard here so the user can paste it in apps that
                // receive only the image.
                ClipboardUtils.copyText(this, shareDesc);
                downloadBitmapFromUrl(shareContent);
                break;
            case SHARE_TYPE_WEB:
                ClipboardUtils.copyText(this, shareDesc);
                webLinkUrl = getIntent().getStringExtra("extraweblinkulr");
                break;
            case SHARE_TYPE_WEBPAGE:
                webId = getIntent().getStringExtra("extrawebid");
                webTitle = getIntent().getStringExtra("extrawebtitle");
                webContent = getIntent().getStringExtra("extrawebcontent");
                webImageUrl = getIntent().getStringExtra("extrawebimageulr");
                webLinkUrl = getIntent().getStringExtra("extraweblinkulr");
                webImageData = getIntent().getStringExtra("extrawebimagedata");

                // A card with a non-empty scheme id replaces the id, title, content, image URL and
                // link read just above; a card with an empty id stays in schemeCardDef but its
                // fields are not used here.
                schemeCardDef = (SchemeCardDef) getIntent().getSerializableExtra("weibang.intent.extra.DEF");

                if (schemeCardDef != null && !TextUtils.isEmpty(schemeCardDef.getSchemeId())) {
                    webId = schemeCardDef.getSchemeId();
                    webTitle = schemeCardDef.getTitle();
                    webContent = schemeCardDef.getSimpleContent();
                    webImageUrl = schemeCardDef.getImgoUrl();
                    webLinkUrl = schemeCardDef.getLinkUrl();
                }

                downloadBitmapFromUrl(webImageUrl);

                Timber.i("initData mWebId = %s, mWebTitle = %s, mWebContent = %s, mWebImageUrl = %s, mWebLinkUrl = %s", webId, webTitle, webContent, webImageUrl, webLinkUrl);
                break;
            case SHARE_TYPE_QRCODE:
                break;
        }
    }

    /**
     * Maps the current skin to its translucent activity theme, with the Weibang5 theme for any
     * other skin. setTheme has to run before setContentView to affect the inflated views, which is
     * why onCreate calls it first.
     */
    private void initTheme() {
        Timber.i("initTheme >>> ");
        int mthTheme = ThemeUtils2.getSkinTheme(this);
        if (mthTheme == R.style.youth_weibang_Skin_Weibang4) {
            setTheme(R.style.Theme_Youth_Weibang4_Translucent_Activity);
        } else if (mthTheme == R.style.youth_weibang_Skin_Weibang5) {
            setTheme(R.style.Theme_Youth_Weibang5_Translucent_Activity);
        } else if (mthTheme == R.style.youth_weibang_Skin_Weibang6) {
            setTheme(R.style.Theme_Youth_Weibang6_Translucent_Activity);
        } else if (mthTheme == R.style.youth_weibang_Skin_Weibang7) {
            setTheme(R.style.Theme_Youth_Weibang7_Translucent_Activity);
        } else if (mthTheme == R.style.youth_weibang_Skin_Weibang8) {
            setTheme(R.style.Theme_Youth_Weibang8_Translucent_Activity);
        } else {
            setTheme(R.style.Theme_Youth_Weibang5_Translucent_Activity);
        }
    }

    /**
     * Builds the targets as ContentValues with "text" and "resId" and shows them in a 5-column
     * grid. For WEBPAGE the list is 微邦, 微信, 朋友圈, 微博, 二维码, 系统分享, 邮件: seven items, so five on the
     * first row and two on the second. Other types leave out 微邦 and 二维码, and the remaining five
     * fill one row.
     */
    private void initView() {

        List<ContentValues> selectWays = new ArrayList<>();
        ContentValues weibang = new ContentValues();
        weibang.put("text", "微邦");
        weibang.put("resId", R.drawable.weibang_log);
        if (shareType == SHARE_TYPE_WEBPAGE) {
            selectWays.add(weibang);
        }

        ContentValues weixin = new ContentValues();
        weixin.put("text", "微信");
        weixin.put("resId", R.drawable.wxfriend_share_icon);
        selectWays.add(weixin);

        ContentValues wxpyq = new ContentValues();
        wxpyq.put("text", "朋友圈");
        wxpyq.put("resId", R.drawable.pyq_share_icon);
        selectWays.add(wxpyq);

        ContentValues weibo = new ContentValues();
        weibo.put("text", "微博");
        weibo.put("resId", R.drawable.sina_share_icon);
        selectWays.add(weibo);

        ContentValues qrCode = new ContentValues();
        qrCode.put("text", "二维码");
        qrCode.put("resId", R.drawable.share_qrcode_icon);
        if (shareType == SHARE_TYPE_WEBPAGE) {
            selectWays.add(qrCode);
        }

        ContentValues sys = new ContentValues();
        sys.put("text", "系统分享");
        sys.put("resId", R.drawable.sys_share_icon);
        selectWays.add(sys);

        ContentValues msg = new ContentValues();
        msg.put("text", "短信");
        msg.put("resId", R.drawable.msg_share_icon);

        ContentValues mail = new ContentValues();
        mail.put("text", "邮件");
        mail.put("resId", R.drawable.mail_share_icon);
        selectWays.add(mail);

        Timber.i("initView >>> selectWays size = %s", selectWays.size());

        shareWaysRecycler = (RecyclerView) findViewById(R.id.share_ways_recyclerview);
        shareWaysRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // The click handler dispatches on the "text" label, so a label renamed above must be
        // renamed in its branch here too.
        shareWaysRecycler.setAdapter(new ShareWayAdapter(selectWays, item -> {

                    String text = ContentValuesUtils.getString(item, "text");
                    if (TextUtils.equals("微信", text)) {
                        if (wxAPI.isWXAppInstalled()) {
                            shareWithMenu(false);
                        } else {
                            ToastUtils.showToast(this, "您还没有安装微信");
                        }

                    } else if (TextUtils.equals("朋友圈", text)) {

                        if (wxAPI.isWXAppInstalled()) {
                            // Timeline sharing needs the installed WeChat to report an API level
                            // of at least TIMELINE_SUPPORTED_SDK_INT; an older client gets a toast
                            // and nothing is sent.
                            if (wxAPI.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
                                shareWithMenu(true);
                            } else {
                                ToastUtils.showToast(this, "您安装的微信版本不支持分享到朋友圈");
                            }

                        } else {
                            ToastUtils.showToast(this, "您还没有安装微信");
                        }


                    } else if (TextUtils.equals("微博", text)) {


                        Timber.i("mAccessToken.isSessionValid() = %s", this.accessToken.isSessionValid());

                        // With Weibo installed and a valid stored token the share goes out now;
                        // without one, SSO login starts and AuthCallback shares after saving the
                        // new token. A null ssoHandler means nothing happens.
                        if (weiboShareAPI.isWeiboAppInstalled()) {
                            if (accessToken != null && accessToken.isSessionValid()) {
                                shareToWeibo();
                            } else {
                                if (ssoHandler != null) {
                                    ssoHandler.authorize(new AuthCallback());
                                }
                            }
                        } else {
                            ToastUtils.showToast(this, "您还没有安装微博");
                        }

                    } else if (TextUtils.equals("系统分享", text)) {

                        shareByType();

                    } else if (TextUtils.equals("短信", text)) {

                        // For WEB the bitmap is decoded from the Base64 content at tap time,
                        // because initData loads nothing for that type.
                        if (shareType == SHARE_TYPE_WEB) {
                            shareBitmap = decodeBase64Bitmap(shareContent);
                        }
                        shareBySms();

                    } else if (TextUtils.equals("邮件", text)) {

                        if (shareType == SHARE_TYPE_WEB) {
                            shareBitmap = decodeBase64Bitmap(shareContent);
                        }
                        shareByEmail();

                    } else if (TextUtils.equals("微邦", text)) {

                        shareToContacts();

                    } else if (TextUtils.equals("二维码", text)) {
                        // The sheet hides first, and its roll-down end listener finishes this
                        // activity; the QR dialog is hosted by AppContext.currentActivity rather
                        // than by this activity.
                        hideWithAnimation();
                        shareQRCode();
                    }
                }
        ));

        // A tap on the root layout outside the grid plays the exit animation, which ends by
        // finishing the activity.
        findViewById(R.id.share_root_layout).setOnClickListener(view -> {
            hideWithAnimation();
        });
    }

    /**
     * Creates and registers the WeChat API object that the 微信 and 朋友圈 buttons use; onCreate runs
     * it before the grid can be tapped.
     */
    private void initWXApi() {
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 短信分享
     */
    private void shareBySms() {
        try {
            if (shareType == SHARE_TYPE_TEXT) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", shareContent);
                startActivity(intent);
            } else if (shareType == SHARE_TYPE_IMAGE || shareType == SHARE_TYPE_WEB) {
                if (TextUtils.equals(fromType, "video_live")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", shareDesc);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra("sms_body", shareDesc);
                    File shareFile = FileUtils3.getShareImageFile(this);
                    // The receiving app gets a file Uri, so the bitmap must be written to disk
                    // before the intent starts.
                    BitmapFileUtils.saveBitmap(shareFile, shareBitmap);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                    startActivity(intent);
                }
            } else if (shareType == SHARE_TYPE_WEBPAGE) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // Title and link are joined with no separator: title T and link L give the body
                // TL.
                intent.putExtra("sms_body", webTitle + webLinkUrl);
                startActivity(intent);

                shareCallback();
            } else if (shareType == SHARE_TYPE_QRCODE) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra("sms_body", shareDesc);

                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareContent));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "未找到可以分享的应用");
        }
    }

    /**
     * 邮件分享
     */
    private void shareByEmail() {
        // Works like shareBySms with a mailto: VIEW intent and the fixed subject 分享. Image types
        // go through a chooser titled 发送邮件, and WEBPAGE reports the share right after starting the
        // mail app.
        try {
            Uri uri = Uri.parse("mailto:");
            if (shareType == SHARE_TYPE_TEXT) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                startActivity(intent);
            } else if (shareType == SHARE_TYPE_IMAGE || shareType == SHARE_TYPE_WEB) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
                File shareFile = FileUtils3.getShareImageFile(this);
                BitmapFileUtils.saveBitmap(shareFile, shareBitmap);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                startActivity(Intent.createChooser(intent, "发送邮件"));
            } else if (shareType == SHARE_TYPE_WEBPAGE) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, webTitle + webLinkUrl);
                startActivity(intent);

                shareCallback();
            } else if (shareType == SHARE_TYPE_QRCODE) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);

                // For QRCODE shareContent is a local file path, so it is wrapped with Uri.fromFile
                // instead of parsed.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareContent)));
                startActivity(Intent.createChooser(intent, "发送邮件"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "未找到可以分享的应用");
        }
    }

    /**
     * Does something only for WEBPAGE shares, the only type whose grid shows the 微邦 entry.
     */
    private void shareToContacts() {
        if (shareType == SHARE_TYPE_WEBPAGE) {
            if (schemeCardDef != null && !TextUtils.isEmpty(schemeCardDef.getSchemeId())) {
                // A card that already has a scheme id goes straight to contact selection, and this
                // activity closes without calling shareCallback.
                SelectContactActivity.startShareCard(this, schemeCardDef);
                finish();
            } else {

                // Otherwise a new card is built from the web* fields and sent to
                // SchemeShareActivity with a custom-scheme data Uri. The EventReceiver holds that
                // intent and is fed bus events by onEventMainThread; success reports the share and
                // finishes, failure just finishes.
                String uri = String.format("%s://%s", "weibang", "lsnfhewk");
                SchemeCardDef def = SchemeCardDef.newDef(webId, webTitle, webContent, webImageUrl, webLinkUrl);
                Intent intent = new Intent(this, SchemeShareActivity.class);
                intent.putExtra("weibang.intent.extra.DEF", def);
                intent.setData(Uri.parse(uri));

                shareFlow = new EventReceiver(this, intent, new EventReceiver.ShareResultCallback() {
                    @Override
                    public void onSuccess() {
                        shareCallback();
                        finish();
                    }

                    @Override
                    public void onFail() {
                        finish();
                    }
                });

            }
        }
    }

    /**
     * 分享出去之后，回调接口
     */
    private void shareCallback() {
        // Reports webLinkUrl for the current user. An empty link reports nothing, which is the
        // case for TEXT, IMAGE and QRCODE, and for WEB unless startLinkShare supplied a link.
        Timber.i("shareCallback >>> mWebLinkUrl = %s", webLinkUrl);

        if (!TextUtils.isEmpty(webLinkUrl)) {
            FileDownloader.reportShare(UserSession.getMyUid(), webLinkUrl);
        }
    }

    /**
     * 微邦二维码分享
     */
    private void shareQRCode() {
        // Shows a QR dialog for webTitle and webLinkUrl on the current app activity, and returns
        // quietly if there is none. The first callback screenshots the dialog view, saves it and
        // starts a new ShareMainActivity of type QRCODE with the saved path as content. The second
        // callback saves the screenshot to the album.
        Timber.i("shareQRCode >>> ");
        BaseActivity act = AppContext.currentActivity;

        if (act == null) {
            return;
        }

        DialogUtils.showQRCodeDialog(act,
                webTitle, webLinkUrl,
                view -> {
                    Bitmap bitmap = ImageCompressor.captureView(view);
                    String shareQRCodeImgPath = ImageCompressor.saveBitmapToFile((Context) AppContext.currentActivity, bitmap);
                    startShare(AppContext.currentActivity, shareQRCodeImgPath, SHARE_TYPE_QRCODE, "", "");
                },
                view -> {
                    Bitmap bitmap = ImageCompressor.captureView(view);
                    ImageCompressor.saveBitmap(AppContext.currentActivity, bitmap, ImageCompressor.SAVE_TO_ALBUM);
                });
    }

    private void shareToWeibo() {
        // TEXT sends text only. IMAGE, WEB and QRCODE send an image, plus text when shareDesc is
        // non-empty. WEBPAGE sends text and image through sendMultiMessage. The install check is
        // repeated because AuthCallback calls this method directly after login.
        Timber.i("sinaMessage mWeiboShareAPI.isWeiboAppInstalled() = %s", weiboShareAPI.isWeiboAppInstalled());

        // 检查是否已安装微博客户端
        if (weiboShareAPI.isWeiboAppInstalled()) {
            if (shareType == SHARE_TYPE_TEXT) {
                sendWeiboMessage(true, false);
            } else if (shareType == SHARE_TYPE_IMAGE) {
                sendWeiboMessage(false, true);
            } else if (shareType == SHARE_TYPE_WEB) {
                sendWeiboMessage(false, true);
            } else if (shareType == SHARE_TYPE_WEBPAGE) {
                sendMultiMessage(true, true, false, false, false);
            } else if (shareType == SHARE_TYPE_QRCODE) {
                sendWeiboMessage(false, true);
            }
        } else {
            ToastUtils.showToast(this, "您还没有安装微博");
        }
    }

    /**
     * Replaces shareBitmap only when webImageData is non-empty; otherwise any downloaded bitmap
     * stays.
     */
    private void decodeWebImageData() {
        if (!TextUtils.isEmpty(webImageData)) {
            shareBitmap = decodeBase64Bitmap(webImageData);
        }
    }

    /**
     * SSO results go to ssoHandler first so AuthCallback runs. Request code 1015 belongs to the
     * chooser started by forwardWebpage; any result for it reports the share and closes the
     * activity, whatever resultCode says.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


        Timber.i("onActivityResult >>> requestCode = %s", requestCode);
        if (requestCode == 1015) {
            shareCallback();
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back plays the exit animation instead of finishing at once; the animation's end listener
        // does the finish.
        hideWithAnimation();
    }

    /**
     * Order matters here: the theme before the layout, EventBus registration before any flow can
     * need events, initData before initView because the grid depends on shareType, and the WeChat
     * and Weibo setup before the buttons can be tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        initTheme();
        setContentView(R.layout.activity_share_main);

        EventBus.getDefault().register(this);

        initData();
        initWXApi();

        initAuth(savedInstanceState);

        initView();
        showWithAnimation();

    }

    @Override
    protected void onDestroy() {
        // The isRecycled check keeps the bitmap from being recycled twice; recycling frees its
        // pixel memory when the activity goes away.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }

        // Undoes the registration from onCreate so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Called by the greenrobot EventBus on the main thread for posted WBEventBus events. Events
     * are passed on only while a contact-share flow exists whose caller tag equals TAG.
     */
    public void onEventMainThread(WBEventBus event) {

        if (shareFlow != null && TextUtils.equals(TAG, shareFlow.getCallerTag())) {
            shareFlow.onEvent(event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Results from the Weibo client arrive here as a new intent; handleWeiboResponse parses it
        // and calls onResponse.
        weiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Success, cancel and failure each show a toast, with failure adding the SDK's error
        // message; other codes show nothing. The activity finishes in every case.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtils.showToastRes(this, R.string.weibosdk_demo_toast_share_success);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtils.showToastRes(this, R.string.weibosdk_demo_toast_share_canceled);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtils.showToast(this,
                        getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg);
                break;
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so this activity's TAG is recorded while it is in front.
        AppContext.currentUserName = TAG;
    }

    private void hideWithAnimation() {
        // The grid is set to GONE at once, while the roll-down animation supplies the visible
        // motion; the end listener set in showWithAnimation then finishes the activity.
        shareWaysRecycler.clearAnimation();
        shareWaysRecycler.setAnimation(animOut);
        animOut.start();
        shareWaysRecycler.startAnimation(animOut);
        shareWaysRecycler.setVisibility(View.GONE);
    }

    private void forwardImage(String imgFilePath) {
        Timber.i("forwardImage >>> imgPath = %s", imgFilePath);
        // A null or empty path stops here with the no-app toast; otherwise FileUtils2.shareImage
        // shares the file.
        if (TextUtils.isEmpty(imgFilePath)) {
            ToastUtils.showToast(this, "未找到可以分享的应用");
            return;
        }

        FileUtils2.shareImage(this, imgFilePath);
    }

    private void shareByType() {
        // For the system share, text goes to the plain-text chooser. IMAGE saves the downloaded
        // bitmap to a file, WEB decodes the Base64 content and then saves it, WEBPAGE sends a text
        // intent with extra webpage fields, and QRCODE shares the file already saved by
        // shareQRCode.
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                shareTextBySystem(shareContent);
                break;
            case SHARE_TYPE_IMAGE:
                forwardImage(ImageCompressor.saveBitmapToFile((Context) this, shareBitmap));
                break;
            case SHARE_TYPE_WEB:
                shareBitmap = decodeBase64Bitmap(shareContent);
                forwardImage(ImageCompressor.saveBitmapToFile((Context) this, shareBitmap));
                break;
            case SHARE_TYPE_WEBPAGE:
                forwardWebpage(webId, webTitle, webContent, webImageUrl, webLinkUrl);
                break;
            case SHARE_TYPE_QRCODE:
                forwardImage(shareContent);
                break;
        }
    }

    private Bitmap loadBitmapByPath(String path) {
        // Used for QRCODE, where shareContent is the path of the saved QR screenshot.
        Timber.i("getBitmapByUri >>> filePath = %s", path);
        return BitmapFileUtils.decodeBitmap(path);
    }

    /**
     * Sends a webpage card to chat or timeline with webTitle and webContent. The thumbnail must
     * stay under 32 * 1024 = 32768 bytes; a larger encoded bitmap is compressed to that limit by
     * ImageCompressor.
     */
    private void sendWebpageToWX(boolean isTimelineFlag) {
        Timber.i("sendWebpageToWX: >>>");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webLinkUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webTitle;
        msg.description = webContent;
        msg.messageExt = webContent;

        decodeWebImageData();
        if (shareBitmap != null) {
            byte[] shareBmpBytes = ImageBytesUtils.bitmapToBytes(shareBitmap, false);
            if (shareBmpBytes.length < 32 * 1024) {
                msg.thumbData = shareBmpBytes;
            } else {
                Timber.i("sendWebpageToWX >>> compressImageBytes 32 * 1024");
                msg.thumbData = ImageCompressor.compressToBytes(shareBitmap, 32 * 1024);
            }
        } else {
            // With no bitmap yet, a download starts on a background thread, and this request is
            // sent at once without thumbData; the downloaded bitmap is only there for a later
            // send.
            downloadBitmapFromUrl(webImageUrl);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimelineFlag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean isReq = wxAPI.sendReq(req);
        Timber.i("sendWebpageToWX: sendReq = %s", isReq);

        // sendReq returns false when the request was not handed to WeChat; only a true return
        // reports the share.
        if (!isReq) {
            ToastUtils.showToast(this, "分享失败");
        } else {
            shareCallback();
        }
    }

    /**
     * Entry point for webpage shares. The extras use the keys initData reads for WEBPAGE, and
     * imgDat becomes webImageData, a Base64 thumbnail.
     */
    public static void startWebpageShare(Context ctx, String id, String title,
                                         String content, String imgUrl, String imgDat, String linkUrl) {
        Intent intent = new Intent(ctx, ShareMainActivity.class);
        intent.putExtra("share_type", SHARE_TYPE_WEBPAGE);
        intent.putExtra("extrawebid", id);
        intent.putExtra("extrawebtitle", title);
        intent.putExtra("extrawebcontent", content);
        intent.putExtra("extrawebimageulr", imgUrl);
        intent.putExtra("extrawebimagedata", imgDat);
        intent.putExtra("extraweblinkulr", linkUrl);
        ctx.startActivity(intent);
    }

    public static void startShare(Activity activity, String uri, int shareType,
                                  String shareContent, String fromType) {
        // uri is stored as share_content and shareContent as share_desc, so the second string
        // argument is really the caption. For QRCODE, shareQRCode passes a local image path as
        // uri.
        Timber.i("startShare >>> shareType = %s", shareType);
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_content", uri);
        intent.putExtra("share_desc", shareContent);
        intent.putExtra("key_from_type", fromType);
        activity.startActivity(intent);
    }

    private void shareToWX(boolean isTimelineFlag) {
        // Sends according to the type and then finishes the activity, whether or not the send was
        // accepted. WEB and QRCODE first turn their content into shareBitmap and then use
        // sendImageToWX.
        switch (shareType) {
            case SHARE_TYPE_TEXT:
                sendTextToWX(shareContent, isTimelineFlag);
                break;
            case SHARE_TYPE_IMAGE:
                sendImageToWX(isTimelineFlag);
                break;
            case SHARE_TYPE_WEB:
                sendImageBase64ToWX(shareContent, isTimelineFlag);
                break;
            case SHARE_TYPE_WEBPAGE:
                sendWebpageToWX(isTimelineFlag);
                break;
            case SHARE_TYPE_QRCODE:
                sendImageUriToWX(isTimelineFlag);
                break;
        }

        finish();
    }

    private void sendTextToWX(String text, boolean isTimelineFlag) {
        // The same text fills both the text object and the description, and the share is reported
        // only when WeChat accepts the request.
        Timber.i("sendTextToWX: text = %s", text);

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = isTimelineFlag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean isReq = wxAPI.sendReq(req);
        if (!isReq) {
            ToastUtils.showToast(this, "分享失败");
        } else {
            shareCallback();
        }
    }

    /**
     * Send image from ImageUri to WeChat.
     *
     */
    private void sendImageUriToWX(boolean isTimeLine) {
        Timber.i("sendImageUriToWX:  isTimeline = %s", isTimeLine);
        shareBitmap = loadBitmapByPath(shareContent);
        sendImageToWX(isTimeLine);

    }

    private String buildTransaction(final String type) {
        // The id is the type prefix followed by the current time in milliseconds, for example
        // "img" then the millis value; a null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Starts a WEB share: content is a Base64 image, desc is the caption, and the link goes to
     * extraweblinkulr. initData reads it into webLinkUrl, which for this type only feeds
     * shareCallback's report.
     */
    public static void startLinkShare(Activity activity, String content, String desc, String link) {
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("share_type", SHARE_TYPE_WEB);
        intent.putExtra("share_content", content);
        intent.putExtra("share_desc", desc);
        intent.putExtra("extraweblinkulr", link);
        activity.startActivity(intent);
    }

    private TextObject buildTextObject() {
        // The text depends on the type. WEBPAGE joins title, content and link with no separators.
        // A type not listed leaves the text null.
        TextObject textObject = new TextObject();
        if (shareType == SHARE_TYPE_TEXT) {
            textObject.text = shareContent;
        } else if (shareType == SHARE_TYPE_IMAGE || shareType == SHARE_TYPE_WEB || shareType == SHARE_TYPE_QRCODE) {
            textObject.text = shareDesc;
        } else if (shareType == SHARE_TYPE_WEBPAGE) {
            textObject.text = webTitle + webContent + webLinkUrl;
        }
        return textObject;
    }

    public static void startSchemeShare(Context context, SchemeCardDef def) {

        // A null card starts nothing. A card with a non-empty scheme id later overrides the web
        // fields in initData.
        if (def != null) {
            Intent intent = new Intent(context, ShareMainActivity.class);
            intent.putExtra("share_type", ShareMainActivity.SHARE_TYPE_WEBPAGE);
            intent.putExtra("weibang.intent.extra.DEF", def);
            context.startActivity(intent);
        }
    }

    /**
     * Send image to WeChat.
     *
     * @param isTimelineFlag true if share to timeline; otherwise, share to session
     */
    private void sendImageToWX(boolean isTimelineFlag) {
        // Needs shareBitmap and shows a failure toast without it. The full bitmap goes in
        // WXImageObject, and the thumbnail is kept under 26 * 1024 = 26624 bytes; an encoded size
        // of 40000 bytes, for example, is over that limit, so compressToBytes builds the thumb.
        // Exceptions while encoding or sending end in the failure toast.
        Timber.i("sendImageToWX: isTimeline = %s", isTimelineFlag);

        if (shareBitmap == null) {
            ToastUtils.showToast(this, "分享失败");
            return;
        }

        try {

            byte[] shareBmpBytes = ImageBytesUtils.bitmapToBytes(shareBitmap, false);
            Timber.i("sendImageToWX >>> bmpBytes size = %s", shareBmpBytes.length);

            WXImageObject imgObj = new WXImageObject(shareBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            if (shareBmpBytes.length < 26 * 1024) {
                msg.thumbData = shareBmpBytes;
            } else {
                Timber.i("sendImageToWX >>> compressImageBytes 32 * 1024");
                msg.thumbData = ImageCompressor.compressToBytes(shareBitmap, 26 * 1024);
            }

            if (msg.thumbData != null) {
                Timber.i("sendImageToWX >>> thumbData size = %s", msg.thumbData.length);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isTimelineFlag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean isReq = wxAPI.sendReq(req);
            Timber.i("sendImageToWX: mIwxapi.sendReq = %s", isReq);
            if (!isReq) {
                ToastUtils.showToast(this, "分享失败");
            } else {
                shareCallback();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "分享失败");
        }


    }

    private ImageObject buildImageObject() {
        // Loads the bitmap for the type first: WEB decodes the Base64 content, WEBPAGE prefers
        // webImageData, QRCODE reads the file, and IMAGE uses whatever the download produced.
        Timber.i("getImageObj: ");
        if (shareType == SHARE_TYPE_WEB) {
            shareBitmap = decodeBase64Bitmap(shareContent);
        } else if (shareType == SHARE_TYPE_WEBPAGE) {
            decodeWebImageData();
        } else if (shareType == SHARE_TYPE_QRCODE) {
            shareBitmap = loadBitmapByPath(shareContent);
        }

        // Returning null makes the Weibo message go out without an image part.
        if (shareBitmap == null) {
            return null;
        }

        ImageObject imageObject = new ImageObject();
        byte[] imageBytes = ImageBytesUtils.bitmapToBytes(shareBitmap, false);
        // Under 2 * 1024 * 1024 = 2097152 encoded bytes the bitmap is attached as is. A larger one
        // is compressed to that size and decoded again; if compression returns null or nothing,
        // the ImageObject goes back without image data.
        if (imageBytes.length < 2 * 1024 * 1024) {
            Timber.i("getImageObj: bmp size < 2m");
            imageObject.setImageData(shareBitmap);
        } else {
            Timber.i("getImageObj: bmp size > 2m");
            imageBytes = ImageCompressor.compressToBytes(shareBitmap, 2 * 1024 * 1024);
            if (imageBytes != null && imageBytes.length > 0) {
                Timber.i("getImageObj: scale bmp size = %s", imageBytes.length);
                Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                imageObject.setImageData(bmp);

            }
        }
        return imageObject;
    }


    /**
     * Send a Base64-encoded image to WeChat.
     */
    private void sendImageBase64ToWX(String base64, boolean isTimeLine) {
        // Empty or undecodable input leaves shareBitmap null, so sendImageToWX shows the failure
        // toast.
        Timber.i("sendImageBase64ToWX:  isTimeline = %s", isTimeLine);
        shareBitmap = decodeBase64Bitmap(base64);
        sendImageToWX(isTimeLine);

    }

    private void initAuth(Bundle savedInstanceState) {
        // Sets up Weibo SSO with the app key, redirect page and scope list, reads any stored token
        // and registers the share API. After a restore from saved state, the launching intent is
        // checked for a pending Weibo response.
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);

        accessToken = AuthTokenStore.readAccessToken(this);

        weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareAPI.registerApp();// 将应用注册到微博客户端

        if (savedInstanceState != null) {
            weiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }


    /**
     * hasText adds the text part. hasImage adds the image, and also the text when shareDesc is
     * non-empty, so image shares carry their caption. The request is keyed by the current millis,
     * and only an accepted request reports the share.
     */
    private void sendWeiboMessage(boolean hasText, boolean hasImage) {

        //1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = buildTextObject();
        }

        if (hasImage) {
            if (!TextUtils.isEmpty(shareDesc)) {
                weiboMessage.textObject = buildTextObject();
            }
            weiboMessage.imageObject = buildImageObject();
        }

        //2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        boolean req = weiboShareAPI.sendRequest(this, request);

        if (!req) {
            ToastUtils.showToast(this, "分享失败");
        } else {
            shareCallback();
        }

    }

    /**
     * Builds the text and image parts that the flags ask for, sends one request keyed by the
     * current millis and reports the share when the request is accepted; shareToWeibo uses it for
     * WEBPAGE.
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage,
                                  boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

        Timber.i("sendMultiMessage: hasText = %s, hasImage = %s, hasWebpage = %s, hasMusic = %s, hasVideo = %s", hasText, hasImage, hasWebpage, hasMusic, hasVideo);

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = buildTextObject();
        }

        if (hasImage) {
            weiboMessage.imageObject = buildImageObject();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        boolean req = weiboShareAPI.sendRequest(this, request);
        Timber.i("sendMultiMessage: req = %s", req);
        if (!req) {
            ToastUtils.showToast(this, "分享失败");
        } else {
            shareCallback();
        }

    }

    /**
     * 下载 Bitmap 图片
     */
    public void downloadBitmapFromUrl(String imgUrl) {
        // An empty URL returns without starting a thread. Otherwise a new thread opens the URL,
        // decodes the stream and stores the result, painted onto white, in shareBitmap;
        // main-thread readers see null until then. Only IOException is caught. A stream that is
        // not an image decodes to null, which addBackgroundColor passes through.
        Timber.i("downloadBitMapFromUrl: url = %s", imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            Timber.i("downloadBitMapFromUrl >>> url is empty");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Bitmap bitmap;
                    try (InputStream in = new URL(imgUrl).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    shareBitmap = addBackgroundColor(Color.WHITE, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 将bitmap加上底色
     */
    private Bitmap addBackgroundColor(int color, Bitmap bmp) {
        // Creates a bitmap of the same size and config, fills it with the color and draws the
        // source on top at the origin, so transparent pixels come out in that color. A null bitmap
        // gives null.
        if (bmp != null) {
            Paint paint = new Paint();
            paint.setColor(color);
            Bitmap baseBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(baseBitmap);
            canvas.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), paint);
            canvas.drawBitmap(bmp, 0, 0, paint);
            return baseBitmap;
        } else {
            return null;
        }
    }

    /**
     * 将Base64编码的图片字符串还原成Bitmap
     */
    private Bitmap decodeBase64Bitmap(String bitmapBase64Str) {
        // Empty input gives null. Base64.DEFAULT is used, and bytes that do not form an image make
        // decodeByteArray return null.
        if (TextUtils.isEmpty(bitmapBase64Str)) {
            return null;
        }
        byte[] decoderBytes = Base64.decode(bitmapBase64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decoderBytes, 0, decoderBytes.length);
    }

    /**
     * 格式化文本中的表情标签
     */
    private String formatEmojiTags(CharSequence content) {
        // Turns each [#name::value#] tag into "name( value )", or "( value )" when name equals
        // value. For example "hi [#abc::12#]" gives "hi abc( 12 )" and "[#5::5#]" gives "( 5 )".
        // The substring calls strip the two-character delimiters from each match.
        String personStr = content.toString();
        Pattern splitPattern = Pattern.compile("\\[#(.*?)#\\]");
        Pattern packageNamePattern = Pattern.compile("\\[#(.*?)::");
        Pattern numPattern = Pattern.compile("::(.*?)\\#]");

        String resultStr = "";
        // These keep their value from the previous tag, so a tag without "::" reuses the name and
        // value found before it.
        String handledPackageName = "";
        String handledNum = "";

        Matcher m = splitPattern.matcher(personStr);
        while (m.find()) {

            String str = m.group().substring(0, m.group().length());

            Matcher packageNameMatcher = packageNamePattern.matcher(str);
            while (packageNameMatcher.find()) {
                handledPackageName = packageNameMatcher.group().substring(2, packageNameMatcher.group().length() - 2);
            }

            Matcher numMatcher = numPattern.matcher(str);
            while (numMatcher.find()) {
                handledNum = numMatcher.group().substring(2, numMatcher.group().length() - 2);
            }

            if (TextUtils.equals(handledPackageName, handledNum)) {
                // String.replace swaps every copy of this tag at once, so repeated identical tags
                // are handled in one pass.
                resultStr = personStr.replace(str, "( " + handledNum + " )");
            } else {
                resultStr = personStr.replace(str, handledPackageName + "( " + handledNum + " )");
            }

            personStr = resultStr;
            // The matcher restarts on the rewritten string, because the replacement changed its
            // content and length.
            m = splitPattern.matcher(personStr);
        }

        // When no tag was found resultStr is still empty, so the input comes back unchanged.
        if (TextUtils.isEmpty(resultStr)) {
            resultStr = personStr;
        }
        return resultStr;
    }

    /**
     * Shares title plus link as plain text through a chooser, with webpage_* extras and, when the
     * scheme card converts to JSON, a webpage_info string for receivers that read them. Request
     * code 1015 ties the result to onActivityResult. shareCallback runs here right after the
     * launch and again from onActivityResult.
     */
    private void forwardWebpage(String id, String title, String desc, String imgurl, String linkUrl) {
        Timber.i("forwardWebpage >>> ");

        try {
            //分享文本
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain"); // 分享发送的数据类型
            intent.putExtra(Intent.EXTRA_TEXT, title + linkUrl); // 分享的内容
            intent.putExtra(Intent.EXTRA_SUBJECT, desc);
            intent.putExtra("webpage_wb", true);
            intent.putExtra("webpage_id", id);
            intent.putExtra("webpage_title", title);
            intent.putExtra("webpage_desc", desc);
            intent.putExtra("webpage_img_url", imgurl);
            intent.putExtra("webpage_url", linkUrl);
            JSONObject tmpObj = SchemeCardDef.convertToJSONObject(schemeCardDef);
            if (tmpObj != null) {
                intent.putExtra("webpage_info", tmpObj.toString());
            }
            startActivityForResult(Intent.createChooser(intent, "选择应用"), 1015);

            shareCallback();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "未找到可以分享的应用");
        }

    }

    /**
     * 分享到微信；来自直播时弹出菜单，根据选择的不同进行不同格式的分享
     */
    private void shareWithMenu(final boolean isTimeline) {
        // For video_live a menu offers text or image. Text switches the type to TEXT and sends the
        // caption; image switches to IMAGE, sends the downloaded bitmap and shows a toast about
        // the clipboard, which initData filled for IMAGE and WEB. Other sources go straight to
        // shareToWX.
        if (TextUtils.equals(fromType, "video_live")) {
            List<ListMenuItem> itemList = new ArrayList<>();

            // 文本分享
            itemList.add(new ListMenuItem("文本", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    shareType = SHARE_TYPE_TEXT;
                    shareContent = shareDesc;
                    shareToWX(isTimeline);
                }
            }));

            // 图片分享
            itemList.add(new ListMenuItem("图片", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    shareType = SHARE_TYPE_IMAGE;
                    shareToWX(isTimeline);

                    ToastUtils.showToast(ShareMainActivity.this, "视频内容已复制到剪切板");
                }
            }));

            ListMenuDialog.show(this, "选择分享", itemList);
        } else {
            shareToWX(isTimeline);
        }
    }


    /**
     * On completion the token is parsed. A valid one is stored and shareToWeibo runs; an invalid
     * one shows the failure text, with the returned code when present, and finishes. Cancel and
     * SDK exceptions show a toast and finish.
     */
    class AuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Timber.i("WeiboAuthListener onComplete values = %s", values.toString());

            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                AuthTokenStore.writeAccessToken(ShareMainActivity.this, accessToken);
                ToastUtils.showToastRes(ShareMainActivity.this, R.string.weibosdk_demo_toast_auth_success);
                // 微博授权成功之后执行分享到微博
                shareToWeibo();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                ToastUtils.showToast(ShareMainActivity.this, message);
                finish();
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.showToastRes(ShareMainActivity.this, R.string.weibosdk_demo_toast_auth_canceled);
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showToast(ShareMainActivity.this, "Auth exception : " + e.getMessage());
            finish();
        }
    }

    /**
     * Handles Weibo Open API replies by their JSON prefix. A statuses list shows its count when
     * total_number is above zero, a created status shows success, and anything else is shown raw.
     * An empty reply shows nothing, and every reply finishes the activity.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                if (response.startsWith("{\"statuses\"")) {
                    // 调用 StatusList#parse 解析字符串成微博列表对象
                    StatusList statuses = StatusList.parse(response);
                    if (statuses != null && statuses.total_number > 0) {
                        ToastUtils.showToast(ShareMainActivity.this,
                                "获取微博信息流成功, 条数: " + statuses.statusList.size());
                    }
                } else if (response.startsWith("{\"created_at\"")) {
                    ToastUtils.showToastRes(ShareMainActivity.this, R.string.weibosdk_demo_toast_share_success);
                } else {
                    ToastUtils.showToast(ShareMainActivity.this, response);
                }
            }
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {

            // The exception message is parsed as Weibo error info, then logged and shown as a long
            // toast before the activity finishes.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Log.i(TAG, info.toString());
            ToastUtils.showToastDuration(ShareMainActivity.this, info.toString(), Toast.LENGTH_LONG);
            finish();
        }
    };
}
