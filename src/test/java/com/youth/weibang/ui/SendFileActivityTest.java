/*
 * Opens SendFileActivity for files of chosen sizes and checks what it shows and how sending
 * behaves. open creates a file of the requested length in the cache directory and launches the
 * screen with the session type, remote id, file path and description extras. A 1536-byte file
 * shows as 1.5 KB and is sent without a toast, which disables the button. A 21 MB file shows as
 * 21.0 MB and is refused with a size toast.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** The send-file screen: it describes the picked file and refuses one over the size limit (20 MB by default). */
@RunWith(RobolectricTestRunner.class)
public class SendFileActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private SendFileActivity open(String name, long length) throws Exception {
        File file = new File(AppDriver.app().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without the test writing any bytes, so even 21 MB
            // is cheap to make.
            out.setLength(length);
        }
        Intent intent = new Intent(AppDriver.app(), SendFileActivity.class).putExtra("session_type", 1)
                .putExtra("remote_id", "15020000041").putExtra("selected_file_path", file.getPath())
                .putExtra("file_desc", "会议纪要");
        return driver.launch(SendFileActivity.class, intent);
    }

    @Test
    public void theFileIsDescribedAndOneTooBigIsRefused() throws Exception {
        driver.signIn("15020000041", "file041", "发文件的人");
        SendFileActivity small = open("纪要.doc", 1536);
        assertEquals("纪要.doc", ((TextView) small.findViewById(R.id.send_file_name_tv)).getText().toString());
        // 1536 / 1024 = 1.5, shown with one decimal and a KB unit.
        assertEquals("1.5 KB", ((TextView) small.findViewById(R.id.send_file_size_tv)).getText().toString());
        assertEquals("会议纪要", ((TextView) small.findViewById(R.id.send_file_wd_et)).getText().toString());
        // Earlier toasts are cleared so a null latestToast afterwards means this click raised
        // none.
        ShadowToast.reset();
        AppDriver.click(small, R.id.send_file_sended_btn);
        assertNull(AppDriver.latestToast());
        // After an accepted send, the send button is disabled.
        assertFalse(small.findViewById(R.id.send_file_sended_btn).isEnabled());

        // 21 × 1024 × 1024 = 22,020,096 bytes, above the 20 × 1024 × 1024 = 20,971,520 limit.
        SendFileActivity big = open("录像.mp4", 21L * 1024 * 1024);
        // 22,020,096 / 1,048,576 = 21, shown as 21.0 with one decimal.
        assertEquals("21.0 MB", ((TextView) big.findViewById(R.id.send_file_size_tv)).getText().toString());
        AppDriver.click(big, R.id.send_file_sended_btn);
        AppDriver.awaitToast("文件不能超过20M");
    }
}
