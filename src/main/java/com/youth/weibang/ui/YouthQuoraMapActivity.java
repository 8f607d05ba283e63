/*
 * Displays a Baidu map of people matched against the user's labels. Above the map sits a chip
 * strip of the user's own labels, and users whose uid is an expert also get a radio switch between
 * the YOUTH_ANS and YOUTH_QUIZ label sets. Tapping question chips edits quizSelectIds, and
 * refreshPersons turns the selected ids into label names and sends a user-list request; the reply
 * arrives in onEventMainThread, is kept in personRelations and is drawn by addPersonMarkers, which
 * groups people lying within 32 dp of each other on screen into one numbered marker. The location
 * client recenters the map, reports moved coordinates and repeats the request when the city code
 * changes. selectLabelIds aliases one of the two per-type id lists, and the question selection is
 * saved to preferences as a comma-joined string and reloaded at start; initData must run before
 * initView because it decides labelType.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.LocationReporter;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YouthQuoraMapActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the key returned by getKey.
     */
    private static String TAG = YouthQuoraMapActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Stays null until the map reports it has loaded; until then addPersonMarkers cannot measure
     * screen distances and draws no markers.
     */
    private Projection projection;
    private RadioGroup radioGroup;
    private LableViewGroup labelViewGroup;
    /**
     * Cached label relations of each type; setLabelsExpanded rebuilds the chip strip from these
     * cached lists instead of querying LabelDataManager again.
     */
    private List<LabelRelationDef> ansLabelRelations;
    private List<LabelRelationDef> quizLabelRelations;

    private View locationBtn = null;
    private View zoomInBtn = null;
    private View zoomOutBtn = null;
    private TextView refreshBtn;
    private PrintView pullOutBtn;
    private RelativeLayout labelLayout;
    private RelativeLayout noLabelLayout;
    private TextView promptView;
    private PrintView listBtn;

    /**
     * Each flag lets the radio listener ask the server for that type's labels only on the first
     * switch to it.
     */
    private boolean firstAnsVisit = true;
    private boolean firstQuizVisit = true;

    /**
     * Set by the refresh button so that the next non-empty user-list reply shows a one-time
     * "refreshed" toast.
     */
    private boolean refreshing = false;

    /**
     * Holds the single-line flag last reported by the label group's layout listener; the pull-out
     * button is visible while it is true.
     */
    private boolean labelsExpanded = true;

    /**
     * Latest people returned by the user-list event; it feeds the markers, the prompt count and
     * the list screen, and it is cleared on a failed or empty reply.
     */
    private List<LabelRelationDef> personRelations;

    /**
     * Seeded from the user's stored profile in initData and overwritten by each accepted location
     * fix; cityId is sent with every user-list request.
     */
    private String cityId = "";
    private double longitude = 0.0d;
    private double latitude = 0.0d;
    /**
     * Timestamps for the 3 s location throttle and the 1 s refresh throttle; 0 lets the first call
     * through.
     */
    private long lastLocationTime = 0L;
    private long lastRefreshTime = 0l;

    /**
     * Last whole-number zoom level; markers are regrouped only when the integer part of the zoom
     * changes.
     */
    private float mapZoom;

    private String title = "";

    private ConfirmDialog personPopupDialog = null;

    /**
     * Not a list of its own: it is pointed at ansSelectIds or quizSelectIds, so clearing or
     * editing it changes that list.
     */
    private ArrayList<String> selectLabelIds;

    /**
     * Names resolved from selectLabelIds by refreshPersons; sent with the request, handed to the
     * list screen and used by PersonAdapter to move matching chips to the front.
     */
    private ArrayList<String> labelNameList;

    private ArrayList<String> selectLabelNames; // 选中的标签名

    /**
     * Selected label ids per type; only quizSelectIds is saved to and restored from the
     * "label_quiz_ids" preference.
     */
    private ArrayList<String> ansSelectIds;

    private ArrayList<String> quizSelectIds;

    /**
     * Current tab; starts as YOUTH_ANS for experts and YOUTH_QUIZ otherwise, and only the expert
     * radio group changes it.
     */
    private LabelsDef.LabelType labelType;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only openLabelManage starts an activity for a result. When result code 6 comes back, the
     * selections are reset, the saved question ids are reloaded, the current type's chips are
     * rebuilt, and people are requested again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult");
        if (resultCode == 6) {
            Logger.debug(TAG, "resultCode = lable_manage_result_code");

            // Clearing comes first because loadQuizIds appends to quizSelectIds; without it every
            // saved id would be added a second time.
            clearSelectIds();
            loadQuizIds();

            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
                // The show methods do not touch selectLabelIds, so it is pointed again at the list
                // for the current type before refreshPersons reads it.
                selectLabelIds = ansSelectIds;
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                showQuizLabels();
                selectLabelIds = quizSelectIds;
            }

            refreshPersons();
        }
    }

    /**
     * The question selection is written to preferences on back, so the next launch restores it
     * through loadQuizIds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveQuizIds();
    }

    /**
     * The EventBus is registered before loadLabels and loadRecommendLabels send their requests, so
     * their replies can reach onEventMainThread. initMap must precede loadLabels because later
     * marker drawing needs baiduMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interest_activity);
        EventBus.getDefault().register(this);

        initData();
        initView();

        initMap();
        loadLabels(); // MARK:- 加载标签
        loadRecommendLabels(); // MARK:- 加载推荐标签

        // Runs the follow-up action string that start() placed in the intent.
        UIHelper.startWbAction(this, getIntent().getStringExtra("weibang.intent.extra.AFTER_ACTION"));
    }

    /**
     * Reads the stored profile for the starting city and coordinates, reads the title extra,
     * creates the selection lists, and picks the label type from expert status before any view is
     * built.
     */
    private void initData() {
        UserInfoDef userInfoDef = ContactDataHelper.getMyUserInfo();
        if (userInfoDef != null) {
            this.cityId = userInfoDef.getCityId();
            this.longitude = userInfoDef.getLongitude();
            this.latitude = userInfoDef.getLatitude();
        }

        Intent intent = getIntent();
        if (intent != null) {
            this.title = intent.getStringExtra("youth_quora_map_title");
        }

        selectLabelIds = new ArrayList<String>();
        selectLabelNames = new ArrayList<String>();
        ansSelectIds = new ArrayList<String>();
        quizSelectIds = new ArrayList<String>();
        personRelations = new ArrayList<LabelRelationDef>();

        if (ContactDataHelper.isExpert(UserSession.getMyUid())) {
            labelType = LabelsDef.LabelType.YOUTH_ANS;
        } else {
            labelType = LabelsDef.LabelType.YOUTH_QUIZ;
        }

        // Restores the question selection saved by saveQuizIds, e.g. "12,34" becomes ["12","34"].
        clearSelectIds();
        loadQuizIds();

    }

    /**
     * Wires the header menu, the label strip, the refresh, list, location and zoom buttons, and,
     * for experts only, the type radio group.
     */
    private void initView() {
        setHeaderText(title);
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // The empty listener makes the label area clickable, so taps on it are consumed there.
        findViewById(R.id.interest_lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.interest_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLabelManage();
            }
        });

        promptView = (TextView) findViewById(R.id.interest_promp_textview);

        labelViewGroup = (LableViewGroup) findViewById(R.id.interest_lable_group);
        labelViewGroup.setSingleLine(true);
        labelViewGroup.removeAllViews();
        // The group reports after layout whether it is in single-line mode; the pull-out button is
        // shown only in that mode, and is hidden when the labels already fit.
        labelViewGroup.setOnLabelLayout(new LableViewGroup.LayoutListener() {
            @Override
            public void onLayoutDone(boolean singleline) {
                if (labelsExpanded != singleline) {
                    labelsExpanded = singleline;
                    if (singleline) {
                        pullOutBtn.setVisibility(View.VISIBLE);
                    } else {
                        pullOutBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.interest_radiogroup);
        labelLayout = (RelativeLayout) findViewById(R.id.interest_lable_layout);
        noLabelLayout = (RelativeLayout) findViewById(R.id.interest_no_lable_layout);

        refreshBtn = (TextView) findViewById(R.id.interest_refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks less than one second apart are ignored. For example, a click at 10 000 ms
                // stores that time, and a click at 10 800 ms gives 800 ≤ 1000, so it only logs.
                long locTimeInterval = DateUtils.currentTimeMillis() - lastRefreshTime;
                if (locTimeInterval > (1 * 1000)) {
                    refreshPersons();
                    // The flag is set after the request is sent; the reply is handled later on the
                    // main thread, so the flag is already true when it arrives.
                    refreshing = true;
                    lastRefreshTime = DateUtils.currentTimeMillis();
                } else {
                    Logger.debug(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });

        pullOutBtn = (PrintView) findViewById(R.id.interest_pullout_btn);
        pullOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the collapsed single line and the full strip, and flips the
                // arrow icon to match.
                if (labelViewGroup.isSingleLine()) {
                    setLabelsExpanded(true);
                    pullOutBtn.setIconTextRes(R.string.wb_icon_circlearrow_up);
                } else {
                    setLabelsExpanded(false);
                    pullOutBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
                }
            }
        });

        listBtn = (PrintView) findViewById(R.id.interest_list_btn);
        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen is offered only on the question tab.
                if (labelType == LabelsDef.LabelType.YOUTH_ANS) return;

                if (personRelations != null && personRelations.size() > 0) {
                    Intent intent = new Intent(YouthQuoraMapActivity.this, InterestPersonListActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the current people, the resolved label names, the prompt text and the
                    // type ordinal to the list screen.
                    bundle.putSerializable("relation_list", (Serializable) personRelations);
                    bundle.putStringArrayList("label_names", labelNameList);
                    bundle.putString("text", promptView.getText().toString());
                    bundle.putInt("label_type", labelType.ordinal());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.show(getApplicationContext(), "没有符合要求的人员");
                }
            }
        });

        // The initial check happens before the radio listener is attached further down, so it does
        // not trigger a tab switch or a second refresh.
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            ((RadioButton) findViewById(R.id.interest_radio_do_well)).setChecked(true);
            showAnsLabels();
        } else {
            ((RadioButton) findViewById(R.id.interest_radio_needs)).setChecked(true);
            showQuizLabels();
        }

        locationBtn = findViewById(R.id.label_location_btn);
        zoomInBtn = findViewById(R.id.label_zoomin_btn);
        zoomOutBtn = findViewById(R.id.label_zoomout_btn);
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the map's maximum zoom level a toast is shown instead of animating.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(YouthQuoraMapActivity.this, "已放大至最高级别");
                    return;
                }

                MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(msu);
            }
        });
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.show(YouthQuoraMapActivity.this, "已缩小至最低级别");
                    return;
                }

                MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(msu);
            }
        });

        // The radio captions are set in code, replacing whatever the layout holds.
        RadioButton interest_radio_needs = (RadioButton)findViewById(R.id.interest_radio_needs);
        interest_radio_needs.setText("我要提问");

        RadioButton interest_radio_do_well     = (RadioButton)findViewById(R.id.interest_radio_do_well);
        interest_radio_do_well.setText("专家特长");

        TextView interest_title_tv = (TextView)findViewById(R.id.interest_title_tv);
        // Only experts (YOUTH_ANS at start) can switch tabs; everyone else sees the plain title
        // and stays on the question type.
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Each switch clears the markers, points selectLabelIds at that tab's list,
                    // redraws its chips, stores the type in preferences and, on the first visit
                    // only, asks the server for that type's labels.
                    switch (checkedId) {
                        case R.id.interest_radio_do_well:
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }

                            selectLabelIds = ansSelectIds;
                            labelType = LabelsDef.LabelType.YOUTH_ANS;
                            showAnsLabels();

                            saveVolunteerLabelType(labelType);

                            if (firstAnsVisit) {
                                firstAnsVisit = false;
                                LabelDataManager.requestLabels("", LabelsDef.LabelType.YOUTH_ANS);
                            }
                            break;
                        case R.id.interest_radio_needs:
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }

                            selectLabelIds = quizSelectIds;
                            labelType = LabelsDef.LabelType.YOUTH_QUIZ;
                            showQuizLabels();

                            saveVolunteerLabelType(labelType);

                            if (firstQuizVisit) {
                                firstQuizVisit = false;
                                LabelDataManager.requestLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
                            }
                            break;
                        default:
                            break;
                    }

                    // The previous tab's people are dropped so the prompt and the list button do
                    // not show stale results before the new reply arrives.
                    if (personRelations != null) {
                        personRelations.clear();
                    }

                    Logger.debug(TAG, "mSelectLabelIdList size = " + selectLabelIds.size());
                    refreshPersons();
                }
            });

            radioGroup.setVisibility(View.VISIBLE);
            interest_radio_do_well.setVisibility(View.VISIBLE);
            interest_radio_needs.setVisibility(View.VISIBLE);
            interest_title_tv.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.GONE);
            interest_radio_do_well.setVisibility(View.GONE);
            interest_radio_needs.setVisibility(View.GONE);
            // No listener is attached in this branch, so this check changes only the hidden
            // button's state.
            interest_radio_needs.setChecked(true);
            interest_title_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Location is stopped before the activity and map are torn down, and the bus is unregistered
     * last so no further events reach this instance.
     */
    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 执行事件处理回调，接受事件数据
     *
     * @param event 事件数据
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(WBEventBus event) {
        // Label added, fetched or removed (removal only with code 200): the chip strip of the
        // current type is rebuilt from LabelDataManager's cache.
        if (WBEventBus.WBEventOption.WB_ADD_LABEL == event.getEventOption()) {
            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                showQuizLabels();
            }
        } else if (WBEventBus.WBEventOption.WB_GET_LABELS == event.getEventOption()) {
            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                showAnsLabels();
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                showQuizLabels();
            }
        } else if (WBEventBus.WBEventOption.WB_REMOVE_LABEL == event.getEventOption()) {
            if (event.getCode() == 200) {
                if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    showAnsLabels();
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    showQuizLabels();
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_LABEL_USER_LIST_RANDOM == event.getEventOption()) {
            // A failed request, a non-list payload and an empty list are all handled the same way:
            // a "nobody found" prompt is shown, the stored people are cleared, and
            // addPersonMarkers(null) wipes the map.
            if (event.getCode() != 200) {
                updatePromptText(labelType, true);
                if (personRelations != null) {
                    personRelations.clear();
                }
                addPersonMarkers((List<LabelRelationDef>) null);
            } else {
                if (event.getData() != null && (event.getData() instanceof List)) {
                    // personRelations is assigned before updatePromptText, because the prompt
                    // reads its size.
                    personRelations = (List<LabelRelationDef>) event.getData();
                    addPersonMarkers(personRelations);
                    Logger.debug(TAG, "wb_get_label_user_list_random size = " + personRelations.size());
                    if (personRelations != null && personRelations.size() > 0) {
                        updatePromptText(labelType, false);
                        if (refreshing) {
                            refreshing = false;
                            ToastUtils.show(this, "已刷新人员列表");
                        }
                    } else {
                        updatePromptText(labelType, true);
                        if (personRelations != null) {
                            personRelations.clear();
                        }
                        addPersonMarkers((List<LabelRelationDef>) null);
                    }
                } else {
                    updatePromptText(labelType, true);
                    if (personRelations != null) {
                        personRelations.clear();
                    }
                    addPersonMarkers((List<LabelRelationDef>) null);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_RECOMMEND_LABEL_LIST == event.getEventOption()) {
            if (event.getCode() != 200) {
                return;
            }


            if (event.getData() == null) {
                return;
            }

            if (!(event.getData() instanceof ContentValues)) {
                return;
            }

            // The reply's label_type ordinal decides which preference key receives the
            // recommended-label string and the time it was stored.
            ContentValues values = (ContentValues) event.getData();

            if (values != null) {
                int labelTypeInt = values.getAsInteger("label_type");
                String recommendLabels = values.getAsString("recommend_label");

                if (LabelsDef.LabelType.YOUTH_ANS.ordinal() == labelTypeInt) {
                    PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "youth_ans_recommend_labels", recommendLabels);
                    PrefsHelper.putLong(this, PrefsHelper.PREFS_NAME, "youth_ans_recommend_labels_time", DateUtils.currentTimeMillis());
                } else if (LabelsDef.LabelType.YOUTH_QUIZ.ordinal() == labelTypeInt) {
                    PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "youth_quiz_recommend_labels", recommendLabels);
                    PrefsHelper.putLong(this, PrefsHelper.PREFS_NAME, "youth_ans_recommend_labels_time", DateUtils.currentTimeMillis());
                }
            }


        } else if (WBEventBus.WBEventOption.WB_YOUTH_QUORA_USER_BANNED == event.getEventOption()) {
            if (event.getCode() != 200) {
                return;
            }

            // The ban notice is shown only while this screen or one of the listed related screens
            // is in front; confirming it finishes this activity.
            BaseActivity currentActivity = AppContext.currentActivity;

            if (currentActivity == this ||
                currentActivity instanceof YouthQuoraLabelManageActivity ||
                currentActivity instanceof InterestPersonListActivity ||
                currentActivity instanceof MyCommentListActivity ||
                currentActivity instanceof InterestDisturbSetActivity ) {
                if (event.getData() != null && (event.getData() instanceof Boolean)) {
                    boolean isBanned = (Boolean) event.getData();
                    if (isBanned) {
                        DialogUtils.showAlertDialog(AppContext.currentActivity, 4, "温馨提示", "您已被禁言，不能使用此功能", new DialogUtils.DialogConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        });

                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the MapView, and asks LabelDataManager to refresh on every
        // resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        LabelDataManager.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     *  清除所有已选ids
     */
    private void clearSelectIds() {
        // selectLabelIds points at one of the other two lists, so clearing it also empties that
        // list; the other two calls cover the remaining one.
        if (selectLabelIds != null) {
            selectLabelIds.clear();
        }
        if (ansSelectIds != null) {
            ansSelectIds.clear();
        }
        if (quizSelectIds != null) {
            quizSelectIds.clear();
        }
    }

    /**
     * 刷新人员标签
     */
    private void refreshPersons() {
        // Rebuilds labelNameList from the selected ids, skipping any id for which LabelDataManager
        // has no label. For example, ids [a, b] with b unknown give [nameOfA]. The request carries
        // these names, a count of 30 and cityId, and its reply arrives as
        // WB_GET_LABEL_USER_LIST_RANDOM.
        if (labelNameList == null) {
            labelNameList = new ArrayList<String>();
        } else {
            labelNameList.clear();
        }

        if (selectLabelIds.size() > 0) {

            for (int i = 0; i < selectLabelIds.size(); i++) {
                LabelsDef label = LabelDataManager.getLabel("", selectLabelIds.get(i), labelType);
                if (label != null) {
                    labelNameList.add(label.getLabelName());
                }
            }

            // The combined test is true exactly when labelType is YOUTH_QUIZ, so only the question
            // tab sends a request; it asks for YOUTH_ANS users.
            if (LabelsDef.LabelType.YOUTH_ANS != labelType && LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.YOUTH_ANS, labelNameList, 30, this.cityId, false, null);
           }
        } else {
            // With nothing selected, the same request goes out with an empty name list.
            if (LabelsDef.LabelType.YOUTH_ANS != labelType && LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.YOUTH_ANS, labelNameList, 30, this.cityId, false, null);
            }
        }
    }

    /**
     * Shows the user's answer labels, hides the prompt row, and shows either the chips or the
     * empty layout depending on whether any relations exist.
     */
    private void showAnsLabels() {
        ansLabelRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.YOUTH_ANS);

        labelViewGroup.selectCount = 0;
        findViewById(R.id.interest_promp_lly).setVisibility(View.GONE);
        findViewById(R.id.interest_promp_line).setVisibility(View.GONE);

        if (ansLabelRelations != null && ansLabelRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelView();
            addLabelViews(ansLabelRelations, LabelsDef.LabelType.YOUTH_ANS);
            Logger.debug(TAG, " good  Lable size :" + ansLabelRelations.size());
            findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.VISIBLE);
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
            findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.GONE);
        }

        // Callers have already set labelType to YOUTH_ANS, for which the prompt is cleared.
        updatePromptText(labelType, false);
    }

    /**
     * Configures a GPS-enabled, high-accuracy client that returns bd09ll coordinates with address
     * data, so that each fix carries a city code. The listener handles a single fix and then stops
     * the client.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);   //打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("weibang");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Logger.debug(TAG, "get onReceiveLocation");
                if (bdLocation != null) {
                    // Only GPS fixes, network fixes and location type 68 are used; any other
                    // result just stops the client.
                    if (BDLocation.TypeGpsLocation == bdLocation.getLocType() ||
                            BDLocation.TypeNetWorkLocation == bdLocation.getLocType() ||
                            68 == bdLocation.getLocType()) {
                        updateMyLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                        Logger.debug(TAG, "city id = " + bdLocation.getCityCode());

                        // Must be computed before the fields are overwritten just below; otherwise
                        // the comparison would always be false and moves would never be reported.
                        // With no stored profile the fields start at 0.0, so the first fix counts
                        // as a move.
                        boolean locChanged = (latitude != bdLocation.getLatitude() || longitude != bdLocation.getLongitude());
                        if (locChanged) {
                            Logger.debug(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                            LocationReporter.updateUserCityPos(YouthQuoraMapActivity.this, getMyUid(), bdLocation.getCityCode(),
                                    bdLocation.getCity(),  bdLocation.getLongitude(), bdLocation.getLatitude());
                        }
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();

                        // 如果城市不一样则更新
                        if (!TextUtils.isEmpty(bdLocation.getCityCode()) && !TextUtils.equals(cityId, bdLocation.getCityCode())) {
                            cityId = bdLocation.getCityCode();
                            refreshPersons();
                        }
                    }
                }
                stopLocation();
            }
        });
    }

    /**
     * The question tab menu offers label management and comment history; the answer tab adds a
     * third entry for the disturb settings, so index 2 exists only there.
     */
    private void showMenu(){
        List<PopMenuItem> popMenuItemList = new ArrayList<>();

        if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {

            popMenuItemList.add(PopMenuItem.newItem("我的标签", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    onMenuOption(0);
                }
            }));

            popMenuItemList.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    onMenuOption(1);
                }
            }));

        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            popMenuItemList.add(PopMenuItem.newItem("我的标签", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    onMenuOption(0);
                }
            }));

            popMenuItemList.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    onMenuOption(1);
                }
            }));

            popMenuItemList.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    onMenuOption(2);
                }
            }));
        }

        showPopupMenuView(popMenuItemList);

    }

    /**
     * Sets up the map with tilt and rotation gestures off, a marker click handler, a starting zoom
     * of 14, redraw on zoom, and a location request 500 ms later. The waiting dialog closes when
     * the map reports it has loaded.
     */
    private void initMap() {
        showWaittingDialog("地图加载中");

        mapView = (MapView) findViewById(R.id.interest_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if (marker != null) {
                    Bundle bundle = marker.getExtraInfo();
                    // The "list" bundle is attached by addPersonMarkers and holds every person
                    // merged into this marker.
                    List<LabelRelationDef> users = (List<LabelRelationDef>) bundle.getSerializable("list");
                    showPersonPopup(users);
                }

                // Returning true tells the map the click has been handled.
                return true;
            }
        });

        mapView.showZoomControls(false);

        MapStatus mapStatus = new MapStatus.Builder().zoom(14.0f).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hideWaittingDialog();
                // The projection is taken here because screen positions are only meaningful after
                // load; people that arrived earlier are then drawn with it.
                projection = baiduMap.getProjection();
                addPersonMarkers(personRelations);
            }
        });

        mapZoom = baiduMap.getMapStatus().zoom;

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Casting drops the fraction, so 14.0 to 14.9 count as one level. Moving from 14.7
                // to 15.1 changes 14 to 15 and regroups the markers, since the 32 dp merge radius
                // now covers a different ground distance.
                int tempZoom = (int) mapStatus.zoom;
                Logger.debug(TAG, "tempZoom = " + tempZoom);
                if (mapZoom != tempZoom) {
                    mapZoom = tempZoom;
                    addPersonMarkers(personRelations);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });

        initLocation();
        // Resetting to 0 lets the delayed first startLocation pass the 3 s throttle.
        lastLocationTime = 0l;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLocation();
            }
        }, 500);
    }

    /**
     * Shows the question labels with the prompt row visible and the answer comment view hidden;
     * stored question selections are marked as checked in addLabelViews.
     */
    private void showQuizLabels() {
        findViewById(R.id.interest_lables_ans_comment_view).setVisibility(View.GONE);
        findViewById(R.id.interest_promp_lly).setVisibility(View.VISIBLE);
        findViewById(R.id.interest_promp_line).setVisibility(View.VISIBLE);

        quizLabelRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.YOUTH_QUIZ);

        if (quizLabelRelations != null && quizLabelRelations.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            resetLabelView();
            addLabelViews(quizLabelRelations, LabelsDef.LabelType.YOUTH_QUIZ);
            Logger.debug(TAG, " need Lable size :" + quizLabelRelations.size());
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updatePromptText(labelType, false);
    }

    private void loadQuizIds() {
        // Ids are appended to quizSelectIds, so callers clear it first. An empty stored value
        // leaves the list empty.
        String ids = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", "");

        if (!TextUtils.isEmpty(ids)) {
            String[] idStrs = ids.split(",");
            for (int i = 0; i < idStrs.length; i++) {
                quizSelectIds.add(idStrs[i]);
            }
        } else {
            quizSelectIds.clear();
        }
    }

    /***
     * 加载标签
     */
    private void loadLabels() {
        // Draws from cached relations, asks the server for fresh ones (the reply rebuilds the
        // chips through the WB_GET_LABELS event), aliases selectLabelIds to the matching list, and
        // then requests people.
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            ansLabelRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.YOUTH_ANS);
            LabelDataManager.requestLabels("", LabelsDef.LabelType.YOUTH_ANS);
            selectLabelIds = ansSelectIds;
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            quizLabelRelations = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.YOUTH_QUIZ);
            LabelDataManager.requestLabels("", LabelsDef.LabelType.YOUTH_QUIZ);
            selectLabelIds = quizSelectIds;
        }

        refreshPersons();
    }

    private void loadRecommendLabels() {
        // Requests recommended labels for both types when the stored time is more than 2 h (7 200
        // 000 ms) old; a missing value reads as 0, which always passes.
        long lt = PrefsHelper.getLong(this, PrefsHelper.PREFS_NAME, "get_goodat_or_need_recommend_labels_time", (long)0);
        if (DateUtils.currentTimeMillis() - lt > 2 * 60 * 60 * 1000) {
            Logger.debug(TAG, " loadAllRecommentLabels >>> today is not update");
            LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.YOUTH_ANS);
            LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.YOUTH_QUIZ);
        } else {
            Logger.debug(TAG, " loadAllRecommentLabels >>> today is updated");
        }
    }

    /**
     * 保存需求的标签Id
     */
    private void saveQuizIds() {
        // Joins the ids with commas and drops the trailing one, e.g. ["12","34"] gives "12,34,"
        // and then "12,34". An empty or null list stores "".
        if (quizSelectIds != null && quizSelectIds.size() > 0) {
            StringBuffer sBuf = new StringBuffer();
            for (int i = 0; i < quizSelectIds.size(); i++) {
                sBuf.append(quizSelectIds.get(i)).append(",");
            }
            sBuf.deleteCharAt(sBuf.length() - 1);
            Logger.debug(TAG, "saveSelectLabelsPreferences >>>  pre need ids = " + sBuf.toString());
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", "");
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", sBuf.toString());
        } else {
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_quiz_ids", "");
        }
    }

    /**
     * Returns the strip to collapsed, non-editable mode with a zero selection count and the down
     * arrow, ready for addLabelViews.
     */
    private void resetLabelView() {
        labelViewGroup.selectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pullOutBtn.setIconTextRes(R.string.wb_icon_circlearrow_down);
    }

    /**
     * Runs only after the location permission is granted, and at most once every 3 s. A running
     * client is asked for a new fix; otherwise the client is started. Because the listener stops
     * the client after each fix, later calls usually take the start branch.
     */
    private void startLocation(){
        Logger.debug(TAG, "enter startBaiDuMapLocation");
        UIHelper.requestLocationPermission(new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                long locTimeInterval = DateUtils.currentTimeMillis() - lastLocationTime;
                if (locTimeInterval > (3 * 1000)) {
                    Logger.debug(TAG, "do startBaiDuMapLocation");
                    if (locationClient != null && locationClient.isStarted()){
                        int result = locationClient.requestLocation();
                        Logger.debug(TAG, "startBaiDuMapLocation >>> request  = " + result);
                    } else {
                        locationClient.start();
                    }
                    lastLocationTime = DateUtils.currentTimeMillis();
                } else {
                    Logger.debug(TAG, "locTimeInterval < 3 * 1000");
                }
            }
        });
    }

    /**
     * Stopping is skipped when the client was never created or is not running.
     */
    private void stopLocation(){
        Logger.debug(TAG, "do stopBaiDuMapLocation");
        if (locationClient != null && locationClient.isStarted()){
            locationClient.stop();
        }
    }

    /**
     * Request code 1; onActivityResult acts only when the result code is 6, whatever the request
     * code.
     */
    private void openLabelManage(){
        Intent intent = new Intent(this,YouthQuoraLabelManageActivity.class);
        intent.putExtra(LableManageActivity.EXTRA_LABEL_TYPE,labelType.ordinal());
        startActivityForResult(intent, 1);
    }

    /**
     * The question selection is saved before any other screen opens. Positions match the menu
     * order built in showMenu.
     */
    private void onMenuOption(int position) {
        saveQuizIds();

        switch (position) {
            case 0:
                openLabelManage();
                break;
            case 1:
                Intent intent = new Intent(this, MyCommentListActivity.class);
                intent.putExtra("type", LabelsDef.LabelType.YOUTH_ANS.ordinal());
                startActivity(intent);
                break;
            case 2:
                Intent sintent = new Intent(this, InterestDisturbSetActivity.class);
                sintent.putExtra("enter_label_type", LabelsDef.LabelType.YOUTH_QUIZ.ordinal());
                startActivity(sintent);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for a null or empty list. The dialog is shown before its window content is set,
     * and it is capped at half the screen height when there are more than six people.
     */
    private void showPersonPopup(List<LabelRelationDef> list){

        if (list != null && list.size() > 0) {
            personPopupDialog = new ConfirmDialog(this);
            personPopupDialog.setCanceledOnTouchOutside(true);
            personPopupDialog.show();

            Window w = personPopupDialog.getWindow();
            w.setContentView(R.layout.pop_num_view);
            w.setGravity(Gravity.CENTER);

            ListView listView = (ListView) w.findViewById(R.id.pop_num_lv);
            // Sorting happens in place, so the list held in the marker's bundle keeps this order
            // afterwards.
            Collections.sort(list);
            PersonAdapter adapter = new PersonAdapter(this, list, labelNameList, listView);
            listView.setAdapter(adapter);

            if (list != null && list.size() > 6) {
                WindowManager.LayoutParams params = w.getAttributes();
                params.height = ScreenUtils.getScreenHeight(this) / 2;
                w.setAttributes(params);
            }
        }
    }

    /**
     * Builds one row per person for the marker popup, with selected search labels moved to the
     * front of each row's chips.
     */
    private class PersonAdapter extends BaseAdapter{

        private Activity activity;
        private LayoutInflater inflater;
        private List<LabelRelationDef> persons;
        private List<String> labelNames;
        private ListView listView;

        public PersonAdapter(Activity activity, List<LabelRelationDef> persons, List<String> labelNames, ListView listView){
            this.persons     = persons;
            this.labelNames  = labelNames;
            this.listView    = listView;
            this.activity    = activity;
            inflater         = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            if (persons != null) {
                return persons.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (persons != null) {
                return persons.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the tag holder; every field is set again for each
            // position, so no recycled content remains.
            PersonAdapter.ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new PersonAdapter.ViewHolder();
                view = inflater.inflate(R.layout.list_item_with_lable, listView, false);
                viewHolder.avatarView = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                viewHolder.distanceView = (TextView)view.findViewById(R.id.list_item_with_lable_distance);
                viewHolder.goodView = (TextView)view.findViewById(R.id.list_item_with_lable_good_tv);
                viewHolder.nameView = (TextView)view.findViewById(R.id.list_item_with_lable_name);
                viewHolder.labelGroup = (LableViewGroup)view.findViewById(R.id.list_item_with_lable_lable_group);
                viewHolder.volunteerView = (TextView)view.findViewById(R.id.list_item_with_lable_volunteer);
                view.setTag(viewHolder);
            } else {
                viewHolder = (PersonAdapter.ViewHolder)convertView.getTag();
                view = convertView;
            }

            final LabelRelationDef relation = persons.get(position);
            final LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(relation.getLabelType());

            final UserInfoDef user = relation.getUserInfoDef();
            if(user != null){
                ImageLoader2.displayImage(ImageLoader2.KIND_USER, user.getAvatarThumbnailUrl(), viewHolder.avatarView);
                viewHolder.nameView.setText(user.getNickname());
                viewHolder.volunteerView.setVisibility(View.GONE);

            }

            if(relation != null){
                // getDistance is a Double, so the division keeps decimals. For example, 2345 m
                // becomes 2.345, then 23.45, rounded to 23, shown as "2.3 km". Below 1000 the
                // whole metres are shown, e.g. 850.7 becomes "850 m".
                if(relation.getDistance() >= 1000){
                    double d = Math.round(relation.getDistance()/1000*10);
                    viewHolder.distanceView.setText((d/10)+" km");
                }else{
                    viewHolder.distanceView.setText(relation.getDistance().intValue()+" m");
                }
                viewHolder.distanceView.setVisibility(View.VISIBLE);
                // Praise counts above 999 are shown as "999+".
                viewHolder.goodView.setText(relation.getPraiseCount() > 999 ? "999+" : ""+relation.getPraiseCount());
            }else{
                viewHolder.distanceView.setVisibility(View.GONE);
            }


            // Each chip for a searched label is inserted at an index at or before the running
            // firstCount, so searched labels gather at the front. For example, names [A,B] and
            // labels "B,C,A" give [B], then [B,C], then [A,B,C].
            String[] labelArr = relation.getLabelNames().split(",");
            viewHolder.labelGroup.setSingleLine(true);
            viewHolder.labelGroup.removeAllViews();
            if(labelArr != null && labelArr.length > 0){
                int firstCount = 0;
                for(String aData : labelArr){
                    if(!TextUtils.isEmpty(aData)){
                        Label label = Label.createSmallLabelWithType(activity, labelType, aData);
                        // 标签是否已被选中
                        if (labelNames != null && labelNames.contains(aData)) {
                            // 已存在标签的位置索引
                            int index = labelNames.indexOf(aData);
                            // 已存在标签的位置索引与已添加到前列标签位置对比
                            if (index <= firstCount) {
                                viewHolder.labelGroup.addView(label, labelNames.indexOf(aData));
                            } else {
                                viewHolder.labelGroup.addView(label, firstCount);
                            }
                            firstCount++;
                        } else {
                            viewHolder.labelGroup.addView(label);
                        }

                    }
                }
            }

            // Tapping the avatar opens the person's detail page; tapping elsewhere on the row
            // opens a one-to-one chat.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        UIHelper.startNewPersonDetail(YouthQuoraMapActivity.this, user.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP,
                                "", "青年之声", "");
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(user != null){
                        O2OSessionActivity1.start(activity, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP,
                                "", "青年之声", "");
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            public TextView distanceView;
            public TextView goodView;
            public LableViewGroup labelGroup;
            public TextView nameView;
            public ImageView avatarView;
            public TextView volunteerView;
        }
    }

    /**
     * Launcher that supplies the title read in initData and the follow-up action run in onCreate.
     */
    public static void start(Activity activity, String title, String afterAction) {
        Intent intent = new Intent(activity, YouthQuoraMapActivity.class);
        intent.putExtra("youth_quora_map_title", title);
        intent.putExtra("weibang.intent.extra.AFTER_ACTION", afterAction);
        activity.startActivity(intent);
    }

    /**
     * Stores the type ordinal under "volunteer_label_type" each time the expert switches tabs.
     */
    private void saveVolunteerLabelType(LabelsDef.LabelType labelType){
        PrefsHelper.putInt(this, PrefsHelper.PREFS_NAME,"volunteer_label_type",labelType.ordinal());
    }

    /**
     * The group's single-line flag is the opposite of expanded, and the chips are rebuilt so the
     * group lays them out in the new mode.
     */
    private void setLabelsExpanded(boolean expanded) {

        labelViewGroup.setSingleLine(!expanded);
        labelViewGroup.invalidate();

        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            addLabelViews(ansLabelRelations, labelType);
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            addLabelViews(quizLabelRelations, labelType);
        }
    }

    /**
     * Clears and refills the strip with one big chip per relation. On the question tab, chips
     * whose label id is already in quizSelectIds start checked and add to selectCount. Checked
     * chips go to index 0, so for [x checked, y, z checked] the order becomes [z, x, y].
     */
    private void addLabelViews(List<LabelRelationDef> labelRelations, final LabelsDef.LabelType labelType) {
        labelViewGroup.removeAllViews();
        labelViewGroup.setmSelectCount(0);

        for (final LabelRelationDef relation : labelRelations) {
            final PersonDetailTextTagView btView = PersonDetailTextTagView.createBigTagNoCount(this, labelType,
                    relation.getLabelDef() == null ? "" : relation.getLabelDef().getLabelName(),
                    getAppTheme());

            btView.setmLabelId(relation.getLabelId());

            // The test is true only for YOUTH_QUIZ; answer chips never start checked.
            if (LabelsDef.LabelType.YOUTH_ANS != labelType && LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                // 判断选中
                if (quizSelectIds.contains(relation.getLabelId())) {
                    btView.setBigLabelChecked(true);
                    labelViewGroup.selectCount = labelViewGroup.selectCount + 1;
                }
            }

            Logger.debug(TAG, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());

            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                btView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only question chips toggle. Unchecking removes the id from the tab's
                        // list, decrements the count, clears the map when nothing is left
                        // selected, requests people again, and moves the chip to the end of the
                        // strip.
                        if (btView.isChecked()) {
                            // 处于选中调用

                            if (LabelsDef.LabelType.YOUTH_ANS == labelType && ansSelectIds.contains(btView.getmLabelId())) {
                                ansSelectIds.remove(btView.getmLabelId());
                                selectLabelIds = ansSelectIds;
                            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType && quizSelectIds.contains(btView.getmLabelId())) {
                                quizSelectIds.remove(btView.getmLabelId());
                                selectLabelIds = quizSelectIds;
                            }

                            btView.setBigLabelChecked(false);
                            labelViewGroup.selectCount = labelViewGroup.selectCount - 1;
                            selectLabelNames.remove(btView.getName());
                            if (selectLabelIds.size() == 0 && baiduMap != null) {
                                baiduMap.clear();
                            }

                            Logger.debug(TAG, "mSelectLabelIdList size = " + selectLabelIds.size());

                            refreshPersons();

                            labelViewGroup.removeView(btView);
                            labelViewGroup.addView(btView);
                            labelViewGroup.invalidate();
                        } else {

                            // 未处于选中调用
                            if (!labelViewGroup.editable) {
                                // Checking happens only when the group is not in edit mode. It
                                // adds the id, requests people, and reinserts the chip at
                                // getmSelectCount() - 1, or at 0 when that count is zero.
                                if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                                    ansSelectIds.add(btView.getmLabelId());
                                    selectLabelIds = ansSelectIds;
                                } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                                    quizSelectIds.add(btView.getmLabelId());
                                    selectLabelIds = quizSelectIds;
                                }

                                btView.setBigLabelChecked(true);
                                labelViewGroup.selectCount = labelViewGroup.selectCount + 1;
                                selectLabelNames.add(btView.getName());

                                refreshPersons();

                                labelViewGroup.removeView(btView);
                                Logger.debug(TAG, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());
                                if (labelViewGroup.getmSelectCount() > 0)
                                    labelViewGroup.addView(btView, labelViewGroup.getmSelectCount() - 1);
                                else
                                    labelViewGroup.addView(btView, 0);
                                labelViewGroup.invalidate();
                            }
                        }
                    }
                });
            }

            // Deletion uses the user-label id, not the label id used for selection; the result
            // returns as WB_REMOVE_LABEL and rebuilds the strip.
            final String labelId = relation.getUserLabelId();

            btView.setBigLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabelDataManager.removeLabel(labelType, labelId);
                }
            });
            if (btView.isChecked()) {
                labelViewGroup.addView(btView, 0);
            } else {
                labelViewGroup.addView(btView);
            }
        }
    }

    /**
     * Moves the location dot to the given coordinates in NORMAL mode with no direction and a null
     * (default) icon, then recenters the map at once without animation. Any exception is printed
     * and swallowed.
     */
    private void updateMyLocation(double latitude, double longtude) {
        try {
            LatLng latLng = null;
            MapStatusUpdate msu = null;
            MyLocationData locationData = null;
            latLng = new LatLng(latitude, longtude);
            msu = MapStatusUpdateFactory.newLatLng(latLng);

            locationData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longtude)
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(locationData);
                baiduMap.setMyLocationConfigeration(
                        new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                false, null));

                if (msu != null) {
                    baiduMap.setMapStatus(msu);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups people into markers. It works on a copy, so the caller's list is never shortened.
     * Each pass takes the head person, removes everyone within 32 dp of it on screen (the head
     * included, at distance 0), and draws one marker for the group, so each person ends up in at
     * most one marker.
     */
    private void addPersonMarkers(List<LabelRelationDef> labelRelations){
        Logger.debug(TAG, "enter addPersonToMap");
        if(baiduMap != null){
            // Every call replaces all overlays, including when the list is null or empty.
            baiduMap.clear();
        }

        List<LabelRelationDef> users = new ArrayList<LabelRelationDef>();
        if (labelRelations != null) {
            users.addAll(labelRelations);
        }

        if(users.size() > 0){
            int size = users.size();
            while(size > 0){

                LabelRelationDef relation = users.get(0);
                UserInfoDef def = relation.getUserInfoDef();
                LatLng latLng = null;
                if(def != null){
                    LatLng ll = new LatLng(def.getLatitude(), def.getLongitude());
                    latLng = ll;
                }

                int dif = 0;
                List<LabelRelationDef> mergeList = new ArrayList<LabelRelationDef>();
                Logger.debug(TAG, " >>> ex for");
                for(Iterator<LabelRelationDef> iter = users.iterator(); iter.hasNext();){
                    Logger.debug(TAG, " >>> in for ");
                    LabelRelationDef relation1 = iter.next();
                    UserInfoDef def1 = relation1.getUserInfoDef();
                    LatLng latLng1 = null;
                    if(def1 != null){
                        LatLng ll = new LatLng(def1.getLatitude(), def1.getLongitude());
                        latLng1 = ll;
                    }

                    if(latLng != null && latLng1 != null && projection != null){
                        Point pointA = projection.toScreenLocation(latLng);
                        Point pointB = projection.toScreenLocation(latLng1);
                        // Screen distance in pixels. For example, at 2x density the threshold is
                        // 64 px, so points at x = 100, 110 and 300 on one row give a group of two
                        // (for YOUTH_QUIZ, "need_point_2") and then a single marker
                        // ("quiz_point").
                        float distance = (float) Math.sqrt((pointA.x - pointB.x) * (pointA.x - pointB.x) + (pointA.y - pointB.y) * (pointA.y - pointB.y));
                        Logger.debug(TAG, "distancePix = "+distance + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtils.dp2px(32.0F, this));
                        if (distance < DensityUtils.dp2px(32.0F, this)) {
                            Logger.debug(TAG, " >>> 合并poi");
                            mergeList.add(relation1);
                            iter.remove();
                            dif++;
                        }
                    }
                }

                // nothing could be merged (e.g. map not loaded yet): drop the head so the loop ends
                if (dif == 0) {
                    // With no group, iconName is empty and no marker is drawn for the head.
                    users.remove(0);
                }

                // The icon comes from the head person's label type and the group size.
                String iconName = markerIconName(def == null ? 0 : def.getIsVolunteer(), relation.getLabelType(), dif);

                if (!TextUtils.isEmpty(iconName)) {
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(getMarkerIconRes(iconName));

                    // latLng is non-null here, because a non-empty group requires the head's
                    // coordinates.
                    MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(10).draggable(false);
                    if(options != null){
                        Overlay overlay =  baiduMap.addOverlay(options);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) mergeList);
                        overlay.setExtraInfo(bundle);
                    }
                }
                // Groups and dropped heads shrink users, so the loop ends when it is empty.
                size = users.size();
            }
        }
    }

    /**
     * For YOUTH_QUIZ a count of 1 gives "quiz_point", 2 to 9 give "need_point_N", and above 9
     * gives "need_point_9plus"; other types use the "ans_point" names. A count of 0 or less gives
     * "", which makes addPersonMarkers skip the marker.
     */
    private String markerIconName(int isVolunteer, int labelType, int count) {
        if (count ==  1) {
            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                return "quiz_point";
            } else {
                return "ans_point";
            }
        } else if (count > 9) {
            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                return "need_point_9plus";
            } else {
                return "ans_point_9plus";
            }
        } else if (count > 0 && count <= 9) {
            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                return "need_point_" + count;
            } else {
                return "ans_point_" + count;
            }
        }

        return "";
    }

    private int getMarkerIconRes(String markerIconName){
        // Resolves the icon name to a resource id under the current theme.
        return ThemeUtils.getResourceId(this, markerIconName, ThemeUtils2.getTheme(this));
    }

    /**
     * 更新提示文本
     */
    private void updatePromptText(final LabelsDef.LabelType labelType, boolean found){
        // found is true when callers have no people to show (failed, non-list or empty replies).
        // The prompt then reports "nobody nearby" if labels are selected, or "no label selected"
        // otherwise. Otherwise, on the question tab it shows the match count, or a recommended
        // count when nothing is selected. The answer tab always gets an empty prompt.
        if (found) {
            if (selectLabelIds != null && selectLabelIds.size() > 0) {

                if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    promptView.setText("附近没有找到能为您解答的人");
                } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    promptView.setText("");
                }

            } else {
                promptView.setText("没有选择标签");
            }
        } else {
            if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                if (selectLabelIds != null && selectLabelIds.size() > 0) {
                    promptView.setText("找到能为您解答的" + personRelations.size() + "人");
                } else if (personRelations != null && personRelations.size() > 0){
                    promptView.setText("没有选择标签, 推荐能为您解答的" + personRelations.size() + "人");
                }else {
                    promptView.setText("没有选择标签");
                }
            } else if (labelType == LabelsDef.LabelType.YOUTH_ANS)  {
                promptView.setText("");
            }
        }
    }

}
