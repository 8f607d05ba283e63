/*
 * Wraps a VideoView in a player overlay: portrait and fullscreen control bars, touch gestures for
 * seek, volume and brightness, a screen lock, line switching, chapters, comments with emoji,
 * danmaku, marquee notices and video, pause and corner ads. setProgram stores a VideoProgram and
 * applies its theme and ads; playLine then hands the player either the ad URL or the chosen line's
 * URL, and the player reports back through the listener methods here. PlayerHandler runs timed
 * work by message code, DanmakuHandler replays recorded danmaku every two seconds, and a runnable
 * saves watch progress every three. Orientation changes move this view between its host container
 * and a full-window holder.
 */
package com.youth.weibang.zqplayer.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gongwen.marqueen.MarqueeView;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserStatusHelper;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.TitleBar;
import com.youth.weibang.zqplayer.adapter.EmojiPagerAdapter;
import com.youth.weibang.zqplayer.bean.DanmakuBean;
import com.youth.weibang.zqplayer.bean.EmojiItem;
import com.youth.weibang.zqplayer.bean.MarqueeItem;
import com.youth.weibang.zqplayer.bean.VideoADDef;
import com.youth.weibang.zqplayer.bean.VideoLine;
import com.youth.weibang.zqplayer.bean.VideoNodeDef;
import com.youth.weibang.zqplayer.bean.VideoProgram;
import com.youth.weibang.zqplayer.marquee.MarqueeAdapter;
import com.youth.weibang.zqplayer.utils.DensityHelper;
import com.youth.weibang.zqplayer.utils.EmojiSpanUtils;
import com.youth.weibang.zqplayer.utils.OrientationHelper;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.zqplayer.widgets.ZQPlayerEmoji;
import com.youth.weibang.zqplayer.widgets.pseekbar.HotPointSeekbar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import timber.log.Timber;

public class MSVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.ShownHideListener, VideoView.StudyModeListener {

    /**
     * Starts with screen-on, and the static block adds screen-off and the volume-changed action.
     * VolumeReceiver is registered with this filter in registerReceivers, so it receives all
     * three.
     */
    public static final IntentFilter SCREEN_STATE_FILTER = new IntentFilter("android.intent.action.SCREEN_ON");
    private static final int[] tabIndices = {0, 1, 2, 4, 5};

    static {
        SCREEN_STATE_FILTER.addAction("android.intent.action.SCREEN_OFF");
        SCREEN_STATE_FILTER.addAction("android.media.VOLUME_CHANGED_ACTION");
    }

    /**
     * Set to null by rebuildIfError and by destroy(false), and recreated by setProgram.
     * getCurrentPosition, isPlaying, updatePausePlay and the other methods that copy it into a
     * local and test for null fall back to a default during that gap.
     */
    public VideoView videoView;
    private Activity activity;

    /**
     * Set true by onCompletion, onError and rebuildIfError, and false by playLine. While it is
     * true, togglePlayPause and setFullScreen(true) restart the current line instead of resuming,
     * and saveLastPosition stores 1.0 rather than a ratio.
     */
    public boolean completed = false;
    public RelativeLayout advLayout;
    public RelativeLayout advLeftBottomLayout;
    public ImageView pasterImage;
    public ImageView closeAdvImage;
    public ImageView advImageLeftBottom;
    public ImageView closeLeftBottomImage;
    /**
     * Set by setViewBgForThemeColor when the program carries a VIDEO ad, and cleared when that ad
     * completes. While it is true, playLine loads the ad URL, hide and show do nothing, gesture
     * adjustments are ignored and message 8 counts the ad down.
     */
    public boolean isAdvPlaying = false;
    /**
     * Set once the corner ad's close icon is tapped. After that, setPortraitViewVisable keeps
     * advLeftBottomLayout hidden.
     */
    boolean closedLeftBottomAdv = false;
    TextView advTime;
    TextView advTitle;
    View advMargin;
    ImageView fullImage;
    ImageView logoImage;
    TextView replayText;
    boolean hasBottomAdv = false;
    boolean hasPauseAdv = false;
    /**
     * Mirrors the last orientation request: true for landscape and reverse landscape. show and
     * hide use it to pick the fullscreen bar or the portrait bar, and updatePausePlay shows the
     * pause ad only when it is true.
     */
    boolean fullScreenFlag = false;
    /**
     * Touch-down and touch-up points on advVideoLayout. A release within 15 px of the press on
     * both axes counts as a tap. Example: down at (100, 200) and up at (110, 212) is a tap; up at
     * (120, 200) is not.
     */
    float downX;
    float upX;
    float downY;
    float upY;
    /**
     * Set only when the back button finishes the activity from portrait. stop() does nothing until
     * this is true, so earlier calls to stop() leave playback untouched.
     */
    boolean exitRequested = false;
    com.gongwen.marqueen.a_2<TextView, MarqueeItem> marqueeFactory;
    /**
     * onError handles an error only while this is 0, and then raises it. Later errors are returned
     * unhandled until a retry tap, a replay from togglePlayPause or setErrorTiem(0) resets the
     * count.
     */
    int errorCount = 0;
    /**
     * Danmaku sent from this view. Keys are video time in milliseconds for on-demand play and
     * wall-clock milliseconds for live. showDanmakuAt looks up keys within a second on either side
     * of a position.
     */
    HashMap<Long, DanmakuBean> timePoints = new HashMap<>();
    ArrayList<String> lineNames = new ArrayList<>();
    PopupHolder popupHolder;
    /**
     * Indices into program.lines for the playing line and the previously chosen line; -1 stands
     * for the default line. The line popup moves current into previous, and the return button
     * makes previous current again.
     */
    int currentIndex = -1;
    int previousIndex = -1;
    PopupWindow linePopup;
    /**
     * The last entry in program.lines flagged isDefault, picked in setViewBgForThemeColor.
     * playLine(-1) plays it, and the line switch label falls back to its name.
     */
    VideoLine defaultLine;
    /**
     * Chapter marker views built by setPoint. Each marker container's tag holds its node time,
     * which seekListener reads to hide markers near the play position.
     */
    List<ImageView> pointViews = new ArrayList<>();
    List<RelativeLayout> pointLayouts = new ArrayList<>();
    PopupWindow listPopup;
    PopupWindow chaptersPopup;
    HotPointSeekbar seekbarFull;

    private IVideoLive.VideoLiveCallback callback;
    private VideoProgram program;
    private VideoLine currentLine;
    private View mediaController;
    private PrintButton lockButton;
    private ImageButton backButton;
    private ImageButton backAdvButton;
    private IVideoLive.PlayStatus playStatus;
    private HotPointSeekbar seekbar;
    private RelativeLayout pointLayout;
    private TextView totalTime;
    private TextView currentTime;
    private View controlsView;
    private View fullscreenMain;
    private View infoPanel;
    private View rootViewPoint;
    private View rightController;
    private View controlsFull;
    private TextView currentTimeFull;
    private TextView totalTimeFull;
    private Button sendButton;
    private Button ticketFull;
    private TextView switchStream;
    private PrintView faceView;
    private PrintView flowerView;
    private PrintView screenSizeView;
    private Button ticketButton;
    private LinearLayout faceLayout;
    private RelativeLayout edtLayout;
    private PrintButton priseButton;
    private PrintButton shareButton;
    private PrintButton collectButton;
    private PrintView playPauseView;
    private PrintView soundView;
    private boolean muted = false;
    private WBSwitchButton danmakuSwitch;
    /**
     * Volume restored when the sound button unmutes. initViews seeds it from the system music
     * volume, halved when that volume is at maximum. The mute branch refreshes it just before
     * setting the stream to zero.
     */
    private int savedVolume;
    private ContainsEmojiEditText commentEdit;
    private TextView resolutionText;
    private TextView chaptersText;
    private View commentLine;
    private ZQPlayerEmoji emojiView;
    private MarqueeTextview fileNameView;
    private TextView operationInfo;
    private TextView percentText;
    private View volumeBrightnessView;
    private PrintView operationBgView;
    /**
     * Duration cached by updateProgress, in milliseconds. The seek bar listener converts 0–1000
     * progress into a time with it. filterNodesByDuration drops chapters at or past it, so before
     * the first progress refresh it is 0 and every non-negative chapter is dropped.
     */
    private long duration;
    private boolean controlsShowing;
    private boolean screenLocked = false;
    /**
     * True while a seek bar drag or a horizontal gesture drag is in progress. While it is set,
     * updateProgress skips its update and returns 0, and PlayerHandler stops its once-a-second
     * refresh, so the bar is not moved under the finger.
     */
    private boolean seeking;
    /**
     * When true, a drag mutes the music stream, starts a paused video and seeks on release. When
     * false, release only pauses again a video that was paused when the drag began.
     */
    private boolean seekOnRelease = true;
    private TextView liveText;
    private TextView liveTextFull;
    private LinearLayout timeLinear;
    private ProgressBar loadingBar;
    private ProgressBar advLoadingBar;
    private LinearLayout loadingLayout;
    private TextView loadRateText;
    /**
     * Full-window holder added to the activity's content frame. In fullscreen this view is moved
     * into it; in portrait the holder is hidden and emptied.
     */
    private LinearLayout linearLayoutLocal = null;
    /**
     * Layout params this view had in containerView, captured on the first attach so the move back
     * to portrait can restore the same size.
     */
    private ViewGroup.LayoutParams originalParams = null;
    private ViewGroup containerView = null;
    private ViewGroup fullScreenContainer;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * Brightness at the start of a gesture, at least 0.01. Each drag adds its increment to this
     * base.
     */
    private float originalBrightness = 0.01F;
    private int originalVolume = 0;
    private Handler controlHandler;
    private Handler danmakuHandler;
    private Animation slideInTop;
    private Animation slideInBottom;
    private Animation slideOutTop;
    private Animation slideOutBottom;
    private Animation slideInRight;
    private Animation slideOutRight;
    private Animation slideInLeft;
    private Animation slideOutLeft;
    private TouchHelper touchHelper;
    private boolean isLive = false;
    /**
     * When false, PlayerHandler reposts message 4 every second from onPrepared onward.
     * setPermission(true) cancels that loop.
     */
    private boolean permission = true;
    private TelephonyManager phoneManager;
    private VolumeReceiver volumeReceiver;
    private boolean receiverRegistered = false;
    /**
     * URL last handed to the player. playLine returns early when asked for the same URL while it
     * is playing.
     */
    private String lastUrl = "";
    /**
     * External completion listener, called from onCompletion after the internal reset when
     * non-null.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MyDanmakuView danmakuView;
    private RelativeLayout advVideoLayout;
    private VideoADDef bottomAdv;
    private VideoADDef pauseAdv;
    private VideoADDef videoAdv;
    private DanmakuContext danmakuContext;
    private MarqueeView marqueeView;
    private ImageView musicImage;
    private RelativeLayout musicLayout;
    private LinearLayout errorLayout;
    private PrintView errorPrintView;
    /**
     * Set by onError. A tap on the stopped ad layout then rebuilds the player, replays the ad and
     * clears this flag again.
     */
    private boolean needRetry = false;
    private SeekCallback seekCallback = new SeekCallback();
    private boolean isMeizu;
    /**
     * Key removed from timePoints when DanmakuHandler receives message 71.
     */
    private long lastPointTime = 0L;
    private ArrayList<MarqueeItem> marqueeItems = new ArrayList<>();
    private RelativeLayout titleBar;
    private LinearLayout bottomBar;
    /**
     * True while the error layout is shown; show(int) and the seek gesture do nothing during that
     * time.
     */
    private Boolean errorShown = false;
    private String[] hotStrings;
    private OrientationHelper orientationHelper;

    /**
     * Applies sensor orientation changes to the activity unless the screen is locked.
     */
    OrientationHelper.OrientationListener orientationListener = new OrientationHelper.OrientationListener() {
        @Override
        public void onOrientationChanged(int orientation) {
            if (isScreenLocked()) {
                return;
            }
            setActivityOrientation(orientation);
        }
    };

