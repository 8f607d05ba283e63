/*
 * Screen for creating a new map service for an organization, or editing an existing one: its name,
 * intro, labels, visibility, open state, avatar and list of service points. onCreate registers on
 * the EventBus, readIntent picks create or edit mode from whether a service id was passed and
 * loads cached records, and initView then finds the views and fills them for that mode. In edit
 * mode, each value returned from a child screen is sent at once through saveChange to
 * OrgDataManager. Server replies come back as WBEventBus events in onEventMainThread, which
 * refreshes or re-reads the local records. In create mode the values stay in fields until the
 * header confirm button sends them in one createService call; the user's authority in the org
 * relation record decides which rows can be edited and whether points can be added.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.api.MapIconHelper;
import com.youth.weibang.api.ServicePointConverter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 地图服务创建编辑界面
 */

public class MapServiceEditActivity extends BaseActivity {

    /**
     * Returned by getKey, and compared with AppContext.currentUserName so that only matching
     * point-detail replies are handled.
     */
    private static final String TAG = MapServiceEditActivity.class.getSimpleName();

    private String orgId = "";
    /**
     * Path of the picked image. In create mode an empty value means the service is created without
     * an avatar; otherwise the image is compressed and sent with the create call.
     */
    private String avatarPath = "";
    /**
     * Label text as returned by the label screen, separated by the full-width comma that
     * splitLabels splits on.
     */
    private String labels = "";
    /**
     * Empty for a new service; set from the intent in edit mode, or from the data of a successful
     * create reply.
     */
    private String serviceId = "";
    private OrgListDef orgDef = null;
    /**
     * Ordinal of OrgServiceDef.ServiceDisplayType picked on the visibility screen; create mode
     * starts it at ALL_USER.
     */
    private int visibleType = 0;
    /**
     * Values for mode, set in readIntent: edit when the intent carries a non-empty service id,
     * create otherwise.
     */
    public static int MODE_CREATE  = 0;
    public static int MODE_EDIT    = 1;

    private int mode = MODE_CREATE;

    private TextView stateText;
    private TextView visibleText;
    private TextView labelText;
    private TextView descText;
    private TextView nameText;
    private SimpleDraweeView avatarView;

    /**
     * Switch state 0 to 3: 0 opens the service here and in all lower orgs, 1 only here, 2 only in
     * lower orgs, 3 closes it. applySwitchStatus turns it into two switch calls, and initEditMode
     * derives it back from the record.
     */
    private int serviceState = 0;

    private View posLayout;
    private ListView pointListView;
    private PointListAdapter pointAdapter;

    private View nameArrow;
    private View descArrow;
    private View addressArrow;
    private View visibleArrow;
    private View stateArrow;

    private View originOrgLayout;
    private TextView originOrgText;

    /**
     * Point whose locate button was tapped last; the detail reply reads its show fields to build
     * the map icon, so it is set before the request goes out.
     */
    private OrgServicePointDef currentPoint;

    /**
     * Points of the service from the local DB, kept with ended points after open ones so the
     * adapter's section headers line up.
     */
    private List<OrgServicePointDef> servicePoints;
    private OrgServiceDef serviceDef;

    /**
     * Whether the user may manage service points. It decides if a row tap opens the point editor
     * or the read-only detail, and whether the add button is shown.
     */
    private boolean canManage = false;

    /**
     * Caller class name from the intent; when it equals OrgShareMediaMapActionCreatorActivity.TAG
     * the screen is shown without edit controls.
     */
    private String fromClazz = "";

    /**
     * Request codes passed to the input screen and used as keys in saveChange; REQ_NAME and
     * REQ_DESC are also matched against the "type" extra of an input result in dealWithInput.
     */
    private static int REQ_NAME     = 0;
    private static int REQ_DESC     = 1;
    private static int REQ_AVATAR   = 2;
    private static int REQ_LABEL    = 3;
    private static int REQ_VISIBLE  = 4;
    private static int REQ_STATE    = 5;

    /**
     * Must run after readIntent, because it branches on mode and the mode setup reads serviceDef,
     * servicePoints, orgDef and canManage loaded there.
     */
    private void initView() {
        if (mode == MODE_EDIT) {
            setHeaderText("编辑地图服务");
        } else {
            setHeaderText("创建地图服务");
        }
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView)findViewById(R.id.map_service_pos_avatar);

