/*
 * Shows one organization's map services in a list, read from the local database and refreshed
 * through server requests. onCreate registers on EventBus, reads the org id, loads the org record
 * and its services, and fixes whether the user may manage services. Only after that does it build
 * the list. Each onResume asks the server for the list, choosing the management or plain request
 * by that flag. The WB_GET_ORG_SERVICE_LIST_API reply reloads the list from the database and
 * redraws it. Services that are both isUAllOpen and isOpen are kept first, which lets the adapter
 * place an "opened" and a "closed" header row for managers.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 地图服务列表界面
 */
public class MapServiceListActivity extends BaseActivity {

    private static final String TAG = MapServiceListActivity.class.getSimpleName();

    /**
     * Read from the "org_id" extra in initData; it keys every database lookup and server request
     * here.
     */
    private String       orgId;
    /**
     * Never null once loadOrgDefValue has run, because an empty OrgListDef stands in for a missing
     * record, so the add button can call getAddress safely.
     */
    private OrgListDef   orgListDef = null;
    private TextView alertTextView;
    private ListView listView;
    /**
     * The adapter is given this same list object in initView; notifyDataSetChanged swaps in a
     * fresh list and passes it on with setServices.
     */
    private List<OrgServiceDef> serviceList;

    private ServiceListAdapter serviceAdapter;
    /**
     * Set once in initData, before initView reads it. It decides the add button, the request used,
     * the point count, the click target and the header rows.
     */
    private boolean manageServerAuth = false;

