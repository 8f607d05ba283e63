/*
 * Adds voters for two votes, opens the export screen for one of them, and reads back the file
 * whose path the screen's toast reports. The file must contain only that vote's voters.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youth.weibang.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Exporting a vote's voters: the table the server's records make is written to the file the screen names. */
@RunWith(RobolectricTestRunner.class)
public class NoticeVoteExportActivityTest {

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
    public void theVotersAreWrittenToTheFile() throws Exception {
        driver.signIn("13811000008", "exp008", "统计员");
        AppDriver.serverData("voteUsers.add.vote", new JSONObject().put("vote_id", "vote-8").put("nickname", "赵一"));
        AppDriver.serverData("voteUsers.add.vote", new JSONObject().put("vote_id", "vote-8").put("nickname", "钱二"));
        // 孙三 voted in vote-9, so finding that name in the file would mean the export did not keep
        // to vote-8.
        AppDriver.serverData("voteUsers.add.vote", new JSONObject().put("vote_id", "vote-9").put("nickname", "孙三"));

        Intent intent = new Intent(AppDriver.app(), NoticeVoteExportActivity.class)
                .putExtra("weibang.intent.action.VOTE_ID", "vote-8").putExtra("weibang.intent.action.VOTE_TITLE", "春游投票");
        driver.launch(NoticeVoteExportActivity.class, intent);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling until the
        // path toast arrives.
        AppDriver.await("the file", () -> String.valueOf(AppDriver.latestToast()).startsWith("文件保存路径:"));
        // The file path is everything after the 文件保存路径: prefix.
        File file = new File(AppDriver.latestToast().substring("文件保存路径:".length()));
        String table = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The table itself is the failure message, so a failing run shows what was written.
        assertTrue(table, table.contains("赵一") && table.contains("钱二") && !table.contains("孙三"));
    }
}
