/*
 * Shows a map of nearby users whose labels match the current user's selected "need" or "good at"
 * labels, with a row of label chips above it and two radio tabs that switch the label type. The
 * selected label ids for each type are kept in goodatIds and needIds, and selectedLabels points at
 * whichever list belongs to the current tab. Each change of selection or tab calls
 * loadLabelNamesAndRecommend, which asks LabelDataManager for users of the opposite type. The
 * reply arrives through EventBus in onEventMainThread, which stores it in nearbyUsers, clusters it
 * into map markers and updates the hint text. A one-shot Baidu location fix, limited to one
 * request per 3 s, supplies the coordinates and city code used by these requests. Selections are
 * saved to preferences as comma-joined id strings on back press and read back in initData and
 * after the label manager returns.
 */
package com.youth.weibang.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.youth.weibang.adapter.InterestPointAdapter;
import com.youth.weibang.adapter.PopMenuAdapter;
import com.youth.weibang.adapter.PopMenuCallback;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.ActivityDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.BigLabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  兴趣点Activity
 */
public class VolunteerActivity extends BaseActivity {

    /**
     * Used as the log tag for every debug line here and also returned by getKey.
     */
    static String tag = VolunteerActivity.class.getSimpleName();

    /**
     * 定位Client
     */
    private LocationClient locationClient = null;
    /**
     * MapView
     */
    private MapView mapView;

    private RadioGroup radioGroup;

    private RelativeLayout labelLayout;
    private RelativeLayout noLabelLayout;
    TextView promptTextView;
    private TextView refreshButton;

    LableViewGroup labelViewGroup;
    ImageView pulloutButton;
    private ImageView listButton;

    //百度地图控制器
    BaiduMap baiduMap;
    /**
     * Zoom level last used for clustering. The zoom buttons change it by one step, and the
     * status-change listener overwrites it whenever the map's zoom has moved two or more levels
     * away from it.
     */
    float mapZoom;
    private View locationButton = null;
    private Button zoomInButton = null;
    private Button zoomOutButton = null;

    /**
     * Set only in onMapLoaded. While it is null, addUsersToMap cannot measure pixel distances, so
     * every user is skipped and no marker is drawn.
     */
    Projection projection;

    /**
     * 上次定位开始时间
     */
    private long lastLocationTime = 0;

    /**
     * 上次刷新用户列表时间
     */
    long lastRefreshTime = 0;

    boolean autoRefresh = true;
    /**
     * Gates two steps: starting a fix once the map has loaded, and moving the map to each fix that
     * arrives. No shown code sets it to false.
     */
    boolean autoLocate = true;
    /**
     * Set by the refresh button and cleared the first time a non-empty user list arrives after
     * that, so the "refreshed" toast shows once per tap.
     */
    boolean refreshPending = false;
    boolean mapReady = true;

    //所属城市
    String cityId = "";
    //当前地理位置
    double longitude = 0.0;
    /**
     * Together with longitude, starts from the logged-in user's profile and is overwritten by
     * every location fix. If there is neither a profile nor a fix, both stay at 0.0, and the
     * location button moves the map there.
     */
    double latitude = 0.0;

    //弹出附近好友
    private AlertDialog listDialog = null;

    //显示需求/擅长标签列表
    private List goodatLabels;
    /**
     * Label relations for each type, read from LabelDataManager's cache every time that tab is
     * shown. They feed showLabels when the chip group is redrawn.
     */
    private List needLabels;

    ArrayList pendingLabels;
    //当前显示的标签类型(需求/擅长，默认为需求)
    LabelsDef.LabelType labelType;

    /**
     * An alias, not a copy: it is set to goodatIds or needIds, so chip clicks that change those
     * lists change it as well. It is reassigned on every tab switch and after the label manager
     * returns.
     */
    ArrayList selectedLabels;
    ArrayList labelNames;   //用户选中的擅长和需求标签名称, 用于提供给服务器进行推荐好友

    /**
     * Label id strings chosen per type. They are saved under "label_goodat_ids" and
     * "label_need_ids" and used to pre-check chips in showLabels.
     */
    ArrayList goodatIds;
    ArrayList needIds;

    /**
     * The user list from the last successful request. The event handler replaces this reference
     * with the event's own list object rather than copying into it.
     */
    List<LabelRelationDef> nearbyUsers;

    /**
     * 根据当前主题取对应的资源id
     */
    private int getThemeResourceId(String resName) {

        // Looks up a resource id by name under the theme type stored in preferences, so the same
        // icon name can resolve to a different drawable for each theme.
        return ThemeUtils.getResId(this, resName, PrefsHelper.getThemeType(this));
    }

    /**
     * Builds a marker icon name from the cluster size. A lone volunteer gets "volunteer_point".
     * Otherwise the name comes from the label type and count: type NEED with count 3 gives
     * "need_point_3", and any other type with count 12 gives "goodat_point_9plus". A volunteer
     * inside a larger cluster gets the count-based icon.
     */
    private String getPointImageName(int isVolunteer, int type, int count) {

        String res = "";
        if(isVolunteer==1 && count == 1){
            //志愿者
            res = "volunteer_point";
        }else if (count > 9) {
            // Every count above 9 shares one "9plus" icon per type.
            res = (type == LabelsDef.LabelType.NEED.ordinal() ? "need_point_9plus" : "goodat_point_9plus");
        } else if (count <= 9) {
            res = (type == LabelsDef.LabelType.NEED.ordinal() ? "need_point_" + count : "goodat_point_" + count);
        }

        return res;
    }