    private PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Pausing here also saves progress and pauses danmaku, as pause() does for any
                // caller.
                pause();
            }
        }
    };

    /**
     * Turns TouchHelper gestures into seeks, volume changes and brightness changes. A horizontal
     * drag only previews its target in onSeekChange; the seek itself happens in onTouchUp.
     */
    private TouchHelper.GestureListener gestureListener = new TouchHelper.GestureListener() {
        // seekTarget is the previewed position in milliseconds. offset is the accumulated drag in
        // whole seconds; it is reset at each seek start and after the seek is applied.
        long seekTarget = 0L;
        int offset = 0;

        @Override
        public void onSeekChange(float increment) {
            if (isLive) {
                return;
            }
            if (isAdvPlaying) {
                return;
            }
            if (errorShown) {
                return;
            }
            long duration = videoView.getDuration();
            long current = videoView.getCurrentPosition();
            // The offset moves against the sign of the increment and is truncated after each step.
            // Example: increments of 2.7 and then 1.5 give (int)(0 - 2.7) = -2, then (int)(-2 -
            // 1.5) = -3, a three-second rewind.
            if (increment > 0.0F) {
                offset = (int) (offset - increment);
            } else if (increment < 0.0F) {
                offset = (int) (offset + Math.abs(increment));
            }
            // The target is clamped to [0, duration]. Example: at 10 000 ms with offset -15 the
            // raw target is -5 000, so the preview shows 0.
            long target = current + offset * 1000;
            seekTarget = target;
            if (target >= duration) {
                seekTarget = duration;
            } else if (target <= 0L) {
                seekTarget = 0L;
            }
            String showText = StringUtils.generateTime(seekTarget);
            showOperationInfo(showText, 1500L);
        }

        @Override
        public void onVolumeChange(float increment) {
            if (isAdvPlaying) {
                return;
            }
            // The increment is a fraction of the full range, added to the volume captured at touch
            // down. Example: maxVolume 15, start volume 7 and increment 0.3 give (int) 4.5 + 7 =
            // 11. setVolume clamps results outside the range.
            int volume = (int) (increment * maxVolume) + originalVolume;
            setVolume(volume);
        }

        @Override
        public void onTouchUp() {
            // Hidden on every release, before the live and ad checks, so the volume or brightness
            // overlay goes away when the finger lifts.
            volumeBrightnessView.setVisibility(View.GONE);
            if (isLive) {
                return;
            }
            if (isAdvPlaying) {
                return;
            }
            // Applies the previewed target, clears the drag state and keeps the controls up for
            // five seconds.
            if (seeking) {
                videoView.seekTo(seekTarget);
                operationInfo.setVisibility(View.GONE);
                seekTarget = 0L;
                show(5000);
                seeking = false;
                offset = 0;
            }
        }

        @Override
        public void onSeekStart() {
            if (isLive) {
                return;
            }
            if (isAdvPlaying) {
                return;
            }
            offset = 0;
            seeking = true;
            videoView.isPlaying();
        }

        @Override
        public void onTouchDown() {
            if (isAdvPlaying) {
                return;
            }
            // Captures the starting brightness and volume for the drag. A window brightness at or
            // below 0 means the system default is in use, so the drag starts from 0.5 instead.
            originalBrightness = activity.getWindow().getAttributes().screenBrightness;
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (originalBrightness <= 0.0F) {
                originalBrightness = 0.5F;
            }
            if (originalBrightness < 0.01F) {
                originalBrightness = 0.01F;
            }
            if (originalVolume < 0) {
                originalVolume = 0;
            }
        }

        @Override
        public void onSingleTap() {
            // While the ad plays, a tap opens the video ad's link instead of toggling the
            // controls.
            if (isAdvPlaying) {
                if (videoAdv != null) {
                    callback.onVideoADBtnClickListener(videoAdv.urlAdv);
                }
                return;
            }
            if (controlsShowing) {
                hide();
            } else {
                show();
            }
        }

        @Override
        public void onBrightnessChange(float increment) {
            if (isAdvPlaying) {
                return;
            }
            // setBrightness clamps the sum to 0.01–1, and the overlay then reads the clamped value
            // back from the window. Example: a base of 0.9 plus 0.3 shows 100%.
            setBrightness(originalBrightness + increment);
            setBrightnessScale(activity.getWindow().getAttributes().screenBrightness);
        }

        @Override
        public void onDoubleTap() {}

        @Override
        public void onHorizontalScroll(float x, int y) {}

        @Override
        public void onSeekEnd() {}
    };

    /**
     * When locked, the back button only brings the controls back. In portrait it finishes the
     * activity and sets exitRequested so stop() releases playback. In any other orientation it
     * rotates back through the helper.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenLocked()) {
                show(5000);
                return;
            }
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Activity activity = MSVideoView.this.activity;
                if (!activity.isFinishing()) {
                    exitRequested = true;
                    activity.finish();
                }
            } else {
                show();
                orientationHelper.toggle();
            }
        }
    };

    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the lock and brings the controls back so the lock button stays reachable.
            setLocked(!screenLocked);
            show();
        }
    };

    /**
     * Rotates through the helper, then restarts the marquee only outside portrait. Both marquee
     * calls are posted, so the stop runs before the start.
     */
    private View.OnClickListener mScreenToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Timber.i("mScreenToggleListener >>> onClick");
            if (isScreenLocked()) {
                return;
            }
            orientationHelper.toggle();
            stopMarquee();
            if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                startMarquee();
            }
        }
    };

    /**
     * Shared by the portrait and fullscreen seek bars. Both use the range 0–1000, which is per
     * mille of the duration.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Half-width of the window, as a fraction of duration, inside which chapter markers are
        // hidden. Example: with a duration of 600 000 ms, a position of 120 000 hides markers
        // between 90 000 and 150 000.
        double ratio = 0.05;
        // 表示已经暂停
        private boolean wasPaused = false;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            VideoView player = videoView;
            if (player == null) {
                return;
            }
            int position = (int) player.getCurrentPosition();
            List<RelativeLayout> layouts = pointLayouts;
            if (layouts != null) {
                for (RelativeLayout rl : layouts) {
                    int time = (Integer) rl.getTag();
                    double left = position - ratio * videoView.getDuration();
                    double right = position + ratio * videoView.getDuration();
                    if (left < time && right > time) {
                        rl.setVisibility(View.GONE);
                    } else {
                        rl.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Progress changes made in code, such as those from updateProgress, stop here after
            // the marker update. Only finger drags preview a time.
            if (!fromUser) {
                return;
            }
            // Progress is per mille of the cached duration. Example: a duration of 600 000 ms and
            // progress 250 give 150 000 ms.
            String timeText = StringUtils.generateTime(duration * progress / 1000L);
            showOperationInfo(timeText, 1500L);
            if (currentTime != null) {
                currentTime.setText(timeText);
                currentTimeFull.setText(timeText);
            }
        }

        // Keeps the controls up for an hour and stops the progress refresh so the bar follows the
        // finger. wasPaused records the state at drag start. With seekOnRelease set, the stream is
        // muted and a paused video is started.
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            seeking = true;
            show(3600000);
            controlHandler.removeMessages(2);
            wasPaused = !videoView.isPlaying();
            if (seekOnRelease) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                if (wasPaused) {
                    videoView.start();
                }
            }
        }

        // Seeks to the released position, unmutes the stream and restarts the progress refresh one
        // second later. The unmute runs whether or not the drag start muted the stream.
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (seekOnRelease) {
                videoView.seekTo(duration * bar.getProgress() / 1000L);
            } else if (wasPaused) {
                videoView.pause();
            }
            operationInfo.setVisibility(View.GONE);
            show(5000);
            controlHandler.removeMessages(2);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            controlHandler.sendEmptyMessageDelayed(2, 1000L);
            hideSoftInput();
        }
    };

    private boolean needColorUpdate = true;
    private boolean needViewUpdate = true;

    /**
     * When unlocked, the controls timeout is chosen from the playing state before the toggle, and
     * then play and pause are swapped.
     */
    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenLocked()) {
                show(5000);
                return;
            }
            if (videoView.isPlaying()) {
                show(15000); // 播放状态下显示15s隐藏
            } else {
                show();
            }
            togglePlayPause();
        }
    };

    private Handler delayHandler = new Handler();

    // 播放中每3秒记录一次最大观看进度
    private Runnable progressSaver = new Runnable() {
        @Override
        public void run() {
            VideoView player = videoView;
            if (player != null && player.isPlaying()) {
                setMaxWatchTime(videoView.getCurrentPosition());
            }
            // Reposts itself whether or not the player is playing, so the loop keeps running until
            // destroy removes it.
            delayHandler.postDelayed(progressSaver, 3000L);
        }
    };

    /**
     * The context must be an Activity, since it is cast. Views are bound before initPlayer, which
     * lays them out for the current orientation. The player is added at index 0, so the overlay
     * inflated earlier is drawn above it.
     */
    public MSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        };
        int firstTabIndex = tabIndices[0];
        activity = (Activity) context;
        setBackgroundColor(Color.TRANSPARENT);
        initOrientation();
        initViews(inflateLayout());
        if (videoView == null) {
            videoView = new VideoView(context);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setShownHideListener(this);
            videoView.setStudyModeListener(this);
            initPlayer();
        }
        if (videoView.getParent() == null) {
            addVideoView(videoView);
        }
    }

    /**
     * Uses the same construction order as the two-argument constructor, and the context must be an
     * Activity here too.
     */
    public MSVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        };
        int firstTabIndex = tabIndices[0];
        activity = (Activity) context;
        setBackgroundColor(Color.TRANSPARENT);
        initOrientation();
        initViews(inflateLayout());
        if (videoView == null) {
            videoView = new VideoView(context);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setShownHideListener(this);
            initPlayer();
        }
        if (videoView.getParent() == null) {
            addVideoView(videoView);
        }
    }

    /**
     * This returns an ActivityInfo orientation constant: landscape, portrait, reverse landscape or
     * reverse portrait. The natural-device shape is derived by undoing the width/height swap for
     * rotations of 90 and 270 degrees.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int getScreenOrientation() {
        Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenRotation = getScreenRotation();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        boolean landscapeScreen = width > height;
        // At ROTATION_90 or ROTATION_270 the current width and height are swapped relative to the
        // natural orientation, so the test is inverted to recover the device's natural shape.
        if (screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270) {
            landscapeScreen = !landscapeScreen;
        }
        // Devices whose natural shape is landscape: ROTATION_0 and any unlisted rotation give
        // landscape, and ROTATION_90 gives portrait.
        if (landscapeScreen) {
            switch (screenRotation) {
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_180:
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_270:
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        // Devices whose natural shape is portrait. Example: a phone at ROTATION_90 measures wider
        // than tall, the inverted test gives false, and ROTATION_90 falls to the default, which is
        // landscape; ROTATION_270 gives reverse landscape.
        switch (screenRotation) {
            case Surface.ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_270:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Reads Display.getRotation by reflection on FROYO and later, and any failure counts as
     * ROTATION_0. Older releases fall back to the deprecated getOrientation.
     */
    private int getScreenRotation() {
        Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                return (Integer) defaultDisplay.getClass().getDeclaredMethod("getRotation").invoke(defaultDisplay);
            } catch (Exception e) {
                return 0;
            }
        }
        return defaultDisplay.getOrientation();
    }

    /**
     * 设置屏幕亮度
     * @param brightness float[0.01~1]
     */
    private void setBrightness(float brightness) {
        // Clamps before writing the attributes back, which is what makes the window apply the
        // change. Example: 1.3 is stored as 1.0 and 0.0 is stored as 0.01.
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        lpa.screenBrightness = brightness;
        if (brightness > 1.0F) {
            lpa.screenBrightness = 1.0F;
        } else if (brightness < 0.01F) {
            lpa.screenBrightness = 0.01F;
        }
        activity.getWindow().setAttributes(lpa);
    }

    /**
     * 在屏幕上添加亮度比例显示
     */
    private void setBrightnessScale(float scale) {
        showBrightnessOverlay(R.drawable.video_brightness_bg, scale);
        showPercentOverlay(getResources().getString(R.string.wb_brightness), scale);
    }

    /**
     * 在屏幕上添加声音大小显示
     */
    private void setVolume(int volume) {
        // Clamps to 0..maxVolume before applying. The icon follows the volume read back from the
        // system, while the overlay shows the clamped value. Example: maxVolume 15 and a request
        // of 20 set 15 and show 100%.
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            soundView.setIconTextRes(R.string.wb_voice);
            muted = false;
        } else {
            soundView.setIconTextRes(R.string.wb_mute);
            muted = true;
        }
        setVolumeScale((float) volume / maxVolume);
    }

    /**
     * 在屏幕上添加声音大小比例显示
     */
    private void setVolumeScale(float scale) {
        showBrightnessOverlay(R.drawable.video_volumn_bg, scale);
        showPercentOverlay(getResources().getString(R.string.wb_voice), scale);
    }

    /**
     * The mute key is passed through untouched. For any other key, a locked screen only brings
     * back the controls and consumes the key, including back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (isScreenLocked()) {
                show();
                return true;
            }
            // A first press of the headset button, play/pause or space toggles playback. Repeats
            // from a held key do not toggle.
            if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
                togglePlayPause();
                show(5000);
                return true;
            }
            // Stop only pauses. On a paused player the event is still consumed and nothing
            // changes.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePausePlay();
                }
                return true;
            }
            // Back in landscape switches to portrait and consumes the event. Portrait passes
            // it on. Other orientations, such as reverse landscape, are consumed without action.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Without a program, back is left to the normal handling.
                if (program == null) {
                    return super.dispatchKeyEvent(event);
                }
                int orientation = getScreenOrientation();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return super.dispatchKeyEvent(event);
                }
                return true;
            }
            // Keys not handled above still reveal the controls for five seconds before being
            // passed on.
            show(5000);
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public Bitmap getBmap() {
        return videoView.getCurrentFrame();
    }

    /**
     * Returns 0 while the player is missing, for example after rebuildIfError or destroy(false).
     */
    public long getCurrentPosition() {
        VideoView player = videoView;
        if (player == null) {
            return 0L;
        }
        return player.getCurrentPosition();
    }

    /**
     * Based on the danmaku view's own visibility, which setDanmakuOpen keeps in step with the
     * switch.
     */
    public boolean getIsDamakuOpen() {
        return danmakuView.getVisibility() == View.VISIBLE;
    }

    public long getMaxWatchTime() {
        VideoView player = videoView;
        if (player == null) {
            return 0L;
        }
        return player.getMaxWatchTime();
    }

    public VideoView getMvideoView() {
        return videoView;
    }

    public VideoProgram getNewProg() {
        return program;
    }

    public IVideoLive.PlayStatus getPlayStatus() {
        return playStatus;
    }

    public VideoLine getVideoVideoUrlDef() {
        return currentLine;
    }

    /**
     * Does nothing during an ad or when the controls are already hidden. mediaController becomes
     * GONE only when slideOutTop ends (see initViews). In fullscreen with the lock on, that
     * animation is not started here, so the controller stays visible.
     */
    @Override
    public void hide() {
        if (isAdvPlaying) {
            return;
        }
        if (controlsShowing) {
            try {
                if (permission) {
                    // Message 4 is cancelled only when permission is true; otherwise its
                    // per-second loop keeps running while the controls are hidden.
                    controlHandler.removeMessages(4);
                }
                controlHandler.removeMessages(2);
                if (fullScreenFlag) {
                    if (!isScreenLocked()) {
                        controlsFull.startAnimation(slideOutTop);
                    }
                    if (lockButton.getVisibility() == View.VISIBLE) {
                        lockButton.startAnimation(slideOutLeft);
                        lockButton.setVisibility(View.GONE);
                    }
                } else {
                    controlsView.startAnimation(slideOutTop);
                }
                // The side panels animate out only when the info panel is on screen; the same test
                // gates their entry in show.
                if (infoPanel.isShown()) {
                    rightController.startAnimation(slideOutRight);
                    infoPanel.startAnimation(slideOutBottom);
                }
                if (chaptersText.getVisibility() == View.VISIBLE) {
                    chaptersText.startAnimation(slideOutLeft);
                    chaptersText.setVisibility(View.GONE);
                }
                if (replayText.getVisibility() == View.VISIBLE) {
                    replayText.startAnimation(slideOutLeft);
                    replayText.setVisibility(View.GONE);
                }
                hideSoftInput();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            // Cleared after the animations start. The popups and the emoji panel are closed
            // immediately, without animation.
            controlsShowing = false;
            if (seekbarFull.getPopWindow() != null) {
                seekbarFull.getPopWindow().dismiss();
            }
            PopupWindow popup = linePopup;
            if (popup != null) {
                popup.dismiss();
            }
            LinearLayout layout = faceLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
                faceView.setSelected(false);
            }
        }
    }

    @Override
    public boolean isShowing() {
        return controlsShowing;
    }

    /**
     * loadRateText is visible only between buffering start and buffering end in onInfo, so
     * percentages arriving at other times are dropped.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (loadRateText.isShown()) {
            loadRateText.setText(percent + "%");
        }
    }

    /**
     * Runs for both the ad and the main video. The saved position is reset to 0 and the external
     * listener is told. Landscape drops back to portrait unless an ad just ended. After an ad, the
     * flag is cleared, the countdown stopped, the marquee shown in landscape, and playLine starts
     * the chosen line.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        // A locked screen gets one last progress refresh and is then unlocked.
        if (isScreenLocked()) {
            updateProgress();
            setLocked(false);
        }
        getCurrentPosition();
        videoView.getDuration();
        loadRateText.setText("");
        loadRateText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        if (videoView != null) {
            // A saved ratio of 0 makes the next session start from the beginning.
            PrefsHelper.put(activity, PrefsHelper.PREFS_NAME, "video_last_position_sufix", 0.0F);
            updatePausePlay();
        }
        MediaPlayer.OnCompletionListener listener = this.completionListener;
        if (listener != null) {
            listener.onCompletion(mp);
        }
        // 全屏状态下强制变换为竖屏
        if (!isAdvPlaying && getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (isAdvPlaying) {
            isAdvPlaying = false;
            controlHandler.removeMessages(8);
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                marqueeView.setVisibility(View.INVISIBLE);
            } else {
                marqueeView.setVisibility(View.VISIBLE);
                startMarquee();
            }
            // isAdvPlaying is already false here, so playLine loads the line at currentIndex, or
            // the default line for -1.
            playLine(currentIndex);
            initDanmakuState();
        }
    }

    /**
     * Handles only the first error; once errorCount is non-zero the error is returned untouched.
     * The player is rebuilt if it is in its error state, and then the ad or the current line is
     * reloaded.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (errorCount > 0) {
            return false;
        }
        loadRateText.setText("");
        completed = true;
        playStatus = IVideoLive.PlayStatus.ERROR;
        loadRateText.setVisibility(View.GONE);
        needRetry = true;
        advLoadingBar.setVisibility(View.GONE);
        errorCount++;
        rebuildIfError();
        if (isAdvPlaying) {
            // With isAdvPlaying still true, the -1 index is ignored and playLine reloads the ad
            // URL.
            playLine(-1);
        } else {
            playLine(currentIndex);
        }
        if (callback != null) {
            // One of two fixed messages is picked by extra == -101. The callback gets it together
            // with the current line's URL, or a fixed message when no line is set.
            String errMsg = extra == -101 ? "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"
                    : "\u89c6\u9891\u64ad\u653e\u9519\u8bef\uff01";
            callback.onVideoPlayError(getVideoVideoUrlDef() == null
                    ? "\u52a0\u8f7d\u5931\u8d25...\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u91cd\u65b0\u8fdb\u5165..."
                    : getVideoVideoUrlDef().url, errMsg);
        }
        return false;
    }

    /**
     * Buffering start while playing pauses the player and danmaku and shows the spinner and rate
     * text. Buffering end restarts both, and shows the ad layout only during an ad. A start while
     * already paused and all other codes change nothing, and every code is reported as handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what != MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                playStatus = IVideoLive.PlayStatus.PLAY;
                videoView.start();
                loadingBar.setVisibility(View.GONE);
                MyDanmakuView danmaku = this.danmakuView;
                if (danmaku != null) {
                    danmaku.resumeDanmaku();
                }
                loadRateText.setVisibility(View.GONE);
                if (isAdvPlaying) {
                    advVideoLayout.setVisibility(View.VISIBLE);
                } else {
                    advVideoLayout.setVisibility(View.GONE);
                }
            }
        } else if (videoView.isPlaying()) {
            MyDanmakuView danmaku = this.danmakuView;
            if (danmaku != null) {
                danmaku.pauseDanmaku();
            }
            playStatus = IVideoLive.PlayStatus.LOAD;
            videoView.pause();
            loadingBar.setVisibility(View.VISIBLE);
            loadRateText.setText("");
            loadRateText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps TouchHelper's size in step with this view after every layout, including moves into
        // and out of the fullscreen holder.
        TouchHelper helper = this.touchHelper;
        if (helper != null) {
            helper.setSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For an ad, the countdown starts at whole seconds of duration and message 8 ticks it down;
     * example: 15 500 ms shows 15. For the main video the marquee is built on first use and shown
     * only in landscape. Chapter markers are rebuilt last because setPoint divides by the
     * duration, which is known only once the video is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        resumeDanmaku();
        if (isAdvPlaying) {
            advTime.setText("" + videoView.getDuration() / 1000L);
            controlHandler.sendEmptyMessage(8);
            ProgressBar bar = advLoadingBar;
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
            startMarquee();
        } else {
            if (marqueeFactory == null) {
                // initMarquee leaves marqueeFactory null when the program has no notices, so this
                // branch runs again on the next prepare.
                initMarquee();
                stopMarquee();
            }
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                marqueeView.setVisibility(View.VISIBLE);
                startMarquee();
            }
        }
        if (!permission) {
            controlHandler.removeMessages(4);
            controlHandler.sendEmptyMessageDelayed(4, 1000L);
        } else {
            controlHandler.removeMessages(4);
        }
        // The pause ad is hidden whenever a video becomes ready.
        advLayout.setVisibility(View.GONE);
        setPoint(fullScreenFlag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view goes to TouchHelper and is reported as consumed.
        touchHelper.handleTouch(event);
        return true;
    }

    /**
     * Trackball motion reveals the controls but is not consumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        show(5000);
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setADVTime() {
        if (isAdvPlaying) {
            // Remaining whole seconds of the ad. Example: 30 000 - 29 400 = 600 ms gives 0, which
            // is skipped, so the label stays at 1 until completion.
            long time = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000L;
            if (time < 1L) {
                return;
            }
            advTime.setText("" + time);
        }
    }

    /**
     * Only landscape, reverse landscape and portrait change the window. Other values skip straight
     * to setIsFullScreen with the last fullScreenFlag. Requests for the orientation that is already
     * current return early, before the flags or layout are touched.
     */
    public void setActivityOrientation(int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return;
            }
            fullScreenFlag = true;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(orientation);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            fullScreenFlag = true;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(orientation);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // The flag is cleared before the already-portrait check, so even a redundant portrait
            // request resets it.
            fullScreenFlag = false;
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(orientation);
        }
        // Rebuilds the layout for the new flag. For landscape and portrait this point is reached
        // only when the orientation actually changes.
        setIsFullScreen(fullScreenFlag);
        danmakuHandler.sendEmptyMessageDelayed(101, 2000L);
    }

    /**
     * Replaces marqueeItems with the program's notices, which must be an ArrayList for the cast to
     * succeed. It installs a fresh factory whose item clicks send the notice link to the callback.
     * The order of setMarqueeFactory relative to the factory's own item call depends on whether
     * items existed before. Nothing happens when notices is null; program must be set.
     */
    public void setAdv_Marquee() {
        boolean hadItems = !marqueeItems.isEmpty();
        List<MarqueeItem> items = program.notices;
        if (items != null) {
            marqueeItems = (ArrayList<MarqueeItem>) items;
            com.gongwen.marqueen.a_2<TextView, MarqueeItem> factory = new MarqueeAdapter(activity);
            factory.a(new com.gongwen.marqueen.a_2.c_2<TextView, MarqueeItem>() {
                @Override
                public void a(com.gongwen.marqueen.a_2.d_2<TextView, MarqueeItem> holder) {
                    callback.onMarqueeADClickListener(holder.b.link);
                }
            });
            marqueeView.setAnimInAndOut(R.anim.right_in, R.anim.left_out);
            // Each notice animates in over 4 s and flips every 8 s; initMarquee uses the same
            // timing.
            marqueeView.setAnimDuration(4000);
            marqueeView.setInterval(8000);
            marqueeView.setAnimateFirstView(true);
            if (hadItems) {
                marqueeView.setMarqueeFactory(factory);
                factory.a(marqueeItems);
            } else {
                factory.b(marqueeItems);
                marqueeView.setMarqueeFactory(factory);
            }
            startMarquee();
        }
    }

    public void setCallbackListener(IVideoLive.VideoLiveCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the state in the program, when one is set, so the collect button's own toggle starts
     * from it. It also swaps the icon and the selected state that selects the theme color.
     */
    public void setCollectState(boolean collect) {
        VideoProgram p = program;
        if (p != null) {
            p.collected = collect;
        }
        if (collect) {
            collectButton.setIconText(activity.getString(R.string.wb_star_p));
            collectButton.setSelected(true);
        } else {
            collectButton.setIconText(activity.getString(R.string.wb_star_n));
            collectButton.setSelected(false);
        }
    }

    /**
     * Also enables or disables the play/pause icon and both seek bars, skipping any that are not
     * bound.
     */
    @Override
    public void setEnabled(boolean isEnable) {
        ImageView playPause = playPauseView;
        if (playPause != null) {
            playPause.setEnabled(isEnable);
        }
        SeekBar bar = seekbar;
        if (bar != null) {
            bar.setEnabled(isEnable);
        }
        SeekBar barFull = seekbarFull;
        if (barFull != null) {
            barFull.setEnabled(isEnable);
        }
        super.setEnabled(isEnable);
    }

    /**
     * Sets the count that onError checks; passing 0 lets the next error be handled again.
     */
    public void setErrorTiem(int errorTiem) {
        errorCount = errorTiem;
    }

    public void setFileName(String name) {
        fileNameView.setText(name);
    }

    /**
     * Applies the fullscreen or portrait layout without the first-load flag.
     */
    public void setIsFullScreen(boolean full) {
        setFullScreen(full, false);
    }

    /**
     * Live mode hides the seek bars, times and chapter markers and shows the live labels. isLive
     * is stored before hasChapters runs because hasChapters reads it. Chapters show only for
     * on-demand video with nodes.
     */
    public void setIsLive(boolean isLive) {
        if (isLive) {
            liveText.setVisibility(View.VISIBLE);
            liveTextFull.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(View.GONE);
            seekbar.setVisibility(View.INVISIBLE);
            seekbarFull.setVisibility(View.GONE);
            currentTime.setVisibility(View.GONE);
            totalTime.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
        } else {
            liveText.setVisibility(View.GONE);
            liveTextFull.setVisibility(View.GONE);
            seekbar.setVisibility(View.VISIBLE);
            seekbarFull.setVisibility(View.VISIBLE);
            currentTime.setVisibility(View.VISIBLE);
            totalTime.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.VISIBLE);
        }
        this.isLive = isLive;
        if (hasChapters()) {
            chaptersText.setVisibility(View.VISIBLE);
        } else {
            chaptersText.setVisibility(View.GONE);
        }
    }

    public void setLeranMode(boolean leranMode) {
        videoView.setLeranMode(leranMode);
    }

    /**
     * Shows or hides the side panels, fullscreen bar and play icon together. The chapter label
     * follows only when chapters exist.
     */
    public void setLockVisable(int visable) {
        infoPanel.setVisibility(visable);
        rightController.setVisibility(visable);
        controlsFull.setVisibility(visable);
        playPauseView.setVisibility(visable);
        if (hasChapters()) {
            chaptersText.setVisibility(visable);
        }
    }

    public void setMaxWatchTime(long maxWatchTime) {
        videoView.setMaxWatchTime(maxWatchTime);
    }

    /**
     * Granting permission cancels the per-second message 4 loop immediately.
     */
    public final void setPermission(boolean permission) {
        this.permission = permission;
        if (permission) {
            controlHandler.removeMessages(4);
        }
    }

    /**
     * Rebuilds the chapter markers on the bar. Existing markers are cleared whenever nodes is
     * non-null, but new ones are added only in fullscreen and outside an ad. Each marker sits at
     * the node's share of the duration times the screen width, so the duration must already be
     * known.
     */
    public void setPoint(boolean fullScreen) {
        VideoProgram p = program;
        if (p == null) {
            return;
        }
        if (p.nodes == null) {
            return;
        }
        pointViews.clear();
        pointLayout.removeAllViews();
        if (isAdvPlaying) {
            return;
        }
        if (!fullScreen) {
            return;
        }
        pointViews.clear();
        pointLayout.removeAllViews();
        for (VideoNodeDef nd : program.nodes) {
            // Example: a node at 30 000 ms in a 120 000 ms video on a 1 080 px screen gets a left
            // margin of 270 px.
            int midX = (int) (nd.nodeTime * 1.0F / videoView.getDuration() * DensityHelper.getScreenWidth(activity));
            ImageView iv = new ImageView(activity);
            RelativeLayout rl = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityHelper.dp2px(activity,
                    12.0F), DensityHelper.dp2px(activity, 12.0F));
            params.leftMargin = midX;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.setLayoutParams(params);
            rl.setOnClickListener(new SeekNodeClickListener(this, iv, nd, midX));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityHelper.dp2px(activity,
                    5.0F), DensityHelper.dp2px(activity, 5.0F));
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            iv.setLayoutParams(params2);
            iv.setBackgroundResource(R.drawable.point_bg_shape);
            iv.setTag(nd.nodeTime);
            rl.addView(iv);
            rl.setTag(nd.nodeTime);
            pointLayout.addView(rl);
            pointLayouts.add(rl);
            pointViews.add(iv);
        }
    }

    /**
     * 根据 isVisible 参数，自动切换直播界面、点播界面布局
     */
    public void setPortraitViewVisable(boolean isVisible) {
        if (program == null) {
            return;
        }
        if (hasChapters()) {
            chaptersText.setVisibility(View.VISIBLE);
        } else {
            chaptersText.setVisibility(View.GONE);
        }
        // The false branch is the portrait layout and the true branch the fullscreen one. A
        // visibility value of 0 matches View.VISIBLE; any other value leaves that button as it
        // was.
        if (!isVisible) {
            priseButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            switchStream.setVisibility(View.GONE);
            advLeftBottomLayout.setVisibility(View.GONE);
            advLayout.setVisibility(View.GONE);
            shareButton.setVisibility(program.shareVisibility);
            // Portrait uses 24 dp buttons, and fullscreen, below, uses 36 dp.
            setShareBtnSize(24, R.dimen.txt_size16);
        } else {
            if (program.collectVisibility == 0) {// 观看时是否能收藏
                collectButton.setVisibility(View.VISIBLE);
            }
            if (program.priseVisibility == 0) {// 观看时是否能点赞
                priseButton.setVisibility(View.VISIBLE);
            }
            if (program.danmakuVisibility == 0) {// 观看时是否能打开弹幕
                danmakuSwitch.setVisibility(View.VISIBLE);
            }
            shareButton.setVisibility(program.shareVisibility);
            switchStream.setVisibility(View.VISIBLE);
            // The corner ad comes back only if it was never closed, no ad video is playing and the
            // program has one.
            if (!closedLeftBottomAdv && !isAdvPlaying) {
                if (hasBottomAdv) {
                    advLeftBottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                advLeftBottomLayout.setVisibility(View.GONE);
            }
            advLayout.setVisibility(View.GONE);
            setShareBtnSize(36, R.dimen.txt_size24);
        }
    }

    public void setPriseState(boolean prise) {
        VideoProgram p = program;
        if (p != null) {
            p.prised = prise;
        }
        if (prise) {
            priseButton.setIconText(activity.getString(R.string.wb_icon_thumbs_up));
            priseButton.setSelected(true);
        } else {
            priseButton.setIconText(activity.getString(R.string.wb_icon_thumbs_up_n));
            priseButton.setSelected(false);
        }
    }

    /**
     * Gives the praise, share and collect buttons the same square size in dp and the same icon
     * size. Example: 36 dp at density 3 is 108 px.
     */
    public void setShareBtnSize(int pxDp, int textSizeId) {
        float size = pxDp;
        priseButton.getLayoutParams().height = DensityHelper.dp2px(activity, size);
        priseButton.getLayoutParams().width = DensityHelper.dp2px(activity, size);
        priseButton.setIconSizeRes(textSizeId);
        shareButton.getLayoutParams().height = DensityHelper.dp2px(activity, size);
        shareButton.getLayoutParams().width = DensityHelper.dp2px(activity, size);
        shareButton.setIconSizeRes(textSizeId);
        collectButton.getLayoutParams().height = DensityHelper.dp2px(activity, size);
        collectButton.getLayoutParams().width = DensityHelper.dp2px(activity, size);
        collectButton.setIconSizeRes(textSizeId);
    }

    /**
     * Stored in the program so setViewVisable and setPortraitViewVisable apply it again later.
     * Without a program the button is left alone.
     */
    public void setShareBtnVisible(int visible) {
        VideoProgram p = program;
        if (p != null) {
            p.shareVisibility = visible;
            shareButton.setVisibility(visible);
        }
    }

    public void setTiteThirdClick(String title, String eventName) {
        TitleBar.Builder builder = new TitleBar.Builder();
        builder.setAnchor(infoPanel);
        builder.setOnThirdClickListener(new TitleBar.OnThirdClickListener() {
            @Override
            public void onThirdClick() {
                UserStatusHelper.recordThirdClick(title, 2, eventName);
            }
        });
    }

    /**
     * Host layout for portrait mode. setFullScreen moves nothing until it is set.
     */
    public void setVDVideoViewContainer(ViewGroup containerView) {
        this.containerView = containerView;
    }

    /**
     * Only checks the path. An empty path or a file that does not exist shows a toast and clears
     * isAdvPlaying, so playLine skips the ad.
     */
    public void setVedioAdv(String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, "\u5e7f\u544a\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            isAdvPlaying = false;
            return;
        }
        if (!new File(path).exists()) {
            Toast.makeText(activity, "\u5e7f\u544a\u89c6\u9891\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
            isAdvPlaying = false;
        }
    }

    /**
     * Runs once until destroy resets needColorUpdate. It needs a program with theme colors, lines
     * and a default line. A null color becomes the string "null" through concatenation, which
     * parseColor rejects, and a missing default line fails at switchStream.setText. It also
     * records the ad definitions, picks live mode and wires the line switch.
     */
    public void setViewBgForThemeColor() {
        if (!needColorUpdate) {
            return;
        }
        needColorUpdate = false;
        int normalColor = Color.parseColor("" + program.themeColor);
        int checkColor = Color.parseColor("" + program.pressedColor);
        // When several lines are flagged as default, the last one wins.
        for (VideoLine line : program.lines) {
            if (line.isDefault) {
                defaultLine = line;
            }
        }
        List<VideoADDef> advs = program.advs;
        if (advs != null && advs.size() > 0) {
            // One field per ad type, and for repeated types the last definition wins. A VIDEO ad
            // sets isAdvPlaying, so the next playLine plays the ad before the content.
            for (VideoADDef adv : program.advs) {
                VideoADDef.VideoADVType advType = adv.advType;
                if (advType == VideoADDef.VideoADVType.VIDEO) {
                    videoAdv = adv;
                    isAdvPlaying = true;
                    continue;
                }
                if (advType == VideoADDef.VideoADVType.PAUSE) {
                    pauseAdv = adv;
                    hasPauseAdv = true;
                    // Glide loads the image asynchronously into the pause ad view; the corner ad
                    // below is loaded the same way.
                    com.bumptech.glide.Glide.with(activity).load(adv.url).into(pasterImage);
                    continue;
                }
                if (advType == VideoADDef.VideoADVType.BOTTOM) {
                    bottomAdv = adv;
                    hasBottomAdv = true;
                    com.bumptech.glide.Glide.with(activity).load(adv.url).into(advImageLeftBottom);
                }
            }
        }
        collectButton.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
        priseButton.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
        faceView.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
        flowerView.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
        WBSwitchButton switchButton = danmakuSwitch;
        if (switchButton != null) {
            switchButton.setBgColorWhenOpen(normalColor);
        }
        if (ticketButton != null) {
            int radius = DensityHelper.dp2px(activity, 10.0F);
            GradientDrawable normalDrawable = createRoundDrawable(radius, normalColor, false);
            GradientDrawable checkedDrawable = createRoundDrawable(radius, checkColor, false);
            StateListDrawable drawable = new StateListDrawable();
            // The pressed state shows the pressed color and every other state shows the theme
            // color. The same pair is built for the fullscreen ticket button and the ad title
            // below.
            drawable.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ticketButton.setBackgroundDrawable(drawable);
            } else {
                ticketButton.setBackground(drawable);
            }
            ticketButton.setText(program.ticketText);
        }
        if (ticketFull != null) {
            int radius = DensityHelper.dp2px(activity, 14.0F);
            GradientDrawable normalDrawable = createRoundDrawable(radius, normalColor, false);
            GradientDrawable checkedDrawable = createRoundDrawable(radius, checkColor, false);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ticketFull.setBackgroundDrawable(drawable);
            } else {
                ticketFull.setBackground(drawable);
            }
            ticketFull.setText(program.ticketText);
        }
        PrintButton lock = lockButton;
        if (lock != null) {
            lock.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
        }
        PrintView playPause = playPauseView;
        if (playPause != null) {
            playPause.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
        }
        PrintView sound = soundView;
        if (sound != null) {
            sound.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), normalColor));
            if (savedVolume == 0) {
                soundView.setIconTextRes(R.string.wb_mute);
            } else {
                soundView.setIconTextRes(R.string.wb_voice);
            }
        }
        // The type label is compared with a fixed label to choose live mode, and its text also
        // becomes the replay label.
        if ("\u76f4\u64ad".equals(program.typeLabel)) {
            setIsLive(true);
        } else {
            setIsLive(false);
        }
        TextView replay = replayText;
        String label = program.typeLabel;
        replay.setText(label == null ? "" : label);
        Button send = sendButton;
        if (send != null) {
            send.setEnabled(false);
            // Radius 10 here is in raw pixels, and only the right corners are rounded. Disabled
            // and pressed states use the grey drawable; the enabled state uses the theme color.
            GradientDrawable normalDrawable = createRoundDrawable(10, normalColor, true);
            StateListDrawable drawable = createStateDrawable(
                    createRoundDrawable(10, Color.parseColor("#bfbfbf"), true), normalDrawable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                sendButton.setBackgroundDrawable(drawable);
            } else {
                sendButton.setBackground(drawable);
            }
        }
        TextView time = advTime;
        if (time != null) {
            time.setTextColor(normalColor);
        }
        if (advTitle != null) {
            int radius = DensityHelper.dp2px(activity, 14.0F);
            GradientDrawable normalDrawable = createRoundDrawable(radius, normalColor, false);
            GradientDrawable checkedDrawable = createRoundDrawable(radius, checkColor, false);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                advTitle.setBackgroundDrawable(drawable);
            } else {
                advTitle.setBackground(drawable);
            }
        }
        if (isAdvPlaying) {
            setDanmakuOpen(false);
        } else {
            initDanmakuState();
        }
        findViewById(R.id.txt_bottom_adv).setBackgroundColor(Color.parseColor("" + program.themeColor));
        switchStream.setText(defaultLine.name);
        // The return button saves progress, hides musicLayout and goes back to the previous line.
        // The assignment inside the test makes the previous index current again; -1 restores the
        // default line's name.
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!completed) {
                    saveLastPosition();
                }
                musicLayout.setVisibility(View.GONE);
                playLine(previousIndex);
                if ((currentIndex = previousIndex) == -1) {
                    switchStream.setText(defaultLine.name);
                } else {
                    switchStream.setText(
                            program.lines.get(currentIndex).name);
                }
            }
        });
        VideoProgram p = program;
        if (p != null) {
            List<VideoLine> lines = p.lines;
            // With one line or none, the switch is greyed out and the method returns before its
            // click listener is installed again.
            if (lines != null && lines.size() <= 1) {
                switchStream.setTextColor(getResources().getColor(R.color.txt_hint));
                switchStream.setClickable(false);
                return;
            }
        }
        switchStream.setTextColor(getResources().getColor(R.color.white));
        switchStream.setClickable(true);
        switchStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinePop(v);
            }
        });
    }

    /**
     * Runs once until destroy resets needViewUpdate. A value of 8 matches View.GONE. The comment
     * box and face icon use INVISIBLE instead, so the layout keeps their space.
     */
    public void setViewVisable() {
        if (!needViewUpdate) {
            return;
        }
        needViewUpdate = false;
        if (program.flowerSelected) {
            flowerView.setSelected(true);
        } else {
            flowerView.setSelected(false);
        }
        shareButton.setVisibility(program.shareVisibility);
        if (program.ticketVisibility == 8) {// 是否显示票选按钮
            ticketButton.setVisibility(View.GONE);
            ticketFull.setVisibility(View.GONE);
        } else {
            ticketButton.setVisibility(View.VISIBLE);
            ticketFull.setVisibility(View.VISIBLE);
        }
        if (program.flowerVisibility == 8) {// 是否显示送花
            flowerView.setVisibility(View.INVISIBLE);
        } else {
            flowerView.setVisibility(View.VISIBLE);
        }
        if (program.commentVisibility == 8) {// 是否显示评论
            edtLayout.setVisibility(View.INVISIBLE);
        } else {
            edtLayout.setVisibility(View.VISIBLE);
        }
        if (program.faceVisibility == 8) {
            faceView.setVisibility(View.INVISIBLE);
        } else {
            faceView.setVisibility(View.VISIBLE);
        }
        if (program.replayVisibility == 0) {// 是否显示左侧文字
            if (!TextUtils.isEmpty(replayText.getText().toString())) {
                replayText.setVisibility(View.GONE);
            }
        } else {
            replayText.setVisibility(View.GONE);
        }
    }

    /**
     * Updates only the icon and the muted flag from a reported volume; the stream itself is not
     * changed.
     */
    public void setVoice(int volume) {
        if (volume <= 0) {
            soundView.setIconTextRes(R.string.wb_mute);
            muted = true;
        } else {
            soundView.setIconTextRes(R.string.wb_voice);
            muted = false;
        }
    }

    /**
     * The URL must not be null. An empty one leaves the current image.
     */
    public void set_img_avd_paster(String url) {
        if (url.isEmpty()) {
            return;
        }
        com.bumptech.glide.Glide.with(activity).load(url).into(pasterImage);
    }

    /**
     * Inverted: true hides the pause ad image and false shows it.
     */
    public void set_img_avd_paster_visable(boolean visable) {
        if (visable) {
            pasterImage.setVisibility(View.GONE);
        } else {
            pasterImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        show(5000);
    }

    /**
     * Starts the danmaku replay loop two seconds from now.
     */
    @Override
    public void startDamaku() {
        danmakuHandler.sendEmptyMessageDelayed(7, 2000L);
    }

    /**
     * Hot phrases come from a JSON array in preferences, with an empty list when parsing yields
     * null. The popup fills the screen height from the top left and hides the side panels.
     * Dismissing it restores them and the label color, and picking a phrase sends it as a comment.
     */
    private void showHotStringsPop() {
        hideSoftInput();
        faceLayout.setVisibility(View.GONE);
        faceView.setSelected(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_hot_string, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_hot_listview);
        if ((hotStrings = JsonUtils.parseStringArray(PrefsHelper.getHotStrings(activity), (String[]) null)) == null) {
            hotStrings = new String[0];
        }
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_hot_text, hotStrings));
        contentView.measure(0, 0);
        // A focusable popup, so it takes key and touch input while it is open.
        listPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onComment(hotStrings[position]);
                listPopup.dismiss();
            }
        });
        listPopup.setOutsideTouchable(true);
        listPopup.setTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        listPopup.setBackgroundDrawable(new BitmapDrawable());
        listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resolutionText.setTextColor(getResources()
                        .getColor(R.color.black));
                infoPanel.setVisibility(View.VISIBLE);
                rightController.setVisibility(View.VISIBLE);
            }
        });
        int[] location = new int[2];
        resolutionText.getLocationOnScreen(location);
        resolutionText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
        // Shown at the top-left corner of the window with no gravity.
        listPopup.showAtLocation(resolutionText, Gravity.NO_GRAVITY, 0, 0);
        infoPanel.setVisibility(View.GONE);
        rightController.setVisibility(View.GONE);
    }

    private void unregisterReceivers() {
        // The unregister error for a receiver that is not registered is swallowed, so the
        // call-state listener is still removed and the flag reset.
        if (receiverRegistered) {
            try {
                if (volumeReceiver != null) {
                    activity.unregisterReceiver(volumeReceiver);
                }
            } catch (IllegalArgumentException e) {}
            if (phoneManager != null) {
                phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            receiverRegistered = false;
        }
    }

    /**
     * Sets the play/pause icon and the pause ad together. The ad shows only when the video is
     * stopped, in fullscreen, and when the program has one.
     */
    private void updatePausePlay() {
        if (playPauseView == null) {
            return;
        }
        VideoView player = videoView;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            playPauseView.setIconText(activity.getString(R.string.wb_icon_player_stop));
            advLayout.setVisibility(View.GONE);
        } else {
            playPauseView.setIconText(activity.getString(R.string.wb_icon_player_play));
            if (fullScreenFlag) {
                if (hasPauseAdv) {
                    advLayout.setVisibility(View.VISIBLE);
                } else {
                    advLayout.setVisibility(View.GONE);
                }
            } else {
                advLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Locking hides the side panels, disables both seek bars and sets the window fullscreen flag.
     * Unlocking restores the panels and bars and shows the lock button. The toast appears only on
     * an actual change, and TouchHelper gestures are switched off while locked.
     */
    private void setLocked(boolean lock) {
        if (lock) {
            setLockVisable(View.GONE);
            lockButton.setIconTextRes(R.string.wb_lock);
            lockButton.setIconColorRes(ThemeUtils.getThemeColorRes(activity));
            replayText.setVisibility(View.GONE);
            seekbar.setEnabled(false);
            seekbarFull.setEnabled(false);
            if (screenLocked != lock) {
                showOperationInfo(activity.getString(R.string.video_screen_locked), 1000L);
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            lockButton.setIconTextRes(R.string.wb_unlock);
            lockButton.setIconColorRes(R.color.white);
            setLockVisable(View.VISIBLE);
            if (!TextUtils.isEmpty(replayText.getText().toString())) {
                replayText.setVisibility(View.VISIBLE);
            }
            seekbar.setEnabled(true);
            seekbarFull.setEnabled(true);
            if (screenLocked != lock) {
                showOperationInfo(activity.getString(R.string.video_screen_unlocked), 1000L);
            }
            lockButton.setVisibility(View.VISIBLE);
        }
        screenLocked = lock;
        touchHelper.setListener(gestureListener, !lock);
    }

    private void pauseDanmaku() {
        MyDanmakuView danmaku = this.danmakuView;
        if (danmaku != null) {
            // Keeps the context returned on pause so that later danmaku are added to it, and stops
            // the replay loop.
            danmakuContext = danmaku.pauseDanmaku();
            danmakuHandler.removeMessages(7);
        }
    }

    private void initOrientation() {
        // The fullscreen holder starts hidden and is attached to the activity on the first
        // attachToContainer call.
        linearLayoutLocal = new LinearLayout(activity);
        linearLayoutLocal.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutLocal.setBackgroundColor(Color.TRANSPARENT);
        linearLayoutLocal.setVisibility(View.GONE);
        orientationHelper = new OrientationHelper(activity);
        orientationHelper.start(activity);
        orientationHelper.setListener(orientationListener);
    }

    /**
     * A danmaku visibility of 8 (View.GONE) forces danmaku off; otherwise the program's own open
     * flag decides. program must be set.
     */
    private void initDanmakuState() {
        VideoProgram p = program;
        if (p.danmakuVisibility == 8) {
            setDanmakuOpen(false);
        } else if (p.danmakuOpen) {
            setDanmakuOpen(true);
        } else {
            setDanmakuOpen(false);
        }
    }

    private void initMarquee() {
        // notices must be an ArrayList for the cast. When it is null, marqueeFactory stays null
        // and onPrepared tries again.
        List<MarqueeItem> items = program.notices;
        if (items != null) {
            marqueeItems = (ArrayList<MarqueeItem>) items;
            marqueeFactory = new MarqueeAdapter(activity);
            marqueeFactory.a(new com.gongwen.marqueen.a_2.c_2<TextView, MarqueeItem>() {
                @Override
                public void a(com.gongwen.marqueen.a_2.d_2<TextView, MarqueeItem> holder) {
                    // Empty links are not forwarded.
                    if (!TextUtils.isEmpty(holder.b.link)) {
                        callback.onMarqueeADClickListener(holder.b.link);
                    }
                }
            });
            marqueeView.setAnimInAndOut(R.anim.right_in, R.anim.left_out);
            marqueeView.setAnimDuration(4000);
            marqueeView.setInterval(8000);
            marqueeView.setAnimateFirstView(true);
            marqueeFactory.b(marqueeItems);
            marqueeView.setMarqueeFactory(marqueeFactory);
        }
    }

    /**
     * False for live streams; otherwise true when the program has at least one node. program must
     * be set.
     */
    private Boolean hasChapters() {
        if (!isLive) {
            List<VideoNodeDef> nodes = program.nodes;
            if (nodes != null && nodes.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflated with this view as root and attached, so the result is this view and its lookups
     * search the whole overlay.
     */
    private View inflateLayout() {
        return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mediacontroller, this);
    }

    /**
     * Registration happens once per registration cycle, guarded by receiverRegistered. Both the
     * broadcast receiver and the call-state listener are undone in unregisterReceivers.
     */
    private void registerReceivers() {
        if (!receiverRegistered) {
            // A new receiver is created each cycle, so the one later unregistered is the one
            // registered here.
            VolumeReceiver receiver = volumeReceiver = new VolumeReceiver();
            activity.registerReceiver(receiver, SCREEN_STATE_FILTER);
            phoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            phoneManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            receiverRegistered = true;
        }
    }

    /**
     * Posted to the marquee's queue, so start and stop requests run in call order after pending UI
     * work.
     */
    private void startMarquee() {
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                marqueeView.startFlipping();
            }
        });
    }

    private void stopMarquee() {
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                marqueeView.stopFlipping();
            }
        });
    }

    private void saveLastPosition() {
        // Stores the position as a 0–1 ratio, and completion stores 1. Example: 45 000 of 180 000
        // ms gives 0.25. With a zero duration the double division gives NaN or infinity, which is
        // stored as it is.
        if (completed) {
            PrefsHelper.put(activity, PrefsHelper.PREFS_NAME, "video_last_position_sufix", 1.0F);
        } else {
            double position = getCurrentPosition();
            double total = videoView.getDuration();
            PrefsHelper.put(activity, PrefsHelper.PREFS_NAME, "video_last_position_sufix", (float) (position / total));
        }
    }

    /**
     * Skips everything while seeking or without a player, and returns 0. Otherwise it sets both
     * bars in per mille, caches the duration and returns the position for PlayerHandler's timing.
     * Example: 90 000 of 360 000 ms gives 250. Buffering becomes percent times 10.
     */
    private long updateProgress() {
        VideoView player = videoView;
        if (player != null && !seeking) {
            long position = player.getCurrentPosition();
            long duration = videoView.getDuration();
            // Without a known duration the bars keep their progress, but the duration is still
            // cached as it is.
            if (duration > 0L) {
                int progress = (int) (1000L * position / duration);
                seekbar.setProgress(progress);
                seekbarFull.setProgress(progress);
            }
            int secondary = videoView.getBufferPercentage() * 10;
            seekbar.setSecondaryProgress(secondary);
            seekbarFull.setSecondaryProgress(secondary);
            this.duration = duration;
            TextView total = totalTime;
            if (total != null) {
                total.setText(StringUtils.generateTime(duration));
                totalTimeFull.setText(StringUtils.generateTime(this.duration));
            }
            TextView current = currentTime;
            if (current != null) {
                current.setText(StringUtils.generateTime(position));
                currentTimeFull.setText(StringUtils.generateTime(position));
            }
            return position;
        }
        return 0L;
    }

    private void showChaptersPop() {
        // Nodes at or past the cached duration are dropped and the rest are sorted by time.
        // Filtering builds a new list, so sorting does not reorder program.nodes. With a zero
        // cached duration and non-negative node times, no popup opens.
        final List<VideoNodeDef> nodeDefs = sortNodes(filterNodesByDuration(program.nodes));
        if (nodeDefs != null && nodeDefs.size() > 0) {
            int landscape = getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 1 : 0;
            chaptersText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorRes(activity)));
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_hot_string, null);
            ListView chaptersListview = (ListView) contentView.findViewById(R.id.pop_hot_listview);
            contentView.measure(0, 0);
            List<String> chapterStrings = new ArrayList<>();
            for (VideoNodeDef nodeDef : nodeDefs) {
                chapterStrings.add(StringUtils.getChapterTime(nodeDef.getNodeTime()) + " : " + nodeDef.getNodeDesc());
            }
            String[] str = chapterStrings.toArray(new String[nodeDefs.size()]);
            ArrayAdapter<String> chaptersArrayAdapter;
            // Portrait: a 170 dp list as tall as this view. Landscape: 180 dp, full height.
            if (landscape == 0) {
                int width = DensityUtils.dp2px(170.0F, activity);
                chaptersArrayAdapter = new ArrayAdapter<>(activity, R.layout.item_text_little, str);
                chaptersPopup = new PopupWindow(contentView, width, getMeasuredHeight(), true);
            } else {
                int width = DensityUtils.dp2px(180.0F, activity);
                chaptersArrayAdapter = new ArrayAdapter<>(activity, R.layout.item_hot_text, str);
                chaptersPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            chaptersListview.setAdapter(chaptersArrayAdapter);
            chaptersListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VideoNodeDef def = nodeDefs.get(position);
                    // Moves the fullscreen bar straight away. Example: a node at 30 000 ms in a
                    // 120 000 ms video gives 250.
                    seekbarFull.setProgress((int) (def.nodeTime * 1.0F
                            / videoView.getDuration() * 1000.0F));
                    videoView.seekTo(def.nodeTime);
                    chaptersPopup.dismiss();
                }
            });
            chaptersPopup.setClippingEnabled(false);
            chaptersPopup.setOutsideTouchable(true);
            chaptersPopup.setTouchable(true);
            // A transparent background so touches outside the list dismiss it.
            chaptersPopup.setBackgroundDrawable(new ColorDrawable(0));
            chaptersPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    chaptersText.setTextColor(getResources()
                            .getColor(R.color.white));
                    // Closing the list restores the label color and brings the controls back;
                    // opening it hides them, just below.
                    show();
                }
            });
            chaptersPopup.showAsDropDown(rootViewPoint);
            Timber.i("showChaptersPop >>> ChaptersPopupWindow height = %s", chaptersPopup.getHeight());
            hide();
        }
    }

    /**
     * Registers the receivers once per cycle, lays out for the current orientation and starts the
     * progress saver. Runs from the constructors and from every setProgram call.
     */
    public void initPlayer() {
        registerReceivers();
        setFullScreen(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
        playStatus = IVideoLive.PlayStatus.INIT;
        delayHandler.post(progressSaver);
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    public boolean isPlaying() {
        VideoView player = videoView;
        return player != null && player.isPlaying();
    }

    /**
     * Returns true when it consumed back. A locked screen only shows the controls. A first line
     * with lockPortrait passes back on, so program.lines must not be empty then. Only landscape
     * and reverse landscape rotate back.
     */
    public boolean handleBackPressed() {
        if (isScreenLocked()) {
            show();
            return true;
        }
        VideoProgram p = program;
        if (p != null && p.lines.get(0).lockPortrait) {
            return false;
        }
        if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return false;
        }
        orientationHelper.toggle();
        return true;
    }

    /**
     * Also restarts the orientation sensor stopped by destroy or stop.
     */
    public void resume() {
        play();
        orientationHelper.start(activity);
    }

    /**
     * Stops the ad countdown, saves progress unless the video finished, and then pauses both the
     * video and danmaku.
     */
    public void pause() {
        if (isAdvPlaying) {
            controlHandler.removeMessages(8);
        }
        if (videoView == null) {
            return;
        }
        if (!completed) {
            saveLastPosition();
        }
        videoView.pause();
        updatePausePlay();
        pauseDanmaku();
        playStatus = IVideoLive.PlayStatus.PAUSE;
    }

    /**
     * Acts only when the player is in its error state. The player is stopped, removed and dropped,
     * and setProgram creates a fresh one for the same program and adds it back. The theme pass
     * inside setProgram is skipped once it has already run.
     */
    public void rebuildIfError() {
        if (videoView.getCurrentState() == VideoView.STATE_ERROR) {
            completed = true;
            videoView.setCurrentState(VideoView.STATE_IDLE);
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
            setProgram(activity, program);
            if (loadingBar.getVisibility() == View.GONE) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void play() {
        // During an ad, the countdown restarts one second later.
        if (isAdvPlaying) {
            controlHandler.sendEmptyMessageDelayed(8, 1000L);
        }
        VideoView player = videoView;
        if (player != null) {
            player.start();
            playStatus = IVideoLive.PlayStatus.PLAY;
        }
        updatePausePlay();
        resumeDanmaku();
    }

    public void stop() {
        // Stops playback only after the back button asked to exit; otherwise nothing happens.
        VideoView player = videoView;
        if (player != null && exitRequested) {
            player.stopPlayback();
            updatePausePlay();
            playStatus = IVideoLive.PlayStatus.STOP;
            orientationHelper.stop();
        }
    }

    /**
     * Ignored during an ad or while the error layout is shown. The bars animate in only when
     * hidden. Every call still refreshes the icon, starts the progress loop and, for a non-zero
     * timeout, reschedules the hide. Example: show(15000) hides after 15 s, and show(0) stays
     * until hide is called.
     */
    @Override
    public void show(int timeout) {
        if (!isAdvPlaying && !errorShown) {
            if (!controlsShowing) {
                mediaController.setVisibility(View.VISIBLE);
                // In fullscreen with the lock on, only the lock button slides in.
                if (fullScreenFlag) {
                    if (!isScreenLocked()) {
                        controlsFull.startAnimation(slideInTop);
                        // The replay label appears only when it has text, and the chapters label
                        // only when hasChapters is true.
                        if (replayText.getVisibility() == View.GONE && !TextUtils.isEmpty(replayText.getText().toString())) {
                            replayText.startAnimation(slideInLeft);
                            replayText.setVisibility(View.VISIBLE);
                        }
                        if (chaptersText.getVisibility() == View.GONE && hasChapters()) {
                            chaptersText.startAnimation(slideInLeft);
                            chaptersText.setVisibility(View.VISIBLE);
                        }
                    }
                    if (lockButton.getVisibility() == View.GONE) {
                        lockButton.startAnimation(slideInLeft);
                        lockButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    controlsView.startAnimation(slideInTop);
                    if (replayText.getVisibility() == View.GONE && !TextUtils.isEmpty(replayText.getText().toString())) {
                        replayText.startAnimation(slideInLeft);
                        replayText.setVisibility(View.VISIBLE);
                    }
                    if (chaptersText.getVisibility() == View.GONE && hasChapters()) {
                        chaptersText.startAnimation(slideInLeft);
                        chaptersText.setVisibility(View.VISIBLE);
                    }
                }
                if (infoPanel.isShown()) {
                    rightController.startAnimation(slideInRight);
                    infoPanel.startAnimation(slideInBottom);
                }
                controlsShowing = true;
            }
            updatePausePlay();
            // Starts PlayerHandler's progress refresh, which repeats once a second while the
            // controls stay up and no seek is running.
            controlHandler.sendEmptyMessage(2);
            if (timeout != 0) {
                controlHandler.removeMessages(1);
                controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), timeout);
            }
        }
    }

    /**
     * Pauses a playing video. Otherwise it hides the pause ad and either replays the line after
     * completion, resetting error handling, or resumes.
     */
    public void togglePlayPause() {
        if (videoView == null) {
            return;
        }
        getScreenOrientation();
        if (videoView.isPlaying()) {
            videoView.pause();
            pauseDanmaku();
        } else {
            advLayout.setVisibility(View.GONE);
            if (completed) {// 播放完成
                playLine(currentIndex);
                errorCount = 0;
            } else {// 暂停
                videoView.start();
            }
            resumeDanmaku();
        }
        updatePausePlay();
    }

    private void initViews(View view) {
        // isMeizu changes which volume broadcasts VolumeReceiver acts on.
        if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU")) {
            isMeizu = true;
        }
        // Both handlers are created before any listener that posts to them.
        controlHandler = new PlayerHandler(this);
        danmakuHandler = new DanmakuHandler(this);
        advLoadingBar = (ProgressBar) view.findViewById(R.id.probar_adv);
        loadingLayout = (LinearLayout) view.findViewById(R.id.probar_layout);
        advVideoLayout = (RelativeLayout) view.findViewById(R.id.adv_video_layout);
        // A press and release within 15 px counts as a tap. After an error (needRetry) on a
        // stopped player, the tap rebuilds the player and replays the ad; otherwise it opens the
        // ad link when a video ad exists. Returning false leaves the event to the view.
        advVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        upX = event.getX();
                        upY = event.getY();
                        if (Math.abs(upX - downX) <= 15.0F
                                && Math.abs(upY - downY) <= 15.0F) {
                            VideoView player = videoView;
                            if (player != null && !player.isPlaying() && needRetry) {
                                advLoadingBar.setVisibility(View.VISIBLE);
                                isAdvPlaying = true;
                                rebuildIfError();
                                playLine(-1);
                                errorCount = 0;
                                needRetry = false;
                            } else if (videoAdv != null) {
                                callback.onVideoADBtnClickListener(videoAdv.urlAdv);
                            }
                        }
                    }
                } else {
                    // 记录每次按下的位置
                    downX = event.getX();
                    downY = event.getY();
                }
                return false;
            }
        });
        // The empty click listener makes the layout clickable, so it takes the down event and the
        // touch listener above also receives the release.
        advVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        advTitle = (TextView) view.findViewById(R.id.tv_adv_title);
        advMargin = view.findViewById(R.id.margin);
        advTime = (TextView) view.findViewById(R.id.tv_time);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        touchHelper = new TouchHelper(activity);
        touchHelper.setListener(gestureListener, true);
        slideOutBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        slideOutTop = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
        slideInBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slideInTop = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
        slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
        slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        // mediaController becomes GONE only when the slide-out-top animation ends, and message 3
        // is queued again five seconds later.
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mediaController.setVisibility(View.GONE);
                controlHandler.removeMessages(3);
                controlHandler.sendEmptyMessageDelayed(3, 5000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        mediaController = view.findViewById(R.id.mediacontroller);
        infoPanel = view.findViewById(R.id.info_panel);
        rootViewPoint = view.findViewById(R.id.root_view_point);
        totalTime = (TextView) view.findViewById(R.id.mediacontroller_time_total);
        currentTime = (TextView) view.findViewById(R.id.mediacontroller_time_current);
        currentTimeFull = (TextView) view.findViewById(R.id.mediacontroller_time_current_fullscreen);
        totalTimeFull = (TextView) view.findViewById(R.id.mediacontroller_time_total_fullscreen);
        // Looked up on this view, which is the same tree as the inflated one.
        danmakuView = (MyDanmakuView) findViewById(R.id.sv_danmaku);
        danmakuView.getParser();
        danmakuContext = danmakuView.getDanmakuContext();
        fileNameView = (MarqueeTextview) view.findViewById(R.id.mediacontroller_file_name1);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        controlsView = view.findViewById(R.id.mediacontroller_controls);
        controlsFull = view.findViewById(R.id.mediacontroller_controls_fullscreen);
        titleBar = (RelativeLayout) view.findViewById(R.id.adv_video_title);
        bottomBar = (LinearLayout) view.findViewById(R.id.adv_video_bottomBar);
        fullscreenMain = view.findViewById(R.id.mediacontroller_controls_fullscreen_main);// 全屏主界面
        // The empty listener makes the bar clickable, so taps on it are consumed there and are not
        // passed on to this view's TouchHelper.
        fullscreenMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        danmakuSwitch = (WBSwitchButton) view.findViewById(R.id.damuka_switch);
        // Applies the switch state to the danmaku view and reports it to the callback.
        danmakuSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (danmakuSwitch.isOpen()) {
                    setDanmakuOpen(true);
                    callback.onDanmakuShowClickListener(true);
                } else {
                    setDanmakuOpen(false);
                    callback.onDanmakuShowClickListener(false);
                }
            }
        });
        rightController = view.findViewById(R.id.right_controller);
        switchStream = (TextView) view.findViewById(R.id.switch_stream);
        switchStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinePop(v);
            }
        });
        priseButton = (PrintButton) rightController.findViewById(R.id.txt_prise);
        // Praise can only be set here, not cleared. The callback receives the state after every
        // tap.
        priseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (program == null) {
                    return;
                }
                if (!program.prised) {
                    program.prised = true;
                    priseButton.setIconText(activity.getString(R.string.wb_icon_thumbs_up));
                    priseButton.setSelected(true);
                }
                callback.onPraiseClickListener(program.prised);
            }
        });
        shareButton = (PrintButton) rightController.findViewById(R.id.txt_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (program == null) {
                    return;
                }
                // Tints the share icon with the theme color before reporting the tap.
                shareButton.setIconColor(MSVideoView.createColorStateList(
                        ContextCompat.getColor(activity, R.color.white),
                        Color.parseColor("" + program.themeColor)));
                callback.onShareClickListener();
            }
        });
        collectButton = (PrintButton) rightController.findViewById(R.id.txt_collect);
        // Toggles the collected state in the program and reports the new value.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (program == null) {
                    return;
                }
                if (program.collected) {
                    program.collected = false;
                    collectButton.setIconText(activity.getString(R.string.wb_star_n));
                    collectButton.setSelected(false);
                } else {
                    program.collected = true;
                    collectButton.setIconText(activity.getString(R.string.wb_star_p));
                    collectButton.setSelected(true);
                }
                callback.onCollectClickListener(program.collected);
            }
        });
        faceLayout = (LinearLayout) view.findViewById(R.id.face_layout);
        faceView = (PrintView) view.findViewById(R.id.face);
        // Opening the emoji panel keeps the controls up for an hour. Closing it leaves the current
        // hide timer alone.
        faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (faceLayout.getVisibility() == View.VISIBLE) {
                    faceLayout.setVisibility(View.GONE);
                    emojiView.refresh();
                    faceView.setSelected(false);
                } else {
                    faceView.setSelected(true);
                    faceLayout.setVisibility(View.VISIBLE);
                    emojiView.refresh();
                    controlHandler.removeMessages(1);
                    controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), 3600000L);
                }
                hideSoftInput();
            }
        });
        edtLayout = (RelativeLayout) view.findViewById(R.id.edt_layout);
        flowerView = (PrintView) view.findViewById(R.id.flower);
        flowerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFlowerClickListener();
                hideSoftInput();
                hide();
            }
        });
        sendButton = (Button) view.findViewById(R.id.txt_send);
        // Sends the trimmed text and resets the box, the panel and the controls. An empty or blank
        // entry only shows a toast.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentEdit != null
                        && !TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    Timber.i("send onClick >>> text = %s", commentEdit.getText().toString());
                    callback.onComment(commentEdit.getText().toString().trim());
                    // 发送或者清空
                    commentEdit.setText("");
                    faceLayout.setVisibility(View.GONE);
                    faceView.setSelected(false);
                    hide();
                    sendButton.setEnabled(false);
                } else {
                    Toast.makeText(activity, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u518d\u53d1\u9001...",
                            Toast.LENGTH_SHORT).show();
                }
                hideSoftInput();
            }
        });
        ticketFull = (Button) view.findViewById(R.id.ticket_fullscreen);
        ticketFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRobTicketClickListener();
            }
        });
        ticketButton = (Button) view.findViewById(R.id.ticket);
        ticketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRobTicketClickListener();
                hideSoftInput();
            }
        });
        // Example: maxVolume 15 and a system volume of 15 give 15 / 2 = 7, which is also written
        // back to the system stream at startup.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取系统音量
        savedVolume = volume;
        if (volume >= maxVolume) {
            savedVolume = volume / 2;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        soundView = (PrintView) view.findViewById(R.id.sound);
        // Muting stores the current volume first so that unmuting can restore it. The callback
        // receives the new muted state.
        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    soundView.setIconTextRes(R.string.wb_voice);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    muted = false;
                } else {
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    soundView.setIconTextRes(R.string.wb_mute);
                    muted = true;
                }
                callback.onVideoADMuteBtnClickListener(muted);
            }
        });
        emojiView = (ZQPlayerEmoji) view.findViewById(R.id.player_emoji);
        // The emoji text is inserted with an image span from the assets, so the field shows the
        // picture but keeps the text. The cursor moves to the end, and the stream is closed in
        // every case. A missing asset is only logged.
        emojiView.setEmojiClick(new EmojiPagerAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiItem emoji) {
                String content = emoji.text;
                String path = emoji.path;
                InputStream is = null;
                try {
                    is = activity.getAssets().open(path);
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    ImageSpan imageSpan = new ImageSpan(activity, bm);
                    SpannableString spannableString = new SpannableString(content);
                    // The whole emoji text is replaced visually by the image.
                    spannableString.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentEdit.requestFocus();
                    commentEdit.append(spannableString);
                    commentEdit.setSelection(commentEdit.getText().length());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Timber.i("setEmojiClick >>> text = %s", commentEdit.getText().toString());
            }

            @Override
            public void onDelete() {
                EmojiSpanUtils.deleteEmoji(commentEdit);
            }
        });
        operationInfo = (TextView) view.findViewById(R.id.operation_info);
        volumeBrightnessView = view.findViewById(R.id.operation_volume_brightness);
        operationBgView = (PrintView) view.findViewById(R.id.operation_bg);
        percentText = (TextView) view.findViewById(R.id.percent_value);
        lockButton = (PrintButton) view.findViewById(R.id.mediacontroller_lock);
        lockButton.setOnClickListener(lockClickListener);
        commentEdit = (ContainsEmojiEditText) view.findViewById(R.id.edttext);
        resolutionText = (TextView) view.findViewById(R.id.mediaController_re_tv);
        commentLine = view.findViewById(R.id.mediaController_re_line);
        chaptersText = (TextView) view.findViewById(R.id.mediacontroller_chapters);
        // Focusing the comment box keeps the controls up for an hour while typing.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    controlHandler.removeMessages(1);
                    controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), 3600000L);
                }
            }
        });
        SpannableString ss = new SpannableString("\u70b9\u6b64\u8f93\u5165\u8bc4\u8bba");// 定义hint的值
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp
        commentEdit.setHint(new SpannedString(ss));
        // Send is enabled for any non-empty text; a blank entry is rejected by the send handler.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (commentEdit.getText().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        screenSizeView = (PrintView) view.findViewById(R.id.mediacontroller_screen_size);
        screenSizeView.setOnClickListener(mScreenToggleListener);
        playPauseView = (PrintView) view.findViewById(R.id.mediacontroller_play_pause);
        playPauseView.setOnClickListener(playPauseListener);
        seekbar = (HotPointSeekbar) view.findViewById(R.id.mediacontroller_seekbar);
        seekbar.setOnSeekBarChangeListener(seekListener);
        // Both bars run from 0 to 1000, so progress is per mille of duration everywhere in this
        // class.
        seekbar.setMax(1000);
        seekbarFull = (HotPointSeekbar) view.findViewById(R.id.mediacontroller_seekbar_fullscreen);
        seekbarFull.setOnSeekBarChangeListener(seekListener);
        seekbarFull.setMax(1000);
        pointLayout = (RelativeLayout) view.findViewById(R.id.layout_point);
        liveText = (TextView) view.findViewById(R.id.live_textview);
        liveText.setVisibility(View.GONE);
        liveTextFull = (TextView) view.findViewById(R.id.live_textview_fullscreen);
        liveTextFull.setVisibility(View.GONE);
        timeLinear = (LinearLayout) view.findViewById(R.id.time_linear);
        backAdvButton = (ImageButton) view.findViewById(R.id.video_back_adv);
        backButton = (ImageButton) view.findViewById(R.id.video_back);
        backButton.setOnClickListener(backClickListener);
        backAdvButton.setOnClickListener(backClickListener);
        loadingBar = (ProgressBar) view.findViewById(R.id.probar);
        loadRateText = (TextView) view.findViewById(R.id.load_rate);
        // The controls start hidden, and show brings them in.
        mediaController.setVisibility(View.GONE);
        advLayout = (RelativeLayout) view.findViewById(R.id.layout_adv);
        // This layout is made visible only by updatePausePlay when hasPauseAdv is true, and that
        // flag is set together with pauseAdv.
        advLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onVideoADBtnClickListener(pauseAdv.urlAdv);
                hideSoftInput();
            }
        });
        pasterImage = (ImageView) view.findViewById(R.id.img_avd_paster);
        closeAdvImage = (ImageView) view.findViewById(R.id.img_close);
        closeAdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advLayout.setVisibility(View.GONE);
            }
        });
        advLeftBottomLayout = (RelativeLayout) view.findViewById(R.id.layout_adv_left_bottom);
        // The corner ad layout is shown only when hasBottomAdv is true, and that flag is set
        // together with bottomAdv.
        advLeftBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onVideoADBtnClickListener(bottomAdv.urlAdv);
                hideSoftInput();
            }
        });
        advImageLeftBottom = (ImageView) view.findViewById(R.id.img_avd_paster_left_bottom);
        closeLeftBottomImage = (ImageView) view.findViewById(R.id.img_close_left_bottom);
        closeLeftBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advLeftBottomLayout.setVisibility(View.GONE);
                closedLeftBottomAdv = true;
            }
        });
        fullImage = (ImageView) view.findViewById(R.id.img_full);
        fullImage.setOnClickListener(mScreenToggleListener);
        logoImage = (ImageView) view.findViewById(R.id.img_logo);
        replayText = (TextView) view.findViewById(R.id.replayTXT);
        musicImage = (ImageView) view.findViewById(R.id.img_music);
        musicLayout = (RelativeLayout) view.findViewById(R.id.img_music_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.video_Error_layout);
        errorPrintView = (PrintView) view.findViewById(R.id.video_Error_ptv);
        resolutionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotStringsPop();
            }
        });
        chaptersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChaptersPop();
            }
        });
        // Clears the error layout, then reports the current line's URL, or an empty string, to the
        // callback.
        errorPrintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    setErrorVisable(false);
                    callback.onCommentClickListener(getVideoVideoUrlDef() == null ? ""
                            : getVideoVideoUrlDef().url);
                }
            }
        });
        // Loads the image shown inside musicLayout.
        ImageLoader2.load(activity, musicImage, R.drawable.abc);
    }

    /**
     * In every case it clears both handlers, releases the player, stops the orientation sensor and
     * the progress saver, and re-arms the one-time theme and view passes. Without keepPlayer it
     * also drops the program and the player view, unregisters receivers and releases danmaku, and
     * resets the saved position when an ad was playing.
     */
    public void destroy(boolean keepPlayer) {
        this.needColorUpdate = true;
        this.needViewUpdate = true;
        Handler handler = this.controlHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Handler dmHandler = this.danmakuHandler;
        if (dmHandler != null) {
            dmHandler.removeCallbacksAndMessages(null);
        }
        VideoView player = videoView;
        if (player != null) {
            player.release();
        }
        if (!keepPlayer) {
            if (isAdvPlaying) {
                PrefsHelper.put(activity, PrefsHelper.PREFS_NAME, "video_last_position_sufix", 0.0F);
            }
            isLive = false;
            program = null;
            VideoView current = videoView;
            if (current != null) {
                removeView(current);
            }
            unregisterReceivers();
            videoView = null;
            MyDanmakuView danmaku = this.danmakuView;
            if (danmaku != null) {
                danmaku.releaseDanmaku();
            }
        }
        orientationHelper.stop();
        delayHandler.removeCallbacks(progressSaver);
    }

    /**
     * Pressed, selected, checked and focused use pressedColor. The empty state set is listed last
     * because the first matching set wins. Example: a selected button shows pressedColor and an
     * idle one shows normalColor.
     */
    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        int[] colors = {pressedColor, pressedColor, pressedColor, pressedColor, normalColor};
        int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {android.R.attr.state_checked},
                {android.R.attr.state_focused}, new int[0]};
        return new ColorStateList(states, colors);
    }

    /**
     * Sets the portrait or fullscreen layout, then moves this view when containerView is set.
     * Fullscreen uses 40 dp bars, rebuilds chapter markers, shows the marquee (or styles the ad
     * bars during an ad) and replays a finished video. Portrait uses 34 dp bars, hides the line
     * switch and ads, and closes the hot phrase and chapter popups.
     */
    private void setFullScreen(boolean fullScreen, boolean firstLoad) {
        setPortraitViewVisable(fullScreen);
        boolean attachFull = true;
        if (fullScreen) {// 全屏
            setPoint(fullScreen);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, getResources().getDisplayMetrics());
            if (!isAdvPlaying) {// 显示公告布局
                marqueeView.setVisibility(View.VISIBLE);
                startMarquee();
            } else {
                fullImage.setVisibility(View.GONE);
                advMargin.setVisibility(View.VISIBLE);
                int color = getResources().getColor(R.color.percent_90_gray);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                params.height = px;
                bottomBar.setLayoutParams(params);
                bottomBar.setBackgroundColor(color);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                params1.height = px;
                titleBar.setLayoutParams(params1);
                titleBar.setBackgroundColor(color);
            }
            controlsView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) fullscreenMain.getLayoutParams();
            params0.height = px;
            fullscreenMain.setLayoutParams(params0);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) infoPanel.getLayoutParams();
            params2.height = px;
            infoPanel.setLayoutParams(params2);
            infoPanel.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            controlsView.requestLayout();
            rightController.setVisibility(View.VISIBLE);
            controlsFull.setVisibility(View.VISIBLE);
            if (completed) {
                playLine(currentIndex);
            }
            //跳转章节布局
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) chaptersText.getLayoutParams();
            params0.addRule(RelativeLayout.BELOW, R.id.mediacontroller_lock);
            // In fullscreen the chapters label sits 30 dp from the top; in portrait it is centered
            // vertically.
            params3.topMargin = DensityUtils.dp2px(30.0F, activity);
            chaptersText.setLayoutParams(params3);
        } else {// 非全屏
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34.0F, getResources().getDisplayMetrics());
            int color = getResources().getColor(R.color.half_99transparent);
            if (isAdvPlaying) {
                fullImage.setVisibility(View.VISIBLE);
                advMargin.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                params1.height = px;
                bottomBar.setLayoutParams(params1);
                bottomBar.setBackgroundColor(color);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                params2.height = px;
                titleBar.setLayoutParams(params2);
                titleBar.setBackgroundColor(color);
            }
            switchStream.setVisibility(View.GONE);
            advLeftBottomLayout.setVisibility(View.GONE);
            advLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
            params.height = px;
            controlsView.setLayoutParams(params);
            RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) infoPanel.getLayoutParams();
            params0.height = px;
            infoPanel.setLayoutParams(params0);
            infoPanel.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
            controlsView.requestLayout();
            marqueeView.setVisibility(View.INVISIBLE);
            controlsFull.setVisibility(View.GONE);
            controlsView.setVisibility(View.VISIBLE);
            PopupWindow popup = listPopup;
            if (popup != null) {
                popup.dismiss();
            }
            PopupWindow chapters = chaptersPopup;
            if (chapters != null) {
                chapters.dismiss();
            }
            //跳转章节布局
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) chaptersText.getLayoutParams();
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            chaptersText.setLayoutParams(params3);
            attachFull = false;
        }
        // Without a host container the layout is updated in place and the view stays where it is.
        if (containerView == null) {
            return;
        }
        updatePausePlay();
        attachToContainer(containerView, attachFull);
    }

    /**
     * Message 7 runs immediately. DanmakuHandler removes any queued 7 before reposting, so
     * repeated calls keep a single loop.
     */
    public void resumeDanmaku() {
        MyDanmakuView danmaku = this.danmakuView;
        if (danmaku != null) {
            danmaku.resumeDanmaku();
        }
        danmakuHandler.sendEmptyMessage(7);
    }

    /**
     * Hides the keyboard for the comment box and moves focus upward.
     */
    public void hideSoftInput() {
        EditText edit = commentEdit;
        if (edit != null) {
            ((InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentEdit.requestFocus(View.FOCUS_UP);
        }
    }

    /**
     * Rebuilds the name list from program.lines each time, so a list position is also the line
     * index. The row whose name matches the switch label is selected, and the last row has no
     * divider.
     */
    private void showLinePop(View anchor) {
        lineNames.clear();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window, null);
        // The popup is 100 dp wide and is offset 20 dp left and 5 dp down from the anchor.
        linePopup = new PopupWindow(contentView, DensityHelper.dp2px(activity, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        linePopup.setTouchable(true);
        linePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        linePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        linePopup.showAsDropDown(anchor, DensityHelper.dp2px(activity, -20.0F), DensityHelper.dp2px(activity, 5.0F));
        for (VideoLine line : program.lines) {
            lineNames.add(line.name);
        }
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return lineNames.size();
            }

            @Override
            public Object getItem(int position) {
                return lineNames.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    popupHolder = new PopupHolder();
                    convertView = View.inflate(activity, R.layout.pop_window_item, null);
                    popupHolder.label = (TextView) convertView.findViewById(R.id.txt);
                    popupHolder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(popupHolder);
                } else {
                    popupHolder = (PopupHolder) convertView.getTag();
                }
                String name = lineNames.get(position);
                popupHolder.label.setText(name == null ? "" : name);
                popupHolder.label.setTextColor(MSVideoView.createColorStateList(
                        ContextCompat.getColor(activity, R.color.white),
                        Color.parseColor("" + program.themeColor)));
                if (switchStream.getText().toString().equals(name)) {
                    popupHolder.label.setSelected(true);
                } else {
                    popupHolder.label.setSelected(false);
                }
                if (position == lineNames.size() - 1) {
                    popupHolder.divider.setVisibility(View.GONE);
                } else {
                    popupHolder.divider.setVisibility(View.VISIBLE);
                }
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a line records the old index, saves progress, stops playback and runs
                // setProgram again before loading the new line. Lines of type 3 show musicLayout,
                // and the current danmaku state is applied again.
                switchStream.setText((String) parent.getAdapter().getItem(position));
                linePopup.dismiss();
                previousIndex = currentIndex;
                currentIndex = position;
                if (!completed) {
                    saveLastPosition();
                }
                videoView.stopPlayback();
                setProgram(activity, program);
                playLine(currentIndex);
                if (program.lines.get(currentIndex).type == 3) {
                    musicLayout.setVisibility(View.VISIBLE);
                } else {
                    musicLayout.setVisibility(View.GONE);
                }
                setDanmakuOpen(isDanmakuShown());
            }
        });
    }

    /**
     * Throws for a null container. removeAllViews on the holder detaches this view if it was in
     * fullscreen, so in portrait getParent() is null and the view goes back into the container
     * with its original params. The player's beforeReattach and afterReattach calls surround the
     * move.
     */
    private void attachToContainer(ViewGroup container, boolean fullScreen) {
        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
        if (originalParams == null) {
            originalParams = getLayoutParams();
        }
        videoView.beforeReattach();
        LinearLayout layout = linearLayoutLocal;
        if (layout != null) {
            layout.removeAllViews();
        }
        if (linearLayoutLocal.getParent() == null) {
            addViewToActivity(linearLayoutLocal);
        }
        if (fullScreen) {
            ViewGroup fullContainer = fullScreenContainer;
            if (fullContainer != null) {
                fullContainer.setVisibility(View.VISIBLE);
            }
            linearLayoutLocal.setVisibility(View.VISIBLE);
            container.removeView(this);
            linearLayoutLocal.addView(this, -1, -1);
        } else {
            ViewGroup fullContainer = fullScreenContainer;
            if (fullContainer != null) {
                fullContainer.setVisibility(View.GONE);
            }
            linearLayoutLocal.setVisibility(View.GONE);
            if (getParent() == null) {
                container.addView(this, originalParams);
            }
        }
        videoView.afterReattach();
        videoView.updateLayout();
    }

    /**
     * Uses fullScreenContainer when it is set, otherwise the activity's content frame. Failures
     * while adding are only logged.
     */
    private void addViewToActivity(View view) {
        Activity activity = this.activity;
        if (activity != null && view != null) {
            ViewGroup container = fullScreenContainer;
            if (container == null) {
                container = (ViewGroup) activity.findViewById(android.R.id.content);
            } else {
                container.setVisibility(View.VISIBLE);
            }
            if (container != null) {
                try {
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Added at index 0 so the overlay from the layout is drawn above the video.
     */
    private void addVideoView(VideoView videoView) {
        if (videoView == null) {
            return;
        }
        setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lps.gravity = Gravity.CENTER;
        addView(videoView, 0, lps);
    }

    /**
     * Error mode hides loading, play/pause, the danmaku switch, the portrait bar and chapters, and
     * blocks show and the seek gesture. Clearing it restores all of these except chapters.
     */
    public void setErrorVisable(Boolean visable) {
        mediaController.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        rightController.setVisibility(View.VISIBLE);
        if (visable) {
            errorShown = true;
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            playPauseView.setVisibility(View.GONE);
            danmakuSwitch.setVisibility(View.GONE);
            controlsView.setVisibility(View.GONE);
            chaptersText.setVisibility(View.GONE);
        } else {
            errorShown = false;
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            playPauseView.setVisibility(View.VISIBLE);
            danmakuSwitch.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps nodes strictly before the cached duration in a new list. Null or empty input gives an
     * empty list, and a zero duration keeps only negative times.
     */
    private List<VideoNodeDef> filterNodesByDuration(List<VideoNodeDef> defs) {
        if (defs == null || defs.size() <= 0) {
            return new ArrayList<>();
        }
        List<VideoNodeDef> newNodeDefs = new ArrayList<>();
        for (VideoNodeDef nodeDef : defs) {
            if (nodeDef.getNodeTime() < duration) {
                newNodeDefs.add(nodeDef);
            }
        }
        return newNodeDefs;
    }

    /**
     * 在屏幕上添加时间提示（快进/快退）
     */
    private void showOperationInfo(String text, long hideAfter) {
        operationInfo.setText(text);
        operationInfo.setVisibility(View.VISIBLE);
        // Rescheduling message 5 on each call keeps the text up during repeated updates. Example:
        // a drag that updates every 100 ms hides the text 1.5 s after the last update.
        controlHandler.removeMessages(5);
        controlHandler.sendEmptyMessageDelayed(5, hideAfter);
    }

    // 按时间点升序冒泡排序
    private List<VideoNodeDef> sortNodes(List<VideoNodeDef> defs) {
        if (defs == null || defs.size() <= 0) {
            return new ArrayList<>();
        }
        // Sorts in place and returns the same list. Only strictly greater neighbours swap, so
        // equal times keep their order. Example: 30, 10, 20 becomes 10, 20, 30.
        for (int i = 0; i < defs.size() - 1; i++) {
            for (int j = 0; j < defs.size() - 1 - i; j++) {
                if (defs.get(j).getNodeTime() > defs.get(j + 1).getNodeTime()) {
                    VideoNodeDef temp = defs.get(j);
                    defs.set(j, defs.get(j + 1));
                    defs.set(j + 1, temp);
                }
            }
        }
        return defs;
    }

    /**
     * 显示亮度或音量控件并设置图标
     */
    private void showBrightnessOverlay(int resource, float scale) {
        operationInfo.setVisibility(View.GONE);
        volumeBrightnessView.setVisibility(View.VISIBLE);
        // The icon text set here is replaced by the label that showPercentOverlay sets right
        // after.
        operationBgView.setIconText(activity.getString(R.string.wb_brightness));
    }

    private void showPercentOverlay(String iconName, float scale) {
        operationBgView.setIconText(iconName);
        operationInfo.setVisibility(View.GONE);
        volumeBrightnessView.setVisibility(View.VISIBLE);
        // Example: a scale of 0.47 shows 47%.
        percentText.setText((int) (scale * 100.0F) + "%");
    }

    /**
     * isShown also requires every ancestor to be visible and the view to be attached.
     */
    public boolean isDanmakuShown() {
        return danmakuView.isShown();
    }

    /**
     * Keeps the view, the renderer and the switch in step, and calls the onDanmakuSwitched hook.
     */
    public void setDanmakuOpen(boolean open) {
        if (open) {
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.showDanmaku();
            onDanmakuSwitched(true);
            danmakuSwitch.setSelected(true);
            danmakuSwitch.setState(true);
        } else {
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideDanmaku();
            onDanmakuSwitched(false);
            danmakuSwitch.setSelected(false);
            danmakuSwitch.setState(false);
        }
    }

    @Override
    public void onStudyLimitReached() {
        callback.onVideoSeekWhenLeaning();
    }

    /**
     * Creates a player when one is missing, and stores the program before initPlayer because the
     * layout pass inside reads it. The theme pass runs only on the first call after destroy; the
     * title always updates.
     */
    public void setProgram(Context context, VideoProgram program) {
        if (videoView == null) {
            videoView = new VideoView(context);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setShownHideListener(this);
        }
        this.program = program;
        initPlayer();
        setViewBgForThemeColor();
        setFileName(this.program.title);
        if (videoView.getParent() == null) {
            addVideoView(videoView);
        }
    }

    /**
     * Gifts, text with emoji and plain text take separate paths in the danmaku view, all using the
     * stored context.
     */
    public void showDanmaku(DanmakuBean danmaku) {
        if (!danmaku.gift) {
            EmojiSpanUtils.init(activity);
            if (!EmojiSpanUtils.containsEmoji(danmaku.text)) {
                danmakuView.addTextDanmakus(danmakuContext, danmaku, true);
            } else {
                danmakuView.addSpannedDanmakus(danmakuContext, danmaku, true);
            }
        } else {
            danmakuView.addGiftDanmakus(danmakuContext, danmaku, true);
        }
    }

    /**
     * Ignores calls without a program. During an ad, the ad URL is used and index is ignored.
     * Otherwise index picks a line, and -1 picks the default. A URL equal to the last one while
     * playing is not reloaded, and an empty URL loads nothing.
     */
    public void playLine(int index) {
        if (program == null) {
            return;
        }
        advLayout.setVisibility(View.GONE);
        completed = false;
        String url;
        if (isAdvPlaying) {
            advVideoLayout.setVisibility(View.VISIBLE);
            replayText.setVisibility(View.GONE);
            url = videoAdv.url;
            advLeftBottomLayout.setVisibility(View.GONE);
            advTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onVideoADBtnClickListener(videoAdv.urlAdv);
                    currentLine = defaultLine;
                }
            });
        } else {
            advVideoLayout.setVisibility(View.GONE);
            setViewVisable();
            url = (index == -1 ? defaultLine : program.lines.get(index)).url;
            if (index != -1) {
                currentLine = program.lines.get(index);
            } else {
                currentLine = defaultLine;
            }
            int orientation = getScreenOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (hasBottomAdv) {
                    advLeftBottomLayout.setVisibility(View.VISIBLE);
                }
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                advLeftBottomLayout.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(lastUrl) && TextUtils.equals(lastUrl, url) && isPlaying()) {
                return;
            }
            // The saved ratio belongs to the last program id. Switching programs resets it before
            // the new id is stored.
            String lastPlayingId = PrefsHelper.getString(activity, PrefsHelper.PREFS_NAME, "video_last_playing_id");
            // 如果视频不同，那么清除记录的进度
            if (!TextUtils.isEmpty(lastPlayingId) && !TextUtils.equals(lastPlayingId, program.id)) {
                PrefsHelper.put(activity, PrefsHelper.PREFS_NAME, "video_last_position_sufix", 0.0F);
            }
            PrefsHelper.put(activity, PrefsHelper.PREFS_NAME, "video_last_playing_id", program.id);
            lastUrl = url;
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    /**
     * Corner radii are given as x/y pairs for top-left, top-right, bottom-right and bottom-left,
     * so rightRounded rounds only the right corners.
     */
    private GradientDrawable createRoundDrawable(int radius, int color, boolean rightRounded) {
        GradientDrawable drawable = new GradientDrawable();
        if (rightRounded) {
            float r = radius;
            drawable.setCornerRadii(new float[]{0.0F, 0.0F, r, r, r, r, 0.0F, 0.0F});
        } else {
            drawable.setCornerRadius(radius);
        }
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Pressed and disabled share the first drawable. The first matching state wins, so a pressed
     * enabled button shows it too.
     */
    private StateListDrawable createStateDrawable(Drawable pressedDrawable, Drawable normalDrawable) {
        StateListDrawable statesDrawable = new StateListDrawable();
        statesDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        statesDrawable.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
        statesDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return statesDrawable;
    }

    /**
     * 发送弹幕
     */
    public void sendDanmaku(DanmakuBean danmaku) {
        // On-demand danmaku are keyed one second before the current position; example: 65 000 ms
        // gives 64 000. Live danmaku use wall-clock time. The message is drawn at once and
        // recorded unless an equal one is already stored, and an existing entry under the same key
        // is replaced.
        long key;
        if (!isLive) {
            key = getCurrentPosition() - 1000L;
            danmaku.videoTime = key;
        } else {
            key = System.currentTimeMillis();
            danmaku.sendTime = key;
        }
        danmaku.type = 1516;
        if (!danmaku.gift) {
            EmojiSpanUtils.init(activity);
            if (!EmojiSpanUtils.containsEmoji(danmaku.text)) {
                danmakuView.addTextDanmakus(danmakuContext, danmaku, true);
            } else {
                danmakuView.addSpannedDanmakus(danmakuContext, danmaku, true);
            }
        } else {
            danmakuView.addGiftDanmakus(danmakuContext, danmaku, true);
        }
        if (!timePoints.containsValue(danmaku)) {
            timePoints.put(key, danmaku);
        }
    }

    /**
     * 显示当前进度前后一秒内记录的弹幕
     */
    public void showDanmakuAt(long progress) {
        if (isAdvPlaying) {
            return;
        }
        // Checks every millisecond key from progress - 1000 up to progress + 999, and draws
        // matches only while danmaku are shown and the video plays. Example: progress 65 000 scans
        // 64 000 to 65 999.
        for (long time = progress - 1000L; time < progress + 1000L; time += 1L) {
            if (timePoints.containsKey(time)) {
                DanmakuBean data = timePoints.get(time);
                if (isDanmakuShown() && isPlaying()) {
                    showDanmaku(data);
                }
            }
        }
    }

    /**
     * Disabling also turns off the face button and the hot phrase label and greys the underline.
     * The hint text changes with the state.
     */
    public void setCommentEnabled(boolean clickable) {
        Timber.i("videoCommentClose >>> clickable= %s", clickable);
        faceView.setClickable(clickable);
        commentEdit.setClickable(clickable);
        commentEdit.setEnabled(clickable);
        commentEdit.setFocusable(clickable);
        resolutionText.setEnabled(clickable);
        if (clickable) {
            commentEdit.setHint("\u70b9\u6b64\u8f93\u5165\u8bc4\u8bba");
            commentLine.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            commentEdit.setHint("\u7ba1\u7406\u5458\u5df2\u8bbe\u7f6e\u7981\u6b62\u8bc4\u8bba");
            commentLine.setBackgroundColor(getResources().getColor(R.color.txt_hint));
        }
    }

    /**
     * Empty hook called on each danmaku switch; a subclass may override it.
     */
    public void onDanmakuSwitched(boolean open) {}

    @Override
    public void onSeekComplete(MediaPlayer mp) {}

    @Override
    public void onTimedText(String text) {}

    @Override
    public void onTimedTextUpdate(byte[] pixels, int width, int height) {}

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {}

    public void setAnchorView(View view) {}

    public void setControllerListener(PlayerControlListener listener) {}

    /**
     * Row holder for the line popup list.
     */
    class PopupHolder {
        public TextView label;
        public View divider;
    }

    /**
     * Feeds each progress tick from DanmakuHandler into showDanmakuAt.
     */
    public class SeekCallback implements PlayerControlListener {
        public void onProgress(long position) {
            showDanmakuAt(position);
        }
    }

    /**
     * Message 7 replays danmaku around the current position and queues itself again every two
     * seconds. Message 71 drops the entry at lastPointTime and restarts the loop. Other codes are
     * ignored.
     */
    public class DanmakuHandler extends Handler {
        private WeakReference<MSVideoView> mReference;

        public DanmakuHandler(MSVideoView view) {
            mReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() == null) {
                return;
            }
            int what = msg.what;
            if (what != 7) {
                if (what == 71) {
                    timePoints.remove(lastPointTime);
                    sendEmptyMessageDelayed(7, 2000L);
                }
            } else {
                // 每两秒按当前进度补发弹幕
                long currentPosition = getCurrentPosition();
                seekCallback.onProgress(currentPosition);
                removeMessages(7);
                sendEmptyMessageDelayed(7, 2000L);
            }
        }
    }

    /**
     * Screen-off pauses playback. For volume changes, the music stream is ignored except on Meizu
     * devices, and other streams update the mute icon from the new value.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                pause();
            } else if (!intent.getAction().equals("android.intent.action.SCREEN_ON")
                    && intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0);
                if (streamType == AudioManager.STREAM_MUSIC && !isMeizu) {
                    return;
                }
                int currentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                int oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
                setVoice(currentVolume);
                Log.e(activity.getPackageName(),
                        "type=" + streamType + "   index=" + currentVolume + "    oldIndex=" + oldVolume);
            }
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep it reachable. Message 1 hides the
     * controls, 2 refreshes progress, 5 and 6 hide the overlays, and 8 ticks the ad countdown.
     */
    private static class PlayerHandler extends Handler {
        private WeakReference<MSVideoView> mReference;

        public PlayerHandler(MSVideoView view) {
            mReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MSVideoView view = mReference.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // 隐藏控制栏
                    view.hide();
                    break;
                case 2:
                    {
                        // 刷新进度
                        long pos = view.updateProgress();
                        if (!view.seeking && view.controlsShowing) {
                            // Aligns the next refresh to the next whole second of playback;
                            // example: at 12 340 ms it waits 660 ms. The loop stops while seeking
                            // or once the controls are hidden.
                            sendMessageDelayed(obtainMessage(2), 1000L - pos % 1000L);
                            view.updatePausePlay();
                        }
                        break;
                    }
                case 3:
                    if (!view.controlsShowing) {
                        break;
                    }
                case 4:
                    if (!view.permission) {
                        if (view.isPlaying()) {
                            boolean seekingNow = view.seeking;
                        }
                        // Repeats every second while permission is false.
                        sendEmptyMessageDelayed(4, 1000L);
                    } else {
                        removeMessages(4);
                    }
                    break;
                case 5:
                    view.operationInfo.setVisibility(View.GONE);
                    break;
                case 6:
                    view.volumeBrightnessView.setVisibility(View.GONE);
                    break;
                case 8:
                    {
                        // 广告倒计时
                        view.setADVTime();
                        // Keeps ticking until pause, completion or destroy removes message 8.
                        sendEmptyMessageDelayed(8, 1000L);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Marker interface implemented by SeekCallback.
     */
    public interface PlayerControlListener {}
}
