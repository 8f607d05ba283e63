/*
 * Plays a URI through VideoView in learn mode with a maximum watch time of 5000 ms, and records
 * every listener call in one list. The main looper must be idled before preparation and queued
 * seeks finish. Two taps toggle the control layer. A seek past the watched limit goes to the study
 * mode listener instead of seeking. The last step checks that stopPlayback resets the state and
 * the position.
 */
package com.youth.weibang.zqplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import io.vov.vitamio.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoViewTest {

    /**
     * Sends only ACTION_DOWN, which is enough for the view to toggle its controls; the event is
     * recycled after dispatch.
     */
    private static void tap(VideoView view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void learnModeRefusesSeekingPastWhatWasWatched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView view = new VideoView(activity);
        List<String> events = new ArrayList<>();
        view.setOnPreparedListener(mp -> events.add("prepared"));
        view.setOnSeekCompleteListener(mp -> events.add("seek " + mp.getCurrentPosition()));
        view.setStudyModeListener(() -> events.add("limit"));
        boolean[] showing = {false};
        view.setShownHideListener(new MediaPlayer.ShownHideListener() {
            public void show() {
                showing[0] = true;
                events.add("show");
            }

            public void show(int timeout) {
                show();
            }

            public void hide() {
                showing[0] = false;
                events.add("hide");
            }

            public boolean isShowing() {
                return showing[0];
            }

            public void startDamaku() {
                events.add("danmaku");
            }
        });
        view.setLeranMode(true);
        view.setMaxWatchTime(5000);

        view.setVideoURI(Uri.parse("http://127.0.0.1:8080/video/1.m3u8"));
        view.start();
        // Preparation runs through the main looper, so the state stays PREPARING until the looper
        // is idled.
        assertEquals(VideoView.STATE_PREPARING, view.getCurrentState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoView.STATE_PLAYING, view.getCurrentState());
        assertTrue(view.isPlaying());

        // The first tap shows the controls and the second hides them, through the listener's
        // isShowing flag.
        tap(view);
        tap(view);
        // 8000 ms is past the 5000 ms maximum, so this gives "limit" and no seek; the 3000 ms seek
        // goes through and reports its position once the looper is idled.
        view.seekTo(8000);
        view.seekTo(3000);
        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // "danmaku" comes right after "prepared", so startDamaku is called as playback begins,
        // before any tap.
        assertEquals(List.of("prepared", "danmaku", "show", "hide", "limit", "seek 3000"), events);
        assertEquals(VideoView.STATE_PAUSED, view.getCurrentState());

        // After stopPlayback the state is IDLE and the position reads 0.
        view.stopPlayback();
        assertEquals(VideoView.STATE_IDLE, view.getCurrentState());
        assertEquals(0, view.getCurrentPosition());
    }
}
