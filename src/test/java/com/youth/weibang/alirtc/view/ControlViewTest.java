/*
 * Exercises the live control bar on its own. Both listeners write into one list, so the final
 * assertion checks what each button reported and in what order. The button labels and visibility
 * are checked after each click.
 */
package com.youth.weibang.alirtc.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlViewTest {

    @Test
    public void muteAndPushButtonsToggleTheirStateAndReportIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlView view = new ControlView(activity);
        List<Object> reported = new ArrayList<>();
        // Mute reports a boolean and push reports a status string, so a single list of Object
        // holds both.
        view.setOnMuteClickListener(reported::add);
        view.setOnPushClickListener(reported::add);
        // The ready status makes the start button offer to start the live stream.
        view.setVideoStatus("pushstreamready");

        view.findViewById(R.id.controlbar_mute_view).performClick();
        assertEquals("解除静音", ((TextView) view.findViewById(R.id.controlbar_mute_text)).getText().toString());

        TextView start = view.findViewById(R.id.controlbar_pushstart_btn);
        assertEquals("开始直播", start.getText().toString());
        start.performClick();
        assertEquals("结束直播", start.getText().toString());
        // Once the stream is started, the test push button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.controlbar_pushtest_btn).getVisibility());
        view.findViewById(R.id.controlbar_pushgoon_btn).performClick();
        // After pausing, the same button offers to resume.
        assertEquals("继续直播", ((TextView) view.findViewById(R.id.controlbar_pushgoon_btn)).getText().toString());

        // The mute click reported true, the start reported pushstreamstart and the pause reported
        // pushstreampause; nothing else was reported.
        assertEquals(List.of(true, "pushstreamstart", "pushstreampause"), reported);
    }
}
