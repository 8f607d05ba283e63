package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.library.print.PrintCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PointActItemViewTest {

    @Test
    public void checkBoxAndDeleteButtonReportToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PointActItemView item = new PointActItemView(activity, new LinearLayout(activity));
        item.setTagText("姓名");
        final List<String> events = new ArrayList<>();
        final PointActItemView[] deleted = new PointActItemView[1];
        item.setListener(new PointActItemView.OnItemActionListener() {
            @Override
            public void onDeleteClick(PointActItemView actItemView) {
                deleted[0] = actItemView;
            }

            @Override
            public void onCheckedChange(String tagText, boolean isChecked) {
                events.add(tagText + "=" + isChecked);
            }
        });

        PrintCheck box = item.findViewById(R.id.point_act_item_cb);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals("姓名=true", events.get(0));

        item.setRequiredBoxCheck(false, false);
        assertFalse(box.isEnabled());
        assertEquals("姓名=false", events.get(1));

        item.findViewById(R.id.point_act_item_delete_btn).performClick();
        assertSame(item, deleted[0]);
    }

    @Test
    public void anEmptyItemListTakesTheShownRowsAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapServicePointActItemsView items = new MapServicePointActItemsView(activity);
        VideoTagDef name = new VideoTagDef();
        name.setTag("姓名");
        items.setTagDefs(new ArrayList<>(Collections.singletonList(name)));
        items.setTagDefs(new ArrayList<>());
        assertEquals(0, ((LinearLayout) items.findViewById(R.id.act_items_root_view)).getChildCount());
    }
}
