/*
 * Tests MyDownloadActivity. Files are written into the app's download folder with set modification
 * times. The list must show them newest first and leave out the .apk. The header menu switches to
 * batch delete: deleting with nothing ticked warns, and ticking one row updates the count on the
 * delete button. After confirming, only that file is gone from disk and from the list. A second
 * test ticks all of 30 files, more than the screen shows at once, and expects every one deleted.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.utils.FileUtils3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** My downloads: the downloaded files newest first (installers left out), and deleting the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

    /**
     * Built fresh before each test and destroyed after it.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    /** A file as a download leaves it in the app's download folder. */
    private static File downloaded(String name, long modified) throws IOException {
        // Creates the folder if missing, writes the name's bytes so the file is not empty, then
        // sets the modification time that decides its place in the list.
        File file = FileUtils3.getDownloadFile(AppDriver.app(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    /** Clicks the list row (its own click listener) that shows text. */
    private static void clickRow(View root, String text) {
        View row = AppDriver.findText(root, text);
        // Climbs to the direct child of any AdapterView, so the same helper serves the download
        // list and the menu dialog's list.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
    }

    @Test
    public void theDownloadsAreListedAndTheTickedOneIsDeleted() throws Exception {
        driver.signIn("15020000042", "down042", "下载的人");
        // Times 1,000,000, 2,000,000 and 3,000,000 ms: the .apk is newest but excluded, leaving
        // two entries with the .xls first.
        File older = downloaded("通知.pdf", 1_000_000L);
        File newer = downloaded("名单.xls", 2_000_000L);
        downloaded("微帮.apk", 3_000_000L);

        MyDownloadActivity.start(driver.host());
        MyDownloadActivity downloads = driver.follow(MyDownloadActivity.class);
        ListView list = downloads.findViewById(R.id.my_download_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer, list.getAdapter().getItem(0));
        assertEquals(older, list.getAdapter().getItem(1));

        // The header menu's batch delete row puts the list in tick mode.
        AppDriver.click(downloads, R.id.header_right_iv);
        clickRow(AppDriver.latestDialog().getWindow().getDecorView(), "批量删除");
        AppDriver.click(downloads, R.id.my_download_bottom_operate_btn);
        // Deleting with nothing ticked only warns.
        AppDriver.awaitToast("请选中要删除的文件");

        clickRow(list, "通知.pdf");
        TextView operate = downloads.findViewById(R.id.my_download_bottom_operate_btn);
        // The delete button's label carries the ticked count, so one ticked row shows (1).
        assertEquals("批量删除(1)", operate.getText().toString());
        AppDriver.click(downloads, R.id.my_download_bottom_operate_btn);
        AppDriver.clickText(downloads, "确定");
        AppDriver.awaitToast("成功删除1个文件");
        // The ticked file is removed from disk, the other is kept, and the list drops to one
        // entry.
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void selectAllDeletesTheFilesBelowTheScreenToo() throws Exception {
        driver.signIn("15020000043", "down043", "清空的人");
        // Thirty files one second apart in modification time, more than fit on the screen.
        for (int i = 0; i < 30; i++) {
            downloaded("资料" + i + ".pdf", 1_000_000L + i * 1000L);
        }

        MyDownloadActivity.start(driver.host());
        MyDownloadActivity downloads = driver.follow(MyDownloadActivity.class);
        AppDriver.click(downloads, R.id.header_right_iv);
        clickRow(AppDriver.latestDialog().getWindow().getDecorView(), "批量删除");
        // Select-all must tick the rows not yet laid out as well, since the toast has to count all
        // thirty.
        AppDriver.click(downloads, R.id.my_download_bottom_all_btn);
        AppDriver.click(downloads, R.id.my_download_bottom_operate_btn);
        AppDriver.clickText(downloads, "确定");
        AppDriver.awaitToast("成功删除30个文件");
        // The list is left empty.
        assertEquals(0, ((ListView) downloads.findViewById(R.id.my_download_lv)).getAdapter().getCount());
    }
}
