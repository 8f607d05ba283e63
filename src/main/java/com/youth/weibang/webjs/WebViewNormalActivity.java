/*
 * Shows a full-screen WebView whose URL, title, request headers, JavaScript and cache settings
 * come from intent extras or from a serialized UrlDetail, and handles its navigation, file uploads
 * and menu actions. onCreate registers with the event bus, then runs initData to resolve the URL
 * and headers, then initView to install the WebView clients and call loadWebView. onNewIntent
 * repeats initData and loadWebView and flags the old history for clearing. When an industry id is
 * given, the page URL arrives later through onEventMainThread before loadingUrl runs. A page file
 * input parks its callback in uploadMessage or uploadMessageAboveL and opens a camera/photo/file
 * menu, and onActivityResult hands the chosen URI back and clears that callback.
 */
package com.youth.weibang.webjs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.EventReceiver;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 普通全屏的webview
 */

public class WebViewNormalActivity extends WebBaseActivity {

    public static final String TAG = WebViewNormalActivity.class.getSimpleName();
    /**
     * One request code is shared by the camera, photo picker and file chooser, so onActivityResult
     * treats all three results the same way.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private WebView mWebView;
    private ProgressBar mProgress;
    /**
     * Pending upload callback from the pre-5.0 openFileChooser variants; it is set to null after
     * it receives a value so a later result cannot reach a stale callback.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending upload callback from onShowFileChooser (5.0 and later); when both callbacks are set,
     * the result paths check this one first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private String mHttpUrl = "";
    private String mOutUrl = "";
    private String mIndustryId = "";
    /**
     * URI string of the file that startCamera asked the camera to write; onActivityResult falls
     * back to it when the result Intent is null.
     */
    private String mCameraPhotoPath = "";
    private String mThirdAppId = "";
    private boolean mEnableJS = true;
    private boolean mEnableCache = true;
    /**
     * Set to true once a menu item is picked, so the dismiss listener does not cancel the upload
     * that the picked item is still serving.
     */
    private boolean mDlgDismiss = false;
    /**
     * Set by onNewIntent and consumed once in onPageFinished.
     */
    private boolean mClearHistory = false;
    /**
     * Taken from UrlDetail; when true, the share, copy and browser actions use the WebView's
     * current URL, and forwarding and sharing use the header title instead of mWebTitle.
     */
    private boolean mIsShareCurrentUrl = false;

    /**
     * Extra headers sent with every loadUrl; initData makes sure this map is not null.
     */
    private Map<String, String> mAdditionalHttpHeaders = null;
    private UrlDetail mDetailDef = null;

