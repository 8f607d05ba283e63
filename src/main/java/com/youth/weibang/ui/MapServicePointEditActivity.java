/*
 * Creates or edits one map service point of an organization; which of the two depends on whether
 * the launching intent carries a point id. Intent data is read first. The views are then bound and
 * filled either from the stored point (edit) or from the organization's own location (create). In
 * edit mode each accepted change is written back at once: saveEditedField calls submitPoint, which
 * sends the whole point again. In create mode nothing is sent until the title button confirms.
 * Child screens report back through onActivityResult, often through the single pendingCallback
 * slot, and server replies arrive as WBEventBus events in onEventMainThread, which reload or
 * redraw the affected parts.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ActListAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.marriage.internal.model.PickerViewData;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.api.MapIconHelper;
import com.youth.weibang.api.ServicePointConverter;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PickerUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.widget.noticeItemsView.NoticeItemsBuilder2;
import com.youth.weibang.widget.noticeItemsView.NoticeVideoSubjectView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 服务点编辑页
 */
public class MapServicePointEditActivity extends BaseActivity {

    /**
     * Returned by getKey; holds the simple class name of this screen.
     */
    private static final String TAG = MapServicePointEditActivity.class.getSimpleName();

    /**
     * Request codes matched in onActivityResult to route each child screen's result. None of the
     * launches here passes a code explicitly (UIHelper pickers, ShareLocationActivity,
     * SelectMapIconTypeActivity, member picker), so these values must agree with the codes those
     * helpers use.
     */
    private static final int REQUEST_SINGLE_IMAGE_PICK_RESULT = 27;/** 单张图片选择结果 **/
    private static final int REQUEST_SELECT_ICON_RESULT = 39;/** 选择图标结果 **/
    private static final int REQUEST_USER_INPUT_RESULT = 258;/** 用户输入结果 **/
    private static final int REQUEST_EDIT_ADD_USERS = 259;/** 添加成员结果 **/
    private static final int REQUEST_SELECT_LOCATION = 30;/** 选择地址结果 **/


    /**
     * Field-kind codes. TYPE_TEXT and TYPE_LONG_TEXT are passed to the input screen as its input
     * type. TYPE_AVATAR and TYPE_USERS select the branch taken in syncPointData.
     */
    private static int TYPE_TEXT = 0;
    private static int TYPE_LONG_TEXT = 1;
    private static int TYPE_AVATAR = 3;
    private static int TYPE_USERS = 5;

    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView expiredTimeText;
    private TextView livecycleText;
    private TextView applyMapShowText;
    private WBSwitchButton applyMapShowSwitch;
    private TextView applyRightText;
    private TextView descText;
    private TextView addressText;
    private TextView telsText;
    private TextView shareIntroText;
    private TextView usersText;
    private TextView iconTypeText;
    private ImageView iconTypeImage;
    private View onOffLayout;
    private WBSwitchButton onOffSwitch;
    private View shareLayout;
    private WBSwitchButton shareSwitch;
    private View visitCountLayout;
    private WBSwitchButton visitCountSwitch;
    private View outRegisterLayout;
    private WBSwitchButton outRegisterSwitch;
    private View shareIntroLayout;
    private ListView actListView;
    private View nameEnterIcon;
    private View descEnterIcon;
    private View addressEnterIcon;
    private View telsEnterIcon;
    private View usersIcon;

    /**
     * Binds every view and then fills it for the current mode. It runs after loadIntentData,
     * because mode, servicePointDef and orgListDef must already be set.
     */
    private void initView() {
        if (mode == 0) {
            setHeaderText("编辑服务点");
        } else if (mode == 1) {
            setHeaderText("创建服务点");
        }
        showHeaderBackBtn(true);
        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar);
        nameText = (TextView) findViewById(R.id.map_servicepos_edit_name_tv);
        expiredTimeText = (TextView) findViewById(R.id.map_service_expiredTime_tv);
        livecycleText = (TextView) findViewById(R.id.map_service_curSelectLivecycle_tv);
        applyMapShowText = (TextView) findViewById(R.id.map_service_applyMapShow_tv);
        applyMapShowSwitch = (WBSwitchButton) findViewById(R.id.map_service_applyMapShow_cb);
        applyRightText = (TextView) findViewById(R.id.map_service_applyMapShow_right_tv);
        descText = (TextView) findViewById(R.id.map_servicepos_edit_desc_tv);
        addressText = (TextView) findViewById(R.id.map_servicepos_edit_address_tv);
        telsText = (TextView) findViewById(R.id.map_servicepos_edit_tels_tv);
        usersText = (TextView) findViewById(R.id.map_service_edit_users_tv);
        onOffLayout = findViewById(R.id.map_servicepos_edit_onoff_layout);
        // Hidden by default; only initEditView shows it again, since ending a point only applies
        // to one that already exists.
        onOffLayout.setVisibility(View.GONE);
        onOffSwitch = (WBSwitchButton) findViewById(R.id.map_service_edit_onoff_cb);
        shareLayout = findViewById(R.id.map_servicepos_edit_share_layout);
        outRegisterLayout = findViewById(R.id.map_servicepos_out_register_layout);
        shareSwitch = (WBSwitchButton) findViewById(R.id.map_service_edit_share_cb);
        outRegisterSwitch = (WBSwitchButton) findViewById(R.id.map_service_out_register_cb);
        visitCountLayout = findViewById(R.id.whether_show_visit_count_view);
        visitCountSwitch = (WBSwitchButton) findViewById(R.id.whether_show_visit_count_cb);
        shareIntroLayout = findViewById(R.id.map_servicepos_edit_share_intro_layout);
        shareIntroText = (TextView) findViewById(R.id.map_servicepos_edit_share_intro_tv);
        actListView = (ListView) findViewById(R.id.map_service_edit_act_lv);
        // Kept hidden for create mode; initEditView makes the activity list visible once it has an
        // adapter.
        actListView.setVisibility(View.GONE);
        imageAddView = (NoticeItemsRootView) findViewById(R.id.map_service_point_image_add_view);
        nameEnterIcon = findViewById(R.id.map_servicepos_edit_name_enter_iv);
        descEnterIcon = findViewById(R.id.map_servicepos_edit_desc_enter_iv);
        addressEnterIcon = findViewById(R.id.map_servicepos_edit_address_enter_iv);
        telsEnterIcon = findViewById(R.id.map_servicepos_edit_tels_enter_iv);
        usersIcon = findViewById(R.id.map_service_edit_users_ic);
        iconTypeText = (TextView) findViewById(R.id.map_servicepos_edit_icon_type_tv);
        iconTypeImage = (ImageView) findViewById(R.id.map_servicepos_edit_icon_type_iv);
        scrollView = (ScrollView) findViewById(R.id.map_service_point_scrollView);
        // Runs before the mode branch, so the image list already has its builder and add listener
        // when initEditView loads the stored links into it.
        initImageAddView();

        if (mode == 0) {
            initEditView();
        } else if (mode == 1) {
            initCreateView();
        }

