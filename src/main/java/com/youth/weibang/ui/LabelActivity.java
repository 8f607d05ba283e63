/*
 * Shows nearby people who match the user's labels on a Baidu map, for one of three usages: hobby,
 * tutoring (supply or demand) and volunteering (good-at or need). onCreate runs loadIntentData
 * first, which fixes mapUsage and labelType, restores the saved label ids and requests labels and
 * matching users; initView then builds the label chips and wires the controls, and initMap starts
 * the map and a location fix. LabelDataManager and MarriageApi answer asynchronously through
 * WBEventBus events handled in onEventMainThread, which rebuild the chips or cluster the returned
 * users into markers. Shared state ties these together: labelType, selectedLabelIds (an alias of
 * one per-type id list), userRelations, cityId and the map projection. onPause writes the selected
 * ids back to preferences.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.InterestPointAdapter;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 地图 - 标签
 */

public class LabelActivity extends BaseActivity {

    /**
     * Besides naming the screen for getKey, this value is compared with AppContext.currentUserName
     * before a WB_ADD_LABEL event is acted on.
     */
    private static String TAG = LabelActivity.class.getSimpleName();
    /**
     * 地图用途，分别为：兴趣爱好(HOBBY)、就近家教(TUTOR)、志愿者(VOLUNTEER)
     */
    public enum MapUsage {
        /**
         * The ordinals 0, 1 and 2 travel through the intent extra "map_usage" written by launch
         * and are turned back by getType, so reordering these constants changes what a stored or
         * passed integer means.
         */
        HOBBY, TUTOR,VOLUNTEER;
        /**
         * Any index outside 0..values().length-1 falls back to HOBBY; for example 1 gives TUTOR,
         * while -1 or 3 both give HOBBY.
         */
        public static MapUsage getType(int index){
            if(0 <= index && index < values().length){
                return values()[index];
            } else {
                return HOBBY;
            }
        }
    }

    /**
     * Set once in loadIntentData and never changed afterwards; it picks the header, which per-type
     * id lists exist, the marker icon names, the hint wording and the label manage screen.
     */
    private MapUsage mapUsage;                 // 地图用途
    /**
     * Starts as HOBBY for hobby use, as the saved "tutor_label_type" (default TUTOR_DEMAND) for
     * tutoring, and as GOODAT or NEED from isVolunteer for volunteering; the radio group switches
     * it between the two sides afterwards.
     */
    private LabelsDef.LabelType labelType;     // 标签类型
    private MapView mapView;                   // 百度 MapView 地图
    private BaiduMap baiduMap;                 // 百度 map 对象
    /**
     * Stays null until onMapLoaded; while it is null distanceBetweenPixels returns 0, so every
     * user falls into a single cluster.
     */
    private Projection projection;             // 百度 Projection 对象
    private LocationClient locationClient;     // 百度 localtion client 对象
    private LinearLayout detailLayout;         // 中间列表

    private View locationBtn = null;           // 定位按钮
    private PrintButton zoomInBtn = null;            // 放大按钮
    private PrintButton zoomOutBtn = null;           // 缩小按钮

    private ConfirmDialog popupDialog = null;  // 标签对应人员显示 modal 弹框

    private RadioGroup radioGroup;             // 标签radio 切换
    private LableViewGroup labelViewGroup;     // 标签 viewgroup

    private TextView refreshBtn;               // 刷新按钮
    private PrintView pulloutBtn;              // 展开或收回标签栏按钮
    private RelativeLayout labelLayout;        // label layout
    private RelativeLayout noLabelLayout;      // no label layout
    private TextView discussBtn;               // 进入同城热聊

    /**
     * Holds no list of its own: it is assigned the same object as hobbyIds, tutorSupplyIds,
     * tutorDemandIds, goodatIds or needIds, so a chip click that edits the per-type list is seen
     * here too. loadLabelRelations, updateHintText and enterDiscussionGroup read it.
     */
    private ArrayList<String> selectedLabelIds; // 当前选择标签ids

    /**
     * Only the lists belonging to the current mapUsage are created in loadIntentData; the others
     * stay null for the life of the screen.
     */
    private ArrayList<String> hobbyIds;         // 兴趣爱好ids
    private ArrayList<String> tutorSupplyIds;   // 就近家教(supply)ids
    private ArrayList<String> tutorDemandIds;   // 就近家教(demand)ids

    /**
     * Volunteer counterparts of the tutor supply and demand lists, created only when mapUsage is
     * VOLUNTEER.
     */
    private ArrayList<String> goodatIds;         // goodat id 集合
    private ArrayList<String> needIds;           // need id 集合

    /**
     * Seeded from the profile in loadIntentData and replaced by the city code of a location fix; a
     * change triggers loadLabelRelations, and the value is sent with every user-list request and
     * discussion-group entry.
     */
    private String cityId = "";                 // 定位 城市 id
    private String cityName = "";               // 定位 城市 name
    /**
     * Seeded from the profile and overwritten by each accepted fix; a fix is reported to the
     * server only when it differs from these values.
     */
    private double longitude = 0;               // 经度
    private double latitude = 0;                // 纬度

    /**
     * Time of the last accepted startBaiduLocation call, used for its 3000 ms throttle; initMap
     * resets it to 0 so the first start always passes.
     */
    private long lastLocationTime = 0;          // 上次定位的时间
    private long lastRefreshTime = 0;           // 上次刷新按钮点击时间(是为了防止用户多次重复点击)

    /**
     * Mirrors the last value given to onLayoutDone and starts true, so the pullout button is only
     * shown or hidden when that value actually changes.
     */
    private boolean headerVisible = true;         // 标签头是否可视

    /**
     * Set when the refresh button fires a request and cleared by the next non-empty user-list
     * result, which then shows the "refreshed" toast exactly once.
     */
    private boolean refreshRequested = false;     // 用户刷新请求

    /**
     * Each flag makes the radio handler ask the server for that side's labels only on the first
     * switch to it; the side chosen at start is already requested in loadIntentData.
     */
    private boolean firstSupplyPending = true;    // 第一次请求供标签
    private boolean firstDemandPending = true;    // 第一次请求需求标签

    private boolean isVolunteer = false;          // 是否是志愿者

    /**
     * Starts with the map's float zoom and afterwards holds the truncated integer zoom last used
     * for clustering.
     */
    private float zoomLevel;                     // 缩放 Level

    private TextView promptTextView;             // 提示语

    /**
     * Filled from the WB_ENTER_DISCUSSION_GROUP result and used by enterDiscussionGroup to look up
     * the group the user is already in; empty until then.
     */
    private String groupId = "";                // 同城热聊ID

    /**
     * Rebuilt on every loadLabelRelations from the selected ids; passed to the popup adapter and
     * the person list screen.
     */
    private ArrayList<String> labelNames;       // 当前标签名称

    // 兴趣爱好标签对应人关系(地图覆盖点)
    private List<LabelRelationDef> hobbyRelations;
    // 就近家教(supply)标签对应人关系(地图覆盖点)
    private List<LabelRelationDef> tutorSupplyRelations;
    // 就近家教(demand)标签对应人关系(地图覆盖点)
    private List<LabelRelationDef> tutorDemandRelations;

    // goodat 对应用户信息
    private List<LabelRelationDef> goodatRelations;
    // need 对应用户信息
    private List<LabelRelationDef> needRelations;

    // 当前标签对应人关系(地图覆盖点)
    private List<LabelRelationDef> userRelations;

    // 当前个人信息标签
    private List<Tag> userTags;

    // 左侧记录名称
    private List<String> leftLabelNames;