        nameText = (TextView)findViewById(R.id.map_service_edit_name_tv);
        descText = (TextView)findViewById(R.id.map_service_edit_desc_tv);
        labelText = (TextView)findViewById(R.id.map_service_edit_label_tv);
        visibleText = (TextView)findViewById(R.id.map_service_edit_visible_tv);
        stateText = (TextView)findViewById(R.id.map_service_edit_state_tv);

        posLayout = findViewById(R.id.create_map_service_pos_layout);
        pointListView = (ListView)findViewById(R.id.create_map_service_pos_listview);

        nameArrow = findViewById(R.id.map_service_edit_name_enter_iv);
        descArrow = findViewById(R.id.map_service_edit_desc_enter_iv);
        addressArrow = findViewById(R.id.map_service_edit_address_enter_iv);
        visibleArrow = findViewById(R.id.map_service_edit_visible_enter_iv);
        stateArrow = findViewById(R.id.map_service_edit_state_enter_iv);

        originOrgLayout = findViewById(R.id.map_service_edit_origin_org_layout);
        originOrgText = (TextView) findViewById(R.id.map_service_edit_origin_org_tv);

        // All view fields are looked up before this branch, since both init methods and
        // hideEditViews use them.
        if (mode == MODE_EDIT) {
            initEditMode();
        } else {
            initCreateMode();
        }

