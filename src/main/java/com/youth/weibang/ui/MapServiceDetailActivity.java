/*
 * Shows one organisation service (thumbnail, name and a read-only introduction) above a list of
 * its service points. loadData reads the service and org ids from the intent and takes the service
 * from the local store. It then asks for the point list and the service detail; the replies arrive
 * as WBEventBus events on the main thread. A points reply reloads the points for serviceId from
 * the local store into the adapter, and a point-detail reply opens MapServicePointLocateActivity.
 * Each row's locate button requests that detail, and tapping a row opens a URL detail page for the
 * point.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.WBCommonDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.api.ActivityApi;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.api.ServicePointConverter;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapServiceDetailActivity extends BaseActivity {
    private static final String TAG = MapServiceDetailActivity.class.getSimpleName();

    private String serviceId;
    private String orgId;
    /**
     * Never null after loadData, because an empty OrgServiceDef is used when the store has none
     * for serviceId.
     */
    private OrgServiceDef service;
    /**
     * The same list object the adapter holds; both are replaced together when a points reply
     * arrives.
     */
    private List<OrgServicePointDef> servicePoints;

    private ListView sitesListView;
    private ServicePointAdapter adapter;
    private ImageView avatarView;
    private TextView nameView;
    private EditText introEditText;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Does nothing while the adapter has not been created.
     */
    public void notifyDataSetChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_site_list_activity);
        // Registered before loadData sends its requests, so replies posted after that point reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        loadData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no more events reach this screen while it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_POINTS_API == event.getEventOption()) {
            // Only code 200 is acted on; any other code leaves the current list as it is. The
            // event payload is not read here; the points are read back from the local store by
            // serviceId.
            if (200 == event.getCode()) {
                List<OrgServicePointDef> defs = OrgServicePointDef.getDbOrgServicePointDefs(serviceId);
                this.servicePoints = defs;
                // setPoints only swaps the reference, so the refresh that follows is what redraws
                // the rows.
                adapter.setPoints(defs);
                notifyDataSetChanged();
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventOption()) {
            // only the activity currently in front handles the detail result
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
                return;
            }
            if (200 == event.getCode()) {
                // The payload is cast to ServicePointDef; a null payload is ignored in
                // onGetOrgServicePointDetailApi.
                onGetOrgServicePointDetailApi((ServicePointDef) event.getData());
            }
        }
    }

    private void loadData(Intent intent) {
        // Starts empty so the adapter built in initView has a list before the points reply
        // arrives.
        this.servicePoints = new ArrayList<>();

        if (null != intent) {
            this.serviceId = intent.getStringExtra("service_id");
            this.orgId = intent.getStringExtra("org_id");
            this.service = OrgServiceDef.getDbOrgServiceDef(this.serviceId);
        }

        if (this.service == null) {
            this.service = new OrgServiceDef();
        }

        Timber.i("initData >>> mServiceID = %s, serviceName = %s", this.serviceId, this.service.getServiceName());

        // Both requests are sent each time the screen is created; their replies come back through
        // onEventMainThread.
        OrgDataManager.requestOrgServicePoints(getMyUid(), orgId, serviceId);
        OrgDataManager.fetchServiceDetail(getMyUid(), serviceId);
    }

    private void initView() {
        setHeaderText("服务详情");
        showHeaderBackBtn(true);

        sitesListView = (ListView) findViewById(R.id.map_service_sites_list_view);
        introEditText = (EditText) findViewById(R.id.map_service_sites_list_et);

        avatarView = (ImageView) findViewById(R.id.map_service_site_avatar_iv);
        nameView = (TextView) findViewById(R.id.map_service_site_name_tv);

        this.adapter = new ServicePointAdapter(this, servicePoints);
        sitesListView.setAdapter(adapter);

        // Thumbnail fallback: the service's own thumbnail, otherwise the owning organisation's
        // avatar if that org is known locally, otherwise a bundled default picture.
        if (!TextUtils.isEmpty(this.service.getServiceThumbUrl())) {
            ImageLoader2.display(avatarView, this.service.getServiceThumbUrl());
        } else {
            OrgListDef orgDef = ContactDataHelper.getOrgListDef(this.orgId);
            if (orgDef != null) {
                ImageLoader2.display(avatarView, orgDef.getOrgAvatarThumbnailImgUrl());
            } else {
                avatarView.setImageResource(R.drawable.wb3_gqt_pic);
            }
        }
        nameView.setText(service.getServiceName());
        introEditText.setText(service.getServiceIntroduction());
        // Disabled so the introduction is shown but cannot be edited.
        introEditText.setEnabled(false);
    }

    private void onGetOrgServicePointDetailApi(ServicePointDef o) {
        if (null == o) return;
        // Converts the server model into the def that the locate screen takes; the last argument
        // is passed as an empty string.
        MapServicePointLocateActivity.startWithServiceDef(MapServiceDetailActivity.this,
                ServicePointConverter.convert(o), "");
    }

    /**
     * Adapter whose list can be swapped with setPoints; after a swap, the caller has to call
     * notifyDataSetChanged.
     */
    private class ServicePointAdapter extends BaseAdapter {

        private Activity context;
        private List<OrgServicePointDef> points;

        public ServicePointAdapter(Activity context, List<OrgServicePointDef> points) {
            this.context = context;
            this.points = points;
        }

        @Override
        public int getCount() {
            if (null == points || points.size() <= 0) {
                return 0;
            }

            return points.size();
        }

        @Override
        public Object getItem(int position) {
            if (null == points || points.size() <= 0) {
                return null;
            }

            return points.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for a null or empty list, and otherwise the position itself.
            if (null == points || points.size() <= 0) {
                return 0;
            }

            return position;
        }

        class ServicePointViewHolder {
            TextView    nameView;
            TextView    countView;
            ImageView   thumbView;
            PrintButton locateButton;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServicePointViewHolder holder;
            View convert;
            // New rows inflate the item layout once and keep their four child views in a holder
            // stored as the tag; recycled rows reuse that holder.
            if (null == convertView) {
                holder = new ServicePointViewHolder();
                convert = LayoutInflater.from(this.context).inflate(R.layout.map_service_list_item, null);
                holder.nameView = (TextView) convert.findViewById(R.id.map_service_list_item_name);
                holder.countView = (TextView) convert.findViewById(R.id.map_service_list_item_count);
                holder.thumbView = (ImageView) convert.findViewById(R.id.map_service_list_item_imageview);
                holder.locateButton = (PrintButton) convert.findViewById(R.id.map_service_list_item_locate_icon);
                convert.setTag(holder);
            } else {
                holder = (ServicePointViewHolder) convertView.getTag();
                convert = convertView;
            }

            final OrgServicePointDef pointDef = (OrgServicePointDef) getItem(position);

            holder.nameView.setText(pointDef.getPointName());
            // The count is cleared and hidden, and the thumbnail made visible, on every bind, so a
            // recycled row never keeps state from a previous point.
            holder.countView.setText("");
            holder.countView.setVisibility(View.INVISIBLE);
            holder.thumbView.setVisibility(View.VISIBLE);
            Timber.i("pointDef.getPointThumbUrl() = %s", pointDef.getPointThumbUrl());
            // Same three-step thumbnail fallback as the header, but it uses the point's own org
            // id.
            if (!TextUtils.isEmpty(pointDef.getPointThumbUrl())) {
                ImageLoader2.display(holder.thumbView, pointDef.getPointThumbUrl());
            } else {
                OrgListDef orgDef = ContactDataHelper.getOrgListDef(pointDef.getOrgId());
                if (orgDef != null) {
                    ImageLoader2.display(holder.thumbView, orgDef.getOrgAvatarThumbnailImgUrl());
                } else {
                    holder.thumbView.setImageResource(R.drawable.wb3_gqt_pic);
                }
            }
            holder.locateButton.setVisibility(View.VISIBLE);
            holder.locateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sends the request. The reply arrives as
                    // SWG_GET_ORG_SERVICE_POINT_DETAIL_API and opens the locate screen through
                    // onGetOrgServicePointDetailApi.
                    ActivityApi.getOrgServicePointDetail(getMyUid(), pointDef.getPointId());
                }
            });

            convert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The page path is a per-user common setting read at tap time, so a change to
                    // it applies on the next tap.
                    String urlTmp = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, getMyUid()).getStringFieldValue();

                    UrlDetail urlDetail = UrlDetailBuilder.build(urlTmp, "WBBridageUrl", "", "服务点详情", null, null);
                    // The point's coordinates and its org, service and point ids go to
                    // openUrlDetail as named values alongside the URL detail.
                    ContentValues values = new ContentValues();
                    values.put("lat", pointDef.getLatitude());
                    values.put("lng", pointDef.getLongitude());
                    values.put("orgid", pointDef.getOrgId());
                    values.put("sid", pointDef.getServiceId());
                    values.put("spid", pointDef.getPointId());

                    UIHelper.openUrlDetail(context, urlDetail, values);
                }
            });

            return convert;
        }

        /**
         * Replaces the list reference without copying it or notifying the list;
         * MapServiceDetailActivity.notifyDataSetChanged is called after it.
         */
        public void setPoints(List<OrgServicePointDef> points) {
            this.points = points;
        }
    }
}
