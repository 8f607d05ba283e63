/*
 * Plays a live or recorded video described by the SVideoListDef passed under "video_def", and
 * shows its praise and play counts, a scrolling advertisement bar, a row of link icons and a
 * description. onCreate registers with EventBus, records whether the Vitamio libraries are ready,
 * lets applyIntent load the cached status and send the notice and video detail requests, then lets
 * initViews fill the screen from the intent's def. The WB_GET_SYSTEM_VIDEOS_DETAIL_API event is
 * turned by parseVideoDetail into a new def, ad list and link list; it then either shows the
 * closed-video dialog or starts playback and refreshes the panels. Playback uses a replay URL
 * first, then a CMCC URL, which is fetched through another event if missing, then the plain video
 * URL. A playback error offers to open the last URL in a browser, and the player is released on
 * back, on a closed video and in onDestroy.
 */
package com.youth.weibang.videolive;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeMyStatusDef;
import com.youth.weibang.def.SVideoListDef;
import com.youth.weibang.api.NoticeActionApi;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.ConfirmDialogUtils;
import com.youth.weibang.widget.MarqueeTextView;
import com.github.johnkil.print.PrintButton;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.LibsChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 直播播放页
 */
public class VideoLiveSimpleActivity extends BaseActivity {

    public static final String TAG = VideoLiveSimpleActivity.class.getSimpleName();

    /**
     * Starts as the def from the intent and is replaced by the parsed server copy in
     * parseVideoDetail.
     */
    SVideoListDef videoDef;
    /**
     * The current user's stored status for this video's category; a fresh default object stands in
     * when the database has none.
     */
    NoticeMyStatusDef myStatus;

    TextView praiseCountView;
    /**
     * Passed unchanged to requestCmccUrl; nothing in this class assigns sourceId or sourceName
     * other values.
     */
    String sourceId = "";
    String sourceName = "";

    private WhtVideoView       videoView;                       //播放器

    /**
     * Set in onCreate from LibsChecker; while false, openVideoLive returns without playing
     * anything.
     */
    private boolean vitamioReady = false;

    /**
     * The URL last handed to the player; openExternalLink opens this one in a browser.
     */
    private String videoUrl = "";

    /**
     * Once set it is never cleared, so the open-in-browser prompt appears at most once per
     * activity instance.
     */
    private boolean errorShown = false;

    /**
     * Holds NoticeExternalLinkDef items, cast one by one in populateIcons.
     */
    private List externalLinks;

    private TextView contentView;

    /**
     * 广告条
     */
    List marqueeDefs;
    /**
     * Index of the next ad to return. It starts at 1 because initAdView already shows entry 0.
     */
    private int marqueeIndex = 1;

    /**
     * 文字ICON
     */
    private LinearLayout iconsContainer;

    /**
     * 点赞
     */
    PrintButton praiseIcon;

    /**
     * 点赞数加1
     */
    private TextView praisePlusView;

    /**
     * 时间
     */
    private TextView timeView;

    /**
     * 播放量
     */
    private TextView playCountView;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * Visible only while the def carries a non-empty shorthand id; see showShorthand.
     */
    private View shorthandView;

    View remindIcon;

    private void initAdView() {

        // On the first call from initViews the list is still the empty one from applyIntent, so
        // the bar is hidden until parseVideoDetail fills the list and calls this again.
        if (null != marqueeDefs && marqueeDefs.size() > 0) {

            Timber.i("initAdView >>> mMarqueeDefs size = %s", marqueeDefs.size());

            View adView = findViewById(R.id.video_ls_ad_view);
            adView.setVisibility(View.VISIBLE);
            adView.setBackgroundColor(Color.parseColor("#ffffff"));
            MarqueeTextView tv = (MarqueeTextView) findViewById(R.id.marquee_textview);

            // An entry with a target URL gets a fixed marker string in front of its title before
            // emoji parsing; an entry without one shows its title alone.
            if (TextUtils.isEmpty(((NoticeMarqueeDef) marqueeDefs.get(0)).getTargetUrl())) {
                tv.setText(new EmojiParser(VideoLiveSimpleActivity.this).parseText(((NoticeMarqueeDef) marqueeDefs.get(0)).getTitle()));
            } else {
                String text = "图标" + ((NoticeMarqueeDef) marqueeDefs.get(0)).getTitle();
                tv.setText(new EmojiParser(VideoLiveSimpleActivity.this).parseText(text));
            }
            tv.setOnClickListener(new MarqueeClickListener(this));
            tv.setOnScrollEndCallback(new MarqueeScrollListener(this, tv));
            // The marquee view is posted to itself as a Runnable, so its run method executes on
            // the UI thread after the current layout pass.
            tv.post(tv);

        } else {
            Timber.i("initAdView >>> mMarqueeDefs size = 0");

            findViewById(R.id.video_ls_ad_view).setVisibility(View.GONE);
        }
    }

