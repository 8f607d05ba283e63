/*
 * Builds its own surface and control bar in code and drives one Vitamio MediaPlayer at a time.
 * openVideo stores sources and mode, and playVideo releases any old player and prepares a new one
 * asynchronously; the prepared callback starts playback unless the host is paused. setPlaying
 * alone flips playing, restarts the once-a-second time updater and relabels buttons. Full screen
 * resizes this view and hides its container siblings, while onPauseVideo and onResumeVideo
 * remember whether playback should continue.
 */
package com.youth.weibang.videolive;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.common.WBEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.vov.vitamio.MediaPlayer;
import timber.log.Timber;

/**
 * The video live player view: a surface played by Vitamio's MediaPlayer under a control bar (title,
 * play/pause, the time played or "直播" for a live stream, full screen, danmu). A source that can't
 * be opened is reported as WB_VIDEO_LIVE_ERROR.
 */
public class WhtVideoView extends RelativeLayout {

    /**
     * URL schemes accepted by isPlayable, compared ignoring case. Anything else is reported as an
     * error before a player is created.
     */
    private static final String[] SCHEMES = {"http", "https", "rtmp", "rtmps", "rtsp", "file"};

    /**
     * Bound to the main looper, so sendDanmu and the time updater touch views on the UI thread
     * whichever thread posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final LinearLayout controlBar;
    private final TextView titleView;
    private final TextView playButton;
    private final TextView timeView;
    private final TextView fullScreenButton;
    private final TextView danmuButton;
    private final TextView shareButton;
    /**
     * Created lazily by setup and inserted at index 1, between the surface and the control bar. It
     * is null until then, which the danmaku methods check.
     */
    private MyDanmakuView danmakuView;

    /**
     * Null before the first playVideo and after releasePlayer or a refused URL; every use checks
     * for it.
     */
    private MediaPlayer player;
    private ViewGroup container;
    private List<VideoSource> sources = new ArrayList<>();
    private int flags = VideoType.NORMAL.ordinal();
    private boolean replay;
    /**
     * True only while a player exists and was last started; setPlaying sets it and releasePlayer
     * clears it.
     */
    private boolean playing;
    private boolean fullScreen;
    /**
     * Set while the host screen is paused, so a player that finishes preparing in the background
     * does not start on its own.
     */
    private boolean pausedByHost;
    /**
     * Whether onResumeVideo should restart playback. It is set when a pause interrupts playing, or
     * when preparation completes during a pause.
     */
    private boolean resumeOnHost;
    private int normalHeight;

    /**
     * Refreshes the time label and reposts itself each second only while playing. setPlaying
     * removes pending copies first, so at most one chain runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (playing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public WhtVideoView(Context context) {
        this(context, null);
    }

    public WhtVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        // The title has weight 1 and absorbs the spare width; the other controls wrap their text.
        titleView = addControl(context, 1);
        playButton = addControl(context, 0);
        timeView = addControl(context, 0);
        fullScreenButton = addControl(context, 0);
        danmuButton = addControl(context, 0);
        danmuButton.setText("弹幕");
        shareButton = addControl(context, 0);
        shareButton.setText("分享");
        shareButton.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlBar, barParams);

        playButton.setOnClickListener(v -> setPlaying(!playing));
        fullScreenButton.setOnClickListener(v -> setIsFullScreen(!fullScreen));
        surfaceView.setOnClickListener(v -> controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE));
        updateControls();
    }

    private TextView addControl(Context context, float weight) {
        TextView view = new TextView(context);
        view.setPadding(12, 8, 12, 8);
        // A positive weight gets zero width so LinearLayout divides the spare space by weight;
        // zero weight means plain wrap-content.
        controlBar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** The group the view sits in: full screen lets it fill the screen. */
    public void setVDVideoViewContainer(ViewGroup container) {
        // Without a container, full screen still changes this view's height but hides no siblings.
        this.container = container;
    }

