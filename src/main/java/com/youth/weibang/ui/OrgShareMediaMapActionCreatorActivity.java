/*
 * Lets a user pick one of an organization's services, then one of that service's points, and then
 * moves on to creating a map activity for the chosen point. onCreate registers for EventBus events
 * and reads the org id. onResume asks OrgDataManager for the service list and, once a service is
 * chosen, its points. The answers come back through onEventMainThread, which turns them into
 * ContentValues rows for the two pick dialogs. The chosen ids live in mServiceId and
 * mSevicePointId; the next button needs an org address and a point id, and a result with request
 * code 21 opens the activity's detail page.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 创建地图活动：先选择服务和服务点
 */
public class OrgShareMediaMapActionCreatorActivity extends BaseActivity {
    /**
     * Returned by getKey and passed as the last argument when an existing service or point is
     * opened for editing.
     */
    public static final String TAG = OrgShareMediaMapActionCreatorActivity.class.getSimpleName();

    private String      mOrgId;
    /**
     * Id of the chosen service; empty means none, which makes saveSelectedService skip the point
     * request and openServicePointCreator refuse to start.
     */
    private String      mServiceId;
    /**
     * Id of the chosen point; empty until one is picked, and reset to empty whenever a service
     * with a different sid is picked.
     */
    private String      mSevicePointId;
    private String      mOrgMessage;        //服务列表返回的提示信息
    /**
     * Rows built by loadServices, each holding sid, name, is_open, type_desc and creator_desc,
     * plus the item_checked flag set just before the dialog is shown.
     */
    private List<ContentValues> mServices;
    /**
     * Rows built by loadServicePoints in the same shape, with spid in place of creator_desc.
     */
    private List<ContentValues> mServicePoints;
    /**
     * Never null after initData or a request-119 result, because a blank OrgListDef is used when
     * the database has no row, so getAddress() needs no null check.
     */
    private OrgListDef  mOrgListDef;

    private View        mService;
    private TextView    mServiceTitle;
    private TextView    mServiceDesc;
    private View        mServicePoint;
    private TextView    mServicePointTitle;
    private TextView    mServicePointDesc;

