/*
 * Shows a map screen where the user picks tutoring labels, either what they can teach or what they
 * need, and sees nearby users with the opposite kind of label as grouped markers. onCreate loads
 * the saved label type and the selected label ids from preferences. It then builds the label strip
 * and radio group, starts the Baidu map and location client, and asks LabelDataManager for labels
 * and matching users. Replies arrive as WBEventBus events on the main thread; they redraw the
 * label strip, replace nearbyUsers and redraw the markers. supplySelectedIds and demandSelectedIds
 * hold the selection state, currentLabelIds is set to the one matching labelType, and the
 * selections are written back to preferences on back press.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.UserInfoDef;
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

public class InterestActivity extends BaseActivity {

    /**
     * Simple class name, used as the log tag and returned by getKey.
     */
    static String logTag = InterestActivity.class.getSimpleName();

    /**
     * 百度地图相关
     **/
    private MapView mapView; // 百度地图
    BaiduMap baiduMap; // 百度地图对象
    /**
     * Converts map coordinates to screen pixels; addPersonToMap measures marker distances with it
     * and draws nothing while it is null.
     */
    Projection projection; // 百度Projection对象,用于获取投影坐标
    private LocationClient locationClient; // 百度地图定位客户端

    /**
     * 选择职业需求
     */
    TextView promptTextView; // 提示框
    private RadioGroup radioGroup; // 职业需求切换视图

    /**
     * 地图按钮
     */
    private View locationButton = null; // 定位按钮
    private Button zoomInButton = null; // 放大按钮
    private Button zoomOutButton = null; // 缩小按钮
    private TextView refreshButton; // 刷新按钮
    /**
     * Read from the map status right after initMap applies the starting zoom of 14.
     */
    float zoomLevel; // 百度地图缩放大小

    /**
     * 选项卡视图
     */
    LableViewGroup labelViewGroup; // 选项卡容器,保存查找Tab
    ImageView pulloutButton; // 选项卡伸缩按钮
    private RelativeLayout labelLayout; // 包含选项卡的布局
    private RelativeLayout noLabelLayout; // 没有选项卡的布局
    private ImageView listButton; // 列表按钮，点击显示所有查找的人员列表

    /**
     * Label relations (LabelRelationDef) for the teach side, reread from LabelDataManager each
     * time showSupplyLabels runs.
     */
    private List supplyLabels; // 会的标签
    private List demandLabels; // 需要的标签

    ArrayList labelBuffer; // 选项卡缓存列表
    /**
     * After initData this is not a separate list: it is assigned the same object as
     * supplySelectedIds or demandSelectedIds, so clearing or filling one changes the other.
     */
    ArrayList currentLabelIds; // 选项卡衍生列表
    /**
     * Names resolved from currentLabelIds in loadRecommendUsers; sent with the user search and
     * handed to the list dialog's adapter.
     */
    ArrayList labelNames; // 选项卡名称列表
    /**
     * Label id strings, filled from the comma-joined preference value and written back by
     * saveSelectedLabels.
     */
    ArrayList supplySelectedIds; // 要查找的擅长的选项卡Ids
    ArrayList demandSelectedIds; // 要查找的需要的选项卡Ids
    /**
     * Holds LabelRelationDef items; on a successful search it is replaced by the event's own list
     * rather than copied into.
     */
    List nearbyUsers; // 当前查找的人员列表

    /**
     * Only TUTOR_SUPPLY or TUTOR_DEMAND is assigned in this class; initData maps any other saved
     * value to TUTOR_DEMAND.
     */
    LabelsDef.LabelType labelType; // 标签类型

    boolean isFirstRun = true; // 初始化定位标识
    boolean isLocationPending = true; // 初始化title文字指示定位状态
    /**
     * When true, the next non-empty user list result shows one toast and resets this to false.
     */
    boolean showRefreshToast = false; // 显示刷新Toast
    boolean isEditable = true; // 选项卡是否可编辑

    /**
     * Taken from the user's profile and passed to every user search.
     */
    String cityId = "";
    /**
     * Coordinates start from the stored profile and stay 0.0 when no user info is available.
     */
    double longitude = 0.0; // 经度值
    double latitude = 0.0; // 纬度值

    /**
     * Time of the last location request made by startMapLocation, in milliseconds; drives its
     * 3-second throttle.
     */
    private long lastLocationTime = 0; // 最后定位成功时间

    long lastUpdateTime = 0; // 最后获取人员列表成功时间

    private android.app.AlertDialog popDialog = null;

    /**
     * 获取ResID
     *
     * @param name
     * @return ResourceID
     */
    private int getResIdByName(String name) {
        // Resolves a drawable name against the current theme id, so marker icons follow the user's
        // theme.
        return ThemeUtils.getResId(this, name,PrefsHelper.getThemeId(this));
    }

    /**
     * 获取图标名称
     *
     * @param isVolunteer 是否是志愿者计划中的人
     * @param count       人员数量
     * @return poi_name
     */
    private String getPointDrawableName(int isVolunteer, int labelType, int count) {
        // Builds a marker icon name from the label type and how many users share the marker: 1
        // gives the bare name, 2 to 9 append the count, above 9 uses the 9plus variant. For
        // TUTOR_SUPPLY with 3 users the name is goodat_point_3; with 12 it is goodat_point_9plus.
        // A count of 0 would give a _0 suffix.
        if (labelType == LabelsDef.LabelType.HOBBY.ordinal()) {
            String point = "";
            if (count == 1) {
                point = "hobby_point";
            } else if(count > 9){
                return point = "hobby_point_9plus";
            }else {
                point = "hobby_point_" + String.valueOf(count);
            }
            return point ;
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()) {
            String point = "";
            if (count == 1) {
                point = "goodat_point";
            } else if(count > 9){
                return point = "goodat_point_9plus";
            }else {
                point = "goodat_point_" + String.valueOf(count);
            }
            return point;
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()) {
            String point = "";
            if (count == 1) {
                point = "need_point";
            } else if(count > 9){
                return point = "need_point_9plus";
            }else {
                point = "need_point_" + String.valueOf(count);
            }
            return point;
        }
        // Any label type other than the three above gets an empty name.
        return "";
    }

    /**
     * 移动到指定位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void moveMapTo(double latitude, double longitude) {
        // Places the my-location dot at the given point and then centres the map there; NORMAL
        // mode keeps the map from following later location updates by itself, and the null icon
        // keeps the SDK's default marker.
        LatLng targetLatLng = new LatLng(latitude, longitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(targetLatLng);
        MyLocationData locData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
        baiduMap.setMyLocationData(locData);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
        baiduMap.setMyLocationConfigeration(config);
        baiduMap.setMapStatus(msu);
    }

    /**
     * 保存当前选中的选项卡
     *
     * @param labelType 需要保存的类型
     */
    void saveLabelType(LabelsDef.LabelType labelType) {
        // Stores the enum ordinal, so the saved value keeps its meaning only while LabelType keeps
        // its order; initData reads it back under the same key.
        PrefsHelper.putInt(this, PrefsHelper.PREF_FILE, "tutor_label_type", labelType.ordinal());
    }

    /**
     * 更新提示信息
     *
     * @param labelType
     * @param flag      false: 正常更新 true: 未找到人员
     */
    private void updatePromptText(LabelsDef.LabelType labelType, boolean flag) {
        // flag true is the no-result path, where the text depends only on whether any label is
        // selected. For other label types with labels selected, nothing is set and the prompt
        // keeps its old text.
        if (flag) {
            if (currentLabelIds != null && currentLabelIds.size() > 0) {
                if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    promptTextView.setText("附近没有找到能为您提供帮助的人");
                } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    promptTextView.setText("附近没有找到有需求的人");
                }
            } else {
                promptTextView.setText("没有选择标签");
            }
        } else {
            // On the normal path the count comes from nearbyUsers; with no selected labels a
            // non-empty list is shown as a recommendation, e.g. 4 users and no labels gives the
            // recommend-4 message.
            if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                if (currentLabelIds != null && currentLabelIds.size() > 0) {
                    promptTextView.setText("找到能为您提供帮助的" + nearbyUsers.size() + "人");
                } else if (nearbyUsers != null && nearbyUsers.size() > 0) {
                    promptTextView.setText("没有选择标签, 推荐能为您提供帮助的" + nearbyUsers.size() + "人");
                } else {
                    promptTextView.setText("没有选择标签");
                }
            } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                if (currentLabelIds != null && currentLabelIds.size() > 0) {
                    promptTextView.setText("找到有需求的" + nearbyUsers.size() + "人");
                } else if (nearbyUsers != null && nearbyUsers.size() > 0) {
                    promptTextView.setText("没有选择标签, 推荐有需求的" + nearbyUsers.size() + "人");
                } else {
                    promptTextView.setText("没有选择标签");
                }
            }
        }
    }

    /**
     * pop窗显示列表
     *
     * @param userList
     */
    void showUserListDialog(final List userList) {
        // Does nothing for a null or empty list.
        if (null != userList && userList.size() > 0) {
            // A fresh dialog is built on each call and kept in popDialog.
            popDialog = new android.app.AlertDialog.Builder(this).create();
            popDialog.setCanceledOnTouchOutside(true);// 外部点击取消
            // The dialog is shown before its window content is replaced, because AlertDialog
            // installs its own layout when first shown and would override an earlier
            // setContentView.
            popDialog.show();
            Window window = popDialog.getWindow();
            window.setContentView(R.layout.pop_num_view);
            window.setGravity(Gravity.CENTER);
            ListView lv = (ListView) window.findViewById(R.id.pop_num_lv);
            // Sorts the caller's list in place, so elements must be Comparable and the caller sees
            // the new order.
            Collections.sort(userList); //添加列表排序
            lv.setAdapter(new InterestPointAdapter(this, userList, labelNames, lv, false));
            // Past 6 entries the window height is fixed at half the screen so the list scrolls
            // inside it; on a 1920-pixel-tall screen the dialog becomes 960 pixels tall.
            if (null != userList && userList.size() > 6) {
                WindowManager.LayoutParams params = window.getAttributes(); //获取对话框当前的参值
                params.height = ScreenUtils.getScreenHeight(this) / 2;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 显示选项卡
     *
     * @param labels
     * @param labelType
     */
    private void showLabels(final List labels, final LabelsDef.LabelType labelType) {
        // Rebuilds the strip from scratch and resets the selection counter, which is then
        // incremented directly for each pre-checked label so it ends equal to the number of
        // checked views.
        labelViewGroup.removeAllViews();
        labelViewGroup.setmSelectCount(0);
        for (Object label : labels) {
            LabelRelationDef labelRelationDef = (LabelRelationDef) label;
            BigLabelView bigLabelView = BigLabelView.create(this, labelType,
                    labelRelationDef.getLabelDef() == null ? "" : labelRelationDef.getLabelDef().getLabelName());
            bigLabelView.setmLabelId(labelRelationDef.getLabelId());
            if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                // A label starts checked when its id is in the saved selection for its side.
                if (supplySelectedIds.contains(labelRelationDef.getLabelId())) {
                    bigLabelView.setBigLabelChecked(true);
                    labelViewGroup.selectCount++;
                }
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                if (demandSelectedIds.contains(labelRelationDef.getLabelId())) {
                    bigLabelView.setBigLabelChecked(true);
                    labelViewGroup.selectCount++;
                }
            }
            Logger.debug(logTag, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());
            // Each view gets listeners bound to this activity and its side, and the delete
            // listener also gets the relation's user label id.
            bigLabelView.setOnClickListener(new LabelClickListener(this, bigLabelView, labelType));
            String userLabelId = labelRelationDef.getUserLabelId();
            bigLabelView.setBigLabelDelListener(new LabelDeleteListener(this, labelType, userLabelId));
            // Add-button views go to index 0 so they stay first whatever order the relations
            // arrive in.
            if (bigLabelView.isAddButton()) {
                labelViewGroup.addView(bigLabelView, 0);
            } else {
                labelViewGroup.addView(bigLabelView);
            }
        }
    }

    /**
     * 选项卡是否可编辑
     */
    private void refreshLabelLayout(boolean editable) {
        // Editable mode lets the strip wrap onto several lines, otherwise it stays on one; the
        // labels are rebuilt so the new mode takes effect.
        labelViewGroup.setSingleLine(!editable);
        labelViewGroup.invalidate();
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            showLabels(supplyLabels, labelType);
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            showLabels(demandLabels, labelType);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Profile values seed the city used by searches and the starting coordinates.
        UserInfoDef userInfoDef = UserManager.getMyUserInfo(); // 用户信息

        if (null != userInfoDef) {
            cityId = userInfoDef.getCityId();
            longitude = userInfoDef.getLongitude();
            latitude = userInfoDef.getLatitude();
        }

        currentLabelIds = new ArrayList(); // 选项卡衍生列表
        labelBuffer = new ArrayList(); // 选项卡缓存
        supplySelectedIds = new ArrayList(); // 要查找的擅长的选项卡Ids
        demandSelectedIds = new ArrayList(); // 要查找的需要的选项卡Ids
        nearbyUsers = new ArrayList(); // 要查找的人员列表

        // Falls back to TUTOR_DEMAND when nothing was saved.
        int typeInt = PrefsHelper.getInt(this, PrefsHelper.PREF_FILE, "tutor_label_type", LabelsDef.LabelType.TUTOR_DEMAND.ordinal());
        if (typeInt == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()) { // 会的
            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
        } else if (typeInt == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()) { // 需要的
            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
        } else {
            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
        }

        // Clearing first matters because loadSelectedLabels only appends to the lists.
        clearSelectedLists(); // 清空列表
        loadSelectedLabels(); // 初始化已选中的选项卡列表

        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            // Shows the cached relations now and also requests them again.
            supplyLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_SUPPLY); // 获取擅长标签
            LabelDataManager.requestLabels("", LabelsDef.LabelType.TUTOR_SUPPLY); // 请求擅长标签
            // Assigns the list itself rather than a copy, so later reloads of supplySelectedIds
            // are seen through currentLabelIds.
            currentLabelIds = supplySelectedIds; // 标签衍生为擅长的
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            demandLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_DEMAND);
            LabelDataManager.requestLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
            currentLabelIds = demandSelectedIds;
        }

        // Must run after currentLabelIds is set, since it turns those ids into search names.
        loadRecommendUsers();
    }

    /**
     * 添加人员到地图
     *
     * @param userList
     */
    final void addPersonToMap(List userList) {
        // Groups users into markers by screen distance. The first remaining entry is the anchor,
        // and every entry whose screen point lies within 32 dp of it joins its group and is
        // removed, including the anchor itself at distance 0. One marker is drawn at the anchor
        // with an icon for the group size. Grouping is anchored, not chained: with 32 dp as 64
        // pixels, A at (100,100), B at (150,100) and C at (200,100) give groups {A,B} and {C},
        // even though B and C are only 50 pixels apart.
        Logger.debug(logTag, "enter addPersonToMap");

        MarkerOptions markerOptions;

        if (null != baiduMap) {
            // Removes every overlay from the map, so a null or empty list simply clears the
            // markers.
            baiduMap.clear();// 清除覆盖物
        }

        // Works on a copy because entries are removed as they are grouped; the caller's list,
        // often nearbyUsers, stays intact.
        List tempUolist = new ArrayList();
        if (userList != null) {
            tempUolist.addAll(userList);
        }

        List labelDefList = tempUolist; // 标签列表
        LabelRelationDef labelRelationDef; // 标签对象
        UserInfoDef userInfoDef; // 发布标签的人员对象

        if (null != labelDefList && labelDefList.size() > 0) {
            int mapSize = labelDefList.size(); // 需要显示的标签Size
            // Drawing happens only while projection is set, since distances are measured in screen
            // pixels.
            while (mapSize > 0 && null != projection) {
                labelRelationDef = (LabelRelationDef) labelDefList.get(0);
                userInfoDef = labelRelationDef.getUserInfoDef();
                // An anchor without user info has no position; it is dropped and the next entry
                // becomes the anchor.
                if (null == userInfoDef) {
                    labelDefList.remove(0);
                    mapSize = labelDefList.size();
                    continue;
                }
                int userNum = 0;
                LatLng sourceLatLng = null;
                if (null != userInfoDef) {
                    sourceLatLng = new LatLng(userInfoDef.getLatitude(), userInfoDef.getLongitude());
                }
                List samePointList = new ArrayList(); // 相同位置的poi
                Logger.debug(logTag, " >>> ex for");
                for (Iterator it = labelDefList.iterator(); it.hasNext(); ) { // 遍历列表, 合并相同poi
                    Logger.debug(logTag, " >>> in for ");
                    LabelRelationDef sameDef = (LabelRelationDef) it.next();
                    UserInfoDef sameUserInfo = sameDef.getUserInfoDef();
                    LatLng sameLatLng = null;
                    if (null != sameUserInfo) {
                        sameLatLng = new LatLng(sameUserInfo.getLatitude(), sameUserInfo.getLongitude());
                    }
                    // Entries with no user info are never removed in this loop; nothing is drawn
                    // before the map has a projection (the map-loaded callback draws then). The
                    // loop relies on each pass removing at least the anchor.
                    if (sourceLatLng != null && sameLatLng != null && null != projection) {
                        Point sourcePoint = projection.toScreenLocation(sourceLatLng);
                        Point samePoint = projection.toScreenLocation(sameLatLng);
                        // Straight-line pixel distance between the two screen points; points 30
                        // pixels apart in x and 40 in y are 50 pixels apart.
                        float distancePix = (float) Math.sqrt( // 记录距离
                                (sourcePoint.x - samePoint.x) * (sourcePoint.x - samePoint.x) +
                                        (sourcePoint.y - samePoint.y) * (sourcePoint.y - samePoint.y));
                        Logger.debug(logTag, "distancePix = " + distancePix + ", " +
                                "PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtils.dp2px(32.0F, this));
                        // The threshold is 32 dp converted for the device density, so the grouping
                        // radius has the same physical size on every screen, but which users merge
                        // changes with the current zoom.
                        if (distancePix < DensityUtils.dp2px(32.0F, this)) {
                            Logger.debug(logTag, " >>> 合并poi");
                            samePointList.add(sameDef); // 添加相同的poi对象
                            it.remove(); // 移除当前poi对象
                            // Counts the anchor too, so a lone user gives 1 and the single-user
                            // icon.
                            userNum += 1;
                        }
                    }
                }

                Logger.debug(logTag, "userNum = " + userNum);
                Logger.debug(logTag, "id = " + getPointDrawableName(userInfoDef.getIsVolunteer(), labelRelationDef.getLabelType(), userNum) + "getIsVolunteer = " + userInfoDef.getIsVolunteer() + "userNum" + userNum);
                // The icon name comes from the anchor's label type and the group size, resolved in
                // the current theme.
                BitmapDescriptor bitmapPersoner = BitmapDescriptorFactory
                        .fromResource(getResIdByName(getPointDrawableName(userInfoDef.getIsVolunteer(), labelRelationDef.getLabelType(), userNum)));
                markerOptions = new MarkerOptions().position(sourceLatLng)
                        .icon(bitmapPersoner).zIndex(10).draggable(false);
                if (markerOptions != null) {
                    Overlay marker = baiduMap.addOverlay(markerOptions);
                    Bundle b = new Bundle();
                    // The grouped entries are attached to the marker as a Serializable Bundle
                    // value under the key list.
                    b.putSerializable("list", (Serializable) samePointList);
                    marker.setExtraInfo(b);
                }
                mapSize = labelDefList.size();
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 设置标题
        setHeaderText("就近家教");
        showHeaderBackBtn(true);
        initHeaderMenu();
        // 选项卡布局
        findViewById(R.id.interest_lables_view).setOnClickListener(new LabelsViewClickListener(this)); // 选项卡提示框
        findViewById(R.id.interest_add_lable_btn).setOnClickListener(new AddLabelClickListener(this));

        promptTextView = (TextView) findViewById(R.id.interest_promp_textview);

        labelViewGroup = (LableViewGroup) findViewById(R.id.interest_lable_group); // 标签容器
        // Starts collapsed on one line; prepareLabelView restores this whenever labels are
        // redrawn.
        labelViewGroup.setSingleLine(true); // 标签容器默认为一行
        labelViewGroup.removeAllViews(); // 删除所有子视图

        labelViewGroup.setOnLabelLayout(new LabelLayoutListener(this));

        radioGroup = (RadioGroup) findViewById(R.id.interest_radiogroup);

        labelLayout = (RelativeLayout) findViewById(R.id.interest_lable_layout); // 标签布局
        noLabelLayout = (RelativeLayout) findViewById(R.id.interest_no_lable_layout); // 没有标签的提示框
        refreshButton = (TextView) findViewById(R.id.interest_refresh_btn); // 人员刷新按钮
        refreshButton.setOnClickListener(new RefreshClickListener2(this));

        pulloutButton = (ImageView) findViewById(R.id.interest_pullout_btn); // 选项卡伸缩按钮
        pulloutButton.setOnClickListener(new PulloutClickListener(this));

        listButton = (ImageView) findViewById(R.id.interest_list_btn); // 列表按钮
        listButton.setOnClickListener(new ListClickListener2(this));

        // 判断查找标签类型
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            ((RadioButton) findViewById(R.id.interest_radio_do_well)).setChecked(true);
            // The radio button is checked before the change listener is attached at the end of
            // this method, so this initial selection does not go through that listener.
            showSupplyLabels();
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            ((RadioButton) findViewById(R.id.interest_radio_needs)).setChecked(true);
            showDemandLabels();
        }

        // 地图的默认控制按钮
        locationButton = findViewById(R.id.label_location_btn); // 定位
        zoomInButton = (Button) findViewById(R.id.label_zoomin_btn); // 放大
        zoomOutButton = (Button) findViewById(R.id.label_zoomout_btn); // 缩小
        locationButton.setOnClickListener(new LocationClickListener(this));

        zoomInButton.setOnClickListener(new ZoomInClickListener2(this));
        zoomOutButton.setOnClickListener(new ZoomOutClickListener2(this));
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    /**
     * 初始化百度地图
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.interest_mapview);
        baiduMap = mapView.getMap();
        // My-location display has to be enabled for moveMapTo's setMyLocationData to draw the dot.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false); // 不开启俯仰
        baiduMap.getUiSettings().setRotateGesturesEnabled(false); // 不开启旋转
        baiduMap.setOnMarkerClickListener(new MarkerClickListener2(this));
        mapView.showZoomControls(false); // 隐藏地图缩放按钮
        // Sets zoom level 14 before the map has loaded; zoomLevel below records the resulting
        // value.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
        // 记录缩放等级并监听地图状态变化
        zoomLevel = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener2(this));
        initLocation();
        // Resetting the timestamp means the first startMapLocation call is never skipped by its
        // 3-second throttle.
        lastLocationTime = 0;
        startMapLocation();
    }

    /**
     * 初始化地图定位
     */
    private void initLocation(){
        locationClient= new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for coordinates in the same system the Baidu map draws in, so fixes can be
        // placed without conversion; the address flag adds address fields to each fix.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("weibang"); // 设置产品线名称
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationListener(this));
    }

    /**
     * 加载推荐标签
     */
    private void loadRecommendLabelsIfStale(){
        // 超过2小时未更新则重新获取推荐标签
        long updateLabelTime = PrefsHelper.getLong(this, PrefsHelper.PREF_FILE, "get_goodat_or_need_recommend_labels_time", 0L);
        // Refreshes when more than 2 hours (7,200,000 ms) have passed; a missing timestamp reads
        // as 0, so the first run requests recommendations for both sides.
        if ((DateUtils.getCurrentTime() - updateLabelTime) > (2 * 60 * 60 * 1000)) {
            Logger.debug(logTag, " loadAllRecommentLabels >>> today is not update");
            LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.TUTOR_SUPPLY);
            LabelDataManager.requestRecommendLabels(LabelsDef.LabelType.TUTOR_DEMAND);
        } else {
            Logger.debug(logTag, " loadAllRecommentLabels >>> today is updated");
        }
    }

    /**
     * 开始定位, 间隔不足3秒时忽略
     */
    final void startMapLocation() {

        Logger.debug(logTag, "enter startBaiDuMapLocation");

        // Allows one request per 3 seconds: called at 10,000 ms with the last request at 8,500 ms,
        // the 1,500 ms gap skips this call.
        long locTimeInterval = DateUtils.getCurrentTime() - lastLocationTime;
        if (locTimeInterval > 3000L) {
            Logger.debug(logTag, "do startBaiDuMapLocation");
            // A running client is asked for a new fix; otherwise start() begins locating.
            if (locationClient != null && locationClient.isStarted()) {
                int ret = locationClient.requestLocation();
                Logger.debug(logTag, "startBaiDuMapLocation >>> request  = " + ret);
            } else {
                locationClient.start();
            }
            // The timestamp is updated after either branch, so a start() call also counts toward
            // the throttle.
            lastLocationTime = DateUtils.getCurrentTime();
        } else {
            Logger.debug(logTag, "locTimeInterval < 3 * 1000");
        }
    }

    /**
     * 停止定位
     */
    final void stopMapLocation(){
        Logger.debug(logTag, "do stopBaiDuMapLocation");
        // Does nothing when the client was never created or is not running.
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * 初始化菜单图标
     */
    private void initHeaderMenu() {
        // The three arrays are parallel: drawable i and label i belong to the same menu item, so
        // items must be added or removed in both.
        int[] drawableRes = {R.drawable.wb3_label_manage_icon, R.drawable.ic_pop_no_disturb, R.drawable.person_detail_msg};
        String[] menuRes = {"标签管理","防打扰设置","我评论过的"};
        MenuItemClickListener menuItemClick = new MenuItemClickListener(this);
        PopMenuAdapter popMenuAdapter = new PopMenuAdapter(this, menuRes, drawableRes, menuItemClick);
        setHeaderRightPopmenu(popMenuAdapter);
    }

    /**
     * 显示擅长的视图
     */
    final void showSupplyLabels() {
        // Rereads relations from LabelDataManager instead of reusing the field, so label changes
        // made since the last draw show up.
        supplyLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_SUPPLY);
        labelViewGroup.selectCount = 0;
        // With no relations only the empty-state layout is shown, and the strip is left as it was.
        if (null != supplyLabels && supplyLabels.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            prepareLabelView();
            showLabels(supplyLabels, LabelsDef.LabelType.TUTOR_SUPPLY);
            Logger.debug(logTag, " good  Lable size :" + supplyLabels.size());
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }
        // Passes the field labelType rather than TUTOR_SUPPLY, so the prompt follows the current
        // mode.
        updatePromptText(labelType, false);
    }

    /**
     * 显示需要的视图
     */
    final void showDemandLabels() {
        // Same flow as showSupplyLabels, for the need side.
        demandLabels = LabelDataManager.getLabelRelations("", LabelsDef.LabelType.TUTOR_DEMAND);
        if (null != demandLabels && demandLabels.size() > 0) {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            prepareLabelView();
            showLabels(demandLabels, LabelsDef.LabelType.TUTOR_DEMAND);
            Logger.debug(logTag, " need Lable size :" + demandLabels.size());
        } else {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
        }
        updatePromptText(labelType, false);
    }

    /**
     * 准备标签栏
     */
    private void prepareLabelView() {
        // Returns the strip to its collapsed, non-editable state with the open icon before labels
        // are rebuilt.
        labelViewGroup.selectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pulloutButton.setImageResource(R.drawable.one_for_one_open_ic);
    }

    /**
     * 转到标签编辑页面
     */
    final void openLabelManage() {
        Intent intent = new Intent(this, LableManageActivity.class);
        // Passes the current side as an ordinal; onActivityResult reloads selections when this
        // screen returns with result code 5 or 6.
        intent.putExtra(LableManageActivity.EXTRA_LABEL_TYPE, labelType.ordinal());
        startActivityForResult(intent, 1);
    }

    /**
     * 保存标签选项到SP
     */
    final void saveSelectedLabels() {
        if (null != supplySelectedIds && supplySelectedIds.size() > 0) { // 保存已选中的擅长标签
            // Writes ids joined by commas and drops the trailing comma, so 12 and 34 become 12,34;
            // an empty or null list stores an empty string. Ids must not contain commas to read
            // back unchanged.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < supplySelectedIds.size(); i++) {
                sb.append((String) supplySelectedIds.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            Logger.debug(logTag, "saveSelectLabelsPreferences >>>  pre goodat ids = " + sb.toString());
            PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "label_tutor_supply_ids", sb.toString());
        } else {
            PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "label_tutor_supply_ids", "");
        }

        // Same format for the need side, under its own key.
        if (null != demandSelectedIds && demandSelectedIds.size() > 0) { // 保存已选中需要的标签id
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < demandSelectedIds.size(); i++) {
                sb.append((String) demandSelectedIds.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            Logger.debug(logTag, "saveSelectLabelsPreferences >>>  pre need ids = " + sb.toString());
            PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "label_tutor_demand_ids", sb.toString());
        } else {
            PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "label_tutor_demand_ids", "");
        }
    }

    /**
     * 从SP加载标签选项
     */
    private void loadSelectedLabels() {
        // Splits the stored string back into ids and appends them, so 12,34 gives 12 and 34.
        // Because it appends, callers clear the lists first, as initData and onActivityResult do.
        String getKey = PrefsHelper.getString(this, PrefsHelper.PREF_FILE, "label_tutor_supply_ids", "");
        Logger.debug(logTag, "initSelectLabelsPreferences >>> pre gootat ids = " + getKey);
        if (!TextUtils.isEmpty(getKey)) {
            String[] gootatIds = getKey.split(",");
            for (int j = 0; j < gootatIds.length; j++) {
                supplySelectedIds.add(gootatIds[j]);
            }
        } else {
            supplySelectedIds.clear();
        }

        String needKey = PrefsHelper.getString(this, PrefsHelper.PREF_FILE, "label_tutor_demand_ids", "");
        Logger.debug(logTag, "initSelectLabelsPreferences >>>  pre need ids = " + needKey);
        if (!TextUtils.isEmpty(needKey)) {
            String[] needIds = needKey.split(",");
            for (int j = 0; j < needIds.length; j++) {
                demandSelectedIds.add(needIds[j]);
            }
        } else {
            demandSelectedIds.clear();
        }
    }

    /**
     * 清空选项卡列表
     */
    private void clearSelectedLists() {
        // currentLabelIds is usually supplySelectedIds or demandSelectedIds itself, so clearing it
        // also empties that list.
        if (null != currentLabelIds) {
            currentLabelIds.clear();
        }

        if (null != supplySelectedIds) {
            supplySelectedIds.clear();
        }

        if (null != demandSelectedIds) {
            demandSelectedIds.clear();
        }
    }

    /**
     * 获取推荐人员
     */
    final void loadRecommendUsers() {
        // Names are rebuilt on every call, while the list object is kept across calls.
        if (null == labelNames) {
            labelNames = new ArrayList();
        } else {
            labelNames.clear();
        }

        // 加载符合人员
        if (currentLabelIds.size() > 0) {
            for (int i = 0; i < currentLabelIds.size(); i++) {
                // Ids with no cached label are skipped, so there can be fewer names than selected
                // ids.
                LabelsDef labelsDef = LabelDataManager.getLabel("", (String) currentLabelIds.get(i), labelType);
                if (null != labelsDef) {
                    labelNames.add(labelsDef.getLabelName());
                }
            }
            // Searches the opposite side: someone who can teach is matched with people who need
            // those labels, and the reverse.
            if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) { // 如果是擅长的，查找需要的人员，条件为擅长的labelNames
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_DEMAND, labelNames, 30, cityId, false, null);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) { // 如果是需要的，查找擅长的人员，条件为需要的labelNames
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_SUPPLY, labelNames, 30, cityId, false, null);
            }
        } else {
            // With no selected ids the same request is sent with an empty name list;
            // updatePromptText then presents any result as a recommendation.
            if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_DEMAND, labelNames, 30, cityId, false, null);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                LabelDataManager.requestLabelUserList(LabelsDef.LabelType.TUTOR_SUPPLY, labelNames, 30, cityId, false, null);
            }
        }
    }

    @Override
    public String getKey() {
        // Returns the simple class name as this screen's key.
        return logTag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(logTag, "onActivityResult");
        // Result codes 5 and 6 both cause a full reload; any other code leaves the screen as it
        // was.
        if (resultCode == 5 || resultCode == 6) {
            Logger.debug(logTag, "resultCode = lable_manage_result_code");

            clearSelectedLists(); // 清空列表

            loadSelectedLabels(); // 重新加载列表

            // The strip is redrawn and currentLabelIds set to the refreshed list before the
            // search, which reads it.
            if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                showSupplyLabels();
                currentLabelIds = supplySelectedIds;
            } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                showDemandLabels();
                currentLabelIds = demandSelectedIds;
            }

            // 刷新地图信息
            loadRecommendUsers();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Selections are saved after super while the fields still hold them; this is the only
        // place in this class that writes them to preferences.
        saveSelectedLabels(); // 保存所选标签
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_activity);

        // Registered before initData so that replies to the label and user requests it sends reach
        // this activity.
        EventBus.getDefault().register(this);

        // initData must come before initViews, which reads labelType and the selection lists.
        initData();     // 初始化数据
        initViews();    // 初始化视图
        initMap();      // 初始化地图
        loadRecommendLabelsIfStale();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location stops before the map view is destroyed, and the subscriber is removed last.
        stopMapLocation();
        mapView.onDestroy(); // 销毁地图

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted WBEventBus; events are ignored
     * unless this activity is the current one, so an instance in the background does not redraw.
     */
    public void onEventMainThread(WBEventBus msg) {
        if (AppContext.currentActivity == this) {
            if (WBEventOption.WB_GET_LABELS == msg.getEventOption()) {
                if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    showSupplyLabels();
                } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    showDemandLabels();
                }
            } else if (WBEventOption.WB_REMOVE_LABEL == msg.getEventOption()) {
                // Only a successful removal, code 200, redraws the strip.
                if (msg.getCode() == 200) {
                    if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                        showSupplyLabels();
                    } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                        showDemandLabels();
                    }
                }
            } else if (WBEventOption.WB_GET_LABEL_USER_LIST_RANDOM == msg.getEventOption()) {
                switch (msg.getCode()) {
                    case 200:
                        // A 200 reply without a List payload is handled like an empty result.
                        if (null == msg.getData() || !(msg.getData() instanceof List)) {
                            updatePromptText(labelType, true); // 未找到有关标签
                            if (null != nearbyUsers) {
                                nearbyUsers.clear(); // 清空列表
                            }
                            addPersonToMap(null); // 清空地图图标
                            return;
                        }

                        // Takes the event's list object itself, so later clear() calls on
                        // nearbyUsers empty that same object.
                        nearbyUsers = (List) msg.getData();
                        addPersonToMap(nearbyUsers); // 添加图标到地图
                        Logger.debug(logTag, "wb_get_label_user_list_random size = " + nearbyUsers.size());
                        if (null != nearbyUsers && nearbyUsers.size() > 0) {

                            updatePromptText(labelType, false);
                            // Shows at most one toast per refresh request.
                            if (showRefreshToast) { // 刷新之后显示Toast
                                showRefreshToast = false;
                                ToastUtils.show(this, "已刷新人员列表");
                            }
                        } else {
                            updatePromptText(labelType, true); // 未找到有关标签
                            if (null != nearbyUsers) {
                                nearbyUsers.clear(); // 清空列表
                            }
                            addPersonToMap(null); // 清空地图图标
                        }
                        break;

                    // Any non-200 code clears the users and the map markers.
                    default:
                        updatePromptText(labelType, true); // 未找到有关标签
                        if (null != nearbyUsers) {
                            nearbyUsers.clear(); // 清空列表
                        }
                        addPersonToMap(null); // 清空地图图标
                        break;
                }
            } else if (WBEventOption.WB_GET_RECOMMEND_LABEL_LIST == msg.getEventOption()) {
                switch (msg.getCode()) {
                    case 200:
                        // Recommendation replies are stored per side together with the fetch time;
                        // codes other than 200 match no case and are ignored.
                        if (null == msg.getData() || !(msg.getData() instanceof ContentValues)) {
                            return;
                        }

                        ContentValues cv = (ContentValues) msg.getData();
                        if (cv != null) {
                            // label_type holds a LabelType ordinal matched against TUTOR_SUPPLY
                            // and TUTOR_DEMAND; any other value stores nothing.
                            int l_type = cv.getAsInteger("label_type");
                            String recommendLabels = cv.getAsString("recommend_label");
                            if (LabelsDef.LabelType.TUTOR_SUPPLY.ordinal() == l_type) {
                                PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "all_tutor_supply_recommend_labels", recommendLabels);
                                PrefsHelper.putLong(this, PrefsHelper.PREF_FILE, "get_tutor_recommend_labels_time", DateUtils.getCurrentTime());
                            } else if (LabelsDef.LabelType.TUTOR_DEMAND.ordinal() == l_type) {
                                PrefsHelper.putString(this, PrefsHelper.PREF_FILE, "all_tutor_demand_recommend_labels", recommendLabels);
                                PrefsHelper.putLong(this, PrefsHelper.PREF_FILE, "get_tutor_recommend_labels_time", DateUtils.getCurrentTime());
                            }
                        }
                        break;
                }
            }
        }
    }


    @Override
    protected void onPause() {
        // MapView has to follow the activity lifecycle: it pauses before super.onPause here and
        // resumes after super.onResume below.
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
        super.onStop();
    }
}
