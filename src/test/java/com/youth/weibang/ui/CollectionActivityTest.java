/*
 * Tests the collection screens. Collects are seeded in one of two ways: two users sign in, one
 * pushes pictures and the other collects each from its preview menu, or a collect is written
 * straight to the server. The tests then open the collection list and check its rows, the detail
 * screen, and removal from the detail or in batch. Every removal is checked on screen and also on
 * the server through the collects route, which reads the list of the uid held in me.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.data.ListenerServerNotify;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Collecting a chat picture from its preview (GifPreviewActivity's long-press menu), the collection list
 * (CollectionActivity, CollectionsAdapter1) and a collect's detail (CollectionDetailActivity), and taking
 * collects back out one at a time or several at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private AppDriver driver;
    /**
     * Uid of the receiving user. It is set by collectPictures or by the voice test, and collects()
     * reads it, so it must be set first.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** other (小李n) sends me pictures; I collect each from its preview. */
    private void collectPictures(String n, int count) throws Exception {
        // Signs in the sender only to capture its uid, then signs in the receiver, who stays
        // signed in for the test. n keeps accounts and files apart between tests: for n "1" the
        // numbers are 151200011 and 151200012.
        driver.signIn("1512000" + n + "1", "col" + n, "小李" + n);
        String other = UserSession.getMyUid();
        driver.signIn("1512000" + n + "2", "col" + n, "小赵" + n);
        me = UserSession.getMyUid();
        for (int i = 0; i < count; i++) {
            // Each picture is a real 40x30 PNG in the cache directory, so its file URL can load.
            // For n "1" the files are p10.png and p11.png.
            File file = new File(AppDriver.app().getCacheDir(), "p" + n + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String url = "file://" + file.getPath();
            // Type 10 is used both for the push and for the history lookup below. The await
            // therefore ends only when this very message is stored locally.
            String msgId = ChatPushes.send("o2omsgs.send.sendPicture", other, "小李" + n, 10, "toUid", me, "opt_uid", me,
                    "thumbnail_image_url", url, "image_url", url);
            AppDriver.await("the picture kept", () -> msgId.equals(
                    PersonChatHistoryListDef.getDbPersonChatHistoryListDef(msgId, 10).getMsgId()));
            GifPreviewActivity.start(driver.host(), ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_O2O, msgId, 10, "", url));
            GifPreviewActivity preview = driver.follow(GifPreviewActivity.class);
            preview.findViewById(R.id.gif_preview_iv).performLongClick();
            ChatScreens.tapWhenShown(preview, "收藏");
            // The loop index cannot be captured by the lambda, so the count is copied first. After
            // collecting picture i, the server must hold i + 1 collects.
            int kept = i + 1;
            AppDriver.await("the collect on the server", () -> collects().length() == kept);
        }
    }

    /**
     * Wraps the server call's checked exception in AssertionError, so lambdas and asserts can call
     * this directly.
     */
    private JSONArray collects() {
        try {
            return (JSONArray) AppDriver.serverData("collects.list.getCollectMsgs", new JSONObject().put("uid", me));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list's collects (its adapter, without the load-more footer). */
    private static ListAdapter rows(CollectionActivity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.ptr_listview)).getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when a header or footer is added.
        // The inner adapter is returned so only collects are counted; any other adapter is
        // returned unchanged.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private CollectionActivity openList() {
        // nothing in the program opens it; its screen by class
        return driver.launch(CollectionActivity.class, new Intent(AppDriver.app(), CollectionActivity.class));
    }

    @Test
    public void collectedPicturesAreListedAndADetailTakesOneBack() throws Exception {
        collectPictures("1", 2);
        CollectionActivity list = openList();
        AppDriver.await(list, "both collects", () -> rows(list).getCount() == 2);
        // With two collects the empty-list hint must be hidden.
        assertEquals(View.GONE, list.findViewById(R.id.collection_alert_textview).getVisibility());

        // a tap on the first row
        ListView listView = list.findViewById(R.id.ptr_listview);
        // Builds the first row from the adapter and clicks its collection_item_viewroot, rather
        // than firing the list's item click.
        rows(list).getView(0, null, listView).findViewById(R.id.collection_item_viewroot).performClick();
        CollectionDetailActivity detail = driver.follow(CollectionDetailActivity.class);
        assertTrue(((TextView) detail.findViewById(R.id.collection_detail_collect_time_tv)).getText().toString().startsWith("收藏于"));
        // Removing the collect from the detail's menu must close the detail. It must also leave
        // one row in the still-open list and one collect on the server.
        ChatScreens.headerMenu(detail, "取消收藏");
        AppDriver.await(detail, "the detail to close", detail::isFinishing);
        AppDriver.await(list, "one collect left", () -> rows(list).getCount() == 1);
        assertEquals(1, collects().length());
    }

    @Test
    public void aCollectedPictureShowsWithoutACardHeader() throws Exception {
        collectPictures("3", 1);
        CollectionActivity list = openList();
        AppDriver.await(list, "the collect", () -> rows(list).getCount() == 1);
        ListView listView = list.findViewById(R.id.ptr_listview);
        rows(list).getView(0, null, listView).findViewById(R.id.collection_item_viewroot).performClick();
        CollectionDetailActivity detail = driver.follow(CollectionDetailActivity.class);
        ImageView picture = detail.findViewById(R.id.collection_detail_pic_content_iv);
        AppDriver.await(detail, "the picture", () -> picture.getDrawable() != null);
        // For a picture collect, the card header, the QR function text and its line, and the
        // drawee view must all be hidden.
        for (int id : new int[] {R.id.collection_detail_imgview_inner_header_view, R.id.collection_detail_qrcode_func_tv,
                R.id.collection_detail_qrcode_line, R.id.collection_detail_drawee_view}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aCollectedPicturesRowShowsThePicture() throws Exception {
        collectPictures("4", 1);
        CollectionActivity list = openList();
        ListView listView = list.findViewById(R.id.ptr_listview);
        // Looks the picture view up through the ListView itself, so the laid-out row is measured
        // and not a freshly built adapter view.
        AppDriver.await(list, "the row", () -> listView.findViewById(R.id.collection_item_pic_imageview) != null);
        SimpleDraweeView picture = listView.findViewById(R.id.collection_item_pic_imageview);
        // the whole picture shows in the window, under no empty card header (Fresco loads nothing on the host: its
        // windows are not visible there, so the controller that would load the picture is checked)
        Rect shown = new Rect();
        // The view must have real size, and its visible rectangle must match that size exactly. A
        // 300x200 view must show as 300x200, so no part is clipped by the window or covered by a
        // header.
        assertTrue(picture.getWidth() > 100 && picture.getHeight() > 50 && picture.getGlobalVisibleRect(shown));
        assertEquals(picture.getWidth() + "x" + picture.getHeight(), shown.width() + "x" + shown.height());
        assertTrue(picture.getDrawable() != null && picture.hasController());
        assertEquals(View.GONE, listView.findViewById(R.id.collection_item_imgview_inner_header_view).getVisibility());
    }

    @Test
    public void aCollectedVoiceWithoutItsLengthIsListed() throws Exception {
        driver.signIn("151200052", "col5", "小赵5");
        me = UserSession.getMyUid();
        // a voice collect as the server may hold it, without its audio length
        AppDriver.serverData("collects.create.collectMessage", new JSONObject().put("uid", me).put("collect_id", "voice5")
                .put("type", "CollectMsg").put("collect_time", System.currentTimeMillis()).put("collect_msg", new JSONObject()
                        .put("collect_id", "voice5").put("msg_type", ListenerServerNotify.MessageType.MSG_USER_AUDIO.getValue())
                        .put("o_url", "file:///voice5.amr")));
        CollectionActivity list = openList();
        AppDriver.await(list, "the voice row", () -> rows(list).getCount() == 1 && AppDriver.shown(list, "语音"));
    }

    @Test
    public void severalCollectsAreTakenBackOnlyWhenSomeAreChecked() throws Exception {
        collectPictures("2", 2);
        CollectionActivity list = openList();
        AppDriver.await(list, "both collects", () -> rows(list).getCount() == 2);

        // Batch mode: pressing the operate button with nothing checked must only toast. The all
        // button then checks every row, and the confirmed removal clears both collects.
        ChatScreens.headerMenu(list, "批量取消收藏");
        AppDriver.click(list, R.id.collection_bottom_operate_btn);
        AppDriver.awaitToast("请选中要取消的消息");

        AppDriver.click(list, R.id.collection_bottom_all_btn);
        AppDriver.click(list, R.id.collection_bottom_operate_btn);
        AppDriver.clickText(list, "确定");
        AppDriver.awaitToast("取消收藏成功");
        // After the batch removal the list must be empty with its hint shown, the server must hold
        // no collects, and the batch bar must be hidden.
        AppDriver.await(list, "the empty list", () -> rows(list).getCount() == 0
                && list.findViewById(R.id.collection_alert_textview).getVisibility() == View.VISIBLE);
        assertEquals(0, collects().length());
        assertEquals(View.GONE, list.findViewById(R.id.collection_bottom_view).getVisibility());
    }
}