    /**
     * Cycles through the ads after the first one shown. Example with three ads: index 1 returns ad
     * 1, index 2 returns ad 2, and index 3 is out of range, so it returns ad 0 and resets to 1.
     * The list must not be empty, or get(0) throws.
     */
    final NoticeMarqueeDef nextMarqueeDef() {

        NoticeMarqueeDef def;

        if (marqueeIndex < marqueeDefs.size()) {
            def = (NoticeMarqueeDef) marqueeDefs.get(marqueeIndex);
            marqueeIndex++;
        } else {
            def = (NoticeMarqueeDef) marqueeDefs.get(0);
            marqueeIndex = 1;
        }

        return def;
    }

    private void updateIconsVisibility() {
        if (null == externalLinks || externalLinks.size() <= 0) {

            hideIcons();

        } else {

            View iconView = findViewById(R.id.video_ls_icons_view);

            iconView.setVisibility(View.VISIBLE);

            populateIcons();
        }
    }

    private void hideIcons() {
        View iconView = findViewById(R.id.video_ls_icons_view);
        iconView.setVisibility(View.GONE);
    }

    /**
     * Both guards return quietly, so calling this before the container has been looked up or with
     * no links leaves the screen as it is.
     */
    private void populateIcons() {
        if (null == externalLinks || externalLinks.size() <= 0) {
            return;
        }

        if (null == iconsContainer) {
            return;
        }

        // The container is cleared first, so repeated calls after new detail data replace the
        // icons instead of adding more.
        iconsContainer.removeAllViews();

        for (Object o: externalLinks) {

            final NoticeExternalLinkDef def = (NoticeExternalLinkDef) o;
            final View iconView = LayoutInflater.from(this).inflate(R.layout.image_view, null);
            ImageView icon = (ImageView) iconView.findViewById(R.id.image_view_1);

            // Each icon is inflated without a parent and gets its own image load and a click
            // listener bound to that link's target URL.
            ImageLoader2.load(def.getPicUrl(), icon, new IconImageCallback(this));

            final String targetUrl = def.getTargetUrl();

            iconView.setOnClickListener(new IconClickListener(this, targetUrl));

            iconsContainer.addView(iconView);
        }

    }



    private void showContent() {
        if (contentView != null) {
            // LinkMovementMethod makes links inside the parsed content respond to taps; without it
            // they would show but do nothing.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(new EmojiParser(this).parse(videoDef.getContent()));
        }
    }

