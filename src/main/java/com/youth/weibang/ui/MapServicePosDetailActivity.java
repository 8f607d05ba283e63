/*
 * Shows the detail screen for one organization service point: its name, organization, tags,
 * address, introduction, visit count badge, phone numbers and customer-service staff. The point
 * arrives as a serialized intent extra, and an empty one is used when it is missing. onCreate
 * registers for EventBus events, then initData requests the staff list and initView fills the
 * views. Replies arrive on the main thread through onEventMainThread: a staff list becomes
 * CustomerServiceView rows, a detail refresh rereads the point by id and redraws, and a swagger
 * detail reply opens the locate screen. Whether zero counts are shown depends on one user function
 * switch, read by shouldShowZeroCount.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.WBCommonDef;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.api.ServicePointConverter;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.TriangleMarkView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServicePosDetailActivity extends BaseActivity {
    /**
     * Returned by getKey; the swagger detail reply is handled only when AppContext.currentUserName
     * equals this value.
     */
    public static final String TAG = MapServicePosDetailActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView orgRegionView;
    private TextView descView;
    private TextView addressView;
    private TextView telTitleView;
    private LinearLayout usersRootLayout;
    /**
     * Rebuilt by loadCustomerServiceList, with online staff ordered ahead of offline staff.
     */
    private List<CustomerServiceView> customerServiceViews;
    /**
     * Cleared and refilled on every refreshTelViews call, so old rows are dropped before new ones
     * are added.
     */
    private List<CustomerServiceTelView> telViews;
    private TextView validityView;
    private LinearLayout telLayout;
    private TextView serviceNameView;

    /**
     * Never left null after initData or reloadServicePointDetail, because an empty def replaces a
     * missing one; the refresh and request code calls its getters without null checks.
     */
    private OrgServicePointDef servicePointDef;
    private PrintButton locateIcon; // 位置icon
    private View orgNameLayout;
    private TextView orgNameView;
    private View tagsNameLayout;
    private TextView tagsNameView;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_service_pos_detail_activity);

        // Subscribing before initData ensures the activity is already listening when the staff
        // list request sent there replies; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initData must run first because initView reads servicePointDef to fill every view.
        initData();
        initView();
    }

    /**
     * Assigned in initView; its second line carries the formatted visit count.
     */
    private TriangleMarkView markView;

    private void updateSecondLine(String second) {
        // Guards calls that arrive before initView has looked the view up.
        if (markView == null) return;

        markView.setSecondLineStr(second);
    }

    /**
     * Below 1000 the number is shown as is, e.g. 950 gives "950"; negatives also take this branch.
     * From 1000 to 9999 it is shown in thousands with one decimal, e.g. 1234 gives 1.234,
     * formatted as "1.2k+". From 10000 up it is divided by 10000 and printed with the float's
     * default text, e.g. 25000 gives "2.5W+" and 10000 gives "1.0W+".
     */
    private String formatCount(int number) {
        String numberString;
        if (number < 1000) {
            numberString = String.valueOf(number);   //没有单位
        } else if (number >= 1000 && number < 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            numberString = df.format((float) number / 1000) + "k+";
        } else if (number >= 10000) {
            numberString = ((float) number / 10000) + "W+";
        } else {
            numberString = "";
        }

        return numberString;
    }

    /**
     * One staff row showing a name, a chat icon and two count badges. onSizeChanged decides which
     * badges stay visible and narrows the name when the row is too tight.
     */
    private class CustomerServiceView extends RelativeLayout {

        private TextView userNameView;
        private TextView askCountView;
        private TextView answerCountView;
        private String uid;
        private PrintView chatIcon;
        private View askLayout;
        private View answerLayout;
        private int askCount = 0;
        private int answerCount = 0;
        /**
         * When true, both badges show even at zero. The caller sets it from shouldShowZeroCount,
         * and only onSizeChanged reads it.
         */
        private boolean expanded = true;

        public CustomerServiceView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.customer_service_view, this, true);

            userNameView = (TextView) findViewById(R.id.customer_service_user_name_tv);
            chatIcon = (PrintView) findViewById(R.id.customer_service_user_chaticon);
            askCountView = (TextView) findViewById(R.id.customer_service_user_ask_counttv);
            askLayout = findViewById(R.id.customer_service_user_ask_view);
            answerCountView = (TextView) findViewById(R.id.customer_service_user_ans_counttv);
            answerLayout = findViewById(R.id.customer_service_user_ans_view);
        }

        public void resetUid(String uid) {
        }

        public void setAskCount(int count) {
            askCount = count;
            if (askCountView != null) {
                askCountView.setText(formatCount(count));
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // The uid field holds whatever setUserInfo was given, which is the displayed name, so
            // cw is the pixel width of the name text.
            int cw = (int) measureTextWidth(userNameView, uid);
            int aw, answ;
            // Each badge reserves 62dp once askCount exceeds 99, otherwise 40dp.
            if (askCount > 99) {
                aw = DensityUtils.dp2px(62.0f, MapServicePosDetailActivity.this);
            } else{
                aw = DensityUtils.dp2px(40.0f, MapServicePosDetailActivity.this);
            }
            if (askCount > 99) {
                answ = DensityUtils.dp2px(62.0f, MapServicePosDetailActivity.this);
            } else {
                answ = DensityUtils.dp2px(40.0f, MapServicePosDetailActivity.this);
            }
            // p is the space the name must share with the row: 58dp fixed plus each visible badge.
            // For example, expanded with askCount 5 gives 58 + 40 + 40 = 138dp.
            int p = DensityUtils.dp2px(58.0f, MapServicePosDetailActivity.this);

            if (expanded) {
                askLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                p = p + aw;
                p = p + answ;
            } else {
                // Collapsed rows hide a badge whose count is zero and do not reserve its width.
                if (askCount > 0) {
                    askLayout.setVisibility(View.VISIBLE);
                    p = p + aw;
                } else {
                    askLayout.setVisibility(View.GONE);
                }

                if (answerCount > 0) {
                    answerLayout.setVisibility(View.VISIBLE);
                    p = p + answ;
                } else {
                    answerLayout.setVisibility(View.GONE);
                }
            }

            // shrink the name so the count badges still fit
            if (cw + p > w) {
                // extraWidth is what is left for the name. Posting applies the new width after the
                // current layout pass instead of changing layout params from inside onSizeChanged.
                final int extraWidth = w - p;
                userNameView.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = (LayoutParams) userNameView.getLayoutParams();
                        lp.width = extraWidth;
                        userNameView.setLayoutParams(lp);
                    }
                });
            }

        }

        public void setAnswerCount(int count) {
            answerCount = count;
            if (answerCountView != null) {
                answerCountView.setText(formatCount(count));
            }
        }

        /**
         * Offline staff get a gray chat icon; online staff keep the color set by the layout.
         */
        public void setUserInfo(String uid, boolean isOnLine) {
            this.uid = uid;

            if (userNameView != null) {
                userNameView.setText(uid);
            }

            if (chatIcon != null && !isOnLine) {
                chatIcon.setIconColorRes(R.color.light_gray_text_color);
            }
        }

        /**
         * Measures with the view's own Paint, so the result matches the text size and typeface of
         * that TextView.
         */
        private float measureTextWidth(TextView view, String content) {
            Paint paint = view.getPaint();
            return paint.measureText(content);
        }

        public void setExpanded(boolean expanded) {
            // Must be set before the row is laid out, since onSizeChanged reads it only when the
            // size changes.
            this.expanded = expanded;
        }
    }


    /**
     * One phone-number row with a call-count badge.
     */
    private class CustomerServiceTelView extends RelativeLayout {
        private TextView nameView;
        private TextView countView;
        private View countLayout;
        private int count = 0;

        public CustomerServiceTelView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.customer_service_tel_view, this, true);

            nameView = (TextView) findViewById(R.id.customer_service_name_tv);
            countView = (TextView) findViewById(R.id.customer_service_counttv);
            countLayout = findViewById(R.id.customer_service_count_view);

        }

        public void setName(String name) {
            if (nameView != null) {
                nameView.setText(name);
            }
        }

        public void setCount(int count) {
            this.count = count;
            if (countView != null) {
                countView.setText(formatCount(count));
            }
        }

        /**
         * true forces the badge visible. Otherwise it shows only for a positive count, so setCount
         * must be called first.
         */
        public void setCountVisible(boolean canShow) {
            if (countLayout != null) {
                if (canShow) {
                    countLayout.setVisibility(View.VISIBLE);
                } else {

                    if (count > 0) countLayout.setVisibility(View.VISIBLE);
                    else countLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the whole staff section when the list is null or empty. Otherwise it replaces the
     * container's children with the current rows, in list order.
     */
    private void refreshCustomerServiceViews() {
        if (customerServiceViews != null && customerServiceViews.size() > 0) {
            findViewById(R.id.map_service_pos_customer_layout).setVisibility(View.VISIBLE);

            Timber.i("mCustomerServiceViews size = %s", customerServiceViews.size());

            usersRootLayout.removeAllViews();
            for (int i = 0; i < customerServiceViews.size(); i++) {
                usersRootLayout.addView(customerServiceViews.get(i));
            }
        } else {
            findViewById(R.id.map_service_pos_customer_layout).setVisibility(View.GONE);
        }
    }

    /**
     * pointPhones is a JSON array string of numbers; each number becomes one row. Every row shows
     * the same point-wide call count.
     */
    private void refreshTelViews() {

        String telString = servicePointDef.getPointPhones();
        Timber.i("addCustomerTelView >>> telString = %s", telString);

        // An empty phone string returns after hiding only the title.
        if (TextUtils.isEmpty(telString)) {
            telTitleView.setVisibility(View.GONE);
            return;
        }

        if (telViews != null) {
            telViews.clear();
        } else {
            telViews = new ArrayList<>();
        }

        // Invalid JSON is printed and produces no rows. Rows built before a failing element are
        // kept.
        try {
            final JSONArray telArray = new JSONArray(telString);
            if (telArray.length() > 0) {
                for (int i = 0; i < telArray.length(); i++) {
                    final String phone = telArray.getString(i);
                    CustomerServiceTelView telView = new CustomerServiceTelView(this);
                    telView.setName(phone);
                    telView.setCount(servicePointDef.getCallCount());
                    Timber.i("getCallCount = %s", servicePointDef.getCallCount());
                    telView.setCountVisible(shouldShowZeroCount());
                    telView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call is reported before dialing. ACTION_CALL places the call
                            // directly, without the dialer confirmation, and needs the CALL_PHONE
                            // permission.
                            OrgDataManager.reportServicePointCall(getMyUid(), servicePointDef.getPointId());
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    });
                    telViews.add(telView);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The title and layout are shown only when at least one row was built.
        if (telViews != null && telViews.size() > 0) {
            telTitleView.setVisibility(View.VISIBLE);
            telLayout.setVisibility(View.VISIBLE);
            telLayout.removeAllViews();
            for (int i = 0; i < telViews.size(); i++) {
                telLayout.addView(telViews.get(i));
            }
        } else {
            telTitleView.setVisibility(View.GONE);
            telLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the point from the intent extras, then requests its staff list. The reply comes back
     * as WB_GET_ORG_SERVICE_POINT_CS_LIST_API and is handled by loadCustomerServiceList.
     */
    private void initData() {

        if (getIntent() != null) {
            servicePointDef = (OrgServicePointDef) getIntent().getSerializableExtra("service_point_def");
            LatLng pinLatLng = getIntent().getParcelableExtra("pin_latlng");
            getIntent().getBooleanExtra("clear_top", false);
        }

        if (servicePointDef == null) {
            Timber.i("getDbOrgServicePointDef == null");

            // An empty def keeps the later getter calls from failing when the extra is absent.
            servicePointDef = new OrgServicePointDef();
        }

        OrgDataManager.getServicePointCsList(getMyUid(), this.servicePointDef.getOrgId(), this.servicePointDef.getPointId());

    }

    private void initView() {

        setHeaderText("服务点详情");
        showHeaderBackBtn(true);

        this.avatarView = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar_iv);
        this.nameView = (TextView) findViewById(R.id.map_service_pos_name_tv);
        this.orgRegionView = (TextView) findViewById(R.id.map_service_pos_org_region_tv);
        this.descView = (TextView) findViewById(R.id.map_service_pos_desc_tv);
        this.addressView = (TextView) findViewById(R.id.map_service_pos_address_tv);
        this.telTitleView = (TextView) findViewById(R.id.map_service_pos_tel_title_tv);
        this.usersRootLayout = (LinearLayout) findViewById(R.id.map_service_pos_users_root);
        this.validityView = (TextView) findViewById(R.id.map_service_pos_validity_tv);
        this.telLayout = (LinearLayout) findViewById(R.id.map_service_pos_tel_layout);
        this.serviceNameView = (TextView) findViewById(R.id.map_service_service_name_tv);
        this.locateIcon = (PrintButton) findViewById(R.id.map_service_pos_locate_icon);
        this.orgNameLayout = findViewById(R.id.map_service_org_name_view);
        this.orgNameView = (TextView) findViewById(R.id.map_service_org_name_tv);
        this.tagsNameLayout = findViewById(R.id.map_service_tags_name_view);
        this.tagsNameView = (TextView) findViewById(R.id.map_service_tags_name_tv);

        // The mark view's first line is a fixed label; its second line is filled by
        // refreshDetailViews.
        this.markView = (TriangleMarkView) findViewById(R.id.map_service_pos_right_top_markview);
        this.markView.setOffsetX(DensityUtils.dp2px(2.0f, this));
        this.markView.setFirstLineStr("访问量");

        findViewById(R.id.map_service_org_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service list for this point's organization, passing the clear-top flag
                // string.
                UIHelper.startMapServiceList(MapServicePosDetailActivity.this, servicePointDef.getOrgId(), "flag_activity_clear_top");
            }
        });

        findViewById(R.id.map_service_point_web_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the page from the service-point path configured for this user. The
                // point's coordinates and ids go along as content values keyed lat, lng, orgid,
                // sid and spid.
                UrlDetail urlDetail = UrlDetailBuilder.build(
                        WBCommonDef.getWBCommonDef(
                                WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH,
                                getMyUid()).getStringFieldValue(),
                        "WBBridageUrl",
                        "",
                        "服务点详情",
                        null,
                        null
                );

                ContentValues contentValues = new ContentValues();
                contentValues.put("lat", servicePointDef.getLatitude());
                contentValues.put("lng", servicePointDef.getLongitude());
                contentValues.put("orgid", servicePointDef.getOrgId());
                contentValues.put("sid", servicePointDef.getServiceId());
                contentValues.put("spid", servicePointDef.getPointId());

                UIHelper.openUrlDetail(MapServicePosDetailActivity.this, urlDetail, contentValues);
            }
        });

        AvatarLoader.showImage(this, this.avatarView, servicePointDef.getPointThumbUrl(), false);
        this.locateIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Asks the swagger API for the point's detail. The
                // SWG_GET_ORG_SERVICE_POINT_DETAIL_API reply is what opens the locate screen.
                ActivityApi.getOrgServicePointDetail(getMyUid(),
                        servicePointDef.getPointId());
            }
        });

        // Both refreshes run again from reloadServicePointDetail whenever a detail reply arrives.
        refreshDetailViews();

        refreshTelViews();
    }

    /**
     * Fills the text views from servicePointDef and hides the org-name and tags rows when their
     * values are empty.
     */
    private void refreshDetailViews() {

        if (!TextUtils.isEmpty(servicePointDef.getOrgName())) {
            orgNameView.setText(servicePointDef.getOrgName());
        } else {
            orgNameView.setVisibility(View.GONE);
            orgNameLayout.setVisibility(View.GONE);
        }

        // Tags are stored as a JSON array string; formatTags turns it into display text, and an
        // empty result hides the row.
        if (!TextUtils.isEmpty(formatTags(servicePointDef.getTagsName()))) {
            tagsNameView.setText(formatTags(servicePointDef.getTagsName()));
        } else {
            tagsNameView.setVisibility(View.GONE);
            tagsNameLayout.setVisibility(View.GONE);
        }

        // The entry to the organization's service list is shown only when the point has an
        // organization id.
        if (!TextUtils.isEmpty(servicePointDef.getOrgId())) {
            findViewById(R.id.map_service_org_service_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_org_service_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_service_org_service_tip).setVisibility(View.GONE);
            findViewById(R.id.map_service_org_service_layout).setVisibility(View.GONE);
        }

        // A latitude of zero or less counts as having no position, so the locate icon is hidden.
        if (this.servicePointDef != null
                &&
                this.servicePointDef.getLatitude() <= 0) {
            locateIcon.setVisibility(View.GONE);
        } else {
            locateIcon.setVisibility(View.VISIBLE);
        }

        this.serviceNameView.setText(servicePointDef.getServiceName());
        this.nameView.setText(servicePointDef.getPointName());
        this.descView.setText(servicePointDef.getPointIntroduction());
        this.addressView.setText(servicePointDef.getAddress());

        refreshVisitCountView();

        updateSecondLine(formatCount(servicePointDef.getVisitCount()));
    }

    /**
     * The visit badge shows for a positive count. At zero it shows only when shouldShowZeroCount
     * is true.
     */
    private void refreshVisitCountView() {
        Timber.i("showWhenCountIs0 = %s", shouldShowZeroCount());
        if (servicePointDef.getVisitCount() > 0) {
            markView.setVisibility(View.VISIBLE);
        } else {
            if (shouldShowZeroCount()) {
                markView.setVisibility(View.VISIBLE);
            } else markView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a call or chat requests fresh detail and reports
        // another visit.
        OrgDataManager.getServicePointDetail(getMyUid(), servicePointDef.getPointId());
        OrgDataManager.reportServicePointVisit(getMyUid(), servicePointDef.getPointId());
    }

    /**
     * Joins the array's entries with three spaces and cuts the trailing separator, e.g. ["a","b"]
     * gives "a   b". An empty array or invalid JSON gives "".
     */
    private String formatTags(String tagsString) {
        if (TextUtils.isEmpty(tagsString)) return "";
        String tempString = "";
        try {
            JSONArray telArray = new JSONArray(tagsString);
            if (telArray.length() > 0) {
                for (int i = 0; i < telArray.length(); i++) {
                    final String tag = telArray.getString(i);

                    tempString += tag + "   ";
                }

                tempString = tempString.substring(0, tempString.length() - 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Timber.i("getTagString >>> tempString = %s", tempString);
        return tempString;
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the UI thread, so views can be
     * updated here directly.
     */
    public void onEventMainThread(WBEventBus eb) {

        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == eb.getEventOption()) {
            loadCustomerServiceList(eb.getData());
        } else if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINT_DETAIL_API == eb.getEventOption()) {
            reloadServicePointDetail();
        } else if (WBEventBus.WBEventOption.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == eb.getEventOption()) {

            // Any view of this type may receive the broadcast; the reply is acted on only when
            // AppContext.currentUserName matches this activity's key.
            if (!TextUtils.equals(AppContext.currentUserName, getKey())) {
                return;
            }

            // Only a 200 code is handled; other codes are ignored without feedback.
            if (eb.getCode() == 200) {
                onGetOrgServicePointDetailApi((ServicePointDef) eb.getData());
            }
        }

    }

    /**
     * Converts the swagger model into a MapServiceDef and opens the locate screen with it.
     */
    private void onGetOrgServicePointDetailApi(ServicePointDef pt) {
        if (pt == null) {
            return;
        }

        MapServiceDef pointDef = ServicePointConverter.convert(pt);
        MapServicePointLocateActivity.startWithServiceDef(this, pointDef, "");
    }

    private void reloadServicePointDetail() {
        // Rereads the point by its id. If nothing is found, an empty def is used, and later
        // requests then carry its empty point id.
        this.servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointDef.getPointId());
        if (this.servicePointDef == null) {
            this.servicePointDef = new OrgServicePointDef();
        }
        refreshDetailViews();
        refreshTelViews();
    }

    /**
     * True only when a switch record exists for this user and reports the given function as
     * disabled. A missing record yields false.
     */
    private boolean shouldShowZeroCount() {
        UserFuncSwitchDef userFuncSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
        return userFuncSwitchDef != null && userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT);
    }

    /**
     * Expects a JSONArray of staff objects. A null argument leaves the current rows untouched.
     */
    public void loadCustomerServiceList(Object customerServiceList) {
        if (customerServiceList == null) {
            return;
        }
        if (customerServiceViews != null) {
            customerServiceViews.clear();
        } else {
            customerServiceViews = new ArrayList<>();
        }

        JSONArray jsonArray = (JSONArray) customerServiceList;
        if (jsonArray != null && jsonArray.length() > 0) {

            // online services are inserted at the front, in arrival order
            int offLineIndex = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject serviceDefItem = JsonUtils.getJSONObject(jsonArray, i);

                final String uid = JsonUtils.getString(serviceDefItem, "uid");
                String userName = JsonUtils.getString(serviceDefItem, "cs_name");
                int isOnLine = JsonUtils.getInt(serviceDefItem, "status");
                int askCount = JsonUtils.getInt(serviceDefItem, "wb_normal_msg_calling_vcount");
                int answerCount = JsonUtils.getInt(serviceDefItem, "wb_normal_msg_called_vcount");

                // Staff whose contact profile is not stored yet get a profile request.
                boolean isCProfileExist = ContactDataHelper.hasUserInfo(uid);
                if (!isCProfileExist) {
                    ContactDataHelper.requestUserInfo(uid);
                }

                final CustomerServiceView customerServiceView = new CustomerServiceView(this);
                customerServiceView.resetUid(uid);
                customerServiceView.setUserInfo(userName, isOnLine == 1);
                customerServiceView.setAskCount(answerCount);
                customerServiceView.setAnswerCount(askCount);
                // Set before the row is added to the layout, so the first onSizeChanged already
                // sees the right mode.
                customerServiceView.setExpanded(shouldShowZeroCount());

                customerServiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat is reported before the session screen opens; the session is
                        // tagged as entered from this map service point.
                        OrgDataManager.reportServicePointChat(getMyUid(), servicePointDef.getPointId(), uid);
                        O2OSessionActivity1.start(MapServicePosDetailActivity.this, uid, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT, servicePointDef.getPointId(), servicePointDef.getPointName(), "");
                    }
                });

                // For example, statuses 0,1,0,1 for staff A, B, C, D give the order B, D, A, C.
                if (isOnLine == 1) {
                    customerServiceViews.add(offLineIndex, customerServiceView);
                    offLineIndex++;
                } else {
                    customerServiceViews.add(customerServiceView);
                }

            }

        }

        // Also runs when the array is empty, which hides the staff section.
        refreshCustomerServiceViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