    // 右侧记录名称
    private List<String> rightLabelNames;


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Must run after loadIntentData, since it reads mapUsage, labelType and the per-type id lists,
     * and before initMap. It finds the views, sets the starting radio side, attaches every
     * listener and adapts the header and buttons to the usage.
     */
    private void initView() {
        Timber.i("initView start time = %s", System.currentTimeMillis());
        long dataStartTime = System.currentTimeMillis();

        TextView labelTitleTv = (TextView) findViewById(R.id.label_hobby_title_tv);
        radioGroup = (RadioGroup) findViewById(R.id.label_radiogroup);
        refreshBtn = (TextView) findViewById(R.id.label_refresh_btn);
        labelViewGroup = (LableViewGroup) findViewById(R.id.lable_view_group);
        pulloutBtn = (PrintView) findViewById(R.id.label_pullout_btn);
        noLabelLayout = (RelativeLayout) findViewById(R.id.label_no_lable_layout);
        locationBtn = findViewById(R.id.label_location_btn);
        zoomInBtn = (PrintButton) findViewById(R.id.label_zoomin_btn);
        zoomOutBtn = (PrintButton) findViewById(R.id.label_zoomout_btn);
        labelLayout = (RelativeLayout) findViewById(R.id.label_lable_layout);
        promptTextView = (TextView) findViewById(R.id.label_promp_textview);
        detailLayout = (LinearLayout) findViewById(R.id.lable_list_detail_lyout);


        // An empty click listener makes this view clickable, so taps on the label area are
        // consumed here instead of reaching the map underneath.
        findViewById(R.id.lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.label_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLabelManage();
            }
        });

        // 默认选择"供"标签
        if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            ((RadioButton) findViewById(R.id.label_radio_do_well)).setChecked(true);

            // The radio group listener is attached further down, so the setChecked call above
            // fires no handler; the chips for the starting side are loaded here directly. HOBBY
            // matches neither branch and gets no radio selection.
            if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                loadTutorSupplyLabels();
            }else{
                loadGoodatLabels();
            }
        } else if(labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            ((RadioButton) findViewById(R.id.label_radio_needs)).setChecked(true);
            if(labelType == LabelsDef.LabelType.TUTOR_DEMAND){
                loadTutorDemandLabels();
            }else{
                loadNeedLabels();
            }
        }

        // 展开或收回标签栏按钮
        pulloutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSingleLine true means the chips are collapsed, so the tap expands them
                // (setLabelSingleLine(true) passes false to the group) and flips the arrow up;
                // otherwise it collapses them and the arrow points down.
                if(labelViewGroup.isSingleLine() ) {
                    setLabelSingleLine(true);

                    pulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);
                }else {
                    setLabelSingleLine(false);

                    pulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
                }
            }
        });

        // 我的位置按钮
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduLocation();
            }
        });

        // 拉近按钮
        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom is compared as an exact float with the map's limit; at the limit only a
                // toast is shown, otherwise the map animates one level in.
                float maxZoomLevel = baiduMap.getMaxZoomLevel();
                if (maxZoomLevel == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(LabelActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(msu);
                }
            }
        });

        // 拉远按钮
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the zoom-in button: at the minimum level a toast is shown instead of
                // animating one level out.
                float minZoomLevel = baiduMap.getMinZoomLevel();
                if (minZoomLevel == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(LabelActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(msu);
                }
            }
        });

        // 刷新按钮
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "mSelectLabelIdList size = " + selectedLabelIds.size());

                // Clicks closer than 1000 ms to the last accepted one are only logged; for example
                // after an accepted click at time t, a click at t+800 is ignored and one at t+1200
                // sends a new request. refreshRequested is set so the result event can confirm
                // with a toast.
                long locTimeInterval = DateUtils.currentTimeMillis() - lastRefreshTime;
                if (locTimeInterval > 1 * 1000) {
                    loadLabelRelations();
                    refreshRequested = true;
                    lastRefreshTime = DateUtils.currentTimeMillis();
                } else {
                    Logger.log(TAG, "locTimeInterval < 1 * 1000");
                }

            }
        });

        // 标签layout刷新监听
        labelViewGroup.setOnLabelLayout(new LableViewGroup.LayoutListener() {
            @Override
            public void onLayoutDone(boolean enabled) {
                // Acts only on a change of the reported value: the pullout button is shown when
                // enabled is true and removed from layout when it is false.
                if(headerVisible == enabled){
                    return;
                }

                headerVisible = enabled;
                if(headerVisible) {
                    pulloutBtn.setVisibility(View.VISIBLE);
                } else {
                    pulloutBtn.setVisibility(View.GONE);
                }

            }
        });

        // add listener
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case clears the markers, points selectedLabelIds at that side's id list,
                // switches labelType, rebuilds the chips, saves the type (kept only for TUTOR)
                // and, the first time, asks the server for that side's labels. For HOBBY the radio
                // group is hidden, so neither case runs.
                switch (checkedId) {
                    case R.id.label_radio_do_well:
                        // 清除覆盖点
                        if (null != baiduMap)
                            baiduMap.clear();

                        // 选择"供"标签
                        if(mapUsage == MapUsage.TUTOR){
                            selectedLabelIds = tutorSupplyIds;
                            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
                            loadTutorSupplyLabels();

                            saveLabelType(labelType);

                            if(firstSupplyPending) {
                                firstSupplyPending = false;
                                LabelDataManager.requestLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);
                            }
                        }else if(mapUsage == MapUsage.VOLUNTEER){
                            selectedLabelIds = goodatIds;
                            labelType = LabelsDef.LabelType.GOODAT;
                            loadGoodatLabels();

                            saveLabelType(labelType);

                            if(firstSupplyPending) {
                                firstSupplyPending = false;
                                LabelDataManager.requestLabels("", LabelsDef.LabelType.GOODAT);
                            }
                        }

                        // With labelType now switched, offers the personal-tag import for the new
                        // side if it has no labels yet.
                        checkUserTagSync();

                        break;
                    case R.id.label_radio_needs:
                        // 清除覆盖点
                        if (null != baiduMap)
                            baiduMap.clear();

                        // 选择"需"标签
                        if(mapUsage == MapUsage.TUTOR){
                            selectedLabelIds = tutorDemandIds;
                            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
                            loadTutorDemandLabels();

                            saveLabelType(labelType);

                            if(firstDemandPending) {
                                firstDemandPending = false;
                                LabelDataManager.requestLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
                            }
                        }else if(mapUsage == MapUsage.VOLUNTEER){
                            selectedLabelIds = needIds;
                            labelType = LabelsDef.LabelType.NEED;
                            loadNeedLabels();

                            saveLabelType(labelType);

                            if(firstDemandPending) {
                                firstDemandPending = false;
                                LabelDataManager.requestLabels("", LabelsDef.LabelType.NEED);
                            }
                        }

                        checkUserTagSync();

                        break;
                    default:
                        break;
                }

                // The previous side's user list is emptied before asking for the new side's users,
                // so openPersonList cannot show stale people while the request is pending.
                if(null != userRelations)
                    userRelations.clear();

                loadLabelRelations();
            }
        });

        // Hidden by default; only the hobby branch below shows the title, while tutoring and
        // volunteering show the radio group in its place.
        labelTitleTv.setVisibility(View.GONE);

        ImageView hobbyListBtn = (ImageView) findViewById(R.id.label_hobby_list_btn);
        View dividerLine = findViewById(R.id.label_hobby_divider_line);
        ImageView listBtn = (ImageView) findViewById(R.id.label_list_btn);
        discussBtn = (TextView) findViewById(R.id.hobby_discuss_btn);

        // 不同的用途调整样式
        if(mapUsage == MapUsage.HOBBY) {
            // Hobby mode: a title instead of the radio group, the discussion button shown only
            // when hobby ids are selected, and the detail bar opening the person list in
            // non-volunteer mode.
            setupHobbyHeader();

            labelTitleTv.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            hobbyListBtn.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            listBtn.setVisibility(View.GONE);

            updateDiscussBtnVisibility();

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonList(false);
                }
            });

            discussBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterDiscussionGroup();
                }
            });

            loadHobbyLabels();
        }else if(mapUsage == MapUsage.TUTOR) {
            // Tutoring mode: radio group and list button visible, discussion button hidden; the
            // chips for the current side are loaded again after the header is set up.
            setupTutorHeader();

            radioGroup.setVisibility(View.VISIBLE);
            hobbyListBtn.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            listBtn.setVisibility(View.VISIBLE);
            discussBtn.setVisibility(View.GONE);

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonList(false);
                }
            });

            if(LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                loadTutorDemandLabels();
            }else if(LabelsDef.LabelType.TUTOR_SUPPLY  == labelType ) {
                loadTutorSupplyLabels();
            }
        }else if(mapUsage == MapUsage.VOLUNTEER) {
            // Volunteer mode: the chips were already loaded at the top of this method, and the
            // detail bar opens the person list with the volunteer flag set.
            setupVolunteerHeader();

            radioGroup.setVisibility(View.VISIBLE);
            hobbyListBtn.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            listBtn.setVisibility(View.VISIBLE);
            discussBtn.setVisibility(View.GONE);

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonList(true);
                }
            });
        }

        Timber.i("initView end cost time = %s",System.currentTimeMillis() - dataStartTime);
    }

    /**
     * 显示当前地图标签
     * */
    private void loadHobbyLabels() {
        // Reads the user's hobby labels from the local cache, not the network. With at least one,
        // it shows the chip area, collapses it, merges names returned by the label manage screen
        // into hobbyIds and builds the chips; with none, only the no-label layout shows. The hint
        // is refreshed either way.
        hobbyRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.HOBBY);
        labelViewGroup.selectCount = 0;
        if (null != hobbyRelations && hobbyRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            collapseLabelView();

            // Only adds ids; leftLabelNames stays empty until onActivityResult fills it, in which
            // case nothing is added.
            mergeMatchingIds(leftLabelNames, hobbyIds, hobbyRelations);

            addLabelViews(hobbyRelations, LabelsDef.LabelType.HOBBY);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }

    // 设置兴趣爱好管理中header
    private void setupHobbyHeader() {
        // Header menu with three entries; label management goes through openLabelManage so its
        // result returns with request code 1.
        setHeaderText("兴趣爱好");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> popMenuItems = new ArrayList<>();

                popMenuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                }));

                popMenuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyHobbyCommentListActivity.class);
                        startActivity(intent);
                    }
                }));

                popMenuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, HobbyLabelDisturbActivity.class);
                        startActivity(intent);
                    }
                }));

                showPopupMenuView(popMenuItems);
            }
        });
    }

    // 设置就近家教中header
    private void setupTutorHeader() {
        setHeaderText("就近家教");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same menu as the hobby header, but the comment list and disturb settings are the
                // shared screens, parameterised by label type.
                List<PopMenuItem> popMenuItems = new ArrayList<>();

                popMenuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                }));

                popMenuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyCommentListActivity.class);
                        // labelType is read when the item is tapped, so the comment list opens for
                        // whichever side the radio group shows at that moment.
                        intent.putExtra("type", labelType.ordinal());
                        startActivity(intent);
                    }
                }));

                popMenuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestDisturbSetActivity.class);
                        // The disturb settings screen always receives the TUTOR_DEMAND ordinal,
                        // whichever side is currently selected.
                        intent.putExtra("enter_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal());
                        startActivity(intent);
                    }
                }));

                showPopupMenuView(popMenuItems);
            }
        });
    }
    
    // 设置志愿者中header
    private void setupVolunteerHeader() {
        setHeaderText("志愿者");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> popMenuItems = new ArrayList<>();

                popMenuItems.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        openLabelManage();
                    }
                }));

                popMenuItems.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, MyCommentListActivity.class);
                        intent.putExtra("type", labelType.ordinal());
                        startActivity(intent);
                    }
                }));

                popMenuItems.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(LabelActivity.this, InterestVolunteerActivity.class);
                        intent.putExtra("only_volunteer",true);
                        // Request code 1 is also used by openLabelManage, so RESULT_OK from this
                        // screen runs the same label reload in onActivityResult.
                        startActivityForResult(intent,1);
                    }
                }));

                showPopupMenuView(popMenuItems);
            }
        });
    }

    private void setLabelSingleLine(boolean isExtract) {
        // isExtract true means expanded, so the group is given the inverse of it as its
        // single-line flag.
        labelViewGroup.setSingleLine(!isExtract);
        labelViewGroup.invalidate();
    }

    // 标签收缩
    private void collapseLabelView() {
        // Resets the group before its chips are rebuilt: zero selections, not editable (so taps on
        // unchecked chips select them), a single line, and the arrow pointing down to offer
        // expansion.
        labelViewGroup.selectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pulloutBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
    }

    // 根据不同用途生成资源名称
    private String getMarkerIconName(int isVolunteer, int type, int num) {
        // Builds a drawable name from the usage, the relation's label type ordinal and the cluster
        // size; getIconResource resolves it and falls back to service_pos_icon when the name is
        // empty or has no drawable.
        String iconName;

        // 兴趣爱好
        if(mapUsage == MapUsage.HOBBY){
            // Hobby examples: a cluster of 1 gives "wb3_hobby_point", 4 gives
            // "service_pos_icon_4", 12 gives "service_pos_icon_plus", and 0 leaves the bare
            // "service_pos_icon".
            if (num == 1) {
                iconName = "wb3_hobby_point";
            } else {
                iconName = "service_pos_icon";

                if (num > 9) {
                    iconName = iconName + "_plus";
                } else if (num <= 9 && num >= 2) {
                    iconName = iconName + "_" + num;
                }
            }

            return iconName;
        }

        // 就近家教
        if(mapUsage == MapUsage.TUTOR){
            // 需要
            if(type == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()){
                // type is compared against enum ordinals because relations carry their label type
                // as an int. For demand, 1 gives "wb3_need_point", 7 gives "wb3_need_point_7" and
                // 15 gives "wb3_need_point_9plus".
                iconName = "wb3_need_point";

                if (num > 9) {
                    iconName += "_9plus";
                } else if (num <= 9 && num >= 2) {
                    iconName += "_" + num;
                }

                return iconName;
            }else if(type == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()){
                // 擅长
                iconName = "wb3_goodat_point";

                if(num > 9){
                    iconName += "_9plus";
                }else if(num <= 9 && num >= 2){
                    iconName += "_" + num;
                }

                return iconName;
            }

            // Any tutor relation whose type is neither side yields an empty name, which
            // getIconResource turns into the default icon.
            return "";
        }

        // 志愿者
        if(mapUsage == MapUsage.VOLUNTEER){
            // Volunteer names: size 1 gives the plain good-at or need point, 2 to 9 add "_" plus
            // the count, above 9 add "_9plus", and a size below 1 gives "wb3_volunteer_point". Any
            // type other than GOODAT uses the need icons.
            if(num == 1){
                if(type == LabelsDef.LabelType.GOODAT.ordinal()){
                    return "wb3_goodat_point";
                }else{
                    return "wb3_need_point";
                }
            }else if(num > 9 && num >= 2) {
                if(type == LabelsDef.LabelType.GOODAT.ordinal()){
                    return "wb3_goodat_point_9plus";
                }else{
                    return "wb3_need_point_9plus";
                }
            }else if(num <= 9 && num >= 2){
                if(type == LabelsDef.LabelType.GOODAT.ordinal()){
                    return "wb3_goodat_point_" + num;
                }else{
                    return "wb3_need_point_" + num;
                }
            }

            return "wb3_volunteer_point";
        }

        // Reached only if mapUsage is unset; the empty name resolves to the default icon.
        return "";
    }

    // 显示自己所在位置
    private void showMyLocation(double lat, double lng) {
        // Sets the map's own-location dot in NORMAL mode with direction off and no custom icon,
        // then recentres on it without animation. Any exception is printed and swallowed, so a bad
        // fix never ends the screen.
        try {
            LatLng ll = new LatLng(lat, lng);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(lat)
                    .longitude(lng)
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(locData);
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        false,
                        null));
                baiduMap.setMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The after-action string is carried through to UIHelper.startWbAction at the end of onCreate.
     */
    public static void launch(Activity activity, MapUsage mapUsage, String action) {
        Intent intent = new Intent(activity, LabelActivity.class);
        intent.putExtra("map_usage", mapUsage.ordinal());
        intent.putExtra("weibang.intent.extra.AFTER_ACTION", action);
        activity.startActivity(intent);
    }

    /**
     * 初始化地图
     * */
    private void initMap() {
        // The waiting dialog is dismissed in the map-loaded callback below.
        showWaittingDialog("地图加载中");
        mapView = (MapView) findViewById(R.id.label_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // 不允许地图手势俯仰
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        //设置Marker的点击回调，回调在主线程中执行
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks the click as handled. The "list" extra is the cluster's
                // relations, attached to the overlay in addMarkers.
                if (null == marker)
                    return true;
                Serializable serializableInfo = marker.getExtraInfo().getSerializable("list");
                List<LabelRelationDef> list = (List<LabelRelationDef>) serializableInfo;

                //弹框显示
                showUserPopup(list);
                return true;
            }
        });


        // The built-in zoom controls are hidden because the zoom-in and zoom-out buttons wired in
        // initView replace them.
        mapView.showZoomControls(false);

        // 设置当前地图缩放等级
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));

        //地图加载完成的回调函数
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hideWaittingDialog();

                // The projection can only be obtained once the map is loaded. Any user list that
                // arrived earlier was clustered with no projection, so every user fell into one
                // marker; clustering again here splits them by real pixel distance.
                projection = baiduMap.getProjection();

                // 若数据加载完成，重新绘制点
                mergePointsOverlay(userRelations);
            }
        });

        zoomLevel = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener( new BaiduMap.OnMapStatusChangeListener(){

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Reclusters only when the integer part of the zoom changes, since pixel distances
                // depend on zoom: going from 14.0 to 14.7 truncates to 14 and redraws nothing,
                // while 15.1 redraws.
                int tempZoom = (int) mapStatus.zoom;
                Logger.log(TAG, "tempZoom = " + tempZoom);

                if (zoomLevel != tempZoom) {
                    zoomLevel = tempZoom;
                    mergePointsOverlay(userRelations);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        } );

        // Centres on the profile position first, when its latitude is non-zero, so the map is not
        // left at its default centre while waiting for a fix.
        UserInfoDef userInfoDef = ContactDataHelper.getMyUserInfo();

        if (null != userInfoDef && 0 != userInfoDef.getLatitude()) {
            moveMapToLocation(userInfoDef.getLatitude(), userInfoDef.getLongitude());
        }

        // 初始化百度定位
        initLocation();
        // Resetting the time lets the delayed start pass the 3000 ms throttle; the 500 ms delay
        // gives the map and client a moment after setup.
        lastLocationTime = 0;
        new Handler().postDelayed(() -> {
            startBaiduLocation();
        }, 500);
    }

    /**
     * 地图移动
     */
    private void moveMapToLocation(double lat, double lng) {
        try {
            LatLng ll = new LatLng(lat, lng);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

            if (baiduMap != null) {
                baiduMap.setMapStatus(u);
                baiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initLocation() {
        // bd09ll is the coordinate type the map shows, so fixes can be drawn without conversion;
        // address is requested because the city code and name are needed for cityId.
        locationClient = new LocationClient(this);

        // 设置 option
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);  // 设置定位模式为高精度
        option.setProdName("weibang");
        locationClient.setLocOption(option);

        // 对定位结果进行监听
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Logger.log(TAG, "get onReceiveLocation");

                // Only fixes whose location type is one of the three listed codes update the map
                // and the city; any other result or a null location is skipped but still stops the
                // client below.
                if (bdLocation != null && (61 == bdLocation.getLocType() || 161 == bdLocation.getLocType() || 68 == bdLocation.getLocType())) {
                    showMyLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                    Logger.log(TAG, "city id = " + bdLocation.getCityCode());

                    // The server is told about the new position only when the coordinates differ
                    // from the stored ones, which start out as the profile's.
                    if(latitude != bdLocation.getLatitude() || longitude != bdLocation.getLongitude()){
                        Logger.log(TAG, "onReceiveLocation >>> do updateUserCityPos()");

                        LocationReporter.updateUserCityPos(LabelActivity.this, getMyUid(),
                                bdLocation.getCityCode(), bdLocation.getCity(),
                                bdLocation.getLongitude(), bdLocation.getLatitude());
                    }

                    cityName = bdLocation.getCity();
                    // cityName is taken from every accepted fix, but the preference is written
                    // only when the name is non-empty, so an empty name never overwrites a saved
                    // one.
                    if(!TextUtils.isEmpty(bdLocation.getCity())){
                        PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "map_old_city_name", bdLocation.getCity());
                    }
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();

                    // Users are requested again only when the fix has a city code that differs
                    // from the current one; if the profile already holds that city, no extra
                    // request is sent.
                    if(!TextUtils.isEmpty(bdLocation.getCityCode()) &&
                            !TextUtils.equals(cityId, bdLocation.getCityCode())){
                        cityId = bdLocation.getCityCode();

                        loadLabelRelations();
                    }
                }

                // The client is stopped after every callback, so each start yields one fix; the
                // location button starts it again.
                stopBaiduLocation();
            }
        });
    }

    // 开始定位
    private void startBaiduLocation() {
        // Runs only once the permission request hands back control. Calls closer than 3000 ms to
        // the last one are only logged; otherwise a running client is asked for a fresh fix and a
        // stopped one is started.
        UIHelper.requestLocationPermission(()->{
            long locTimeInterval = DateUtils.currentTimeMillis() - lastLocationTime;
            if (locTimeInterval > 3 * 1000) {
                Logger.log(TAG, "do startBaiDuMapLocation");

                if (null != locationClient && locationClient.isStarted()) {
                    int resultCode = locationClient.requestLocation();
                    Logger.log(TAG, "startBaiDuMapLocation >>> request  = " + resultCode);
                } else {
                    locationClient.start();
                }

                lastLocationTime = DateUtils.currentTimeMillis();
            } else {
                Logger.log(TAG, "locTimeInterval < 3 * 1000");
            }
        });
    }

    // 停止定位
    private void stopBaiduLocation() {
        Logger.log(TAG, "do stopBaiDuMapLocation");

        if (null != locationClient && locationClient.isStarted()) {
            locationClient.stop();
        }
    }


    /**
     * 获得标签与人的关系
     */
    private void loadLabelRelations() {
        // Asks the server for up to 30 users in cityId matching the selected label names; the
        // reply arrives as WB_GET_LABEL_USER_LIST_RANDOM. Tutoring and volunteering query the
        // opposite side (supply looks for demand, good-at for need), and the flag before the
        // callback is true only for the volunteer types.
        if (labelNames == null) {
            labelNames = new ArrayList<String>();
        } else {
            labelNames.clear();
        }

        if(null != selectedLabelIds && selectedLabelIds.size() > 0) {
            // 根据标签id获取标签name
            for(int i = 0 ; i < selectedLabelIds.size(); i++) {
                // Ids with no cached label are dropped, so labelNames can end up shorter than
                // selectedLabelIds.
                LabelsDef labelsDef = LabelDataManager.getLabel("", selectedLabelIds.get(i), labelType);
                if(null != labelsDef){
                    labelNames.add(labelsDef.getLabelName());
                }
            }

            // 选择当前显示的标签
            if (LabelsDef.LabelType.HOBBY == labelType) {
                // 兴趣爱好
                LabelDataManager.requestLabelUserList(labelType, labelNames, 30, cityId, false, null);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                // 就近家教(擅长)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_DEMAND, labelNames, 30, cityId, false, null);
            }else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                // 就近家教(需要)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_SUPPLY, labelNames, 30, cityId, false, null);
            } else if(LabelsDef.LabelType.GOODAT == labelType) {
                // 志愿者(擅长)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.NEED, labelNames, 30, cityId, true, null);
            } else if(LabelsDef.LabelType.NEED == labelType) {
                // 志愿者(需要)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.GOODAT, labelNames, 30, cityId, true, null);
            }
        }else {
            // With nothing selected the same requests go out with an empty labelNames list.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                LabelDataManager.requestLabelUserList(labelType, labelNames, 30, cityId,false, null);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                // 就近家教(擅长)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_DEMAND, labelNames, 30, cityId, false, null);
            }else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                // 就近家教(需要)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_SUPPLY, labelNames, 30, cityId, false, null);
            } else if(LabelsDef.LabelType.GOODAT == labelType) {
                // 志愿者(擅长)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.NEED, labelNames, 30, cityId, true, null);
            } else if(LabelsDef.LabelType.NEED == labelType) {
                // 志愿者(需要)
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.GOODAT, labelNames, 30, cityId, true, null);
            }
        }
    }

    /**
     * Refetches recommended labels only when the last fetch is more than 2*60*60*1000 = 7,200,000
     * ms old; with a fetch 3 hours ago it requests again, 1 hour ago it skips, and the default 0
     * always requests. Tutoring and volunteering request both sides.
     */
    private void loadRecommendLabels() {

        // 兴趣爱好
        if(mapUsage == MapUsage.HOBBY) {
            long updateTime = PrefsHelper.getLong(this, PrefsHelper.PREFS_NAME, "get_hobby_recommend_labels_time", 0L);
            long nowTime = DateUtils.currentTimeMillis();
            long between = nowTime - updateTime;

            if (between > 2 * 60 * 60 * 1000) {
                Logger.log(TAG, " loadAllRecommentLabels >>> today is not update");

                LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.HOBBY);
            } else {
                Logger.log(TAG, " loadAllRecommentLabels >>> today is updated");
            }
        }else if(mapUsage == MapUsage.TUTOR){
            // 就近家教
            long updateTime = PrefsHelper.getLong(this, PrefsHelper.PREFS_NAME, "get_tutor_recommend_labels_time", 0L);
            long nowTime = DateUtils.currentTimeMillis();
            long between = nowTime - updateTime;

            if (between > 2 * 60 * 60 * 1000) {
                Logger.log(TAG, " loadAllRecommentLabels >>> today is not update");

                LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.TUTOR_SUPPLY);
                LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.TUTOR_DEMAND);
            } else {
                Logger.log(TAG, " loadAllRecommentLabels >>> today is updated");
            }
        }else if(mapUsage == MapUsage.VOLUNTEER) {
            // 志愿者
            long updateTime = PrefsHelper.getLong(this, PrefsHelper.PREFS_NAME, "get_goodat_or_need_recommend_labels_time", 0L);
            long nowTime = DateUtils.currentTimeMillis();
            long between = nowTime - updateTime;

            if (between > 2 * 60 * 60 * 1000) {
                Logger.log(TAG, " loadAllRecommentLabels >>> today is not update");

                LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.GOODAT);
                LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.NEED);
            } else {
                Logger.log(TAG, " loadAllRecommentLabels >>> today is updated");
            }
        }

    }

    /**
     * 重新更新标签
     */
    private void reloadCurrentLabels() {
        // Rebuilds the chips for the current type from cached data only, without any network call.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            loadHobbyLabels();
        } else if( LabelsDef.LabelType.TUTOR_DEMAND == labelType){
            loadTutorDemandLabels();
        } else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
            loadTutorSupplyLabels();
        } else if(LabelsDef.LabelType.GOODAT == labelType){
            loadGoodatLabels();
        } else if(LabelsDef.LabelType.NEED == labelType){
            loadNeedLabels();
        }
    }

    /**
     * 重新更新标签 id
     */
    private void reloadSelectedLabelIds() {
        // Replaces the current type's selection with every label id the user holds of that type.
        // Clearing the existing list in place keeps selectedLabelIds, which points at the same
        // object, in step. Afterwards the chips, the user request and the discussion button are
        // refreshed.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            if(null != hobbyIds) {
                hobbyIds.clear();
            }else{
                hobbyIds = new ArrayList<>();
            }

            hobbyRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.HOBBY);
            if(null != hobbyRelations && hobbyRelations.size() > 0) {
                for (LabelRelationDef labelRelationDef : hobbyRelations) {
                    hobbyIds.add(labelRelationDef.getLabelId());
                }
            }

        } else if( LabelsDef.LabelType.TUTOR_DEMAND == labelType){
            if(null != tutorDemandIds) {
                tutorDemandIds.clear();
            }else{
                tutorDemandIds = new ArrayList<>();
            }

            tutorDemandRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_DEMAND);
            if(null != tutorDemandRelations && tutorDemandRelations.size() > 0) {
                for (LabelRelationDef labelRelationDef : tutorDemandRelations) {
                    tutorDemandIds.add(labelRelationDef.getLabelId());
                }
            }
        } else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
            if(null != tutorSupplyIds) {
                tutorSupplyIds.clear();
            }else{
                tutorSupplyIds = new ArrayList<>();
            }

            tutorSupplyRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_SUPPLY);
            if(null != tutorSupplyRelations && tutorSupplyRelations.size() > 0) {
                for (LabelRelationDef labelRelationDef : tutorSupplyRelations) {
                    tutorSupplyIds.add(labelRelationDef.getLabelId());
                }
            }
        } else if(LabelsDef.LabelType.GOODAT == labelType){
            if(null != goodatIds) {
                goodatIds.clear();
            }else{
                goodatIds = new ArrayList<>();
            }

            goodatRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.GOODAT);
            if(null != goodatRelations && goodatRelations.size() > 0) {
                for (LabelRelationDef labelRelationDef : goodatRelations) {
                    goodatIds.add(labelRelationDef.getLabelId());
                }
            }
        } else if(LabelsDef.LabelType.NEED == labelType){
            if(null != needIds) {
                needIds.clear();
            }else{
                needIds = new ArrayList<>();
            }

            needRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.NEED);
            if(null != needRelations && needRelations.size() > 0) {
                for (LabelRelationDef labelRelationDef : needRelations) {
                    needIds.add(labelRelationDef.getLabelId());
                }
            }
        }

        reloadCurrentLabels();
        loadLabelRelations();
        updateDiscussBtnVisibility();
    }

    // 重新获取保存的label IDs
    private void restoreSelectedLabels() {
        // 获取保存的兴趣爱好标签ids
        if(mapUsage == MapUsage.HOBBY){
            // Saved ids are stored comma-joined: "12,40" is split into "12" and "40" and appended
            // to hobbyIds, while an empty string clears it. The lists must already exist, which
            // loadIntentData ensures before calling this.
            String preHobbyIds = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_hobby_ids", "");
            Logger.log(TAG, "initSelectLabelsPreferences >>> pre hobby ids = " + preHobbyIds);

            if (!TextUtils.isEmpty(preHobbyIds)) {
                String[] ids = preHobbyIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    hobbyIds.add(ids[i]);
                }
            } else {
                hobbyIds.clear();
            }
        }else if(mapUsage == MapUsage.TUTOR){
            // 获取保存的供标签ids
            String preTutorSupplyIds = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_tutor_supply_ids", "");
            Logger.log(TAG, "initSelectLabelsPreferences >>> pre gootat ids = " + preTutorSupplyIds);

            if (!TextUtils.isEmpty(preTutorSupplyIds)) {
                String[] ids = preTutorSupplyIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    tutorSupplyIds.add(ids[i]);
                }
            } else {
                tutorSupplyIds.clear();
            }

            // 获取保存的需标签ids
            String preTutorDemandIds = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_tutor_demand_ids", "");
            Logger.log(TAG, "initSelectLabelsPreferences >>>  pre need ids = " + preTutorDemandIds);

            if (!TextUtils.isEmpty(preTutorDemandIds)) {
                String[] ids = preTutorDemandIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    tutorDemandIds.add(ids[i]);
                }
            } else {
                tutorDemandIds.clear();
            }
        }else if(mapUsage == MapUsage.VOLUNTEER) {
            String goodatStr = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_goodat_ids", "");
            Logger.log(TAG, "initSelectLabelsPreferences >>> pre gootat ids = " + goodatStr);

            if (!TextUtils.isEmpty(goodatStr)) {
                String[] ids = goodatStr.split(",");
                for (int i = 0; i < ids.length; i++) {
                    goodatIds.add(ids[i]);
                }
            } else {
                goodatIds.clear();
            }

            String needStr = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_need_ids", "");
            Logger.log(TAG, "initSelectLabelsPreferences >>>  pre need ids = " + needStr);

            if (!TextUtils.isEmpty(needStr)) {
                String[] ids = needStr.split(",");
                for (int i = 0; i < ids.length; i++) {
                    needIds.add(ids[i]);
                }
            } else {
                needIds.clear();
            }
        }
    }

    // 保存当前的label IDs
    private void saveSelectedLabels() {
        // 保存兴趣爱发标签ids
        if(mapUsage == MapUsage.HOBBY){
            // The ids are joined with a trailing comma that deleteCharAt then removes, so
            // ["12","40"] is stored as "12,40"; a null or empty list stores "".
            // restoreSelectedLabels reads these keys back.
            if(hobbyIds != null && hobbyIds.size() > 0){
                StringBuffer sb = new StringBuffer();

                for(int i = 0 ; i < hobbyIds.size(); i++){
                    sb.append(hobbyIds.get(i));
                    sb.append(",");
                }

                sb.deleteCharAt(sb.length() - 1);

                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_hobby_ids", sb.toString());
            }else{
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_hobby_ids", "");
            }
        }else if(mapUsage == MapUsage.TUTOR){
            // 保存供标签ids
             if(tutorSupplyIds != null && tutorSupplyIds.size() > 0){
                StringBuffer sb = new StringBuffer();

                for(int i = 0 ; i < tutorSupplyIds.size(); i++){
                    sb.append(tutorSupplyIds.get(i));
                    sb.append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                Logger.log(TAG, "saveSelectLabelsPreferences >>>  pre goodat ids = " + sb.toString());

                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_tutor_supply_ids", sb.toString());
            }else{
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_tutor_supply_ids", "");
            }

            // 保存需要标签ids
            if(tutorDemandIds != null && tutorDemandIds.size() > 0){
                StringBuffer sb = new StringBuffer();

                for(int i = 0 ; i < tutorDemandIds.size(); i++){
                    sb.append(tutorDemandIds.get(i));
                    sb.append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                Logger.log(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + sb.toString());

                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_tutor_demand_ids", sb.toString());
            }else{
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_tutor_demand_ids", "");
            }
        }else if(mapUsage == MapUsage.VOLUNTEER){
            // 保存供标签ids
            if(goodatIds != null && goodatIds.size() > 0){
                StringBuffer sb = new StringBuffer();

                for(int i = 0 ; i < goodatIds.size(); i++){
                    sb.append(goodatIds.get(i));
                    sb.append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                Logger.log(TAG, "saveSelectLabelsPreferences >>>  pre goodat ids = " + sb.toString());

                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_goodat_ids", "");
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_goodat_ids", sb.toString());
            }else{
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_goodat_ids", "");
            }

            // 保存需要标签ids
            if(needIds != null && needIds.size() > 0){
                StringBuffer sb = new StringBuffer();

                for(int i = 0 ; i < needIds.size(); i++){
                    sb.append(needIds.get(i));
                    sb.append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                Logger.log(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + sb.toString());

                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_need_ids", "");
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_need_ids", sb.toString());
            }else{
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "label_need_ids", "");
            }
        }
    }

    /**
     * 更新同城热聊按钮的可见性
     */
    private void updateDiscussBtnVisibility() {
        // Depends only on hobbyIds; in the other usages that list stays null and the button stays
        // hidden.
        if (null != hobbyIds && hobbyIds.size() > 0) {
            discussBtn.setVisibility(View.VISIBLE);
        } else {
            discussBtn.setVisibility(View.GONE);
        }
    }

    /**
     * For the current type, offers the personal-tag import only when the user has no labels of
     * that type and personal tags are loaded. Each type has its own preference flag, written
     * before the dialog opens, so the offer appears at most once per type even if the user
     * dismisses it.
     */
    private void checkUserTagSync(){

        Timber.i("showDlgSyncTags >>> ");

        if(LabelsDef.LabelType.HOBBY == labelType){
            // 兴趣爱好

            if((null == hobbyRelations || hobbyRelations.size() <= 0) &&
                    (null != userTags && userTags.size() > 0)){
                if(!PrefsHelper.getBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "hobby_show_dlg_user_tags")) {
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "hobby_show_dlg_user_tags", true);
                    showSyncTagsDialog("您还未设置兴趣爱好标签，是否直接使用您的个人标签。");
                }
            }
        }else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType){
            // 就近家教(需要)

            if((null == tutorDemandRelations || tutorDemandRelations.size() <= 0) &&
                    (null != userTags && userTags.size() > 0)){
                if(!PrefsHelper.getBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "tutor_demand_show_dlg_user_tags")) {
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "tutor_demand_show_dlg_user_tags", true);
                    showSyncTagsDialog("您还未设置就近家教(需要)标签，是否直接使用您的个人标签。");
                }
            }
        }else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType){
            // 就近家教(擅长)

            if((null == tutorSupplyRelations || tutorSupplyRelations.size() <= 0) &&
                    (null != userTags && userTags.size() >0) ){
                if(!PrefsHelper.getBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "tutor_supply_show_dlg_user_tags")) {
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "tutor_supply_show_dlg_user_tags", true);
                    showSyncTagsDialog("您还未设置就近家教(擅长)标签，是否直接使用您的个人标签。");
                }
            }
        }else if(LabelsDef.LabelType.GOODAT == labelType){
            // 志愿者(擅长)

            if((null == goodatRelations || goodatRelations.size() <= 0) &&
                    (null != userTags && userTags.size() >0) ){
                if(!PrefsHelper.getBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "goodat_show_dlg_user_tags")) {
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "goodat_show_dlg_user_tags", true);
                    showSyncTagsDialog("您还未设置志愿者(擅长)标签，是否直接使用您的个人标签。");
                }
            }
        }else if(LabelsDef.LabelType.NEED == labelType){
            // 志愿者(需要)

            if((null == needRelations || needRelations.size() <= 0) &&
                    (null != userTags && userTags.size() >0) ){
                if(!PrefsHelper.getBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "need_show_dlg_user_tags")) {
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PREFS_NAME, "need_show_dlg_user_tags", true);
                    showSyncTagsDialog("您还未设置志愿者(需要)标签，是否直接使用您的个人标签。");
                }
            }
        }
    }

    private void showSyncTagsDialog(String title){
        Timber.i("dlgSyncTags >>> title = %s", title);
        // Confirming adds the chosen tag names as labels of the current type, whose result arrives
        // as WB_ADD_LABEL; the other button opens label management instead.
        DialogUtils.showSyncTagsDialog(this, title, labelType, userTags, getAppTheme(), new DialogUtils.ContentValuesListListener(){

            @Override
            public void onResult(List<String> data) {
                LabelDataManager.addLabels(getMyUid(), labelType, data);
            }
        }, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                openLabelManage();
            }
        });
    }

    // merge two list
    private void mergeMatchingIds(List<String> names, List<String> ids, List<LabelRelationDef> matchLabels){
        // Adds the id of every relation whose label name is in names and whose id is not yet
        // present; for example names ["swim"] and a relation named "swim" with id "7" add "7"
        // once. Nothing happens when names or matchLabels are empty.
        if(null != matchLabels && matchLabels.size() > 0 && names.size() > 0) {
            // 匹配左侧选择的标签
            for(LabelRelationDef labelsDef : matchLabels){
                String labelName = labelsDef.getLabelDef() == null ? "" : labelsDef.getLabelDef().getLabelName();
                if(names.contains(labelName)) {
                    if(!ids.contains(labelsDef.getLabelId())) {
                        ids.add(labelsDef.getLabelId());
                    }
                }
            }
        }
    }

    // 设置不同标签
    private void addLabelViews(List<LabelRelationDef> relationList, LabelsDef.LabelType type) {
        // Rebuilds all chips from scratch. A chip starts checked when its label id is in the id
        // list for the given type, and each such chip raises selectCount.
        labelViewGroup.removeAllViews();
        labelViewGroup.setmSelectCount(0);

        for (LabelRelationDef labelRelationDef : relationList) {
            //大标签
            String title = labelRelationDef.getLabelDef() == null ? "" : labelRelationDef.getLabelDef().getLabelName();

            final PersonDetailTextTagView tagView = PersonDetailTextTagView.
                    createBigTagNoCount(LabelActivity.this
                            , type
                            , title
                            ,getAppTheme());
            //标签ID
            tagView.setmLabelId(labelRelationDef.getLabelId());

            // 兴趣爱好
            if(LabelsDef.LabelType.HOBBY == type) {
                if (hobbyIds.contains(labelRelationDef.getLabelId())) {
                    tagView.setBigLabelChecked(true);

                    labelViewGroup.selectCount++;
                }
            }
            // 就近家教(supply)
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                if (tutorSupplyIds.contains(labelRelationDef.getLabelId())) {
                    tagView.setBigLabelChecked(true);

                    labelViewGroup.selectCount++;
                }
            }
            // 就近家教(demand)
            else if(LabelsDef.LabelType.TUTOR_DEMAND == type) {
                if(tutorDemandIds.contains(labelRelationDef.getLabelId())) {
                    tagView.setBigLabelChecked(true);

                    labelViewGroup.selectCount ++;
                }
            }
            // 志愿者(goodat)
            else if(LabelsDef.LabelType.GOODAT == type) {
                if(goodatIds.contains(labelRelationDef.getLabelId())) {
                    tagView.setBigLabelChecked(true);

                    labelViewGroup.selectCount ++;
                }
            }
            // 志愿者(need)
            else if(LabelsDef.LabelType.NEED == type) {
                if(needIds.contains(labelRelationDef.getLabelId())) {
                    tagView.setBigLabelChecked(true);

                    labelViewGroup.selectCount ++;
                }
            }
            final LabelsDef.LabelType finalLabelType = type;

            tagView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on a checked chip removes its id from the active list and its name
                    // from the left or right name list, unchecks it and asks for users again. When
                    // the last id goes, the markers are cleared at once instead of waiting for the
                    // result.
                    if (tagView.isChecked()) {
                        // 兴趣爱好labelType
                        if(labelType == LabelsDef.LabelType.HOBBY ) {
                            hobbyIds.remove(tagView.getmLabelId());
                            selectedLabelIds = hobbyIds;

                            if(leftLabelNames.contains(tagView.getName())){
                                leftLabelNames.remove(tagView.getName());
                            }
                        }else if(LabelsDef.LabelType.TUTOR_SUPPLY == finalLabelType) {
                            if(tutorSupplyIds.contains(tagView.getmLabelId())) {
                                tutorSupplyIds.remove(tagView.getmLabelId());
                                selectedLabelIds = tutorSupplyIds;

                                if (rightLabelNames.contains(tagView.getName())) {
                                    rightLabelNames.remove(tagView.getName());
                                }
                            }
                        }else if(LabelsDef.LabelType.TUTOR_DEMAND == finalLabelType) {
                            if(tutorDemandIds.contains(tagView.getmLabelId())) {
                                tutorDemandIds.remove(tagView.getmLabelId());
                                selectedLabelIds = tutorDemandIds;

                                if (leftLabelNames.contains(tagView.getName())) {
                                    leftLabelNames.remove(tagView.getName());
                                }
                            }
                        }else if(LabelsDef.LabelType.GOODAT == finalLabelType) {
                            if(goodatIds.contains(tagView.getmLabelId())) {
                                goodatIds.remove(tagView.getmLabelId());
                                selectedLabelIds = goodatIds;

                                if(rightLabelNames.contains(tagView.getName())){
                                    rightLabelNames.remove(tagView.getName());
                                }
                            }
                        }else if(LabelsDef.LabelType.NEED == finalLabelType) {
                            if(needIds.contains(tagView.getmLabelId())) {
                                needIds.remove(tagView.getmLabelId());
                                selectedLabelIds = needIds;

                                if(leftLabelNames.contains(tagView.getName())){
                                    leftLabelNames.remove(tagView.getName());
                                }
                            }
                        }
                        tagView.setBigLabelChecked(false);
                        labelViewGroup.selectCount--;

                        // 不选任何情况下进行清除覆盖点
                        if(selectedLabelIds.size() == 0 && null != baiduMap){
                            baiduMap.clear();
                        }

                        loadLabelRelations();

                        // Removing and re-adding the chip moves it to the end of the group, behind
                        // the still-selected chips.
                        labelViewGroup.removeView(tagView);
                        labelViewGroup.addView(tagView);
                        labelViewGroup.invalidate();
                    } else {
                        // In editable mode a tap on an unchecked chip does nothing; selection only
                        // happens while the group is not editable.
                        if (!labelViewGroup.editable) {
                            if(labelType == LabelsDef.LabelType.HOBBY) {
                                hobbyIds.add(tagView.getmLabelId());
                                selectedLabelIds = hobbyIds;
                            }else if(LabelsDef.LabelType.TUTOR_SUPPLY == finalLabelType) {
                                tutorSupplyIds.add(tagView.getmLabelId());
                                selectedLabelIds = tutorSupplyIds;
                            }else if(LabelsDef.LabelType.TUTOR_DEMAND == finalLabelType) {
                                tutorDemandIds.add(tagView.getmLabelId());
                                selectedLabelIds = tutorDemandIds;
                            }else if(LabelsDef.LabelType.GOODAT == finalLabelType) {
                                goodatIds.add(tagView.getmLabelId());
                                selectedLabelIds = goodatIds;
                            }else if(LabelsDef.LabelType.NEED == finalLabelType) {
                                needIds.add(tagView.getmLabelId());
                                selectedLabelIds = needIds;
                            }

                            tagView.setBigLabelChecked(true);
                            labelViewGroup.selectCount++;

                            loadLabelRelations();

                            // 改变view位置，已选择在左，未选择在右
                            labelViewGroup.removeView(tagView);

                            // The newly checked chip is placed at index getmSelectCount()-1, or at
                            // 0 when that count is 0, so it joins the selected chips at the front.
                            if(labelViewGroup.getmSelectCount() > 0) {
                                labelViewGroup.addView(tagView, labelViewGroup.getmSelectCount() - 1);
                            }else {
                                labelViewGroup.addView(tagView, 0);
                            }

                            labelViewGroup.invalidate();
                        }
                    }

                    updateDiscussBtnVisibility();
                }
            });

            // Deletion uses the user-label id rather than the label id; the result arrives as
            // WB_REMOVE_LABEL, which rebuilds the chips.
            final String labelId = labelRelationDef.getUserLabelId();
            tagView.setBigLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //delete
                    LabelDataManager.removeLabel(finalLabelType, labelId);

                }
            });

            // Checked chips are inserted at index 0 and unchecked ones appended, so selected
            // labels come first, in reverse order of the relation list.
            if (tagView.isChecked()) {
                labelViewGroup.addView(tagView, 0);
            } else {
                labelViewGroup.addView(tagView);
            }
        }
    }

    // 记录自己的 LabelType
    private void saveLabelType(LabelsDef.LabelType labelType) {
        // Only tutoring remembers its side; loadIntentData reads "tutor_label_type" back, while
        // volunteering derives its side from isVolunteer every time.
        if(mapUsage == MapUsage.TUTOR) {
            PrefsHelper.putInt(LabelActivity.this, PrefsHelper.PREFS_NAME, "tutor_label_type", labelType.ordinal());
        }
    }

    private void loadGoodatLabels(){
        // Same flow as loadHobbyLabels for good-at labels, merging names from rightLabelNames.
        goodatRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.GOODAT);

        labelViewGroup.selectCount = 0;
        if (null != goodatRelations && goodatRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            collapseLabelView();

            mergeMatchingIds(rightLabelNames, goodatIds, goodatRelations);

            addLabelViews(goodatRelations, LabelsDef.LabelType.GOODAT);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }

    private void loadNeedLabels(){
        // Same flow for need labels, merging names from leftLabelNames; unlike the other loaders
        // it leaves selectCount as it was before collapseLabelView resets it.
        needRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.NEED);

        if (null != needRelations && needRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            collapseLabelView();

            mergeMatchingIds(leftLabelNames, needIds, needRelations);

            addLabelViews(needRelations, LabelsDef.LabelType.NEED);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }

    private void loadTutorSupplyLabels() {
        // Same flow for tutor supply labels, merging names from rightLabelNames.
        tutorSupplyRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_SUPPLY);

        labelViewGroup.selectCount = 0;
        if (null != tutorSupplyRelations && tutorSupplyRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            collapseLabelView();

            mergeMatchingIds(rightLabelNames, tutorSupplyIds, tutorSupplyRelations);

            addLabelViews(tutorSupplyRelations, LabelsDef.LabelType.TUTOR_SUPPLY);

            Logger.log(TAG, " good  Lable size :" + tutorSupplyRelations.size());
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }

    private void loadTutorDemandLabels() {
        // Same flow for tutor demand labels, merging names from leftLabelNames.
        tutorDemandRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_DEMAND);
        if (null != tutorDemandRelations && tutorDemandRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            collapseLabelView();

            mergeMatchingIds(leftLabelNames, tutorDemandIds, tutorDemandRelations);

            addLabelViews(tutorDemandRelations, LabelsDef.LabelType.TUTOR_DEMAND);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }


    private void  openLabelManage(){
        // Both screens get the current type and request code 1, whose RESULT_OK reloads the chips
        // in onActivityResult; hobby use opens its own manage screen.
        if(mapUsage == MapUsage.HOBBY){
            Intent  intent = new Intent(LabelActivity.this , HobbyLabelManageActivity.class);
            intent.putExtra(LableManageActivity.EXTRA_LABEL_TYPE , labelType.ordinal());
            startActivityForResult(intent,1);
        }else{
            Intent  intent = new Intent(LabelActivity.this , LableManageActivity.class);
            intent.putExtra(LableManageActivity.EXTRA_LABEL_TYPE , labelType.ordinal());
            startActivityForResult(intent,1);
        }

    }


    /**
     * 显示该标签对应人员
     */
    private void openPersonList(boolean isVolunteer){
        // Passes the current users, label names, hint text, type ordinal and volunteer flag to the
        // list screen; with no users only a toast is shown.
        if(null != userRelations && userRelations.size() > 0) {
            Intent intent = new Intent(LabelActivity.this , InterestPersonListActivity.class);
            Bundle bundle = new Bundle();

            bundle.putSerializable("relation_list", (Serializable) userRelations);
            bundle.putStringArrayList("label_names", labelNames);
            bundle.putString("text", promptTextView.getText().toString());
            bundle.putInt("label_type", labelType.ordinal());
            bundle.putBoolean("volunteer", isVolunteer);

            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            ToastUtils.show(LabelActivity.this, "没有符合要求的人员");
        }
    }

    /**
     * 显示标签对应人员(弹框)
     */
    private void showUserPopup(final List<LabelRelationDef> list) {

         // A null or empty cluster shows nothing.
         if(null == list || list.size() <= 0)
            return;

        popupDialog = new ConfirmDialog(LabelActivity.this);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.show();
        Window dialogWindow = popupDialog.getWindow();
        dialogWindow.setContentView(com.youth.weibang.R.layout.pop_num_view);
        dialogWindow.setGravity(Gravity.CENTER);

        ListView lv = (ListView) dialogWindow.findViewById(R.id.pop_num_lv);

        // Sorts the cluster's list in place by LabelRelationDef's natural order before it is
        // shown.
        Collections.sort(list);

        InterestPointAdapter adapter = new InterestPointAdapter(LabelActivity.this , list, labelNames, lv, mapUsage == MapUsage.VOLUNTEER ? true:false);
        lv.setAdapter(adapter);

        // More than 6 entries caps the dialog at half the screen height, for example 960 pixels on
        // a 1920-pixel screen.
        if (null != list && list.size() > 6) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.height = ScreenUtils.getScreenHeight(LabelActivity.this ) / 2;
            dialogWindow.setAttributes(params);
        }
    }

    // 重写当前界面的返回键响应
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.youth.weibang.R.layout.label_activity_layout);

        // Registered before loadIntentData so that events answering the requests it fires can
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        loadIntentData(getIntent());

        // initView needs the usage and type set by loadIntentData, and initMap comes after the
        // views are wired.
        initView();
        initMap();

        // 拉取全部标签
        loadRecommendLabels();
        
        // Runs any follow-up action passed to launch, after the screen is fully set up.
        UIHelper.startWbAction(this,getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view's lifecycle calls follow the activity's; unregistering stops event delivery
        // to a destroyed screen.
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // The selections are saved on every pause, so they survive leaving the screen and are
        // restored by the next loadIntentData.
        saveSelectedLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    /**
     * greenrobot EventBus delivers events to this method on the main thread. Events are ignored
     * unless this activity is the one in front.
     */
    public void onEventMainThread(WBEventBus event) {
        if (AppContext.currentActivity != this)
            return;

        WBEventBus.WBEventOption option = event.getEventOption();

        // After labels arrive the chips are rebuilt, then the user's personal tags are requested;
        // they come back as SWG_GET_USER_TAGS and feed checkUserTagSync.
        if (WBEventBus.WBEventOption.WB_GET_LABELS == option) {
            reloadCurrentLabels();
            MarriageApi.getUserTags("",getMyUid(),getMyUid());
        } else if(WBEventBus.WBEventOption.WB_ADD_LABEL == option){
            // Handled only when AppContext.currentUserName equals this screen's TAG, and only on
            // code 200, which then selects every label of the current type.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }

            if(event.getCode() == 200) {
                reloadSelectedLabelIds();
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_LABEL == option) {
            // On success the chips are rebuilt from the cache without the removed label, and the
            // discussion button follows the hobby selection.
            if (200 != event.getCode()) {
                return;
            }

            // 重新更新标签
            reloadCurrentLabels();
            updateDiscussBtnVisibility();
        }else if(WBEventBus.WBEventOption.SWG_GET_USER_TAGS == option) {
            if (200 != event.getCode() || null == event.getData()) {
                return;
            }

            onUserTagsLoaded((ResBodyGetOrgTags) event.getData());
        } else if(WBEventBus.WBEventOption.WB_GET_LABEL_USER_LIST_RANDOM == option){
            // 获得 person
            if (200 != event.getCode()) {
                // A failed request shows the "nobody found" hint, drops the old users and clears
                // the markers.
                updateHintText(labelType, true);

                if(null != userRelations){
                    userRelations.clear();
                }

                // 清除覆盖点
                clearMapOverlays();

                return;
            }else{
                // A list result replaces userRelations and is clustered at once; an empty list
                // clears the markers anyway through addMarkers, and the branches below only set
                // the hint.
                if (null != event.getData() && event.getData() instanceof List) {
                    //获取标签与人的关系
                    userRelations = (List<LabelRelationDef>) event.getData();

                    mergePointsOverlay(userRelations);

                    Logger.log(TAG, "wb_get_label_user_list_random size = " + userRelations.size());

                    if(null != userRelations && userRelations.size() > 0) {
                        updateHintText(labelType, false);
                        if(refreshRequested){
                            refreshRequested = false;
                            ToastUtils.show(LabelActivity.this, "已刷新人员列表");
                        }
                    }else{
                        updateHintText(labelType, true);

                        if(null != userRelations){
                            userRelations.clear();
                        }

                        // 清除覆盖点
                        clearMapOverlays();
                    }
                } else {
                    updateHintText(labelType, true);

                    if(null != userRelations){
                        userRelations.clear();
                    }

                    // 清除覆盖点
                    clearMapOverlays();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_RECOMMEND_LABEL_LIST == option) {
            if (200 != event.getCode() || null == event.getData() || !(event.getData() instanceof ContentValues)) {
                return;
            }

            ContentValues dataContentValues = (ContentValues) event.getData();

            if (dataContentValues == null)
                return;

            // Only a hobby result is persisted, together with the time that loadRecommendLabels
            // compares against.
            int labelTypeOne = dataContentValues.getAsInteger("label_type");
            String recommendLabelArrays = dataContentValues.getAsString("recommend_label");

            // 兴趣爱好
            if (LabelsDef.LabelType.HOBBY.ordinal() == labelTypeOne) {
                PrefsHelper.putString(LabelActivity.this, PrefsHelper.PREFS_NAME, "all_hobby_recommend_labels", recommendLabelArrays);
                PrefsHelper.putLong(LabelActivity.this, PrefsHelper.PREFS_NAME, "get_hobby_recommend_labels_time", DateUtils.currentTimeMillis());
            }
        } else if (WBEventBus.WBEventOption.WB_ENTER_DISCUSSION_GROUP == option) {

            // A failed code or an empty group id only shows a toast; otherwise the id is kept for
            // the next enterDiscussionGroup and the group screen opens.
            if (AppContext.currentActivity != this)
                return;

            if (200 != event.getCode()) {
                ToastUtils.show(LabelActivity.this, "进入同城热聊失败");
                return;
            }

            if (null != event.getData()) {
                groupId = (String) event.getData();
            }

            if (TextUtils.isEmpty(groupId)) {
                ToastUtils.show(LabelActivity.this, "进入同城热聊失败");
                return;
            }

            UIHelper.startHobbyDiscussGroupSimple(LabelActivity.this, groupId);
        }
    }

    // 更新提示语
    private void updateHintText(LabelsDef.LabelType labelType, boolean isZero){
        // isZero true shows the "nobody found" or "no label selected" text. Otherwise the found
        // count is coloured from the end of the fixed prefix to just before the trailing
        // character: with 3 hobby matches, "找到共同兴趣爱好的3人" has length 11, its prefix is 9
        // characters, so the span 9 to 10 covers "3".
        if(mapUsage == MapUsage.HOBBY) {
            // 兴趣爱好
            if (isZero) {
                if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                    promptTextView.setText("附近没有找到共同兴趣爱好的人");
                } else {
                    promptTextView.setText("没有选择标签");
                }
            } else {
                if (labelType == LabelsDef.LabelType.HOBBY) {
                    if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "找到共同兴趣爱好的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 9, str.length() - 1));
                        }else{
                            promptTextView.setText("附近没有找到共同兴趣爱好的人");
                        }
                    } else {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "没有选择标签, 推荐" + userRelations.size() + "人";
                            // The prefix "没有选择标签, 推荐" is 10 characters, comma and space included,
                            // hence the start index 10.
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 10, str.length() - 1));
                        }else{
                            promptTextView.setText("没有选择标签");
                        }
                    }
                }
            }
        } else if(mapUsage == MapUsage.TUTOR) {
            // 就近家教
            if (isZero) {
                if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                    if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                        promptTextView.setText("附近没有找到能为您提供帮助的人");
                    } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        promptTextView.setText("附近没有找到有需求的人");
                    }
                } else {
                    promptTextView.setText("没有选择标签");
                }
            } else {
                if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "找到能为您提供帮助的" + userRelations.size() + "人";
                            // The prefix "找到能为您提供帮助的" is 10 characters; the recommended variant
                            // below adds an 8-character phrase to a 10-character prefix, hence 18.
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 10, str.length() - 1));
                        }else{
                            promptTextView.setText("附近没有找到能为您提供帮助的人");
                        }
                    } else {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "没有选择标签, 推荐能为您提供帮助的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 18, str.length() - 1));
                        }else{
                            promptTextView.setText("没有选择标签");
                        }
                    }
                } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "找到有需求的" + userRelations.size() + "人";
                            // "找到有需求的" is 6 characters, and the recommended variant below is 10
                            // plus 4, hence 14.
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 6, str.length() - 1));
                        }else{
                            promptTextView.setText("附近没有找到有需求的人");
                        }
                    } else {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "没有选择标签, 推荐有需求的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 14, str.length() - 1));
                        }else{
                            promptTextView.setText("没有选择标签");
                        }
                    }
                }
            }
        } else if(mapUsage == MapUsage.VOLUNTEER) {
            // 志愿者
            if (isZero) {
                if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                    if (labelType == LabelsDef.LabelType.NEED) {
                        promptTextView.setText("附近没有找到能为您提供帮助的人");
                    } else if (labelType == LabelsDef.LabelType.GOODAT) {
                        promptTextView.setText("附近没有找到有需求的人");
                    }
                } else {
                    promptTextView.setText("没有选择标签");
                }
            } else {
                if (labelType == LabelsDef.LabelType.NEED) {
                    if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "找到能为您提供帮助的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 10, str.length() - 1));
                        }else{
                            promptTextView.setText("附近没有找到能为您提供帮助的");
                        }
                    } else {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "没有选择标签, 推荐能为您提供帮助的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 18, str.length() - 1));
                        }else{
                            promptTextView.setText("没有选择标签");
                        }
                    }
                } else if (labelType == LabelsDef.LabelType.GOODAT) {
                    if (null != selectedLabelIds && selectedLabelIds.size() > 0) {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "找到有需求的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 6, str.length() - 1));
                        }else{
                            promptTextView.setText("附近没有找到有需求的人");
                        }
                    } else {
                        if(null != userRelations && userRelations.size() > 0) {
                            String str = "没有选择标签, 推荐有需求的" + userRelations.size() + "人";
                            promptTextView.setText(StringUtils2.getColoredText(str, getResources().getColor(ThemeUtils.getThemeColorRes(this)), 14, str.length() - 1));
                        }else{
                            promptTextView.setText("没有选择标签");
                        }
                    }
                }
            }
        }
    }


    /**
     * 合并覆盖点（根据像素距离）
     */
    private void mergePointsOverlay(List<LabelRelationDef> items) {
        // Clusters greedily: the first remaining user becomes a seed, every later user within 32
        // dp on screen joins it and is removed, and the cluster is stored under the seed's
        // position. This repeats until the list is empty, then the markers are drawn. items is
        // copied first, so the caller's list is not changed.
        HashMap<LatLng, List<LabelRelationDef>> mapList = new HashMap<LatLng, List<LabelRelationDef>>();
        List<LabelRelationDef> lstUserRelations = new ArrayList<LabelRelationDef>();

        if (null != items)
            lstUserRelations.addAll(items);

        while (lstUserRelations.size() > 0) {
            LabelRelationDef mRelationDef = lstUserRelations.get(0);
            LatLng latLng = getLatLng(mRelationDef);
            lstUserRelations.remove(0);

            List<LabelRelationDef> tempLabelRelations = new ArrayList<>();

            tempLabelRelations.add(mRelationDef);

            Iterator<LabelRelationDef> iterator = lstUserRelations.iterator();

            while (iterator.hasNext()) {
                LabelRelationDef relationDef = iterator.next();
                LatLng to = getLatLng(relationDef);
                float distance = distanceBetweenPixels(latLng, to);
                Timber.i("mergePointsOverlay >>> distancePix = %s", distance);
                // The threshold is 32 dp converted to pixels for this screen, so the merge radius
                // has the same physical size on any density.
                if (distance < DensityUtils.dip2px(32, LabelActivity.this)) {
                    tempLabelRelations.add(relationDef);
                    iterator.remove();
                }
            }
            mapList.put(latLng, tempLabelRelations);
        }

        addMarkers(mapList);
    }

    /**
     * A relation without user info maps to 0,0, a position that addMarkers skips.
     */
    private LatLng getLatLng(LabelRelationDef relationDef) {
        UserInfoDef userInfoDef = relationDef.getUserInfoDef();
        return userInfoDef != null ?
                new LatLng(userInfoDef.getLatitude(), userInfoDef.getLongitude())
                : new LatLng(0d, 0d);
    }

    /**
     * 两点间的像素大小
     */
    public float distanceBetweenPixels(LatLng aPixel, LatLng bPixel) {
        // Returns 0 when either point or the projection is missing, which makes every pair count
        // as close.
        if (null == aPixel
                || null == bPixel
                || null == projection)
            return 0;
        Point ap = projection.toScreenLocation(aPixel);
        Point bp = projection.toScreenLocation(bPixel);

        // Euclidean distance between the two screen points; for example (0,0) and (30,40) give 50.
        return (float) Math.sqrt((ap.x - bp.x) * (ap.x - bp.x) +
                (ap.y - bp.y) * (ap.y - bp.y));
    }

    /**
     * 地图覆盖点添加
     *
     */
    public void addMarkers(Map<LatLng, List<LabelRelationDef>> map) {
        Timber.i("addSearchPointOverlay >>> ");
        // All overlays are removed before drawing, so each call replaces the previous markers
        // entirely.
        if (null != baiduMap)
            baiduMap.clear();

        if (null == map
                || map.size() <= 0)
            return;

        for (LatLng point : map.keySet()) {
            List<LabelRelationDef> relationDefs = map.get(point);
            Timber.i("addPointOverlay >>> size = %s", relationDefs.size());
            // Clusters without relations or whose key has a zero latitude or longitude get no
            // marker.
            if (null == point
                    || null == relationDefs
                    || relationDefs.size() <= 0
                    || 0 == point.latitude
                    || 0 == point.longitude)
                continue;


            LabelRelationDef relationDef = relationDefs.get(0);
            // The icon follows the first relation's label type and the cluster size, which
            // getMarkerIconName turns into a drawable name.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(getIconResource(getMarkerIconName(
                    (null != relationDef.getUserInfoDef())?relationDef.getUserInfoDef().getIsVolunteer() : 0,
                    relationDef.getLabelType(),
                    relationDefs.size())));
            // 创建 marker
            MarkerOptions overlayOptions = new MarkerOptions()
                    .position(point) //设置Marker覆盖物的位置坐标
                    .icon(icon) //设置Marker覆盖物的图标
                    .zIndex(10) //设置Marker覆盖物的Zindex
                    .draggable(false); //设置Marker覆盖物是否可拖拽
            //在地图上添加Marker，并显示
            Overlay overlay = baiduMap.addOverlay(overlayOptions);
            Bundle bundle = new Bundle();
            // The cluster travels with the overlay under "list", which the marker click listener
            // reads back.
            bundle.putSerializable("list", (Serializable) relationDefs);
            overlay.setExtraInfo(bundle);
        }
    }

    /**
     * 根据资源名称获取图标资源 id
     */
    private int getIconResource(String name) {
        // Looks the drawable up by name in this package; an empty name or an unknown one (id 0)
        // falls back to service_pos_icon.
        int resId = com.youth.weibang.R.drawable.service_pos_icon;
        if (!TextUtils.isEmpty(name)) {
            resId = this.getResources().getIdentifier(name, "drawable", this.getPackageName());

            if (0 == resId){
                resId = com.youth.weibang.R.drawable.service_pos_icon;
            }
        }

        return resId;
    }

    /**
     * 清除当前覆盖点
     */
    private void clearMapOverlays() {
        if (null != baiduMap) {
            baiduMap.clear();
        }
    }

    /**
     *  进入同城热聊
     *
     */
    private void enterDiscussionGroup() {
        // Needs at least one selected label. The outcome arrives as WB_ENTER_DISCUSSION_GROUP,
        // which opens the group.
        if (null == selectedLabelIds
                || selectedLabelIds.size() <= 0) {
            ToastUtils.show(LabelActivity.this, "请选择标签后再进入同城热聊");
            return;
        }

        LabelDiscussionGroupDef discussionGroupDef = LabelDataManager.getDiscussionGroupDef(groupId);

        if (null != discussionGroupDef) {

            // Both id sets are sorted before comparing, so order does not matter: selected
            // ["3","1"] and a group with "1,3" both become ["1","3"] and match.
            String[] tempLabelIds = new String[selectedLabelIds.size()];
            String[] groupLabelIds = discussionGroupDef.getLabelIds().split(",");

            for (int i = 0; i < selectedLabelIds.size(); i++) {
                tempLabelIds[i] = selectedLabelIds.get(i);
            }

            // so the same order
            Arrays.sort(tempLabelIds);
            Arrays.sort(groupLabelIds);

            boolean euqal = Arrays.equals(tempLabelIds, groupLabelIds);
            Logger.log(TAG, "euqal   ===== " + euqal);


            // Without a city from location, the city id last saved in preferences under
            // "map_old_city_id" is used instead.
            if(TextUtils.isEmpty(cityId)){
                cityId = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "map_old_city_id", "");
            }

            // Same city and same labels enter directly; an unknown city ("" or "0") only shows a
            // toast; any other difference asks for confirmation before switching groups.
            if (TextUtils.equals(discussionGroupDef.getCityCode(), cityId)
                    && Arrays.equals(tempLabelIds, groupLabelIds)) {
                // 热聊存在且城市选择和标签选择一致时，直接进入
                LabelDataManager.enterDiscussionGroup(selectedLabelIds, cityId, cityName);
            } else if (TextUtils.isEmpty(cityId) || TextUtils.equals("0", cityId)) {
                ToastUtils.show(LabelActivity.this, "定位您当前所在城市失败失败，请稍后再试");
            } else {
                DialogUtils.showConfirmDialog(LabelActivity.this
                        , "温馨提示"
                        , "每个用户只能同时加入一个同城热聊，确定切换吗？"
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelDataManager.enterDiscussionGroup(selectedLabelIds, cityId, cityName);
                    }
                });
            }
        } else {
            // With no known group for groupId the request is sent directly.
            LabelDataManager.enterDiscussionGroup(selectedLabelIds, cityId, cityName);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK covers label management and the volunteer settings screen.
        // The returned left and right names are merged into the id lists by the loaders that
        // reloadCurrentLabels calls.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //刷新地图
            if(data != null){
                leftLabelNames = data.getStringArrayListExtra("weibang.intent.action.LEFT_LABLE_NAMES");
                rightLabelNames = data.getStringArrayListExtra("weibang.intent.action.RIGHT_LABLE_NAMES");
            }

            // Missing extras become empty lists, so the later contains and remove calls never see
            // null.
            if(leftLabelNames == null){
                leftLabelNames = new ArrayList<>(0);
            }
            if(rightLabelNames == null){
                rightLabelNames = new ArrayList<>(0);
            }
            reloadCurrentLabels();
            loadLabelRelations();
            updateDiscussBtnVisibility();
        }
    }

    // 加载自己的数据相关
    private void loadIntentData(Intent intent){
        Timber.i("data start time = %s",System.currentTimeMillis());
        long dataStartTime = System.currentTimeMillis();

        // A missing extra defaults to HOBBY, and out-of-range values also fall back to HOBBY
        // through getType.
        mapUsage = MapUsage.getType(intent.getIntExtra("map_usage", MapUsage.HOBBY.ordinal()));

        UserInfoDef userInfoDef = ContactDataHelper.getMyUserInfo();
        if(userInfoDef != null) {
            cityId = userInfoDef.getCityId();
            longitude = userInfoDef.getLongitude();
            latitude = userInfoDef.getLatitude();
            // isVolunteer is true only when the profile value is exactly 1; it picks GOODAT or
            // NEED as the starting volunteer side.
            isVolunteer = userInfoDef.getIsVolunteer() == 1 ? true:false;
        }

        // Every usage gets fresh lists here; the name lists start empty until a label management
        // result fills them.
        selectedLabelIds = new ArrayList<>();
        leftLabelNames = new ArrayList<>(0);
        rightLabelNames = new ArrayList<>(0);

        // 兴趣爱好
        if(mapUsage == MapUsage.HOBBY){
            hobbyRelations = new ArrayList<>();
            hobbyIds = new ArrayList<>();

            labelType = LabelsDef.LabelType.HOBBY;
            hobbyRelations = LabelDataManager.getLabelRelations("", labelType);

            // The cached relations are read first for immediate display, while the server request
            // refreshes them; its answer arrives as WB_GET_LABELS.
            LabelDataManager.requestLabels("", labelType);

            selectedLabelIds = hobbyIds;
        }else if(mapUsage == MapUsage.TUTOR){
            // 就近家教
            tutorSupplyIds = new ArrayList<>();
            tutorDemandIds = new ArrayList<>();

            tutorDemandRelations = new ArrayList<>();
            tutorSupplyRelations = new ArrayList<>();

            // 获取记录自己的 LabelType
            int labelTypeInt = PrefsHelper.getInt(this, PrefsHelper.PREFS_NAME, "tutor_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal());
            // With nothing saved the tutor screen opens on the demand side.
            labelType = LabelsDef.LabelType.getType(labelTypeInt);

            if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                tutorSupplyRelations = LabelDataManager.getLabelRelations("", labelType);

                LabelDataManager.requestLabels("", labelType);

                selectedLabelIds = tutorSupplyIds;
            }else if(labelType == LabelsDef.LabelType.TUTOR_DEMAND){
                tutorDemandRelations = LabelDataManager.getLabelRelations("", labelType);

                LabelDataManager.requestLabels("", labelType);

                selectedLabelIds = tutorDemandIds;
            }
        }else if(mapUsage == MapUsage.VOLUNTEER){
            goodatIds = new ArrayList<>();
            needIds = new ArrayList<>();

            goodatRelations = new ArrayList<>();
            needRelations = new ArrayList<>();

            // 根据是否志愿者确定 LabelType
            labelType = isVolunteer ? LabelsDef.LabelType.GOODAT:LabelsDef.LabelType.NEED;

            // Only the side matching the user's volunteer status is loaded and requested here; the
            // other side is fetched on its first radio switch.
            if(labelType == LabelsDef.LabelType.GOODAT){
                goodatRelations = LabelDataManager.getLabelRelations("", labelType);

                LabelDataManager.requestLabels("", labelType);

                selectedLabelIds = goodatIds;
            }else if(labelType == LabelsDef.LabelType.NEED){
                needRelations = LabelDataManager.getLabelRelations("", labelType);

                LabelDataManager.requestLabels("", labelType);

                selectedLabelIds = needIds;
            }
        }

        // Saved ids are restored before the first user request, so loadLabelRelations already
        // searches with them.
        restoreSelectedLabels();

        loadLabelRelations();

        Timber.i("data end time = %s",System.currentTimeMillis() - dataStartTime);
    }

    /**
     * A missing body or tag list leaves an empty list, so checkUserTagSync sees no tags rather
     * than null and offers nothing.
     */
    private void onUserTagsLoaded(ResBodyGetOrgTags tags) {
        if (tags != null && tags.getData() != null) {
            userTags = tags.getData().getTags();
        }
        if (userTags == null) {
            userTags = new ArrayList<>(0);
        }
        checkUserTagSync();
    }
}
