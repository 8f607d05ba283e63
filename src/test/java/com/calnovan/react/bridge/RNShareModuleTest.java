/*
 * Tests two share routes and a missing platform. A system share starts ACTION_SEND with the file
 * exposed as a content Uri under the app's provider authority. A WeChat share with WeChat absent
 * shows a toast and stays pending until a response comes in through the entry activity. A share
 * with no platform is rejected at once.
 */
package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youth.weibang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowArguments.class,
        instrumentedPackages = "com.facebook.react.bridge")
public class RNShareModuleTest {

    private Activity activity;
    private RNShareModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        module = new RNShareModule(context);
    }

    @Test
    public void systemShareSendsTheFileThroughTheAppsFileProvider() throws Exception {
        // A one-byte file in the cache directory gives the share a real file to expose.
        File file = new File(activity.getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // Only platform and filePath are given, yet the Intent carries application/pdf.
        module.shareWithData(JavaOnlyMap.of("platform", "system", "filePath", file.getPath()), new TestPromise());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content Uri rather than file:, so the receiving app reads it through the provider.
        assertEquals("content", uri.getScheme());
        assertEquals("com.youth.weibang.provider", uri.getAuthority());
    }

    @Test
    public void weChatShareWaitsForWeChatsAnswerAndAShareWithoutPlatformGoesNowhere() {
        TestPromise promise = new TestPromise();
        module.shareWithData(JavaOnlyMap.of("platform", "WeiXinSession", "type", "ShareDataText", "content", "hi"), promise);
        // Idling lets any toast the module posted to the main looper be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(promise.settled);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // text1 is the transaction expected for this text share, and the answer echoes it.
        resp.transaction = "text1";
        // Built with create() only, then called directly with the response.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        assertTrue(promise.settled);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, ((ReadableMap) promise.value).getInt("errCode"));
        assertEquals("text1", ((ReadableMap) promise.value).getString("transaction"));

        TestPromise noPlatform = new TestPromise();
        // With no platform key, the share is rejected with E_UNKNOWN_PLATFORM during the call
        // itself.
        module.shareWithData(JavaOnlyMap.of("type", "ShareDataText", "content", "hi"), noPlatform);
        assertEquals("E_UNKNOWN_PLATFORM", noPlatform.rejectCode);
    }
}
