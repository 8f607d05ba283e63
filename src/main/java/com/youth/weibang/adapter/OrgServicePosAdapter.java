/*
 * Shows service points as rows with a thumbnail, point name, service name, address, optional
 * distance and locate icon, reusing rows through a holder kept in the view tag. The thumbnail
 * falls back from the point's own image to its organisation's avatar, then to a built-in picture.
 * Row and locate clicks go to listeners built with the current point on each bind.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.utils.GeoUtils;
import com.github.johnkil.print.PrintButton;

import java.text.DecimalFormat;
import java.util.List;

public class OrgServicePosAdapter extends BaseAdapter {

    Activity activity;
    private List points;
    LatLng location;
    boolean showLocate;

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        int count = 0;
        if (points != null && points.size() > 0) {
            count = points.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no points.
        Object obj = null;
        if (points != null && points.size() > 0) {
            obj = points.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String formatDistance(double distance) {
        String distanceStr = "";
        // Treats the value as metres. 999.9 shows as "999m", while 1000 shows as "1.0km".
        if (distance < 1000) {
            DecimalFormat format = new DecimalFormat("0");
            distanceStr = format.format(Math.floor(distance)) + "m";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            distanceStr = format.format(distance/1000) + "km";
        }
        return distanceStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ServicePosHolder holder = null;
        if (convertView == null) {
            holder = new ServicePosHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.service_grid_item, null);

            holder.image = (ImageView) convertView.findViewById(R.id.service_gird_item_imageview);
            holder.posName = (TextView) convertView.findViewById(R.id.service_gird_item_service_pos_nametv);
            holder.serviceName = (TextView) convertView.findViewById(R.id.service_gird_item_service_nametv);
            holder.distance = (TextView) convertView.findViewById(R.id.service_gird_item_distance_tv);
            holder.content = (TextView) convertView.findViewById(R.id.service_gird_item_content_tv);
            holder.locateIcon = (PrintButton) convertView.findViewById(R.id.service_gird_item_locate_icon);
            holder.bottomLine = convertView.findViewById(R.id.service_gird_item_bottomline);
            convertView.setTag(holder);
        } else {
            holder = (ServicePosHolder) convertView.getTag();
        }

        OrgServicePointDef point = (OrgServicePointDef) getItem(position);
        if (showLocate) {
            holder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.locateIcon.setVisibility(View.GONE);
        }

        // The image falls back in order: the point's thumbnail, then the avatar of the point's
        // organisation from UserManager, then a default drawable.
        if (!TextUtils.isEmpty(point.getPointThumbUrl())) {
            ImageLoader2.displayImage(holder.image,point.getPointThumbUrl());
        } else {
            OrgListDef orgTemp = UserManager.getOrgListDef(point.getOrgId());
            if (orgTemp != null) {
                ImageLoader2.displayImage(holder.image,orgTemp.getOrgAvatarThumbnailImgUrl());
            } else {
                holder.image.setImageResource(R.drawable.wb3_gqt_pic);
            }
        }

        holder.posName.setText(point.getPointName());
        holder.serviceName.setText(point.getServiceName());
        holder.content.setText(point.getAddress());

        // The distance is shown only when a location is known.
        if (location != null) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(formatDistance(GeoUtils.calculateDistance(location.latitude, location.longitude, point.getLatitude(), point.getLongitude())));
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        // The bottom line is set in both branches, because recycled rows may carry the other
        // state.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Listeners are rebound on every bind so they act on the point currently shown.
        convertView.setOnClickListener(new ServiceItemClickListener(this, point));
        holder.locateIcon.setOnClickListener(new ServiceLocateClickListener(this, point));
        return convertView;
    }

}
