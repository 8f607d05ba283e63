/*
 * Hosts a full-screen WebView page for video content and bridges it to native code through a
 * WebViewJSClient. onCreate runs initData, which fills the placeholders in the TARGET_URL extra
 * with session, theme, device and user values, and then initView, which sets up the header and
 * WebView, registers the named handlers and loads the finished URL. The page calls those handlers
 * by name to set the header title, build header menus, show toasts or confirm dialogs, open a
 * video live screen or close the activity. Native header and menu taps go the other way through
 * callHandler. mWebLoadFinished decides whether a back press closes the activity directly or goes
 * to the page's "handleBackPressed" handler first.
 */
package com.youth.weibang.webjs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.widget.OnPopItemClickListener;
import com.youth.weibang.widget.PopMenuItem;
import com.github.johnkil.print.PrintButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用于视频的WebView页面
 */

public class VideoWebJSActivity extends BaseActivity {

    /**
     * getKey returns this value as the activity's key.
     */
    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Created once in initView. Every handler is registered on this client before the page loads,
     * and header, menu and back-key code later sends calls to the page through it.
     */
    WebViewJSClient mWebViewClient;
    // 网页地址
    public static final String WEB_URL = "weibang.intent.action.WEB_URL";
    // 网页标题
    public static final String WEB_TITLE = "weibang.intent.action.WEB_TITLE";
    // 目标网页地址
    public static final String TARGET_URL = "weibang.intent.action.TARGET_URL";
    public static final String POINT_ID = "weibang.intent.action.POINT_ID";
    // 替换字符串
    public static final String HTTP_URL = "/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform";

    /**
     * Filled from the WEB_TITLE extra; the header text itself comes from initHeaderView and
     * handleSetHeaderText.
     */
    private String mTitleStr = "";

    /**
     * Stays empty when there is no intent, and initView then shows the error state instead of
     * loading a page.
     */
    String mHttpUrl = "";

    /**
     * Read once in initData and reused for the ":theme" colour and for the backgrounds of
     * dynamically built menu items.
     */
    private int mThemeId = 0;

    private WebView mWebView;

    private ProgressBar mProgress;
    private View mWebLoadingProgress;
    private View mWebLoadingError;

    /**
     * Set to true only in MyWebViewJSClient.shouldOverrideUrlLoading, not when a page finishes
     * loading. Until the page first navigates, the back key and header back button close the
     * activity without asking the page.
     */
    boolean mWebLoadFinished = false; // 网页是否加载完成

    private String mHeaderTitle = "";

