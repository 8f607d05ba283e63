/*
 * Drives ReportActivity through adding a picture and letting it upload. The picture is then
 * deleted and written feedback is sent, and the server's record of the report must have no images.
 * The gallery picker is never run: the test waits for the request to MatisseActivity and feeds a
 * selection result back by hand. serverList wraps the driver's server lookup so it can be used
 * inside await lambdas.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.marriage.ui.fragments.MineFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import selnerex.matisse.ui.MatisseActivity;

/** The report and feedback screen (ReportActivity): a picture added and deleted again is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /**
     * Returns the server's list for a route, filtered by one key and value. The checked
     * InterruptedException becomes an AssertionError, because the lambdas that call this cannot
     * throw checked exceptions.
     */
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

        // A real 48x48 PNG is written to the cache directory so the path handed back from the
        // picker points at an actual image.
        File picked = new File(AppDriver.app().getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.click(report, R.id.infom_image_addpic);
        // awaitStarted returns the intent sent to the picker; receiveResult needs it to route the
        // result back to that request.
        Intent request = driver.awaitStarted(MatisseActivity.class);
        ContentValues values = new ContentValues();
        // The selection is a list of ContentValues, each with a path key, passed under
        // EXTRA_RESULT_SELECTION.
        values.put("path", picked.getAbsolutePath());
        ArrayList<ContentValues> selection = new ArrayList<>();
        selection.add(values);
        shadowOf(report).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, selection));
        // The wait is for exactly one uploaded resource with usage reportPic, so the delete below
        // happens only after the upload finished.
        AppDriver.await(report, "the picture uploaded", () -> serverList("resources.list.uploadRes", "usage", "reportPic").length() == 1);
        AppDriver.idle();

        LinearLayout images = report.findViewById(R.id.infom_images_layout);
        // Deleting the only picture's row removes it from the layout, leaving zero children.
        images.getChildAt(0).findViewById(R.id.inform_image_pic_del).performClick();
        assertEquals(0, images.getChildCount());
        AppDriver.type(report, R.id.infom_content_edt, "页面打不开");
        AppDriver.click(report, R.id.infom_commit_btn);
        // The commit asks for confirmation in a dialog before anything is sent.
        AppDriver.clickText(report, "确定");
        AppDriver.await(report, "the feedback sent", report::isFinishing);

        JSONArray sent = serverList("reports.list.mine", "my_uid", me);
        assertEquals(1, sent.length());
        // The report was sent with an empty imgs array, even though a picture had been uploaded
        // before it was deleted.
        assertEquals(0, sent.getJSONObject(0).getJSONArray("imgs").length());
    }
}
