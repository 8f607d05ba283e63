/*
 * Checks the privacy-policy gate of the main React screen. On a first start an alert is shown and
 * the agreement flag in shared preferences is false. Tapping the alert's positive button stores
 * the flag as true. A later start, with the flag already set, shows no alert at all.
 */
package com.calnovan.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.calnovan.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReactMainActivityTest {

    /**
     * Only create() is run, not start or resume. The AppCompat theme is set on the activity before
     * that, so it is in place when onCreate builds its views.
     */
    private ReactMainActivity start() {
        ActivityController<ReactMainActivity> controller = Robolectric.buildActivity(ReactMainActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.create().get();
    }

    @Test
    public void thePrivacyPolicyComesFirstAndAgreeingIsKept() {
        ReactMainActivity activity = start();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(policy);
        assertFalse(SharedPrefUtils.getBooleanData(activity, "isPrivacyPolicyAgree"));

        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted to the main looper, so it is idled before the stored flag
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefUtils.getBooleanData(activity, "isPrivacyPolicyAgree"));

        // Once agreed, the next start goes straight on without asking.
        ShadowAlertDialog.reset();
        start();
        // The reset above cleared the latest dialog, so null here means the second start showed
        // none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