    /**
     * 初始化数据
     */
    private void initData(Intent intent) {

        // 是否为组织用户
        int isOrg = isOrgUser();

        //获取主题ID
        mThemeId = PrefsHelper.getThemeId(this);

        // Every placeholder value is read here, before any replacement, so the URL is built in one
        // pass.
        if (intent != null) {
            mTitleStr = intent.getStringExtra(WEB_TITLE);

            String targetUrl = intent.getStringExtra(TARGET_URL);

            String token  = PrefsHelper.getString(this, PrefsHelper.PREF_FILE, "access_token");

            String httpHost = PrefsHelper.getString(this, PrefsHelper.PREF_FILE, "http_host", com.youth.weibang.pomelo.ServerConfig.getHost());

            int httpPort = PrefsHelper.getInt(this, PrefsHelper.PREF_FILE, "http_port", com.youth.weibang.pomelo.ServerConfig.getPort());

            // The page receives the theme colour without its leading hash, so "#1E90FF" becomes
            // "1E90FF".
            String colorTheme = ThemeUtils.getThemeColor(mThemeId).replace("#","");
            //获取用户昵称
            String nickName = UserManager.getNickname(getMyUid());
            //获取用户网络类型
            int netWordType;
            // Sent to the page as ":iswifi": 1 on Wi-Fi, 0 on any other connection.
            if(NetworkUtils.isWifi(this)){
                netWordType = 1;
            }else{
                netWordType = 0;
            }
            //获取用户号码
            String phone = PrefsHelper.getPhone(this);
            //获取客户端版本号
            String clientVersion = AppVersion.getVersionName(this);
            //获取手机系统版本号
            String Release = android.os.Build.VERSION.RELEASE;

            // String.replace swaps every literal occurrence. For example,
            // "/:httphost/:httpport/:uid" with host "h" and port 3000 becomes "/h/3000/<uid>".
            // Placeholders with no matching token in the target URL are simply left alone.
            Timber.i("initData >>> osVersion = %s, wbVersion = %s", Release, clientVersion);
            // ":platformversion" 须在 ":platform" 之前替换
            mHttpUrl = targetUrl
                    .replace(":httphost", httpHost)
                    .replace(":httpport", String.valueOf(httpPort))
                    .replace(":uid", getMyUid())
                    .replace(":token", token)
                    .replace(":theme", colorTheme)
                    .replace(":isorg", String.valueOf(isOrg))
                    .replace(":platformversion", "android"+Release)
                    .replace(":platform", "android")
                    .replace(":nickname",nickName)
                    .replace(":iswifi",String.valueOf(netWordType))
                    .replace(":phone",phone)
                    .replace(":clientversion","wb_android"+clientVersion)
            ;
        } else {
            // Without an intent, mHttpUrl keeps its empty default, and initView routes to
            // loadWebError, which shows this same message again.
            ToastUtils.show(this, "网页地址错误， 加载失败");
        }

        // Logs only whether the URL is empty, so the token and phone number that were substituted
        // into it stay out of the log.
        Timber.i("initData >>> mHttpUrl isEmpty = %s", TextUtils.isEmpty(mHttpUrl));
    }