    /**
     * 立即移动地图到指定经纬度
     */
    private void moveMapTo(double latitude, double longitude) {

        // Besides centring the map, this draws the my-location dot at the same point. NORMAL mode
        // does not follow or rotate, and the null icon means the default marker is used.
        LatLng mLatLng = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mLatLng);

        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(latitude).longitude(longitude).build();
        baiduMap.setMyLocationData(locationData);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false, null);
        baiduMap.setMyLocationConfigeration(config);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 保存用户的当前页面需求/擅长按钮
     */
    private void saveLabelType(LabelsDef.LabelType type) {

        // Stores the enum ordinal, which initData reads back and maps to a type. An unknown value
        // falls back to NEED.
        PrefsHelper.putInt(this, PrefsHelper.PREFS_NAME, "volunteer_label_type", type.ordinal());
    }

    /**
     * 更新底部提示信息
     */
    private void updateHintText(LabelsDef.LabelType labelType, boolean isDefaultStyle) {

        // 默认风格显示，当附近没有数据时显示
        if (isDefaultStyle) {

            // This branch runs when the user list is empty or the request failed. Its text depends
            // only on whether any label is selected.
            if (selectedLabels != null && selectedLabels.size() > 0) {
                if (labelType == LabelsDef.LabelType.NEED) {
                    promptTextView.setText("附近没有找到能为您提供帮助的人");
                } else if (labelType == LabelsDef.LabelType.GOODAT) {
                    promptTextView.setText("附近没有找到有需求的人");
                }
            } else {
                promptTextView.setText("没有选择标签");
            }
        }
        // 文字风格显示
        else {

            // 需求
            if (labelType == LabelsDef.LabelType.NEED) {

                // 已选标签不为空
                if (selectedLabels != null && selectedLabels.size() > 0) {
                    // The text-style branch reports the size of nearbyUsers. When no label is
                    // selected, a non-empty list is described as a recommendation.
                    promptTextView.setText("找到能为您提供帮助的" + nearbyUsers.size() + "人");
                }
                // 已选标签为空
                else {
                    if (nearbyUsers != null && nearbyUsers.size() > 0) {
                        promptTextView.setText("没有选择标签, 推荐能为您提供帮助的" + nearbyUsers.size() + "人");
                    } else {
                        promptTextView.setText("没有选择标签");
                    }
                }
            }
            // 擅长
            else if (labelType == LabelsDef.LabelType.GOODAT) {
                // 已选标签不为空
                if (selectedLabels != null && selectedLabels.size() > 0) {
                    promptTextView.setText("找到有需求的" + nearbyUsers.size() + "人");
                }
                // 已选标签为空
                else {
                    if (nearbyUsers != null && nearbyUsers.size() > 0) {
                        promptTextView.setText("没有选择标签, 推荐有需求的" + nearbyUsers.size() + "人");
                    } else {
                        promptTextView.setText("没有选择标签");
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing for a null or empty list, and in that case listDialog keeps whatever it held
     * before. Otherwise it sorts the given list in place by the elements' natural order, so the
     * caller's list (nearbyUsers or a marker's stored cluster) is reordered.
     */
    private void showNeibourDialog(List list) {
    	
    	if (list != null && list.size() > 0) {
    		listDialog = new AlertDialog.Builder(this).create();
			listDialog.setCanceledOnTouchOutside(true);
			// The dialog is shown before its window content is replaced, so the custom layout goes
			// into the window the shown dialog created.
			listDialog.show();

			Window window = listDialog.getWindow();

			window.setContentView(R.layout.pop_num_view);
			window.setGravity(Gravity.CENTER);
			ListView listView = (ListView) window.findViewById(R.id.pop_num_lv);

			Collections.sort(list);
			// labelNames lets the adapter match users against the currently selected label names.
			listView.setAdapter(new InterestPointAdapter(this, list, labelNames, listView, true));

			// Lists longer than 6 rows cap the dialog at half the screen height, so the list
			// scrolls. Shorter lists keep the height set by the layout.
			if (null != list && list.size() > 6) {
				android.view.WindowManager.LayoutParams layoutParams = window
						.getAttributes();
				layoutParams.height = ScreenUtils.getScreenHeight(this) / 2;
				window.setAttributes(layoutParams);
			}
		}
    }

    /**
     * 显示标签列表
     */
    private void showLabels(List dataList, final LabelsDef.LabelType labelType) {

        // Rebuilds every chip from scratch. The group's selection count is reset to zero and then
        // incremented once for each chip whose label id is found in the saved id list of this
        // type.
        labelViewGroup.removeAllViews();

        labelViewGroup.setmSelectCount(0);
        for (Iterator iterator = dataList.iterator(); iterator.hasNext(); ) {

            LabelRelationDef labelRelationDef = (LabelRelationDef) iterator.next();

            // A relation without a label definition gets a chip with an empty name rather than
            // being skipped.
            final BigLabelView bigLabelView = BigLabelView.create(this, labelType, labelRelationDef.getLabelDef() == null ? "" : labelRelationDef.getLabelDef().getLabelName());
            bigLabelView.setmLabelId(labelRelationDef.getLabelId());

            if (LabelsDef.LabelType.GOODAT == labelType) {
                // Chips are pre-checked from the persisted ids, so redrawing keeps the user's
                // selection visible.
                if (goodatIds.contains(labelRelationDef.getLabelId())) {
                    bigLabelView.setBigLabelChecked(true);
                    labelViewGroup.selectCount++;
                }

            } else if (LabelsDef.LabelType.NEED == labelType) {
                if (needIds.contains(labelRelationDef.getLabelId())) {
                    bigLabelView.setBigLabelChecked(true);
                    labelViewGroup.selectCount++;
                }
            }

            Logger.debug(tag, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());

            // Each chip gets its own listener that remembers this chip and type, so a click
            // toggles only this label's id.
            bigLabelView.setOnClickListener(new TouchListenerImpl(bigLabelView, labelType));

            final String userLabelId = labelRelationDef.getUserLabelId();
            // Long-delete shows a one-item dialog. Choosing it calls removeLabel, and the chips
            // are redrawn only when a WB_REMOVE_LABEL event with code 200 comes back.
            bigLabelView.setBigLabelDelListener(new BigLabelView.LabelDelListener() {

                @Override
                public void delLabel() {

                    List<String> items = new ArrayList<String>();
                    items.add("删除");
                    AlertDialog.Builder builder = new AlertDialog.Builder(VolunteerActivity.this);
                    builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    LabelDataManager.removeLabel(labelType, userLabelId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    AlertDialog dialog = builder.show();
                    WindowManager windowManager = getWindowManager();
                    android.view.Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    // The delete dialog is widened to 80% of the display width after it is shown,
                    // because its window exists only from that point.
                    lp.width = (int) (display.getWidth() * 0.8);
                    dialog.getWindow().setAttributes(lp);
                }
            });

            // Custom labels are inserted at index 0, so they come before the others. Among several
            // custom labels, the one added last comes first.
            if (bigLabelView.isCustomLabel()) {
                labelViewGroup.addView(bigLabelView,0);
            }else {
                labelViewGroup.addView(bigLabelView);
            }
        }
    }

    /**
     * 标签变换事件
     */
    private void setSingleLineMode(boolean activieSingleLine) {

        // The flag passed in is inverted, so true expands the group and false collapses it to
        // one line. The labels are then redrawn for the current type.
        labelViewGroup.setSingleLine(!activieSingleLine);
        labelViewGroup.invalidate();
        // showLabels does not change the single-line setting, so the mode set above survives the
        // redraw.
        if (labelType == LabelsDef.LabelType.GOODAT) {
            showLabels(goodatLabels, labelType);
        } else if (labelType == LabelsDef.LabelType.NEED) {
            showLabels(needLabels, labelType);
        }
    }

    /**
     * 初始化Data
     */
    private void initData() {

        // The profile's city and coordinates serve as a fallback until the first location fix
        // arrives.
        UserInfoDef loginUserInfo = UserManager.getMyUserInfo();
        if (loginUserInfo != null) {

            cityId = loginUserInfo.getCityId();
            longitude = loginUserInfo.getLongitude();
            latitude = loginUserInfo.getLatitude();

        }

        selectedLabels = new ArrayList();
        pendingLabels = new ArrayList();
        goodatIds = new ArrayList();
        needIds = new ArrayList();
        nearbyUsers = new ArrayList();

        // Defaults to NEED when nothing has been saved.
        int labelTypeNumber = PrefsHelper.getInt(this, PrefsHelper.PREFS_NAME, "volunteer_label_type", LabelsDef.LabelType.NEED.ordinal());

        if (labelTypeNumber == LabelsDef.LabelType.GOODAT.ordinal()) {
            labelType = LabelsDef.LabelType.GOODAT;

        } else if (labelTypeNumber == LabelsDef.LabelType.NEED.ordinal()) {
            labelType = LabelsDef.LabelType.NEED;

        } else {
            labelType = LabelsDef.LabelType.NEED;
        }
        
        // loadSelectedLabels appends to the id lists without clearing them first, so they are
        // emptied here to keep ids from appearing twice.
        clearSelections();
        
        loadSelectedLabels();

        // 当前模式为擅长
        if(labelType == LabelsDef.LabelType.GOODAT){

            // Shows the cached relations now and asks for fresh ones. The WB_GET_LABELS event that
            // follows redraws the chips.
            goodatLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.GOODAT);

            LabelDataManager.requestLabels("", LabelsDef.LabelType.GOODAT);

            // From here on, selectedLabels and goodatIds are the same list object.
            selectedLabels = goodatIds;
        }
        // 当前模式为需求
        else if(labelType == LabelsDef.LabelType.NEED){

            needLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.NEED);

            LabelDataManager.requestLabels("", LabelsDef.LabelType.NEED);

            selectedLabels = needIds;
        }

        // Sends the first user-list request. No fix has arrived yet, so it uses the profile's
        // cityId.
        loadLabelNamesAndRecommend();
    }

    /**
     * 将用户添加到地图
     */
    void addUsersToMap(List<LabelRelationDef> nearbyUsers) {

        // Groups users whose points lie within 32 dp of each other on screen into one marker.
        // Example: A and B are 20 dp apart and C is far away. The first pass seeds with A,
        // collects A (distance 0) and B, removes both and places a marker of count 2 at A's
        // position. The second pass seeds with C and places a marker of count 1.
        Logger.debug(tag,"enter addPersonToMap");
        // 清空原有POI
        if (baiduMap != null) {
            // Removes every overlay, including the previous markers, before the new clusters are
            // drawn.
            baiduMap.clear();
        }

        // The list is copied so that removing clustered users does not shrink the caller's list.
        List<LabelRelationDef> labelRelationDefList = new ArrayList<LabelRelationDef>();
        if (nearbyUsers != null) {
            labelRelationDefList.addAll(nearbyUsers);
        }

        if (labelRelationDefList != null && labelRelationDefList.size() > 0) {

            // The loop ends because each pass removes at least the seed: the iterator removes it
            // when its position can be measured, and the userNum == 0 branch removes it otherwise.
            while (labelRelationDefList.size() > 0) {

                LabelRelationDef poi = labelRelationDefList.get(0);

                UserInfoDef userInfoDef = poi.getUserInfoDef();

                LatLng pointLatlng = null;
                if (userInfoDef != null) {
                    pointLatlng = new LatLng(userInfoDef.getLatitude(), userInfoDef.getLongitude());
                }

                List<LabelRelationDef> nearPoiList = new ArrayList<LabelRelationDef>();
                int userNum = 0;
                Logger.debug(tag, " >>> ex for");
                Iterator<LabelRelationDef> nearbyPoiIT = labelRelationDefList.iterator();
                while (nearbyPoiIT.hasNext()) {

                    Logger.debug(tag, " >>> in for ");
                    LabelRelationDef nearbyPoi = nearbyPoiIT.next();
                    LatLng nearbyPoiLatlng = null;
                    UserInfoDef nearbyUserInfoDef = nearbyPoi.getUserInfoDef();
                    if (nearbyUserInfoDef != null) {
                        nearbyPoiLatlng = new LatLng(nearbyUserInfoDef.getLatitude(), nearbyUserInfoDef.getLongitude());
                    }

                    // 以像素点来判断某个兴趣点是否需要合并
                    if (pointLatlng != null && nearbyPoiLatlng != null && projection != null) {

                        // Screen pixels depend on the current zoom, which is why clustering is
                        // redone after large zoom changes.
                        Point pixPoint = projection.toScreenLocation(pointLatlng);

                        Point pixNearby = projection.toScreenLocation(nearbyPoiLatlng);

                        // Euclidean distance in pixels between the seed and the candidate.
                        final float distancePix = (float) Math.sqrt((pixPoint.x - pixNearby.x) * (pixPoint.x - pixNearby.x) + (pixPoint.y - pixNearby.y) * (pixPoint.y - pixNearby.y));

                        Logger.debug(tag, "distancePix = " + distancePix + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtils.dp2px(32.0f, this));
                        // 当两个点位的像素点小于一定距离时则认为是同一个点
                        if (distancePix < DensityUtils.dp2px(32.0f, this)) {
                            Logger.debug(tag, " >>> 合并poi");
                            nearPoiList.add(nearbyPoi);
                            nearbyPoiIT.remove();
                            userNum++;
                        }
                    }
                }

                // 无法计算位置的点位直接跳过，避免死循环
                if (userNum == 0) {
                    // Reached when the seed has no user info or the projection is not ready.
                    // Without this removal, the same seed would be picked again forever.
                    labelRelationDefList.remove(0);
                    continue;
                }

                Logger.debug(tag, "userNum = " + userNum);

                Logger.debug(tag, "id = " + getPointImageName(userInfoDef.getIsVolunteer(), poi.getLabelType(), userNum) + "getIsVolunteer = "+userInfoDef.getIsVolunteer()+"userNum"+userNum);
                // The icon depends on the seed user's volunteer flag, the seed's label type and
                // the cluster size.
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(getThemeResourceId(getPointImageName(userInfoDef.getIsVolunteer(), poi.getLabelType(), userNum)));

                // The marker sits at the seed's position, not at the centre of the cluster.
                MarkerOptions option = new MarkerOptions().position(pointLatlng).icon(icon).zIndex(10).draggable(false);

                if (option != null) {

                    Overlay marker = baiduMap.addOverlay(option);

                    Bundle bundle = new Bundle();
                    // The cluster's users are stored on the marker under "list", where
                    // onMarkerClick reads them back to fill the dialog.
                    bundle.putSerializable("list", (Serializable) nearPoiList);

                    marker.setExtraInfo(bundle);
                }
            }
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {

        // Sets up the header, the chip area, the buttons and the tab listener, reading the
        // labelType that initData restored.
        setHeaderText("志愿者");

        showHeaderBackBtn(true);

        initHeaderMenu();

        findViewById(R.id.interest_lables_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap passes true only on the need tab while the group is single-line. Every
                // other case passes false.
                if (labelType == LabelsDef.LabelType.NEED && labelViewGroup.isSingleLine()) {
                    setSingleLineMode(true);
                } else {
                    setSingleLineMode(false);
                }
            }
        });

        findViewById(R.id.interest_add_lable_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On the good-at tab, a single-line group is switched to the other mode before the
                // label manager opens.
                if (labelType == LabelsDef.LabelType.GOODAT && labelViewGroup.isSingleLine()) {
                    setSingleLineMode(true);
                }
                openLabelManage();
            }
        });

        promptTextView = (TextView) findViewById(R.id.interest_promp_textview);
        labelViewGroup = (LableViewGroup) findViewById(R.id.interest_lable_group);
        labelViewGroup.setSingleLine(true);
        labelViewGroup.removeAllViews();
        // The layout callback is set but does nothing.
        labelViewGroup.setOnLabelLayout(new LableViewGroup.LayoutListener() {

            @Override
            public void onLayoutDone(boolean isAdd) {
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.interest_radiogroup);
        labelLayout = (RelativeLayout) findViewById(R.id.interest_lable_layout);
        noLabelLayout = (RelativeLayout) findViewById(R.id.interest_no_lable_layout);
        refreshButton = (TextView) findViewById(R.id.interest_refresh_btn);
        //刷新按钮点击事件
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flag makes the toast appear once the new list arrives. startLocation may
                // skip the fix because of its 3 s limit, and the request still uses the last known
                // cityId.
                refreshPending = true;
                startLocation();
                loadLabelNamesAndRecommend();
            }
        });
        //收起或展开显示标签按钮点击事件
        pulloutButton = (ImageView) findViewById(R.id.interest_pullout_btn);
        pulloutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no chips there is nothing to expand, so the tap is ignored. Otherwise true
                // is passed when the group is single-line and false when it is not.
                if (labelViewGroup.getChildCount() > 0) {
                    if (labelViewGroup.isSingleLine()) {

                        setSingleLineMode(true);

                    } else {
                        setSingleLineMode(false);
                    }
                }
            }
        });
        listButton = (ImageView) findViewById(R.id.interest_list_btn);
        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On the good-at tab, with more than one chip in single-line mode, the mode is
                // switched before the list dialog of all nearby users opens.
                if (labelViewGroup.isSingleLine() && labelType == LabelsDef.LabelType.GOODAT && labelViewGroup.getChildCount() > 1) {
                    setSingleLineMode(true);
                }
                showNeibourDialog(nearbyUsers);
            }
        });
        
        // The tab listener is attached further down, so checking the restored tab here does not
        // fire it and does not trigger a second request or save.
        if(labelType == LabelsDef.LabelType.GOODAT){
            ((RadioButton)findViewById(R.id.interest_radio_do_well)).setChecked(true);
            showGoodatLabels();
        }else if(labelType == LabelsDef.LabelType.NEED){
            ((RadioButton)findViewById(R.id.interest_radio_needs)).setChecked(true);
            showNeedLabels();
        }

        locationButton = findViewById(R.id.label_location_btn);
        zoomInButton = (Button) findViewById(R.id.label_zoomin_btn);
        zoomOutButton = (Button) findViewById(R.id.label_zoomout_btn);

        // 初始化"移至用户所在地"按钮
        locationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Moves the map to the last known coordinates, which come from the profile or from
                // the latest fix.
                moveMapTo(latitude, longitude);
            }
        });

        // 初始化放大地图按钮
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // mapZoom is changed together with the map, so a button press does not by itself
                // count as the two-level jump that triggers re-clustering.
                mapZoom += 1.0f;
                if (baiduMap != null) {

                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(1.0f));
                }
            }
        });

        // 初始化缩小地图按钮
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mapZoom -= 1.0f;
                if (baiduMap != null) {

                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(-1.0f));
                }
            }
        });
        
        // 兴趣标签类型点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case redraws the chips first and then updates labelType. Because of that
                // order, the hint drawn inside showNeedLabels or showGoodatLabels still uses the
                // old type.
                switch (checkedId) {
                    case R.id.interest_radio_needs :
                        showNeedLabels();
                        labelType = LabelsDef.LabelType.NEED;
                        selectedLabels = needIds;
                        break;

                    case R.id.interest_radio_do_well : {
                        showGoodatLabels();
                        labelType = LabelsDef.LabelType.GOODAT;
                        selectedLabels = goodatIds;
                    }
                    break;

                    default :
                        break;
                }

                // The hint is refreshed before the user list for the new tab is requested.
                updateHintText(labelType, false);

                // Selections of both types are kept when switching tabs.
                loadLabelNamesAndRecommend();

                // 保存当前标签类型
                saveLabelType(labelType);
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {

        // Configures the map, the marker clicks, the zoom tracking and the location client, then
        // requests the first fix.
        mapView = (MapView) findViewById(R.id.interest_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // Disabling tilt and rotation keeps the map flat and north-up, so the pixel distances used
        // for clustering stay comparable.
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads the cluster list stored on the marker. A missing bundle or missing list
                // leaves it null, and showNeibourDialog then does nothing.
                List nearbyPoiList = null;
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    Serializable poiListSeri = bundle.getSerializable("list");
                    if (poiListSeri != null && poiListSeri instanceof List) {
                        nearbyPoiList = (List) poiListSeri;
                    }
                }
                showNeibourDialog(nearbyPoiList);
                // listDialog is null only until some dialog has been created.
                if (listDialog == null) {
                    return true;
                }
                WindowManager wm = getWindowManager();

                int width = wm.getDefaultDisplay().getWidth();
                //获取窗口并设置其显示位置和大小
                Window window = listDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();

                // The marker dialog is widened to 80% of the display width.
                params.width = (int) (width * 0.8);
                window.setAttributes(params);
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        // 设置缩放大小
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0f).build()));

        // 隐藏地图上的放大缩小控件
        mapView.showZoomControls(false);

        // 设置地图加载完成回调
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {

                // The projection is taken only after the map has loaded, which lets clustering use
                // it.
                mapReady = true;
                projection = baiduMap.getProjection();
                if (autoLocate) {
                    startLocation();
                }

            }
        });

        // The starting zoom from which the status-change listener measures zoom changes.
        mapZoom = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            // Re-clusters only when the zoom differs from mapZoom by two levels or more. Example:
            // with mapZoom 14, a gesture seen at zoom 16 rebuilds the markers and sets mapZoom to
            // 16, while a gesture at zoom 15 changes nothing.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

                //地图进行了缩放事件后，需要重新添加区域POI点位
                if (Math.abs(mapZoom - mapStatus.zoom) >= 2) {

                    //设置当前缩放比例为新的缩放比例
                    mapZoom = mapStatus.zoom;
                    if (projection != null) {
                        addUsersToMap(nearbyUsers);
                    }
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        // 初始化地图定位
        initLocation();
        // 开启定位
        lastLocationTime = 0;
        // lastLocationTime was just reset to 0, so the 3 s limit lets this request through. The
        // call from onMapLoaded within the next 3 s is then skipped.
        startLocation();
    }

    /**
     * 初始化地图定位
     */
    private void initLocation() {

        // Builds the location client with GPS, address lookup and high-accuracy mode, and
        // registers the listener that stores each fix.
        locationClient = new LocationClient(this);

        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is the coordinate system Baidu maps use, so the stored latitude and longitude can
        // be placed on the map without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("weibang");

        locationClient.setLocOption(option);
        // 注册定位监听
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(final BDLocation location) {

                // A null fix is only logged, and the client keeps running.
                if (location == null) {
                    Logger.debug(tag, "location failed");
                    return;
                }

                Logger.debug(tag, "enter onReceiveLocation");

                // Stopping on the first fix makes locating one-shot, so every later fix needs
                // startLocation again.
                stopLocation();

                Logger.debug(tag, "location.getLatitude() = " + location.getLatitude());
                Logger.debug(tag, "location.getLongitude() = " + location.getLongitude());
                // The city code from the fix replaces the profile's city and is sent with later
                // user-list requests.
                cityId = location.getCityCode();
                longitude = location.getLongitude();
                latitude = location.getLatitude();

                if (mapReady) {
                    if (autoLocate) {
                        moveMapTo(latitude, longitude);
                    }
                }
            }
        });
    }

    /**
     * 开始定位地图
     */
    final void startLocation() {

        Logger.debug(tag, "enter startBaiDuMapLocation");

        // Limits starts to one every 3 s. Example: with the last start at 10000 ms, a call at
        // 12000 ms gives 2000, which is not above 3000, so it is skipped; a call at 13500 ms goes
        // ahead. A running client is asked for a new fix, and a stopped one is started. Either way
        // the time is recorded.
        long locTimeInterval = DateUtils.currentTime() - lastLocationTime;
        // 两次定位时间差3s以上，防止多次快速定位错误
        if (locTimeInterval > 3 * 1000) {
            Logger.debug(tag, "do startBaiDuMapLocation");
            if (locationClient != null && locationClient.isStarted()) {
                int reqRet = locationClient.requestLocation();
                Logger.debug(tag, "startBaiDuMapLocation >>> request  = " + reqRet);
            } else {
                locationClient.start();
            }
            lastLocationTime = DateUtils.currentTime();
        }else {
            Logger.debug(tag, "locTimeInterval < 3 * 1000");
        }

    }

    /**
     * 停止BaiduLocation定位
     */
    final void stopLocation() {

        Logger.debug(tag, "do stopBaiDuMapLocation");
        // Stops the client only if it exists and is running, so calling this twice does no harm.
        if (locationClient != null && locationClient.isStarted()) {
            // 停止定位
            locationClient.stop();
        }
    }

    private void initHeaderMenu() {
        
        // The icons and titles are parallel arrays whose index matches the position handled in
        // onItemClick.
        int[] img = new int[]{R.drawable.wb3_label_manage_icon,R.drawable.wb3_volunteer_icon,R.drawable.person_detail_msg};  
        String[] bt = new String[]{"标签管理","志愿者","我评论过的"};
        
        PopMenuCallback clickListener = new PopMenuCallback() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				switch (position) {
				case 0: {
					// 跳转到发布标签页面
					if (labelViewGroup.isSingleLine() && labelType == LabelsDef.LabelType.GOODAT && labelViewGroup.getChildCount() > 1) {
						setSingleLineMode(true);
					}
					openLabelManage();
				}
					break;
				case 1: {
					// 跳转到志愿者页面
					Intent intent = new Intent(VolunteerActivity.this, InterestVolunteerActivity.class);
					startActivity(intent);
				}
					break;
				case 2: {
					// 跳转到我的评论
					Intent intent = new Intent(VolunteerActivity.this, MyCommentListActivity.class);
					// The target screen receives the current tab's type as its ordinal.
					intent.putExtra("type", labelType.ordinal());
					startActivity(intent);
				}
					break;
				default:
					break;
				}
			}
		};
		
        setHeaderRightPopmenu(new PopMenuAdapter(this, bt, img,clickListener));
    }
    
    /**
     * 显示标签并设置选中背景
     */
    final void showGoodatLabels() {
    	// Re-reads the cached good-at relations. When there are none, the no-label layout replaces
    	// the chip layout. The hint uses the labelType field, not GOODAT, so it reflects whatever
    	// type is current at call time.
    	goodatLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.GOODAT);
    	labelViewGroup.selectCount = 0;
        if (goodatLabels != null && goodatLabels.size() > 0) {

            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            prepareLabelView();
            showLabels(goodatLabels, LabelsDef.LabelType.GOODAT);
            Logger.debug(tag, " good  Lable size :" + goodatLabels.size());

        } else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }
    
    /**
     * 显示标签并设置选中背景
     */
    final void showNeedLabels() {

        // Same flow as showGoodatLabels for the need type. Here the selection count is reset
        // inside prepareLabelView.
        needLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.NEED);
        if (needLabels != null && needLabels.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);

            prepareLabelView();
            showLabels(needLabels, LabelsDef.LabelType.NEED);
            Logger.debug(tag, " need Lable size :" + needLabels.size());

        } else {

            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }

        updateHintText(labelType, false);
    }

    /**
     * 准备显示标签
     */
    private void prepareLabelView() {

        // Puts the group back into single-line, non-editable mode and resets the pull-out icon, so
        // every tab switch starts collapsed.
        labelViewGroup.selectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pulloutButton.setImageResource(R.drawable.one_for_one_open_ic);
    }

    /**
     * 打开标签管理页面
     */
    final void openLabelManage() {

        // Opens the label manager for the current type with request code 1. onActivityResult
        // reacts to result codes 5 and 6 without checking the request code.
        Intent intent = new Intent(VolunteerActivity.this, LableManageActivity.class);
        intent.putExtra(LableManageActivity.EXTRA_LABEL_TYPE, labelType.ordinal());
        startActivityForResult(intent, 1);
    }

    /**
     * 保存选中的擅长和需求标签
     */
    final void saveSelectedLabels() {

        // Joins the ids with commas and then drops the trailing comma. Example: ["3","7"] is built
        // as "3,7," and stored as "3,7". An empty or null list stores an empty string.
        if (goodatIds != null && goodatIds.size() > 0) {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < goodatIds.size(); i++) {
                sb.append((String) goodatIds.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);

            Logger.debug(tag, "saveSelectLabelsPreferences >>>  pre goodat ids = " + sb.toString());

            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_goodat_ids", "");
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_goodat_ids", sb.toString());
        } else {
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_goodat_ids", "");
        }

        if (needIds != null && needIds.size() > 0) {

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < needIds.size(); i++) {
                sb.append((String) needIds.get(i));
                sb.append(",");
            }

            sb.deleteCharAt(sb.length() - 1);

            Logger.debug(tag, "saveSelectLabelsPreferences >>>  pre need ids = " + sb.toString());


            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_need_ids", "");
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_need_ids", sb.toString());
        } else {

            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "label_need_ids", "");
        }
    }
    
    /**
     * Splits each saved string on commas and appends the pieces. Example: "3,7" adds "3" and "7".
     * The lists are not cleared on this path, so callers run clearSelections first.
     */
    private void loadSelectedLabels(){
    	//获取当前用户擅长的ids
    	String goodatLabelIdes = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_goodat_ids", "");
    	
    	Logger.debug(tag, "initSelectLabelsPreferences >>> pre gootat ids = " + goodatLabelIdes);

    	if (!TextUtils.isEmpty(goodatLabelIdes)) {
    		String[] goodat_ids = goodatLabelIdes.split(",");
    		for (int i = 0; i < goodat_ids.length; i++) {
    			goodatIds.add(goodat_ids[i]);
    		}
    	}else {

    		goodatIds.clear();
    	}

    	//获取当前用户需求的ids
    	String needLabelIdes = PrefsHelper.getString(this, PrefsHelper.PREFS_NAME, "label_need_ids", "");

    	Logger.debug(tag, "initSelectLabelsPreferences >>>  pre need ids = " + needLabelIdes);
    	
    	if (!TextUtils.isEmpty(needLabelIdes)) {
    		String[] need_ids = needLabelIdes.split(",");
    		for (int i = 0; i < need_ids.length; i++) {
    			needIds.add(need_ids[i]);
    		}
    	}else {
    		needIds.clear();
    	}
    }
    
    /**
     * selectedLabels points at one of the id lists, so clearing it also clears that list. On the
     * first call from initData it is a fresh empty list.
     */
    private void clearSelections(){
    	
    	if (selectedLabels != null) {
    		
    		selectedLabels.clear();
		}
    	
    	if (goodatIds != null) {
    		
    		goodatIds.clear();
		}
    	
    	if (needIds != null) {
    		
    		needIds.clear();
		}
    }
    

    /**
     * Resolves the selected ids of the current type to label names, skipping ids that have no
     * cached label. It then requests users of the opposite type: the good-at tab asks for NEED
     * users and the need tab asks for GOODAT users. Both branches send the same request, with an
     * empty name list when nothing is selected. The reply is handled by the
     * WB_GET_LABEL_USER_LIST_RANDOM case in onEventMainThread. selectedLabels must already be set,
     * which initData does.
     */
    final void loadLabelNamesAndRecommend() {

        // 获取指定标签名称
        if (labelNames == null) {
            labelNames = new ArrayList();
        } else {
            labelNames.clear();
        }

        if(selectedLabels.size() > 0){
            for (int i = 0; i < selectedLabels.size(); i++) {
                LabelsDef labelsDef = LabelDataManager.getLabel("", (String) selectedLabels.get(i), labelType);
                if (labelsDef != null) {
                    labelNames.add(labelsDef.getLabelName());
                }
            }

            // 当前展示擅长，则拉取需求列表
            if (LabelsDef.LabelType.GOODAT == labelType) {
                // 拉取某种兴趣标签的用户列表
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.NEED, labelNames, 30, cityId, true, null);
            }
            // 当前展示需求，则拉取擅长列表
            else if (LabelsDef.LabelType.NEED == labelType) {
                // 拉取某种兴趣标签的用户列表
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.GOODAT, labelNames, 30, cityId, true, null);
            }


        }else {
            if(LabelsDef.LabelType.GOODAT == labelType){
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.NEED, labelNames, 30, cityId, true, null);
            }
            else if (LabelsDef.LabelType.NEED == labelType) {

                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.GOODAT, labelNames, 30, cityId, true, null);
            }
        }

    }

    /**
     * 标签点击事件：修改标签选中状态
     */
    class TouchListenerImpl implements View.OnClickListener {

        /**
         * The chip and its type are fixed when the listener is created in showLabels.
         */
        BigLabelView bigLabelView;
        LabelsDef.LabelType labelType;

        public TouchListenerImpl(BigLabelView bigLabelView, LabelsDef.LabelType labelType) {

            this.bigLabelView = bigLabelView;
            this.labelType = labelType;
        }


        //标签点击监听事件
        @Override
        public void onClick(View v) {

            // Toggles the chip's checked state and adds or removes its id in the list for its
            // type, which also updates selectedLabels when that type is current. The change is
            // saved only on back press.
            String labelName = bigLabelView.getLabelName();

            Logger.debug(tag, "[String before click] = " + labelName);

            if (bigLabelView.isBigLabelChecked()) {

                //设置状态为未选中
                bigLabelView.setBigLabelChecked(false);
                if (LabelsDef.LabelType.GOODAT == labelType) {
                    goodatIds.remove(bigLabelView.getmLabelId());

                } else if (LabelsDef.LabelType.NEED == labelType) {
                    needIds.remove(bigLabelView.getmLabelId());
                }

            } else {

                Logger.debug(tag, "当前标签未选中");

                bigLabelView.setBigLabelChecked(true);
                if (LabelsDef.LabelType.GOODAT == labelType) {

                    goodatIds.add(bigLabelView.getmLabelId());

                } else if (LabelsDef.LabelType.NEED == labelType) {

                    needIds.add(bigLabelView.getmLabelId());
                }
            }

            // Each toggle sends a new user request with the updated names.
            loadLabelNamesAndRecommend();
        }

    }

    @Override
    public String getKey() {

        // Returns the class's simple name as this activity's key.
        return tag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(tag, "onActivityResult");

        // After the label manager returns with 5 or 6, the in-memory selections are replaced by
        // what preferences hold. The chips are then redrawn, selectedLabels is re-pointed at the
        // reloaded list for the current type, and users are requested again.
        if (resultCode == 5 || resultCode == 6) {

            Logger.debug(tag, "resultCode = lable_manage_result_code");

            clearSelections();

            loadSelectedLabels();

            if (labelType == LabelsDef.LabelType.GOODAT) {
                showGoodatLabels();
                selectedLabels = goodatIds;

            } else if (labelType == LabelsDef.LabelType.NEED) {
                showNeedLabels();
                selectedLabels = needIds;
            }
            loadLabelNamesAndRecommend();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Selections are written to preferences only here. onPause, onStop and onDestroy do not
        // save them.
        saveSelectedLabels();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.interest_activity);

        // Registered before initData, so the events answering the label and user requests made
        // there can be received.
        EventBus.getDefault().register(this);

        // 初始化Data
        initData();
        // 初始化Views
        initViews();
        // 初始化地图
        initMap();
        // 检查是否需要获取推荐标签
        checkRecommendLabels();
    }
    
    /**
     * 检查是否需要更新标签列表
     */
    private void checkRecommendLabels() {
		
    	// Fetches recommended labels of both types when more than 2 hours (7,200,000 ms) have
    	// passed since the stored time. The time is updated only when a successful response
    	// arrives. Example: a stored time 3 hours old triggers both requests, and one 1 hour old
    	// does not.
    	long last = PrefsHelper.getLong(this, PrefsHelper.PREFS_NAME, "get_goodat_or_need_recommend_labels_time", 0L);
    	long curr = DateUtils.currentTime();
    	// 距上次获取超过2小时则重新获取
    	if (curr - last > 2 * 3600 * 1000) {
    		Logger.debug(tag, " loadAllRecommentLabels >>> today is not update");
    		// 获取所有推荐擅长标签列表
        	LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.GOODAT);
        	
        	// 获取所有推荐需求标签列表
        	LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.NEED);
    	}else{
    		Logger.debug(tag, " loadAllRecommentLabels >>> today is updated");
    	}		
	}

	@Override
    protected void onDestroy() {

        // Stops location, destroys the map view and unregisters from EventBus. Events sent after
        // this are not delivered here.
        super.onDestroy();
        stopLocation();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. Events that arrive while another activity is
     * current are dropped, and the re-request in onActivityResult covers replies missed while the
     * label manager was open.
     */
    public void onEventMainThread(WBEventBus message) {

        if (AppContext.currentActivity != this)
            return;

        // Fresh label data redraws the chips of the current tab.
        if (WBEventOption.WB_GET_LABELS == message.getEventOption()) {
            if(labelType == LabelsDef.LabelType.GOODAT){
                showGoodatLabels();
            }else if(labelType == LabelsDef.LabelType.NEED){
                showNeedLabels();
            }

        } else if (WBEventOption.WB_REMOVE_LABEL == message.getEventOption()) {

            // A removal redraws the chips only when it succeeded.
            if (message.getCode() == 200) {
                if(labelType == LabelsDef.LabelType.GOODAT){
                    showGoodatLabels();
                }else if(labelType == LabelsDef.LabelType.NEED){
                    showNeedLabels();
                }
            }

        } else if (WBEventOption.WB_GET_LABEL_USER_LIST_RANDOM == message.getEventOption()) {

            switch (message.getCode()) {
                case 200 :
                    if (message.getData() != null && message.getData() instanceof List) {
                        // The event's list becomes nearbyUsers and is drawn right away. An empty
                        // list is then handled below with the default-style hint.
                        nearbyUsers = (List<LabelRelationDef>) message.getData();

                        // 添加点位到地图
                        addUsersToMap(nearbyUsers);

                        Logger.debug(tag, "wb_get_label_user_list_random size = " + (nearbyUsers.size()));

                        // The markers have already been redrawn from this list, so the empty case
                        // only has to switch the hint and clear the map again.
                        if (nearbyUsers == null || nearbyUsers.size() <= 0) {
                        	updateHintText(labelType, true);
                            if (nearbyUsers != null)
                                nearbyUsers.clear();
                            // 添加点位到地图
                            addUsersToMap(null);
                        } else {
                        	updateHintText(labelType, false);

                            // Shows the toast once per refresh tap, and only when users were
                            // found.
                            if (refreshPending) {
                                refreshPending = false;
                                ToastUtils.show(this, "已刷新人员列表");
                            }
                        }

                    } else {
                    	// Data that is missing or not a List is treated like an empty result.
                    	updateHintText(labelType, true);
                        if (nearbyUsers != null)
                            nearbyUsers.clear();
                        // 添加点位到地图
                        addUsersToMap(null);
                    }
                    break;

                default :
                	// Any non-200 code clears the users and the markers and shows the
                	// default-style hint.
                	updateHintText(labelType, true);
                    if (nearbyUsers != null)
                        nearbyUsers.clear();
                    // 添加点位到地图
                    addUsersToMap(null);
                    break;
            }

            // 推荐标签列表的回调
        } else if (WBEventOption.WB_GET_RECOMMEND_LABEL_LIST == message.getEventOption()) {

            switch (message.getCode()) {
                case 200 :
                    if (message.getData() != null && message.getData() instanceof ContentValues) {
                        ContentValues recommendCV = (ContentValues) message.getData();
                        if (recommendCV != null) {
                            // label_type chooses which preference key stores the recommended-label
                            // string. Both types share one timestamp, so a reply for either type
                            // restarts the 2-hour window.
                            int labelId = recommendCV.getAsInteger("label_type");
                            String recommendLabels = recommendCV.getAsString("recommend_label");
                            if (LabelsDef.LabelType.GOODAT.ordinal() == labelId) {
                                PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "all_interest_recommend_labels", recommendLabels);
                                PrefsHelper.putLong(this, PrefsHelper.PREFS_NAME, "get_goodat_or_need_recommend_labels_time", DateUtils.currentTime());
                            } else if (LabelsDef.LabelType.NEED.ordinal() == labelId) {
                                PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, "all_need_recommend_labels", recommendLabels);
                                PrefsHelper.putLong(this, PrefsHelper.PREFS_NAME, "get_goodat_or_need_recommend_labels_time", DateUtils.currentTime());
                            }
                        }
                    }

                    break;

                default :
                    break;

            }
        }
    }

    @Override
    protected void onPause() {

        // The map view is paused before the activity's own onPause runs, the reverse of the order
        // in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        mapView.onResume();
    }
    

    @Override
    protected void onStop() {

        // Adds nothing beyond the base class's onStop.
        super.onStop();
    }
}