    private void showSetLocationDialog() {
        // Pressing "是" opens ShareLocationActivity for this org so an address can be set; the "否"
        // listener does nothing.
        DialogUtils.showDialog(MapServiceListActivity.this, "温馨提示", "该功能需先设置组织位置，是否去设置？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareLocationActivity.start8(MapServiceListActivity.this, MapServiceListActivity.class.getCanonicalName(), orgId, "", false, "", null, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * The reply to either request is handled in onEventMainThread, which reloads the list from the
     * database.
     */
    private void refreshServiceSwitch() {
        if(manageServerAuth){
            OrgDataManager.requestOrgServiceListManage(getMyUid(), orgId);
        }else{
            OrgDataManager.requestOrgServiceList(getMyUid(), orgId);
        }
    }

    // 是否拥有地图服务管理权限
    private boolean isManageAuth() {
        // The same orgId is passed as both org arguments to look up the user's own relation record
        // for this org.
        OrgRelationDef dbMyOrgRelDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return dbMyOrgRelDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE);
    }

    private void initView() {
        setHeaderText("地图服务");
        showHeaderBackBtn(true);
        // Only managers get the add button, and adding a service first requires the org to have an
        // address.
        if(manageServerAuth) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(orgListDef.getAddress())) {
                        showSetLocationDialog();
                    } else {
                        MapServiceEditActivity.start(MapServiceListActivity.this, orgId, "", "");
                    }

                }
            });
        }
        alertTextView = (TextView) findViewById(R.id.alert_textview);
        listView      = (ListView) findViewById(R.id.list_view);

        // Built from the list initData already loaded and sorted, so rows show before any server
        // reply.
        serviceAdapter = new ServiceListAdapter(this, serviceList);
        listView.setAdapter(serviceAdapter);

    }

    private void loadOrgDefValue() {
        Timber.i( "loadOrgDefValue >>> ");
        // Falls back to an empty record when the database has none, keeping orgListDef non-null.
        orgListDef = OrgListDef.getDbOrgListDef(orgId);
        if(orgListDef == null) {
            orgListDef = new OrgListDef();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Re-reads all services of the org from the database. It sorts and pushes them only once the
     * adapter exists, so a call before initView just replaces serviceList.
     */
    public void notifyDataSetChanged() {
        // 获取组织下所有服务
        serviceList = OrgServiceDef.getDbOrgServiceDefs(orgId);
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }
        if (serviceAdapter != null) {
            sortServiceList(serviceList);
            serviceAdapter.setServices(serviceList);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the cached org record as it was.
        if(resultCode != Activity.RESULT_OK) return;
        // Request codes 30 and 119 both re-read the org record, so a newly saved address is seen
        // by the add button's check.
        if(requestCode == 30) {
            loadOrgDefValue();
        } else if (requestCode == 119) {
            loadOrgDefValue();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent and unregistered in onDestroy, so events reach
        // only a live screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.list_view_activity_layout);
        // initData must come before initView, because initView reads manageServerAuth and
        // serviceList.
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_LIST_API == event.getEventOption()) {
            // Only code 200 is treated as success; on any other code the list and the empty hint
            // are left as they were.
            if(event.getCode() == 200) {
                notifyDataSetChanged();
                // After the reload, an empty list shows the "暂无内容" hint instead of an empty
                // screen.
                if(serviceList != null && serviceList.size() > 0) {
                    alertTextView.setVisibility(View.GONE);
                } else {
                    alertTextView.setText("暂无内容");
                    alertTextView.setVisibility(View.VISIBLE);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_SERVICE_SWITCH_TO_SELF_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ADD_SERVICE_POINTS_API == event.getEventOption()) {
            if(event.getCode() == 200) {
                // Changing a service's switch or its points makes the counts and open state stale,
                // so the full list is requested again.
                refreshServiceSwitch();
            }
        } else if (WBEventBus.WBEventOption.WB_CREATE_ORG_SERVICE_API == event.getEventOption()) {
            if(event.getCode() == 200) {
                // A newly created service is already in the database, so a local reload is enough.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, including after the edit and detail screens, so
        // changes made there show up.
        refreshServiceSwitch();
    }


    private void initData(Intent intent) {

        if (intent != null) {
            orgId     = intent.getStringExtra("org_id");
        }
        // 加载组织信息
        loadOrgDefValue();
        // 获取组织下所有服务
        serviceList = OrgServiceDef.getDbOrgServiceDefs(orgId);
        // Sorting before the null check works because sortServiceList returns at once on null.
        sortServiceList(serviceList);
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }

        // Needs orgId, so it comes after the intent has been read.
        manageServerAuth = isManageAuth();

        Timber.i( "initData >>> mIsManageServerAuth = %s, mOrgID = %s", manageServerAuth, orgId);
    }

    /**
     * Moves every service that is not both isUAllOpen and isOpen to the end, in place, keeping the
     * relative order of each group. For example, [A closed, B open, C closed, D open] becomes [B,
     * D, A, C]. iterator.remove needs a mutable list. Null or empty input is left alone.
     */
    private void sortServiceList(List<OrgServiceDef> mServices) {
        if(mServices == null || mServices.size() <= 0) return;
        List<OrgServiceDef> bottomService = new ArrayList<>();
        Iterator<OrgServiceDef> iterator = mServices.iterator();
        while(iterator.hasNext()) {
            OrgServiceDef def = iterator.next();
            if (def.isUAllOpen() && def.isOpen()) {
                continue;
            }
            bottomService.add(def);
            iterator.remove();
        }
        if(bottomService.size() > 0) {
            mServices.addAll(bottomService);
        }
    }

    /**
     * Row views are recycled, so getView sets every field on each bind instead of relying on
     * earlier values.
     */
    private class ServiceListAdapter extends BaseAdapter {
        private Context context;
        private List<OrgServiceDef> services;

        public ServiceListAdapter(Context context, List<OrgServiceDef> services) {
            this.context = context;
            this.services = services;
        }

        public void setServices(List<OrgServiceDef> services) {
            this.services = services;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows, so getItem's empty-placeholder branch is not
            // reached during normal list drawing.
            if (services != null && services.size() > 0) {
                return services.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (services != null && services.size() > 0) {
                return services.get(position);
            } else {
                return new OrgServiceDef();
            }
        }

        @Override
        public long getItemId(int position) {
            if (services != null && services.size() > 0) {
                return position;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Inflates and caches child views only for a new row; a recycled row gets its holder
            // back from the tag.
            if (convertView == null) {

                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.map_service_list_item, null);

                viewHolder.nameText = (TextView) convertView.findViewById(R.id.map_service_list_item_name);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.map_service_list_item_count);
                viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.map_service_list_item_imageview);
                viewHolder.markText = (TextView) convertView.findViewById(R.id.map_service_list_item_marktv);
                viewHolder.markCountText = (TextView) convertView.findViewById(R.id.map_service_list_item_mark_count_tv);
                viewHolder.markLayout = convertView.findViewById(R.id.map_service_list_item_mark_layout);
                viewHolder.locateIcon = convertView.findViewById(R.id.map_service_list_item_locate_icon);

                viewHolder.imageView.setVisibility(View.VISIBLE);

                convertView.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final OrgServiceDef service = (OrgServiceDef) getItem(position);

            viewHolder.nameText.setText(service.getServiceName());
            // Managers see getSpAllCount; other users see getOrgServicePointsCount.
            if(manageServerAuth) {
                viewHolder.countText.setText(service.getSpAllCount() + "个服务点");
            } else {
                viewHolder.countText.setText(service.getOrgServicePointsCount() + "个服务点");
            }
            // Re-bound on each call because a recycled row may have shown another service.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manageServerAuth) {
                        MapServiceEditActivity.start(MapServiceListActivity.this, orgId, service.getServiceId(), "");
                    } else {
                        UIHelper.startMapServiceDetail(MapServiceListActivity.this, orgId, service.getServiceId(), "");
                    }

                }
            });


            AvatarLoader.display(context, viewHolder.imageView, service.getServiceThumbUrl(), false);

            // Header rows depend on the sorted order. With [B, D, A, C] where B and D are open, B
            // at 0 gets "已开启服务 (2)", D gets none, A gets "已关闭服务 (2)" because the row before it is
            // open, and C gets none. If no service is open, row 0 gets the closed header. Each
            // branch resets the text so a recycled row holds no stale header.
            if(manageServerAuth) {

                if(service.isUAllOpen() && service.isOpen() && position == 0) {
                    viewHolder.markLayout.setVisibility(View.VISIBLE);
                    viewHolder.markText.setText("已开启服务");
                    viewHolder.markCountText.setText(String.format(Locale.US, "(%s)", countOpened()));
                } else if(service.isUAllOpen() && service.isOpen()) {
                    viewHolder.markLayout.setVisibility(View.GONE);
                    viewHolder.markText.setText("");
                    viewHolder.markCountText.setText("");
                } else if(position == 0) {
                    viewHolder.markLayout.setVisibility(View.VISIBLE);
                    viewHolder.markText.setText("已关闭服务");
                    viewHolder.markCountText.setText(String.format(Locale.US, "(%s)", countClosed()));
                } else if(services.get(position - 1).isOpen() && services.get(position - 1).isUAllOpen()){
                    viewHolder.markLayout.setVisibility(View.VISIBLE);
                    viewHolder.markText.setText("已关闭服务");
                    viewHolder.markCountText.setText(String.format(Locale.US, "(%s)", countClosed()));
                } else {
                    viewHolder.markLayout.setVisibility(View.GONE);
                    viewHolder.markText.setText("");
                    viewHolder.markCountText.setText("");
                }
            } else {
                viewHolder.markLayout.setVisibility(View.GONE);
                viewHolder.markText.setText("");
                viewHolder.markCountText.setText("");
            }


            return convertView;
        }

        /**
         * Counts rows in the open group; scanned over the whole list on each header bind.
         */
        private int countOpened() {
            int result = 0;
            if(services != null && services.size() > 0) {
                for (OrgServiceDef def : services) {
                    if(def.isUAllOpen() && def.isOpen()) {
                        result++;
                    }
                }
            }

            return result;
        }

        /**
         * Counts the complement of countOpened, so the two always add up to the list size.
         */
        private int countClosed() {
            int result = 0;
            if(services != null && services.size() > 0) {
                for (OrgServiceDef def : services) {
                    if(def.isUAllOpen() && def.isOpen()) {
                        continue;
                    }
                    result++;
                }
            }

            return result;
        }

        class ViewHolder {
            SimpleDraweeView imageView;
            TextView nameText;
            TextView countText;
            TextView markText;
            TextView markCountText;
            View locateIcon;
            View markLayout;
        }

        }
    }
