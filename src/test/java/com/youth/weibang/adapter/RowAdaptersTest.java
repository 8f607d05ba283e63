package com.youth.weibang.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.youth.weibang.R;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.PersonInfoDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RowAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void oneRowGridMarksTheFirstAndHidesTheLastArrow() {
        OneRowGridAdapter adapter = new OneRowGridAdapter(activity, Arrays.asList("团委", "学生会", "社团"), 2);
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, null);
        View middle = adapter.getView(1, null, null);
        View last = adapter.getView(2, null, null);
        assertEquals("学生会", ((TextView) middle.findViewById(R.id.item_tv_orgname)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_cyclepoint).getVisibility());
        assertEquals(View.GONE, middle.findViewById(R.id.tv_cyclepoint).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.item_tv_next).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.item_tv_next).getVisibility());
    }

    @Test
    public void discussGroupTextRowsShowTheSenderAndTheMessage() {
        activity.getApplicationInfo().nativeLibraryDir = activity.getFilesDir().getPath();
        Fresco.initialize(activity);
        LabelDiscussionGroupChatsDef chat = new LabelDiscussionGroupChatsDef();
        chat.setUid("u2");
        chat.setNickname("小王");
        chat.setMsgType(MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getValue());
        chat.setTextContent("周六一起爬山");
        chat.setAvatarThumbnailUrl("http://127.0.0.1/a.jpg");
        HobbyDiscussGroupAdapter adapter = new HobbyDiscussGroupAdapter(activity, Arrays.asList(chat), null);
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("小王", ((TextView) row.findViewById(R.id.session_item_nickname_tv)).getText().toString());
        assertEquals("周六一起爬山", ((TextView) row.findViewById(R.id.hobby_discuss_item_content_tv)).getText().toString());
    }

    @Test
    public void searchRowsShowTheNameAndHandTheAddedPersonToTheListener() {
        PersonInfoDef person = new PersonInfoDef();
        person.setNickname("小李");
        final Object[] added = new Object[1];
        SearchAdapter adapter = new SearchAdapter(activity, Arrays.asList(person), R.layout.search_listitem, v -> added[0] = v.getTag());
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("小李", ((TextView) row.findViewById(R.id.search_listitem_username)).getText().toString());
        row.findViewById(R.id.search_listitem_add).performClick();
        assertSame(person, added[0]);
    }
}
