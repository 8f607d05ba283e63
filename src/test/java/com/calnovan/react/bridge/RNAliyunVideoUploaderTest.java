/*
 * Robolectric test of the video uploader module on TestReactHost, which records the events the
 * module emits. A complete file entry is accepted. Starting the queue then emits a start event
 * followed by a failure event that describes that file. An entry lacking upload details leaves its
 * promise open.
 */
package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnovan.react.ShadowArguments;
import com.facebook.react.bridge.ShadowReactBridge;
import com.calnovan.react.TestPromise;
import com.calnovan.react.TestReactHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowArguments.class, ShadowReactBridge.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class RNAliyunVideoUploaderTest {

    @Test
    public void anAddedFileStartsAndFailsWithoutTheUploadService() throws Exception {
        TestReactHost host = new TestReactHost();
        RNAliyunVideoUploader uploader = new RNAliyunVideoUploader(
                host.create(Robolectric.buildActivity(Activity.class).setup().get()));

        TestPromise added = new TestPromise();
        uploader.addFile(JavaOnlyMap.of("filePath", "/sdcard/a.mp4", "uploadAuth", "auth", "uploadAddress", "addr",
                "vodInfo", JavaOnlyMap.of("title", "t", "fileName", "a.mp4")), added);
        // addFile resolves with the boolean true.
        assertEquals(true, added.value);

        uploader.start();
        // Both events are recorded by the time start() returns, with no looper idling.
        assertEquals(2, host.jsCalls.size());
        assertEquals("OnUploadStarted", host.jsCalls.get(0)[0]);
        assertEquals("OnUploadFailed", host.jsCalls.get(1)[0]);
        // Each recorded call is [event name, data], so index 1 is the event's map.
        ReadableMap failed = (ReadableMap) host.jsCalls.get(1)[1];
        assertEquals("UploadServiceUnavailable", failed.getString("code"));
        // The failure echoes the queued file's path and vodInfo back to JS.
        ReadableMap info = failed.getMap("uploadFileInfo");
        assertEquals("/sdcard/a.mp4", info.getString("filePath"));
        assertEquals("t", info.getMap("vodInfo").getString("title"));

        TestPromise noInfo = new TestPromise();
        // With only filePath given, the promise is neither resolved nor rejected.
        uploader.addFile(JavaOnlyMap.of("filePath", "/sdcard/b.mp4"), noInfo);
        assertTrue(!noInfo.settled);
    }
}
