/*
 * Binds a list of map service entries to rows; each entry is a service point, an activity or a
 * shared media item, chosen by its type string. getView inflates or reuses a row and its
 * ViewHolder, then hands the entry to one bind method that fills the title, address, visit count,
 * distance, label and an image carousel. Each carousel with more than one picture is padded with
 * copies at both ends so it can loop. Tapping a row opens a detail page with the entry's ids and
 * the stored location, bumps the entry's in-memory visit count and redraws the list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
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
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.WBCommonDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.MsgContentDecoder;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapServicesAdapter extends BaseAdapter {

    /**
     * Context used for inflating rows, building image views, resolving theme colors and starting
     * detail screens.
     */
    private Activity activity;

    /**
     * Backing list, held by reference and not copied; null is treated as empty by getCount.
     */
    private List<MapServiceDef> items = null;

    /**
     * Carousel page size in pixels, fixed once in the constructor and reused for every row's pager
     * and every image view.
     */
    private int pageHeight = 0;
    private int pageWidth = 0;

    private boolean cardStyle = false;
    /**
     * Passed to WBCommonDef to look up the detail page path for points and activities.
     */
    private String bridgeParam = "";
    /**
     * Coordinates sent as lng/lat to every detail page; never null after construction.
     */
    private LatLng location = null;

    /**
     * When false, the locate icon is hidden on every row and no address or icon click handlers are
     * set.
     */
    private boolean clickable = false;

    public MapServicesAdapter(Activity activity, List<MapServiceDef> items, String bridgeParam, LatLng location, boolean cardStyle, boolean clickable) {
        this.activity = activity;
        this.items = items;
        this.cardStyle = cardStyle;
        this.bridgeParam = bridgeParam;
        this.location = location;
        this.clickable = clickable;
        // Page width is the screen width less 40dp; height keeps a 16:9 ratio with integer
        // division, e.g. 1040px wide gives 1040*9/16 = 585px high.
        pageWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(40.0F, activity);
        pageHeight = pageWidth * 9 / 16;

        // A missing location becomes 0,0, so openDetail's location check always passes and sends
        // zeros rather than skipping the detail page.
        if (this.location == null) {
            this.location = new LatLng(0.0, 0.0);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An empty or null list yields a fresh empty MapServiceDef; with a non-empty list an
        // out-of-range index still goes to List.get.
        if (items != null && items.size() > 0) {
            return items.get(i);
        }
        return new MapServiceDef();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Row layout, pager height and margins are set only when a row is first inflated; a reused
        // view keeps the margins decided for the position it was created at.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.map_service_pos_item, null);
            holder.titleText = (TextView) view.findViewById(R.id.mapservice_pos_item_titletv);
            holder.countText = (TextView) view.findViewById(R.id.mapservice_pos_item_counttv);
            holder.addressText = (TextView) view.findViewById(R.id.mapservice_pos_item_addtesstv);
            holder.distanceText = (TextView) view.findViewById(R.id.mapservice_pos_item_distancetv);
            holder.locateIcon = (PrintButton) view.findViewById(R.id.mapservice_pos_item_locate_icon);
            holder.markText = (TextView) view.findViewById(R.id.mapservice_pos_item_marktv);
            holder.pager = (LoopViewPager) view.findViewById(R.id.mapservice_pos_item_vp);
            // Forces the pager to the 16:9 page height computed in the constructor.
            ViewGroup.LayoutParams layoutParams = holder.pager.getLayoutParams();
            layoutParams.height = pageHeight;
            holder.pager.setLayoutParams(layoutParams);
            holder.root = view.findViewById(R.id.mapservice_pos_item_root);

            // Card style gives every row 12dp side margins and 6dp top and bottom margins.
            if (cardStyle) {
                holder.root.setBackgroundResource(R.drawable.notice_board_card_bg);
                int margin6 = DensityUtils.dp2px(6.0F, activity);
                int margin12 = DensityUtils.dp2px(12.0F, activity);
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
                layoutParams1.setMargins(margin12, margin6, margin12, margin6);
            } else {
                // Outside card style, every row but the last gets a 12dp bottom gap, judged by the
                // position when the view was created.
                if (i + 1 != getCount()) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(12.0F, activity));
                }
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Dispatches on the type string; each bind method writes all the shared text views so a
        // reused holder shows the current entry.
        MapServiceDef def = (MapServiceDef) getItem(i);
        if (TextUtils.equals(def.getType(), "Point")) {
            //服务点
            bindPoint(holder, def);
        } else if (TextUtils.equals(def.getType(), "Activity")) {
            //活动
            bindActivity(holder, def);
        } else if (TextUtils.equals(def.getType(), "ShareMedia")) {
            bindShareMedia(holder, def);
        }

        //set background
        if (def.getPersonTagMatch() != 0) {
            //是否匹配高亮显示
            holder.root.setBackgroundResource(R.drawable.golden_stroke_shape);
        } else {
            //默认设置底色
            holder.root.setBackgroundResource(R.drawable.notice_board_card_bg);
        }

        // Listeners are set again on each bind so they capture the current entry; hiding the icon
        // here overrides the visibility the bind method chose.
        if (this.clickable) {
            holder.addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapServicePointLocateActivity.startWithServiceDef(activity, def, "");
                }
            });
            holder.locateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapServicePointLocateActivity.startWithServiceDef(activity, def, "");
                }
            });
        } else {
            holder.locateIcon.setVisibility(View.GONE);
        }

        // A row tap opens the detail page first, then updates the count, whose
        // notifyDataSetChanged redraws the visible rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(def);
                incrementVisitCount(def);
            }
        });
        return view;
    }

    /**
     * Pairs a banner image URL with its link; the first constructor argument is not stored.
     */
    class BannerItem {
        private String link = "";
        private String imageUrl = "";

        public BannerItem(String id, String img_url, String link) {
            this.imageUrl = img_url;
            this.link = link;
        }

        public String getLink() {
            return link;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Replaces the list reference and redraws; passing null shows an empty list.
     */
    public void setItems(List<MapServiceDef> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Adds into the list this adapter already holds, which may be the caller's own list, so that
     * list must accept additions.
     */
    public void appendItems(List<MapServiceDef> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * bind sharemedia item information
     */
    private void bindShareMedia(final ViewHolder holder, final MapServiceDef def) {
        // Expects every ShareMedia entry to carry a ShareMediaInfo, since it is read without a
        // null check.
        ShareMediaInfo mediaInfo = def.getShareMediaInfo();

        holder.titleText.setText(mediaInfo.getTitle());
        // Address and locate icon come from the entry's own position; with no address both are
        // cleared and hidden.
        if (def.getPos() != null && !TextUtils.isEmpty(def.getPos().getAddress())) {
            holder.addressText.setText(formatAddress(def.getPos().getAddressTitle(), def.getPos().getAddress()));
            holder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addressText.setText("");
            holder.locateIcon.setVisibility(View.GONE);
        }
        // Share media rows never show a visit count.
        holder.countText.setVisibility(View.GONE);
        if (def.getDistance() != null) {
            holder.distanceText.setText(formatDistance(def.getDistance()));
        }
        holder.markText.setText(mediaInfo.getTypeDesc());

        // Each pair holds the media id and a picture URL; only the URL is read when building
        // pages.
        List<Pair> picItems = new ArrayList<>();
        //build media pic items
        if (mediaInfo.getPublicityPicUrls() != null && mediaInfo.getPublicityPicUrls().size() > 0) {
            for (String publicityPicUrl : mediaInfo.getPublicityPicUrls()) {
                if (!TextUtils.isEmpty(publicityPicUrl)) {
                    picItems.add(new Pair(mediaInfo.getId(), publicityPicUrl));
                }
            }

            // Looping pad: for pictures A,B,C the list becomes C,A,B,C and then gets the item now
            // at index 1, A, giving C,A,B,C,A; a single picture is left unpadded.
            if (picItems.size() > 1) {
                //插入首尾进行滚动
                picItems.add(0, picItems.get(picItems.size() - 1));
                picItems.add(picItems.get(1));
            }
        }

        if (picItems.size() > 0) {
            // With pictures the title is kept to one line; without them it may wrap.
            holder.titleText.setSingleLine(true);
            holder.pager.setVisibility(View.VISIBLE);
            holder.pager.setAdapter(new ViewPagerAdapter(createPageViews(picItems, def)));
            holder.pager.startAutoScroll();
        } else {
            holder.titleText.setSingleLine(false);
            holder.pager.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a row from the entry's service point, using an empty ServicePointDef when it is absent
     * so the getters below can be called.
     */
    private void bindPoint(final ViewHolder holder, final MapServiceDef def) {
        ServicePointDef pointDef = def.getServicePoint();
        if (pointDef == null) {
            pointDef = new ServicePointDef();
        }
        holder.titleText.setText(pointDef.getSpName());
        if (def.getPos() != null && !TextUtils.isEmpty(def.getPos().getAddress())) {
            holder.addressText.setText(formatAddress(def.getPos().getAddressTitle(), def.getPos().getAddress()));
            holder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addressText.setText("");
            holder.locateIcon.setVisibility(View.GONE);
        }
        // The visit count appears only when the point allows it (flag equal to 1) and the count is
        // above zero.
        if (pointDef.getWhetherShowVisitCount() == 1 && pointDef.getVCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(Html.fromHtml(buildCountHtml("访问量 ", String.valueOf(pointDef.getVCount()))));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        Timber.i("getDistance = %s", def.getDistance());
        // Distance is shown only when present and positive; otherwise the text is cleared so a
        // reused row does not keep an old value.
        if (def.getDistance() != null && def.getDistance() > 0) {
            holder.distanceText.setText(formatDistance(def.getDistance()));
        } else {
            holder.distanceText.setText("");
        }
        holder.markText.setText("服务点");

        // Top picture URLs and links are paired by index; empty URLs are dropped in the loop
        // below.
        List<BannerItem> items = buildPicItems(pointDef.getSpTopPicUrl(), pointDef.getSpTopPicLink());

        // Each pair holds the picture link and URL; only the URL reaches the image view.
        List<Pair> picItems = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (BannerItem item : items) {
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    picItems.add(new Pair(item.getLink(), item.getImageUrl()));
                }
            }

            if (picItems.size() > 1) {
                //插入首尾进行滚动
                picItems.add(0, picItems.get(picItems.size() - 1));
                picItems.add(picItems.get(1));
            }
        }

        // The carousel is shown and set scrolling only when at least one picture URL remained
        // after filtering.
        if (picItems.size() > 0) {
            holder.pager.setVisibility(View.VISIBLE);
            holder.pager.setAdapter(new ViewPagerAdapter(createPageViews(picItems, def)));
            holder.pager.startAutoScroll();
        } else {
            holder.pager.setVisibility(View.GONE);
        }

    }

    /**
     * Prefixes the address with the bracketed title when there is one, e.g. "Center" and "1 Road"
     * give "【Center】1 Road".
     */
    private String formatAddress(String orgName, String address) {
        if (!TextUtils.isEmpty(orgName)) {
            return "【" + orgName + "】" + address;
        }
        return address;
    }

    /**
     * Fills a row from the entry's activity, which must be present; unlike the other two kinds,
     * the address comes from the activity's own position.
     */
    private void bindActivity(final ViewHolder holder, final MapServiceDef def) {
        ServicePointActivity activityDef = def.getServiceActivity();

        holder.titleText.setText(activityDef.getActName());
        if (activityDef.getPos() != null && !TextUtils.isEmpty(activityDef.getPos().getAddress())) {
            holder.addressText.setText(formatAddress(activityDef.getPos().getAddressTitle(), activityDef.getPos().getAddress()));
            holder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addressText.setText("");
            holder.locateIcon.setVisibility(View.GONE);
        }
        // Same rule as for points: visible only with the show flag equal to 1 and a positive
        // count.
        if (activityDef.getWhetherShowVisitCount() == 1 && activityDef.getVCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(Html.fromHtml(buildCountHtml("访问量 ", String.valueOf(activityDef.getVCount()))));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        if (def.getDistance() != null) {
            holder.distanceText.setText(formatDistance(def.getDistance()));
        }
        holder.markText.setText("活动");

        // Activity image URLs and links are paired by index in the same way as point pictures.
        List<BannerItem> items = buildPicItems(activityDef.getActImgUrls(), activityDef.getActImgLinks());

        List<Pair> picItems = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (BannerItem item : items) {
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    picItems.add(new Pair(item.getLink(), item.getImageUrl()));
                }
            }

            if (picItems.size() > 1) {
                //插入首尾进行滚动
                picItems.add(0, picItems.get(picItems.size() - 1));
                picItems.add(picItems.get(1));
            }
        }

        if (picItems.size() > 0) {
            holder.pager.setVisibility(View.VISIBLE);
            holder.pager.setAdapter(new ViewPagerAdapter(createPageViews(picItems, def)));
            holder.pager.startAutoScroll();
        } else {
            holder.pager.setVisibility(View.GONE);
        }

    }

    /**
     * Raises the shown visit count by one in memory only; the counter changed depends on the entry
     * type, and an entry without its nested object is left as is.
     */
    private void incrementVisitCount(MapServiceDef def) {
        if (TextUtils.equals(def.getType(), "Point")) {
            if (def.getServicePoint() != null) {
                int count = MsgContentDecoder.toInt(def.getServicePoint().getVCount());
                def.getServicePoint().setVCount(count + 1);
            }
        } else if (TextUtils.equals(def.getType(), "Activity")) {
            if (def.getServiceActivity() != null) {
                int count = def.getServiceActivity().getVCount();
                def.getServiceActivity().setVCount(count + 1);
            }
        } else if (TextUtils.equals(def.getType(), "ShareMedia")) {
            if (def.getShareMediaInfo() != null) {
                int count = MsgContentDecoder.toInt(def.getShareMediaInfo().getVisitNumber());
                def.getShareMediaInfo().setVisitNumber(count + 1);
            }
        }
        // Redraws so the new count appears on point and activity rows.
        notifyDataSetChanged();
    }

    /**
     * Builds one image page per pair, each full width and page height; tapping an image opens the
     * detail page but, unlike a row tap, does not change the visit count.
     */
    private List<View> createPageViews(List<Pair> items, final MapServiceDef def) {

        List<View> views = new ArrayList<>();
        for (Pair item : items) {

            SimpleDraweeView imageView = new SimpleDraweeView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            AvatarLoader.loadImage(activity, imageView, (String) item.second);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(def);
                }
            });
            views.add(imageView);
        }

        return views;
    }

    /**
     * Points and activities open a bridge page whose path is looked up with bridgeParam, passing
     * their ids and the stored coordinates; nothing opens when the nested object is absent.
     */
    private void openDetail(MapServiceDef def) {
        if (TextUtils.equals(def.getType(), "Point")) {
            WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, bridgeParam);
            UrlDetail urlDetail = UrlDetailBuilder.build(wbCommonDef.getStringFieldValue(), "WBBridageUrl", "", "服务点详情", null, null);
            if (def.getServicePoint() != null && this.location != null) {
                ContentValues values = new ContentValues();
                values.put("orgid", def.getServicePoint().getOrgId());
                values.put("sid", def.getServicePoint().getSid());
                values.put("spid", def.getServicePoint().getSpid());
                values.put("lng", this.location.longitude);
                values.put("lat", this.location.latitude);
                UIHelper.openUrlDetail(activity, urlDetail, values);
            }
        } else if (TextUtils.equals(def.getType(), "Activity")) {
            // Activities send the same fields as points plus actid, the activity's own id.
            WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_ACTIVITY_PATH, bridgeParam);
            UrlDetail urlDetail = UrlDetailBuilder.build(wbCommonDef.getStringFieldValue(), "WBBridageUrl", "", "活动详情", null, null);
            if (def.getServiceActivity() != null && this.location != null) {
                ContentValues values = new ContentValues();
                values.put("orgid", def.getServiceActivity().getOrgId());
                values.put("sid", def.getServiceActivity().getSId());
                values.put("spid", def.getServiceActivity().getSpId());
                values.put("actid", def.getServiceActivity().getId());
                values.put("lng", this.location.longitude);
                values.put("lat", this.location.latitude);
                UIHelper.openUrlDetail(activity, urlDetail, values);
            }
        } else if (TextUtils.equals(def.getType(), "ShareMedia")
                && def.getShareMediaInfo() != null && this.location != null && def.getShareMediaInfo().getUrlDetail() != null) {
            // Share media opens its own URL detail and sends only the org id and coordinates.
            ContentValues values = new ContentValues();
            values.put("orgid", def.getShareMediaInfo().getOrgId());
            values.put("lng", this.location.longitude);
            values.put("lat", this.location.latitude);
            UIHelper.openUrlDetail(activity, UrlDetailBuilder.build(def.getShareMediaInfo()), values);
        }
    }


    /**
     * Wraps the count in a font tag colored with the theme icon color, e.g. "访问量 " and "5" give
     * the prefix followed by <font color="...">5</font>, which the caller renders with
     * Html.fromHtml.
     */
    private String buildCountHtml(String prefix, String countText) {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix).append("<font color=\"")
                .append(ThemeUtils.toColorString(ThemeUtils.getIconColor(activity))).append("\">")
                .append(countText).append("</font>");
        return sb.toString();
    }

    /**
     * Makes one banner item per URL, empty URLs included, so callers must filter them; a null or
     * empty URL list yields an empty list.
     */
    private List<BannerItem> buildPicItems(List<String> picUrls, List<String> picLinks) {
        List<BannerItem> items = new ArrayList<>();
        if (picUrls != null && picUrls.size() > 0) {
            for (int i = 0; i < picUrls.size(); i++) {
                String picUrl = picUrls.get(i);
                String link = getLinkAt(i, picLinks);
                BannerItem item = new BannerItem("", picUrl, link);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns an empty link when the links list is null or shorter; with three URLs and one link,
     * positions 1 and 2 get "".
     */
    private String getLinkAt(int pos, List<String> links) {
        if (links != null && links.size() > 0 && pos < links.size()) {
            return links.get(pos);
        }
        return "";
    }

    /**
     * Below 1000 the value is floored to whole meters, e.g. 999.7 gives "999m"; from 1000 up it is
     * kilometers to one decimal, e.g. 1530 gives "1.5km".
     */
    private String formatDistance(double distance) {
        if (distance < 1000) {
            DecimalFormat myformat = new DecimalFormat("0");
            return myformat.format(Math.floor(distance)) + "m";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(distance / 1000) + "km";
    }

    /**
     * Holds a row's child views, found once at inflation and kept as the row's tag so reused rows
     * skip the lookups.
     */
    static class ViewHolder {
        View root;
        TextView titleText;
        TextView countText;
        TextView addressText;
        TextView markText;
        TextView distanceText;
        PrintButton locateIcon;
        LoopViewPager pager;
    }
}