    public void setDanmuBtnVisible(boolean visible) {
        danmuButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The danmaku layer over the picture (its context must be an Activity). */
    public void setup() {
        // Guarded so repeated setup calls add only one danmaku layer.
        if (danmakuView == null) {
            danmakuView = new MyDanmakuView(getContext());
            addView(danmakuView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setDanmuListener(OnClickListener listener) {
        danmuButton.setOnClickListener(listener);
    }

    public void setShareBtnListener(OnClickListener listener) {
        shareButton.setOnClickListener(listener);
        shareButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** The danmaku button shows the danmaku on (selected) or off. */
    public void setDanmuStatue(boolean open) {
        danmuButton.setSelected(open);
    }

    public void setDanmuVisible(boolean visible) {
        if (danmakuView != null) {
            danmakuView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Shows text over the picture for duration milliseconds (may be called off the UI thread). */
    public void sendDanmu(String text, long duration) {
        // Posted even from the UI thread, so the text appears on a later loop pass. If the layer
        // still does not exist when the post runs, the text is dropped.
        handler.post(() -> {
            if (danmakuView != null) {
                danmakuView.addDanmaku(text, duration);
            }
        });
    }

    /** The controls answer taps only while the player is enabled. */
    public void setPlayerEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
        fullScreenButton.setEnabled(enabled);
    }

    /** Plays the programs (ProgramItems) as openVideo and playVideo(0) do. */
    public void play(Context context, String title, int flags, ArrayList programs, boolean replay) {
        ArrayList<VideoSource> list = new ArrayList<>();
        // Each element must be a ProgramItem; any other type throws ClassCastException before
        // anything is opened.
        for (Object item : programs) {
            VideoSource source = new VideoSource();
            source.url = ((ProgramItem) item).url;
            source.title = ((ProgramItem) item).title;
            list.add(source);
        }
        openVideo(context, title, flags, list, replay);
        playVideo(0);
    }

    public void seekTo(int millis) {
        if (player != null) {
            player.seekTo(millis);
        }
    }

    /** Takes the sources to play; flags is a VideoType ordinal (LIVE: no time shown). */
    public void openVideo(Context context, String title, int flags, ArrayList<VideoSource> sources, boolean replay) {
        // Nothing plays yet: this stores the sources and shows the view, and playVideo must
        // follow.
        this.flags = flags;
        this.replay = replay;
        // A null list becomes empty, so a later playVideo reports an error instead of throwing.
        this.sources = sources != null ? sources : new ArrayList<>();
        titleView.setText(title);
        setVisibility(VISIBLE);
    }

    /** Plays the source at index from its start. */
    public void playVideo(int index) {
        // Any previous player is released first, so one MediaPlayer exists at a time, even when
        // the new URL turns out unplayable.
        releasePlayer();
        // An out-of-range index, for example 2 with two sources, yields an empty URL, which
        // isPlayable refuses.
        String url = index >= 0 && index < sources.size() ? sources.get(index).url : "";
        if (!isPlayable(url)) {
            Timber.w("playVideo >>> can't open url = %s", url);
            timeView.setText("播放失败");
            WBEventBus.post(WBEventBus.WBEventOption.WB_VIDEO_LIVE_ERROR, url);
            return;
        }
        player = new MediaPlayer(getContext());
        // Data source, display and listeners are all set before prepareAsync, so the callbacks are
        // in place before preparation can finish.
        player.setDataSource(getContext(), Uri.parse(url));
        player.setDisplay(surfaceView.getHolder());
        // Runs when preparation completes. It plays at once, or, if the host is paused, only marks
        // that onResumeVideo should start it.
        player.setOnPreparedListener(mp -> {
            if (!pausedByHost) {
                setPlaying(true);
            } else {
                resumeOnHost = true;
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setPlaying(false);
            timeView.setText("播放失败");
            WBEventBus.post(WBEventBus.WBEventOption.WB_VIDEO_LIVE_ERROR, url);
            return true;
        });
        player.prepareAsync();
    }

    private static boolean isPlayable(String url) {
        // An empty URL gives a null scheme, and a relative one such as "video.mp4" has none.
        // equalsIgnoreCase(null) is false, so both are refused.
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        for (String known : SCHEMES) {
            if (known.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    /** Starts (true) or pauses (false) the player. */
    public void setPlaying(boolean play) {
        // Requesting play with no player leaves playing false, so the updater is not started.
        playing = play && player != null;
        if (player != null) {
            if (playing) {
                player.start();
            } else {
                player.pause();
            }
        }
        // Any pending update is removed before posting, so repeated calls never stack updaters.
        handler.removeCallbacks(progressTask);
        if (playing) {
            handler.post(progressTask);
        }
        updateControls();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Hides the control bar. */
    public void hide() {
        controlBar.setVisibility(GONE);
    }

    public void stopPlayback() {
        if (player != null) {
            // The player is stopped but kept, so it stays non-null until release or the next
            // playVideo.
            player.stop();
        }
        setPlaying(false);
    }

    public void stop() {
        stopPlayback();
    }

    public void pause() {
        setPlaying(false);
    }

    public void release() {
        releasePlayer();
        // Also drops queued danmaku posts and the time updater; the danmaku layer itself stays
        // until destroyPlayer.
        handler.removeCallbacksAndMessages(null);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        updateControls();
    }

    /** Back leaves full screen first; false when there was nothing for the player to do. */
    public boolean handleBackPressed() {
        if (fullScreen) {
            setIsFullScreen(false);
            return true;
        }
        return false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setIsFullScreen(boolean full) {
        // Repeated calls with the same state return early, which keeps normalHeight from being
        // overwritten with MATCH_PARENT.
        if (full == fullScreen) {
            return;
        }
        fullScreen = full;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (full) {
                // For example, a 600px inline height is remembered here and put back on exit.
                normalHeight = params.height;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.height = normalHeight;
            }
            setLayoutParams(params);
        }
        if (container != null) {
            // Every sibling is hidden on entry and made visible on exit, whatever its visibility
            // was before.
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child != this) {
                    child.setVisibility(full ? GONE : VISIBLE);
                }
            }
        }
        updateControls();
    }

    /** Releases the player and the danmaku layer for good. */
    public void destroyPlayer() {
        release();
        if (danmakuView != null) {
            danmakuView.onDestroy();
        }
    }

    public void pausePlayer() {
        onPauseVideo();
    }

    public void resumePlayer() {
        onResumeVideo();
    }

    /** The screen went to the background: the player pauses. */
    public void onPauseVideo() {
        // Marked even when nothing plays, so a player still preparing waits instead of starting.
        pausedByHost = true;
        if (playing) {
            // Only a pause that interrupts playback asks for a resume, so a user-paused video
            // stays paused.
            resumeOnHost = true;
            setPlaying(false);
        }
    }

    /** The screen came back: a player that was paused by onPauseVideo goes on. */
    public void onResumeVideo() {
        // Without a player there is nothing to restart. Both flags are cleared either way, so the
        // next pause starts fresh.
        if (resumeOnHost && player != null) {
            setPlaying(true);
        }
        resumeOnHost = false;
        pausedByHost = false;
    }

    private void updateControls() {
        playButton.setText(playing ? "暂停" : "播放");
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
        updateTime();
    }

    private void updateTime() {
        // For example, LIVE with replay false shows the live label, while LIVE with replay true,
        // or NORMAL, shows a clock.
        if (VideoType.LIVE.ordinal() == flags && !replay) {
            timeView.setText("直播");
        } else if (player != null) {
            // For example, 125430 ms becomes 125 seconds, shown as 02:05. Minutes are not capped
            // at 59, so 75 minutes shows as 75:00.
            long seconds = player.getCurrentPosition() / 1000;
            timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