    private EventReceiver mSchemeController = null;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Builds the upload menu. Each item sets mDlgDismiss before the dialog closes, and the item's
     * own flow later answers the pending callback through onActivityResult.
     */
    private void dlgChooser() {
        mDlgDismiss = false;
        List<ListMenuItem> itemList = new ArrayList<>();
        itemList.add(new ListMenuItem("拍照", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                PermissionUtils.requestPermission(Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        startCamera();
                    }
                });
            }
        }));
        itemList.add(new ListMenuItem("照片", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                UIHelper.openFileChooser(WebViewNormalActivity.this, "image/*", FILE_CHOOSER_RESULT_CODE);
            }
        }));
        itemList.add(new ListMenuItem("文件", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                UIHelper.chooseFile(WebViewNormalActivity.this, FILE_CHOOSER_RESULT_CODE);
            }
        }));
        // The dialog closes both after a pick and on cancel. Only when nothing was picked does the
        // pending callback receive null, which tells the page the selection ended without a file.
        ListMenuDialog.show(this, "功能", itemList, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Timber.i("onDismiss >>> ");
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
     * Reads the launch extras. A UrlDetail with a non-empty URL overrides the plain extras for the
     * title, share URL, page URL, headers, full-screen mode, cache and JavaScript.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWebTitle = intent.getStringExtra("weibang.intent.action.WEB_TITLE");
            mIndustryId = intent.getStringExtra("weibang.intent.action.INDUSTRY_ID");
            mHttpUrl = intent.getStringExtra("weibang.intent.action.WEB_URL_FORMAT");
            mOutUrl = intent.getStringExtra("weibang.intent.action.SHARE_URL");
            mThirdAppId = intent.getStringExtra("weibang.intent.action.APP_ID");
            mDetailDef = (UrlDetail) intent.getSerializableExtra("weibang.intent.action.URL_DETAIL");

            if (mDetailDef != null && !TextUtils.isEmpty(mDetailDef.getUrl())) {
                mWebTitle = mDetailDef.getUrlTitle();
                mOutUrl = mDetailDef.getOutUrl();
                mIsShareCurrentUrl = mDetailDef.getIsShareCurrentUrl() != 0;

                // 构造URL, 以及URL头信息
                mHttpUrl = UrlDetailBuilder.buildUrl(mDetailDef);
                mAdditionalHttpHeaders = UrlDetailBuilder.buildHeaders(mDetailDef);

                // 全屏参数设置
                mIsFullSceenTransparent = (mDetailDef.getFullScreen() > 0);
                // A clearCache value of 0 keeps the cache; any other value turns caching off.
                mEnableCache = (mDetailDef.getClearCache() == 0);

                // JS的设置
                if (TextUtils.equals(mDetailDef.getUrlType(), "NoJsUrl")) {
                    mEnableJS = false;
                }
            }

        } else {
            ToastUtils.showToast(this, "网页地址错误， 加载失败");
        }

        // The map is passed to loadUrl and WebViewUtil later, so an empty map replaces null here.
        if (mAdditionalHttpHeaders == null) {
            mAdditionalHttpHeaders = new HashMap<>();
        }

        Timber.i("initData >>> mHttpUrl = %s, mThirdAppId = %s", mHttpUrl, mThirdAppId);
        // The final URL is built from the user id, the raw URL and the headers; the raw and built
        // URLs are both logged.
        String formattedUrl = UrlDetailBuilder.buildHttpUrl(getApplicationContext(), getMyUid(), mHttpUrl, mAdditionalHttpHeaders,null);
        Timber.i("initData >>> mHttpUrl = %s", formattedUrl);
        mHttpUrl = formattedUrl;
        // 下载页面替换为服务器配置的下载地址
        if (TextUtils.equals(String.format("http://%s/down.html", ServerConfig.getServerHost(this)), mHttpUrl)) {
            mHttpUrl = ServerConfig.getDownloadUrl(this);
        }

        // Records the entry into the web view with the resolved URL.
        discoverWeibangVisit("EnterWebView", mHttpUrl, "");
    }

    /**
     * Sets up the header buttons, then the WebView clients, then starts the first load; the
     * clients must be installed before loadWebView so the first page already goes through them.
     */
    private void initView() {
        initBaseView();
        setRightContainerVisiable(true);
        if (mDetailDef != null) {
            setBackBtnVisiable(mDetailDef.getShowBackBtn() > 0);
            setCloseBtnVisiable(mDetailDef.getShowCloseBtn() > 0);

            // Right-hand menu items come from UrlDetail only when the server-control value is
            // positive.
            if (mDetailDef.getIsServerControl() > 0) {
                initRightMenuItems(mDetailDef.getMenu());
            }
        }

        mWebView = (WebView) findViewById(R.id.webView_video_play);
        mProgress = (ProgressBar) findViewById(R.id.webview_loading_progress);

        // setProgressTintList exists only from Lollipop on, so older devices keep the default
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgress.setProgressTintList(ColorStateList.valueOf(getResources().getColor(
                    R.color.record_wordc_12)));
        }

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.i("shouldOverrideUrlLoading >>> url = %s", url);

                if (url.startsWith("weibang://")) {
                    return true;
                }

                // A URL containing this fixed marker closes the activity instead of loading.
                if (url.contains("ceu53z4zmxaxczqk")) {
                    finishActivity();
                    return true;
                }
                // Web schemes load inside this WebView with headers refreshed for the new URL; the
                // "https" test is already covered by the "http" prefix. Any other scheme opens in
                // the system browser. Every branch returns true, so the WebView never loads a link
                // on its own.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    WebViewUtil.additionalHttpHeaders(WebViewNormalActivity.this, url, mAdditionalHttpHeaders);
                    view.loadUrl(url, mAdditionalHttpHeaders);
                } else {
                    UIHelper.openSystemBrowser(WebViewNormalActivity.this, url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // clearHistory keeps only the current entry, so clearing after the first page of a
                // new intent has finished drops the pages of the previous intent from the back
                // stack.
                if (mClearHistory) {
                    mClearHistory = false;
                    mWebView.clearHistory();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                Timber.i("onReceivedClientCertRequest >>> ");
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are fully handled by WebViewUtil; super is not called here.
                WebViewUtil.onReceivedSslError(view, handler, error);
            }
        };

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onHideCustomView() {
                // Full-screen video is handled through the base class's showCustomView and
                // hideCustomView.
                hideCustomView();
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows load progress and hides once progress reaches 100.
                mProgress.setProgress(newProgress);

                if (newProgress >= 100) {
                    Timber.i("onProgressChanged >>> 100");
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the header text set from mWebTitle.
                setHeaderText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
                super.onShowCustomView(view, callback);
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override // 5.0 + (包括5.1.1)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this code will call valueCallback later,
                // from the dismiss listener or from onActivityResultAboveL.
                uploadMessageAboveL = valueCallback;
                openImageChooserActivity("For Android >= 5.0");
                return true;
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // These openFileChooser methods carry no @Override; older WebView versions look
                // them up by name, one for each API range shown.
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android < 3.0");

            }
            // For Android  >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String s) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 3.0");
            }
            //For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 4.1");
            }
        });

        loadWebView();
    }

    /**
     * Hides the spinner and shows the same load-failure toast that initData uses.
     */
    private void loadWebError() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        ToastUtils.showToast(this, "网页地址错误， 加载失败");
    }

    /**
     * Applies settings and headers, then either asks the server for an industry login URL, whose
     * reply arrives in onEventMainThread, or loads mHttpUrl directly.
     */
    private void loadWebView() {
        setHeaderText(mWebTitle);
        WebViewUtil.setSettings(this, mWebView, mEnableJS, mEnableCache);
        
        // 统一加上附加的请求头
        WebViewUtil.additionalHttpHeaders(this, mHttpUrl, mAdditionalHttpHeaders);
        WebViewUtil.printHeaders(mAdditionalHttpHeaders);

        if (!TextUtils.isEmpty(mIndustryId)) {
            LabelDataManager.requestIndustryLoginUrl(mIndustryId);
        } else {
            loadingUrl();
        }
    }


    /**
     * 加载url
     */
    private void loadingUrl() {
        if (mWebView != null) {
            // Each load starts with a cleared back stack, so back navigation stays within the
            // newly loaded page.
            mWebView.clearHistory();
        }

        if (!TextUtils.isEmpty(mHttpUrl)) {
            String url = mHttpUrl;
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            Timber.i("loadingUrl = %s", url);
            mWebView.loadUrl(url, mAdditionalHttpHeaders);
        } else {
            loadWebError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate >>> ");
        // The layout must be set before initView looks up its views, and registering before
        // initData and initView ensures the industry login reply cannot arrive before this
        // activity is listening.
        setContentView(R.layout.web_veiw_activity);
        EventBus.getDefault().register(this);
        initData();
        initView();
        UIHelper.startWbAction(this, getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");
        // initView is not rerun because the clients are already installed; only the data is
        // refreshed and the page reloaded.
        mClearHistory = true;
        setIntent(intent);
        initData();
        loadWebView();
    }

    @Override
    public void onCopyLink() {
        // Copies the URL chosen by getShareOutUrl.
        ClipboardUtils.copyText(this, getShareOutUrl(mIsShareCurrentUrl, mHttpUrl, mOutUrl));
        ToastUtils.showToast(this, "内容已复制到剪切板");
    }

    @Override
    public void onForward() {
        // 转发
        String shareUrl = getShareOutUrl(mIsShareCurrentUrl, mHttpUrl, mOutUrl);
        SchemeCardDef forwardDef = SchemeCardDef.newDef("", (mIsShareCurrentUrl ? getHeaderTitle() : mWebTitle), "", "", shareUrl);
        // The receiver is kept so onEventMainThread can pass bus events to the share flow; onPause
        // drops it.
        mSchemeController = new EventReceiver(WebViewNormalActivity.this, null, null);
        mSchemeController.share(forwardDef);
    }

    @Override
    public void onShare() {
        // 分享出去
        String shareUrl = getShareOutUrl(mIsShareCurrentUrl, mHttpUrl, mOutUrl);
        ShareMainActivity.startWebpageShare(WebViewNormalActivity.this, "", (mIsShareCurrentUrl ? getHeaderTitle() : mWebTitle), "", "", "", shareUrl);
    }

    @Override
    public void onRefresh() {
        // 刷新
        if (!TextUtils.isEmpty(mHttpUrl)) {
            loadingUrl();
        } else {
            loadWebError();
        }
    }

    @Override
    public void onOpenSysBrowser() {
        // 打开系统浏览器
        UIHelper.openUrlInBrowser(this, getShareOutUrl(mIsShareCurrentUrl, mHttpUrl, mOutUrl));
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        // 如果有上级页面，则返回
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishWebActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed only when web history exists; otherwise super handles it,
            // which reaches onBackPressed.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Resumes and pauses the WebView together with the activity.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        Timber.i("do onPause");
        if (mWebView != null) {
            mWebView.onPause();
        }

        // Dropping the receiver here stops the forwarding in onEventMainThread.
        mSchemeController = null;

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);

        if (mWebView != null) {
            // Child views are removed before destroy, and any Throwable from destroy is swallowed
            // so teardown can finish; setting the field to null makes the later null checks skip
            // the WebView.
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable e) {
            }

            mWebView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results that arrive with no upload pending are ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // The camera path is the default. When no Intent comes back, it is wrapped in a new
            // Intent so onActivityResultAboveL can read it through getDataString.
            Uri result = Uri.parse(mCameraPhotoPath);
            if (null != intent) {
                result = intent.getData();
            } else {
                intent = new Intent();
                intent.setData(result);
            }
            Timber.i("onActivityResult >>> result = %s", result);
            // The 5.0+ callback takes precedence; the older callback receives the single URI and
            // is then cleared.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Timber.i("onActivityResultAboveL >>> ");
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Storage permission is requested before the menu is shown; the string only labels the log
     * line.
     */
    private void openImageChooserActivity(String string) {
        Timber.i("openImageChooserActivity >>> version = %s", string);

        PermissionUtils.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                dlgChooser();
            }
        });
    }

    private void startCamera() {
        mCameraPhotoPath = "";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = FileUtils3.createImageFile();
            if (photoFile != null) {
                mCameraPhotoPath = Uri.fromFile(photoFile).toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(this, photoFile));
                takePictureIntent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(Intent.createChooser(takePictureIntent, ""), FILE_CHOOSER_RESULT_CODE);
            }
        }
    }

    /**
     * Launches with an industry id and no URL, so loadWebView takes the login-URL request path.
     */
    public static void startWeb(Activity activity, String title, String industryId, String afterAction) {
        Intent intent = new Intent(activity, WebViewNormalActivity.class);
        intent.putExtra("weibang.intent.action.INDUSTRY_ID", industryId);
        intent.putExtra("weibang.intent.action.WEB_TITLE", title);
        intent.putExtra("weibang.intent.action.WEBVIEW_ENBALE_JS", true);
        intent.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);
        activity.startActivity(intent);
    }

    /**
     * Launches from a UrlDetail, which initData prefers over the plain extras when its URL is
     * non-empty.
     */
    public static void startWeb(Activity activity, UrlDetail urlDetail) {
        Intent intent = new Intent(activity, WebViewNormalActivity.class);
        intent.putExtra("weibang.intent.action.URL_DETAIL", urlDetail);
        activity.startActivity(intent);
    }

    public void onEventMainThread(WBEventBus e) {
        // Events are handled only while this activity is the current one.
        if (AppContext.currentActivity != this) {
            return;
        }

        // Events reach the share receiver only when its caller tag equals this class's TAG.
        if (mSchemeController != null && TextUtils.equals(TAG, mSchemeController.getCallerTag())) {
            mSchemeController.onEvent(e);
        }

        if (WBEventBus.WBEventOption.WB_GET_INDUSTRY_LOGIN_URL == e.getEventOption()) {
            // A non-200 reply only shows a toast. Otherwise non-null data replaces mHttpUrl before
            // loading, and null data reloads the current URL.
            if (e.getCode() != 200) {
                ToastUtils.showToast(this, "网页加载失败");
            } else {
                if (e.getData() != null) {
                    mHttpUrl = (String) e.getData();
                }
                loadingUrl();
            }
        }
    }


    /**
     * 获取分享的url
     * @param useCurUrl     是否使用当前url
     * @param curUrl        主页url
     * @param outUrl        外部url
     * @return              分享的url
     */
    private String getShareOutUrl(boolean useCurUrl, String curUrl, String outUrl) {
        // Priority runs from the WebView's current URL (when useCurUrl is true and it is
        // non-empty), to outUrl when it is non-empty, to curUrl. For example, with useCurUrl
        // false, outUrl "o" and curUrl "h", the result is "o".
        Timber.i("getShareOutUrl >>> useCurUrl = %s, homeUrl = %s, outUrl = %s", useCurUrl, curUrl, outUrl);
        String clipboardUrl = (useCurUrl  ? mWebView.getUrl() : "");
        if (!TextUtils.isEmpty(clipboardUrl)) {
            outUrl = clipboardUrl;
        }

        if (!TextUtils.isEmpty(outUrl)) {
            curUrl = outUrl;
        }
        Timber.i("getShareOutUrl >>> shareUrl = %s", curUrl);

        return curUrl;
    }

    @Override
    public void onWebClientCallHandler(String flag, Object data) {
        // nothing to do
    }

    @Override
    public void onWebClientCallHandler(String flag) {
        // A page request with the flag "handleBackPressed" uses the same back logic as the
        // hardware key.
        if (TextUtils.equals("handleBackPressed", flag)) {
            onBackPressed();
        }
    }
}