    /**
     * Resets every field first, so nothing from an earlier state survives, then loads the org from
     * the database.
     */
    private void initData() {
        mOrgId = "";
        mServiceId = "";
        mSevicePointId = "";
        mOrgMessage = "";
        mServices = new ArrayList<>();
        mServicePoints = new ArrayList<>();
        mOrgListDef = null;

        // The key matches the one written by launch(); if the extra is missing, mOrgId is null,
        // and TextUtils.isEmpty treats that as empty, so the later service and point requests are
        // skipped.
        mOrgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
        mOrgListDef = OrgListDef.getDbOrgListDef(mOrgId);
        if (mOrgListDef == null) {
            mOrgListDef = new OrgListDef();
        }

        Timber.i("initData >>> mOrgId = %s", mOrgId);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("创建地图活动");
        setSmallSecondTextBtn("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果组织没设置位置则弹出提示
                if (TextUtils.isEmpty(mOrgListDef.getAddress())) {
                    showSetOrgLocationDialog();
                    return;
                }

                openServicePointAct();
            }
        });

        // Both rows reuse one settings-item layout, so their title and desc views must be looked
        // up inside each row rather than from the activity.
        mService = findViewById(R.id.map_action_creator_service);
        mServiceTitle = mService.findViewById(R.id.settings_item_title_tv);
        mServiceDesc = mService.findViewById(R.id.settings_item_desc_tv);

        mServicePoint = findViewById(R.id.map_action_creator_service_point);
        mServicePointTitle = mServicePoint.findViewById(R.id.settings_item_title_tv);
        mServicePointDesc = mServicePoint.findViewById(R.id.settings_item_desc_tv);

        // The desc text doubles as the current selection's name: the click handlers read it to
        // mark the checked row, and the point row will not open while the service desc is empty.
        mServiceDesc.setText("");
        mServicePointDesc.setText("");
        mServiceTitle.setText("选择服务");
        mServicePointTitle.setText("选择服务点");

        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is unchecked first, so a stale flag from an earlier dialog cannot
                // remain; the match is by name, not sid, so two services sharing a name would both
                // be checked.
                final String curServiceName = mServiceDesc.getText().toString();
                for (ContentValues c : mServices) {
                    c.put("item_checked", false);
                    if (!TextUtils.isEmpty(curServiceName) && TextUtils.equals(curServiceName, c.getAsString("name"))) {
                        c.put("item_checked", true);
                    }
                }
                DialogUtils.showItemSelectDialog(OrgShareMediaMapActionCreatorActivity.this, mServices, "创建新服务", "", "完成", new DialogUtils.OnItemSelectListener() {
                    @Override
                    public void onItemEdit(ContentValues v) {
                        String sid = ContentValuesUtils.getString(v, "sid");
                        editService(sid);
                    }

                    @Override
                    public void onItemSelected(ContentValues v) {
                        // A null selection clears only the service text and id; mSevicePointId and
                        // the point text are left as they were.
                        if (v == null) {
                            mServiceDesc.setText("");
                            mServiceId = "";
                        }
                        else {
                            boolean isOpen = ContentValuesUtils.getBoolean(v, "is_open");
                            final String name = ContentValuesUtils.getString(v, "name");
                            final String sid = ContentValuesUtils.getString(v, "sid");

                            // An open service is taken at once; a closed one goes through a
                            // confirm dialog, and the selection changes only inside its confirm
                            // handler, which repeats the same steps.
                            if (isOpen) {
                                mServiceDesc.setText(name);
                                // Example: with service A and point P chosen, picking B (a
                                // different sid) clears P, while picking A again keeps P.
                                if (!TextUtils.equals(mServiceId, sid)) {
                                    mSevicePointId = "";
                                    mServicePointDesc.setText("");
                                }
                                mServiceId = sid;
                                // Picking a service requests its points. The old point choice is
                                // cleared when the service changes, so mSevicePointId always
                                // belongs to the selected service.
                                saveSelectedService();
                            }
                            else {
                                DialogUtils.showConfirmDialog(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该服务已关闭，确认选择并开启？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mServiceDesc.setText(name);
                                                if (!TextUtils.equals(mServiceId, sid)) {
                                                    mSevicePointId = "";
                                                    mServicePointDesc.setText("");
                                                }
                                                mServiceId = sid;
                                                saveSelectedService();
                                            }
                                        }
                                );
                            }



                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCreateNew() {
                        openServiceCreator();
                    }

                    @Override
                    public void onTipsClick() {
                        showOrgMessageDialog();
                    }
                });
            }
        });

        mServicePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points belong to a service, so this dialog is blocked while no service name is
                // shown.
                if (TextUtils.isEmpty(mServiceDesc.getText().toString())) {
                    ToastUtils.show(OrgShareMediaMapActionCreatorActivity.this, "没有选择服务");
                    return;
                }
                final String curServicePointName = mServicePointDesc.getText().toString();
                // Same marking as for services: all rows are unchecked, then any row whose name
                // equals the shown point name is checked.
                for (ContentValues c : mServicePoints) {
                    c.put("item_checked", false);
                    if (!TextUtils.isEmpty(curServicePointName) && TextUtils.equals(curServicePointName, c.getAsString("name"))) {
                        c.put("item_checked", true);
                    }
                }
                DialogUtils.showItemSelectDialog(OrgShareMediaMapActionCreatorActivity.this, mServicePoints, "创建新服务点", "", "完成", new DialogUtils.OnItemSelectListener() {
                    @Override
                    public void onItemEdit(ContentValues v) {
                        String sid = ContentValuesUtils.getString(v, "sid");
                        String spid = ContentValuesUtils.getString(v, "spid");
                        editServicePoint(sid, spid);
                    }

                    @Override
                    public void onItemSelected(ContentValues v) {
                        // A null selection clears only the point; the service stays chosen.
                        if (v == null) {
                            mServicePointDesc.setText("");
                            mSevicePointId = "";
                        }
                        else {
                            boolean isOpen = ContentValuesUtils.getBoolean(v, "is_open");
                            final String name = ContentValuesUtils.getString(v, "name");
                            final String spid = ContentValuesUtils.getString(v, "spid");

                            // As with services, a closed point is taken only after the confirm
                            // dialog's confirm button is pressed.
                            if (isOpen) {
                                mSevicePointId = spid;
                                mServicePointDesc.setText(name);
                            }
                            else {
                                DialogUtils.showConfirmDialog(OrgShareMediaMapActionCreatorActivity.this, "温馨提示", "该服务点已关闭，确认选择并开启？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mSevicePointId = spid;
                                                mServicePointDesc.setText(name);
                                            }
                                        }
                                );
                            }

                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCreateNew() {
                        openServicePointCreator();
                    }

                    @Override
                    public void onTipsClick() {
                        showOrgMessageDialog();
                    }
                });
            }
        });
    }

    /**
     * A new point needs a service to hang under, so creation is refused until a service id is set.
     */
    private void openServicePointCreator() {
        if (TextUtils.isEmpty(mServiceId)) {
            ToastUtils.show(this, "没有找到服务");
            return;
        }

        MapServicePointEditActivity.launchFromList(this, mOrgId, mServiceId, "");
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The returned act_id is combined with the chosen org, service and point ids as map-action
        // params; the page URL is the current user's LBS_SHOW_ACTIVITY_PATH value with ?is_first=1
        // appended.
        if (21 == requestCode && data != null) {
            String actId = data.getStringExtra("act_id");   //活动ID
            WBCommonDef add = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, getMyUid());
            Timber.i("onActivityResult >>> actId = %s, baseurl = %s", actId, add.getStringFieldValue());
            UIHelper.openUrlDetail(this,
                    UrlDetailBuilder.build(add.getStringFieldValue() + "?is_first=1", "WBBridageUrl", "", "活动详情", null, null),
                    UrlDetailBuilder.buildMapActionParams(mOrgId, mServiceId, mSevicePointId, actId));
        } else if (119 == requestCode) {
            // Re-reading the org means an address saved in the meantime lets the next button pass
            // its address check; a missing row again falls back to a blank OrgListDef.
            mOrgListDef = OrgListDef.getDbOrgListDef(mOrgId);
            if (mOrgListDef == null) {
                mOrgListDef = new OrgListDef();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_action_creator_activity);

        // Registration happens before onResume sends the first requests, so their answers reach
        // onEventMainThread; onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Runs on the main thread for each WBEventBus post, but only three options are handled. For
     * the service list, a code of 200 stores the tag as mOrgMessage even when the data is null,
     * and the rows are rebuilt only when data is present.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_LIST_DEF_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                mOrgMessage = event.getTag();
                if (event.getData() != null) {
                    List<OrgServiceDef> list = (List<OrgServiceDef>) event.getData();
                    loadServices(list);
                }
            }
        }
        else if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF == event.getEventOption()) {
            // Point results need both code 200 and data, so a failed answer leaves the old point
            // rows in place.
            if (event.getCode() == 200 && event.getData() != null) {
                List<OrgServicePointDef> list = (List<OrgServicePointDef>) event.getData();
                loadServicePoints(list);
            }
        }
        else if (WBEventBus.WBEventOption.WB_HANDLE_REMOVE_CREATE_PAGE == event.getEventOption()) {
            // Closes this screen when another part of the flow posts the remove-create-page event.
            finishActivity();
        }
    }

    /**
     * Runs on first show and on each return from the edit, create and location screens, so changes
     * made there are fetched again. clearSelectedService only requests the service list and keeps
     * the current selection, and saveSelectedService then requests points for the service that is
     * still chosen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        clearSelectedService();
        saveSelectedService();
    }

    private void editService(String sid) {
        // An empty sid means the row cannot be opened for editing, so the tap does nothing.
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        MapServiceEditActivity.start(this, mOrgId, sid, TAG);
    }

    private void editServicePoint(String sid, String spid) {
        // Both ids are needed to open an existing point; if either is empty, the tap is ignored.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(spid)) {
            return;
        }

        MapServicePointEditActivity.launch(this, mOrgId, sid, spid, TAG);
    }

    private void saveSelectedService() {
        // With no org or service, nothing is requested, so mServicePoints keeps whatever it held;
        // otherwise the answer arrives as WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF and replaces the
        // rows.
        if (TextUtils.isEmpty(mOrgId) || TextUtils.isEmpty(mServiceId)) {
            return;
        }

        OrgDataManager.getOrgServicePoints(getMyUid(), mOrgId, mServiceId);
    }

    private void clearSelectedService() {
        // The answer arrives as WB_GET_ORG_SERVICE_LIST_DEF_API and rebuilds mServices, along with
        // mOrgMessage.
        if (TextUtils.isEmpty(mOrgId)) {
            return;
        }

        OrgDataManager.getOrgServiceList(getMyUid(), mOrgId);
    }

    private void showOrgMessageDialog() {
        // Both dialogs' tips entries call this; with no message from the service list, nothing is
        // shown.
        if (!TextUtils.isEmpty(mOrgMessage)) {
            DialogUtils.showAlertDialog(this, "温馨提示", mOrgMessage, "确定", null);
        }
    }

    private void showSetOrgLocationDialog() {
        // 如果组织未设置坐标，则提示完善组织地址
        DialogUtils.showOptionDialog(this, "温馨提示", "该功能需先设置组织位置，是否去设置？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startMapServiceList(OrgShareMediaMapActionCreatorActivity.this, mOrgId, "");
            }
        }, null);
    }

    private void openServicePointAct() {
        // A point must be chosen before the next screen opens; it is started for a result, which
        // is handled in onActivityResult.
        if (TextUtils.isEmpty(mSevicePointId)) {
            ToastUtils.show(this, "没有选择服务点");
            return;
        }
        MapServicePointActActivity.startForResult(this, mSevicePointId, "", "");
    }

    private void openServiceCreator() {
        // Empty id and key open the editor with no existing service, unlike editService, which
        // passes a sid and TAG.
        MapServiceEditActivity.start(this, mOrgId, "", "");
    }

    private void loadServicePoints(List<OrgServicePointDef> pointDefs) {
        // Clearing first means a null or empty answer leaves the dialog with no rows; otherwise
        // the rows follow the order of the list given.
        mServicePoints.clear();
        if (pointDefs == null || pointDefs.size() <= 0) {
            return;
        }

        for (OrgServicePointDef def : pointDefs) {
            ContentValues c = new ContentValues();
            c.put("sid", def.getServiceId());
            c.put("spid", def.getPointId());
            c.put("name", def.getPointName());
            // Stores the negation of isEnd() under "is_open", so an ended point triggers the
            // "closed, confirm and reopen" prompt.
            c.put("is_open", !def.isEnd());
            // type_desc tells the dialog rows which kind of item each one is: "point" here,
            // "service" in loadServices.
            c.put("type_desc", "point");

            mServicePoints.add(c);
        }
    }

    /**
     * Writes the org id under the same key that initData reads.
     */
    public static void launch(Activity act, String orgId) {
        Intent intent = new Intent(act, OrgShareMediaMapActionCreatorActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        act.startActivity(intent);
    }

    private void loadServices(List<OrgServiceDef> defs) {
        // Clearing first means a null or empty answer leaves the service dialog with no rows.
        mServices.clear();
        if (defs == null || defs.size() <= 0) {
            return;
        }
        for (OrgServiceDef def : defs) {
            ContentValues c = new ContentValues();
            c.put("sid", def.getServiceId());
            c.put("name", def.getServiceName());
            c.put("is_open", def.isOpen());
            c.put("type_desc", "service");
            // Example: with mOrgId "o1", a service whose create-org id is "o1" gets "由本级创建"
            // (created at this level), and any other value, null included, gets "由上级创建" (created
            // by a higher level).
            if (TextUtils.equals(mOrgId, def.getCreateOrgId())) {
                c.put("creator_desc", "由本级创建");
            }
            else {
                c.put("creator_desc", "由上级创建");
            }

            mServices.add(c);
        }
    }

}
