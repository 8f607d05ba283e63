/*
 * Tests ModifyVideoPathActivity opened as NoticeModifyActivity opens it, with modify type 4 and a
 * video notice def. setUp signs in and creates a server notice with a unique id and an old video
 * address. One test types a new address, accepts the confirmation, and expects a success toast,
 * the page closing, and the new address in the server's notice detail. The other checks that an
 * empty address only warns and leaves the page open.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.CommentType;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing a video notice's video address, as NoticeModifyActivity's "video url" row opens the page. */
@RunWith(RobolectricTestRunner.class)
public class ModifyVideoPathActivityTest {

    /**
     * Built fresh before each test and destroyed after it.
     */
    private AppDriver driver;
    /**
     * The nanosecond stamp gives every test instance its own notice id.
     */
    private final String notice = "vn-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        // The notice is created after sign-in, so it exists before any page opens.
        driver = new AppDriver();
        driver.signIn("13817000401", "mod401", "管理员戊");
        AppDriver.serverData("notices.create.createOrgNotice", DataRequest.body("org_notice_board_id", notice,
                "video_url", "http://127.0.0.1/old.mp4"));
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    private ModifyVideoPathActivity openVideoUrlPage() {
        // The def matches the server notice: same id, the video notice type and the same old
        // address; the page is expected to show that address.
        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();
        def.setNoticeBoardId(notice);
        def.setNoticeBoardType(CommentType.MSG_NOTICE_BOARD_VIDEO.getValue());
        def.setVideoUrl("http://127.0.0.1/old.mp4");
        def.setOrgId("org-5");
        Intent intent = new Intent(AppDriver.app(), ModifyVideoPathActivity.class)
                .putExtra("weibang.intent.action.MODIFY_TYPE", 4).putExtra("weibang.intent.action.NOTICE_DEF", def);
        return driver.launch(ModifyVideoPathActivity.class, intent);
    }

    @Test
    public void theNewAddressIsConfirmedAndKeptOnTheServer() throws Exception {
        ModifyVideoPathActivity page = openVideoUrlPage();
        assertTrue(AppDriver.shown(page, "http://127.0.0.1/old.mp4"));
        AppDriver.type(page, R.id.modify_video_url_et, "http://127.0.0.1/new.mp4");
        AppDriver.click(page, R.id.header_right_iv);
        // Accepts the confirmation dialog that the header button opens.
        AppDriver.clickText(page, "确定");

        AppDriver.awaitToast("修改成功");
        assertTrue(page.isFinishing());
        // Reads the notice back from the server to prove the change was kept, not just shown.
        JSONObject kept = (JSONObject) AppDriver.serverData("notices.get.getOrgNoticeBoardDetail",
                DataRequest.body("org_notice_board_id", notice));
        assertEquals("http://127.0.0.1/new.mp4", kept.optString("video_url"));
    }

    @Test
    public void anEmptyAddressIsNotSent() {
        ModifyVideoPathActivity page = openVideoUrlPage();
        // With the field cleared, the header button must warn at once (no await needed) and send
        // nothing.
        AppDriver.type(page, R.id.modify_video_url_et, "");
        AppDriver.click(page, R.id.header_right_iv);

        assertEquals("请输入视频链接地址", AppDriver.latestToast());
        assertFalse(page.isFinishing());
    }
}