    // 初始化头
    private void initHeaderView() {
        PrintButton leftIv = (PrintButton) findViewById(R.id.header_web_left_iv);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the page has navigated, the tap goes to the page's back handler through
                // callHandler. Before that, the activity closes directly.
                if (mWebLoadFinished) {
                    if (mWebViewClient != null) mWebViewClient.callHandler("handleBackPressed");
                } else {
                    onBackPressed();
                }
            }
        });

        mTitleTV = (TextView) findViewById(R.id.header_web_title);
        mTitleTV.setText("视频");

        // 右边按钮初始化
        mRightLayout = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);
    }

    /** 标题与右侧菜单 */
    TextView mTitleTV;
    private LinearLayout mRightLayout;
    /**
     * 初始化menu[ {"icon":"http://icon.icon.png", "title":"aaa", "func": "handleConfirm", "showType": "font/image", "menu": []} ]
     * @param data menu json数据
     */
    final void initMenuView(Object data) {
        // Called from handleSetMenu. A null payload leaves the current menu unchanged.
        if (data == null) {
            return;
        }

        // The payload is turned into a string and parsed as a JSON object whose "menu" key holds
        // the item array, whatever form the bridge delivered it in.
        String menuStr = data.toString();

        if (mRightLayout != null) {
            mRightLayout.removeAllViews();
        }

        // Old views are removed first, so each handleSetMenu call replaces the whole right-hand
        // menu instead of adding to it.
        JSONObject json = JsonUtils.parseObject(menuStr);
        JSONArray menuJsonArray = JsonUtils.getJSONArray(json, "menu");
        // An item with a non-empty "menu" array opens a popup of its sub-items when tapped.
        // Otherwise the tap calls the page handler named in "func".
        if (menuJsonArray != null && menuJsonArray.length() > 0) {
            for (int i = 0; i < menuJsonArray.length(); i++) {
                JSONObject itemMenuJson = JsonUtils.getJSONObject(menuJsonArray, i);
                String icon = JsonUtils.getString(itemMenuJson, "icon");
                String title = JsonUtils.getString(itemMenuJson, "title");
                String func = JsonUtils.getString(itemMenuJson, "func");
                String showType = JsonUtils.getString(itemMenuJson, "showType");
                final JSONArray subMenuJsonArray = JsonUtils.getJSONArray(itemMenuJson, "menu");


                // Every item gets a square 48dp cell.
                final int size = DensityUtils.dp2px(48.f, this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);

                // Only the showType values "image" and "font" create a view. Items with any other
                // value, or with none, are skipped without error.
                if (TextUtils.equals(showType, "image")) {

                    final ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(lp);
                    int padding = DensityUtils.dp2px(14.f, this);
                    // 14dp of padding on each side of a 48dp cell leaves a 20dp area for the icon.
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setBackgroundResource(ThemeUtils.getThemeBackgroundRes(mThemeId));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (subMenuJsonArray != null && subMenuJsonArray.length() > 0) {
                                initPopListMenu(subMenuJsonArray, imageView);
                            } else {
                                if (mWebViewClient != null) {
                                    mWebViewClient.callHandler(func);
                                }
                            }
                        }
                    });
                    ImageLoader2.display(imageView, icon);
                    mRightLayout.addView(imageView);

                } else if (TextUtils.equals(showType, "font")) {
                    final TextView textView = new TextView(this);
                    // The 4px right margin is applied only to text items.
                    lp.setMargins(0, 0, 4, 0);
                    textView.setLayoutParams(lp);
                    textView.setText(title);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(18.f);
                    textView.setBackgroundResource(ThemeUtils.getThemeBackgroundRes(mThemeId));
                    textView.setGravity(Gravity.CENTER);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (subMenuJsonArray != null && subMenuJsonArray.length() > 0) {
                                initPopListMenu(subMenuJsonArray, textView);
                            } else {
                                if (mWebViewClient != null) {
                                    mWebViewClient.callHandler(func);
                                }
                            }
                        }
                    });
                    mRightLayout.addView(textView);
                }

            }

            // If no item produced a view, the layout is still shown, just empty.
            mRightLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the layout's space in the header, so the title does not shift when
            // the menu is cleared.
            mRightLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Builds one popup entry per sub-item. Each entry calls the handler named in that sub-item's
     * "func" through mWebViewClient, and the list is anchored to the tapped header view.
     */
    final void initPopListMenu(JSONArray subMenuJsonArray, View view) {
        // An empty or missing sub-menu shows nothing.
        if (subMenuJsonArray == null || subMenuJsonArray.length() <= 0) {
            return;
        }

        List<PopMenuItem> menuItemList = new ArrayList<>();
        for (int i = 0; i < subMenuJsonArray.length(); i++) {
            JSONObject itemSubMenuJson = JsonUtils.getJSONObject(subMenuJsonArray, i);
            String subTitle = JsonUtils.getString(itemSubMenuJson, "title");
            String subFunc = JsonUtils.getString(itemSubMenuJson, "func");
            menuItemList.add(new PopMenuItem(subTitle, new OnPopItemClickListener() {
                @Override
                public void onItemClick() {
                    if (mWebViewClient != null) {
                        mWebViewClient.callHandler(subFunc);
                    }
                }
            }));
        }

        // Sub-items are shown in array order. Nested "menu" keys inside sub-items are not read.
        showPopListMenu(menuItemList, view);
    }

    /**
     * Must run after initData, because it reads mHttpUrl to decide between loading the page and
     * showing the error view.
     */
    private void initView() {

        // Loading, progress and error indicators all start hidden. They are shown later by the
        // client callbacks and by setWebViewVisibility.
        initHeaderView();

        this.mWebLoadingProgress = findViewById(R.id.webview_loading_progress_iv);
        this.mWebLoadingProgress.setVisibility(View.GONE);

        this.mWebLoadingError = findViewById(R.id.webview_loading_error);
        this.mWebLoadingError.setVisibility(View.GONE);

        mWebView = (WebView) findViewById(R.id.webView_video_play);
        mWebView.setVisibility(View.VISIBLE);
        mProgress = (ProgressBar) findViewById(R.id.webview_loading_progress);
        mProgress.setVisibility(View.GONE);

        WebSettings ws = mWebView.getSettings();

        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDefaultTextEncodingName("UTF-8");

        // The client must exist before registerHandler runs. Handlers are registered before
        // loadUrl, so they are in place before the page can call them.
        mWebViewClient = new MyWebViewJSClient(this, mWebView);

        // 开启日志
        mWebViewClient.enableLogging();

        mWebView.setWebViewClient(mWebViewClient);

        // 初始化WebViewJSClient Handler
        registerHandler();

        // An empty URL is never passed to loadUrl.
        if (!TextUtils.isEmpty(mHttpUrl)) {
            mWebView.loadUrl(mHttpUrl);
        } else {
            loadWebError();
        }

    }

    /**
     * 判断是否为组织用户
     */
    private int isOrgUser() {
        // Returns the user's isOrg value, or 0 when there is no local record for the current uid.
        UserInfoDef user = UserManager.getUserInfo(getMyUid());

        if (user != null) {
            return user.getIsOrg();
        }

        return 0;
    }

    // 加载url地址错误
    private void loadWebError() {
        // Hides the progress bar, then lets setWebViewVisibility swap the WebView for the error
        // view.
        if (mProgress != null) mProgress.setVisibility(View.GONE); // 隐藏加载指示
        ToastUtils.show(this, "网页地址错误， 加载失败");
        setWebViewVisibility(View.GONE);
    }

    /**
     * 初始化WebViewJSClient Handler
     * 注册方法, 不要在循环中或需要多次使用的地方, 重复注册, 注册一次即可
     */
    private void registerHandler() {

        // 进入视频直播
        mWebViewClient.registerHandler("handleGotoVideoLive", new WebViewJSClient.WVJBHandler() {
            // Payload fields "org_id" and "notice_id" are passed unchanged to
            // AppConfig.startVideoLive. A null payload or no network connection stops the call
            // before anything starts.
            @Override
            public void request(Object o, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGotoVideoLive >>> request = %s", o);
                if (o == null) {
                    return;
                }

                // 检查网络
                if (!NetworkUtils.isNetworkAvailable(VideoWebJSActivity.this)) {
                    // The check runs before the payload is parsed, so an offline tap only shows
                    // the toast.
                    ToastUtils.show(VideoWebJSActivity.this, "请检查网络连接！");
                    return;
                }
                JSONObject json = JsonUtils.parseObject(o.toString());
                String orgId = JsonUtils.getString(json, "org_id");
                String noticeId = JsonUtils.getString(json, "notice_id");
                //启动视频活动
                AppConfig.startVideoLive(VideoWebJSActivity.this, orgId, noticeId);

            }
        });


        // 销毁自身
        mWebViewClient.registerHandler("handleGoBack", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object o, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleGoBack >>> request = %s", o);
                // Closes the activity in the same way as handleBackPressed.
                onBackPressed();
            }
        });

        // 销毁自身(后退按钮被点击)
        mWebViewClient.registerHandler("handleBackPressed", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object o, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleBackPressed >>> request = %s", o);
                // This is where a back press ends up after the header button or back key passes it
                // to the page through callHandler.
                onBackPressed();
            }
        });

        // 设置标题
        mWebViewClient.registerHandler("handleSetHeaderText", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object o, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSetHeaderText >>> request = %s", o);

                if (o == null) {
                    return;
                }

                String jsonStr = o.toString();
                JSONObject json = JsonUtils.parseObject(jsonStr);
                final String title = JsonUtils.getString(json, "title");
                // The view update is posted to the main thread. An empty or missing "title"
                // restores the default "视频" header.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(title)) {
                            mTitleTV.setText(title);
                        } else {
                            mTitleTV.setText("视频");
                        }
                    }
                });
            }
        });

        // 设置菜单
        mWebViewClient.registerHandler("handleSetMenu", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object o, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleSetMenu >>> request = %s", o);

                // Menu views are built on the main thread. A null payload is passed through, and
                // initMenuView then ignores it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initMenuView(o);
                    }
                });
            }
        });

        // 显示 Toast
        mWebViewClient.registerHandler("handleShowToast", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object o, WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShowToast >>> request = %s", o);

                if (o == null) {
                    return;
                }

                // The "text" field is shown only when it is non-empty. Other fields are ignored.
                String str = JsonUtils.getString(JsonUtils.parseObject(o.toString()), "text");
                if (!TextUtils.isEmpty(str)) {
                    ToastUtils.show(VideoWebJSActivity.this, str);
                }
            }
        });

        // 弹出确认对话框
        mWebViewClient.registerHandler("handleConfirm", new WebViewJSClient.WVJBHandler() {
            @Override
            public void request(Object o, final WebViewJSClient.WVJBResponseCallback callback) {
                Timber.i("handleShowToast >>> request = %s", o);

                if (o == null) {
                    return;
                }

                JSONObject jobj = JsonUtils.parseObject(o.toString());
                String str = JsonUtils.getString(jobj, "text");
                String title = JsonUtils.getString(jobj, "title");

                // No dialog opens when "text" is empty, so the page's callback is never answered
                // in that case.
                if (!TextUtils.isEmpty(str)) {
                    ConfirmDialogs.show(VideoWebJSActivity.this, title, str,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The confirm button replies {"isSure":1} to the page's
                                        // callback.
                                        if (callback != null) callback.callback(new JSONObject().put("isSure", 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The cancel button replies {"isSure":0}, so the page can
                                        // tell the two choices apart.
                                        if (callback != null) callback.callback(new JSONObject().put("isSure", 0));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });

    }

    // 设置WebView是否显示
    final void setWebViewVisibility(int visibility) {
        // Keeps the WebView and the error view mutually exclusive: when the WebView is visible,
        // the error view is gone, and any other value shows the error view.
        Timber.i("setWebViewVisibility >>> visibility= %s", visibility);
        if (mWebView != null) mWebView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mWebLoadingError.setVisibility(View.GONE);
        } else {
            mWebLoadingError.setVisibility(View.VISIBLE);
        }
    }

    // 显示加载指示进度条是否可见
    private void showWebViewLoadingVisibility(int visibility) {
        // Null-checked because it may be called before initView has looked up the view.
        if (mWebLoadingProgress != null) mWebLoadingProgress.setVisibility(visibility);
    }

    /**
     * Static nested class, so the only link to the activity is the reference passed to its
     * constructor. Each callback calls the superclass first and then updates the activity's UI.
     */
    private static class MyWebViewJSClient extends WebViewJSClient {

        /**
         * Used to reach the waiting dialog, visibility helpers and the mWebLoadFinished flag.
         */
        final VideoWebJSActivity videoActivity;

        public MyWebViewJSClient(VideoWebJSActivity activity, WebView webView) {
            super(webView);
            videoActivity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.i("onPageFinished >>>");
            super.onPageFinished(view, url);
            // Closes the "加载中..." waiting dialog opened in onPageStarted.
            videoActivity.hideWaittingDialog();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.i("onPageStarted >>>");
            super.onPageStarted(view, url, favicon);
            // The dialog is shown before its text is set, and onPageFinished closes it.
            videoActivity.showWaittingDialog();
            videoActivity.setWaittingDialogShowText("加载中...");

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Timber.i("onReceivedError >>>");
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error replaces the WebView with the error view. A later
            // shouldOverrideUrlLoading makes the WebView visible again.
            videoActivity.setWebViewVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.i("shouldOverrideUrlLoading >>>");
            // The first in-page navigation switches back-key handling over to the page.
            videoActivity.mWebLoadFinished = true;
            videoActivity.setWebViewVisibility(View.VISIBLE);
            // Whether the URL is handled by the bridge or loaded is left to the WebViewJSClient
            // superclass.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        // Every close path ends here: the handleGoBack and handleBackPressed handlers, and the
        // header button before the page has navigated.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听Back按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebLoadFinished) {
            // Returning true consumes the key, so the activity stays open until the page's handler
            // calls onBackPressed.
            if (mWebViewClient != null) mWebViewClient.callHandler("handleBackPressed");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView, so the URL is ready before the WebView is set up.
        setContentView(R.layout.web_veiw_activity);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cache, form data, history and SSL choices are cleared before super.onDestroy, while the
        // WebView still exists.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.clearSslPreferences();
        }

        super.onDestroy();
    }

    @Override
    public String getKey() {
        // Returns TAG, which is built from WebViewActivity's simple name, not this class's.
        return TAG;
    }

}
