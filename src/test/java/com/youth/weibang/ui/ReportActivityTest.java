package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.marriage.ui.fragments.MineFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selnerex.matisse.ui.MatisseActivity;

/**
 * The report and feedback screen (ReportActivity): a picture added and deleted again is not sent; a report is kept
 * only with the code of its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private AppDriver driver;

    /** The picture codes (svg) the screen is given, as it is given them. */
    public class PictureCodes {
        final List<String> svgs = new ArrayList<>();

        public void onEventMainThread(WBEventBus event) {
            if (event.getEventOption() == WBEventBus.WBEventOption.WB_GET_VALIDATE_CODE_PIC
                    && event.getData() instanceof ContentValues) {
                svgs.add(((ContentValues) event.getData()).getAsString("svg"));
            }
        }
    }

    private final PictureCodes pictures = new PictureCodes();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        EventBus.getDefault().register(pictures);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(pictures);
        driver.destroy();
    }

    private static JSONArray serverList(String route, String key, String value) {
        try {
            return (JSONArray) AppDriver.serverData(route, DataRequest.body(key, value));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPictureDeletedBeforeSendingIsNotSent() throws Exception {
        driver.signIn("15120000231", "rep231", "小唐");
        String me = UserSession.getMyUid();
        ReportActivity.start(driver.host(), MineFragment.TAG, "");
        ReportActivity report = driver.follow(ReportActivity.class);

        File picked = new File(AppDriver.app().getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.click(report, R.id.infom_image_addpic);
        Intent request = driver.awaitStarted(MatisseActivity.class);
        ContentValues values = new ContentValues();
        values.put("path", picked.getAbsolutePath());
        ArrayList<ContentValues> selection = new ArrayList<>();
        selection.add(values);
        shadowOf(report).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, selection));
        AppDriver.await(report, "the picture uploaded", () -> serverList("resources.list.uploadRes", "usage", "reportPic").length() == 1);
        AppDriver.idle();

        LinearLayout images = report.findViewById(R.id.infom_images_layout);
        images.getChildAt(0).findViewById(R.id.inform_image_pic_del).performClick();
        assertEquals(0, images.getChildCount());
        AppDriver.type(report, R.id.infom_content_edt, "页面打不开");
        AppDriver.click(report, R.id.infom_commit_btn);
        AppDriver.clickText(report, "确定");
        AppDriver.await(report, "the feedback sent", report::isFinishing);

        JSONArray sent = serverList("reports.list.mine", "my_uid", me);
        assertEquals(1, sent.length());
        assertEquals(0, sent.getJSONObject(0).getJSONArray("imgs").length());
    }

    @Test
    public void aReportIsKeptOnlyWithTheCodeOfItsPicture() throws Exception {
        driver.signIn("15120000232", "rep232", "小许");
        String me = UserSession.getMyUid();
        ReportActivity.start(driver.host(), "", "");
        ReportActivity report = driver.follow(ReportActivity.class);
        AppDriver.await(report, "the picture code", () -> pictures.svgs.size() == 1);

        // a wrong code (codes are 4 digits) is refused: a fresh picture, the typed code cleared
        AppDriver.type(report, R.id.infom_content_edt, "有人发广告");
        AppDriver.type(report, R.id.infom_auth_code_edt, "abcd");
        AppDriver.click(report, R.id.infom_commit_btn);
        AppDriver.clickText(report, "确定");
        AppDriver.await(report, "a fresh picture code", () -> pictures.svgs.size() == 2);
        assertEquals("", ((TextView) report.findViewById(R.id.infom_auth_code_edt)).getText().toString());
        assertFalse(report.isFinishing());

        Matcher code = Pattern.compile(">(\\d{4})</text>").matcher(pictures.svgs.get(1));
        assertTrue(code.find());
        AppDriver.type(report, R.id.infom_auth_code_edt, code.group(1));
        AppDriver.click(report, R.id.infom_commit_btn);
        AppDriver.clickText(report, "确定");
        AppDriver.await(report, "the report sent", report::isFinishing);
        assertEquals(1, serverList("reports.list.mine", "my_uid", me).length());
    }
}
