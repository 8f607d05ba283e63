/*
 * Fills a list of map services from MapServiceDef items. The item's type string ("Point",
 * "Activity", "ShareMedia") picks where the title and kind label come from. The distance is shown
 * in metres under one kilometre and in kilometres above that. Subclasses decide what a tap does
 * through onItemClick, and setData switches between the org-map and general-map forms of the rows.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.swagger.model.MapServiceDef;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of map services (service points, activities and share media) in the map screens' lists:
 * title, kind, address, distance and, unless the list belongs to one organization, the org name.
 * A row tap goes to {@link #onItemClick(MapServiceDef)}.
 */
public abstract class MapServiceItemAdapter extends RecyclerView.Adapter<MapServiceItemAdapter.ViewHolder> {

    /**
     * Protected so that subclasses can use it for their own screens and resources.
     */
    protected Context context;
    private List<MapServiceDef> items;
    /**
     * False until setData says otherwise, so rows show the org name by default.
     */
    private boolean orgMap = false;

    public MapServiceItemAdapter(Context context, List<MapServiceDef> items) {
        this.context = context;
        // The constructor keeps the caller's list itself, while setData copies it.
        this.items = items != null ? items : new ArrayList<MapServiceDef>();
    }

    /**
     * Replaces the rows. orgMap is true when the list shows one organization's own map, so the rows
     * leave out the org name.
     */
    public void setData(List<MapServiceDef> items, boolean orgMap) {
        // The copy keeps later changes to the caller's list out of the rows until setData is
        // called again.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<MapServiceDef>();
        this.orgMap = orgMap;
        notifyDataSetChanged();
    }

    /** Height of one row in pixels, used by the screens to size their sliding panels. */
    public int getItemHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.map_service_item_height);
    }

    public MapServiceDef getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_map_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MapServiceDef def = items.get(position);
        holder.titleText.setText(getTitle(def));
        holder.markText.setText(getMark(def));
        // A service without a position shows an empty address.
        holder.addressText.setText(def.getPos() != null ? def.getPos().getAddress() : "");
        // A null, zero or negative distance gives a blank field. The else branch clears it so that
        // a recycled row does not keep the previous distance.
        if (def.getDistance() != null && def.getDistance() > 0) {
            holder.distanceText.setText(formatDistance(def.getDistance()));
        } else {
            holder.distanceText.setText("");
        }
        // The org line appears only on the general map, and only for a service whose org has a
        // non-empty name. Otherwise it is hidden with GONE, so it takes no space.
        if (!orgMap && def.getOrgInfo() != null && !TextUtils.isEmpty(def.getOrgInfo().getOrgName())) {
            holder.orgText.setVisibility(View.VISIBLE);
            holder.orgText.setText(def.getOrgInfo().getOrgName());
        } else {
            holder.orgText.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and holds this row's def, so a recycled row reports
        // the service it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(def);
            }
        });
    }

    protected abstract void onItemClick(MapServiceDef def);

    /**
     * The type string chooses which nested object gives the title. An unknown type, or a missing
     * nested object, gives an empty title.
     */
    private static String getTitle(MapServiceDef def) {
        if (TextUtils.equals(def.getType(), "Point") && def.getServicePoint() != null) {
            return def.getServicePoint().getSpName();
        } else if (TextUtils.equals(def.getType(), "Activity") && def.getServiceActivity() != null) {
            return def.getServiceActivity().getActName();
        } else if (TextUtils.equals(def.getType(), "ShareMedia") && def.getShareMediaInfo() != null) {
            return def.getShareMediaInfo().getTitle();
        }
        return "";
    }

    /**
     * Point and Activity get fixed labels even when their nested object is missing. ShareMedia
     * uses the media's own type description, and anything else gets an empty label.
     */
    private static String getMark(MapServiceDef def) {
        if (TextUtils.equals(def.getType(), "Point")) {
            return "服务点";
        } else if (TextUtils.equals(def.getType(), "Activity")) {
            return "活动";
        } else if (TextUtils.equals(def.getType(), "ShareMedia") && def.getShareMediaInfo() != null) {
            return def.getShareMediaInfo().getTypeDesc();
        }
        return "";
    }

    /**
     * Under 1000 the value is floored before formatting, so 999.7 gives "999m" and not the rounded
     * "1000m". From 1000 up it is divided and given one decimal, so 1260 gives "1.3km".
     */
    private static String formatDistance(double distance) {
        if (distance < 1000) {
            DecimalFormat format = new DecimalFormat("0");
            return format.format(Math.floor(distance)) + "m";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(distance / 1000) + "km";
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView markText;
        TextView addressText;
        TextView distanceText;
        TextView orgText;

        public ViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.map_service_item_title_tv);
            markText = (TextView) view.findViewById(R.id.map_service_item_mark_tv);
            addressText = (TextView) view.findViewById(R.id.map_service_item_address_tv);
            distanceText = (TextView) view.findViewById(R.id.map_service_item_distance_tv);
            orgText = (TextView) view.findViewById(R.id.map_service_item_org_tv);
        }
    }
}
