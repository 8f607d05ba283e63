package com.youth.weibang.marriage.ui.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.example.weibang.swaggerclient.model.SayHelloItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarriageAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void attributeRowsShowNameAndValue() {
        MarriageUserAttribute height = new MarriageUserAttribute();
        height.setAttrName("身高");
        height.setAttrValue("175");
        ItemAdapter adapter = new ItemAdapter(activity, Arrays.asList(height));
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("身高", ((TextView) row.findViewById(R.id.info_item_title)).getText().toString());
        assertEquals("175", ((TextView) row.findViewById(R.id.info_item_value)).getText().toString());
        assertEquals(0, new ItemAdapter(activity, new ArrayList<MarriageUserAttribute>()).getCount());
    }

    @Test
    public void greetRowsShowTheGreetingAndReportRowAndAvatar() {
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        SayHelloItem hello = new SayHelloItem().title("<b>小李</b>").text("你好").time(1700000000000L);
        final List<String> events = new ArrayList<>();
        GreetAdapter adapter = new GreetAdapter(activity, new GreetAdapter.GreetListener() {
            @Override
            public void onItemClick(SayHelloItem item) {
                events.add("item " + item.getText());
            }

            @Override
            public void onAvatarClick(SayHelloItem item) {
                events.add("avatar " + item.getText());
            }
        });
        assertEquals(0, adapter.getCount());
        adapter.setItems(Arrays.asList(hello));
        View row = adapter.getView(0, null, null);
        assertEquals("小李", ((TextView) row.findViewById(R.id.greet_content_username)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.greet_content)).getText().toString());
        row.findViewById(R.id.greet_content_avatar_siv).performClick();
        row.performClick();
        assertEquals(Arrays.asList("avatar 你好", "item 你好"), events);
    }

    @Test
    public void editValuesSplitOnCommasWithoutEmptyPieces() {
        assertArrayEquals(new String[]{"a", "b"}, InfoEditAdapter.splitCommaValues("a,,b,"));
        assertNull(InfoEditAdapter.splitCommaValues(""));
        assertEquals(0, new InfoEditAdapter(activity, new ArrayList<EditMarriageUserAttribute>(), null).getCount());
    }

    @Test
    public void editRowsShowTheAttributesAndReportTheEditedOne() {
        EditMarriageUserAttribute height = new EditMarriageUserAttribute().attrType(EditMarriageUserAttribute.AttrTypeEnum.STRING)
                .attrName("身高").attrValue("175");
        final List<String> edited = new ArrayList<>();
        InfoEditAdapter adapter = new InfoEditAdapter(activity, Arrays.asList(height), new InfoEditAdapter.EditListener() {
            @Override
            public void onItemEdit(EditMarriageUserAttribute attr, int position) {
                edited.add(attr.getAttrName() + " " + position);
            }

            @Override
            public void onCityAdd(EditMarriageUserAttribute attr, int index) {
            }

            @Override
            public void onTagAdd(EditMarriageUserAttribute attr, int index) {
            }
        });
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("175", ((TextView) row.findViewById(R.id.info_edit_value)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList("身高 0"), edited);
    }
}
