/*
 * Exercises the topic editor end to end through AppDriver against a seeded server. The first test
 * opens the editor from an EnterCreateTopic action that carries org and description, types a name,
 * picks an icon and saves. It then checks the detail screen and the stored topic. The second opens
 * an existing topic, adds a picture through a faked picker result, waits for its upload, changes
 * the icon and saves; the stored topic must keep both pictures. Every icon pick runs awaitStarted,
 * launch, row click, confirm and returnResult in that order.
 */
package com.youth.weibang.youthbuildcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.TopicDetail;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.utils.UIHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import selnerex.matisse.ui.MatisseActivity;

/** The topic editor (an EnterCreateTopic action): its header, its rows filled through their screens (the body comes with the action), saved on the server, then shown in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class TopicEditActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void aTopicOpenedByItsActionIsFilledInAndSaved() throws Exception {
        driver.signIn("15321000001", "topic001", "团支书");
        // The server offers one icon, keyed study and named 学习. The editor shows the name and the
        // stored topic keeps the key.
        AppDriver.serverData("topicIcons.add.offer", new JSONObject().put("key", "study").put("cnName", "学习")
                .put("showUrl", ""));
        UIHelper.startWbAction(driver.host(), new JSONObject().put("action_type", "EnterCreateTopic")
                .put("topicDetail", new JSONObject().put("orgId", "org-t1").put("description", "每周一本好书").toString()).toString());
        TopicEditActivity edit = driver.follow(TopicEditActivity.class);
        assertEquals("创建主题", ((TextView) edit.findViewById(R.id.header_title)).getText().toString());

        driver.input(edit, edit.findViewById(R.id.topic_setting_title_view), "青年读书会");
        // The description comes straight from the action's topicDetail, with no typing.
        assertEquals("每周一本好书", ((TextView) edit.findViewById(R.id.topic_setting_maintext_tv)).getText().toString());
        AppDriver.click(edit, R.id.topic_setting_iamge_view);
        // awaitStarted captures the intent the editor started, and launch runs the icon screen
        // from it. This lets returnResult hand that screen's result back to the editor.
        Intent request = driver.awaitStarted(SelectTopicIconActivity.class);
        SelectTopicIconActivity icons = driver.launch(SelectTopicIconActivity.class, request);
        AppDriver.await(icons, "the icons", () -> AppDriver.shown(icons, "学习"));
        ListView list = icons.findViewById(R.id.feedback_select_org_listview);
        // Row 0 is built straight from the adapter, as the single offered icon is the first row.
        list.getAdapter().getView(0, null, list).performClick();
        AppDriver.click(icons, R.id.header_right_iv);
        driver.returnResult(edit, request, icons);
        assertEquals("学习", ((TextView) edit.findViewById(R.id.topic_setting_image_tv)).getText().toString());

        AppDriver.click(edit, R.id.header_right_text);
        TopicDetailActivity detail = driver.follow(TopicDetailActivity.class);
        AppDriver.await(detail, "the saved topic", () -> AppDriver.shown(detail, "青年读书会"));
        assertEquals("主题详情", ((TextView) detail.findViewById(R.id.header_title)).getText().toString());
        // its date: today, as the server stamped it
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) detail.findViewById(R.id.topic_detail_time_tv)).getText().toString());
        // The server is read directly, so the check covers what was saved, not only what the
        // screen shows.
        JSONArray topics = (JSONArray) AppDriver.serverData("topics.list.all", new JSONObject().put("orgId", "org-t1"));
        assertEquals(1, topics.length());
        assertEquals("青年读书会", topics.getJSONObject(0).getString("name"));
        assertEquals("每周一本好书", topics.getJSONObject(0).getString("description"));
        assertEquals("study", topics.getJSONObject(0).getString("iconType"));
    }

    @Test
    public void aPictureAddedToAnEditedTopicIsSavedAfterANewIconIsChosen() throws Exception {
        driver.signIn("15321000002", "topic002", "团支书");
        AppDriver.serverData("topicIcons.add.offer", new JSONObject().put("key", "sport").put("cnName", "运动")
                .put("showUrl", ""));
        // The topic is created on the server first so it gets an id. A TopicDetail matching it in
        // id, org, name, description, icon and picture is then built by hand for the editor. The
        // save is checked through the server's list for org-t2, so the two must agree.
        JSONObject saved = (JSONObject) AppDriver.serverData("topics.create.createTopic", new JSONObject()
                .put("orgId", "org-t2").put("name", "青年健步走").put("description", "每周六早上")
                .put("iconType", "study").put("iconDesc", "学习")
                .put("topPicUrls", new JSONArray().put("http://img.example.org/old.jpg")));
        TopicDetail topic = new TopicDetail();
        topic.setId(saved.getString("id"));
        topic.setOrgId("org-t2");
        topic.setName("青年健步走");
        topic.setDescription("每周六早上");
        topic.setIconType("study");
        topic.setIconDesc("学习");
        topic.setTopPicUrls(new ArrayList<>(Collections.singletonList("http://img.example.org/old.jpg")));
        TopicEditActivity.start(driver.host(), true, topic);
        TopicEditActivity edit = driver.follow(TopicEditActivity.class);

        // the grid's add cell, then the picture the user picks
        GridView grid = edit.findViewById(R.id.image_grid_view_grid);
        // Position 1 is the add cell, after the one existing picture at position 0.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent pick = driver.awaitStarted(MatisseActivity.class);
        // A real 48 by 48 PNG is written to the cache so the returned path points at a readable
        // image.
        File picture = new File(AppDriver.app().getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's selection is handed back as a list of ContentValues carrying the file under
        // path.
        ContentValues values = new ContentValues();
        values.put("path", picture.getAbsolutePath());
        ArrayList<ContentValues> selection = new ArrayList<>();
        selection.add(values);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, selection));
        // Three cells means the old picture, the new one and the add cell.
        AppDriver.await(edit, "the picked picture", () -> grid.getAdapter().getCount() == 3);
        // serverData throws checked exceptions the condition cannot, so they are rethrown as
        // AssertionError and fail the test.
        AppDriver.await(edit, "the picture's upload", () -> {
            try {
                return ((JSONArray) AppDriver.serverData("resources.list.uploadRes", new JSONObject()
                        .put("path", picture.getAbsolutePath()))).length() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppDriver.idle();

        AppDriver.click(edit, R.id.topic_setting_iamge_view);
        Intent request = driver.awaitStarted(SelectTopicIconActivity.class);
        SelectTopicIconActivity icons = driver.launch(SelectTopicIconActivity.class, request);
        AppDriver.await(icons, "the icons", () -> AppDriver.shown(icons, "运动"));
        ListView list = icons.findViewById(R.id.feedback_select_org_listview);
        // Every visible row holding 运动 is clicked, so the test does not rely on the icon's row
        // position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.findText(list.getChildAt(i), "运动") != null) {
                list.getChildAt(i).performClick();
            }
        }
        AppDriver.click(icons, R.id.header_right_iv);
        driver.returnResult(edit, request, icons);
        assertEquals("运动", ((TextView) edit.findViewById(R.id.topic_setting_image_tv)).getText().toString());

        AppDriver.click(edit, R.id.header_right_text);
        // Only the detail screen's start is awaited; the save itself is read back from the server.
        driver.awaitStarted(TopicDetailActivity.class);
        JSONArray topics = (JSONArray) AppDriver.serverData("topics.list.all", new JSONObject().put("orgId", "org-t2"));
        assertEquals(1, topics.length());
        // Two URLs means the old picture was kept and the uploaded one was added.
        assertEquals(2, topics.getJSONObject(0).getJSONArray("topPicUrls").length());
    }
}
