/*
 * Hosts a WebView inside a WebBaseActivity and connects named JavaScript bridge calls to native
 * dialogs, screens, uploads, payment, location and sharing. registerHandler binds each handler
 * name to runOnUiThreadCallback, which moves the call onto the UI thread and hands it to
 * deHandlerCallBack to pick the matching private method. A reply goes back in one of three ways:
 * at once through the callback passed in, later through the single pending slot mRepCallback, or
 * later through the name-keyed map mRepCallbackMap. The two later paths are answered when the host
 * forwards onActivityResult results or WBEventBus events to this object. The host must build the
 * widget after its layout holds the WebView, then call loadUrl and forward lifecycle calls, back
 * presses, activity results and bus events. After every page load the widget checks whether the
 * page's bridge answers, and that check decides how back presses are routed.
 */
package com.youth.weibang.webjs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayAuthHelper;
import com.youth.weibang.alirtc.activity.AliRtcChatBgActivity;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.FileInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SmsMode;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.SPCustomerMenu;
import com.youth.weibang.dialog.SPCustomerMenuItem;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.live.LivePusheActivity;
import com.youth.weibang.liveshow.LiveShowLauncher;
import com.youth.weibang.location.LocationHelper;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.ui.FileDownloadActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.MapServicePointActActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.NoticeExportDataActivity1;
import com.youth.weibang.ui.NoticeManageActivity;
import com.youth.weibang.ui.NoticeStatisticsActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgShareMediaNoticeSettingsActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.SelectMapIconTypeActivity;
import com.youth.weibang.ui.SelectOrgForNoticeActivity;
import com.youth.weibang.ui.ShareLocationActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.SmsDeductWidget;
import com.youth.weibang.ui.WalletPaymentActivity;
import com.youth.weibang.utils.BackgroundTaskRunner;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.webjs.WebViewJSClient.WVJBHandler;
import com.youth.weibang.webjs.WebViewJSClient.WVJBResponseCallback;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.youthbuildcloud.ui.TopicDetailActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.core.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Almost all pending-request state is read and written on the UI thread, because every bridge call
 * is posted there by runOnUiThreadCallback and every activity result arrives there. The exceptions
 * are uploadNoZipApi's worker thread and the background image download: the upload worker writes
 * file_name and file_size into mRepValues, and the download hands its result back to the UI thread
 * before replying.
 */
public class WebViewWidget {

    /**
     * Id of the signed-in user, given to the constructor. It is used for account lookups, SMS mode
     * requests, resource uploads, the user-info reply and URL building in handleAnalysisUrl.
     */
    private String mMyUid = "";
    /**
     * Set only through setOrgId and empty until then. doHandleGetUserInfo uses it to look up the
     * org name and the user's remark in that org, and returns it as enter_org_id.
     */
    private String mOrgId = "";
    /**
     * Last URL passed to either loadUrl overload. It is kept so the header helper and the load
     * both see the same value.
     */
    private String mHttpUrl = "";
    private WebBaseActivity mActivity;
    private AlipayAuthHelper mAliPayPlatform;

    /**
     * Set true when the loaded page's head carries the bridge marker string or the page answers
     * handlePingJS. While it is true, onBackPressed lets the page decide what back means instead
     * of using WebView history.
     */
    private boolean mPingJS = false;
    /**
     * Set true when the user taps one of the chooser dialog's items. The dismiss listener then
     * knows a picker is open and must not cancel the pending WebView file callback.
     */
    private boolean mDlgDismiss = false;
    /**
     * The value is returned unchanged as "position" when the page asks through
     * handlerGetCreateShareMediaPosition.
     */
    private String mFromEntry = ""; // 从哪个入口加载的页面
    /**
     * String form of a file Uri for the photo the camera intent writes. onActivityResult uses it
     * as the result when the camera returns no Intent.
     */
    private String mCameraPhotoPath = "";
    /**
     * Kept apart from mRepCallback so that a QR scan result under request code 61 reaches the page
     * that asked to scan, even if other requests have taken mRepCallback meanwhile. Only the next
     * scan request reassigns it.
     */
    private WVJBResponseCallback mQRCallback = null;
    /**
     * Single slot for a JavaScript callback waiting on a native result, such as a location pick, a
     * member selection, an icon choice, a deduct confirm, an image save or a comment upload. Each
     * handler that sets it replaces the previous one, so only the most recent request of these
     * kinds gets a result.
     */
    private WVJBResponseCallback mRepCallback = null;
    /**
     * Carries values between the steps of a multi-step flow. For the deduct confirm it holds
     * wallet_type, opt_id, title and content. For the comment input flow it holds the upload
     * types, the chosen descriptions and colours, the anonymous check flag, upload_type, and the
     * file name and size.
     */
    private ContentValues mRepValues = null; // 保存传递的数据
    /**
     * Held as a field so the SMS mode response and the sendSmsPush result can both be delivered to
     * the same widget that owns the deduct callback.
     */
    private SmsDeductWidget mSmsDeductWidget;
    /**
     * Page title given to the constructor.
     */
    private String mWebTitle = "";
    /**
     * Given to the constructor and passed to ShareLocationActivity.start8 when the page asks for a
     * position.
     */
    private String mActivityName = "";
    /**
     * True only when the constructor's loadUrlCache is 0. It is passed to WebViewUtil.setSettings.
     */
    private boolean mEnableCache = true;

    // 键值 <参数, 回调Object>
    private HashMap<String, WVJBResponseCallback> mRepCallbackMap = null; // 保存回调数据 Map
    /**
     * Extra data collected between the pick step and the upload result, under the same
     * handler-name keys as mRepCallbackMap. For example, the image description and colour are
     * stored under handleCommentUploadImg until onUploadResResult builds the reply.
     */
    private HashMap<String, ContentValues> mResponseData = null; // 保存的响应数据
    /**
     * Bridge client that holds the handler registry and runs JavaScript. It is created in initView
     * before any handler is registered.
     */
    private WebViewJSClient mWebViewClient = null;

    private WebView mWebView;

    /**
     * Lets the hosting screen react to bridge requests that change its own chrome: the right menu,
     * the header title, the map view, and a page whose bridge did not answer the ping.
     */
    public interface WebWidgetCallback {
        void onBack();
        void onHandleSetRightMenu(Object requestObj);
        void onHandlePingJSFail();
        void onHandleHeaderTitle(String headerTitle);
        void onHandleGotoMap(String spName, String spId, int sourceType, String key);
    }

    /**
     * At most one host callback is held. Every call site checks it for null, so running without a
     * registered callback simply drops those events.
     */
    private WebWidgetCallback mWebWidgetCallback = null;

    /**
     * Replaces any earlier callback. Passing null turns the host notifications off.
     */
    public void regCallback(WebWidgetCallback callback) { mWebWidgetCallback = callback; }

    // 打开文件选择的返回码
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending callback for the older single-Uri file chooser variants. It is answered and cleared
     * either by onActivityResult under FILE_CHOOSER_RESULT_CODE or by the chooser dialog being
     * dismissed with no choice.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for onShowFileChooser. It takes precedence over uploadMessage in both
     * onActivityResult and the dismiss listener, and is set to null after it has been answered
     * once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Active location client. It is set by startLocation and stopped and cleared by stopLocation,
     * both before a new request starts and after the first fix arrives.
     */
    private LocationHelper mWBLocationClient;

    /**
     * Extra HTTP headers given to loadUrl. They are reused for every http, https or ftp navigation
     * inside the page, so in-page links carry the same headers as the first load.
     */
    private Map<String, String> mHttpHeaders = null;

    /**
     * Set by the page through handleKeepNavWithoutJS. When true, document titles no longer
     * overwrite the header, and a failed bridge ping is not reported to the host.
     */
    private boolean mKeepNav = false;

    /**
     * Must be called after the activity's layout, which holds R.id.webView_video_play, has been
     * set, because initView looks the view up at once. loadUrlCache is unboxed, so passing null
     * throws a NullPointerException. A value of 0 enables caching and any other value, such as 1,
     * disables it.
     */
    public WebViewWidget(final WebBaseActivity activity, String webTitle, String uid, String activityName, Integer loadUrlCache) {
        this.mActivity = activity;
        this.mWebTitle = webTitle;
        this.mMyUid = uid;
        this.mActivityName = activityName;
        this.mEnableCache = loadUrlCache == 0;

        // Both maps are created before initView registers the handlers, so a bridge call that
        // arrives early still finds them.
        mRepCallbackMap = new HashMap<>();
        mResponseData = new HashMap<>();

        initView();
    }

    /**
     * The order of steps matters. The chrome client and settings are applied first, then the
     * bridge client is created and installed as the WebViewClient, and only then are handlers
     * registered, because registerHandler writes into mWebViewClient and would fail on null.
     */
    private void initView() {

        Timber.i("initView >>> ");

        // Returns null if the layout has no such view. Every later call on mWebView would then
        // fail, except the public methods that check for null.
        mWebView = this.mActivity.findViewById(R.id.webView_video_play);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // While the page has asked to keep its own navigation state, document titles are
                // ignored so the header the page set through handleSetHeaderText stays in place.
                if (!mKeepNav) {
                    setWebpageTitle(title);
                }
            }

