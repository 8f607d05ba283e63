/*
 * Drives the live-notice co-hosting chat end to end through the app test driver. A signed-in user
 * opens the background launcher, and the test follows and checks the chat activity that the
 * launcher starts. The first test seeds the server with a started push stream, then waits for the
 * join toast and the stream title. The second denies the camera before launch and feeds the
 * permission answer back by hand to see the chat give up.
 */
package com.youth.weibang.alirtc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.youth.weibang.AppDriver;
import com.youth.weibang.R;
import com.youth.weibang.data.DataRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AliRTC chat (连麦) of a live notice, opened as EnterLiveWheat does, joining through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AliRtcChatActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Every test signs in first, since the chat shows the signed-in name on its host bar.
        driver.signIn("13817000101", "rtc101", "连麦甲");
    }

    @After
    public void tearDown() {
        driver.destroy();
    }

    @Test
    public void theChatFetchesItsCredentialsJoinsTheChannelAndShowsTheStream() throws Exception {
        // A fresh notice id per run keeps server data from earlier runs out of this channel.
        String notice = "rtc-notice-" + System.nanoTime();
        // The push status is recorded as started, with a title that the chat shows once it has
        // joined.
        AppDriver.serverData("liveStreams.create.uploadPushStreamStatus", DataRequest.body("noticeId", notice,
                "channelId", notice, "pushStatus", "pushstreamstart", "title", "青年夜话直播"));

        // The chat is reached only through the background activity, so follow picks up the
        // activity launched from it.
        AliRtcChatBgActivity.launchChatBg(driver.host(), notice, "青年夜话");
        AliRtcChatActivity chat = driver.follow(AliRtcChatActivity.class);

        // Joining is asynchronous; the toast marks that the channel join has finished.
        AppDriver.awaitToast("加入频道成功");
        AppDriver.await(chat, "the stream's title", () -> AppDriver.shown(chat, "青年夜话直播"));
        // the local camera is the enlarged user: its name on the host bar, no row in the side list
        assertEquals("连麦甲", ((TextView) chat.findViewById(R.id.host_user_nickname_text)).getText().toString());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.chart_content_userlist))
                .getAdapter().getItemCount());
    }

    @Test
    public void withoutCameraPermissionTheChatClosesWithoutJoining() {
        // Denied on the application shadow before launch, so the activity's own permission check
        // finds no camera.
        shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.CAMERA);
        AliRtcChatBgActivity.launchChatBg(driver.host(), "rtc-denied", "");
        AliRtcChatActivity chat = driver.follow(AliRtcChatActivity.class);

        // The permission dialog never answers under Robolectric, so the result is delivered
        // directly, with only the camera denied.
        chat.onRequestPermissionsResult(0x2, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Lets the posted finish and toast run before the checks.
        AppDriver.idle();

        assertTrue(chat.isFinishing());
        // Only the message's prefix is checked.
        assertTrue(AppDriver.latestToast().startsWith("Need permissions"));
    }
}
