/*
 * Robolectric tests for the SMS, file, image and common bridge modules. Each builds a resumed
 * activity, makes it the context's current one, then checks the Intent the module starts. Where a
 * result is needed, it feeds one back through the context and reads the promise. ShadowArguments
 * makes the maps the modules answer with readable JavaOnlyMaps.
 */
package com.calnovan.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.calnovan.react.ShadowArguments;
import com.calnovan.react.TestPromise;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import selnerex.matisse.internal.entity.SelectionSpec;
import selnerex.matisse.ui.MatisseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowArguments.class,
        instrumentedPackages = "com.facebook.react.bridge")
public class PickerModulesTest {

    /**
     * Set as a side effect of context(), so a test must call context() before using it.
     */
    private Activity activity;

    private ReactApplicationContext context() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        return context;
    }

    @Test
    public void smsPickerOpensTheComposerWithNumberAndText() {
        // The call returns nothing, so the started Intent is the only thing to check.
        new RNSMSPickerModule(context()).setupSmsWithNumber("10086", "hello");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:10086", intent.getDataString());
        assertEquals("hello", intent.getStringExtra("sms_body"));
    }

    @Test
    public void filePickerOpensTheChooserAndResolvesThePickedFile() throws Exception {
        ReactApplicationContext context = context();
        RNFilePickerModule module = new RNFilePickerModule(context);
        TestPromise promise = new TestPromise();
        module.getSelectFile(new JavaOnlyMap(), promise);

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());

        Intent picked = new Intent().setData(Uri.parse("file:///sdcard/Download/a.pdf"));
        // Request code 1002 is what the module's result handling is matched against here. The
        // result goes through the context, as the host would deliver it.
        context.onActivityResult(activity, 1002, Activity.RESULT_OK, picked);
        ReadableMap answer = (ReadableMap) promise.value;
        // A pick resolves with code 200 and a data array whose first entry carries the picked uri.
        assertEquals(200, answer.getInt("code"));
        assertEquals("file:///sdcard/Download/a.pdf", answer.getArray("data").getMap(0).getString("uri"));
    }

    @Test
    public void filePickerCancelledRejectsThePromise() throws Exception {
        ReactApplicationContext context = context();
        TestPromise promise = new TestPromise();
        new RNFilePickerModule(context).getSelectFile(new JavaOnlyMap(), promise);
        // A cancelled result with null data rejects rather than resolving.
        context.onActivityResult(activity, 1002, Activity.RESULT_CANCELED, null);
        assertEquals("E_PICKER_CANCELLED", promise.rejectCode);
    }

    @Test
    public void disableIdleTimerKeepsTheScreenOnAndOff() {
        RNCommonModule module = new RNCommonModule(context());
        module.disableIdleTimer(true);
        // Idling runs any work the module posted to the main looper before the flags are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int flags = activity.getWindow().getAttributes().flags;
        // Masking isolates the keep-screen-on bit from the window's other flags.
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        module.disableIdleTimer(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void disableIdleTimerWithNoActivityInFrontDoesNothing() {
        // The app is in the background: the context has no current activity.
        RNCommonModule module = new RNCommonModule(
                new ReactApplicationContext(Robolectric.buildActivity(Activity.class).setup().get()));
        // No onHostResume was called, so the module finds no current activity. The test passes as
        // long as nothing throws.
        module.disableIdleTimer(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void imagePickerOpensTheAlbumForTheAskedCount() throws Exception {
        RNImagePickerModule module = new RNImagePickerModule(context());
        module.getPhotos(JavaOnlyMap.of("maxCount", 3), new TestPromise());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 1001 is the image picker's request code, distinct from the file picker's 1002.
        assertEquals(1001, started.requestCode);
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        // SelectionSpec is a process-wide singleton, so maxCount lands in shared state.
        assertEquals(3, SelectionSpec.getInstance().maxSelectable);

        try {
            // Without maxCount, getPhotos throws JSONException to its caller.
            module.getPhotos(new JavaOnlyMap(), new TestPromise());
            fail("a request without maxCount goes back to JS as an error");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void imagePickerLeftWithBackAnswersAnEmptySelection() throws Exception {
        RNImagePickerModule module = new RNImagePickerModule(context());
        TestPromise promise = new TestPromise();
        module.getPhotos(JavaOnlyMap.of("maxCount", 3), promise);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The album is launched with the exact Intent the module sent, then left with back.
        Robolectric.buildActivity(MatisseActivity.class, album).setup().get().onBackPressed();
        ReadableMap answer = (ReadableMap) promise.value;
        assertEquals(200, answer.getInt("code"));
        // Backing out still resolves, with code 200 and an empty data array.
        assertEquals(0, answer.getArray("data").size());
    }
}
