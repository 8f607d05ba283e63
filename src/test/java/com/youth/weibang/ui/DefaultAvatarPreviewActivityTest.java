/*
 * Runs DefaultAvatarPreviewActivity under a plain Application, without AppDriver or sign-in. It
 * opens the screen with a bundled image file name and checks that an image is shown and that a tap
 * closes the screen.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultAvatarPreviewActivityTest {

    @Test
    public void showsTheBundledAvatarNamedByFileAndClosesOnTap() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DefaultAvatarPreviewActivity.class);
        // The extra is a file name with its extension.
        intent.putExtra("res_name", "remind_dot.png");
        // setup() takes the activity through create, start and resume, so its views are ready.
        DefaultAvatarPreviewActivity activity = Robolectric.buildActivity(DefaultAvatarPreviewActivity.class, intent).setup().get();
        ImageView avatar = activity.findViewById(R.id.default_avatar_preview_iv);
        assertNotNull(avatar.getDrawable());
        avatar.performClick();
        assertTrue(activity.isFinishing());
    }
}
