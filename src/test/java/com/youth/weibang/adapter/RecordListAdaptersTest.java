/*
 * Checks list-view adapters for record lists by rendering rows with getView and reading labels,
 * text colours and visibility. Trade rows show money with a sign and two decimals, news rows turn
 * a numeric date into dashed form, and the shared-media list marks its first row with the list
 * size. The trade test passes a used row back as the convert view, so it also checks that
 * rebinding overwrites the old row's labels and click target.
 */
package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.def.TradeListDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adapters of record lists: trades, news and shared media. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Every trade gets the same balance string and status text; only the name, order type and
     * amount vary.
     */
    private static TradeListDef trade(String name, int orderType, double money) {
        TradeListDef def = new TradeListDef();
        def.setOrderName(name);
        def.setOrderType(orderType);
        def.setMoney(money);
        def.setAccountBalance("20.999");
        def.setOrderStatusDesc("成功");
        return def;
    }

    @Test
    public void tradeRowsSignTheFeeByOrderTypeAndOpenOnClick() {
        TradingRecordAdapter adapter = new TradingRecordAdapter(activity);
        assertEquals(0, adapter.getCount());
        // The order type is stored as the enum's ordinal, so the adapter picks the sign and colour
        // from that number.
        TradeListDef charge = trade("充值", TradeListDef.OrderType.WB_CHARGE.ordinal(), 12.349);
        TradeListDef deduct = trade("扣费", TradeListDef.OrderType.WB_DEDUCT.ordinal(), 3);
        adapter.bindData(new ArrayList<>(Arrays.asList(charge)), false);
        // The second call, with true, keeps the first row and adds to it, which gives two rows.
        adapter.bindData(new ArrayList<>(Arrays.asList(deduct)), true);
        assertEquals(2, adapter.getCount());

        final List<TradeListDef> opened = new ArrayList<>();
        adapter.setItemClickListener(opened::add);
        View first = adapter.getView(0, null, null);
        TextView fee = first.findViewById(R.id.trade_record_item_fee_tv);
        // 12.349 is shown as 12.34, so the amount is cut to two decimals rather than rounded
        // (rounding would give 12.35); a charge gets a leading plus.
        assertEquals("+12.34元", fee.getText().toString());
        assertEquals(Color.parseColor("#45c01a"), fee.getCurrentTextColor());
        assertEquals("充值", ((TextView) first.findViewById(R.id.trade_record_item_describe_tv)).getText().toString());
        // The balance string "20.999" is cut the same way, to 20.99.
        assertEquals("/余20.99元", ((TextView) first.findViewById(R.id.trade_record_item_balance_tv)).getText().toString());
        // Passing the first row as the convert view reuses it: the same fee TextView is rebound,
        // so the earlier reference now shows the deduct row.
        View second = adapter.getView(1, first, null);
        // A deduct gets a minus sign, and a whole 3 is padded to 3.00.
        assertEquals("-3.00元", fee.getText().toString());
        second.performClick();
        // The reused row reports the trade it now shows, not the one it was first bound to.
        assertEquals(Arrays.asList(deduct), opened);
    }

    @Test
    public void newsRowsShowDashedDatesAndTheReadState() {
        OrgNewsListDef read = new OrgNewsListDef();
        // The row shows this number's digits with dashes inserted, as 2024-01-31.
        read.setCreateTime(20240131L);
        read.setNewsTitle("团委通知");
        read.setNewsReaded(true);
        ApplicationContentAdapter adapter = new ApplicationContentAdapter(activity, Arrays.asList(read));
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("2024-01-31", ((TextView) row.findViewById(R.id.application_content_item_date)).getText().toString());
        TextView title = row.findViewById(R.id.application_content_item_title);
        assertEquals("团委通知", title.getText().toString());
        // A read item's title takes the read colour resource.
        assertEquals(activity.getResources().getColor(R.color.app_content_titile_read), title.getCurrentTextColor());
        // A null list counts zero.
        assertEquals(0, new ApplicationContentAdapter(activity, null).getCount());
    }

    @Test
    public void mediaListHeadsTheFirstRowAndReportsClicks() {
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        // whetherSetSelfPos 1 is expected to give a locate icon, and 0 to hide it.
        ShareMediaInfo locatable = new ShareMediaInfo().title("活动照片").typeDesc("图片").whetherSetSelfPos(1);
        ShareMediaInfo fixed = new ShareMediaInfo().title("宣传片").typeDesc("视频").whetherSetSelfPos(0);
        ActListAdapter adapter = new ActListAdapter(activity, new ArrayList<>(Arrays.asList(locatable, fixed)));
        final List<String> events = new ArrayList<>();
        adapter.setItemListener(new ActListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(ShareMediaInfo info) {
                events.add("item " + info.getTitle());
            }

            @Override
            public void onLocateClick(ShareMediaInfo info) {
                events.add("locate " + info.getTitle());
            }

            @Override
            public void onItemLongClick(ShareMediaInfo info) {
                events.add("long " + info.getTitle());
            }
        });
        View first = adapter.getView(0, null, null);
        // Only the first row shows the mark block, here with the list size in brackets: two items
        // give (2).
        assertEquals("(2)", ((TextView) first.findViewById(R.id.map_service_list_item_mark_count_tv)).getText().toString());
        assertEquals("活动照片", ((TextView) first.findViewById(R.id.map_service_list_item_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.map_service_list_item_locate_icon).getVisibility());
        // A tap on the locate icon reports only onLocateClick, not an item click.
        first.findViewById(R.id.map_service_list_item_locate_icon).performClick();
        View second = adapter.getView(1, null, null);
        assertEquals(View.GONE, second.findViewById(R.id.map_service_list_item_mark_layout).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.map_service_list_item_locate_icon).getVisibility());
        assertEquals("视频", ((TextView) second.findViewById(R.id.map_service_list_item_type_tv)).getText().toString());
        second.performClick();
        second.performLongClick();
        // Click and long click on the second row report the item click and then the long click.
        assertEquals(Arrays.asList("locate 活动照片", "item 宣传片", "long 宣传片"), events);
    }
}
