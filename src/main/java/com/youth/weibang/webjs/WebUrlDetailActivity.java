/*
 * Shows a web page described by a UrlDetail from the launching Intent inside a WebViewWidget, and
 * reacts to the page's callbacks and to event-bus replies. onCreate registers with EventBus, then
 * initData builds the URL and headers from the intent extras, then initView creates the widget and
 * loads that URL, so initView relies on fields initData has set. When the page asks to go to a
 * map, the title, map type and activity id are stored and a service-point request is sent. The
 * reply comes back through onEventMainThread and either opens the map screen directly or, for map
 * type 1, first fetches the linked activity.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.api.ServicePointConverter;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.utils.ContentValuesUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class WebUrlDetailActivity extends WebBaseActivity {

    private WebViewWidget mWebWidget = null;
    private UrlDetail mUrlDetailDef = null;

    private String mHttpUrl = "";

    private Map<String, String> mAdditionalHttpHeaders = null;
    private ContentValues mValues = null;

    /**
     * These four fields carry state from the page's goto-map request across the asynchronous API
     * round trips until the map screen is opened.
     */
    private String mGotoMaptitle = "";
    private int mMapType = 0;
    private String mActId = "";
    private ServicePointDef mPointDef = null;

    public static final String HTTP_URL = "/:httphost/:httpport/:uid/:token/:theme/:isorg/:platform";
    public static final String TAG = WebUrlDetailActivity.class.getSimpleName();

    private void registerHandler() {
    }

    /**
     * Needs at least two GPS entries, read as longitude then latitude, and rejects either being
     * exactly zero. For example, [0.0, 30.5] gives false, and [120.1] gives false because there is
     * no second entry.
     */
    private boolean gpsValid(Pos pos) {
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) {
            return false;
        }

        double longitude = pos.getGps().get(0);
        double latitude = pos.getGps().get(1);
        if (0D == longitude || 0D == latitude) {
            return false;
        }

        return true;
    }

    @Override
    public void onOpenSysBrowser() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onForward() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onCopyLink() {

    }

    @Override
    public void onWebClientCallHandler(String handlerName) {
        mWebWidget.callHandler(handlerName);
    }

    @Override
    public void onWebClientCallHandler(String handlerName, Object obj) {
        mWebWidget.callHandler(handlerName, obj);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Reads the extras under the same keys startDetail writes. A missing extra is replaced by an
     * empty object, so later getters and builders never receive null.
     */
    private void initData() {
        mAdditionalHttpHeaders = new HashMap<>();
        mUrlDetailDef = (UrlDetail) getIntent().getSerializableExtra("weibang.intent.action.URL_DETAIL");
        if (mUrlDetailDef == null) {
            mUrlDetailDef = new UrlDetail();
        }

        mValues = getIntent().getParcelableExtra("weibang.intent.action.ContentValues");
        if (mValues == null) {
            mValues = new ContentValues();
        }

        // A fullScreen value above zero turns on the transparent full-screen mode; zero or a
        // negative value leaves it off.
        mIsFullSceenTransparent = mUrlDetailDef.getFullScreen() > 0;

        Timber.i("initData >>> urlDetailDef url = %s", mUrlDetailDef.getUrl());

        // The headers are built first because buildHttpUrl takes the header map along with the URL
        // built from the same UrlDetail.
        mAdditionalHttpHeaders = UrlDetailBuilder.buildHeaders(mUrlDetailDef);
        mHttpUrl = UrlDetailBuilder.buildHttpUrl(this, getMyUid(), UrlDetailBuilder.buildUrl(mUrlDetailDef), mAdditionalHttpHeaders, mValues);

        Timber.i("initData >>> title = %s, mHttpUrl = %s, mAdditionalHttpHeaders = %s", mUrlDetailDef.getUrlTitle(), mHttpUrl, mAdditionalHttpHeaders.toString());
        Timber.i("initData >>> mValues = %s", mValues);

        discoverWeibangVisit("EnterWebView", mHttpUrl, "");
    }

    private void initView() {

        Timber.i("initView >>> ");
        super.initBaseView();

        if (this.mUrlDetailDef != null) {
            setBackBtnVisiable(this.mUrlDetailDef.getShowBackBtn() > 0);
            setCloseBtnVisiable(this.mUrlDetailDef.getShowCloseBtn() > 0);
        }

        mWebWidget = new WebViewWidget(this, mUrlDetailDef.getUrlTitle(), getMyUid(), WebUrlDetailActivity.class.getCanonicalName(), mUrlDetailDef.getClearCache());
        registerHandler();

        // The org id and entry source come from the ContentValues extra under the keys "orgid" and
        // "statisticsId2".
        mWebWidget.setOrgId(ContentValuesUtils.getString(mValues, "orgid"));
        mWebWidget.setFromEntry(ContentValuesUtils.getString(mValues, "statisticsId2"));

        mWebWidget.loadUrl(mHttpUrl, mAdditionalHttpHeaders);

        mWebWidget.regCallback(new WebViewWidget.WebWidgetCallback() {
            @Override
            public void onBack() {
                Timber.i("regCallback onBack");
                onBackPressed();
            }

            @Override
            public void onHandlePingJSFail() {

                removeRightMenuViews();

            }

            @Override
            public void onHandleGotoMap(String title, String localtion, int mapType, String actId) {

                mMapType = mapType;
                mActId = actId;
                mGotoMaptitle = title;

                ActivityApi.getOrgServicePointDetail(getMyUid(), localtion);
            }

            @Override
            public void onHandleHeaderTitle(String headerTitle) {

                setHeaderText(headerTitle);

            }

            @Override
            public void onHandleSetRightMenu(Object object) {

                // Only a JSONObject argument rebuilds the right-hand menu; null or any other type
                // is ignored.
                if (null != object && object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    if (null != jsonObject) {

                        initRightMenuItems(jsonObject);

                    }
                }
            }
        });

        setViewThirdClickHelper(mHttpUrl);

    }

    /**
     * Second stage of a type 1 map request. If the activity's own position fails gpsValid, the
     * position of the service point saved earlier in mPointDef is used instead, when one exists.
     */
    private void onGetOrgServiceActDetailApi(ServicePointActivity ac) {
        if (ac == null) {
            return;
        }

        MapServiceDef def = ServicePointConverter.convert(ac);

        if (!gpsValid(def.getPos())) {
            /* 如果活动没有经纬度信息，则用地图点的 */
            if (mPointDef != null) {
                def.setPos(mPointDef.getSpPos());
            }
        }

        MapServicePointLocateActivity.startWithServiceDef(this, def, mGotoMaptitle);
    }

    /**
     * Map type 0 opens the map for the point straight away. Type 1 keeps the point and requests
     * the activity named by mActId, whose reply is handled by onGetOrgServiceActDetailApi. Any
     * other type does nothing.
     */
    private void onGetOrgServicePointDetailApi(ServicePointDef pointDef) {

        if (pointDef == null) {
            return;
        }

        if (mMapType == 0) {

            MapServicePointLocateActivity.startWithServiceDef(this, ServicePointConverter.convert(pointDef), mGotoMaptitle);

        } else if (1 == mMapType) {

            mPointDef = pointDef;

            // 获取关联的活动详情
            ActivityApi.getServicePointActivityDetail(getMyUid(), mActId);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);

        EventBus.getDefault().register(this);
        initData();
        initView();

    }

    /**
     * Starts the screen for a result with request code 24, so the caller's onActivityResult
     * receives it under that code.
     */
    public static void startDetail(Activity activity, UrlDetail urlDetailDef, ContentValues values) {

        Intent intent = new Intent(activity, WebUrlDetailActivity.class);
        intent.putExtra("weibang.intent.action.URL_DETAIL", urlDetailDef);
        intent.putExtra("weibang.intent.action.ContentValues", values);
        activity.startActivityForResult(intent, 24);

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (mWebWidget != null) {
            mWebWidget.onResume();
        }
    }

    /**
     * The widget is paused before the superclass call, the reverse of onResume, where the
     * superclass runs first.
     */
    @Override
    protected void onPause() {

        Timber.i("onPause >>>");
        if (mWebWidget != null) {
            mWebWidget.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        Timber.i("onDestroy >>> ");

        // Matches the registration in onCreate; after this call the instance stops receiving
        // onEventMainThread calls.
        EventBus.getDefault().unregister(this);

        if (mWebWidget != null) {
            mWebWidget.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns to the home tabs and finishes, rather than simply going back to the previous screen.
     * The widget's onBack callback also ends up here.
     */
    @Override
    public void onBackPressed() {

        Timber.i("do onBackPressed");

        HomeTabsActivity.backToHomeTabs(this);
        finishActivity();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Timber.i("onKeyDown >>>");

        // The back key is always consumed. It is handed to the widget, whose onBack callback leads
        // to onBackPressed, so the page can handle back navigation first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mWebWidget != null) {
                mWebWidget.onBackPressed();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mWebWidget != null) {
            mWebWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(WBEventBus busEvent) {

        // A successful share-media notice post reloads the page even when this screen is not the
        // current activity, because this check runs before the currentActivity test.
        if (WBEventBus.WBEventOption.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200) {
                if (mWebWidget != null) {
                    mWebWidget.reload();
                }
            }
        }

        // The event handling below runs only while this instance is AppContext.currentActivity. An
        // instance that is not current ignores the service-point replies and does not open map
        // screens.
        if (AppContext.currentActivity != this) {
            return;
        }

        super.onEvent(busEvent);

        if (mWebWidget != null) {
            mWebWidget.onEvent(busEvent);
        }

        // The event data is cast according to the event option. A reply is used only when its code
        // is 200 and it carries data.
        if (WBEventBus.WBEventOption.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200 && busEvent.getData() != null) {
                onGetOrgServicePointDetailApi((ServicePointDef) busEvent.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API == busEvent.getEventOption()) {
            if (busEvent.getCode() == 200 && busEvent.getData() != null) {
                onGetOrgServiceActDetailApi((ServicePointActivity) busEvent.getData());
            }
        }
    }
}
