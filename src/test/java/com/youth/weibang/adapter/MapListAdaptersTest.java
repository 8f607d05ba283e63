/*
 * Drives the map screens' RecyclerView adapters under Robolectric without laying out a list. Each
 * test fills an adapter, creates a holder for a position's view type, binds it, and then reads the
 * row's labels, visibility and click reports. The factories below fill only the fields a row
 * shows, so every other field stays at its default.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.def.MapTag;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.OrgInfo;
import com.youth.weibang.swagger.model.ServicePointDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map screens' RecyclerView lists: service rows, tag cells and the share ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapListAdaptersTest {

    /**
     * A new test instance is made for each test method, so each test gets its own activity;
     * setup() takes it through create, start and resume so its context can inflate layouts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView parent = new RecyclerView(activity);

    {
        // Runs after the field initializers, so parent already exists. RecyclerView asks its
        // layout manager for a child's layout params, so without one, inflating a row against this
        // parent would fail.
        parent.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Does what RecyclerView does for one position: create a holder for that position's view type,
     * then bind it. Only the holder's itemView is kept for the assertions, and the raw Adapter
     * type lets any adapter's holder class through.
     */
    private View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a "Point" entry with only name, address, distance and org set. The rows format the
     * int distance, so 1530 shows as "1.5km" and 900 as "900m" below.
     */
    private static MapServiceDef point(String name, String address, int distance, String org) {
        MapServiceDef def = new MapServiceDef();
        def.setType("Point");
        ServicePointDef sp = new ServicePointDef();
        sp.setSpName(name);
        def.setServicePoint(sp);
        Pos pos = new Pos();
        pos.setAddress(address);
        def.setPos(pos);
        def.setDistance(distance);
        OrgInfo orgInfo = new OrgInfo();
        orgInfo.setOrgName(org);
        def.setOrgInfo(orgInfo);
        return def;
    }

    /**
     * Builds a "ShareMedia" entry with only a title and a type description; the media-row checks
     * rely on it having no position, distance or org.
     */
    private static MapServiceDef media(String title, String typeDesc) {
        MapServiceDef def = new MapServiceDef();
        def.setType("ShareMedia");
        ShareMediaInfo info = new ShareMediaInfo();
        info.setTitle(title);
        info.setTypeDesc(typeDesc);
        def.setShareMediaInfo(info);
        return def;
    }

    @Test
    public void serviceRowsShowTitleKindAddressDistanceAndOrg() {
        SearchResultAdapter adapter = new SearchResultAdapter(activity, null);
        // A null list given to the constructor still counts zero rather than failing.
        assertEquals(0, adapter.getItemCount());
        adapter.setData(Arrays.asList(point("青年驿站", "人民路1号", 1530, "团市委"), media("读书会", "活动通知")), false);
        assertEquals(2, adapter.getItemCount());

        View row = bind(adapter, 0);
        assertEquals("青年驿站", text(row, R.id.map_service_item_title_tv));
        // A Point entry's mark is a fixed label, while the media row below shows its own typeDesc
        // in the same view.
        assertEquals("服务点", text(row, R.id.map_service_item_mark_tv));
        assertEquals("人民路1号", text(row, R.id.map_service_item_address_tv));
        // 1530 / 1000 = 1.53, which is shown with one decimal as 1.5km.
        assertEquals("1.5km", text(row, R.id.map_service_item_distance_tv));
        assertEquals("团市委", text(row, R.id.map_service_item_org_tv));

        View mediaRow = bind(adapter, 1);
        assertEquals("读书会", text(mediaRow, R.id.map_service_item_title_tv));
        assertEquals("活动通知", text(mediaRow, R.id.map_service_item_mark_tv));
        // No distance is set on a media entry, so the distance label is expected empty and the org
        // label hidden rather than blank.
        assertEquals("", text(mediaRow, R.id.map_service_item_distance_tv));
        assertEquals(View.GONE, mediaRow.findViewById(R.id.map_service_item_org_tv).getVisibility());

        // Passing null replaces the data with nothing, and the count drops back to 0.
        adapter.setData(null, false);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aTapHandsTheRowToTheOwnersListener() {
        MapServiceDef def = media("读书会", "活动通知");
        List<Object> picked = new ArrayList<>();

        SearchResultAdapter search = new SearchResultAdapter(activity, null);
        search.setData(Arrays.asList(def), false);
        // picked::add fits each adapter's listener because it takes one object; one shared list
        // records every report in order.
        search.setOnItemClickListener(picked::add);
        bind(search, 0).performClick();

        MapServiceResultAdapter result = new MapServiceResultAdapter(activity, null);
        result.setData(Arrays.asList(def), false);
        result.setOnServiceClickListener(picked::add);
        bind(result, 0).performClick();

        PointListAdapter points = new PointListAdapter(activity, null);
        points.setData(Arrays.asList(def), true);
        points.setOnItemClickListener(picked::add);
        bind(points, 0).performClick();

        // The search and result adapters report the whole MapServiceDef, while PointListAdapter
        // reports the ShareMediaInfo inside it.
        assertEquals(Arrays.asList(def, def, def.getShareMediaInfo()), picked);
    }

    @Test
    public void oneOrgsListsLeaveOutTheOrgName() {
        PointListAdapter points = new PointListAdapter(activity, null);
        points.setData(Arrays.asList(point("驿站", "路", 10, "团市委")), true);
        // With true passed to setData, the org label is expected hidden even though the entry has
        // an org name.
        assertEquals(View.GONE, bind(points, 0).findViewById(R.id.map_service_item_org_tv).getVisibility());

        ShareActionAdapter actions = new ShareActionAdapter(activity, null);
        actions.setActions(Arrays.asList(point("驿站", "路", 10, "团市委"), point("书屋", "街", 900, "团市委")));
        assertEquals(2, actions.getItemCount());
        View row = bind(actions, 1);
        assertEquals("书屋", text(row, R.id.map_service_item_title_tv));
        // Under a kilometre the distance stays in whole metres: 900 shows as 900m, against 1530
        // shown as 1.5km.
        assertEquals("900m", text(row, R.id.map_service_item_distance_tv));
        assertEquals(View.GONE, row.findViewById(R.id.map_service_item_org_tv).getVisibility());
    }

    @Test
    public void tagCellsShowTheTagAndReportTheTap() {
        MapTag tag = new MapTag();
        tag.setTag("志愿服务");
        List<MapTag> picked = new ArrayList<>();

        TagAdapter chips = new TagAdapter(activity);
        assertEquals(0, chips.getItemCount());
        chips.setTags(Arrays.asList(tag));
        chips.setOnTagClickListener(picked::add);
        View chip = bind(chips, 0);
        assertEquals("志愿服务", text(chip, R.id.map_tag_item_tv));
        chip.performClick();

        TagGridAdapter grid = new TagGridAdapter(activity);
        // A MapTag with no tag set still counts as a row; only the first cell is bound and tapped.
        grid.setData(Arrays.asList(tag, new MapTag()));
        assertEquals(2, grid.getItemCount());
        grid.setOnTagClickListener(picked::add);
        bind(grid, 0).performClick();
        assertEquals(Arrays.asList(tag, tag), picked);
        grid.setData(null);
        assertEquals(0, grid.getItemCount());
    }

    @Test
    public void shareWaysShowNameAndIconAndReportTheTap() {
        ContentValues weixin = new ContentValues();
        weixin.put("text", "微信");
        // The label and the icon come from the "text" and "resId" entries of each ContentValues.
        weixin.put("resId", R.drawable.tuanbao);
        List<ContentValues> picked = new ArrayList<>();
        ShareWayAdapter adapter = new ShareWayAdapter(Arrays.asList(weixin), picked::add);
        assertEquals(1, adapter.getItemCount());
        View cell = bind(adapter, 0);
        assertEquals("微信", text(cell, R.id.share_way_item_tv));
        // Robolectric's shadow records which resource a drawable was created from, so the icon is
        // checked by resource id rather than by pixels.
        assertEquals(R.drawable.tuanbao, shadowOf(((ImageView) cell.findViewById(R.id.share_way_item_iv)).getDrawable()).getCreatedFromResId());
        cell.performClick();
        // The tapped cell reports the same ContentValues instance it was built from.
        assertSame(weixin, picked.get(0));
        // A null list of ways yields zero cells.
        assertEquals(0, new ShareWayAdapter(null, picked::add).getItemCount());
    }
}