        // When opened from the share-media creator the screen is read-only. No row listeners are
        // bound, so taps do nothing, and hideFieldsForShare removes the arrows, toggles and title
        // button.
        if (TextUtils.equals(OrgShareMediaMapActionCreatorActivity.TAG, fromClazz)) {
            hideFieldsForShare();
        } else {
            bindClickListeners();
        }
        // Scrolls the page 10 pixels down 200 ms after setup, on the ScrollView's own message
        // queue.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 10);
            }
        }, 200);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Set in loadIntentData from whether service_point_id is empty. Almost every save path checks
     * it, so that create mode writes nothing until submitPoint runs from the title button.
     */
    private int mode;/** 0: 编辑  1：创建 **/
    /**
     * Local path of the last picked avatar. In edit mode it is uploaded at once; in create mode it
     * is turned into base64 and sent with the new point.
     */
    private String imagePath = "";
    /**
     * Expiry as epoch milliseconds; 0 means permanent, and formatExpiredText then hides the date
     * text.
     */
    private long expiredTime = 0;
    private String orgId = "";
    private String serviceId = "";
    private String servicePointId = "";
    private String fromClazz = "";
    /**
     * Both come from the map-status reply in onApplyStatusResult. applyStatus decides what the
     * apply button does when tapped.
     */
    private String applyId;
    private String applyStatus;

    /**
     * Working copy of the point. After loadPointFromDb it is never null. The edit paths write into
     * it, and submitPoint fills in the remaining fields from the views before sending it.
     */
    private OrgServicePointDef servicePointDef = null;
    private OrgServiceDef serviceDef = null;
    private OrgListDef orgListDef = null;
    /**
     * users holds the uids of the staff chosen now. originalUsers is a snapshot taken when the
     * member picker opens, so syncPointData can send only the difference.
     */
    private ArrayList<String> users;
    private List<String> originalUsers;
    /**
     * Top images with their optional link URLs. submitPoint turns each item into a link def, so
     * this list is the source of the images saved with the point.
     */
    private List<PointLinkItem> linkItems = null;

    NoticeItemsRootView imageAddView;
    private ScrollView scrollView;
    /**
     * Still null when the adapter is created; the adapter gets its data later from
     * onShareMediasLoaded.
     */
    private List<ShareMediaInfo> shareMedias = null;
    private ActListAdapter actListAdapter;

    /**
     * Prefills the city, coordinates and address from the organization, so submitPoint's address
     * check passes unless the user changes it. The title button then submits the new point.
     */
    private void initCreateView() {
        loadServiceThumb();
        applyMapShowSwitch.setVisibility(View.VISIBLE);
        applyRightText.setVisibility(View.GONE);
        servicePointDef.setCityId(orgListDef.getCityId());
        servicePointDef.setCityName(orgListDef.getCityName());
        servicePointDef.setLatitude(orgListDef.getLatitude());
        servicePointDef.setLongitude(orgListDef.getLongitude());
        servicePointDef.setAddress(orgListDef.getAddress());
        servicePointDef.setAddressTitle(orgListDef.getAddressTitle());
        showAddress(orgListDef.getAddressTitle(), orgListDef.getAddress());
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPoint();
            }
        });
    }

    /**
     * Sets up the top-image list. Each added item view gets callbacks that refer to that item by
     * its uuid, and the upload, link and delete paths all match on that uuid.
     */
    private void initImageAddView() {
        imageAddView.hideTitleView();
        imageAddView.setBtnText("添加展示图");
        imageAddView.setBtnLayoutBg(Color.parseColor("#fafafa"));
        imageAddView.setBuilder(new NoticeItemsBuilder2(this, 5));
        imageAddView.setOnAddListener(new NoticeItemsRootView.OnAddListener() {
            @Override
            public void onViewAdded(View v) {
                final NoticeVideoSubjectView view = (NoticeVideoSubjectView) v;
                view.setUrlRequiredViewVisibility(View.GONE);
                view.setDelPicBtnVisibility(View.GONE);
                view.setCallback(new NoticeVideoSubjectView.VideoSubjectCallback() {
                    @Override
                    public void onDeleteClick(NoticeVideoSubjectView v1) {
                        // Removes the view first, then the matching linkItems entry, which is
                        // found by uuid or by uploaded image URL. In edit mode this also resubmits
                        // the point.
                        imageAddView.removeItemView(v1);
                        removeLinkItem(v1.getUUID(), v1.getTopUrl());
                    }

                    @Override
                    public void onPicRemoved() {

                    }

                    @Override
                    public void onReuploadClick(String resPath) {
                        // Uploads the same local file again under the item's existing uuid, so the
                        // result replaces the same entry through onUploadResResult.
                        uploadResource(resPath, view.getUUID(), "top_url_point");
                    }

                    @Override
                    public void onUrlClick(String linkUrl) {
                        // A link can only be set on an item that already has an image, either a
                        // local path or an uploaded top URL.
                        if (TextUtils.isEmpty(view.getImagePath()) && TextUtils.isEmpty(view.getTopUrl())) {
                            ToastUtils.showToast(MapServicePointEditActivity.this, "请先添加图片");
                            return;
                        }
                        // The callback is kept until the input screen returns through
                        // REQUEST_USER_INPUT_RESULT. It stores the link on the view and in
                        // linkItems, which saves in edit mode.
                        pendingCallback = new ValueCallback2() {
                            @Override
                            public void accept(ContentValues value) {
                                String linkUrl = value.getAsString("string");
                                view.setUrl(linkUrl);
                                pendingCallback = null;
                                updateLinkUrl(view.getUUID(), view.getTopUrl(), linkUrl);
                            }
                        };
                        UIHelper.startInputActivity(MapServicePointEditActivity.this, "链接地址", linkUrl, "请输入链接地址",
                                10000, 0);
                    }

                    @Override
                    public void onAddPicClick() {
                        // After the picker returns, the image is shown straight away and uploaded.
                        // The item only joins linkItems when the upload reply reaches
                        // onUploadResResult.
                        pendingCallback = new ValueCallback2() {
                            @Override
                            public void accept(ContentValues value) {
                                String path = value.getAsString("path");
                                view.setImage(path);
                                uploadResource(path, view.getUUID(), "top_url_point");
                                pendingCallback = null;
                            }
                        };
                        UIHelper.startImagePicker(MapServicePointEditActivity.this, false);
                    }
                });
            }
        });
    }

    /**
     * Fills the form from servicePointDef and wires the toggles, the activity list and the
     * activities button for an existing point.
     */
    private void initEditView() {
        // The activities button appears only for users with the MANAGE_ORG_SERVICE_POINT_ACTIVITY
        // authority in this organization.
        if (canManageActivities()) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isCreateActivity = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid()).isFuncDisable(UserFuncSwitchDef.FuncSwitchType.USE_WEB_CREATE_ACTIVITY);
                    Timber.i("isEditServerPointActivityAuth >>> createActivity = %s", isCreateActivity);
                    // When isFuncDisable returns true for the web-create switch, the configured
                    // web URL opens with orgid, sid and spid, and the native branch is skipped.
                    // Otherwise the native activity screen opens with the current staff names.
                    if (isCreateActivity) {
                        WBCommonDef createActUrl = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.WEB_CREATE_ACTIVITY_URL, getMyUid());
                        Timber.i("initModifyView >>> cteate act url = %s", createActUrl.getStringFieldValue());
                        UrlDetail def = UrlDetailBuilder.build(createActUrl.getStringFieldValue(), "WBBridageUrl", "", "编辑活动·报名", null, null);
                        if (servicePointDef != null) {
                            ContentValues value = new ContentValues();
                            value.put("orgid", servicePointDef.getOrgId());
                            value.put("sid", servicePointDef.getServiceId());
                            value.put("spid", servicePointDef.getPointId());
                            UIHelper.openUrlDetail(MapServicePointEditActivity.this, def, value);
                        }
                        return;
                    }
                    MapServicePointActActivity.startForResult(MapServicePointEditActivity.this, servicePointDef.getPointId(), "", usersText.getText().toString());
                }
            });
        }
        // linkItems is rebuilt from the stored link defs. These items carry no uuid of their own,
        // so removeLinkItem and updateLinkUrl find them through their image URL.
        if (linkItems == null) {
            linkItems = new ArrayList<>();
        }

        List<NoticeExternalLinkDef> linkDefs = NoticeExternalLinkDef.getDbPointLinkDefs(servicePointId);
        if (linkDefs != null && linkDefs.size() > 0) {
            for (NoticeExternalLinkDef linkDef : linkDefs) {
                PointLinkItem item = new PointLinkItem();
                item.linkUrl = linkDef.getTargetUrl();
                item.imageUrl = linkDef.getPicUrl();
                linkItems.add(item);
            }
        }
        // Adding new images is disabled when the screen was opened from the share-media creator.
        boolean disableAdd = TextUtils.equals(OrgShareMediaMapActionCreatorActivity.TAG, fromClazz);
        imageAddView.addExternalLinks(linkDefs, disableAdd);

        AvatarLoader.loadAvatar(this, avatarView, servicePointDef.getPointThumbUrl(), false);
        // In edit mode the apply row shows a button instead of a switch. It starts with the "not
        // applied" labels until onApplyStatusResult reports the real state.
        applyMapShowSwitch.setVisibility(View.GONE);
        applyRightText.setVisibility(View.VISIBLE);
        applyRightText.setText("  申请  ");
        applyMapShowText.setText("当前状态：未申请");
        nameText.setText(servicePointDef.getPointName());
        descText.setText(servicePointDef.getPointIntroduction());
        showAddress(servicePointDef.getAddressTitle(), servicePointDef.getAddress());
        // Stored phones are normalized by formatPhones before display; see formatPhones for the
        // format.
        telsText.setText(formatPhones(servicePointDef.getPointPhones()));
        shareIntroText.setText(servicePointDef.getShareIntro());
        expiredTime = servicePointDef.getExpiredTime();
        expiredTimeText.setText(formatExpiredText(expiredTime));
        livecycleText.setText(servicePointDef.getCurSelectLivecycle());
        onOffLayout.setVisibility(View.VISIBLE);
        iconTypeText.setText(servicePointDef.getShowName());
        int iconResId = getResourceId(servicePointDef.getShowType());
        Timber.i("mServicePointDef.getShowType() >>> cteate act url = %s", servicePointDef.getShowType());
        Timber.i("mServicePointDef.getShowUrl() >>> cteate act url = %s", servicePointDef.getShowUrl());
        // With neither an icon type nor an icon URL, the point falls back to the default type and
        // image. Otherwise a local resource is used when getResourceId finds one, and the URL is
        // loaded when it returns 0.
        if (TextUtils.isEmpty(servicePointDef.getShowType()) && TextUtils.isEmpty(servicePointDef.getShowUrl())) {
            servicePointDef.setShowType("it_default");
            iconTypeText.setText("默认");
            iconTypeImage.setImageResource(R.drawable.service_pos_icon);
        } else {
            if (iconResId == 0) {
                ImageLoader2.loadImage(this, iconTypeImage, servicePointDef.getShowUrl(), R.drawable.service_pos_icon);
            } else {
                ImageLoader2.loadImage(this, iconTypeImage, iconResId, R.drawable.service_pos_icon);
            }
        }

        // An open switch means the point has not ended, so the switch shows the inverse of isEnd.
        // submitPoint inverts it back.
        onOffSwitch.setState(!servicePointDef.isEnd());
        onOffSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without edit authority the switch is flipped back to undo the tap, and nothing
                // is saved.
                if (!canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    onOffSwitch.setState(!onOffSwitch.isOpen());
                    return;
                }
                saveEditedField("PointOnOffBtn");
            }
        });
        Timber.i("initModifyView >>> shareonoff = %s", servicePointDef.isShareOnOff());
        shareSwitch.setState(servicePointDef.isShareOnOff());
        shareSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    shareSwitch.setState(!shareSwitch.isOpen());
                    return;
                }
                // saveEditedField only logs the type string. submitPoint reads every switch, so
                // sharing the label with the on/off switch changes nothing about what is sent.
                saveEditedField("PointOnOffBtn");
            }
        });

        visitCountSwitch.setState(servicePointDef.isShowVisitCount());
        visitCountSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    visitCountSwitch.setState(!visitCountSwitch.isOpen());
                    return;
                }
                saveEditedField("VisitCountBtn");
            }
        });

        Timber.i(" mServicePointDef.isOpenFastReg()-->%s", servicePointDef.isOpenFastReg());
        outRegisterSwitch.setState(servicePointDef.isOpenFastReg());
        outRegisterSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    outRegisterSwitch.setState(!outRegisterSwitch.isOpen());
                    return;
                }
                saveEditedField("OutRegisterBtn");
            }
        });

        actListView.setVisibility(View.VISIBLE);
        // The adapter starts without data and is filled by onShareMediasLoaded.
        actListAdapter = new ActListAdapter(this, shareMedias);
        actListView.setAdapter(actListAdapter);
        actListAdapter.setItemListener(new ActListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(ShareMediaInfo def) {
                // Opens the item's detail page with the point's ids. It adds the activity id, and
                // also lng and lat when the GPS list has at least two entries: index 0 is taken as
                // lng and index 1 as lat.
                if (def != null) {
                    ContentValues value = new ContentValues();
                    value.put("orgid", servicePointDef.getOrgId());
                    value.put("sid", servicePointDef.getServiceId());
                    value.put("spid", servicePointDef.getPointId());
                    if (def.getServiceActivity() != null) {
                        value.put("actid", def.getServiceActivity().getId());
                        if (def.getServiceActivity().getPos().getGps() != null && def.getServiceActivity().getPos().getGps().size() > 1) {
                            value.put("lng", def.getServiceActivity().getPos().getGps().get(0));
                            value.put("lat", def.getServiceActivity().getPos().getGps().get(1));
                        }
                    }
                    UIHelper.openUrlDetail(MapServicePointEditActivity.this, def.getUrlDetail(), value);
                }
            }

            @Override
            public void onItemLongClick(ShareMediaInfo def) {
                if (def != null) {
                    showMediaMenu(def);
                }
            }

            @Override
            public void onLocateClick(ShareMediaInfo def) {
                MapServicePointLocateActivity.startWithServiceDef(MapServicePointEditActivity.this,
                        ServicePointConverter.convert(def), "");
            }
        });
        // The status reply is handled in onApplyStatusResult, which sets the apply labels.
        requestPointStatus();
    }

    /**
     * Returns false for an empty orgId. Otherwise it checks the user's relation to the
     * organization, passing orgId as both ids.
     */
    private boolean canManageActivities() {
        if (TextUtils.isEmpty(orgId)) {
            return false;
        }
        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT_ACTIVITY);
    }

    /**
     * Same relation lookup as canManageActivities, but for the MANAGE_ORG_SERVICE_POINT authority.
     * It gates every field edit in edit mode.
     */
    private boolean canEditPoint() {
        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT);
    }

    /**
     * In create mode the avatar starts as the parent service's thumbnail, or an empty URL when the
     * service was not found.
     */
    private void loadServiceThumb() {
        String thumb = (serviceDef != null) ? serviceDef.getServiceThumbUrl() : "";
        AvatarLoader.loadAvatar(this, avatarView, thumb, false);
    }

    /**
     * After this call servicePointDef is never null: a missing record becomes a new def carrying
     * just the requested id.
     */
    private void loadPointFromDb() {
        servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
        if (servicePointDef == null) {
            servicePointDef = new OrgServicePointDef();
            servicePointDef.setPointId(servicePointId);
        }
    }

    /**
     * Only logs. The activities reply causes no view change here.
     */
    private void notifyDataChanged() {
        Timber.i("notifyPointDataSetChanged >>> ");
    }

    /**
     * One-shot receiver for the values a child screen returns. It is stored in pendingCallback
     * before the launch and called from onActivityResult.
     */
    interface ValueCallback2 {
        void accept(ContentValues value);
    }

    /** Receives the result of the next input or image picker screen. */
    ValueCallback2 pendingCallback;
    /**
     * Every row checks edit authority only in edit mode; in create mode the user can fill in every
     * field.
     */
    private void bindClickListeners() {
        findViewById(R.id.map_service_point_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
        findViewById(R.id.map_servicepos_edit_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                // The callback clears pendingCallback only after a non-empty name. An empty name
                // shows a toast, and the callback stays pending.
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues value) {
                        String name = value.getAsString("string");
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.showToast(MapServicePointEditActivity.this, "请输入服务点名称");
                            return;
                        }
                        nameText.setText(name);
                        servicePointDef.setPointName(name);
                        saveEditedField("name");
                        pendingCallback = null;
                    }
                };
                // Caps the name at 50 characters; TYPE_TEXT selects a single-line input.
                UIHelper.startInputActivity(MapServicePointEditActivity.this, "服务点名称", nameText.getText().toString(), "请输入服务点名称（50字以内）", 50, TYPE_TEXT);
            }
        });
        findViewById(R.id.map_servicepos_edit_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues value) {
                        String desc = value.getAsString("string");
                        if (TextUtils.isEmpty(desc)) {
                            ToastUtils.showToast(MapServicePointEditActivity.this, "请输入服务点简介");
                            return;
                        }
                        descText.setText(desc);
                        servicePointDef.setPointIntroduction(desc);
                        saveEditedField("Introduction");
                        pendingCallback = null;
                    }
                };
                UIHelper.startInputActivity(MapServicePointEditActivity.this, "服务点简介", descText.getText().toString(), "请输入服务点简介（300字以内）", 300, TYPE_LONG_TEXT);
            }
        });
        findViewById(R.id.map_servicepos_edit_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                // Passes the current icon to the location screen. The chosen place comes back
                // through the REQUEST_SELECT_LOCATION branch.
                ResDataICONIOSGetMapIcon iIconDef = MapIconHelper.createMapIcon(servicePointDef.getShowType(), servicePointDef.getShowName(), servicePointDef.getShowUrl());
                ShareLocationActivity.start8(MapServicePointEditActivity.this, MapServicePointEditActivity.class.getCanonicalName(), orgId, servicePointId, false, "", null, iIconDef);
            }
        });

        findViewById(R.id.map_servicepos_edit_icon_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                // The chosen icon comes back through the REQUEST_SELECT_ICON_RESULT branch.
                SelectMapIconTypeActivity.start(MapServicePointEditActivity.this, null, servicePointDef.getShowType());
            }
        });
        findViewById(R.id.map_servicepos_edit_tels_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                // Unlike the name, an empty phone text is accepted. Only telsText changes here;
                // submitPoint copies it into the point before sending.
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues value) {
                        String tels = value.getAsString("string");
                        telsText.setText(tels);
                        saveEditedField("phone");
                        pendingCallback = null;
                    }
                };
                UIHelper.startInputActivityWithNull(MapServicePointEditActivity.this, "服务点电话", telsText.getText().toString(),
                        "请输入电话号码", 20, 0, true);
            }
        });

        findViewById(R.id.map_servicepos_edit_users_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                // Snapshots the current staff before the picker opens, so syncPointData can later
                // compute who was added or removed.
                if (originalUsers != null) {
                    originalUsers.clear();
                } else {
                    originalUsers = new ArrayList<String>();
                }
                originalUsers.addAll(users);
                UIHelper.startMultSelectOrgMember(MapServicePointEditActivity.this, "选择工作人员", orgId, users);
            }
        });

        findViewById(R.id.map_servicepos_expiredTime_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker indices 0–4 map to day offsets in computeExpiredTime. Index 5, permanent,
                // maps to 0.
                final List<PickerViewData> items = new ArrayList<>();
                items.add(new PickerViewData(0, "7天"));
                items.add(new PickerViewData(1, "14天"));
                items.add(new PickerViewData(2, "30天"));
                items.add(new PickerViewData(3, "60天"));
                items.add(new PickerViewData(4, "180天"));
                items.add(new PickerViewData(5, "永久有效"));
                PickerViewData selected = new PickerViewData(5, livecycleText.getText().toString());
                PickerUtils.showPicker(MapServicePointEditActivity.this, items, selected, false, new PickerUtils.PickerCallback() {
                    @Override
                    public void onPicked(int option1, int option2, int option3) {
                        livecycleText.setText(items.get(option1).getPickerViewText());
                        expiredTime = computeExpiredTime(option1);
                        expiredTimeText.setText(formatExpiredText(expiredTime));
                        // In create mode the new expiry is only held in expiredTime until
                        // submitPoint.
                        if (mode != 1) {
                            saveEditedField("expiredTime");
                        }
                    }
                });
            }
        });

        findViewById(R.id.map_service_applyMapShow_right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap depends on applyStatus. "applying" asks to cancel the application by
                // applyId, "agreed" asks to hide the point from the map, and any other value,
                // including null, applies at once.
                if (TextUtils.equals(applyStatus, "applying")) {
                    DialogUtils.showConfirm(MapServicePointEditActivity.this, "温馨提示", "确定取消申请？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(applyId)) {
                                MapSearchStore.cancelApply(applyId);
                            }
                        }
                    });
                } else if (TextUtils.equals(applyStatus, "agreed")) {
                    DialogUtils.showConfirm(MapServicePointEditActivity.this, "温馨提示", "确定关闭显示？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(servicePointId)) {
                                MapSearchStore.hideFromMap(getMyUid(), orgId, servicePointId, "ServicePoint");
                            }
                        }
                    });
                } else {
                    MapSearchStore.applyToMap(orgId, servicePointDef.getPointId());
                }
            }
        });
        // Caps the share intro at 32 characters; the text is stored on the point and saved.
        shareIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0 && !canEditPoint()) {
                    ToastUtils.showToast(MapServicePointEditActivity.this, "您没有编辑权限");
                    return;
                }
                pendingCallback = new ValueCallback2() {
                    @Override
                    public void accept(ContentValues value) {
                        String text = value.getAsString("string");
                        shareIntroText.setText(text);
                        servicePointDef.setShareIntro(text);
                        saveEditedField("shareintro");
                        pendingCallback = null;
                    }
                };
                UIHelper.startInputActivityWithNull(MapServicePointEditActivity.this, "分享到微邦外简介", shareIntroText.getText().toString(),
                        "请输入简要说明（32字以内）", 32, TYPE_TEXT, true);
            }
        });
    }

    /**
     * Compresses the image and uploads it as base64 under the point id. A missing compressed file
     * or an error ends the upload silently. A successful upload event makes onEventMainThread
     * reload the point detail.
     */
    private void uploadAvatar(String path) {
        ImageCompressor.compressFile(this, path, new FileDownloadCallback() {
            @Override
            public void onSuccess(final File file) {
                if (null == file || !file.exists()) {
                    return;
                }
                OrgDataManager.uploadPointAvatar(getMyUid(), servicePointId, FileUtils2.encodeBase64(file), file.getName());
            }

            @Override
            public void onStart() {}

            @Override
            public void onError(Throwable t) {}
        });
    }

    /**
     * Validates the form, copies every view value and switch into servicePointDef, then either
     * asks to confirm creation (create mode) or sends a modification straight away (edit mode).
     */
    private void submitPoint() {
        List<OrgServicePointDef> points = new ArrayList<>();
        String pointName = nameText.getText().toString();
        String description = descText.getText().toString();
        String address = addressText.getText().toString();
        String tels = telsText.getText().toString();
        // Name, introduction and address are checked in that order. The first empty one stops the
        // submit with its own toast.
        if (TextUtils.isEmpty(pointName)) {
            ToastUtils.showToast(this, "请输入服务点名称");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast(this, "请输入服务点简介");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(this, "请添加服务点地址");
            return;
        }
        servicePointDef.setPointId(servicePointId);
        servicePointDef.setPointName(pointName);
        servicePointDef.setPointIntroduction(description);
        servicePointDef.setPointPhones(tels);
        servicePointDef.setShareIntro(shareIntroText.getText().toString());
        servicePointDef.setExpiredTime(expiredTime);
        servicePointDef.setCurSelectLivecycle(livecycleText.getText().toString());
        // Each link item becomes a point link def holding its image URL and link URL. An empty or
        // null linkItems yields an empty list, which clears the stored links.
        List<NoticeExternalLinkDef> linkItems2 = new ArrayList<>();
        if (linkItems != null && linkItems.size() > 0) {
            for (PointLinkItem item : linkItems) {
                linkItems2.add(NoticeExternalLinkDef.newPointDef(servicePointId, item.imageUrl, item.linkUrl));
            }
        }
        servicePointDef.setLinkDefs(linkItems2);
        // The create time is set to now on every submit, including edits.
        servicePointDef.setCreateTime(DateUtils.getCurrentTime());

        points.add(servicePointDef);
        servicePointDef.setIsEnd(!onOffSwitch.isOpen());
        servicePointDef.setShareOnOff(shareSwitch.isOpen());
        servicePointDef.setShowVisitCount(visitCountSwitch.isOpen());
        servicePointDef.setOpenFastReg(outRegisterSwitch.isOpen());
        // In create mode the avatar travels with the new point as base64 built from imagePath,
        // instead of a separate upload.
        if (mode == 1) {
            ContentValues value = ImageCompressor.buildImageValues(imagePath);
            String base64 = value.getAsString("data64");
            String fileName = value.getAsString("fileName");
            servicePointDef.setAvatarName(fileName);
            servicePointDef.setAvatarBase64(base64);
            DialogUtils.showConfirm(MapServicePointEditActivity.this, "温馨提示", "确认创建服务点【" + pointName + "】？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server's reply arrives as WB_ADD_SERVICE_POINTS_API; on success
                    // onPointAdded adds the staff and finishes.
                    OrgDataManager.addServicePoints(getMyUid(), orgId, serviceId, points);
                }
            });

        } else {
            // Phones are normalized and split into a list. For example, ["123","456"] becomes
            // 123，456 and then the list 123 and 456.
            OrgDataManager.modifyServicePoint(getMyUid(), servicePointDef, splitPhones(formatPhones(servicePointDef.getPointPhones())));
        }
    }

    private void requestPointStatus() {
        OrgDataManager.queryPointStatus(getMyUid(), servicePointDef.getOrgId(), servicePointDef.getPointId());
    }

    /**
     * Only fetches activities for an existing point; in create mode there is no point id to query.
     */
    private void refreshActivities() {
        Timber.i("doGetServicePointActivitiesApi >>> ");
        if (mode != 0) {
            return;
        }
        ActivityApi.getServicePointActivities(getMyUid(), servicePointDef.getOrgId(), servicePointDef.getPointId(), "");
    }

    /**
     * Splits on the full-width comma that formatPhones produces. Empty or null input gives an
     * empty list, and "123，456" gives two entries.
     */
    private List<String> splitPhones(String tels) {
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(tels)) {
            String[] tmps = tels.split("，");
            for (String tmp : tmps) {
                phones.add(tmp);
            }
        }
        return phones;
    }

    /**
     * The cropped image returns through REQUEST_SINGLE_IMAGE_PICK_RESULT and onPickedValues, which
     * passes its path to setAvatarPath.
     */
    private void pickAvatar() {
        if (mode == 0 && !canEditPoint()) {
            ToastUtils.showToast(this, "您没有编辑权限");
            return;
        }
        pendingCallback = new ValueCallback2() {
            @Override
            public void accept(ContentValues value) {
                String path = value.getAsString("path");
                setAvatarPath(path);
                pendingCallback = null;
            }
        };
        UIHelper.pickImageSingleCrop(this);
    }

    /**
     * imagePath is recorded before the file check. The preview and the edit-mode upload happen
     * only if the file exists.
     */
    private void setAvatarPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        AvatarLoader.loadAvatar(this, avatarView, Uri.fromFile(file).toString(), false);
        syncPointData(TYPE_AVATAR);
    }

    /**
     * Only edit mode syncs here. For staff, it sends the difference between the snapshot and the
     * current list. For example, originalUsers [a, b] and users [b, c] give adds [c] and removes
     * [a]; an empty side sends no request.
     */
    private void syncPointData(int type) {
        if (mode != 0) {
            return;
        }
        if (TYPE_AVATAR == type) {
            uploadAvatar(imagePath);
        } else if (TYPE_USERS == type) {
            List<String> adds = new ArrayList<>();
            List<String> removes = new ArrayList<>();
            for (String userId : users) {
                if (!originalUsers.contains(userId)) {
                    adds.add(userId);
                }
            }
            for (String userId : originalUsers) {
                if (!users.contains(userId)) {
                    removes.add(userId);
                }
            }
            if (adds.size() > 0) {
                OrgDataManager.addPointUsers(getMyUid(), servicePointId, orgId, adds);
            }
            if (removes.size() > 0) {
                OrgDataManager.removePointUsers(getMyUid(), servicePointId, orgId, removes);
            }
        }
    }

    /**
     * Adds the picked number of days to now with Calendar, so month ends roll over. For example,
     * index 2 on the 10th gives 30 days later. Any index other than 0–4 leaves 0, meaning
     * permanent.
     */
    private long computeExpiredTime(int selected) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Timber.i(" date.getTime()----》%s ", date.getTime());
        long expiredTime = 0;
        if (selected == 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            Date expired7 = calendar.getTime();
            expiredTime = expired7.getTime();
        } else if (selected == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, 14);
            Date expired14 = calendar.getTime();
            expiredTime = expired14.getTime();
        } else if (selected == 2) {
            calendar.add(Calendar.DAY_OF_MONTH, 30);
            Date expired30 = calendar.getTime();
            expiredTime = expired30.getTime();
        } else if (selected == 3) {
            calendar.add(Calendar.DAY_OF_MONTH, 60);
            Date expired60 = calendar.getTime();
            expiredTime = expired60.getTime();
        } else if (selected == 4) {
            calendar.add(Calendar.DAY_OF_MONTH, 180);
            Date expired180 = calendar.getTime();
            expiredTime = expired180.getTime();
        }
        Timber.i(" expiredTime ---->%s", expiredTime);
        return expiredTime;
    }

    /**
     * Besides building the label, this sets the visibility of expiredTimeText: hidden for 0, shown
     * with a yyyy-MM-dd date otherwise.
     */
    private String formatExpiredText(long expiredTime) {
        String expiredText = "过期时间：永久有效";
        expiredTimeText.setVisibility(View.GONE);
        if (expiredTime != 0) {
            expiredText = "过期时间：" + DateUtils.formatDate(expiredTime, "yyyy-MM-dd");
            expiredTimeText.setVisibility(View.VISIBLE);
        }
        return expiredText;
    }

    /**
     * Removes the first item matching the uuid or the uploaded URL. The break right after remove
     * keeps the for-each iterator from advancing over the changed list. The save runs whenever the
     * list was non-empty, even if nothing matched.
     */
    private void removeLinkItem(String uuid, String topurl) {
        if (linkItems != null && linkItems.size() > 0) {
            for (PointLinkItem item : this.linkItems) {
                if (TextUtils.equals(item.uuid, uuid) || TextUtils.equals(item.imageUrl, topurl)) {
                    linkItems.remove(item);
                    break;
                }
            }
            saveEditedField("removeImage");
        }
    }

    /**
     * Strips brackets and quotes and turns ASCII commas into full-width ones. For example,
     * ["123","456"] becomes 123，456. The input must not be null.
     */
    private String formatPhones(String phones) {
        phones = phones.replace("[", "");
        phones = phones.replace("]", "");
        phones = phones.replace(",", "，");
        phones = phones.replaceAll("\"", "");
        return phones;
    }

    /**
     * Per-field save: in edit mode any type resubmits the whole point through submitPoint; in
     * create mode it does nothing.
     */
    private void saveEditedField(String type) {
        Timber.i("doEditServiceApi >>> enter = %s", type);
        if (mode != 0) {
            return;
        }
        submitPoint();
    }

    /**
     * Tells the image list whether the upload for that uuid succeeded (true) or failed (false),
     * with empty URLs.
     */
    private void addTopImage(String uuid, boolean show) {
        imageAddView.onVideoUploadResult(uuid, "", "", show);
    }

    /**
     * One top image: its uploaded URL, the uuid of its view (empty for items loaded from storage),
     * an optional link URL and the upload type.
     */
    class PointLinkItem {
        String imageUrl = "", uuid = "", linkUrl = "", type = "";
    }

    /**
     * Sets the link on the first item matching the uuid or the image URL. The save still runs when
     * no item matches.
     */
    final void updateLinkUrl(String uuid, String topurl, String url) {
        if (linkItems != null && linkItems.size() > 0) {
            PointLinkItem tmp = null;
            for (PointLinkItem item : this.linkItems) {
                if (TextUtils.equals(item.uuid, uuid) || TextUtils.equals(item.imageUrl, topurl)) {
                    tmp = item;
                    break;
                }
            }
            if (tmp != null) {
                tmp.linkUrl = url;
            }
        }
        saveEditedField("imagelinkurl");
    }

    /**
     * An empty path is ignored; otherwise the image is compressed and uploaded under the given
     * uuid and type.
     */
    final void uploadResource(String path, String uuid, String type) {
        Timber.i("doUploadResApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        uploadTopPic(path, uuid, type);
    }

    /**
     * The uuid goes to the server as the upload tag. The reply's "tag" gives it back, so
     * onUploadResResult can pair the result with its view.
     */
    private void uploadTopPic(String path, final String uuid, final String type) {
        ImageCompressor.compressFile(this, path, new FileDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (null == file || !file.exists()) {
                    return;
                }
                OrgDataManager.uploadPointImage(getMyUid(), uuid, 1,
                        "spTopPic", file.getName(), FileUtils2.encodeBase64(file), path, type, null);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * An empty name list hides the staff row text instead of showing a blank.
     */
    private void showUsers(String names) {
        if (!TextUtils.isEmpty(names)) {
            usersText.setText(names);
            usersText.setVisibility(View.VISIBLE);
        } else {
            usersText.setVisibility(View.GONE);
        }
    }

    /**
     * Prefixes the title in full-width brackets when present. For example, title Park and address
     * Main St give 【Park】Main St.
     */
    private void showAddress(String title, String address) {
        String text = address;
        if (!TextUtils.isEmpty(title)) {
            text = "【" + title + "】" + address;
        }
        addressText.setText(text);
    }

    /**
     * Shows the server message, or else the fallback. When both are empty, nothing is shown.
     */
    private void showError(String error, String defError) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        } else if (!TextUtils.isEmpty(defError)) {
            ToastUtils.showToast(this, defError);
        }
    }

    /**
     * After confirmation the media is detached from this point. A success event triggers
     * refreshActivities.
     */
    private void removeMedia(ShareMediaInfo def) {
        DialogUtils.showConfirm(this, "温馨提示", "确认移除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityApi.removeShareMedia(getMyUid(), def.getId(), servicePointDef.getPointId(), 3);
            }
        });
    }

    private void showMediaMenu(final ShareMediaInfo def) {
        List<ListMenuItem> items = new ArrayList<ListMenuItem>();
        items.add(new ListMenuItem("移除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                removeMedia(def);
            }
        }));
        if (items.size() > 0) {
            ListMenuDialog.show(this, "功能", items, (DialogInterface.OnDismissListener) null);
        }
    }

    /**
     * Read-only layout for the share-media creator: removes the edit arrows, every toggle row, the
     * share intro, the activity list and the title button.
     */
    private void hideFieldsForShare() {
        nameEnterIcon.setVisibility(View.GONE);
        descEnterIcon.setVisibility(View.GONE);
        addressEnterIcon.setVisibility(View.GONE);
        telsEnterIcon.setVisibility(View.GONE);
        usersIcon.setVisibility(View.GONE);
        onOffLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        outRegisterLayout.setVisibility(View.GONE);
        visitCountLayout.setVisibility(View.GONE);
        shareIntroLayout.setVisibility(View.GONE);
        actListView.setVisibility(View.GONE);
        dismissRightBtn();
    }

    public static void launchFromList(Activity from, String orgId, String serviceId, String spId) {
        launch(from, orgId, serviceId, spId, "");
    }

    /**
     * Starts the screen for a result; an empty spId opens it in create mode.
     */
    public static void launch(Activity from, String orgId, String serviceId, String spId, String fromClazz) {
        Intent intent = new Intent(from, MapServicePointEditActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("service_point_id", spId);
        intent.putExtra("from_clazz", fromClazz);
        from.startActivityForResult(intent, 1014);
    }

    /**
     * Resets both staff lists, reads the ids, loads the point and decides the mode. In edit mode
     * it also requests the fresh detail and the map status.
     */
    private void loadIntentData(Intent intent) {
        originalUsers = new ArrayList<>();
        users = new ArrayList<>();
        if (null != intent) {
            orgId = intent.getStringExtra("org_id");
            serviceId = intent.getStringExtra("service_id");
            servicePointId = intent.getStringExtra("service_point_id");
            fromClazz = intent.getStringExtra("from_clazz");
            loadPointFromDb();
            if (!TextUtils.isEmpty(servicePointId)) {
                mode = 0;
                OrgDataManager.getServicePointDetail(getMyUid(), servicePointDef.getPointId());
                OrgDataManager.queryPointStatus(getMyUid(), orgId, servicePointDef.getPointId());
            } else {
                mode = 1;
            }
            serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
        }
        Timber.i("initData >>> mOrgId = %s", orgId);
        // The organization is loaded even without an intent. initCreateView reads its location to
        // prefill the address.
        orgListDef = OrgListDef.getDbOrgListDef(orgId);
    }

    /**
     * Routes each server reply by event option. Most branches act only on code 200 and pass the
     * payload cast to the type that event carries.
     */
    public void onEventMainThread(WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.WB_ADD_SERVICE_POINTS_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                ToastUtils.showToast(this, "创建服务点成功");
                if (eventBus.getData() != null) {
                    onPointAdded((String) eventBus.getData());
                }
            } else {
                if (eventBus.getData() != null) {
                    showError((String) eventBus.getData(), "创建服务点失败");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == eventBus.getEventOption()) {
            onCsListLoaded(eventBus.getData());
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API == eventBus.getEventOption()
                || WBEventBus.WBEventOption.WB_EDIT_SERVICE_POINT_API == eventBus.getEventOption()
                || WBEventBus.WBEventOption.WB_ADD_ORG_SERVICE_POINT_CS_API == eventBus.getEventOption()
                || WBEventBus.WBEventOption.WB_REMOVE_ORG_SERVICE_POINT_CS_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                // After a successful avatar upload, edit or staff change, the point detail is
                // requested again. The detail event then reloads servicePointDef from storage.
                OrgDataManager.getServicePointDetail(getMyUid(), servicePointId);
            } else {
                if (eventBus.getData() != null) {
                    showError((String) eventBus.getData(), "");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINT_DETAIL_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                // Replaces the working copy with the stored one; the views are not refilled here.
                loadPointFromDb();
            }
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API_POINT == eventBus.getEventOption()) {
            // A failed upload shows the event tag as a toast and marks the item with that uuid as
            // failed. A success adds it through onUploadResResult.
            if (eventBus.getCode() != 200) {
                ToastUtils.showToast(this, eventBus.getTag(), "");
                if (eventBus.getData() != null) {
                    addTopImage((String) eventBus.getData(), false);
                }
            } else {
                if (eventBus.getData() != null) {
                    onUploadResResult((JSONObject) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_SERVICE_POINT_ACTIVITIES_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                notifyDataChanged();
            }
        } else if (WBEventBus.WBEventOption.WB_GET_SHARE_MEDIAS_BY_POINT == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200 && null != eventBus) {
                onShareMediasLoaded((ResBodyGetOrgShareMediaList) eventBus.getData());
            }
        } else if (WBEventBus.WBEventOption.SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                refreshActivities();
            }
        } else if (WBEventBus.WBEventOption.GET_SERVICE_POINT_APPLY_TO_MAP_SERVICE_STATUS == eventBus.getEventOption()
                || WBEventBus.WBEventOption.APPLY_SERVICE_POINT_TO_MAP_SERVICE == eventBus.getEventOption()
                || WBEventBus.WBEventOption.CANCEL_POINT_TO_MAP_SERVICE == eventBus.getEventOption()
                || WBEventBus.WBEventOption.CLOSE_POINT_TO_MAP_SERVICE == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                onApplyStatusResult((JSONObject) eventBus.getData());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the point's activities each time the screen returns to the foreground, in edit
        // mode only.
        refreshActivities();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class is destroyed, so no further events reach this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before loadIntentData, so replies to the requests it sends reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.edit_service_point_activity);
        loadIntentData(getIntent());
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SINGLE_IMAGE_PICK_RESULT) {
            // The image-picker result is passed to whichever pendingCallback is set: avatar or top
            // image.
            onPickedValues(MatisseResultParser.parseResult(data));
        } else if (requestCode == REQUEST_SELECT_ICON_RESULT) {
            if (null != data) {
                // A returned icon sets the type and name and loads either a local resource or its
                // URL. A null icon resets to the default. Either way the point is saved in edit
                // mode.
                ResDataICONIOSGetMapIcon iconDef = (ResDataICONIOSGetMapIcon) data.getSerializableExtra("weibang.intent.action.ContentValues");
                if (iconDef != null) {
                    String showType = iconDef.getEnName();
                    String showName = iconDef.getCnName();
                    servicePointDef.setShowType(showType);
                    iconTypeText.setText(showName);
                    int iconResId = getResourceId(iconDef.getEnName());
                    if (iconResId == 0) {
                        Glide.with(this).load(iconDef.getIconUrl()).into(iconTypeImage);
                    } else {
                        Glide.with(this).load(iconResId).into(iconTypeImage);
                    }
                } else {
                    servicePointDef.setShowType("it_default");
                    iconTypeText.setText("默认");
                    iconTypeImage.setImageResource(R.drawable.service_pos_icon);
                }
                saveEditedField("icon_type");
            }

        } else if (requestCode == REQUEST_USER_INPUT_RESULT) {
            // The typed text is wrapped under the key "string", the key every input callback
            // reads. No pending callback means the result is dropped.
            if (null != data && null != pendingCallback) {
                String input = data.getStringExtra("input_content");
                ContentValues value = new ContentValues();
                value.put("string", input);
                pendingCallback.accept(value);
            }
        } else if (requestCode == REQUEST_SELECT_LOCATION) {
            if (null != data) {
                String addressTitle = data.getStringExtra("address_title");
                String addressName = data.getStringExtra("location_address");
                String cityId = data.getStringExtra("location_city_id");
                String cityName = data.getStringExtra("location_city_name");
                // Missing coordinates default to 0. The address, city and coordinates are all
                // copied into the point before saving.
                double lat = data.getDoubleExtra("location_lat", 0);
                double lng = data.getDoubleExtra("location_lng", 0);
                servicePointDef.setAddressTitle(addressTitle);
                servicePointDef.setAddress(addressName);
                servicePointDef.setLatitude(lat);
                servicePointDef.setLongitude(lng);
                servicePointDef.setCityId(cityId);
                servicePointDef.setCityName(cityName);
                showAddress(addressTitle, addressName);
                saveEditedField("address");
            }
        } else if (requestCode == REQUEST_EDIT_ADD_USERS) {
            if (null != data) {
                if (null != users) {
                    users.clear();
                } else {
                    users = new ArrayList<>();
                }
                // Rebuilds users from the returned uid-to-name map and joins the names with
                // full-width commas, trimming the last one. For example, A and B become A，B. Then
                // the added and removed staff are synced.
                ContentValues value = data.getParcelableExtra("user_list");
                Iterator<Map.Entry<String, Object>> iter = value.valueSet().iterator();
                StringBuffer names = new StringBuffer();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    String uid = entry.getKey();
                    users.add(uid);
                    names.append((String)entry.getValue()).append("，");
                }
                String value2 = names.toString();
                if (!TextUtils.isEmpty(value2)) {
                    showUsers(value2.substring(0, value2.length() - 1));
                } else {
                    showUsers("");
                }
                syncPointData(TYPE_USERS);
            }
        }
    }

    /** 加载工作人员列表 **/
    public void onCsListLoaded(Object data) {
        // Appends every returned uid to users without clearing it first, and shows the names
        // joined by full-width commas. An empty array changes nothing.
        if (null == data) {
            return;
        }
        JSONArray array = (JSONArray) data;
        if (null != array && array.length() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = JsonUtils.getJsonObject(array, i);
                String uid = JsonUtils.getString(item, "uid");
                users.add(uid);
                String csName = JsonUtils.getString(item, "cs_name");
                int status = JsonUtils.getInt(item, "status");
                sb.append(csName).append("，");
            }
            String value = sb.toString();
            showUsers(value.substring(0, value.length() - 1));
        }
    }

    /**
     * Turns a successful upload reply into a link item: o_url becomes the image URL and tag
     * becomes the uuid. Then it marks the view as done and saves.
     */
    private void onUploadResResult(JSONObject data) {
        if (null == data) {
            return;
        }
        Timber.i("uploadResApiResult >>> object = %s", data);
        if (linkItems == null) {
            linkItems = new ArrayList<>();
        }
        PointLinkItem linkItem = new PointLinkItem();
        linkItem.imageUrl = JsonUtils.getString(data, "o_url");
        String bigurl = JsonUtils.getString(data, "b_url");
        linkItem.uuid = JsonUtils.getString(data, "tag");
        String path = JsonUtils.getString(data, "path");
        linkItem.type = JsonUtils.getString(data, "type");
        // Avatar uploads also reply through this event; they are skipped so the avatar never joins
        // the top images.
        if (!TextUtils.equals(linkItem.type, "avatar_point")) {
            linkItems.add(linkItem);
            addTopImage(linkItem.uuid, true);
            saveEditedField("topurl");
        }
    }

    private void onShareMediasLoaded(ResBodyGetOrgShareMediaList bodyGetOrgShareMediaList) {
        Timber.i("onGetShareMediasByPoint >>> ");
        if (null == bodyGetOrgShareMediaList) {
            return;
        }
        if (null != actListAdapter) {
            // Hands the reply's share-media list to the adapter; before the adapter exists, the
            // reply is dropped.
            actListAdapter.setData(bodyGetOrgShareMediaList.getData().getShareMediaList());
        }
    }

    /**
     * Only the first picked value goes to the callback, which matches the single-selection pickers
     * used here.
     */
    private void onPickedValues(List<ContentValues> values) {
        if (null != pendingCallback && null != values && values.size() > 0) {
            ContentValues value = values.get(0);
            pendingCallback.accept(value);
        }
    }

    /**
     * Only create mode acts: it adds the chosen staff to the new point, applies it to the map if
     * the switch was on, then returns RESULT_OK and finishes.
     */
    private void onPointAdded(String pid) {
        Timber.i("addServicePointsApiResult >>> pointID = %s", pid);
        if (mode == 0) {
            return;
        } else if (mode == 1) {
            OrgDataManager.addPointUsers(getMyUid(), pid, orgId, users);
            if (applyMapShowSwitch.isOpen()) {
                MapSearchStore.applyToMap(orgId, pid);
            }
            setResult(Activity.RESULT_OK, new Intent());
            finishActivity();
        }
    }

    /**
     * Maps applyStatus to the status label and button text: applying, agreed and refused each have
     * their own pair, and any other value shows the "not applied" pair. Both values are kept for
     * the button's tap handler.
     */
    private void onApplyStatusResult(JSONObject data) {
        Timber.i("dogetServicePointApplyToMapServiceStatusApi >>> %s", data);
        if (mode == 0 && null != data) {
            applyStatus = JsonUtils.getString(data, "applyStatus");
            applyId = JsonUtils.getString(data, "applyId");
            if (TextUtils.equals(applyStatus, "applying")) {
                applyMapShowText.setText("当前状态：申请中");
                applyRightText.setText("取消申请");
            } else if (TextUtils.equals(applyStatus, "agreed")) {
                applyMapShowText.setText("当前状态：已通过");
                applyRightText.setText("关闭显示");
            } else if (TextUtils.equals(applyStatus, "refused")) {
                applyMapShowText.setText("当前状态：已拒绝");
                applyRightText.setText("再次申请");
            } else {
                applyMapShowText.setText("当前状态：未申请");
                applyRightText.setText("  申请  ");
            }
        }
    }

}