            @Override
            public void onHideCustomView() {

                // Full-screen views, such as video, are shown and hidden by the activity. The
                // activity is told before the superclass runs.
                mActivity.hideCustomView();

                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                mActivity.showCustomView(view, callback);

                super.onShowCustomView(view, callback);
            }


            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The WebView requires filePathCallback to be answered exactly once, with null to
                // cancel. Returning true promises that, and every path that follows ends in a call
                // to onReceiveValue on this stored callback.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity("For Android >= 5.0");
                return true;
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // The openFileChooser variants are not part of the public WebChromeClient API, so
                // they carry no @Override. Older WebView versions find them by name, and all of
                // them store the single-Uri callback and open the same chooser.
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android < 3.0");
            }

            // For Android  >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 3.0");

            }

            //For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 4.1");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        // Software layers are used on KitKat and older, where hardware acceleration is turned off
        // for this view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // 关闭硬件加速
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The final flag comes from the constructor's loadUrlCache argument.
        WebViewUtil.setSettings(mActivity, mWebView, true, mEnableCache);

        // The subclass adds page-load logging, the bridge ping after each page, SSL handling and
        // routing of navigation by URL scheme.
        mWebViewClient = new MyWebViewJSClient(mWebView);

        mWebView.setWebViewClient(mWebViewClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page content is kept off on API 19 and above.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Created with no callback. onHandleAliPay installs a fresh callback before each payment
        // so the result goes to that payment's JavaScript callback.
        mAliPayPlatform = new AlipayAuthHelper(mActivity, null);

        // 注册回调
        registerHandler();
    }

    /**
     * Turns a picker result into the Uri array the WebView expects. Any result other than
     * RESULT_OK, or an OK result with no Intent, sends null, which the WebView reads as a cancel.
     * ClipData yields one Uri per picked item. When the Intent also has a data string, a
     * one-element array built from that string is what gets sent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Timber.i("onActivityResultAboveL >>> ");
        // Results for other request codes, or arriving when no onShowFileChooser request is
        // pending, are ignored.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                // A camera result reaches here through the Intent that onActivityResult builds
                // with setData, so its camera Uri arrives as the data string.
                if (dataString != null)
                    result = new Uri[] {Uri.parse(dataString)};
            }

        }
        // The callback is answered once and then cleared, so a later stray result does nothing.
        uploadMessageAboveL.onReceiveValue(result);
        uploadMessageAboveL = null;
    }

    /**
     * Handles request code 12 from SelectOrgForNoticeActivity. It turns the returned extras into
     * the JSON keys the page used in its request and answers the callback that
     * handlerSelectOrgByNoticeSendto stored in mRepCallback. subordinate_immediate_org_ids is
     * added only when the extra list exists.
     */
    private void onActivityResultBySelectOrgByNoticeSendto(Intent data) {
        if (data == null) {
            return;
        }

        try {

            boolean isContainMyOrg    = data.getBooleanExtra("iscontainmyorg", false);
            int     noticeLevel       = data.getIntExtra("noticelevel", 0);
            ArrayList<String> subOrgIds = data.getStringArrayListExtra("subOrgIds");
            String  orgDescTextStr    = data.getStringExtra("toOrgDesc");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_contain_this_org", isContainMyOrg);
            jsonObject.put("org_notice_create_type", noticeLevel);
            jsonObject.put("to_org_desc", orgDescTextStr);

            if (subOrgIds != null) {
                jsonObject.put("subordinate_immediate_org_ids", new JSONArray(subOrgIds));
            }

            postRepCallback(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The fix is requested only after fine location permission is granted. The result reaches the
     * page through startLocation under the key handlerGetGPS, which deHandlerCallBack stored
     * before calling here.
     */
    private void onHandlGetGps() {

        Timber.d("onHandlGetGps >>> ");

        PermissionUtils.request(Manifest.permission.ACCESS_FINE_LOCATION, this::startLocation);

    }

    /**
     * Starts a payment only when the request carries a non-empty "sign" order string; otherwise
     * nothing is sent back. The helper's callback is replaced on each call. When payResult fires,
     * the reply holds the helper's order id, raw result and info as orderId, aliResult and
     * resultStatus.
     */
    private void onHandleAliPay(JSONObject dataObj, WVJBResponseCallback callback) {

        Timber.i("onHandleAliPay >>> dataObj = %s", dataObj);

        String orderId = JsonUtils.getString(dataObj, "orderId");

        String alipayOrder = JsonUtils.getString(dataObj, "sign");
        if (!TextUtils.isEmpty(alipayOrder)) {

            // The orderId parameter of payResult shadows the local orderId, so the reply carries
            // the value the helper reports.
            mAliPayPlatform.setCallback(new AlipayAuthHelper.AuthCallback() {
                @Override
                public void authResult(String result) {

                }

                @Override
                public void payResult(String orderId, TradeListDef.OrderStatus orderStatus, String result, String info) {

                    Timber.i("onHandleAliPay payResult >>> payResult resultStr = %s", result);

                    JSONObject repJsonObj = new JSONObject();
                    try {
                        repJsonObj.put("orderId", orderId);
                        repJsonObj.put("aliResult", result);
                        repJsonObj.put("resultStatus", info);

                        if (callback != null) {
                            callback.callback(repJsonObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            mAliPayPlatform.pay(alipayOrder, orderId);
        }
    }

    /**
     * Opens a dialog that takes link text and a link. An empty link only shows a toast and leaves
     * the handleCommentBuildLink callback pending. Otherwise the pair is formatted and returned
     * under url_text.
     */
    private void onHandleCommentBuildLink() {

        Timber.i("onHandleCommentBuildLink >>> ");

        DialogUtils.showBuildLinkDialog(mActivity, (contentText1, contentText2) -> {

            if (TextUtils.isEmpty(contentText2)) {
                ToastUtils.show(mActivity, "链接不能为空");
            } else {
                // The display text falls back to the link itself. For example, text "Docs" with
                // link "L" gives "[#Docs::L#]", and empty text with link "L" gives "[#L::L#]".
                String formattedStr = "[#" + (TextUtils.isEmpty(contentText1)?contentText2:contentText1) + "::" + contentText2  + "#]" ;

                Timber.i("urlText = %s", formattedStr);

                JSONObject jsonObject = new JSONObject();
                JsonUtils.put(jsonObject, "url_text", formattedStr);
                postRepCallbackByKey("handleCommentBuildLink", jsonObject);
            }
        });
    }

    /**
     * First step of the comment file upload. The chain is request 1003, then
     * onSystemFileSelectResult, then startUploadFileActivity, then request 12293 in
     * onWbFileSelectResult, then uploadNoZipApi, and finally the upload event reaching
     * onUploadResResult, which answers the key handleCommentUploadFile.
     */
    private void onHandleCommentUploadFile() {

        Timber.i("onHandleCommentUploadFile >>> ");

        startFileSelect("");
    }

    /**
     * First step of the comment image upload. After the pick, onImgSelectResult saves the
     * description under handleCommentUploadImg, compresses and uploads the image, and
     * onUploadResResult answers that key when the upload event arrives.
     */
    private void onHandleCommentUploadImg() {

        Timber.i("onHandleUploadImg >>> ");

        UIHelper.startImagePicker(mActivity, true);
    }

    /**
     * Second stage of the deduct confirm, run from onEvent once the account info requested in the
     * first stage has loaded. It reads the saved request from mRepValues, looks up the account
     * name and balance in the local store, and shows the deduct dialog. Confirming answers
     * mRepCallback with isSure 1 and clears it. For example, wallet_type 2 uses the ORG account
     * type and the org's stored name.
     */
    private void onHandleDeductConfirm() {

        int walletType = ContentValuesUtils.getInt(mRepValues, "wallet_type");
        String optId = ContentValuesUtils.getString(mRepValues, "opt_id");
        String title = ContentValuesUtils.getString(mRepValues, "title");
        String content = ContentValuesUtils.getString(mRepValues, "content");

        // A wallet_type other than 1, 2 or 3 leaves the account type at 0 and the name empty.
        int accType = 0;
        String accName = "";
        if (walletType == 1) {
            // 用户
            accType = AccountInfoDef.AccountType.USER.ordinal();
            accName = "个人钱包";
        } else if (walletType == 2) {
            // 单位
            accType = AccountInfoDef.AccountType.ORG.ordinal();
            OrgListDef orgListDef = OrgListDef.getDbOrgListDef(optId);
            accName = orgListDef.getOrgName();
        } else if (walletType == 3) {
            // 群组
            accType = AccountInfoDef.AccountType.GROUP.ordinal();
            GroupListDef groupListDef = GroupListDef.getDbGroupDef(optId);
            accName = groupListDef.getGroupName();
        }

        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(optId, accType);

        DialogUtils.showDeductDialog(mActivity, title, content, accName, accountInfoDef.getAccountBalance(), "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject().put("isSure", 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mRepCallback = null;
            }
        });

        // mRepValues is cleared as soon as the dialog is shown, so a later account info event no
        // longer finds wallet_type and does not show the dialog a second time.
        mRepValues = null;
    }

    /**
     * Replies to the key handleGetNativeRegisterHandlers with an array of every handler name
     * registered on the bridge client, in the order the map's key set yields them. An empty
     * registry gives an empty array.
     */
    private void onHandleGetNativeRegisterHandlers() {

        JSONArray array = new JSONArray();
        Map<String, WebViewJSClient.WVJBHandler> handlers = mWebViewClient.getMessageHandlers();
        if (handlers != null && handlers.size() > 0) {
            java.util.Iterator<String> iterator = handlers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                array.put(key);
            }
        }

        postRepCallbackByKey("handleGetNativeRegisterHandlers", array);
    }

    /**
     * Any non-zero keepNav turns keep-navigation mode on, and 0 or a missing value turns it off.
     * The mode affects onReceivedTitle and handlePingJSFail.
     */
    private void onHandleKeepNavWithoutJS(JSONObject dataObj) {

        int keepNav = JsonUtils.getInt(dataObj, "keepNav");
        mKeepNav = (keepNav != 0);
    }

    /**
     * Opens the notice statistics screen with the org, the notice and the two counts from the
     * request. No reply is sent.
     */
    private void onHandleNoticeStatistics(JSONObject dataObj) {

        Timber.i("onHandleNoticeStatistics >>> dataObj = %s", dataObj);

        String orgId    = JsonUtils.getString(dataObj, "org_id");
        String noticeId = JsonUtils.getString(dataObj, "org_notice_board_id");
        int replyCount  = JsonUtils.getInt(dataObj, "reply_user_count");
        int totalCount  = JsonUtils.getInt(dataObj, "total_comment_number");

        NoticeStatisticsActivity.start(mActivity, orgId, noticeId, replyCount, totalCount);
    }

    /**
     * Loads the SMS template for modeId and currencyId first, then shows the confirm dialog built
     * from it. The reply goes to the key handleSmsNotifyConfirm. allContent joins the template
     * text and the typed text, so a template "A" and typed text "B" give "AB". A notify_type of 2
     * turns on the dialog's notify-all flag.
     */
    private void onHandleSmsNotifyConfirm(JSONObject dataObj) {

        int notifyType    = JsonUtils.getInt(dataObj, "notify_type");
        String title      = JsonUtils.getString(dataObj, "title");
        String subTitle   = JsonUtils.getString(dataObj, "sub_title");
        String modeId     = JsonUtils.getString(dataObj, "modeId");
        String currencyId = JsonUtils.getString(dataObj, "currencyId");
        String preText    = JsonUtils.getString(dataObj, "pre_content");

        FileDownloader.getSmsMode(mMyUid, modeId, currencyId, "", new ResponseListener() {
            @Override
            public void responseData(JSONObject data) {
                JSONObject modeObj = JsonUtils.getJSONObject(data, "data");
                SmsMode mode = SmsMode.parseObject(modeObj);

                DialogUtils.showSmsNotifyConfirmDialog(mActivity, title, subTitle, mode.getModeText(), preText,
                        mode.isHasInput(), notifyType == 2, new DialogUtils.NotifyConfirmCallback() {
                            @Override
                            public void onCallback(String saveText, int isNotifyAll) {
                                try {
                                    JSONObject jsonObject = new JSONObject()
                                            .put("is_notify_all", isNotifyAll)
                                            .put("content", saveText)
                                            .put("allContent", mode.getModeText() + saveText)
                                            .put("isSure", 1);

                                    postRepCallbackByKey("handleSmsNotifyConfirm", jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Opens the image picker with the crop ratio under request code 27. The result passes through
     * MatisseResultParser and onImgSelectResult, then compression and upload, and
     * onUploadResResult answers the key handleUploadAndCutPicture with imgData. The comment image
     * and comment file keys are checked before that key.
     */
    private void onHandleUploadAndCutPicture(int widthRatio, int heightRatio) {

        Timber.i("onHandleUploadAndCutPicture >>> widthRatio = %s, heightRatio = %s", widthRatio, heightRatio);

        UIHelper.pickImageWithSizes(mActivity, widthRatio, heightRatio, 27);
    }

    /**
     * Answers at once with the entry that setFromEntry recorded, which is empty when no entry was
     * ever set.
     */
    private void onHandlerGetCreateShareMediaPosition(WVJBResponseCallback callback) {

        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject().put("position", mFromEntry);
                callback.callback(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the org's location from the locally stored org record. gps is ordered as latitude
     * then longitude, the same order the position reply under request code 30 uses.
     */
    private void onHandlerGetOrgMapPosition(String orgId, WVJBResponseCallback callback) {

        Timber.i("onHandlerGetOrgMapPosition >>> orgId = %s", orgId);

        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("city_id",       orgListDef.getCityId());
            jsonObject.put("city_name",     orgListDef.getCityName());
            jsonObject.put("address",       orgListDef.getAddress());
            jsonObject.put("address_title", orgListDef.getAddressTitle());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(orgListDef.getLatitude());
            jsonArray.put(orgListDef.getLongitude());
            jsonObject.put("gps", jsonArray);

            if (callback != null) {
                callback.callback(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up an SMS push in two asynchronous parts. getSmsMode loads the template into the deduct
     * widget. When the user confirms text, onDeductText writes it into the page's own request
     * object, under sms_content, inputText and modeKey, and sends that object. When a deduction
     * order is produced, onDeductId answers mRepCallback with its order_id.
     */
    private void onHandlerNoticeOpenSmsPush(final JSONObject dataObj) {

        String orgId      = JsonUtils.getString(dataObj, "org_id");
        String modeId     = JsonUtils.getString(dataObj, "modeId");
        String annTitle   = JsonUtils.getString(dataObj, "annTitle");
        int msgType = 0;
        Timber.i("onHandlerNoticeOpenSmsPush >>> orgId = %s, msgType = %s", orgId, msgType);

        // msgType is fixed at 0 for this entry point.
        mSmsDeductWidget = new SmsDeductWidget(mActivity, mMyUid, orgId, msgType);
        mSmsDeductWidget.setDeductCallback(new SmsDeductWidget.DeductCallback() {
            @Override
            public void onDeductText(String modeKey, String text) {

                String deductText = text.trim();

                Timber.i("onDeductText >>> smsText = %s", deductText);

                if (dataObj != null) {
                    JsonUtils.put(dataObj, "sms_content", deductText);
                    JsonUtils.put(dataObj, "inputText", deductText);
                    JsonUtils.put(dataObj, "modeKey", modeKey);
                }

                Timber.i("onHandlerNoticeOpenSmsPush >>> dataObj = %s", dataObj);

                // The send result goes back to the same widget instance through the field, so the
                // widget can show the outcome.
                FileDownloader.sendSmsPush(dataObj, result -> {
                    mSmsDeductWidget.onSendSmsResult(result);
                });
            }

            @Override
            public void onDeductId(String orderId, boolean isSure) {

                JSONObject jsonObject = new JSONObject();
                JsonUtils.put(jsonObject, "order_id", orderId);
                postRepCallback(jsonObject);
            }
        });

        FileDownloader.getSmsMode(mMyUid, modeId, orgId, annTitle, new ResponseListener() {
            @Override
            public void responseData(JSONObject data) {
                JSONObject modeObj = JsonUtils.getJSONObject(data, "data");
                SmsMode mode = SmsMode.parseObject(modeObj);
                mSmsDeductWidget.setSmsMode(mode);
            }
        });
    }

    /**
     * Opens a local file path given by the page through FileUtils2.
     */
    private void onHandlerOpenFile(String filePath) {

        Timber.i("onHandlerOpenFile >>> filePath = %s", filePath);

        FileUtils2.openFile(mActivity, filePath);
    }

    /**
     * Converts the page's request into a NoticeParamDef and opens the org picker. The result
     * returns as request code 12 and is answered in onActivityResultBySelectOrgByNoticeSendto. The
     * id list arrives as a comma-separated string, so "a,b" becomes the array ["a","b"].
     */
    private void onHandlerSelectOrgByNoticeSendto(JSONObject dataObj) {

        String orgId    = JsonUtils.getString(dataObj, "org_id");
        boolean isContainMyOrg = JsonUtils.getBoolean(dataObj, "is_contain_this_org");
        int noticeLevel = JsonUtils.getInt(dataObj, "org_notice_create_type");
        String subidStr = JsonUtils.getString(dataObj, "subordinate_immediate_org_ids");

        String[] arr = null;
        if (!TextUtils.isEmpty(subidStr)) {
            arr = subidStr.split(",");
        }

        NoticeParamDef paramDef = new NoticeParamDef();
        paramDef.setOrgId(orgId);
        paramDef.setContainThisOrg(isContainMyOrg);
        paramDef.setNoticeLevel(noticeLevel);
        // Arrays here is the imported net.tsz.afinal.core helper, not java.util.Arrays.
        paramDef.setSubids(Arrays.toString(arr));

        SelectOrgForNoticeActivity.start(mActivity, paramDef);
    }

    /**
     * Only the first picked image is used. Its description and colour are copied in two places:
     * into mRepValues for the variable-input flow, and into mResponseData for a pending comment
     * image request. Then the image is compressed and uploaded, and the upload event completes the
     * request in onUploadResResult.
     */
    private void onImgSelectResult(List<ContentValues> images) {

        Timber.i("onImgSelectResult >>> images = %s", images);

        if (images != null && images.size() > 0) {

            ContentValues values = images.get(0);
            String imgPath = values.getAsString("path");
            String imgDesc = values.getAsString("desc");
            String imgDescColor = values.getAsString("descColor");
            if (mRepValues != null) {
                mRepValues.put("imgDesc", imgDesc);
                mRepValues.put("imgDescColor", imgDescColor);
            }

            // The saved description is what later lets onUploadResResult pick the comment image
            // branch; a callback alone is not enough.
            if (mRepCallbackMap.containsKey("handleCommentUploadImg")) {
                ContentValues descValues = new ContentValues();
                descValues.put("img_desc", imgDesc);
                descValues.put("img_desc_color", imgDescColor);
                mResponseData.put("handleCommentUploadImg", descValues);
            }


            // 开始压缩并上传
            compressToUploadResApi(imgPath);
        }
    }

    /**
     * Request code 1003 comes from startFileSelect. A null Uri means nothing was picked and
     * nothing happens.
     */
    private void onSystemFileSelectResult(Uri uri) {

        if (uri != null) {

            Timber.i("onFileSelectResult uri = %s", uri.toString());

            startUploadFileActivity(uri.toString());
        }
    }

    /**
     * Routes a finished upload to the request that started it, checking in a fixed order. The
     * comment image needs both a callback and saved description data. Next come the comment file,
     * then the crop-and-upload request. Any other upload is treated as the variable-input dialog
     * flow and answered through mRepCallback. A null upload payload does nothing.
     */
    private void onUploadResResult(JSONObject dataObj) {

        if (dataObj == null) {
            return;
        }

        if (mRepCallbackMap.containsKey("handleCommentUploadImg") && mResponseData.containsKey("handleCommentUploadImg")) {

            ContentValues descValues = mResponseData.get("handleCommentUploadImg");

            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject , "imgData", dataObj);
            JsonUtils.put(jsonObject , "img_desc", descValues.getAsString("img_desc"));
            JsonUtils.put(jsonObject , "img_desc_color", descValues.getAsString("img_desc_color"));

            // Answering by key also removes the callback and its saved description, so the next
            // upload result is not sent to this request again.
            postRepCallbackByKey("handleCommentUploadImg", jsonObject);

        } else if (mRepCallbackMap.containsKey("handleCommentUploadFile")) {

            // The file description values are saved only when onWbFileSelectResult ran while the
            // handleCommentUploadFile key was pending.
            ContentValues descValues = mResponseData.get("handleCommentUploadFile");
            JSONObject jsonObject = new JSONObject();

            JsonUtils.put(jsonObject, "fileData", dataObj);
            JsonUtils.put(jsonObject, "file_desc", descValues.getAsString("file_desc"));
            JsonUtils.put(jsonObject, "file_desc_color", descValues.getAsString("file_desc_color"));
            postRepCallbackByKey("handleCommentUploadFile", jsonObject);

        } else if (mRepCallbackMap.containsKey("handleUploadAndCutPicture")) {

            JSONObject jsonObject = new JSONObject();

            JsonUtils.put(jsonObject, "imgData", dataObj);

            postRepCallbackByKey("handleUploadAndCutPicture", jsonObject);

        } else {
            // 上传完毕后回调 JS 输入框场景, upload_type 为 img 或 file


            JSONObject jsonObject = new JSONObject();
            // upload_type was written by onImgClick or onFileClick in the variable input dialog.
            // It decides which reply shape is built. A value that is neither "img" nor "file"
            // sends an empty object.
            String uploadType = ContentValuesUtils.getString(mRepValues, "upload_type");


            if (TextUtils.equals(uploadType, "img")) {

                try {
                    jsonObject.put("isSure", 1);
                    jsonObject.put("commentType", "img");
                    jsonObject.put("imgDetail", ContentValuesUtils.getString(mRepValues, "imgDesc"));
                    jsonObject.put("detailColor", ContentValuesUtils.getString(mRepValues, "imgDescColor"));
                    jsonObject.put("isChecked", ContentValuesUtils.getInt(mRepValues, "check"));
                    jsonObject.put("imgData", dataObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (TextUtils.equals(uploadType, "file")) {

                try {
                    jsonObject.put("isSure", 1);
                    jsonObject.put("commentType", "file");
                    jsonObject.put("fileDetail", ContentValuesUtils.getString(mRepValues, "file_desc"));
                    jsonObject.put("detailColor", ContentValuesUtils.getString(mRepValues, "file_desc_color"));
                    jsonObject.put("isChecked", ContentValuesUtils.getInt(mRepValues, "check"));
                    jsonObject.put("fileUrl", JsonUtils.getString(dataObj, "o_url"));
                    jsonObject.put("fileName", ContentValuesUtils.getString(mRepValues, "file_name"));
                    // file_size and file_name were written into mRepValues by uploadNoZipApi's
                    // worker before the upload started.
                    jsonObject.put("fileSize", ContentValuesUtils.getInt(mRepValues, "file_size"));
                    jsonObject.put("fileData", dataObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Timber.i("onUploadResResult >>> repObj = %s", jsonObject);

            if (mRepCallback != null) {
                mRepCallback.callback(jsonObject);
            }

            // Both are cleared after the reply, so this input dialog request ends here, and its
            // values cannot leak into the next flow.
            mRepCallback = null;
            mRepValues = null;
        }
    }

    /**
     * Handles request code 12293 from the upload-file screen. The extras carry the path, the
     * description and the colour. The description is saved for both the input-dialog flow and the
     * comment-file flow, the same way onImgSelectResult does for images. The file is then uploaded
     * under a fresh random request id. A null Intent does nothing.
     */
    private void onWbFileSelectResult(Intent data) {

        Timber.i("onWbFileSelectResult >>> ");

        if (data != null) {
            String filePath = data.getStringExtra("file_path");
            String fileDesc = data.getStringExtra("file_desc");
            String fileDescColor = data.getStringExtra("file_color");
            if (mRepValues != null) {
                mRepValues.put("file_desc", fileDesc);
                mRepValues.put("file_desc_color", fileDescColor);
            }

            if (mRepCallbackMap.containsKey("handleCommentUploadFile")) {
                ContentValues descValues = new ContentValues();
                descValues.put("file_desc", fileDesc);
                descValues.put("file_desc_color", fileDescColor);
                mResponseData.put("handleCommentUploadFile", descValues);
            }

            uploadNoZipApi(UUID.randomUUID().toString(), filePath, "");
        }
    }

    /**
     * Storage read permission is requested before the chooser dialog is shown. The string only
     * labels the log line with the platform variant that asked.
     */
    private void openImageChooserActivity(String request) {

        Timber.i("openImageChooserActivity >>> version = %s", request);

        PermissionUtils.request(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {

            @Override
            public void onPermission() {
                dlgChooser();
            }
        });
    }

    /**
     * Offers three choices: camera, gallery images or any file. All three return under request
     * code 10000, the same value as FILE_CHOOSER_RESULT_CODE. mDlgDismiss is reset first so that a
     * plain dismissal can be told apart from a dismissal caused by picking an item.
     */
    private void dlgChooser() {

        mDlgDismiss = false;

        List<ListMenuItem> list = new ArrayList<>();
        list.add(new ListMenuItem("拍照", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                PermissionUtils.request(Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        startCamera();
                    }
                });
            }
        }));

        list.add(new ListMenuItem("照片", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                UIHelper.openFileChooser(mActivity, "image/*", 10000);
            }
        }));

        list.add(new ListMenuItem("文件", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                UIHelper.chooseFile(mActivity, FILE_CHOOSER_RESULT_CODE);
            }
        }));

        ListMenuDialog.showWithDismissListener(mActivity, "功能", list, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Timber.i("onDismiss >>> mDlgDismiss = %s", mDlgDismiss);

                // Dismissing without a choice cancels the pending request with null. The WebView
                // needs that answer before it will open another chooser.
                if (!mDlgDismiss) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            }
        });

    }

    /**
     * Opens the download screen for a file described by the page: name, URL, size, time and title.
     * No reply is sent.
     */
    private void doHandlePreviewWebFile(JSONObject dataObj, WVJBResponseCallback callback) {

        String fileName = JsonUtils.getString(dataObj, "fileName");
        String fileUrl  = JsonUtils.getString(dataObj, "fileUrl");
        String pageTitle = JsonUtils.getString(dataObj, "pageTitle");
        long fileSize   = JsonUtils.getLong(dataObj, "fileSize");
        long fileTime   = JsonUtils.getLong(dataObj, "fileTime");

        FileDownloadActivity.start(mActivity
                , FileInfoDef.newDef(fileName, fileUrl, fileSize, fileTime, pageTitle));
    }

    /**
     * Shows a menu of staff members with their question and answer counts and online flags.
     * Tapping an entry with a uid opens a one-to-one chat that carries the entry type, id and name
     * from the request. An empty or missing data array shows nothing.
     */
    private void doHandleCustomerService(JSONObject dataObj, final WVJBResponseCallback callback) {

        mRepCallback = callback;

        String title = JsonUtils.getString(dataObj, "title");

        final String enterId = JsonUtils.getString(dataObj, "enter_id");
        final String enterName = JsonUtils.getString(dataObj, "enter_name");
        final int enterType = JsonUtils.getInt(dataObj, "enter_type");

        JSONArray jsonArray = JsonUtils.getJSONArray(dataObj, "data");

        if (jsonArray != null && jsonArray.length() > 0) {

            List<SPCustomerMenuItem> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject item = JsonUtils.getJSONObjectAt(jsonArray, i);

                String name   = JsonUtils.getString(item, "name");
                int queCount  = JsonUtils.getInt(item, "QueCount");
                int ansCount  = JsonUtils.getInt(item, "AnsCount");
                int onlineInt = JsonUtils.getInt(item, "isOnline");
                final boolean isOnline = (onlineInt != 0);
                final String uid = JsonUtils.getString(item, "uid");

                Timber.i("handleSPCustomer >>> name = %s", name);

                list.add(new SPCustomerMenuItem(uid, name, queCount, ansCount, isOnline, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(uid)) {
                            O2OSessionActivity1.start(mActivity, uid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
                        }
                    }
                }));
            }

            SPCustomerMenu.show(mActivity, title, list);
        }
    }

    /**
     * Replies at once with the user's stored record as JSON, extended with the platform and client
     * versions and the entry org. With an OS release R and an app version V, platformversion is
     * "androidR" and clientversion is "wb_androidV". The enter_org fields are filled from mOrgId,
     * as set through setOrgId.
     */
    private void doHandleGetUserInfo(WVJBResponseCallback callback) {

        JSONObject jsonObject = UserInfoDef.objectToDef(UserInfoDef.getDbUserDef(mMyUid));

        try {
            String orgName   = OrgDataManager.getOrgName(mOrgId);
            String orgRemark = OrgDataManager.getUserNameInOrg(mMyUid, mOrgId);

            String version = AppVersion.getVersionName(mActivity);

            jsonObject.put("platformversion", "android" + Build.VERSION.RELEASE);
            jsonObject.put("clientversion", "wb_android" + version);
            jsonObject.put("enter_org_id", mOrgId);
            jsonObject.put("enter_org_name", orgName);
            jsonObject.put("enter_org_remark", orgRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callback != null) {
            Timber.i("doHandleGetUserInfo >>> jsonObj = %s", jsonObject);
            callback.callback(jsonObject);
        }
    }

    /**
     * Shows the comment input dialog and stores the callback in mRepCallback. Cancel replies with
     * isSure 0 and commentType text. Confirm replies with isSure 1, the text and the anonymous
     * check as 1 or 0. The image and file buttons instead record the check flag and upload_type,
     * then start a pick; onUploadResResult's last branch answers once that upload finishes.
     */
    private void doHandleVariableInputConfirm(JSONObject dataObj, WVJBResponseCallback callback) {

        mRepCallback = callback;

        String title = JsonUtils.getString(dataObj, "title");
        String contentText = JsonUtils.getString(dataObj, "content");
        String placeHolderText = JsonUtils.getString(dataObj, "placeholder");
        boolean autoHidden = JsonUtils.getBoolean(dataObj, "autohidden");
        int maxLine = JsonUtils.getInt(dataObj, "maxline");
        int maxLength = JsonUtils.getInt(dataObj, "maxlength");

        String uploadImgType = JsonUtils.getString(dataObj, "uploadImgType"); // 评论图片上传的参数类型
        boolean showImgUploadBtn = JsonUtils.getBoolean(dataObj, "showImgUploadBtn");

        String uploadFileType = JsonUtils.getString(dataObj, "uploadFileType"); // 评论文件上传的参数类型
        boolean showFileUploadBtn = JsonUtils.getBoolean(dataObj, "showFileUploadBtn");

        JSONObject anonymouDf = JsonUtils.getJSONObject(dataObj, "anonymousStatus"); // 是否匿名字段

        // Each anonymous flag is true only when its value is exactly 1.
        boolean isShow = (JsonUtils.getInt(anonymouDf, "isShow") == 1);
        boolean isChecked = (JsonUtils.getInt(anonymouDf, "isChecked") == 1);
        boolean isChange = (JsonUtils.getInt(anonymouDf, "isChange") == 1);

        // An existing mRepValues is reused rather than replaced, so values already stored stay
        // next to the upload types written here.
        if (mRepValues == null) {
            mRepValues = new ContentValues();
        }
        mRepValues.put("uploadImgType", uploadImgType);
        mRepValues.put("uploadFileType", uploadFileType);

        DialogUtils.showVariableInputDialog(mActivity, title, contentText, maxLine, "确认", "取消", placeHolderText, 0, maxLength, autoHidden, isShow, isChecked, isChange, showImgUploadBtn, showFileUploadBtn, new DialogUtils.VariableInputCallback() {
            @Override
            public void onCancel(View view) {

                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject().put("isSure", 0).put("commentType", "text"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClick(String contentText, boolean isChecked) {

                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject()
                            .put("isSure", 1)
                            .put("contentText", contentText)
                            .put("commentType", "text")
                            .put("isChecked", isChecked ? 1 : 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onImgClick(View view, String desc, boolean isChecked) {

                mRepValues.put("check", isChecked ? 1 : 0);
                mRepValues.put("upload_type", "img");

                startImgSelect(desc);
            }

            @Override
            public void onFileClick(View view, String desc, boolean isChecked) {
                mRepValues.put("check", isChecked ? 1 : 0);
                mRepValues.put("file_desc", desc);
                mRepValues.put("upload_type", "file");

                startFileSelect(desc);
            }
        });
    }

    /**
     * An empty URL answers mRepCallback at once with isSucc 0 and a message, without starting a
     * download.
     */
    private void doHandleSaveImage(String url) {

        if (TextUtils.isEmpty(url)) {
            downloadImgResult(0, "图片URL为空");
            return;
        }

        downloadBitmap(url);

    }

    /**
     * The network read runs on the background runner. Both the save and the reply are moved back
     * to the UI thread. If decodeStream returns null for data it cannot decode, savePhotoToSD
     * reports the failure.
     */
    private void downloadBitmap(String imgurl){
        BackgroundTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap objBitmap;
                    try (InputStream in = new URL(imgurl).openStream()) {
                        objBitmap = BitmapFactory.decodeStream(in);
                    }
                    mActivity.runOnUiThread(() -> savePhotoToSD(objBitmap));
                } catch (IOException e) {
                    mActivity.runOnUiThread(() -> downloadImgResult(0, "图片下载失败"));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the bitmap to a new image file and broadcasts a media scan for it, so the gallery
     * lists the file. A null bitmap replies with isSucc 0.
     */
    private void savePhotoToSD(final Bitmap bitmap) {
        if (bitmap == null) {
            downloadImgResult(0, "图片下载失败");
            return;
        }

        Timber.i("savePhotoToSD: >>>");

        final File file = FileUtils3.createImageFile();

        if (file != null) {
            ImageCompressor.saveBitmap(bitmap, file);

            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

        downloadImgResult(1, "");
    }

    /**
     * Reply shape for handleSaveImage: isSucc is 1 or 0 and errMsg is the reason, empty on
     * success.
     */
    private void downloadImgResult(int result, String errMsg) {
        try {
            if (mRepCallback != null) {
                mRepCallback.callback(new JSONObject().put("isSucc", result).put("errMsg", errMsg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compresses the picked image, then uploads it as base64 with type 1. The type tag comes from
     * the input dialog's uploadImgType and defaults to noticeCommentsFile. The outcome arrives
     * later as a WB_UPLOAD_RES_API event in onEvent, not through this callback.
     */
    private void compressToUploadResApi(final String path) {

        ImageCompressor.compress(mActivity, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }

                String reqId      = UUID.randomUUID().toString();
                String uploadType = ContentValuesUtils.getString(mRepValues, "uploadImgType");
                uploadType        = TextUtils.isEmpty(uploadType) ? "noticeCommentsFile" : uploadType;
                String fileName   = file.getName();
                String data64     = FileUtils2.toBase64(file);
                String uploadPath = path;
                String base       = "";
                OrgDataManager.uploadRes(mMyUid, reqId, 1, uploadType, fileName, data64, uploadPath, base, null);
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * First stage of the deduct confirm. It stores the callback and the request in a fresh
     * mRepValues, then asks for the account that matches wallet_type: 1 for the user, 2 for an
     * org, 3 for a group. The dialog itself is shown by the no-argument overload when onEvent gets
     * the matching account event with code 200. For example, wallet_type 3 asks for the group
     * account and waits for WB_GROUP_ACCOUNT_INFO.
     */
    private void onHandleDeductConfirm(final JSONObject dataObj, final WVJBResponseCallback callback) {
        mRepCallback = callback;

        int walletType = JsonUtils.getInt(dataObj, "wallet_type");
        String optId = JsonUtils.getString(dataObj, "opt_id");
        String title = JsonUtils.getString(dataObj, "title");
        String content = JsonUtils.getString(dataObj, "content");

        mRepValues = new ContentValues();
        mRepValues.put("wallet_type", walletType);
        mRepValues.put("opt_id", optId);
        mRepValues.put("title", title);
        mRepValues.put("content", content);

        if (walletType == 1) {
            // 用户
            AccountDataLoader.getUserAccountInfo(this.mMyUid, optId);
        } else if (walletType == 2) {
            // 单位
            AccountDataLoader.getOrgAccountInfo(this.mMyUid, optId, this.mActivity.getClass().getSimpleName());
        } else if (walletType == 3) {
            // 群组
            AccountDataLoader.getGroupAccountInfo(this.mMyUid, optId);
        }

    }

    /**
     * The value is returned to the page by handlerGetCreateShareMediaPosition.
     */
    public void setFromEntry(String entry) {

        Timber.i("setFromEntry >>> fromEntry = %s", entry);

        mFromEntry = entry;
    }

    /**
     * Used by doHandleGetUserInfo. It should be set before the page asks for user info, or the
     * enter_org fields will use the empty default.
     */
    public void setOrgId(String orgId) {

        Timber.i("setOrgId >>> orgId = %s", orgId);

        mOrgId = orgId;
    }

    /**
     * 方法名: loadUrl
     * 传入参数: httpUrl
     * 功能描述:  加载URL
     */
    public void loadUrl(String httpUrl) {
        // Delegates with no extra headers. An empty URL, or a WebView already destroyed, only
        // shows the load-failure toast.
        mHttpUrl = httpUrl;

        if (!TextUtils.isEmpty(mHttpUrl) && mWebView != null) {
            Timber.i("loadUrl >>> ");
            loadUrl(mHttpUrl, null);
        } else {
            loadWebError();
        }
    }

    /**
     * The header map is stored and reused by shouldOverrideUrlLoading for later navigations inside
     * the page. WebViewUtil adds its own headers for this URL before the load.
     */
    public void loadUrl(String httpUrl, Map<String, String> additionalHttpHeaders) {

        mHttpUrl = httpUrl;

        mHttpHeaders = additionalHttpHeaders;

        WebViewUtil.additionalHttpHeaders(mActivity, mHttpUrl, mHttpHeaders);
        WebViewUtil.printHeaders(mHttpHeaders);

        if (!TextUtils.isEmpty(mHttpUrl) && mWebView != null) {
            Timber.i("loadUrl >>> ");
            mWebView.loadUrl(mHttpUrl, mHttpHeaders);
        } else {
            loadWebError();
        }
    }

    private void loadWebError() {
        ToastUtils.show(mActivity, "网页地址错误， 加载失败");
    }

    /**
     * 方法名: callHandler
     * 传入参数: handlerName
     * 功能描述:  调用 JS 处理函数
     */
    public void callHandler(String handlerName) {
        callHandler(handlerName, null);
    }

    /**
     * "handleBackPressed" is caught here and runs the native back logic instead of being sent to
     * the page. Every other name is passed to the page's handler of that name.
     */
    public void callHandler(String handlerName, Object data) {

        Timber.i("callHandler >>> handlerName = " + handlerName);

        if (TextUtils.equals("handleBackPressed", handlerName)) {
            onBackPressed();
        } else {
            if (mWebViewClient != null) {
                mWebViewClient.callHandler(handlerName, data);
            }
        }
    }

    /**
     * Lets the host add or replace a bridge handler after construction. A name already registered
     * here is overwritten in the client's registry.
     */
    public void registerHandler(String handlerName, WebViewJSClient.WVJBHandler handler) {
        if (mWebViewClient != null) {
            mWebViewClient.registerHandler(handlerName, handler);
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 方法名: 销毁
     * 传入参数: 无
     * 功能描述:  销毁
     * 返回类型: void
     */
    public void destroy() {
        // Children are removed before destroy, and any error from destroy is swallowed. Afterwards
        // mWebView is null, so loadUrl shows its failure toast and the lifecycle methods do
        // nothing.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ignored) {
            }
            mWebView = null;
        }
    }

    /**
     * When the page's bridge has answered, the page decides what back means through its
     * handleBackPressed handler. Otherwise the view steps back in its history, and the activity
     * finishes when there is no history left.
     */
    public void onBackPressed() {

        Timber.i("onBackPressed >>> mPingJS = %s", mPingJS);

        if (mPingJS) {
            mWebViewClient.callHandler("handleBackPressed");
        } else {

            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mActivity.finishWebActivity();
            }
        }
    }

    /**
     * Handles three kinds of event. Upload results close the progress dialog and go to
     * onUploadResResult. Account info events may complete a pending deduct confirm. A payment
     * notification passes the order JSON to the page's handleNotifyPayResult handler. A failed
     * upload, with any code other than 200, shows an error and sends no reply.
     */
    public void onEvent(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            hideWaittingDialog();

            if (event.getCode() != 200) {
                ToastUtils.showError(mActivity, event.getTag(), "");
                return;
            }

            if (event.getData() != null) {
                JSONObject jsonObject = (JSONObject) event.getData();
                onUploadResResult(jsonObject);
            }
        } else if (WBEventBus.WBEventOption.WB_ORG_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_USER_ACCOUNT_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_GROUP_ACCOUNT_INFO == event.getEventOption()) {

            if (event.getCode() == 200) {

                // Events tagged with SmsDeductWidget.REQUEST_TAG belong to the SMS widget's own
                // account lookup and are skipped. wallet_type in mRepValues marks a deduct confirm
                // still waiting for its dialog.
                if (!TextUtils.equals(SmsDeductWidget.REQUEST_TAG, event.getText())
                        && mRepValues != null && mRepValues.containsKey("wallet_type")) {

                    onHandleDeductConfirm();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_ACCOUNT_INFO_NOTIFY == event.getEventOption()) {

            if (event.getCode() == 200 && event.getData() != null) {

                if (event.getData() instanceof TradeListDef) {

                    TradeListDef tradeListDef = (TradeListDef) event.getData();

                    // Only TradeListDef payloads with a non-empty order string reach the page.
                    if (tradeListDef != null && !TextUtils.isEmpty(tradeListDef.getOrderJsonStr())) {
                        JSONObject dataObj = JsonUtils.parseJSONObject(tradeListDef.getOrderJsonStr());

                        callHandler("handleNotifyPayResult", dataObj);
                    }
                }
            }
        }
    }

    private void hideWaittingDialog() {
        if (mWaittingDialog != null) {
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    private LoadingDialog mWaittingDialog;
    /**
     * A single dialog instance is reused until hideWaittingDialog drops it, so the message applies
     * only when a new dialog is created.
     */
    private void showWaittingDialog(String message) {
        if (mWaittingDialog == null) {
            mWaittingDialog = new LoadingDialog(mActivity, message);
        }

        mWaittingDialog.show();
    }
    private void setHeaderTitle(String headerTitle) {
        if (mWebWidgetCallback != null) {
            mWebWidgetCallback.onHandleHeaderTitle(headerTitle);
        }
    }

    private void setWebpageTitle(String title) {

        Timber.i("setWebpageTitle >>> title = %s", title);

        setHeaderTitle(title);
    }

    /**
     * Only the title field is used, and it is passed to the host. No reply is sent.
     */
    private void onHandleSetHeaderText(final Object objReq, final WVJBResponseCallback callback) {
        JSONObject dataObj = (JSONObject) objReq;
        if (dataObj != null) {
            setHeaderTitle(JsonUtils.getString((JSONObject) objReq, "title"));
        }
    }

    /**
     * Opens the member payment screen with a default title when none is given. The callback is
     * kept in mRepCallback for a later activity result.
     */
    private void onHandleGotoChargeMember(JSONObject dataObj, WVJBResponseCallback callback) {
        mRepCallback = callback;

        String title = JsonUtils.getString(dataObj, "title");
        String product = JsonUtils.getString(dataObj, "product");

        title = TextUtils.isEmpty(title) ? "会员购买" : title;

        WalletPaymentActivity.startPayment(mActivity, title, product);
    }

    /**
     * Opens the icon picker with the page's default icon and current key. Request code 39 in
     * onActivityResult answers with selectedIcon.
     */
    private void onHandleChooseAnchorPointIcon(JSONObject dataObj, WVJBResponseCallback callback) {
        mRepCallback = callback;

        String selectedAnchorKey = JsonUtils.getString(dataObj, "selectedAnchorKey");
        String defaultAnchor = JsonUtils.getString(dataObj, "defaultAnchor");

        ResDataICONIOSGetMapIcon defaultAnchorDef = CollectMsgParser.parseMapIcon(defaultAnchor);

        SelectMapIconTypeActivity.start(mActivity, defaultAnchorDef, selectedAnchorKey);
    }

    /**
     * Opens a multi-select of org members with the page's choose_uids preselected. Request code
     * 259 in onActivityResult turns a returned user_list into choose_info, a list of uid and
     * display_name pairs.
     */
    private void onHandleChooseCustomerServices(JSONObject dataObj, WVJBResponseCallback callback) {

        mRepCallback = callback;

        String orgId = JsonUtils.getString(dataObj, "org_id");

        String[] uids = JsonUtils.getStringArray(dataObj, "choose_uids");

        ArrayList<String> uidList = new ArrayList<>();

        if (uids != null && uids.length > 0) {

            for (String s : uids) {
                uidList.add(s);
            }
        }

        UIHelper.startMultSelectOrgMember(mActivity, "选择工作人员", orgId, uidList);
    }

    /**
     * Opens the location picker with the page's current position and anchor icon. addressCanEmpty
     * is true for any non-zero value. Request code 30 in onActivityResult answers with a pos
     * object, or with pos set to null when city and address all come back empty.
     */
    private void onHandleGetPosInfo(JSONObject dataObj, WVJBResponseCallback callback) {

        mRepCallback = callback;

        boolean addressCanEmpty = (JsonUtils.getInt(dataObj, "addressCanEmpty") != 0);
        String addressNoEmptyPromptText = JsonUtils.getString(dataObj, "addressNoEmptyPromptText");

        String posString = JsonUtils.getString(dataObj, "pos");
        Pos pos = CollectMsgParser.parsePos(posString);

        String anchorInfo = JsonUtils.getString(dataObj, "anchorInfo");
        ResDataICONIOSGetMapIcon anchor = CollectMsgParser.parseMapIcon(anchorInfo);

        ShareLocationActivity.start8(mActivity, mActivityName, "", "", addressCanEmpty, addressNoEmptyPromptText, pos, anchor);
    }

    /**
     * Unlike the variable input dialog, the callback is captured by the two listeners and not
     * stored. Several of these dialogs can therefore be open at once and each answers its own
     * call: confirm with isSure 1 and the text, cancel with isSure 0.
     */
    private void onHandleInputConfirm(JSONObject dataObj, WVJBResponseCallback callback) {

        String title = JsonUtils.getString(dataObj, "title");
        String contentText = JsonUtils.getString(dataObj, "content");
        String placeHolderText = JsonUtils.getString(dataObj, "placeholder");
        boolean autoHidden = JsonUtils.getBoolean(dataObj, "autohidden");
        int maxLength = JsonUtils.getInt(dataObj, "maxlength");

        DialogUtils.showInputDialog(mActivity, title, contentText, 1, "确认", "取消", placeHolderText, 0, maxLength, autoHidden, new DialogUtils.InputCallback() {
            @Override
            public void onClick(String text) {
                if (callback != null) {
                    try {
                        callback.callback(new JSONObject().put("isSure", 1).put("contentText", text));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    try {
                        callback.callback(new JSONObject().put("isSure", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Map navigation is left to the host screen, which gets the service point name and id,
     * map_type and act_id.
     */
    private void onHandleGotoMap(final JSONObject dataObj, WVJBResponseCallback callback) {

        String spName = JsonUtils.getString(dataObj, "title");
        String spId = JsonUtils.getString(dataObj, "spid");
        int sourceType = JsonUtils.getInt(dataObj, "map_type");
        String key = JsonUtils.getString(dataObj, "act_id");
        if (mWebWidgetCallback != null) {
            mWebWidgetCallback.onHandleGotoMap(spName, spId, sourceType, key);
        }
    }

    /**
     * Builds a Pos from the request with gps ordered latitude then longitude, and opens the locate
     * screen with the parsed anchor icon. No reply is sent.
     */
    private void onHandleGotoMapWithPosInfo(JSONObject dataObj, WVJBResponseCallback callback) {

        String title = JsonUtils.getString(dataObj, "title");
        String addressTitle = JsonUtils.getString(dataObj, "address_title");
        String address = JsonUtils.getString(dataObj, "address");

        double lat = JsonUtils.getDouble(dataObj, "lat");
        double lng = JsonUtils.getDouble(dataObj, "lng");

        String ancorStr = JsonUtils.getString(dataObj, "anchorInfo");
        ResDataICONIOSGetMapIcon icon = CollectMsgParser.parseMapIcon(ancorStr);

        Pos pos = new Pos();
        pos.setAddress(address);
        pos.setAddressTitle(addressTitle);
        List<Double> gpsList = new ArrayList<>();
        gpsList.add(lat);
        gpsList.add(lng);
        pos.setGps(gpsList);

        MapServicePointLocateActivity.startLocate(mActivity, pos, title, icon);

    }

    private void onHandleOpenUrlDetail(JSONObject dataObj, WVJBResponseCallback callback) {

        String detailString = JsonUtils.getString(dataObj, "url_detail");

        UrlDetail urlDetail = CollectMsgParser.parseUrlDetail(detailString);

        UIHelper.openUrlDetail(mActivity, urlDetail, null);
    }

    /**
     * Stores the callback in its own slot and opens the scanner under request code 61. Only desc
     * is passed to the scanner.
     */
    private void onHandleScanQR(final JSONObject dataObj, final WVJBResponseCallback callback) {

        mQRCallback = callback;

        String title = JsonUtils.getString(dataObj, "title");
        String desc  = JsonUtils.getString(dataObj, "desc");

        CaptureActivity.start(mActivity, 61, false, desc, "");
    }

    /**
     * Rejects an empty number and the placeholder text 暂无 with a toast. The call is placed only
     * after call permission is granted.
     */
    private void onHandleCallWithNumber(final JSONObject dataObj, final WVJBResponseCallback callback) {

        final String phone = JsonUtils.getString(dataObj, "phone");

        if (TextUtils.isEmpty(phone) || TextUtils.equals("暂无", phone)) {
            ToastUtils.show(mActivity, "电话号码错误");
            return;
        }

        PermissionUtils.request(Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                UIHelper.callPhone(mActivity, phone);
            }
        });

    }

    /**
     * The key createTopicActivityComplete also closes TopicDetailActivity through the activity
     * stack. Every key, including that one, is then posted on the event bus so other screens can
     * react.
     */
    private void onHandlePopPageWithIdentify(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String identifier = JsonUtils.getString(dataObj, "key");

        if (TextUtils.equals(identifier, "createTopicActivityComplete")) {

            ActivityStack.getInstance().finishActivity(TopicDetailActivity.class, false, true);
        }

        WBEventBus.post(WBEventBus.WBEventOption.WB_HANDLE_POP_PAGE_WITH_IDENTIFY, identifier);
    }

    /**
     * The whole request object is passed to the host, which builds the right menu from it.
     */
    private void onHandleSetMenu(final JSONObject dataObj, final WVJBResponseCallback callback) {
        if (mWebWidgetCallback != null) {
            mWebWidgetCallback.onHandleSetRightMenu(dataObj);
        }
    }

    private void onHandleGoBack(final JSONObject dataObj, final WVJBResponseCallback callback) {
        if (mActivity != null) {
            mActivity.finishWebActivity();
        }
    }

    /**
     * An empty text is ignored, and nothing is copied.
     */
    private void onHandleCopyText(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String text = JsonUtils.getString(dataObj, "text");

        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardUtils.copy(mActivity, text);
    }

    private void onHandleShowToast(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String text = JsonUtils.getString(dataObj, "text");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ToastUtils.show(mActivity, text);
    }

    /**
     * Missing button texts default to 确定 for the left and 取消 for the right. The left button
     * answers isSure 1 and the right answers isSure 0. isModalMode is passed inverted to both of
     * the dialog's boolean flags.
     */
    private void onHandleConfirm(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String title = JsonUtils.getString(dataObj, "title");
        String text  = JsonUtils.getString(dataObj, "text");
        String lbText = JsonUtils.getString(dataObj, "leftBtnText");
        String rbText = JsonUtils.getString(dataObj, "rightBtnText");
        boolean isModalMode = JsonUtils.getBoolean(dataObj, "isModalMode");

        lbText = (TextUtils.isEmpty(lbText) ? "确定" : lbText);
        rbText = (TextUtils.isEmpty(rbText) ? "取消" : rbText);

        DialogUtils.showConfirmDialog(mActivity, title, text, lbText, rbText, !isModalMode, !isModalMode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    try {
                        callback.callback(new JSONObject().put("isSure", 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    try {
                        callback.callback(new JSONObject().put("isSure", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same reply rules as onHandleConfirm, with a description line. The inverted isModalMode is
     * passed to the single flag this dialog takes.
     */
    private void onHandleDividerConfirm(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String topTitle = JsonUtils.getString(dataObj, "title");
        String text  = JsonUtils.getString(dataObj, "text");
        String desc  = JsonUtils.getString(dataObj, "desc");
        String lbText = JsonUtils.getString(dataObj, "leftBtnText");
        String rbText = JsonUtils.getString(dataObj, "rightBtnText");
        boolean isModalMode = JsonUtils.getBoolean(dataObj, "isModalMode");

        lbText = (TextUtils.isEmpty(lbText) ? "确定" : lbText);
        rbText = (TextUtils.isEmpty(rbText) ? "取消" : rbText);

        DialogUtils.showDividerConfirmDialog(mActivity
                , topTitle
                , text, desc
                , !isModalMode
                , lbText, rbText
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            try {
                                callback.callback(new JSONObject().put("isSure", 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            try {
                                callback.callback(new JSONObject().put("isSure", 0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Opens the share screen with the page's base64 image, description and link. No reply is sent.
     */
    private void onHandleShareQR(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String base64String = JsonUtils.getString(dataObj, "base64String");
        String desc = JsonUtils.getString(dataObj, "desc");
        String link = JsonUtils.getString(dataObj, "link");

        ShareMainActivity.startLinkShare(mActivity, base64String, desc, link);
    }

    /**
     * Builds a list menu from the page's menu array. Tapping an item calls back into the page
     * handler named by its func, passing its params string parsed as JSON. A missing or empty menu
     * shows nothing.
     */
    private void onHandleAlertChoosen(JSONObject dataObj, WVJBResponseCallback callback) {

        String title = JsonUtils.getString(dataObj, "title");
        JSONArray jsonArray = JsonUtils.getJSONArray(dataObj, "menu");

        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        List<ListMenuItem> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = JsonUtils.getJSONObjectAt(jsonArray, i);

            final String itemName = JsonUtils.getString(item, "name");
            final String itemDesc = JsonUtils.getString(item, "desc");
            final String descColor = JsonUtils.getString(item, "descColor");
            final String func     = JsonUtils.getString(item, "func");
            final String params   = JsonUtils.getString(item, "params");

            items.add(ListMenuItem.newItem(itemName, itemDesc, descColor, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    mWebViewClient.callHandler(func, JsonUtils.parseJSONObject(params));
                }
            }));
        }

        if (items.size() > 0) {
            ListMenuDialog.show(mActivity, title, items);
        }
    }

    /**
     * Shows the text as HTML only when both the title and the text are non-empty. Tapping OK
     * answers with an empty object.
     */
    private void onHandleAlert(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String title = JsonUtils.getString(dataObj, "title");
        String text  = JsonUtils.getString(dataObj, "text");

        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title)) {

            DialogUtils.showHtmlAlertDialog(mActivity, title, Html.fromHtml(text), "确定", false, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.callback(new JSONObject());
                    }
                }
            });
        }
    }

    /**
     * An empty url shows a load-failure toast instead of opening the browser.
     */
    private void onHandleOpenExplorer(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String httpUrl = JsonUtils.getString(dataObj, "url");

        if (TextUtils.isEmpty(httpUrl)) {
            ToastUtils.show(mActivity, "网页加载失败");
            return;
        }

        UIHelper.openUrlInBrowser(mActivity, httpUrl);
    }

    /**
     * Shares a web page with the given title, content, image and link. The media type is passed as
     * empty.
     */
    private void onHandleShareWebUrl(final JSONObject dataObj, final WVJBResponseCallback callback) {
        Timber.i("handleShareWebUrl >>> ");

        String mediaType = "";
        String title = JsonUtils.getString(dataObj, "title");
        String content = JsonUtils.getString(dataObj, "content");
        String imgUrl = JsonUtils.getString(dataObj, "image_url");
        String link = JsonUtils.getString(dataObj, "link");

        ShareMainActivity.startWebpageShare(mActivity, mediaType, title, content, imgUrl, "", link);
    }

    private void onHandleGotoVideoLive(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String noticeId = JsonUtils.getString(dataObj, "notice_id");
        String orgId = JsonUtils.getString(dataObj, "org_id");

        VideoPlayingActivity.startPlaying(mActivity, "", noticeId);
    }

    private void onHandleEnterAnnouncementExport(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String shareTitle = JsonUtils.getString(dataObj, "share_title");
        String url = JsonUtils.getString(dataObj, "export_url");

        NoticeExportDataActivity1.startExportUrl(mActivity, url);
    }

    /**
     * Maps wallet_type to an account type the same way the deduct confirm does: 1 user, 2 org, 3
     * group. Any other value keeps 0. It then opens the wallet charge screen.
     */
    private void onHandleEnterCharge(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String optId = JsonUtils.getString(dataObj, "opt_id");
        int walletType = JsonUtils.getInt(dataObj, "wallet_type");

        int payType = 0;

        if (walletType == 1) {
            payType = AccountInfoDef.AccountType.USER.ordinal();
        } else if (walletType == 2){
            payType = AccountInfoDef.AccountType.ORG.ordinal();
        } else if (walletType == 3) {
            payType = AccountInfoDef.AccountType.GROUP.ordinal();
        }

        UIHelper.startWalletCharge(mActivity, optId, payType);
    }

    /**
     * Also used for handlerWatchReplayShow, so live and replay both open through
     * LiveShowLauncher.watch with video_id.
     */
    private void onHandlerWatchLiveShow(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String value = JsonUtils.getString(dataObj, "video_id");
        LiveShowLauncher.watch(mActivity, value);
    }

    private void onHandlehandlerGetGPSrCreateLiveShow(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String id = JsonUtils.getString(dataObj, "video_id");
        LivePusheActivity.start(mActivity, id);
    }

    private void onHandlegotoCreateLiveMultipleShow(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String title = JsonUtils.getString(dataObj, "title");
        String chatId = JsonUtils.getString(dataObj, "video_id");
        AliRtcChatBgActivity.launchChatBg(mActivity, chatId, title);

    }

    /**
     * Wraps the service point in a card message and opens contact selection to forward it as a
     * one-to-one card.
     */
    private void onHandleSendServicePointToContact(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String pointId = JsonUtils.getString(dataObj, "service_point_id");
        String typeDesc = JsonUtils.getString(dataObj, "type_desc");

        CardMsgDef cardMsgDef = CardMsgDef.newDef(pointId, "ServicePoint", typeDesc);
        SelectContactActivity.startForwardCard(mActivity, ListenerServerNotify.MessageType.MSG_SEND_O2O_CARD.getValue(), cardMsgDef);
    }

    private void onHandlerSendShareMediaToContact(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String shareMediaId = JsonUtils.getString(dataObj, "share_media_id");
        String title = JsonUtils.getString(dataObj, "title");
        String topPicUrl = JsonUtils.getString(dataObj, "top_pic_url");
        String typeDesc = JsonUtils.getString(dataObj, "type_desc");

        ShareMediaMsgDef smd = new ShareMediaMsgDef();
        smd.setId(shareMediaId);
        smd.setTitle(title);
        smd.setTopPicUrl(topPicUrl);
        smd.setTypeDesc(typeDesc);

        SelectContactActivity.startForwardShareMedia(mActivity, ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue(), smd);
    }

    /**
     * Opens the service point activity detail for the given point and activity ids.
     */
    private void onHandleToMapActDetail(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String spId = JsonUtils.getString(dataObj, "sp_id");
        String actId = JsonUtils.getString(dataObj, "act_id");

        MapServicePointActActivity.startForResult(mActivity, spId, actId, "");

    }

    private void onHandleRemoveCreatePage(final JSONObject dataObj, final WVJBResponseCallback callback) {
        WBEventBus.post(WBEventBus.WBEventOption.WB_HANDLE_REMOVE_CREATE_PAGE);
    }

    /**
     * Parses url_detail into a URL and then expands it into a full http URL for the current user.
     * The reply is {"url": ...}.
     */
    private void onHandleAnalysisUrl(final JSONObject dataObj, final WVJBResponseCallback callback) {

        String urlDetail = JsonUtils.getString(dataObj, "url_detail");
        UrlDetail urlDetailDef = CollectMsgParser.parseUrlDetail(urlDetail);

        String url = UrlDetailBuilder.buildUrl(urlDetailDef);

        String replaceUrl = UrlDetailBuilder.buildHttpUrl(mActivity, mMyUid, url, null, null);

        Timber.i("handleAnalysisUrl >>> replaceUrl = %s", replaceUrl);

        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject().put("url", replaceUrl);
                callback.callback(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void onHandleGetUserInfo(final JSONObject dataObj, final WVJBResponseCallback callback) {
        doHandleGetUserInfo(callback);
    }

    private void onHandleAlter(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String title = JsonUtils.getString(dataObj, "title");
        String text  = JsonUtils.getString(dataObj, "text");

        DialogUtils.showAlertDialog(mActivity, title, text, null);

    }

    private void onHandleGotoO2OChat(final JSONObject dataObj, final WVJBResponseCallback callback) {
        String uid = JsonUtils.getString(dataObj, "opt_uid");
        int enterType = JsonUtils.getInt(dataObj, "enter_type");
        String enterId = JsonUtils.getString(dataObj, "enter_id");

        String name = JsonUtils.getString(dataObj, "enter_name");

        Timber.i("handleGotoO2OChat >> enter_name =%s", name);

        if (!TextUtils.isEmpty(uid)) {
            O2OSessionActivity1.start(mActivity, uid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, name, "");
        }
    }

    /**
     * Shows the notify confirm dialog. A non-zero text_aditable makes the text editable.
     * Confirming answers with the final content, is_notify_all and isSure 1.
     */
    private void onHandleSendNotifyConfirm(final JSONObject dataObj, final WVJBResponseCallback callback) {

        int notifyType = JsonUtils.getInt(dataObj, "notify_type");
        String title = JsonUtils.getString(dataObj, "title");
        String subTitle = JsonUtils.getString(dataObj, "sub_title");
        String content = JsonUtils.getString(dataObj, "pre_content");
        boolean isEditable = (JsonUtils.getInt(dataObj, "text_aditable") != 0);

        DialogUtils.showNotifyConfirmDialog(mActivity, title, subTitle, notifyType, content, isEditable, new DialogUtils.NotifyConfirmCallback() {
            @Override
            public void onCallback(String content, int notifyAll) {
                if (callback != null) {
                    try {
                        callback.callback(new JSONObject().put("is_notify_all", notifyAll).put("content", content).put("isSure", 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * The description typed in the input dialog is carried into the upload screen, which returns
     * under request code 12293.
     */
    private void startUploadFileActivity(String filePath) {

        Timber.i("startUploadFileActivity >>> ");

        String fileDesc = ContentValuesUtils.getString(mRepValues, "file_desc");

        UIHelper.startUploadFileActivity(mActivity, filePath, fileDesc);
    }

    /**
     * Checks network first, because the picked file is uploaded straight away. A missing
     * connection only shows a toast, and the pending callback keeps waiting.
     */
    private void startFileSelect(String desc) {
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastUtils.show(mActivity, "请检查您的网络连接");
            return;
        }

        UIHelper.chooseFile(mActivity, 1003);
    }

    private void startImgSelect(String desc) {
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastUtils.show(mActivity, "请检查您的网络连接");
            return;
        }

        UIHelper.pickImageWithCaption(mActivity, true, desc);
    }

    /**
     * The camera writes to a content Uri from FileUtils2, granted with read and write flags, while
     * mCameraPhotoPath keeps the matching file Uri string for the result. If no camera app exists
     * or no file can be made, nothing starts and the WebView callback stays pending.
     */
    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileUtils3.createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                mCameraPhotoPath = Uri.fromFile(photoFile).toString();
                Uri fileUri =FileUtils2.getUriForFile(mActivity, photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                mActivity.startActivityForResult(Intent.createChooser(takePictureIntent, ""), FILE_CHOOSER_RESULT_CODE);
            }
        }
    }

    /**
     * Any earlier client is stopped first, so only one fix is pending. The first fix is sent to
     * the key handlerGetGPS with latitude, longitude, city code, city and address, and the client
     * is then stopped, so the page gets exactly one reply.
     */
    private void startLocation() {

        Timber.d("startLocation >>> ");

        stopLocation();

        mWBLocationClient = new LocationHelper(mActivity, (lat, lng, cityCode, city, address) -> {
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("latitude", lat);
                resultObj.put("longitude", lng);
                resultObj.put("cityCode", cityCode);
                resultObj.put("city", city);
                resultObj.put("address", address);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Timber.d("onHandlGetGps >>> resultObj = %s", resultObj);

            postRepCallbackByKey("handlerGetGPS", resultObj);

            stopLocation();
        });
    }

    private void stopLocation() {
        if (mWBLocationClient != null) {
            mWBLocationClient.stop();
            mWBLocationClient = null;
        }
    }

    /**
     * Dispatches results by the request codes the starters use: 61 QR scan, 10000 file chooser, 30
     * location, 259 member select, 28 and 29 plain completion, 39 icon, 1003 system file, 12293
     * upload screen, 12 org select, 27 image crop pick.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Timber.i("onActivityResult >>> requestCode = %s, resultCode = %s", requestCode, resultCode);

        if (requestCode == 61) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String qrString = data.getStringExtra("output");

                    Timber.i("onActivityResult >>> content = %s", qrString);

                    if (!TextUtils.isEmpty(qrString)) {
                        if (mQRCallback != null) {
                            try {
                                mQRCallback.callback(new JSONObject().put("QRString", qrString));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) { // 处理选择图片
            // No pending WebView request means the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // Camera results usually come back with no Intent, so the saved camera path is the
            // default and picker results replace it with their data Uri.
            Uri result = Uri.parse(mCameraPhotoPath);
            if (data != null) {
                result = data.getData();
            } else {
                // A synthetic Intent carries the camera Uri as data, so onActivityResultAboveL
                // builds the same one-element array it builds for a picker.
                data = new Intent();
                data.setData(result);
            }

            Timber.i("onActivityResult >>> result = %s", result);

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (null != uploadMessage) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 30) {
            if (data != null) {
                String city_name = data.getStringExtra("location_city_name");
                String city_id = data.getStringExtra("location_city_id");
                String addr = data.getStringExtra("location_address");
                String addrTitle= data.getStringExtra("address_title");
                double lat  = data.getDoubleExtra("location_lat", 0);
                double lng  = data.getDoubleExtra("location_lng", 0);
                JSONObject object = new JSONObject();
                try {
                    // When city name, city id and address are all empty, the page gets pos set to
                    // null and the method returns.
                    if (TextUtils.isEmpty(city_name) && TextUtils.isEmpty(city_id) && TextUtils.isEmpty(addr)) {
                        if (mRepCallback != null) {
                            mRepCallback.callback(new JSONObject().put("pos", null));
                        }
                        return;
                    }

                    object.put("city_id", city_id);
                    object.put("city_name", city_name);
                    object.put("address", addr);
                    object.put("address_title", addrTitle);
                    List<Double> posList = new ArrayList<>();
                    posList.add(lat);
                    posList.add(lng);
                    object.put("gps", new JSONArray(posList));

                    Timber.i("loc result json = %s", object);

                    if (mRepCallback != null) {
                        mRepCallback.callback(new JSONObject().put("pos", object));
                    }

                    mRepCallback = null;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 259) {
            Timber.i("REQUEST_MULT_SELECT >>> ");

            if (data != null) {
                try {

                    JSONObject jsonObject = new JSONObject();
                    JSONArray  jsonArray = new JSONArray();
                    // Each entry in the returned ContentValues maps a uid to a display name, and
                    // becomes one object in choose_info.
                    ContentValues values = data.getParcelableExtra("user_list");

                    Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();

                    while (it.hasNext()) {
                        JSONObject userObj = new JSONObject();

                        Map.Entry<String, Object> entry = it.next();
                        String key = entry.getKey();
                        String value = (String) entry.getValue();

                        userObj.put("uid", key);
                        userObj.put("display_name", value);
                        jsonArray.put(userObj);

                    }

                    jsonObject.put("choose_info", jsonArray);

                    if (mRepCallback != null) {
                        Timber.i("choose_info >>> %s", jsonObject);
                        mRepCallback.callback(jsonObject);
                    }
                    mRepCallback = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Timber.i("data is null");
            }

        } else if (requestCode == 28
                || requestCode == 29){
            Timber.i("do mRepCallback");
            if (mRepCallback != null) {
                mRepCallback.callback(null);
            }
            mRepCallback = null;
        } else if (requestCode == 39) {

            if (data != null) {

                // The chosen icon is returned as a serialized object under this extra key, then
                // converted back to JSON for the page.
                ResDataICONIOSGetMapIcon anchorInfo = (ResDataICONIOSGetMapIcon) data.getSerializableExtra("weibang.intent.action.ContentValues");

                if (anchorInfo != null) {
                    try {

                        if (mRepCallback != null) {
                            mRepCallback.callback(new JSONObject().put("selectedIcon", CollectMsgParser.mapIconToJson(anchorInfo)));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mRepCallback = null;
            }
        } else if (requestCode == 1003) {

            if (data != null) {
                onSystemFileSelectResult(data.getData());
            }
        } else if (requestCode == 12293) {

            // A null Intent is passed on too; onWbFileSelectResult checks for it.
            onWbFileSelectResult(data);
        } else if (requestCode == 12) {

            onActivityResultBySelectOrgByNoticeSendto(data);

        } else if (requestCode == 27) {

            List<ContentValues> imgList = MatisseResultParser.parseResult(data);
            onImgSelectResult(imgList);
        }
    }

    /**
     * Shows the progress dialog, then reads the file's size, name and base64 data on a new thread
     * and uploads with type 1. The type tag comes from uploadFileType and defaults to
     * noticeCommentsFile. The name and size are written into mRepValues so onUploadResResult can
     * put them in the file reply. The dialog is closed by the upload event in onEvent.
     */
    private void uploadNoZipApi(String reqId, String filePath, String base) {

        Timber.i("uploadNoZipApi >>> path = %s", filePath);

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        showWaittingDialog("正在上传文件");

        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = FileUtils2.getFileInfo(filePath);
                int fileSize   = ContentValuesUtils.getInt(values, "file_size");
                String fileName = ContentValuesUtils.getString(values, "file_name");
                String base64   = ContentValuesUtils.getString(values, "data64");

                if (mRepValues != null) {
                    mRepValues.put("file_name", fileName);
                    mRepValues.put("file_size", fileSize);
                }

                String uploadType = ContentValuesUtils.getString(mRepValues, "uploadFileType");
                uploadType        = TextUtils.isEmpty(uploadType) ? "noticeCommentsFile" : uploadType;

                OrgDataManager.uploadRes(mMyUid, reqId, 1, uploadType, fileName, base64, filePath, uploadType, null);
            }
        }).start();
    }

    /**
     * Adds logging and the page-load bridge check to the base bridge client, and decides where
     * each navigation goes.
     */
    class MyWebViewJSClient extends WebViewJSClient {

        private MyWebViewJSClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            Timber.i("JSClient >>> onLoadResource >>> url = %s", url);

            super.onLoadResource(view, url);
        }

        /**
         * After the page loads, its head HTML is read. A head that contains the marker string
         * counts as a ready bridge, so no ping is sent. Any other head, or an empty result, starts
         * callHandlePingJS.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            Timber.i("JSClient >>> onPageFinished >>> url = %s", url);

            super.onPageFinished(view, url);

            mWebViewClient.executeJavascript("'<head>'+document.getElementsByTagName('head')[0].innerHTML+'</head>'", new JavascriptCallback() {
                @Override
                public void onReceiveValue(String s) {

                    Timber.i("onPageFinished >>> onReceiveValue value: %s", s);

                    if (!TextUtils.isEmpty(s) && s.contains("wbjsb-c57d9081eb")) {
                        Timber.i("donot call ping js");
                        mPingJS = true;
                    } else {
                        callHandlePingJS();
                    }
                }
            });

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Timber.i("JSClient >>> onPageStarted >>> url = %s", url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {

            Timber.i("JSClient >>> onReceivedClientCertRequest >>> ");

            super.onReceivedClientCertRequest(view, request);
        }

        /**
         * SSL errors are handled entirely by WebViewUtil. The superclass is not called.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Timber.i("JSClient >>> onReceivedSslError >>> ");

            WebViewUtil.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Timber.i("JSClient >>> shouldOverrideUrlLoading >>> url = %s", url);

            if (url.startsWith("weibang://")) {

                return true;

            } else if (url.contains("ceu53z4zmxaxczqk")) {
                mActivity.finish();

                return true;

            } else if (url.startsWith("wvjbscheme")) {
                return super.shouldOverrideUrlLoading(view, url);

            } else if (url.startsWith("http") || url.startsWith("https")|| url.startsWith("ftp")) {
                boolean isIntercepted = mAliPayPlatform.interceptUrl(view, url);

                Timber.i("JSClient >>> shouldOverrideUrlLoading >>> isIntercepted = %s", isIntercepted);

                if (!isIntercepted) {
                    // Headers are rebuilt for each new URL, so every in-page navigation carries
                    // what the first load carried.
                    WebViewUtil.additionalHttpHeaders(mActivity, url, mHttpHeaders);
                    view.loadUrl(url, mHttpHeaders);
                }

                return true;
            }

            UIHelper.openSystemBrowser(mActivity, url);

            return true;
        }
    }

    /**
     * Sends handlePingJS to the page and waits one second. A reply sets mPingJS. If no reply has
     * come by then, the host is told the page has no working bridge. For example, a reply after
     * 1200 ms still sets mPingJS, but the failure has already been reported.
     */
    private void callHandlePingJS() {

        Timber.i("callHandlePingJS >>> ");

        mPingJS = false;

        if (mWebViewClient != null) {
            mWebViewClient.callHandler("handlePingJS", null, new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {

                    Timber.i("handlePingJS callback");

                    mPingJS = true;
                }
            });
        }

        // Handler() binds to the calling thread's looper. This method is reached from
        // onPageFinished's script result, and the delayed check runs on that same looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mPingJS){
                    handlePingJSFail();
                }
            }
        }, 1000);
    }

    private void handlePingJSFail() {

        Timber.i("handlePingJSFail >>> ");

        // In keep-navigation mode the failure is not reported, and the host's header stays as the
        // page left it.
        if (!mKeepNav) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebWidgetCallback != null) {
                        mWebWidgetCallback.onHandlePingJSFail();
                    }
                }
            });
        }
    }

    /**
     * Each name is bound to runOnUiThreadCallback with the same name, and deHandlerCallBack
     * compares against these exact strings. A handler added here needs a matching branch there, or
     * the call is dropped.
     */
    private void registerHandler() {

        mWebViewClient.registerHandler("handleSetHeaderText", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSetHeaderText >>> request = %s", data);
                runOnUiThreadCallback("handleSetHeaderText", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleSetMenu", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSetMenu >>> request = %s", data);
                runOnUiThreadCallback("handleSetMenu", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGoBack", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGoBack >>> request = %s", data);
                runOnUiThreadCallback("handleGoBack", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleCopyText", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCopyText >>> request = %s", data);
                runOnUiThreadCallback("handleCopyText", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleShowToast", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShowToast >>> request = %s", data);
                runOnUiThreadCallback("handleShowToast", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleConfirm >>> request = %s", data);
                runOnUiThreadCallback("handleConfirm", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleDividerConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleDividerConfirm >>> request = %s", data);
                runOnUiThreadCallback("handleDividerConfirm", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareQR", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShareQR >>> request = %s", data);
                runOnUiThreadCallback("handleShareQR", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleScanQR", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleScanQR >>> request = %s", data);
                runOnUiThreadCallback("handleScanQR", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleCallWithNumber", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCallWithNumber >>> request = %s", data);
                runOnUiThreadCallback("handleCallWithNumber", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlertChoosen", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAlertChoosen >>> request = %s", data);
                runOnUiThreadCallback("handleAlertChoosen", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlert", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAlert >>> request = %s", data);
                runOnUiThreadCallback("handleAlert", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleOpenExplorer", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleOpenExplorer >>> request = %s", data);
                runOnUiThreadCallback("handleOpenExplorer", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareWebUrl", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShareWebUrl >>> request = %s", data);
                runOnUiThreadCallback("handleShareWebUrl", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoVideoLive", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoVideoLive >>> request = %s", data);
                runOnUiThreadCallback("handleGotoVideoLive", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleVariableInputConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleVariableInputConfirm >>> request = %s", data);
                runOnUiThreadCallback("handleVariableInputConfirm", data, callback);
            }
        });

        //处理用户关闭js回调
        mWebViewClient.registerHandler("handleBackPressed", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleBackPressed >>> request = %s", data);
                onBackPressed();
            }
        });

        //企业消息报表导出
        mWebViewClient.registerHandler("handleEnterAnnouncementExport", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleEnterAnnouncementExport >>> request = %s", data);
                runOnUiThreadCallback("handleEnterAnnouncementExport", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleEnterCharge", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleEnterCharge >>> request = %s", data);
                runOnUiThreadCallback("handleEnterCharge", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleSendNotifyConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSendNotifyConfirm >>> request = %s", data);
                runOnUiThreadCallback("handleSendNotifyConfirm", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleDeductConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleDeductConfirm >>> request = %s", data);
                runOnUiThreadCallback("handleDeductConfirm", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareToAnnouncement", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShareToAnnouncement >>> request = %s", data);
                runOnUiThreadCallback("handleShareToAnnouncement", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleManageAnnouncementById", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleManageAnnouncementById >>> request = %s", data);
                runOnUiThreadCallback("handleManageAnnouncementById", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleToMapActDetail", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleToMapActDetail >>> request = %s", data);
                runOnUiThreadCallback("handleToMapActDetail", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleRemoveCreatePage", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleRemoveCreatePage >>> request = %s", data);
                runOnUiThreadCallback("handleRemoveCreatePage", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleAnalysisUrl", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAnalysisUrl >>> request = %s", data);
                runOnUiThreadCallback("handleAnalysisUrl", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleSendShareMediaToContact", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSendShareMediaToContact >>> request = %s", data);
                runOnUiThreadCallback("handleSendShareMediaToContact", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleSendServicePointToContact", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSendServicePointToContact >>> request = %s", data);
                runOnUiThreadCallback("handleSendServicePointToContact", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGetUserInfo", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGetUserInfo >>> request = %s", data);
                runOnUiThreadCallback("handleGetUserInfo", data, callback);
            }
        });


        mWebViewClient.registerHandler("handleCloseLoadding", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCloseLoadding >>> request = %s", data);
                runOnUiThreadCallback("handleCloseLoadding", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlter", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAlter >>> request = %s", data);
                runOnUiThreadCallback("handleAlter", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoO2OChat", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoO2OChat >>> request = %s", data);
                runOnUiThreadCallback("handleGotoO2OChat", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoMap", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoMap >>> request = %s", data);
                runOnUiThreadCallback("handleGotoMap", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleSPCustomer", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSPCustomer >>> request = %s", data);
                runOnUiThreadCallback("handleSPCustomer", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleCustomerService", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCustomerService >>> request = %s", data);
                runOnUiThreadCallback("handleCustomerService", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleInputConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleInputConfirm >>> request = %s", data);
                runOnUiThreadCallback("handleInputConfirm", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGetPosInfo", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGetPosInfo >>> request = %s", data);
                runOnUiThreadCallback("handleGetPosInfo", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleChooseCustomerServices", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleChooseCustomerServices >>> request = %s", data);
                runOnUiThreadCallback("handleChooseCustomerServices", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleOpenUrlDetail", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleOpenUrlDetail >>> request = %s", data);
                runOnUiThreadCallback("handleOpenUrlDetail", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGetAppInfo", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGetAppInfo >>> request = %s", data);
                runOnUiThreadCallback("handleGetAppInfo", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareText", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShareText >>> request = %s", data);
                runOnUiThreadCallback("handleShareText", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoMapWithPosInfo", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoMapWithPosInfo >>> request = %s", data);
                runOnUiThreadCallback("handleGotoMapWithPosInfo", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoChargeMember", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoChargeMember >>> request = %s", data);
                runOnUiThreadCallback("handleGotoChargeMember", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleSaveImage", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSaveImage >>> request = %s", data);
                runOnUiThreadCallback("handleSaveImage", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleShowBigPic", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShowBigPic >>> request = %s", data);
                runOnUiThreadCallback("handleShowBigPic", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleChooseAnchorPointIcon", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleChooseAnchorPointIcon >>> request = %s", data);
                runOnUiThreadCallback("handleChooseAnchorPointIcon", data, callback);
            }
        });

        mWebViewClient.registerHandler("ailipayHandler", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("ailipayHandler >>> request = %s", data);
                runOnUiThreadCallback("ailipayHandler", data, callback);
            }
        });

        mWebViewClient.registerHandler("handlePreviewWebFile", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handlePreviewWebFile >>> request = %s", data);
                runOnUiThreadCallback("handlePreviewWebFile", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleAliPay", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                runOnUiThreadCallback("handleAliPay", data, callback);
            }
        });

        mWebViewClient.registerHandler("handlePopPageWithIdentify", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                runOnUiThreadCallback("handlePopPageWithIdentify", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleExecuteAction", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                runOnUiThreadCallback("handleExecuteAction", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleExecuteEmmiter", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                runOnUiThreadCallback("handleExecuteEmmiter", data, callback);
            }
        });

        mWebViewClient.registerHandler("handlerGetCreateShareMediaPosition", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                runOnUiThreadCallback("handlerGetCreateShareMediaPosition", data, callback);
            }
        });

        mWebViewClient.registerHandler("handlerGetOrgMapPosition", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                runOnUiThreadCallback("handlerGetOrgMapPosition", data, callback);
            }
        });

        mWebViewClient.registerHandler("handlerNoticeOpenSmsPush",
                (data, callback) -> runOnUiThreadCallback("handlerNoticeOpenSmsPush", data, callback));

        mWebViewClient.registerHandler("handlerSelectOrgByNoticeSendto",
                (data, callback) -> runOnUiThreadCallback("handlerSelectOrgByNoticeSendto", data, callback));

        mWebViewClient.registerHandler("handleNoticeStatistics",
                (data, callback) -> runOnUiThreadCallback("handleNoticeStatistics", data, callback));

        /** 以下参数为上传图片和文件的回调 **/
        mWebViewClient.registerHandler("handleCommentUploadImg", (data, callback) -> runOnUiThreadCallback("handleCommentUploadImg", data, callback));

        mWebViewClient.registerHandler("handleCommentUploadFile", (data, callback) -> runOnUiThreadCallback("handleCommentUploadFile", data, callback));

        /** 以下参数为构建链接的回调 **/
        mWebViewClient.registerHandler("handleCommentBuildLink", (data, callback) -> runOnUiThreadCallback("handleCommentBuildLink", data, callback));

        /** 以下接口为上传图片并裁剪的回调 **/
        mWebViewClient.registerHandler("handleUploadAndCutPicture", (data, callback) -> runOnUiThreadCallback("handleUploadAndCutPicture", data, callback));

        mWebViewClient.registerHandler("handlerWatchLiveShow", (data, callback) -> runOnUiThreadCallback("handlerWatchLiveShow", data, callback));

        mWebViewClient.registerHandler("handlehandlerGetGPSrCreateLiveShow", (data, callback) -> runOnUiThreadCallback("handlehandlerGetGPSrCreateLiveShow", data, callback));

        mWebViewClient.registerHandler("gotoCreateLiveMultipleShow", (data, callback) -> runOnUiThreadCallback("gotoCreateLiveMultipleShow", data, callback));

        // Replay uses the same dispatch branch and method as watching live.
        mWebViewClient.registerHandler("handlerWatchReplayShow", (data, callback) -> runOnUiThreadCallback("handlerWatchReplayShow", data, callback));

        /** 以下接口为handleSmsNotifyConfirm **/
        mWebViewClient.registerHandler("handleSmsNotifyConfirm", (data, callback) -> runOnUiThreadCallback("handleSmsNotifyConfirm", data, callback));

        mWebViewClient.registerHandler("handleKeepNavWithoutJS",
                (data, callback) -> runOnUiThreadCallback("handleKeepNavWithoutJS", data, callback));

        mWebViewClient.registerHandler("handlerGetGPS", (data, callback) -> runOnUiThreadCallback("handlerGetGPS", data, callback));

        mWebViewClient.registerHandler("handleGetNativeRegisterHandlers",
                (data, callback) -> runOnUiThreadCallback("handleGetNativeRegisterHandlers", data, callback));
    }

    /**
     * Bridge requests can arrive off the UI thread. Posting them here lets every handler show
     * dialogs, start activities and touch the pending-callback fields on the UI thread.
     */
    private void runOnUiThreadCallback(final String typeStr, final Object data, final WVJBResponseCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(typeStr, data, callback);
            }
        });
    }

    /**
     * A null payload is dropped before dispatch, so a page must send an object even to handlers
     * that read no fields. The payload is cast to JSONObject, so any other payload type throws
     * here. Handlers that answer later store the callback first, either in mRepCallback or under
     * their name in mRepCallbackMap.
     */
    private void deHandlerCallBack(String type, Object data, final WVJBResponseCallback callback) {

        if (data == null) return;
        JSONObject dataObj = (JSONObject) data;

        if (TextUtils.equals(type, "handleSetHeaderText")) {

            onHandleSetHeaderText(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSetMenu")) {

            onHandleSetMenu(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGoBack")) {

            onHandleGoBack(dataObj, callback);

        } else if (TextUtils.equals(type, "handleCopyText")) {

            onHandleCopyText(dataObj, callback);

        } else if (TextUtils.equals(type, "handleShowToast")) {

            onHandleShowToast(dataObj, callback);

        } else if (TextUtils.equals(type, "handleConfirm")) {

            onHandleConfirm(dataObj, callback);

        }  else if (TextUtils.equals(type, "handleDividerConfirm")) {

            onHandleDividerConfirm(dataObj, callback);

        } else if (TextUtils.equals(type, "handleShareQR")) {

            onHandleShareQR(dataObj, callback);

        } else if (TextUtils.equals(type, "handleScanQR")) {

            onHandleScanQR(dataObj, callback);

        } else if (TextUtils.equals(type, "handleCallWithNumber")) {

            onHandleCallWithNumber(dataObj, callback);

        } else if (TextUtils.equals(type, "handleAlertChoosen")) {

            onHandleAlertChoosen(dataObj, callback);

        } else if (TextUtils.equals(type, "handleAlert")) {

            onHandleAlert(dataObj, callback);

        } else if (TextUtils.equals(type, "handleOpenExplorer")) {

            onHandleOpenExplorer(dataObj, callback);

        } else if (TextUtils.equals(type, "handleShareWebUrl")) {

            onHandleShareWebUrl(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGotoVideoLive")) {

            onHandleGotoVideoLive(dataObj, callback);

        } else if (TextUtils.equals(type, "handleVariableInputConfirm")) {

            doHandleVariableInputConfirm(dataObj, callback);

        } else if (TextUtils.equals(type, "handleEnterAnnouncementExport")) {

            onHandleEnterAnnouncementExport(dataObj, callback);

        } else if (TextUtils.equals(type, "handleEnterCharge")) {

            onHandleEnterCharge(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSendNotifyConfirm")) {

            onHandleSendNotifyConfirm(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSmsNotifyConfirm")) {

            // The key is stored before the SMS mode request starts, so the async dialog reply can
            // find its callback.
            mRepCallbackMap.put("handleSmsNotifyConfirm", callback);

            onHandleSmsNotifyConfirm(dataObj);

        } else if (TextUtils.equals(type, "handleDeductConfirm")) {

            onHandleDeductConfirm(dataObj, callback);

        } else if (TextUtils.equals(type, "handleShareToAnnouncement")) {
            // Opens the share-media notice settings for the given org, share media id, title and
            // type. No reply is sent.
            String smId = JsonUtils.getString(dataObj, "share_media_id");
            String orgId = JsonUtils.getString(dataObj, "org_id");
            String typeDesc = JsonUtils.getString(dataObj, "type_desc");
            String title = JsonUtils.getString(dataObj, "title");
            OrgShareMediaNoticeSettingsActivity.start(mActivity, orgId, smId, title, typeDesc);

        } else if (TextUtils.equals(type, "handleManageAnnouncementById")) {
            // Opens the notice management screen for the given notice and org. No reply is sent.
            String annId = JsonUtils.getString(dataObj, "notice_id");
            String orgId = JsonUtils.getString(dataObj, "org_id");
            NoticeManageActivity.start(mActivity, orgId, annId, null);

        } else if (TextUtils.equals(type, "handleToMapActDetail")) {

            onHandleToMapActDetail(dataObj, callback);

        } else if (TextUtils.equals(type, "handleRemoveCreatePage")) {

            onHandleRemoveCreatePage(dataObj, callback);

        } else if (TextUtils.equals(type, "handleAnalysisUrl")) {

            onHandleAnalysisUrl(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSendShareMediaToContact")) {

            onHandlerSendShareMediaToContact(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSendServicePointToContact")) {

            onHandleSendServicePointToContact(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGetUserInfo")) {

            onHandleGetUserInfo(dataObj, callback);

        } else if (TextUtils.equals(type, "handleCloseLoadding")) {

            // 无需处理

        } else if (TextUtils.equals(type, "handleAlter")) {

            onHandleAlter(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGotoO2OChat")) {

            onHandleGotoO2OChat(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGotoMap")) {

            onHandleGotoMap(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSPCustomer")) {
            // Unlike doHandleCustomerService, chats opened here always use the map service point
            // entry type with the request's spid and sp_name.
            String title = JsonUtils.getString(dataObj, "title");
            String sid   = JsonUtils.getString(dataObj, "sid");
            final String spId  = JsonUtils.getString(dataObj, "spid");
            final String spName = JsonUtils.getString(dataObj, "sp_name");
            JSONArray jsonArray = JsonUtils.getJSONArray(dataObj, "data");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<SPCustomerMenuItem> list = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject item = JsonUtils.getJSONObjectAt(jsonArray, i);

                    String name   = JsonUtils.getString(item, "name");
                    int queCount  = JsonUtils.getInt(item, "QueCount");
                    int ansCount  = JsonUtils.getInt(item, "AnsCount");
                    int onlineInt = JsonUtils.getInt(item, "isOnline");
                    final boolean isOnline = (onlineInt != 0);
                    final String uid = JsonUtils.getString(item, "uid");

                    Timber.i("handleSPCustomer >>> name = %s", name);

                    list.add(new SPCustomerMenuItem(uid, name, queCount, ansCount, isOnline, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (!TextUtils.isEmpty(uid)) {
                                    O2OSessionActivity1.start(mActivity, uid, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT, spId, spName, "");
                                }
                        }
                    }));
                }

                SPCustomerMenu.show(mActivity, title, list);
            }
        } else if (TextUtils.equals(type, "handleCustomerService")) {

            doHandleCustomerService(dataObj, callback);

        } else if (TextUtils.equals(type, "handleInputConfirm")) {

            onHandleInputConfirm(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGetPosInfo")) {

            onHandleGetPosInfo(dataObj, callback);

        } else if (TextUtils.equals(type, "handleChooseCustomerServices")) {

            onHandleChooseCustomerServices(dataObj, callback);

        } else if (TextUtils.equals(type, "handleOpenUrlDetail")) {

            onHandleOpenUrlDetail(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGetAppInfo")) {
            // Replies at once with the app's version name.
            String version = AppVersion.getVersionName(mActivity);
            if (callback != null) {
                try {
                    callback.callback(new JSONObject().put("version", version));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(type, "handleShareText")) {
            String text = JsonUtils.getString(dataObj, "text");

            UIHelper.shareText(mActivity, text);

        } else if (TextUtils.equals(type, "handleGotoMapWithPosInfo")) {

            onHandleGotoMapWithPosInfo(dataObj, callback);

        } else if (TextUtils.equals(type, "handleGotoChargeMember")) {

            onHandleGotoChargeMember(dataObj, callback);

        } else if (TextUtils.equals(type, "handleSaveImage")) {

            // mRepCallback is set before the download starts, so downloadImgResult can answer this
            // request from the UI thread when the download finishes.
            String url = JsonUtils.getString(dataObj, "url");
            mRepCallback = callback;

            doHandleSaveImage(url);

        } else if (TextUtils.equals(type, "handleShowBigPic")) {

            // Opens the full-screen preview for the image URL. No reply is sent.
            String url = JsonUtils.getString(dataObj, "url");
            int disableSaveImg = JsonUtils.getInt(dataObj, "disableSaveImg");

            ImagePreviewSampleActivity.startWithUrl(mActivity, url);

        } else if (TextUtils.equals(type, "handleChooseAnchorPointIcon")) {

            onHandleChooseAnchorPointIcon(dataObj, callback);

        } else if (TextUtils.equals(type, "handlePreviewWebFile")) {

            doHandlePreviewWebFile(dataObj, callback);

        } else if (TextUtils.equals(type, "handleAliPay")) {

            onHandleAliPay(dataObj, callback);

        } else if (TextUtils.equals(type, "handlePopPageWithIdentify")) {

            onHandlePopPageWithIdentify(dataObj, callback);

        } else if (TextUtils.equals(type, "handleKeepNavWithoutJS")) {

            onHandleKeepNavWithoutJS(dataObj);

        } else if (TextUtils.equals(type, "handlerOpenFile")) {

            String filePath = JsonUtils.getString(dataObj, "filePath");

            onHandlerOpenFile(filePath);

        } else if (TextUtils.equals(type, "handleExecuteAction")) {

            if (dataObj != null) {
                // Passes the whole request, as a JSON string, to UIHelper.startWbAction.
                UIHelper.startWbAction(mActivity, dataObj.toString());
            }

        } else if (TextUtils.equals(type, "handleExecuteEmmiter")) {

            if (dataObj != null) {

                // Forwards the whole request as a WebBridgeEvent through the activity's
                // sendEventToRN.
                mActivity.sendEventToRN("WebBridgeEvent", dataObj.toString());
            }

        } else if (TextUtils.equals(type, "handlerGetCreateShareMediaPosition")) {

            // 获取发分享媒体的入口
            onHandlerGetCreateShareMediaPosition(callback);

        } else if (TextUtils.equals(type, "handlerGetOrgMapPosition")) {

            // 获取单位位置的数据(城市ID, 城市名字, 详细地址, 经纬度)
            String orgId = JsonUtils.getString(dataObj, "orgId");
            onHandlerGetOrgMapPosition(orgId, callback);

        } else if (TextUtils.equals(type, "handlerNoticeOpenSmsPush")) {

            // Stored before the SMS widget is built, because onDeductId answers through
            // postRepCallback.
            mRepCallback = callback;

            onHandlerNoticeOpenSmsPush(dataObj);

        } else if (TextUtils.equals(type, "handlerSelectOrgByNoticeSendto")) {

            // Stored so onActivityResultBySelectOrgByNoticeSendto can answer when request code 12
            // returns.
            mRepCallback = callback;

            onHandlerSelectOrgByNoticeSendto(dataObj);

        } else if (TextUtils.equals(type, "handleNoticeStatistics")) {

            onHandleNoticeStatistics(dataObj);

        } else if (TextUtils.equals(type, "handleCommentUploadImg")) {

            // Registering the key is what later lets onImgSelectResult save the description and
            // onUploadResResult choose the comment image branch.
            mRepCallbackMap.put("handleCommentUploadImg", callback);

            onHandleCommentUploadImg();

        } else if (TextUtils.equals(type, "handleCommentUploadFile")) {

            mRepCallbackMap.put("handleCommentUploadFile", callback);

            onHandleCommentUploadFile();

        } else if (TextUtils.equals(type, "handleCommentBuildLink")) {

            mRepCallbackMap.put("handleCommentBuildLink", callback);

            onHandleCommentBuildLink();

        } else if (TextUtils.equals(type, "handleUploadAndCutPicture")) {

            // 选择并裁剪图片后上传
            mRepCallbackMap.put("handleUploadAndCutPicture", callback);

            int widthRatio = JsonUtils.getInt(dataObj, "widthRatio");
            int heightRatio = JsonUtils.getInt(dataObj, "heightRatio");

            onHandleUploadAndCutPicture(widthRatio, heightRatio);

        } else if (TextUtils.equals(type, "handlehandlerGetGPSrCreateLiveShow")) {
            onHandlehandlerGetGPSrCreateLiveShow(dataObj, callback);

        } else if (TextUtils.equals(type, "handlerWatchReplayShow")) {
            onHandlerWatchLiveShow(dataObj, callback);

        } else if (TextUtils.equals(type, "handlerWatchLiveShow")) {
            onHandlerWatchLiveShow(dataObj, callback);

        } else if (TextUtils.equals(type, "gotoCreateLiveMultipleShow")) {
            onHandlegotoCreateLiveMultipleShow(dataObj, callback);

        } else if (TextUtils.equals(type, "handlerGetGPS")) {

            // The key is stored before the permission request, because the location fix can arrive
            // long after this call returns.
            mRepCallbackMap.put("handlerGetGPS", callback);

            onHandlGetGps();

        } else if (TextUtils.equals(type, "handleGetNativeRegisterHandlers")) {

            // Stored under its key even though the reply is immediate, because
            // postRepCallbackByKey only answers keys that are present.
            mRepCallbackMap.put("handleGetNativeRegisterHandlers", callback);

            onHandleGetNativeRegisterHandlers();

        }
    }

    /**
     * Answers the single pending slot without clearing it. Each flow that calls this is
     * responsible for clearing mRepCallback when its work ends.
     */
    private void postRepCallback(JSONObject dataObj) {

        Timber.i("postRepCallback >>> dataObj = %s", dataObj);

        if (mRepCallback != null) {
            mRepCallback.callback(dataObj);
        }
    }

    /**
     * Answers the callback stored under the key once, then removes both the callback and any saved
     * data for that key, so a second result for the same key is dropped. A key that is missing, or
     * stored with a null callback, is left as it is and nothing is sent.
     */
    private void postRepCallbackByKey(String key, Object obj) {

        Timber.i("postRepCallbackByKey >>> key = %s, dataObj = %s", key, obj);

        if (mRepCallbackMap != null && mRepCallbackMap.containsKey(key)) {
            if (mRepCallbackMap.get(key) != null) {
                mRepCallbackMap.get(key).callback(obj);
                removeCallbackAndDataByKey(key);
            }
        }
    }

    /**
     * Removes both maps' entries for the key. A key missing from either map is skipped.
     */
    private void removeCallbackAndDataByKey(String key) {

        if (mRepCallbackMap != null && mRepCallbackMap.containsKey(key)) {
            mRepCallbackMap.remove(key);
        }

        if (mResponseData != null && mResponseData.containsKey(key)) {
            mResponseData.remove(key);
        }
    }
}
