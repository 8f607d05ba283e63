/*
 * Binds a list of PersonInfoDef people into map pop-up rows that show nickname, hobby, profession,
 * an avatar with online state and a relation badge. Each bind attaches three listeners that
 * capture that person's data. The avatar opens a person detail screen, the write button opens a
 * one-to-one session, and the locate button starts a reverse geocode of the person's coordinates.
 * One GeoCoder, created in the constructor, is shared by all rows. Its listener gets the
 * asynchronous answer and passes the resolved address and location to
 * UIHelper.requestLocationShare, so a locate tap shares nothing until that answer arrives.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.UIHelper;

import java.util.List;

public class PoisAdapter extends BaseAdapter {

    /**
     * Held by reference as given. getCount and getItem treat null as empty, but getView indexes it
     * directly.
     */
    private List<PersonInfoDef> pois = null;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Created once per adapter and shared by every LocateClickListener, so results for all rows
     * arrive at the single listener set in the constructor.
     */
    private GeoCoder geoCoder = null;

    public PoisAdapter(Activity activity, List<PersonInfoDef> pois) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.pois = pois;
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                // A reverse geocode may come back without a location, and then nothing is shared,
                // so a failed lookup has no visible effect.
                if (result != null && result.getLocation() != null) {
                    UIHelper.requestLocationShare(
                            activity,
                            result.getAddress(),
                            "",
                            result.getLocation().latitude,
                            result.getLocation().longitude);
                }
            }
        };

        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    @Override
    public int getCount() {
        if (pois != null) {
            return pois.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (pois != null) {
            return pois.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            View view = layoutInflater.inflate(R.layout.pois_item_pop_view, null);
            holder.nameView = (TextView) view.findViewById(R.id.pop_name_tv);
            holder.hobbyView = (TextView) view.findViewById(R.id.search_list_view_item_zy_tv);
            holder.professionView = (TextView) view.findViewById(R.id.pop_profession_tv);
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.pop_view_headerimg);
            holder.remarkIcon = (ImageView) view.findViewById(R.id.pop_view_header_remark);
            holder.phoneButton = (PrintView) view.findViewById(R.id.pop_phone_ibtn);
            holder.writeButton = (PrintView) view.findViewById(R.id.pop_write_ibtn);
            holder.locateButton = (PrintView) view.findViewById(R.id.pop_write_locate_btn);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PersonInfoDef poi = pois.get(position);

        // Hidden on every bind, so no row shows the phone button whatever the person's data.
        holder.phoneButton.setVisibility(View.GONE);
        // Listeners are replaced on every bind because a recycled row may have shown another
        // person. Each one captures this position's uid or coordinates at bind time.
        holder.writeButton.setOnClickListener(new OpenSessionClickListener(poi.getUid(), poi.getNickname()));
        holder.avatar.setOnClickListener(new OpenChatClickListener(poi.getUid()));
        holder.locateButton.setOnClickListener(new LocateClickListener(poi.getLatitude(), poi.getLongitude()));

        // The status is mapped to a number, and only a value above zero makes the avatar loader
        // draw the online state.
        int isHasStatus = UserStatusHelper.getOnlineStatus(activity, poi.getStatus());
        AvatarLoader.loadAvatar(activity, holder.avatar, poi.getAvatarThumbnailUrl(), isHasStatus > 0);
        holder.nameView.setText(poi.getNickname());

        holder.hobbyView.setText(poi.getHobby());
        holder.professionView.setText(poi.getProfession());
        // Starts with the friend badge. The checks below then choose in priority order: friend,
        // same organisation, same group. A person matching none keeps this first bitmap.
        Bitmap remarkBit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);

        if (poi.isExistinFriendList()) {    // 如果是好友
            remarkBit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.isf);
        } else if (poi.isExistInSameOrg()) {  // 如果是同组织
            remarkBit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.iso);
        } else if (poi.isExistInSameGroup()) {    // 如果是同群
            remarkBit = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ifs);
        }

        // decodeResource returns null when the image cannot be decoded, and in that case the icon
        // keeps whatever the recycled row last showed.
        if (remarkBit != null) {
            holder.remarkIcon.setImageBitmap(remarkBit);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView hobbyView;
        TextView professionView;
        SimpleDraweeView avatar;
        ImageView remarkIcon;
        PrintView phoneButton;
        PrintView writeButton;
        PrintView locateButton;
    }

    /**
     * Opens the person detail screen for the captured uid, using the map entry type and the same
     * fixed label that the session listener passes.
     */
    class OpenChatClickListener implements View.OnClickListener {
        String uid;

        public OpenChatClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的朋友", "");
        }
    }

    /**
     * Keeps only the uid and starts the one-to-one session screen with the same entry type and
     * label as the detail screen.
     */
    class OpenSessionClickListener implements View.OnClickListener {
        String uid;

        public OpenSessionClickListener(String uid, String value) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            O2OSessionActivity1.start(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP, "", "附近的朋友", "");
        }
    }

    /**
     * Holds the coordinates copied at bind time. A click only sends the request, and the result is
     * handled by the listener on the shared geoCoder.
     */
    class LocateClickListener implements View.OnClickListener {
        double latitude;
        double longitude;

        public LocateClickListener(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View v) {
            LatLng latLng = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

}
