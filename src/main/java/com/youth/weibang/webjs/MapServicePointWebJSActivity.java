/*
 * Hosts a WebView page and serves native requests it sends through a JavaScript bridge. startWeb
 * packs the page address template and ids into an Intent. onCreate then builds the final address
 * from that template and stored session values, registers named bridge handlers and loads the
 * page. Every handler posts its payload to the UI thread, where deHandlerCallBack dispatches on
 * the handler name. After each page load the activity pings the page. The mPingJS flag then
 * decides whether the back key goes to the page or to WebView history. Results from the QR scanner
 * and from EventBus come back later and are matched to state saved when the request started:
 * mQRCallback and mGotoMaptitle.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.SPCustomerMenu;
import com.youth.weibang.dialog.SPCustomerMenuItem;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.webjs.WebViewJSClient.WVJBHandler;
import com.youth.weibang.webjs.WebViewJSClient.WVJBResponseCallback;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.widget.InputConfirmListener;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;
import com.youth.weibang.widget.MenuItemClickListener;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import github.google.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServicePointWebJSActivity extends BaseActivity {

    private static final String TAG = MapServicePointWebJSActivity.class.getSimpleName();

    /**
     * Intent extra keys written by startWeb and read back in initData; both sides must use the
     * same constant for each value.
     */
    public final static String WEB_TITLE = "weibang.intent.action.WEB_TITLE";
    public final static String EXTRA_URL_FORMAT = "weibang.intent.action.EXTRA_URL_FORMAT";
    public final static String SERVOICE_ID = "weibang.intent.action.SERVOICE_ID";
    public final static String POINT_ID = "weibang.intent.action.POINT_ID";
    public final static String ACT_ID = "weibang.intent.action.ACT_ID";
    public final static String ORG_ID = "weibang.intent.action.ORG_ID";
    public final static String EXTRA_LAT = "weibang.intent.action.EXTRA_LAT";
    public final static String EXTRA_LNG = "weibang.intent.action.EXTRA_LNG";

    private String mTitleStr = "";
    private TextView mTitleTV;
    LinearLayout mRightLayout;
    WebView mWebView;
    ProgressBar mProgress;

    String mHttpUrl = "";
    WebViewJSClient mWebViewClient;

    /**
     * Response callback kept from the latest handleScanQR request until onActivityResult delivers
     * the scan; a second scan request replaces it, so only the most recent page request gets an
     * answer.
     */
    private WVJBResponseCallback mQRCallback = null;

    /**
     * Title saved by handleGotoMap and read when the asynchronous detail result arrives, so
     * overlapping map requests all use the last title stored.
     */
    private String mGotoMaptitle = "";

    /**
     * Puts every argument into the Intent under the keys above; lat and lng travel as doubles and
     * default to 0 in initData when absent. The string ids must be non-null, because initData
     * feeds each into String.replace.
     */
    public static void startWeb(Activity context, String title, String urlFormat, String sid, String spid, String actId, String orgId, double lat, double lng) {
        Timber.i("startWeb >>> title = %s, urlFormat = %s, servoiceId= %s, pointId= %s, actId = %s, orgId= %s, lat= %s, lng= %s",
                title, urlFormat, sid, spid, actId, orgId, lat, lng);
        Intent starter = new Intent(context, MapServicePointWebJSActivity.class);
        starter.putExtra(WEB_TITLE, title);
        starter.putExtra(EXTRA_URL_FORMAT, urlFormat);
        starter.putExtra(SERVOICE_ID, sid);
        starter.putExtra(POINT_ID, spid);
        starter.putExtra(ACT_ID, actId);

        starter.putExtra(EXTRA_LAT, lat);
        starter.putExtra(EXTRA_LNG, lng);
        starter.putExtra(ORG_ID, orgId);

        context.startActivity(starter);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only request code 61, the code handleScanQR passes to CaptureActivity, is handled; any other
     * request code falls through the switch untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> do");
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 61:
                if (null == data) {
                    return;
                }
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("output");
                    Timber.i("onActivityResult >>> content = %s", content);
                    // An empty scan result or a missing stored callback drops the result silently,
                    // so the page gets no reply in those cases.
                    if (!TextUtils.isEmpty(content) && null != mQRCallback) {
                        try {
                            mQRCallback.callback(new JSONObject().put("QRString", content));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        super.onBackPressed();
        finish();
    }

    /**
     * Registration comes before initData and initView, so service point detail events are received
     * for as long as the page is alive. initData must run before initView because initView loads
     * the mHttpUrl that initData builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);

        EventBus.getDefault().register(this);

        initData(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Delivered on the main thread by EventBus. Only a detail result with code 200 and non-null
     * data is used, and its data is taken to be the service point id as a String.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventOption.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null) {
                        getOrgServicePointDetailApiResult((String) event.getData());
                    }
                    break;
            }
        }

    }

    /**
     * Reads the point from the local database and falls back to an empty definition, so the map
     * screen always opens even when no cached record exists.
     */
    private void getOrgServicePointDetailApiResult(String spid) {
        OrgServicePointDef detailDef = OrgServicePointDef.getDbOrgServicePointDef(spid);
        if (null == detailDef) {
            detailDef = new OrgServicePointDef();
        }

        MapServicePointLocateActivity.start(this, detailDef, mGotoMaptitle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // When the page answered the last ping, the page itself decides what back means via
        // handleBackPressed. Otherwise WebView history is popped, and the activity closes only
        // when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPingJS) {
                mWebViewClient.callHandler("handleBackPressed");
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onBackPressed();
                }
            }
            // Returning true consumes the back key so the default activity handling does not also
            // finish the screen.
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void setHeaderText(String str) {
        TextView text_head = (TextView) findViewById(R.id.header_web_title);
        text_head.setText(str);
    }

    /**
     * Set by the ping reply and cleared at the start of every ping; read by the back key, the
     * header back button and the 300 ms check.
     */
    boolean mPingJS = false;

    /**
     * Called from MyWebViewJSClient.onPageFinished on each load. The flag is reset first, so a
     * reply left over from the previous page cannot count for the new one. If the page replies to
     * handlePingJS within 300 ms, mPingJS becomes true; otherwise handlePingJSFail clears the
     * header menu.
     */
    final void callHandlePingJS() {
        Timber.i("callHandlePingJS >>>> ");
        mPingJS = false;
        if (null != mWebViewClient) {
            mWebViewClient.callHandler("handlePingJS", null, new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                    Timber.i("handlePingJS callback");
                    mPingJS = true;
                }
            });
        }
        // The Handler is bound to the calling thread's looper, here the UI thread running the
        // WebViewClient callback. The check runs once 300 ms after the ping is sent; a reply
        // arriving later still sets the flag but does not restore the menu.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPingJS) {
                    //说明pingJS函数不存在
                    handlePingJSFail();
                    return;
                }
            }
        }, 300);
    }

    /**
     * Clearing the right layout keeps menu buttons set by an earlier page from staying on a page
     * that does not answer the bridge.
     */
    final void handlePingJSFail() {
        Timber.i("handlePingJSFail >>> ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mRightLayout) {
                    mRightLayout.removeAllViews();
                }
            }
        });
    }


    /**
     * Builds a list dialog from entries shaped as {title, func, params}; a null or empty array
     * shows nothing. Picking an entry calls the named page handler with params parsed from its
     * JSON string form.
     */
    final void dialogListMenu(String title, JSONArray jar) {
        if (null != jar && jar.length() > 0) {
            List<MenuItem> menuList = new ArrayList<MenuItem>();
            for (int i = 0; i < jar.length(); ++i) {
                JSONObject jo = JsonUtils.getJSONObject(jar, i);
                String menuTitle = JsonUtils.getString(jo, "title");
                final String params = JsonUtils.getString(jo, "params");
                final String func = JsonUtils.getString(jo, "func");

                menuList.add(new MenuItem(menuTitle, new MenuItemClickListener() {
                    @Override
                    public void onItemClick() {
                        mWebViewClient.callHandler(func, JsonUtils.parseJson(params));
                    }
                }));
            }
            if (menuList.size() > 0) {
                ListMenuDialog.show((Context) this, (CharSequence) title, menuList);
            }
        }
    }

    /**
     * Expects {title, menu:[{icon, title, func, showType, menu}]}. A null payload returns before
     * clearing, so the current buttons stay. An empty menu hides the header area. Each entry
     * becomes a 48dp square button. "image" loads the icon with Glide, and its 14dp padding on
     * every side leaves a 20dp icon area. "font" shows the entry title as white text. Entries with
     * any other showType are skipped.
     */
    private void handleSetRightMenu(JSONObject jo) {
        if (null == jo) {
            return;
        }
        if (null != mRightLayout) {
            mRightLayout.removeAllViews();
        }
        final String title = JsonUtils.getString(jo, "title");
        JSONArray menuArray = JsonUtils.getJSONArray(jo, "menu");
        if (null == menuArray || menuArray.length() <= 0) {
            mRightLayout.setVisibility(View.INVISIBLE);
            return;
        }
        for (int i = 0; i < menuArray.length(); ++i) {
            JSONObject jo1 = JsonUtils.getJSONObject(menuArray, i);
            String icon = JsonUtils.getString(jo1, "icon");
            String titele1 = JsonUtils.getString(jo1, "title");
            final String func = JsonUtils.getString(jo1, "func");
            String showType = JsonUtils.getString(jo1, "showType");
            final JSONArray menu = JsonUtils.getJSONArray(jo1, "menu");

            int s = DensityUtils.dp2px(48f ,this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
            if (TextUtils.equals(showType, "image")) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(lp);
                int dp14 = DensityUtils.dp2px(14f, this);
                imageView.setPadding(dp14, dp14, dp14, dp14);
                imageView.setBackgroundResource(ThemeUtils.getThemeBackgroundRes(getAppTheme()));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An entry with a non-empty nested menu opens that menu as a list dialog
                        // under the top-level title instead of calling its own func.
                        if(null != menu && menu.length() > 0){
                            dialogListMenu(title, menu);
                            return;
                        }

                        if (null != mWebViewClient) {
                            mWebViewClient.callHandler(func);
                        }
                    }
                });
                Glide.with(getApplicationContext())
                        .load(icon)
                        .placeholder(R.drawable.image_placeholder)
                        .dontAnimate()
                        .into(imageView);

                mRightLayout.addView(imageView);
            }else if(TextUtils.equals(showType, "font")){
                TextView textView = new TextView(this);
                lp.setMargins(0, 0, 4, 0);
                textView.setLayoutParams(lp);
                textView.setText(titele1);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18f);
                textView.setBackgroundResource(ThemeUtils.getThemeBackgroundRes(getAppTheme()));
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(null != menu && menu.length() > 0){
                            dialogListMenu(title, menu);
                            return;
                        }
                        if (null != mWebViewClient) {
                            mWebViewClient.callHandler(func);
                        }
                    }
                });

                mRightLayout.addView(textView);
            }
        }
        // Made visible even if every entry had an unknown showType and no button was added.
        mRightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches a bridge request by handler name; unknown names are ignored. A null payload
     * returns at once, so such requests never get a response. The payload must be a JSONObject, or
     * the cast throws ClassCastException.
     */
    final void deHandlerCallBack(String handler, Object data, final WVJBResponseCallback callback) {
        if (null == data) {
            return;
        }
        JSONObject jo = (JSONObject) data;

        if (TextUtils.equals(handler, "handleSetHeaderText")) {
            String title = JsonUtils.getString(jo, "title");
            setHeaderText(title);
        } else if (TextUtils.equals(handler, "handleSetMenu")) {
            handleSetRightMenu(jo);
        } else if (TextUtils.equals(handler, "handleConfirm")) {
            String title = JsonUtils.getString(jo, "title");
            String content = JsonUtils.getString(jo, "text");
            // Both buttons answer the page through the same callback, with isSure 1 for confirm
            // and 0 for cancel, so the page gets exactly one reply per dialog.
            ConfirmDialogs.showConfirm(this, title, content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != callback) {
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
                    if (null != callback) {
                        try {
                            callback.callback(new JSONObject().put("isSure", 0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (TextUtils.equals(handler, "handleInputConfirm")) {
            String title = JsonUtils.getString(jo, "title");
            String placeholder = JsonUtils.getString(jo, "placeholder");
            ConfirmDialogs.showInputConfirm(this, title, "确认", "取消", placeholder, 0, new InputConfirmListener() {
                        @Override
                        public void onClick(String confirmInfo) {
                            if (null != callback) {
                                try {
                                    // Confirm returns the typed text as contentText next to isSure
                                    // 1; cancel returns isSure 0 with no text.
                                    callback.callback(new JSONObject().put("isSure", 1)
                                            .put("contentText", confirmInfo));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != callback) {
                                try {
                                    callback.callback(new JSONObject().put("isSure", 0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else if (TextUtils.equals(handler, "handleSPCustomer")) {
            String title = JsonUtils.getString(jo, "title");
            String sid = JsonUtils.getString(jo, "sid");
            final String spid = JsonUtils.getString(jo, "spid");
            final String sp_name = JsonUtils.getString(jo, "sp_name");
            // Each entry becomes a customer row; isOnline counts as true for any non-zero value.
            // Tapping a row opens a one-to-one chat tied to this service point's spid and sp_name,
            // and a row with an empty uid does nothing when tapped. An empty or missing data array
            // shows no dialog.
            JSONArray jar = JsonUtils.getJSONArray(jo, "data");
            if (null != jar && jar.length() > 0) {
                List<SPCustomerMenuItem> menuList = new ArrayList<SPCustomerMenuItem>();
                for (int i = 0; i < jar.length(); ++i) {
                    JSONObject obj = JsonUtils.getJSONObject(jar, i);
                    String name = JsonUtils.getString(obj, "name");
                    int QueCount = JsonUtils.getInt(obj, "QueCount");
                    int AnsCount = JsonUtils.getInt(obj, "AnsCount");
                    boolean isOnline = JsonUtils.getInt(obj, "isOnline") != 0;
                    final String uid = JsonUtils.getString(obj, "uid");
                    Timber.i("handleSPCustomer >>> name = %s", name);
                    menuList.add(new SPCustomerMenuItem(uid, name, QueCount, AnsCount, isOnline
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(uid)) {
                                return;
                            }
                            AppConfig.openO2OChat(MapServicePointWebJSActivity.this, uid, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT, spid, sp_name, "");
                        }
                    }));
                }
                SPCustomerMenu.show(this, title, menuList);
            }
        } else if (TextUtils.equals(handler, "handleShareQR")) {
            String base64String = JsonUtils.getString(jo, "base64String");
            String desc = JsonUtils.getString(jo, "desc");
            ShareMainActivity.startShare(this, base64String, 3, desc, "");
        } else if (TextUtils.equals(handler, "handleCopyText")) {
            String text = JsonUtils.getString(jo, "text");
            if (!TextUtils.isEmpty(text)) {
                ClipboardUtils.copyText(this, text);
            }
        } else if (TextUtils.equals(handler, "handleGotoMap")) {
            String title = JsonUtils.getString(jo, "title");
            String spid = JsonUtils.getString(jo, "spid");
            // The title is saved before the request because the detail answer arrives later
            // through onEventMainThread, which reads mGotoMaptitle.
            mGotoMaptitle = title;
            OrgDataManager.getServicePointDetail(getMyUid(), spid);
        } else if (TextUtils.equals(handler, "handleScanQR")) {
            // The callback is stored so onActivityResult can answer the page with {QRString} once
            // the scanner returns under request code 61.
            mQRCallback = callback;
            String title = JsonUtils.getString(jo, "title");
            String desc = JsonUtils.getString(jo, "desc");
            CaptureActivity.start(this, 61, false, desc);
        } else if (TextUtils.equals(handler, "handleCallWithNumber")) {
            String phoneNum = JsonUtils.getString(jo, "phone");
            // An empty number or the literal "暂无" shows the error toast instead of starting a
            // call.
            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.equals("暂无", phoneNum)) {
                AppConfig.callPhone(this, phoneNum);
            } else {
                ToastUtils.show(this, "电话号码错误");
            }
        } else if (TextUtils.equals(handler, "handleGotoO2OChat")) {
            String opt_uid = JsonUtils.getString(jo, "opt_uid");
            // enter_type arrives as an int and is mapped through EnterType.getType; an empty
            // opt_uid skips opening the chat.
            int type = JsonUtils.getInt(jo, "enter_type");
            String enter_id = JsonUtils.getString(jo, "enter_id");
            String enter_name = JsonUtils.getString(jo, "enter_name");
            Timber.i("handleGotoO2OChat >> enter_name =%s", enter_name);
            if (!TextUtils.isEmpty(opt_uid)) {
                AppConfig.openO2OChat(this, opt_uid, PersonChatHistoryListDef.EnterType.getType(type), enter_id, enter_name, "");
            }
        } else if (TextUtils.equals(handler, "handleGoBack")) {
            onBackPressed();
        } else if (TextUtils.equals(handler, "handleGotoVideoLive")) {
            String notice_id = JsonUtils.getString(jo, "notice_id");
            String org_id = JsonUtils.getString(jo, "org_id");
            AppConfig.openVideoLive(this, org_id, notice_id);
        } else if (TextUtils.equals(handler, "handleAlter")) {
            String title = JsonUtils.getString(jo, "title");
            String text = JsonUtils.getString(jo, "text");
            ConfirmDialogs.showAlert((Activity) this, title, text, (View.OnClickListener) null);
        } else if (TextUtils.equals(handler, "handleAlertChoosen")) {
            String title = JsonUtils.getString(jo, "title");
            JSONArray jar = JsonUtils.getJSONArray(jo, "menu");
            if (null != jar && jar.length() > 0) {
                List<MenuItem> menuList = new ArrayList<MenuItem>();
                for (int i = 0; i < jar.length(); ++i) {
                    JSONObject obj = JsonUtils.getJSONObject(jar, i);
                    String name = JsonUtils.getString(obj, "name");
                    final String func = JsonUtils.getString(obj, "func");
                    final String params = JsonUtils.getString(obj, "params");
                    menuList.add(new MenuItem(name, new MenuItemClickListener() {
                        @Override
                        public void onItemClick() {
                            Timber.i("handleAlertChoosen >>> params = %s", params);
                            mWebViewClient.callHandler(func, JsonUtils.parseJson(params));
                        }
                    }));
                }
                if (menuList.size() > 0) {
                    ListMenuDialog.show((Context) this, (CharSequence) title, menuList);
                }
            }
        } else if (TextUtils.equals(handler, "handleAlert")) {
            String title = JsonUtils.getString(jo, "title");
            String text = JsonUtils.getString(jo, "text");

            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(title)) {
                ConfirmDialogs.showAlertWithButton(this, title, text, "确定", null);
            }
        } else if (TextUtils.equals(handler, "handleShowToast")) {
            String text = JsonUtils.getString(jo, "text");
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.show(this, text);
            }
        } else if (TextUtils.equals(handler, "handleCloseLoadding")) {
            Timber.i("hideWaittingDialog ");
            if (null != mProgress) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * runOnUiThread runs the dispatch at once when already on the UI thread and posts it
     * otherwise. The dialogs, view changes and activity starts in deHandlerCallBack therefore
     * always run on the UI thread.
     */
    final void runOnUiThreadCallback(final String handler, final Object data, final WVJBResponseCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(handler, data, callback);
            }
        });
    }


    /**
     * Every registration only logs and forwards its own name to runOnUiThreadCallback, so a new
     * bridge call needs both an entry here and a branch in deHandlerCallBack. It must run after
     * mWebViewClient is created and before loadUrl, so the handlers exist when the page starts
     * calling them.
     */
    private void registerHandler() {
        mWebViewClient.registerHandler("handleSetHeaderText", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSetHeaderText >>> request = %s", data);
                final String handler = "handleSetHeaderText";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleSetMenu", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSetMenu >>> request = %s", data);
                final String handler = "handleSetMenu";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleConfirm >>> request = %s", data);
                final String handler = "handleConfirm";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleInputConfirm", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleInputConfirm >>> request = %s", data);
                final String handler = "handleInputConfirm";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleSPCustomer", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleSPCustomer >>> request = %s", data);
                final String handler = "handleSPCustomer";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleShareQR", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShareQR >>> request = %s", data);
                final String handler = "handleShareQR";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleCopyText", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCopyText >>> request = %s", data);
                final String handler = "handleCopyText";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleGotoMap", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoMap >>> request = %s", data);
                final String handler = "handleGotoMap";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleScanQR", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleScanQR >>> request = %s", data);
                final String handler = "handleScanQR";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleCallWithNumber", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCallWithNumber >>> request = %s", data);
                final String handler = "handleCallWithNumber";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleGotoO2OChat", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoO2OChat >>> request = %s", data);
                final String handler = "handleGotoO2OChat";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleGoBack", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGoBack >>> request = %s", data);
                final String handler = "handleGoBack";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleGotoVideoLive", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGotoVideoLive >>> request = %s", data);
                final String handler = "handleGotoVideoLive";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleShowToast", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleShowToast >>> request = %s", data);
                final String handler = "handleShowToast";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });


        mWebViewClient.registerHandler("handleAlter", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAlter >>> request = %s", data);
                final String handler = "handleAlter";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleAlertChoosen", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAlertChoosen >>> request = %s", data);
                final String handler = "handleAlertChoosen";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleAlert", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleAlert >>> request = %s", data);
                final String handler = "handleAlert";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });

        mWebViewClient.registerHandler("handleCloseLoadding", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleCloseLoadding >>> request = %s", data);
                final String handler = "handleCloseLoadding";
                final Object jObject = data;
                final WVJBResponseCallback responseCallback = callback;
                runOnUiThreadCallback(handler, jObject, responseCallback);
            }
        });
    }

    /**
     * Reads the extras and builds mHttpUrl. With no Intent or an empty template it only shows a
     * toast and leaves mHttpUrl empty, which makes initView call loadWebError.
     */
    private void initData(Intent intent) {
        Timber.i("initData >>> ");
        String pointId = "";
        String servoiceId = "";

        double lat = 0;
        double lng = 0;
        String actId = "";
        String orgId = "";
        String urlFormat = "";


        if (null != intent) {
            mTitleStr = intent.getStringExtra(WEB_TITLE);
            pointId = intent.getStringExtra(POINT_ID);
            servoiceId = intent.getStringExtra(SERVOICE_ID);

            lat = intent.getDoubleExtra(EXTRA_LAT, 0);
            lng = intent.getDoubleExtra(EXTRA_LNG, 0);
            actId = intent.getStringExtra(ACT_ID);
            orgId = intent.getStringExtra(ORG_ID);

            urlFormat = getIntent().getStringExtra(EXTRA_URL_FORMAT);
            Timber.i("initData >>> targetUrl = %s, actId= %s", urlFormat, actId);

            if (!TextUtils.isEmpty(urlFormat)) {
                // Each ":name" token in the template is replaced by a live value. For example,
                // with host H, port 8080 and no lat extra,
                // ":httphost::httpport/p?uid=:uid&lat=:lat" becomes "H:8080/p?uid=U&lat=0.0" for
                // uid U. String.replace throws on a null replacement, so every value fed into the
                // chain must be non-null.
                String localToken = PrefsHelper.getString(this, PrefsHelper.PREF_NAME, "access_token");
                String localHttpHost = PrefsHelper.getString(this, PrefsHelper.PREF_NAME, "http_host", com.youth.weibang.pomelo.ServerConfig.getHost());
                int localHttpPort = PrefsHelper.getInt(this, PrefsHelper.PREF_NAME, "http_port", com.youth.weibang.pomelo.ServerConfig.getPort());

                String currentThemeColor = ThemeUtils.getThemeColor(getAppTheme());
                // The theme color goes in without its leading '#', so "#1A2B3C" becomes "1A2B3C"
                // and no fragment marker lands in the address.
                String hexColor = currentThemeColor.replace("#", "");

                final String myUid = getMyUid();
                String nameNickname = UserManager.getNickname(myUid);
                int wifiFlag = NetworkUtils.isWifi(this) ? 1 : 0;
                String appVersionName = AppVersion.getVersionName(this);
                String osVersion = Build.VERSION.RELEASE;
                String phoneNum = PrefsHelper.getPhone(this);
                // ":platformversion" is replaced before ":platform", which is its prefix
                mHttpUrl = urlFormat.replace(":httphost",localHttpHost)
                        .replace(":httpport",String.valueOf(localHttpPort))
                        .replace(":uid",myUid)
                        .replace(":token",localToken)
                        .replace(":theme",hexColor)
                        .replace(":isorg",String.valueOf(isOrgUser()))
                        .replace(":orgid",orgId)
                        .replace(":orguserlevel",String.valueOf(getOrgUserLevel(orgId)))
                        .replace(":platformversion", "android" + osVersion)
                        .replace(":platform","android")
                        .replace(":nickname", nameNickname)
                        .replace(":iswifi", String.valueOf(wifiFlag))
                        .replace(":clientversion", "wb_android" + appVersionName)
                        .replace(":lng", String.valueOf(lng))
                        .replace(":lat", String.valueOf(lat))
                        .replace(":sid", servoiceId)
                        .replace(":spid", pointId)
                        .replace(":phone", phoneNum)
                        .replace(":actid ",actId)
                ;
                // Replaces any ":actid" token still left after the chain, so the activity id is
                // substituted even when no space follows the token.
                mHttpUrl = mHttpUrl.replace(":actid", actId);

            } else {
                ToastUtils.show(this, "网页地址错误， 加载失败");
            }

        }else{
            ToastUtils.show(this, "网页地址错误， 加载失败");
        }
        Timber.i("initData >>> mHttpUrl is empty = %s", TextUtils.isEmpty(mHttpUrl));
    }

    private void initView() {
        Timber.i("initView >>> ");
        // Mirrors the back key logic in onKeyDown, so the header arrow and the hardware back key
        // behave the same.
        final PrintButton textViewMenuLeft = (PrintButton) findViewById(R.id.header_web_left_iv);
        textViewMenuLeft.setVisibility(View.VISIBLE);
        textViewMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPingJS) {
                    mWebViewClient.callHandler("handleBackPressed");
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });

        mTitleTV = (TextView) findViewById(R.id.header_web_title);
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitleTV.setText(mTitleStr);
        } else {
            mTitleTV.setText("网页");
        }

        mRightLayout = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);

        mWebView = (WebView) findViewById(R.id.webView_video_play);
        mProgress = (ProgressBar) findViewById(R.id.webview_loading_progress);
        mProgress.setVisibility(View.GONE);

        // The progress bar shows while loading is under 100 and hides at 100; handleCloseLoadding
        // can also hide it at the page's request.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgress.setProgress(progress);
                if (progress >= 100) {
                    Timber.i("onProgressChanged >>> 100");
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the bridge handlers and the handlePingJS ping to work at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getPath());
//        LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
//        LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
//        LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
//        LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // The bridge client must be installed before registerHandler, which registers on
        // mWebViewClient, and before loadUrl, so onPageFinished can start the ping.
        mWebViewClient = new MyWebViewJSClient(this, mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        registerHandler();

        if (!TextUtils.isEmpty(mHttpUrl)) {
            Timber.i("loadUrl >>>  ");
            mWebView.loadUrl(mHttpUrl);
        } else {
            loadWebError();
        }
    }

    private void loadWebError() {
        if (null != mProgress) {
            mProgress.setVisibility(View.GONE);
        }

        ToastUtils.show(this, "网页地址错误， 加载失败");
    }


    /**
     * Returns 100 when orgId is empty or no local membership record exists for the current user,
     * otherwise the stored level; the value goes into the ":orguserlevel" token.
     */
    private int getOrgUserLevel(String orgId) {
        int orgUserLevel = 100;
        if (!TextUtils.isEmpty(orgId)) {
            OrgUserListDefRelational relational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, getMyUid());
            if (null != relational) {
                orgUserLevel = relational.getOrgUserLevel();
            }
        }
        return orgUserLevel;
    }

    /**
     * Falls back to 0 when no local user info exists; the result goes into the ":isorg" token.
     */
    private int isOrgUser() {
        final String myUid = getMyUid();
        UserInfoDef userInfoDef = UserManager.getUserInfo(myUid);
        return (null != userInfoDef) ? userInfoDef.getIsOrg() : 0;

    }

}