        // When opened from the share flow, the edit controls are hidden and no row listeners are
        // bound, so the page can only be viewed.
        if (TextUtils.equals(OrgShareMediaMapActionCreatorActivity.TAG, fromClazz)) {
            hideEditViews();
        } else {
            bindClickListeners();
        }

    }

    /**
     * Handles the detail reply for the point last tapped in the list. It builds the marker icon
     * from currentPoint's show type, name and url, and opens the locate screen at the position
     * converted from the API model, titled for navigation.
     */
    private void onGetOrgServicePointDetailApi(ServicePointDef data) {
        if(data == null) return;

        ResDataICONIOSGetMapIcon iconIOS = MapIconHelper.createMapIcon(currentPoint.getShowType(), currentPoint.getShowName(), currentPoint.getShowUrl());
        MapServicePointLocateActivity.startLocate(this, ServicePointConverter.convert(data).getPos(), "导航", iconIOS);
    }

    /**
     * Reads the org record from the local DB; a missing record is replaced by an empty OrgListDef,
     * so later reads of its address and avatar url have an object to call.
     */
    private void loadOrgDef() {
        Timber.i("loadOrgDefValue >>> ");
        orgDef = OrgListDef.getDbOrgListDef(orgId);

        if (orgDef == null) {
            orgDef = new OrgListDef();
        }
    }

    /**
     * Re-reads the points after a point editor returns or the all-points fetch succeeds. The
     * adapter exists only in edit mode, so in create mode only the field changes.
     */
    private void loadServicePoints() {
        servicePoints = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);

        if (servicePoints == null) {
            servicePoints = new ArrayList<>();
        }
        if (pointAdapter != null) {
            // Sorting happens before setPoints because getView's section headers assume open
            // points come first.
            moveEndedPointsLast(servicePoints);
            pointAdapter.setPoints(servicePoints);
            pointAdapter.notifyDataSetChanged();
        }
    }

    /**
     * List adapter that shows each point with a thumbnail and a locate button. The first open row
     * and the first ended row also get a header with that group's count. It relies on the
     * open-first order that moveEndedPointsLast leaves.
     */
    private class PointListAdapter extends BaseAdapter {

        private List<OrgServicePointDef> points;
        private Context context;


        public PointListAdapter(Context context, List<OrgServicePointDef> points) {
            this.context = context;
            this.points = points;
        }

        /**
         * Counts points that are not ended, for the open-group header; it walks the whole list
         * each time a header row is bound.
         */
        private int countOpenPoints() {
            int count = 0;
            if(points != null && points.size() > 0) {
                for (OrgServicePointDef point : points) {
                    if (!point.isEnd()) {
                        count ++;
                    }
                }
            }
            return count;
        }

        /**
         * Counts ended points for the closed-group header, walking the whole list like
         * countOpenPoints.
         */
        private int countEndedPoints() {
            int count = 0;
            if(points != null && points.size() > 0) {
                for (OrgServicePointDef point : points) {
                    if (point.isEnd()) {
                        count ++;
                    }
                }
            }
            return count;
        }

        /**
         * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards, as
         * loadServicePoints does.
         */
        public void setPoints(List<OrgServicePointDef> points) {
            this.points = points;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows, so getItem and getView are never called for
            // it.
            if (points != null && points.size() > 0) {
                return points.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (points != null && points.size() > 0) {
                return points.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            if (points != null && points.size() > 0) {
                return i;
            }
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PointViewHolder holder;
            final OrgServicePointDef point;
            // View-holder pattern: child views are found once when a row is inflated and cached in
            // the tag for recycled rows.
            if (view == null) {
                holder = new PointViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, null);
                holder.nameText = (TextView) view.findViewById(R.id.map_service_list_item_name);
                holder.countText = (TextView) view.findViewById(R.id.map_service_list_item_count);
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.map_service_list_item_imageview);
                holder.markText = (TextView) view.findViewById(R.id.map_service_list_item_marktv);
                holder.markCountText = (TextView) view.findViewById(R.id.map_service_list_item_mark_count_tv);
                holder.markLayout = view.findViewById(R.id.map_service_list_item_mark_layout);
                holder.locateButton = (PrintButton)view.findViewById(R.id.map_service_list_item_locate_icon);
                view.setTag(holder);
            } else {
                holder = (PointViewHolder) view.getTag();
            }

            // i is below getCount, so the list is non-empty here and the item is not null.
            point = (OrgServicePointDef) getItem(i);

            holder.nameText.setText(point.getPointName());
            // The count text is cleared and hidden on every bind, so a recycled row never keeps
            // old content.
            holder.countText.setText("");
            holder.countText.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

            AvatarLoader.loadImage(context, holder.imageView, point.getPointThumbUrl(), false);


            // Example: for [open A, open B, ended C, ended D], row 0 shows the opened header
            // "(2)", row 2 shows the closed header "(2)" because row 1 is open, and rows 1 and 3
            // hide it. If every point is ended, row 0 gets the closed header.
            if (!point.isEnd() && i == 0) {
                holder.markLayout.setVisibility(View.VISIBLE);
                holder.markText.setText("已开启服务点");
                holder.markCountText.setText(String.format(Locale.US, "(%s)", countOpenPoints()));
            } else if(point.isEnd()) {
                if (i == 0) {
                    holder.markLayout.setVisibility(View.VISIBLE);
                    holder.markText.setText("已关闭服务点");
                    holder.markCountText.setText(String.format(Locale.US, "(%s)", countEndedPoints()));
                } else {
                    if (point.isEnd() && !points.get(i - 1).isEnd()) {
                        holder.markLayout.setVisibility(View.VISIBLE);
                        holder.markText.setText("已关闭服务点");
                        holder.markCountText.setText(String.format(Locale.US, "(%s)", countEndedPoints()));
                    } else {
                        // Every path resets the header fields, because the row view may be
                        // recycled from a header row.
                        holder.markLayout.setVisibility(View.GONE);
                        holder.markText.setText("");
                        holder.markCountText.setText("");
                    }
                }
            } else {
                holder.markLayout.setVisibility(View.GONE);
                holder.markText.setText("");
                holder.markCountText.setText("");
            }

            holder.locateButton.setVisibility(View.VISIBLE);
            // A locate tap stores the point and then asks for its detail; the reply arrives as
            // SWG_GET_ORG_SERVICE_POINT_DETAIL_API and ends in onGetOrgServicePointDetailApi.
            holder.locateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPoint = point;
                    ActivityApi.getOrgServicePointDetail(getMyUid(), point.getPointId());
                }
            });

            // Point managers open the point editor for this point; other users open the read-only
            // point detail.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canManage) {
                        MapServicePointEditActivity.launchFromList(MapServiceEditActivity.this, orgId, serviceId, point.getPointId());
                    } else {
                        UIHelper.startMapServicePosDetail(MapServiceEditActivity.this, point, null);
                    }
                }
            });
            return view;
        }

        class PointViewHolder {
            TextView nameText;
            TextView markText;
            TextView markCountText;
            TextView countText;
            SimpleDraweeView imageView;
            View  markLayout;
            PrintButton locateButton;
        }
    }

    /**
     * Re-reads the service record into serviceDef, using an empty OrgServiceDef when none is
     * stored. The views already shown are not refilled.
     */
    private void loadServiceDef() {
        serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
        if (serviceDef == null) {
            serviceDef = new OrgServiceDef();
        }

    }

    /**
     * Removes the arrows, the origin text, the point section and the header right button, leaving
     * the values as plain text.
     */
    private void hideEditViews() {
        findViewById(R.id.create_map_service_service_tv).setVisibility(View.GONE);
        nameArrow.setVisibility(View.GONE);
        descArrow.setVisibility(View.GONE);
        addressArrow.setVisibility(View.GONE);
        visibleArrow.setVisibility(View.GONE);
        stateArrow.setVisibility(View.GONE);
        originOrgText.setVisibility(View.GONE);
        posLayout.setVisibility(View.GONE);

        dismissRightBtn();
    }

    /**
     * Each row opens a child screen for one field. In edit mode, name, intro, labels, visibility
     * and avatar need canEditService, while the state row only needs canManageService. In create
     * mode nothing is checked.
     */
    private void bindClickListeners() {

        findViewById(R.id.map_service_edit_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                UIHelper.startInputActivity(MapServiceEditActivity.this,
                        "服务名称", nameText.getText().toString(),
                        "请输入服务名称（50字以内）", 50, REQ_NAME);
            }
        });

        findViewById(R.id.map_service_edit_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                UIHelper.startInputActivity(MapServiceEditActivity.this,
                        "服务简介", descText.getText().toString(),
                        "请输入服务简介（300字以内）", 300, REQ_DESC);
            }
        });

        findViewById(R.id.map_service_edit_label_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                Intent intent = new Intent(MapServiceEditActivity.this, AddLabelActivity.class);
                intent.putExtra("weibang.intent.action.labels", labelText.getText().toString());
                // The label screen gets the current label text and returns the new text under the
                // same extra key, handled under request 10006.
                startActivityForResult(intent, 10006);

            }
        });

        findViewById(R.id.map_service_edit_vidible_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                Intent intent = new Intent(MapServiceEditActivity.this, MapServiceVisibleEditActivity.class);
                // The visibility screen starts from the service's stored display type; its choice
                // comes back under request 209.
                intent.putExtra("current_select", serviceDef.getDtp());
                startActivityForResult(intent, 209);
            }
        });

        findViewById(R.id.map_service_edit_state_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canManageService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                Intent intent = new Intent(MapServiceEditActivity.this, MapServiceStateEditActivity.class);
                // The state screen starts from the current serviceState; its choice comes back
                // under request 208.
                intent.putExtra("current_select", serviceState);
                startActivityForResult(intent, 208);
            }
        });

        // The avatar image and its surrounding row both open the single-image crop picker; the
        // result is handled under request 27.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                UIHelper.pickImageSingleCrop(MapServiceEditActivity.this);
            }
        });
        findViewById(R.id.map_service_pos_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == MODE_EDIT && !canEditService()) {
                    ToastUtils.show(MapServiceEditActivity.this, "您没有编辑权限");
                    return;
                }
                UIHelper.pickImageSingleCrop(MapServiceEditActivity.this);
            }
        });

    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Dispatches child-screen results by request code. resultCode is not read; the cases that need
     * extras return early when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 27 is handled before the switch: the first picked image becomes avatarPath and
        // is previewed, then saveChange uploads it when editing.
        if (requestCode == 27) {
            loadImageUri(MatisseResultParser.parseResult(data));
            saveChange(REQ_AVATAR);
            return;
        }

        switch (requestCode) {
            // 输入服务名称, 服务简介
            case 258:
                if (data == null)
                    return;

                // The "type" extra tells dealWithInput whether the text is the name or the intro.
                String str = data.getStringExtra("input_content");
                int type = data.getIntExtra("type", 0);

                dealWithInput(str, type);
                break;
            // 选择地址
            case 119:
                // After location selection the org record is re-read, so the address check before
                // adding a point sees the new address.
                loadOrgDef();
                break;
            // 更新服务点
            case 1014:
                // After a point editor returns, the list is reloaded from the DB and re-sorted.
                loadServicePoints();
                break;

            // 更新标签
            case 10006:
                if (data == null) {
                    return;
                }
                // The label view is hidden when the returned text is empty, then the labels are
                // saved.
                labels = data.getStringExtra("weibang.intent.action.labels");
                labelText.setText(labels);

                if (TextUtils.isEmpty(labels)) {
                    labelText.setVisibility(View.GONE);
                } else {
                    labelText.setVisibility(View.VISIBLE);
                }
                saveChange(REQ_LABEL);
                break;
            // 可见范围改变
            case 209:
                if (data == null) {
                    return;
                }
                // Maps the chosen ordinal to its text; an ordinal matching no case leaves the old
                // text, but is still saved.
                visibleType = data.getIntExtra("current_select", 0);
                if (visibleType == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal()) {
                    visibleText.setText("所有用户可见");
                } else if (visibleType == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal()) {
                    visibleText.setText("仅青年之声用户可见");
                } else if (visibleType == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal()) {
                    visibleText.setText("仅微邦组织用户可见");
                }
                saveChange(REQ_VISIBLE);
                break;

            // 服务状态改变
            case 208:
                if (data == null) {
                    return;
                }
                // A value outside 0 to 3 leaves the old text, and applySwitchStatus then sends no
                // switch call.
                serviceState = data.getIntExtra("current_select", 0);
                if (serviceState == 0) {
                    stateText.setText("在本组织和所有下级组织开启服务");
                } else if(serviceState == 1) {
                    stateText.setText("只在本组织开启服务");
                } else if (serviceState == 2) {
                    stateText.setText("只在下级组织开启服务");
                } else if (serviceState == 3) {
                    stateText.setText("关闭服务");
                }

                saveChange(REQ_STATE);
                break;
        }
    }

    /**
     * Registering on the bus first lets the reply to the detail fetch fired inside readIntent
     * reach this screen; readIntent must run before initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_map_service_layout);
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        initView();
    }

    /**
     * Unregisters before the activity goes, so the bus stops delivering events to it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives API replies on the main thread. A failed reply carries its error message in data,
     * shown as a toast when non-empty. Most successful replies refetch the service, so the local
     * record catches up with the server.
     */
    public void onEventMainThread(WBEventBus eventBus) {
        if(WBEventBus.WBEventOption.WB_CREATE_ORG_SERVICE_API == eventBus.getEventOption()) {
            if(eventBus.getCode() != 200) {
                String errMsg = "";
                if(eventBus.getData() != null) {
                    errMsg = (String)eventBus.getData();
                }
                if(!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(this, errMsg);
                } else {
                    ToastUtils.show(this, "创建服务失败");
                }
            } else {
                // On success the reply data is the new service id. The record is re-read and the
                // chosen switch state is sent for the new service before the screen closes.
                ToastUtils.show(this, "创建服务成功");
                if(eventBus.getData() != null) {
                    serviceId = (String)eventBus.getData();
                }
                loadServiceDef();
                applySwitchStatus();
                finishActivity();
            }
        } else if(WBEventBus.WBEventOption.WB_UPLOAD_SERVICE_AVATAR_API == eventBus.getEventOption()) {
            if(eventBus.getCode() != 200) {
                String errMsg = "";
                if(eventBus.getData() != null) {
                    errMsg = (String)eventBus.getData();
                }
                if(!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(this, errMsg);
                }
            } else {
                // Successful avatar upload, edit and switch replies all refetch the service, so
                // the DB record matches the server.
                OrgDataManager.refreshService(getMyUid(), orgId, serviceId);
            }
        } else if (WBEventBus.WBEventOption.WB_EDIT_SERVICE_API == eventBus.getEventOption()) {
            if(eventBus.getCode() != 200) {
                String errMsg = "";
                if(eventBus.getData() != null) {
                    errMsg = (String)eventBus.getData();
                }
                if(!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(this, errMsg);
                }
            } else {
                OrgDataManager.refreshService(getMyUid(), orgId, serviceId);
            }
        } else if (WBEventBus.WBEventOption.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_SET_SERVICE_SWITCH_TO_SELF_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                String errMsg = "";
                if(eventBus.getData() != null) {
                    errMsg = (String)eventBus.getData();
                }
                if(!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(this, errMsg);
                }
            } else {
                OrgDataManager.refreshService(getMyUid(), orgId, serviceId);
            }

        }  else if(WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_DETAIL_API == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                // A successful detail fetch only refreshes the serviceDef field, not the views.
                loadServiceDef();
            }
        } else if(WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINTS_API_ALL == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                loadServicePoints();
            }
        } else if(WBEventBus.WBEventOption.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == eventBus.getEventOption()) {
            // Point-detail replies are skipped unless AppContext.currentUserName equals this
            // screen's TAG.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }

            if (eventBus.getCode() == 200) {
                onGetOrgServicePointDetailApi((ServicePointDef) eventBus.getData());
            }
        }
    }

    /**
     * Requests fresh service data each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshServiceStatus();
    }

    /**
     * Splits only on the full-width comma; null or empty input gives an empty list. For example,
     * "a，b" gives [a, b], while "a,b" stays one label.
     */
    private List<String> splitLabels(String strs) {
        List<String> ls = new ArrayList<>();
        if (!TextUtils.isEmpty(strs)) {
            String[] split = strs.split("，");
            for (String s : split) {
                ls.add(s);
            }
        }
        return ls;
    }
    /**
     * Sets mode from whether a service id is present. Edit mode loads the cached service and fires
     * a detail fetch; create mode sets defaults for visibility and state. Points are read from the
     * DB in both modes.
     */
    private void readIntent(Intent data) {
        if (data != null) {
            orgId = data.getStringExtra("org_id");
            serviceId = data.getStringExtra("service_id");
            fromClazz = data.getStringExtra("from_clazz");
            if (!TextUtils.isEmpty(serviceId)) {
                mode = MODE_EDIT;
                serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
                if (serviceDef == null) {
                    serviceDef = new OrgServiceDef();
                }
                OrgDataManager.fetchServiceDetail(getMyUid(), serviceId);
            } else {
                mode = MODE_CREATE;
                visibleType = OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal();
                serviceDef = new OrgServiceDef();
                serviceState = 0;
            }
            servicePoints = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);
            // moveEndedPointsLast returns at once on null, and a null list is replaced just after.
            moveEndedPointsLast(servicePoints);
            if (servicePoints == null) {
                servicePoints = new ArrayList<>();
            }
        } else {
            mode = MODE_CREATE;
            serviceDef = new OrgServiceDef();
        }

        // Permissions and the org record are loaded last, since initView reads canManage and
        // orgDef.
        canManage = canManageServicePoints();
        loadOrgDef();

    }

    /**
     * Sends one changed field to the server, only in edit mode; in create mode values wait for
     * confirmCreate. Each editService call sends the whole serviceDef plus a label list rebuilt
     * from the stored tags, for example stored ["a","b"] becomes "a，b" and then [a, b].
     */
    private void saveChange(int REQ_CODE) {
        if (mode != MODE_EDIT) {
            return;
        }

        if (REQ_AVATAR == REQ_CODE) {
            uploadServiceAvatar(avatarPath);
        } else if (REQ_NAME == REQ_CODE) {
            serviceDef.setServiceName(nameText.getText().toString());
            OrgDataManager.editService(getMyUid(), serviceDef, splitLabels(formatTags(serviceDef.getTagsName())));
        } else if (REQ_DESC == REQ_CODE) {
            // A blank intro is not sent; the user is prompted instead.
            if (TextUtils.isEmpty(descText.getText().toString().trim())) {
                ToastUtils.show(this, "请输入服务简介");
                return;
            }
            serviceDef.setServiceIntroduction(descText.getText().toString());
            OrgDataManager.editService(getMyUid(), serviceDef, splitLabels(formatTags(serviceDef.getTagsName())));
        } else if (REQ_LABEL == REQ_CODE) {
            // Uses the newly returned labels rather than serviceDef's stored tags, which are not
            // changed here.
            OrgDataManager.editService(getMyUid(), serviceDef, splitLabels(formatTags(labels)));
        } else if (REQ_VISIBLE == REQ_CODE) {
            serviceDef.setDtp(visibleType);
            OrgDataManager.editService(getMyUid(), serviceDef, splitLabels(formatTags(serviceDef.getTagsName())));
        } else if (REQ_STATE == REQ_CODE) {

            // The state is sent through the two switch calls, not through editService.
            applySwitchStatus();
        }
    }

    /**
     * Offers to open location selection for this org; the result comes back under request 119 and
     * reloads orgDef. The cancel listener does nothing.
     */
    private void showNeedOrgSetupDialog() {
        DialogUtils.showConfirmDialogWithCancel(this, "温馨提示", "该功能需先设置组织位置，是否去设置？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startSelectLocation(MapServiceEditActivity.this, MapServiceEditActivity.class.getCanonicalName(), orgId, "", false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Name and intro must both be non-empty. After confirmation, a service without an avatar is
     * created directly; otherwise the image is compressed first and the create call carries its
     * bytes. The reply arrives as WB_CREATE_ORG_SERVICE_API.
     */
    private void confirmCreate() {
        final String name = nameText.getText().toString();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入服务名称");
            return ;
        }
        final String desc = descText.getText().toString();
        if(TextUtils.isEmpty(desc)) {
            ToastUtils.show(this, "请输入服务简介");
            return ;
        }

        DialogUtils.showConfirmDialog(this, "温馨提示", "确认创建服务【" + name + "】", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(avatarPath)) {
                    OrgDataManager.createService(getMyUid(), orgId, splitLabels(labels), name, desc, "",
                            null, null, visibleType);
                } else {
                    uploadAvatarThenSubmit(avatarPath);
                }
            }
        });

    }

    /**
     * In create mode serviceId is empty when this is sent.
     */
    private void refreshServiceStatus() {
        OrgDataManager.fetchService(getMyUid(), orgId, serviceId);
    }
    /**
     * Maps serviceState to the self and all-lower switches: 0 gives (true, true), 1 gives (true,
     * false), 2 gives (false, true), 3 gives (false, false). Each call has its own reply event,
     * and each success refetches the service.
     */
    private void applySwitchStatus() {
        Timber.i("doServiceSwitchStatusApi >>> mServiceState = %s", serviceState);
        if (serviceState == 0) {
            OrgDataManager.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, true);
            OrgDataManager.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, true);
        } else if (serviceState == 1) {
            OrgDataManager.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, true);
            OrgDataManager.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, false);
        } else if (serviceState == 2 ) {
            OrgDataManager.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, false);
            OrgDataManager.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, true);
        } else if (serviceState == 3) {
            OrgDataManager.setServiceSwitchToSelf(getMyUid(), orgId, serviceId, false);
            OrgDataManager.setServiceSwitchToLowerAll(getMyUid(), orgId, serviceId, false);
        }
    }

    /**
     * Hides the edit-only sections, shows the same defaults readIntent set for create mode, and
     * puts the confirm button in the header. The preview shows the org avatar until an image is
     * picked.
     */
    private void initCreateMode() {
        originOrgLayout.setVisibility(View.GONE);
        posLayout.setVisibility(View.GONE);
        findViewById(R.id.create_map_service_service_tv).setVisibility(View.GONE);
        stateText.setText("在本组织和所有下级组织开启服务");
        visibleText.setText("所有用户可见");
        labelText.setVisibility(View.GONE);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCreate();
            }
        });
        serviceState = 0;
        AvatarLoader.loadImage(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), false);
    }

    /**
     * Fills the views from serviceDef, sets up the point list, and hides the arrows of rows the
     * user may not change.
     */
    private void initEditMode() {

        // 没有编辑权限或服务不是本组织创建的
        if (!canEditService()) {
            nameArrow.setVisibility(View.GONE);
            descArrow.setVisibility(View.GONE);
            addressArrow.setVisibility(View.GONE);
            visibleArrow.setVisibility(View.GONE);
        }

        // 如果没有权限
        if (!canManageService()) {
            stateArrow.setVisibility(View.GONE);
        }


        // The origin org row is shown only when editing, with the name of the org that created the
        // service.
        originOrgLayout.setVisibility(View.VISIBLE);
        originOrgText.setText(serviceDef.getCreateOrgName());

        posLayout.setVisibility(View.VISIBLE);
        // The adapter starts with the same list object as servicePoints; loadServicePoints later
        // swaps it in through setPoints.
        pointAdapter = new PointListAdapter(this, servicePoints);
        pointListView.setAdapter(pointAdapter);
        findViewById(R.id.create_map_service_service_tv).setVisibility(View.VISIBLE);

        AvatarLoader.loadImage(this, avatarView, serviceDef.getServiceThumbUrl(), false);

        nameText.setText(serviceDef.getServiceName());
        descText.setText(serviceDef.getServiceIntroduction());
        // formatTags turns the stored tag string into the display text shown in the label row.
        String tagsName = formatTags(serviceDef.getTagsName());
        labelText.setText(tagsName);
        if(TextUtils.isEmpty(tagsName)) {
            labelText.setVisibility(View.GONE);
        }

        if (serviceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal()) {
            visibleText.setText("所有用户可见");
        } else if (serviceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal()) {
            visibleText.setText("仅微邦组织用户可见");
        } else if (serviceDef.getDtp() == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal()) {
            visibleText.setText("仅青年之声用户可见");
        }


        // Reverse of applySwitchStatus: the isOpen and isLAllOpen flags pick state 0 to 3 and its
        // text.
        if (serviceDef.isOpen() && serviceDef.isLAllOpen()) {
            stateText.setText("在本组织和所有下级组织开启服务");
            serviceState = 0;
        } else if (!serviceDef.isOpen() && serviceDef.isLAllOpen()) {
            stateText.setText("只在下级组织开启服务");
            serviceState = 2;
        } else if (serviceDef.isOpen() && !serviceDef.isLAllOpen()) {
            stateText.setText("只在本组织开启服务");
            serviceState = 1;
        } else if (!serviceDef.isOpen() && !serviceDef.isLAllOpen()) {
            stateText.setText("关闭服务");
            serviceState = 3;
        }
        // Only point managers get the header add button. Adding needs the org address; if it is
        // missing the setup dialog appears, and an empty point id opens the editor for a new
        // point.
        if (canManage) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(orgDef.getAddress())) {
                        showNeedOrgSetupDialog();
                        return ;
                    }
                    MapServicePointEditActivity.launchFromList(MapServiceEditActivity.this, orgId, serviceId, "");
                }
            });
        }
    }

    /**
     * Needs MANAGE_ORG_SERVICE in the user's relation to this org, and the service must have been
     * created by this org; a service from another org stays read-only even for its managers.
     */
    private boolean canEditService() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        // 需要地图服务编辑权限
        if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE)) {
            return false;
        }
        // 当前编辑的服务是自己创建的
        if (!TextUtils.equals(orgId, serviceDef.getCreateOrgId())) {
            return false;
        }
        return true;
    }
    /**
     * Checks only the authority, so the state row works on services created elsewhere.
     */
    private boolean canManageService() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE)) {
            return false;
        }
        return true;
    }
    /**
     * Managing points uses a separate authority, MANAGE_ORG_SERVICE_POINT, from editing the
     * service.
     */
    private boolean canManageServicePoints() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT);
    }
    /**
     * Compresses the image, then uploads its bytes and file name for the current service; the
     * reply arrives as WB_UPLOAD_SERVICE_AVATAR_API. A failed compression or missing output file
     * sends nothing and shows no message.
     */
    private void uploadServiceAvatar(String path) {
        ImageCompressor.compress(this, path, new FileDownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File s) {
                if(s != null && s.exists()) {
                    byte[] bytes = FileUtils2.readBytes(s);
                    OrgDataManager.uploadServiceAvatar(getMyUid(), serviceId, bytes, s.getName());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * A null or empty serviceId opens create mode, and fromClazz decides whether the edit controls
     * are hidden.
     */
    public static void start(Activity activity, String orgId, String serviceId, String fromClazz) {
        Intent intent = new Intent(activity, MapServiceEditActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("from_clazz", fromClazz);

        activity.startActivity(intent);
    }

    /**
     * Create-mode variant of the avatar upload: once compression ends, name and intro are read
     * again from the views and sent together with the image bytes in one createService call.
     */
    private void uploadAvatarThenSubmit(String path) {
        ImageCompressor.compress(this, path, new FileDownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File s) {
                if(s != null && s.exists()) {

                    String name = nameText.getText().toString();
                    String desc = descText.getText().toString();
                    OrgDataManager.createService(getMyUid(), orgId, splitLabels(labels), name, desc, "",
                            FileUtils2.readBytes(s), s.getName(), visibleType);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    /**
     * Partitions the list in place without reordering within groups: ended points are removed
     * through the iterator and appended in their original order. For example [E1, O1, E2, O2]
     * becomes [O1, O2, E1, E2]. The list must be modifiable.
     */
    private void moveEndedPointsLast(List<OrgServicePointDef> points) {
        if (points == null || points.size() <= 0) {
            return;
        }
        List<OrgServicePointDef> endedPointDefs = new ArrayList<>();
        Iterator<OrgServicePointDef> itera = points.iterator();
        while (itera.hasNext()) {
            OrgServicePointDef point = itera.next();
            if (point.isEnd()) {
                endedPointDefs.add(point);
                itera.remove();
            }
        }

        if (endedPointDefs.size() > 0) {
            points.addAll(endedPointDefs);
        }
    }
    /**
     * Strips square brackets and double quotes and turns ASCII commas into full-width ones, so
     * ["a","b"] becomes a，b, which splitLabels can split again.
     */
    private String formatTags(String ss) {
        return ss.replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", "");
    }
    /**
     * Takes the "path" value of the first picked image; avatarPath is set even when the file is
     * missing, but the preview changes only when it exists.
     */
    private void loadImageUri(List<ContentValues> imgs) {
        Timber.i("loadUri >>> images = %s", imgs);

        if (imgs != null && imgs.size() > 0) {
            avatarPath = imgs.get(0).getAsString("path");

            File file = new File(avatarPath);
            if (!file.exists()) {
                return;
            }
            AvatarLoader.loadImage(this, avatarView, Uri.fromFile(file).toString(), false);
        }
    }

    /**
     * Types other than REQ_NAME and REQ_DESC are ignored and nothing is saved.
     */
    private void dealWithInput(String str, int type) {
        Timber.i("dealWithInput >>> str = %s", str);
        if (type == REQ_NAME) {
            nameText.setText(str);
            saveChange(REQ_NAME);
        } else if(type == REQ_DESC) {
            descText.setText(str);
            saveChange(REQ_DESC);
        }
    }
}
