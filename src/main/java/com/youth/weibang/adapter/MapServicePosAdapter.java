/*
 * Binds OrgServicePointDef entries to rows showing the point's name, address, visit count in the
 * theme color, distance from a given location, an optional locate icon and a looping,
 * auto-scrolling image pager. Pager images come from a JSON list of activity images (act_id,
 * img_url) when present, otherwise from a bracketed list of top pictures. When there is more than
 * one image, the list is padded at both ends so the pager can loop. The card look is applied only
 * when a row is inflated, and cancelTasks stops each TimerTask in tasks and the adapter's Timer.
 */
package com.youth.weibang.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.GeoUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.github.johnkil.print.PrintButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServicePosAdapter extends BaseAdapter {

    BaseActivity activity;
    private List points;
    private Timer timer;
    private List tasks;
    LatLng location;
    private boolean cardStyle = false;
    private boolean showLocate = false;
    /**
     * Gives the pager a 16:9 height based on the screen width minus 40dp. For example, a
     * 1080px-wide screen at density 3 gives (1080 - 120) * 9 / 16 = 540px.
     */
    private int pagerHeight = 0;

    public MapServicePosAdapter(BaseActivity activity, List points, LatLng location, boolean showLocate) {
        this.activity = activity;
        this.points = points;
        this.location = location;
        this.showLocate = showLocate;
        timer = new Timer();
        tasks = new ArrayList();
        int screenPading = DensityUtils.dp2px(40, activity);
        pagerHeight = (ScreenUtils.getScreenWidth(activity) - screenPading) * 9 / 16;
    }

    private String formatDistance(double distance) {
        String distanceStr = "";
        // Treats the value as metres. Below 1000 it floors to whole metres, so 856.7 shows as
        // "856m". From 1000 up it shows kilometres to one decimal, so 1230 shows as "1.2km".
        if (distance < 1000) {
            DecimalFormat format = new DecimalFormat("0");
            distanceStr = format.format(Math.floor(distance)) + "m";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            distanceStr = format.format(distance / 1000) + "km";
        }
        return distanceStr;
    }

    private String wrapColor(String prefix, String coloredText) {
        StringBuffer buffer = new StringBuffer();
        // Builds HTML meant for Html.fromHtml, with the text wrapped in a font tag whose color is
        // the activity's theme color.
        buffer.append(prefix).append("<font color=\"").append(ThemeUtils.getThemeColor(activity.getAppTheme())).append("\">").append(coloredText).append("</font>");

        return buffer.toString();
    }

    /**
     * Builds one full-width ImageView of pagerHeight per pair. The pair's first value is the act
     * id (empty for top pictures) and its second is the image URL. Each view's click listener
     * receives the type and the act id.
     */
    private List buildImageViews(List<Pair<String, String>> imageUrls, OrgServicePointDef pointDef, String type) {
        List<ImageView> imageViews = new ArrayList<>();
        for (Pair<String, String> pair : imageUrls) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
            ImageLoader2.displayBannerImage(imageView, pair.second);
            String actId = pair.first;
            imageView.setOnClickListener(new ServiceImageClickListener(this, type, pointDef, actId));
            imageViews.add(imageView);
        }
        return imageViews;
    }

    /**
     * A cancelled Timer cannot schedule again, so the adapter's timer stays unusable after this
     * call.
     */
    public void cancelTasks() {
        //取消计时任务
        if (tasks != null) {
            for (Object timerTask : tasks) {
                ((TimerTask) timerTask).cancel();
            }
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives zero rows.
        if (points != null && points.size() > 0) {
            count = points.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Returns null when the list is null or empty.
        if (points != null && points.size() > 0) {
            obj = points.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ServicePosViewHolder holder = null;
        if (view == null) {
            holder = new ServicePosViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.map_service_pos_item, null);
            holder.root = view.findViewById(R.id.mapservice_pos_item_root);
            holder.divider = view.findViewById(R.id.mapservice_pos_item_divider);
            // Applied only at inflation, so a recycled row keeps the style it was created with.
            // For this reason setCardStyle must run before rows are built.
            if (cardStyle) {
                holder.root.setBackgroundResource(R.drawable.notice_board_card_bg);
                int margin = DensityUtils.dp2px(6, activity);
                int margin_lr = DensityUtils.dp2px(12, activity);
                ((ViewGroup.MarginLayoutParams) holder.root.getLayoutParams()).setMargins(margin_lr,margin,margin_lr,margin);
                holder.divider.setVisibility(View.GONE);
            }
            holder.titleTv = (TextView) view.findViewById(R.id.mapservice_pos_item_titletv);
            holder.countTv = (TextView) view.findViewById(R.id.mapservice_pos_item_counttv);
            holder.addressTv = (TextView) view.findViewById(R.id.mapservice_pos_item_addtesstv);
            holder.distanceTv = (TextView) view.findViewById(R.id.mapservice_pos_item_distancetv);
            holder.locateIcon = (PrintButton) view.findViewById(R.id.mapservice_pos_item_locate_icon);
            holder.viewPager = (LoopViewPager) view.findViewById(R.id.mapservice_pos_item_vp);
            // The pager is fixed to the 16:9 height computed in the constructor.
            ViewGroup.LayoutParams params = holder.viewPager.getLayoutParams();
            params.height = pagerHeight;
            holder.viewPager.setLayoutParams(params);
            view.setTag(holder);
        } else {
            holder = (ServicePosViewHolder) view.getTag();
        }
        OrgServicePointDef pointDef = (OrgServicePointDef) getItem(position);
        holder.titleTv.setText(pointDef.getPointName());
        holder.addressTv.setText(pointDef.getAddress());
        if (showLocate) {
            holder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.locateIcon.setVisibility(View.GONE);
        }
        // Only the count itself is colored; the prefix is empty.
        holder.countTv.setText(Html.fromHtml(wrapColor("", Integer.toString(pointDef.getVisitCount()))));
        if (location != null) {
            holder.distanceTv.setVisibility(View.VISIBLE);
            // The distance from the current location to the point is shown only when a location
            // was supplied.
            holder.distanceTv.setText(formatDistance(GeoUtils.calculateDistance(location.latitude, location.longitude, pointDef.getLatitude(), pointDef.getLongitude())));
        } else {
            holder.distanceTv.setVisibility(View.GONE);
        }

        /* 图片处理 */
        String type = "point";
        List<Pair<String, String>> imageUrl = new ArrayList<>();
        // Strings of three characters or fewer, such as "[]", skip the JSON path and fall through
        // to the top pictures.
        if (!TextUtils.isEmpty(pointDef.getActFirstImgUrls()) && pointDef.getActFirstImgUrls().length() > 3) {
            try {
                JSONArray data = new JSONArray(pointDef.getActFirstImgUrls());
                int len = data.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = (JSONObject) data.get(i);
                    imageUrl.add(new Pair<String, String>(JsonUtils.getString(object, "act_id"), JsonUtils.getString(object, "img_url")));
                }
                // Looping padding: [A, B, C] becomes [C, A, B, C, A]. The last item is inserted at
                // the front, then the original first item, now at index 1, is appended. A single
                // image gets no padding.
                if (imageUrl.size() > 1) {
                    imageUrl.add(0, imageUrl.get(imageUrl.size() - 1));
                    imageUrl.add(imageUrl.get(1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            type = "act";
        } else if (!TextUtils.isEmpty(pointDef.getTopPicUrl())) {
            String urlStr = pointDef.getTopPicUrl();
            Timber.i("urlStr = %s", urlStr);
            // Strips brackets, backslashes and quotes, then splits on commas. For example,
            // ["a.jpg","b.jpg"] becomes a.jpg,b.jpg, giving two images.
            urlStr = urlStr.replace("[", "");
            urlStr = urlStr.replace("]", "");
            urlStr = urlStr.replace("\\", "");
            urlStr = urlStr.replace("\"", "");
            if (!TextUtils.isEmpty(urlStr)) {
                String[] items = urlStr.split(",");
                for (String item : items) {
                    // Top pictures carry no activity, so their act id is empty.
                    imageUrl.add(new Pair<String, String>("", item));
                }
                if (imageUrl.size() > 1) {
                    imageUrl.add(0, imageUrl.get(imageUrl.size() - 1));
                    imageUrl.add(imageUrl.get(1));
                }
            }
        }

        if (imageUrl.size() > 0) {
            holder.viewPager.setVisibility(View.VISIBLE);
            // Each bind creates a new pager adapter and restarts auto-scroll.
            holder.viewPager.setAdapter(new ImagePagerAdapter(this, buildImageViews(imageUrl, pointDef, type)));
            holder.viewPager.startAutoScroll();
        } else {
            holder.viewPager.setVisibility(View.GONE);
        }

        // The last row hides its divider. In card style the divider was set GONE at inflation and
        // is never shown again.
        if (position + 1 == getCount()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            if (!cardStyle) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are rebound on every bind, so a recycled row acts on the point it now shows.
        holder.locateIcon.setOnClickListener(new LocateClickListener(this, pointDef));
        view.setOnClickListener(new PosItemClickListener(this, pointDef));
        return view;
    }
}