    final void openExternalLink() {

        if (TextUtils.isEmpty(videoUrl)) {

            return;
        }

        String url = videoUrl;

        if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
            url = "http://" + videoUrl;
        }

        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        startActivity(intent);
    }

    /**
     * The player is released before the dialog appears, so no stream keeps running behind it.
     */
    private void showVideoClosed() {

        releaseVideoView();
        ConfirmDialogUtils.showAlert(this,
        "温馨提示",
                "视频已关闭\n如有需要，请与管理员联系",
        "确定",
        false,
        false,
        new TipDialogListener(this));
    }

    private void releaseVideoView() {
        // The player is hidden, stopped, marked as not playing and only then released.
        if (videoView != null) {
            videoView.hide();
            videoView.stopPlayback();
            videoView.setPlaying(false);
            videoView.release();
        }
    }

    private String formatCount(int count) {
        String r = "";

        // Only counts strictly above 10000 switch to 万 units with one decimal place. For example,
        // 10000 stays "10000", 12678 becomes "1.3万", and 20000 becomes "2万" because the # pattern
        // drops the trailing zero.
        if (count > 10000) {
            r = new DecimalFormat("#.#").format((count / 10000.0)) + "万";

        } else {
            r = String.valueOf(count);
        }
        return r;
    }

    private void applyIntent(Intent intent) {
        if (intent != null) {
            // The "video_def" extra is expected to hold an SVideoListDef, since its category id is
            // read on the next line.
            videoDef = (SVideoListDef) intent.getSerializableExtra("video_def");
            myStatus = NoticeMyStatusDef.getDbNoticeMyStatusDef(videoDef.getCategoryId());
            if (null == myStatus) {
                myStatus = new NoticeMyStatusDef();
            }
        } else {
            videoDef = new SVideoListDef();
            myStatus = new NoticeMyStatusDef();
        }

        // Both lists start empty, so the first initAdView and hideIcons in initViews show neither
        // the ad bar nor the icons.
        externalLinks = new ArrayList<Object>();
        marqueeDefs = new ArrayList<>();

        Timber.i("initData >>> isDoGood = %s, noticeId = %s", myStatus.isDoGood(), myStatus.getNoticeId());

        // These calls return nothing here; this class picks up the video detail from the
        // WB_GET_SYSTEM_VIDEOS_DETAIL_API event in onEventMainThread.
        NoticeActionApi.requestNoticeDetail(getMyUid(), videoDef.getCategoryId());
        NoticeActionApi.requestVideoDetail(getMyUid(), videoDef.getVideoId());
    }


    private void showShorthand(String shorthandPanelId) {

        Timber.i("showShorthandView >>> shorthandPanelId = %s", shorthandPanelId);

        if (null != shorthandView) {

            if (!TextUtils.isEmpty(shorthandPanelId)) {
                shorthandView.setVisibility(View.VISIBLE);
            } else {
                shorthandView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 播放移动视频直播
     * @param cmccUrl
     * @param title
     */
    private void playCmccVideoLive(String cmccUrl, String title) {
        Timber.i("playCmccVideoLive >>> cmccUrl = %s, title = %s", cmccUrl, title);
        // CMCC streams always play with the LIVE flag, whatever the scheme of the URL.
        playVideoLive(cmccUrl, title, VideoType.LIVE.ordinal());
    }
    /**
     * 启动直播
     */
    private void playVideoLive(String url, String title, int flags) {
        // The player takes a list of sources; this one holds a single source, which playVideo(0)
        // then starts.
        ArrayList<VideoSource> videoSources = new ArrayList<VideoSource>();
        VideoSource videoSource = new VideoSource();
        videoSource.url = url;
        videoSource.title = title;
        videoSources.add(videoSource);

        // videoUrl is recorded before the null check, so the browser fallback still has a URL even
        // when there is no player view.
        videoUrl = videoSource.url;

        Timber.i("playVideoLive >>> mUrl = %s", videoUrl);

        if (videoView != null) {

            videoView.openVideo(this, videoSource.title, flags, videoSources, videoDef.isVideoReplay());
            videoView.playVideo(0);
        }
    }

    private void parseVideoDetail(String result) {

        if (!TextUtils.isEmpty(result)) {

            try {
                JSONObject obj = new JSONObject(result);
                // A null result from parseObject is replaced by an empty def, so the checks below
                // never see null.
                videoDef = SVideoListDef.parseObject(obj);
                if (null == videoDef) {
                    videoDef = new SVideoListDef();
                }

                showShorthand(videoDef.getShorthandId());

                // An empty or missing ad array becomes a new empty list, so initAdView's size
                // check hides the bar.
                marqueeDefs = NoticeMarqueeDef.parseArray(JsonUtils.getJSONArray(obj, "advertisements"), videoDef.getCategoryId());
                if (null == marqueeDefs || marqueeDefs.size() <= 0) {
                    marqueeDefs = new ArrayList<>();
                }

                externalLinks = NoticeExternalLinkDef.parseArray(JsonUtils.getJSONArray(obj, "relevants"), videoDef.getCategoryId());

                if (null == externalLinks || externalLinks.size() <= 0) {
                    externalLinks = new ArrayList<Object>();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A closed video only gets the dialog. Otherwise playback starts first, then counts,
            // icons, ads and content are refreshed from the new def.
            if (videoDef.isVideoClose()) {
                showVideoClosed();
            } else {
                openVideoLive();
                refreshCounts();
                updateIconsVisibility();
                initAdView();
                showContent();
            }

        }
    }

    private void playNormalVideoLive(String url, String title) {
        Timber.i("playNormalVideoLive >>> videoUrl = %s, title = %s", url, title);

        boolean isRtmpUrl = url.startsWith("rtmp") || url.startsWith("rtmps");

        int flags = isRtmpUrl ? VideoType.LIVE.ordinal() : VideoType.NORMAL.ordinal();

        playVideoLive(url, title, flags);
    }

    private void initViews() {

        // These run before the views below are looked up; with empty lists they hide the ad bar
        // and the icon row.
        initAdView();
        hideIcons();

        praiseCountView = (TextView) findViewById(R.id.video_ls_praise_count_tv);
        praiseIcon = (PrintButton) findViewById(R.id.video_ls_praise_icon);
        praisePlusView = (TextView) findViewById(R.id.video_ls_praise_plus_tv);
        timeView = (TextView) findViewById(R.id.video_ls_time_tv);
        playCountView = (TextView) findViewById(R.id.video_ls_play_count_tv);

        //保持屏幕常亮
        getWindow().setBackgroundDrawable(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = (WhtVideoView) findViewById(R.id.video_ls_wht_videoview);
        // The player's parent view is handed to it as its container.
        videoView.setVDVideoViewContainer((ViewGroup)videoView.getParent());

        iconsContainer = (LinearLayout) findViewById(R.id.video_live_icons_root);

        titleView = (TextView) findViewById(R.id.video_ls_title_tv);

        contentView = (TextView) findViewById(R.id.video_ls_content_tv);

        // Runs before the counts and title are filled, once videoView exists.
        resizeVideoView();

        videoView.setDanmuBtnVisible(false);

        praiseCountView.setText(formatCount(videoDef.getEulogizeCount()));

        updatePraiseState();

        praiseIcon.setOnClickListener(new PraiseClickListener(this));

        playCountView.setOnClickListener(new PlayCountClickListener(this));

        titleView.setText(new EmojiParser(this).parse(videoDef.getTitle()));


        // refreshCounts writes to timeView without a null check, so it has to come after timeView
        // is looked up above.
        refreshCounts();

        showContent();

        initShorthandView();
    }

    private void initShorthandView() {
        shorthandView = findViewById(R.id.video_ls_shorthand_view);
        remindIcon = findViewById(R.id.seleection_bar_remind_icon);

        shorthandView.setOnClickListener(new ShorthandClickListener(this));

        // Once the "pt_live_remind" setting is true, the remind icon stays hidden; while it is
        // false or unset, the icon shows.
        if (PrefsHelper.getBoolean(this, PrefsHelper.SETTINGS_NAME, "pt_live_remind", false)) {
            remindIcon.setVisibility(View.GONE);
        }


        showShorthand(videoDef.getShorthandId());
    }



    /**
     * Only parseVideoDetail calls this, so playback waits for the detail reply even when the
     * intent's def already has a URL.
     */
    private void openVideoLive() {
        if (!vitamioReady) {
            return;
        }

        Timber.i("openVideoLive >>> isCmcc = %s, cmccurl = %s", videoDef.isCmcc(), videoDef.getCmccUrl(), videoDef.getCmccUrl());

        // Only the category id is checked here; an empty URL is caught in the branches below.
        if (null == videoDef || TextUtils.isEmpty(videoDef.getCategoryId())) {
            ToastUtils.show(this, "视频链接为空，播放失败！");
            return;
        }

        // Priority order: a replay with a replay URL, then CMCC, then the plain video URL.
        if (videoDef.isVideoReplay() && !TextUtils.isEmpty(videoDef.getVideoReplayUrl())) {
            playNormalVideoLive(videoDef.getVideoReplayUrl(), videoDef.getTitle());

        } else if (videoDef.isCmcc()) {
            //如果是移动的CMCC视频
            if (!TextUtils.isEmpty(videoDef.getCmccUrl())) {
                playCmccVideoLive(videoDef.getCmccUrl(), videoDef.getTitle());
            } else {
                // With no CMCC URL yet, one is requested, and playback resumes when
                // WB_GET_VIDEO_NOTICE_CMCC_URL_API arrives with it.
                NoticeActionApi.requestCmccUrl(getMyUid(), videoDef.getCategoryId(),"", sourceId, sourceName);
            }
        } else {
            if (!TextUtils.isEmpty(videoDef.getVideoUrl())) {
                playNormalVideoLive(videoDef.getVideoUrl(), videoDef.getTitle());
            } else {
                ToastUtils.show(this, "视频链接为空，播放失败！");
            }
        }
    }

    private void refreshCounts() {

        if (praiseCountView != null) {
            praiseCountView.setText(formatCount(videoDef.getEulogizeCount()));
        }
        if (playCountView != null) {
            // For example, a watch count of 25000 shows as "2.5万次播放".
            playCountView.setText(formatCount(videoDef.getWatchUserCount()) + "次播放");
        }

        timeView.setText(DateUtils.format(videoDef.getModifyTime(), "MM-dd HH:mm"));
    }

    private void updatePraiseState() {
        // A liked video gets the filled icon in the theme color; otherwise the outline icon is
        // shown and the color is left as it was.
        if (myStatus.isDoGood()) {
            praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up);
            praiseIcon.setIconColor(ThemeUtils.getAttrColor(this, R.attr.theme_color));
        } else {
            praiseIcon.setIconTextRes(R.string.wb_icon_thumbs_up_n);
        }
    }

    private void resizeVideoView() {
        if (videoView != null) {

            int screenHeight = ScreenUtils.getScreenHeight(this);
            int screenWidth = ScreenUtils.getScreenWidth(this);

            // The existing layout params are copied into RelativeLayout params, which assumes the
            // player sits in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
            // The player spans the full screen width and a third of its height; for example, a
            // 1080×1920 screen gives a 1080×640 player.
            layoutParams.height = screenHeight / 3;
            layoutParams.width = screenWidth;

            videoView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public String getKey() {
        return TAG;
    }



    @Override
    public void onBackPressed() {

        Timber.i("onBackPressed >>> ");
        // When the player handles back itself, nothing more happens; otherwise the player is
        // released and the activity finishes without calling super.
        if (videoView == null || !videoView.handleBackPressed()) {
            releaseVideoView();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Timber.i("onConfigurationChanged >>> ");
        super.onConfigurationChanged(newConfig);
        // Landscape puts the player into full-screen mode and portrait takes it out; other
        // orientations change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoView != null) {
                videoView.setIsFullScreen(true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView != null) {
                videoView.setIsFullScreen(false);
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_live_simple_activity);

        EventBus.getDefault().register(this);

        // When the check fails, vitamioReady stays false and openVideoLive never plays anything.
        if (LibsChecker.checkVitamioLibs(this)) {
            vitamioReady = true;
        }


        applyIntent(getIntent());

        initViews();
    }



    @Override
    protected void onDestroy() {

        // The bus is unregistered before the player is released, so no late event can start
        // playback on a released view.
        EventBus.getDefault().unregister(this);

        releaseVideoView();

        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus busEvent) {

        // Events are dropped unless the foreground activity is of this class.
        if (!(AppContext.currentActivity instanceof VideoLiveSimpleActivity)) {
            return;
        }

        WBEventOption event = busEvent.getEventOption();

        // 视频异常界面的播放
        if (WBEventOption.WB_VIDEO_LIVE_ERROR == event) {

            // The toast and the browser prompt both appear on the first error only; later errors
            // are ignored.
            if (!errorShown) {
                errorShown = true;

                ConfirmDialogUtils.showConfirm(this,
                        "温馨提示",
                        "是否使用浏览器打开视频链接?",
                        new OpenInBrowserListener(this));
                ToastUtils.show(this, "视频播放错误！");
            }

            return;
        }

        if (WBEventOption.WB_EULOGIZE_NOTICE_API == event) {

            switch (busEvent.getCode()) {
                case 200:
                    break;

                default:
                    // 以“万”显示的数不再递减
                    if (!praiseCountView.getText().toString().contains("万")) {
                        if (Integer.valueOf(praiseCountView.getText().toString()) > 0) {
                            praiseCountView.setText(String.valueOf(Integer.valueOf(praiseCountView.getText().toString()) - 1));
                        } else {
                            praiseCountView.setText("0");
                        }
                    }

                    break;
            }

            return;
        }

        if (WBEventOption.WB_GET_VIDEO_NOTICE_CMCC_URL_API == event) {
            //播放视频
            if (busEvent.getData() != null) {
                String cmccUrl = (String) busEvent.getData();
                if (!TextUtils.isEmpty(cmccUrl)) {
                    playCmccVideoLive(cmccUrl, videoDef.getTitle());
                } else {
                    ToastUtils.show(this, "获取播放链接失败，请稍后再试");
                }
            }

            return;
        }

        if (WBEventOption.WB_GET_SYSTEM_VIDEOS_DETAIL_API == event) {

            // The payload is cast to String, and parseVideoDetail does nothing when it is empty.
            if (busEvent.getData() != null) {
                parseVideoDetail((String)busEvent.getData());
            }

            return;
        }

    }

    @Override
    protected void onPause() {

        // The video is paused before super.onPause, and resumed only after super.onResume.
        if (videoView != null) {
            videoView.onPauseVideo();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(videoView != null) {
            videoView.onResumeVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



}
