/*
 * Lists organizations offering map services found by a search, and leads to each one's service
 * points. start packs the search key, the user's location, a pin location and a PosDef list into
 * the intent. onCreate registers on EventBus and unpacks those in initData, then starts
 * MapSearchStore.searchOrgs. A SEARCH_MAP_POINTS event with code 200 and a JSONObject payload
 * gives its "desc" text to the header line and its "orgs" array to the RecyclerView. Tapping a row
 * opens MapServicePosListActivity for that org, passing the same search key and locations.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.MapSearchStore;
import com.youth.weibang.def.MapServiceOrgListDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class MapServiceOrgListActivity extends BaseActivity {

    private static final String TAG = MapServiceOrgListActivity.class.getSimpleName();

    protected OrgListAdapter orgAdapter;
    protected TextView descText;

    /**
     * Filled from the intent in initData, then passed on unchanged to MapServicePosListActivity
     * when a row is tapped.
     */
    protected String searchKey = "";
    protected List<PosDef> posList = null;
    protected LatLng pinLatLng = null;
    protected LatLng myLatLng = null;

    /**
     * 打开地图服务列表界面
     */
    public static void start(Context ctx, String searchKey,
                             LatLng myLatLng, LatLng pinLatLng, List<PosDef> posList) {
        // The extra keys must match the ones read in initData. posList is cast to Serializable, so
        // the caller must pass a list class that implements it, or the cast throws
        // ClassCastException.
        Intent intent = new Intent(ctx, MapServiceOrgListActivity.class);
        intent.putExtra("udlr_point_latlng", (Serializable) posList);
        intent.putExtra("pin_latlng", pinLatLng);
        intent.putExtra("my_point_latlng", myLatLng);
        intent.putExtra("search_key", searchKey);
        ctx.startActivity(intent);
    }



    private void initData() {

        searchKey = getIntent().getStringExtra("search_key");
        myLatLng = getIntent().getParcelableExtra("my_point_latlng");
        pinLatLng = getIntent().getParcelableExtra("pin_latlng");
        // Unchecked cast back to the list placed in start; null if the extra was not supplied.
        posList = (List<PosDef>) getIntent().getSerializableExtra("udlr_point_latlng");


        // Fires the search at once; results come back only through onEventMainThread.
        MapSearchStore.searchOrgs(getMyUid(), searchKey, myLatLng, pinLatLng, posList);
    }

    private void initView() {

        setHeaderText("附近的服务");
        showHeaderBackBtn(true);

        descText = (TextView) findViewById(R.id.desc_text);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        orgAdapter = new OrgListAdapter();
        recyclerView.setAdapter(orgAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_org_list_activity);
        // Registration comes before initData starts the search, so the reply event has a
        // subscriber.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.SEARCH_MAP_POINTS == event.getEventOption()) {
            if (event.getCode() == 200) {
                // A payload that is null or not a JSONObject is ignored, leaving the list
                // unchanged.
                if (event.getData() != null && event.getData() instanceof JSONObject) {
                    showSearchResult((JSONObject) event.getData());
                }
            }
        }
    }

    /**
     * An empty or missing "desc" hides the header line instead of showing a blank.
     */
    protected void showSearchResult(JSONObject resultObject) {

        Timber.i("onSearchMapPoints >>> ");

        String desc = JsonUtils.getString(resultObject, "desc");
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }

        List<MapServiceOrgListDef> list = MapServiceOrgListDef.parseArray(JsonUtils.getArray(resultObject, "orgs"));

        // Guards the case where the result arrives while no adapter exists; the list is then
        // simply not shown.
        if (orgAdapter != null) {

            orgAdapter.setOrgs(list);

        }
    }


    class OrgListAdapter extends RecyclerView.Adapter<OrgListAdapter.OrgViewHolder> {

        protected List<MapServiceOrgListDef> orgs = null;

        public void setOrgs(List<MapServiceOrgListDef> list) {
            orgs = list;
            notifyDataSetChanged();
        }

        /**
         * Any position outside the list gets an empty MapServiceOrgListDef, so binding never
         * indexes past the end.
         */
        public MapServiceOrgListDef getOrgAt(int pos) {
            if (orgs != null && orgs.size() > 0 && pos < orgs.size()) {
                return orgs.get(pos);
            }

            return new MapServiceOrgListDef();
        }

        class OrgViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView portraitView;
            TextView         titleText;
            TextView         countText;
            TextView         distanceText;

            public OrgViewHolder(View itemView) {
                super(itemView);

                portraitView = itemView.findViewById(R.id.portrait_view);
                titleText = itemView.findViewById(R.id.title_text);
                countText = itemView.findViewById(R.id.count_text);
                distanceText = itemView.findViewById(R.id.distance_text);
            }
        }

        @Override
        public void onBindViewHolder(final OrgViewHolder holder, int position) {

            final MapServiceOrgListDef org = getOrgAt(position);

            AvatarLoader.displayAvatar(MapServiceOrgListActivity.this, holder.portraitView, org.getOrgAvatar());

            holder.titleText.setText(org.getOrgName());

            // A distance of zero or less counts as unknown and hides the distance text.
            if (org.getDistance() > 0) {
                holder.distanceText.setText(formatDistance(org.getDistance()));
                holder.distanceText.setVisibility(View.VISIBLE);
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }

            // Shows both counts, only the non-zero one, or nothing. For example, 3 points and 0
            // activities gives "服务点3个".
            if (org.getPointCount() > 0 && org.getMediaCount() > 0) {
                holder.countText.setText(String.format("服务点%s个，活动%s个", org.getPointCount(), org.getMediaCount()));
            } else if (org.getPointCount() > 0) {
                holder.countText.setText(String.format("服务点%s个", org.getPointCount()));
            } else if (org.getMediaCount() > 0) {
                holder.countText.setText(String.format("活动%s个", org.getMediaCount()));
            } else {
                holder.countText.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MapServicePosListActivity.start(MapServiceOrgListActivity.this, org.getOrgId(),
                            org.getOrgName(), searchKey, myLatLng, pinLatLng);
                }
            });

        }

        @Override
        public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = getLayoutInflater();

            View view = inflater.inflate(R.layout.map_service_org_list_item, parent, false);

            return new OrgViewHolder(view);

        }

        @Override
        public int getItemCount() {
            if (orgs != null) {
                return orgs.size();
            }

            return 0;
        }

        /**
         * Below 1000 the distance is floored to whole metres, so 850.7 gives "850m" and 999.9
         * gives "999m". From 1000 up it is shown in km with one decimal, so 1530 gives "1.5km".
         */
        protected String formatDistance(double dis) {
            if (dis < 1000) {

                return new DecimalFormat("0").format(Math.floor(dis)) + "m";
            } else {
                return new DecimalFormat("0.0").format(dis / 1000) + "km";
            }
        }
    }
}
