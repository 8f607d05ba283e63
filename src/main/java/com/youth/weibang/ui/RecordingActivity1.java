/*
 * Drives a screen that records one voice clip with a text caption, lets the user replay it, and
 * returns the clip's file path, caption, caption color and length to the calling screen as the
 * activity result. A single recorder and player are driven by a state field that decides what the
 * record button does next. Two background threads count seconds and post messages to a main-thread
 * handler, which updates the minute and second views. Two self-reposting runnables swap the
 * microphone icon while recording or playing. Leaving the screen, or pressing the header refresh
 * button, releases everything and resets to the idle state.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

/**
 * 录制音频页面
 *
 */
public class RecordingActivity1 extends BaseActivity {

    public static final String TAG = RecordingActivity1.class.getSimpleName();

    // 300秒, 即5分钟
    private final static int RECORDED_MAX_TIME = 300;
    // 最后10秒提醒
    private final static int WARN_MAX_TIME = 10;
    // 振幅除数
    private final static int AMPLITUDE = 600;

    // 录音状态
    public enum MediaStatus {
        /**
         * The record button moves through these states: IDLE starts recording, RECORDING stops
         * into STOP_RECORD, and STOP_RECORD or STOP_PLAY starts playback. PLAYING stops into
         * STOP_PLAY. Only resetToIdle returns to IDLE.
         */
        MEDIA_IDLE, MEDIA_PLAYING, MEDIA_STOP_PLAY, MEDIA_RECORDING, MEDIA_STOP_RECORD
    }

    // 开拓新活动之后，要返回到的activity的名字
    private String activityName = "";
    // 语音消息的内容
    private String voiceDesc;
    // 语音消息的长度 , 单位：秒
    private int recordLength = 0;
    // 录音开始时间
    private long startTime = 0l;

    // Handler状态信号类型
    public enum UIHandleStatus {
        UI_NONE,                            // 无
        UI_AMPLITUDE,                       // 刷新话筒图标
        UI_RECORDED_TIME,                   // 刷新录音长度
        UI_RECORDED_TIME_WARN,              // 刷新录音小于10秒提醒
        UI_RECORDED_TIME_OVER,              // 超过最大录音时长
        UI_PLAY_AUDIO_TIME,                 // 刷新播放时间
        UI_STOP_PLAY_AUDIO,                 // 停止播放
        UI_STOP_RECORDING,                  // 停止录音
        UI_CLEAN_TIME,                      // 刷新UI时间
        UI_MIN_AND_SEC;                      // 刷新UI分钟和秒

        /**
         * Turns a message's what value back into a status by ordinal, which is how sendUiMessage
         * encodes it; anything outside 0..9 becomes UI_NONE, which the handler ignores.
         */
        public static UIHandleStatus getType(int value) {
            if (value >= 0 && value < UIHandleStatus.values().length) {
                return UIHandleStatus.values()[value];
            } else {
                return UI_NONE;
            }
        }
    }

    // 语音路径
    private String voicePath = "";

    // 录音状态
    private MediaStatus mediaStatus = MediaStatus.MEDIA_IDLE;

    /**
     * At most one of each thread is referenced at a time; the start methods stop the old one
     * before creating a new one.
     */
    private RecordingThread recordThread = null;
    private PlayingThread playThread = null;
    /**
     * Six microphone frames from quiet (index 0) to loud (index 5); both animations index into
     * this array.
     */
    private int [] amplitudeIcons = {R.drawable.audio_00, R.drawable.audio_01, R.drawable.audio_02,
            R.drawable.audio_03, R.drawable.audio_04, R.drawable.audio_05};

    /**
     * Both are released and set to null on stop, so a null value also tells the animation loops to
     * stop reposting.
     */
    private MediaRecorder mediaRecorder = null;
    private MediaPlayer mediaPlayer = null;

    // 录音按钮
    private Button recordButton = null;
    // 发送按钮
    private TextView sendButton;
    // 编辑语音, 显示
    private EditText wordEditText;

    // 秒
    private TextView secondTextView;
    // 分钟
    private TextView minuteTextView;
    // 按钮提示
    private TextView btnTipTextView;
    // 话筒动画容器
    private View micLayout;
    // 话筒动画
    private ImageView recordingImage;
    // 隐藏修改字体颜色的资源view
    private View hideWordColorView;
    // 打印机的图标
    private PrintButton wordColorButton;

    /**
     * Used only for the two icon animations; each runnable re-posts itself with a 200 ms delay, so
     * the loop runs until its media object becomes null.
     */
    private Handler animationHandler = new Handler();

    /**
     * Each run reads the recorder's peak amplitude once and schedules the next run.
     */
    private Runnable recorderAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            animateRecorderAmplitude();
        }
    };

    private Runnable playAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            animatePlayingIcon();
        }
    };

    // handler用于刷新ui界面
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The message comes from sendUiMessage on a worker thread; this handler was created on
            // the main thread, so view updates here are allowed.
            UIHandleStatus handleStatus = UIHandleStatus.getType(msg.what);
            Timber.i("mUIRecordHandler >>> handleMessage status = %s, time = %s", handleStatus, msg.arg1);
            // Only three statuses are acted on. The other enum values, and UI_NONE from an
            // out-of-range code, fall through with no effect.
            switch (handleStatus) {
                case UI_MIN_AND_SEC:
                    updateTimeText(msg.arg1);
                    break;
                case UI_RECORDED_TIME_WARN:
                    ToastUtils.show(RecordingActivity1.this, "最长录音5分钟,您还剩下" + msg.arg1 + "秒");
                    break;
                case UI_RECORDED_TIME_OVER:
                    // Sent by RecordingThread once the 300-second limit is used up.
                    stopRecording();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);

        // Keeps the display awake so a long recording or playback is not cut short by the screen
        // turning off.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initData must run first because initView puts voiceDesc into the caption box.
        initData();
        initView();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onStop() {
        super.onStop();

        Timber.i("onStop >>>");
        // Leaving the screen discards any clip in progress and sets recordLength to 0, so the clip
        // cannot be sent after coming back.
        resetToIdle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Timber.i("onBackPressed >>>");
        hideKeyboard();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // activityName names the class that sendVoice later resolves with Class.forName;
            // voiceDesc is an earlier caption to show again.
            activityName = intent.getStringExtra("weibang.intent.action.ACTIVITY_NAME");
            voiceDesc = intent.getStringExtra("weibang.intent.action.VOICE_DESC");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {

        setHeaderText("发送语音");
        showHeaderBackBtn(true);

        recordButton = (Button) findViewById(R.id.recording_btn);
        recordButton.setBackgroundResource(R.drawable.wb3_not_record);

        hideWordColorView=findViewById(R.id.recording_hidewordcolor_tb);//输入修改文字颜色的面板


        wordEditText=(EditText)findViewById(R.id.recording_wd_et);

        secondTextView = (TextView) findViewById(R.id.recording_second_tv);
        minuteTextView = (TextView) findViewById(R.id.recording_minute_tv);
        btnTipTextView = (TextView) findViewById(R.id.recording_btn_tip_tv);
        micLayout = findViewById(R.id.main_mic_layout);
        recordingImage = (ImageView) findViewById(R.id.recording_iv);
        sendButton = (TextView) findViewById(R.id.recording_sended_btn);
        wordColorButton=(PrintButton)findViewById(R.id.recording_wordcolor_btn);

        // Toggles the color palette panel between GONE and VISIBLE; editwords hides it again.
        wordColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideWordColorView!=null){
                    if (View.GONE==hideWordColorView.getVisibility()){
                        hideWordColorView.setVisibility(View.VISIBLE);
                    }else{
                        hideWordColorView.setVisibility(View.GONE);
                    }
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendVoice();
            }
        });

        // Shows the earlier caption after passing it through the emoji parser, so emoji codes
        // appear as images.
        wordEditText.setText(EmojiParser.getInstance(getApplicationContext()).parseEmoji(voiceDesc));//恢复语音表情
        // The header's second button is the only way back to IDLE from a finished clip, that is,
        // how a new recording is started.
        this.setsecondImageView(R.string.wb_title_fresh, new OnClickListener() {

            @Override
            public void onClick(View v) {

                resetToIdle();
            }
        });

        recordButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dispatch on the current state, so one button records, stops, plays and stops
                // playback in turn.
                switch (mediaStatus) {
                    // Recording only starts from the permission callback, after microphone and
                    // storage access are granted.
                    case MEDIA_IDLE:
                        // 录音开始
                        PermissionUtils.requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onPermission() {
                                        startRecording();
                                    }
                                }
                        );
                        break;
                    case MEDIA_RECORDING:
                        stopRecording();
                        break;
                    case MEDIA_PLAYING:
                        stopPlaying();
                        break;
                    // After a clip exists the button replays it; it never records over it.
                    case MEDIA_STOP_RECORD:
                    case MEDIA_STOP_PLAY:
                        startPlaying();
                        break;
                }
            }
        });

    }

    // 发生录音错误时
    private void handleRecordingError() {

        Timber.i("recordingError >>>");

        ToastUtils.show(this, "录音失败");
        // stopRecording is skipped within the first second after startTime, so an error that early
        // leaves the state at RECORDING; the time display is cleared either way.
        stopRecording();
        updateTimeText(0);
    }

    // 释放录音
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when it is stopped right after start. It is caught so release still
                // runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    // 释放播放器
    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException when the player is not in a
                // stoppable state, for example after a failed prepare; release still follows.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startPlayThread() {

        Timber.i("runPlayThread >>>");

        // Stopping the old thread first keeps two countdowns from posting times at once.
        stopPlayThread();

        playThread = new PlayingThread();
        playThread.start();
    }

    private void startRecordThread() {

        Timber.i("runRecordThread >>>");

        stopRecordThread();
        recordThread = new RecordingThread();
        recordThread.start();
    }

    /**
     * Likely bound as a click handler from the layout; hides the color palette when the caption
     * box is tapped.
     */
    public void editwords(View view){
        if (hideWordColorView!=null){
            hideWordColorView.setVisibility(View.GONE);
        }
    }

    /**
     * Each changewdc method sets the caption text and the print icon to the same color resource.
     * sendVoice later reads that color back from the caption box.
     */
    public void changewdc1(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_11);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_11);
    }
    public void changewdc2(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_12);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_12);
    }
    public void changewdc3(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_13);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_13);
    }
    public void changewdc4(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_14);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_14);
    }
    public void changewdc5(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_15);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_15);
    }
    public void changewdc6(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_21);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_21);
    }
    public void changewdc7(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_22);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_22);
    }
    public void changewdc8(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_23);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_23);
    }
    public void changewdc9(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_24);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_24);
    }
    public void changewdc10(View view){
        ColorStateList colorStateList=getResources().getColorStateList(R.color.record_wordc_25);
        wordEditText.setTextColor(colorStateList);
        wordColorButton.setIconColorRes(R.color.record_wordc_25);
    }

    private String createVoicePath() {

        // A random UUID name with the .amr extension gives each recording its own file, in a
        // location chosen by FileUtils3.
        final File theFile = FileUtils3.createFile(this, UUID.randomUUID().toString() + ".amr");

        if (theFile != null) {
            return theFile.getAbsolutePath();
        }

        // An empty string means no file could be created; both startRecording and startPlaying
        // check for it.
        return "";

    }

    // 发送语音  关闭语音页面
    private void sendVoice() {
        Timber.i("sendVoice >>> ");
        // recordLength only becomes positive after RecordingThread reports a full second, so a
        // clip shorter than one second cannot be sent.
        if (recordLength > 0) {

            //发送语音信息之前，先把编辑框所弹出的隐藏
            hideKeyboard();
            // Stops the threads and releases the recorder and player before the result is built,
            // so the file is finalized before it is handed on.
            releaseMedia();

            String voiceDesc = wordEditText.getText().toString();
            // Sends the caption's current color as a hex string, so the receiver can show the
            // caption in the color picked with changewdc.
            String voiceDescColor = ThemeUtils.colorToHex(wordEditText.getCurrentTextColor());
            if (activityName == null) {
                ToastUtils.show(this, "发送失败");
                return;
            }
            try {
                Intent intent;
                // An activityName that does not resolve to a class throws ClassNotFoundException,
                // which shows the failure toast and keeps the screen open.
                intent = new Intent(RecordingActivity1.this, Class.forName(activityName));

                intent.putExtra("weibang.intent.action.VOICE_PATH", voicePath);
                intent.putExtra("weibang.intent.action.VOICE_DESC", voiceDesc);
                intent.putExtra("weibang.intent.action.VOICE_DESC_COLOR", voiceDescColor);
                intent.putExtra("weibang.intent.action.VOICE_LENGTH", recordLength);

                // The result is set before finish, so the caller gets RESULT_OK with the path,
                // caption, color and length.
                setResult(RESULT_OK, intent);

                finish();
            } catch (ClassNotFoundException e) {

                e.printStackTrace();
                ToastUtils.show(this, "发送失败");
            }
        } else {
            ToastUtils.show(this, "点击录制语音");
            // With nothing recorded, the screen is also put back to IDLE.
            resetToIdle();
        }
    }

    /**
     * Threads are stopped before the media objects are released, so no further countdown messages
     * are posted for a clip that is already gone.
     */
    private void releaseMedia() {
        stopRecordThread();
        stopPlayThread();

        releaseRecorder();
        releasePlayer();
    }

    /**
     * 空闲态
     */
    private void resetToIdle() {

        Timber.i("mediaIdle >>>");

        releaseMedia();
        // Clearing the length here is what stops sendVoice from sending a discarded clip.
        recordLength = 0;
        mediaStatus = MediaStatus.MEDIA_IDLE;
        updateRecordButton(mediaStatus);
        updateTimeText(0);
    }

    /**
     * 播放语音
     */
    private void startPlaying() {

        Timber.i("startPlaying >>> mTimeRecordLength = %s", recordLength);

        // voicePath is empty before the first recording, or after createVoicePath failed.
        if (TextUtils.isEmpty(voicePath)) {

            ToastUtils.show(this, "语音播放失败");
            return;
        }

        // 初始化
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // reset puts a reused player back in the idle state, because setDataSource is only valid
        // there.
        mediaPlayer.reset();
        // 音量方式
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On natural end, playback moves to STOP_PLAY and the display shows the full clip length
        // again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                Timber.i("startPlaying >>> onCompletion");

                // 停止播放
                stopPlaying();
                updateTimeText(recordLength);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Timber.i("startPlaying >>> onError");

                handlePlayingError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        try {

            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {

            e.printStackTrace();
            handlePlayingError();
            return;
        }

        // The state changes only after start succeeds; on failure handlePlayingError has already
        // set STOP_PLAY.
        mediaStatus = MediaStatus.MEDIA_PLAYING;
        updateRecordButton(mediaStatus);
        updateTimeText(recordLength);
        startPlayThread();
        animatePlayingIcon();
    }

    // 播放状态动画
    private void animatePlayingIcon() {
        // releasePlayer nulls the player, which ends this loop and leaves the icon on the quiet
        // frame.
        if (mediaPlayer == null) {
            recordingImage.setImageResource(amplitudeIcons[0]);
            return;
        }

        Random random = new Random();

        // nextInt(5) gives 0 to 4, so playback shows random frames from the first five icons every
        // 200 ms.
        int index = random.nextInt(amplitudeIcons.length - 1);
        recordingImage.setImageResource(amplitudeIcons[index]);
        animationHandler.postDelayed(playAnimationRunnable, 200);
    }

    private void handlePlayingError() {
        Timber.i("playingError >>>");

        ToastUtils.show(this, "播放语音失败");
        stopPlaying();
    }

    private void startRecording() {

        Timber.i("startRecording >>>");

        // Checked before startTime is set, so on failure no state changes.
        if (!FileUtils3.isStorageAvailable(this)) {
            // 存储卡不可用
            ToastUtils.show(this, "存储卡不可用");
            return;
        }

        // Set before the path check, so stopRecording's one-second rule counts from this click
        // even when recording never starts.
        startTime = System.currentTimeMillis();

        // 初始化语音路径
        voicePath = createVoicePath();

        Timber.i("startRecording >>> mRecordVoicePath = %s", voicePath);

        if (TextUtils.isEmpty(voicePath)) {

            ToastUtils.show(this, "音频文件存储路径不可用");
            return;
        }

        if (mediaRecorder == null) {

            mediaRecorder = new MediaRecorder();
        }
        // MediaRecorder needs this order: source, then output format, then encoder, then output
        // file, all before prepare. AMR narrowband matches the .amr file name.
        mediaRecorder.reset();
        //音频输入源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        //录音文件保存路径
        mediaRecorder.setOutputFile(voicePath);
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {

                handleRecordingError();
            }
        });

        try {

            mediaRecorder.prepare();
            mediaRecorder.start();

        } catch (Exception e) {

            e.printStackTrace();
            handleRecordingError();
            return;
        }

        // The state changes only after start succeeds; a failed prepare or start goes through
        // handleRecordingError instead.
        mediaStatus = MediaStatus.MEDIA_RECORDING;
        updateRecordButton(mediaStatus);

        updateTimeText(0);

        startRecordThread();

        // This only resets the icon to frame 0; it does not remove runnables that are already
        // posted.
        stopRecorderAmplitudeAnimation();
        animateRecorderAmplitude();
    }

    private void animateRecorderAmplitude() {
        Timber.i("recorderAmplitudeAnimation >>>");

        if (mediaRecorder == null) {
            stopRecorderAmplitudeAnimation();
            return;
        }

        int amplitude = mediaRecorder.getMaxAmplitude();
        Timber.i("recorderAmplitudeAnimation >>> amplitude = %s", amplitude);
        // The raw peak is divided by 600 and turned into decibels, then each 4 dB is one frame.
        // For example, a peak of 6000 gives 10, then 20 dB, then index 5. A peak of 600 gives 1,
        // which stays at 0 dB and index 0.
        amplitude = amplitude / AMPLITUDE;
        int db = 0;// 分贝
        if (amplitude > 1) {
            db = (int) (20 * Math.log10(amplitude));
        }
        int index = (db / 4);
        // A peak of 9600 or more gives index 6 or higher; the icon is left unchanged, but polling
        // continues.
        if (index < 0 || index >= amplitudeIcons.length) {
            animationHandler.postDelayed(recorderAnimationRunnable, 200);
            return;
        }
        Timber.i("recorderAmplitudeAnimation >>> index = %s", index);
        recordingImage.setImageResource(amplitudeIcons[index]);

        animationHandler.postDelayed(recorderAnimationRunnable, 200);
    }

    private void stopRecordThread() {

        Timber.i("stopRecordThread >>>");

        // requestStop only sets a flag; the thread is not joined and finishes after its current
        // sleep.
        if (recordThread != null) {

            recordThread.requestStop();
            recordThread = null;
        }
    }

    private void stopPlayThread() {

        Timber.i("stopPlayThread >>>");

        if (playThread != null) {

            playThread.requestStop();
            playThread = null;
        }
    }

    private void stopPlaying() {

        Timber.i("stopPlaying >>>");

        // The player is released first, so the animation loop sees null on its next run and stops.
        releasePlayer();

        mediaStatus = MediaStatus.MEDIA_STOP_PLAY;
        updateRecordButton(mediaStatus);

        stopPlayThread();
    }

    private void stopRecorderAmplitudeAnimation() {
        Timber.i("stopRecorderAmplitudeAnimation >>>");

        recordingImage.setImageResource(amplitudeIcons[0]);
    }

    private void stopRecording() {

        Timber.i("stopRecording >>>");

        // Calls within one second of startTime do nothing, so a quick double tap, an early error
        // or an early timeout keeps recording going and the state stays RECORDING.
        if (System.currentTimeMillis() - startTime > 1000) {

            releaseRecorder();
            stopRecordThread();
            mediaStatus = MediaStatus.MEDIA_STOP_RECORD;
            updateRecordButton(mediaStatus);
        }
    }

    /**
     * 更新UI按钮
     */
    private void updateRecordButton(MediaStatus status) {

        Timber.i("uiChangeRecordBtn >>> mediaStatus = %s", status);

        // Each state sets both the button image and the hint text under it; STOP_RECORD and
        // STOP_PLAY share the play look.
        switch (status) {
            case MEDIA_IDLE:
                recordButton.setBackgroundResource(R.drawable.wb3_not_record);
                btnTipTextView.setText("单击录音");
                break;
            case MEDIA_RECORDING:
                recordButton.setBackgroundResource(R.drawable.wb3_recoding);
                btnTipTextView.setText("单击终止");
                break;
            case MEDIA_PLAYING:
                recordButton.setBackgroundResource(R.drawable.wb3_record_pause);
                btnTipTextView.setText("单击停止");
                break;
            case MEDIA_STOP_RECORD:
            case MEDIA_STOP_PLAY:
                recordButton.setBackgroundResource(R.drawable.wb3_record_play);
                btnTipTextView.setText("单击播放");
                break;
            default:
                recordButton.setBackgroundResource(R.drawable.wb3_not_record);
                btnTipTextView.setText("单击录音");
                break;
        }
    }

    /**
     * 隐藏软键盘， 在发送某条信息之前，一定要隐藏一下软键盘
     */
    public void hideKeyboard() {

        if (wordEditText != null)
            UIHelper.hideSoftInput(this, wordEditText.getWindowToken());
    }

    private void sendUiMessage(UIHandleStatus handleStatus, int value) {
        Timber.i("uiHandleMessage >>> handleStatus = %s, time = %s", handleStatus, value);
        // The enum's ordinal travels in what and the seconds value in arg1; getType reverses the
        // ordinal on the main thread.
        Message message = new Message();
        message.what = handleStatus.ordinal();
        message.arg1 = value;
        uiHandler.sendMessage(message);
    }


    /**
     * Ticks every 500 ms and reports elapsed whole seconds, updating recordLength and enforcing
     * the 300-second limit, until requestStop clears its flag.
     */
    private class RecordingThread extends Thread {

        boolean isRunning = true;

        public void requestStop() {
            isRunning = false;
        }

        @Override
        public void run() {

            // sec counts half-second ticks starting at 1, and newRecordMaxTime counts down the
            // remaining seconds from 300.
            int sec = 1;
            int newRecordMaxTime = RECORDED_MAX_TIME;
            boolean isSendWarnMessage = false;

            sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, 0);

            while (true) {

                if (isRunning == false) {
                    break;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isRunning == false) {
                    break;
                }

                // Even ticks are whole seconds. For example, the first tick has sec 1 and reports
                // nothing. The second has sec 2, so 299 seconds remain and 1 second is reported.
                if (sec % 2 == 0) {

                    newRecordMaxTime--;

                    // 每隔1秒, 刷新UI
                    sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, sec / 2);
                    recordLength = sec / 2;
                    // 最后10秒提醒一下
                    if(!isSendWarnMessage && newRecordMaxTime == WARN_MAX_TIME) {
                        sendUiMessage(UIHandleStatus.UI_RECORDED_TIME_WARN, newRecordMaxTime);
                        isSendWarnMessage = true;
                    }

                    // 录音超时结束
                    if(newRecordMaxTime <= 0) {
                        sendUiMessage(UIHandleStatus.UI_RECORDED_TIME_OVER, 0);
                        break;
                    }


                }
                sec++;
            }
        }

    }

    private class PlayingThread extends Thread {

        /**
         * Here the flag works the other way round: it starts false, requestStop sets it to true,
         * and the loop exits when it is true.
         */
        boolean isRunning = false;

        public void requestStop() {
            isRunning = true;
        }

        @Override
        public void run() {

            // Counts down from recordLength, one step per second. For a 3-second clip, the display
            // reads 3, 2, 1 and then 3 again, at 1, 2, 3 and 4 seconds.
            for (int j = recordLength; j >= 0; j--) {
                Timber.i("PlayingThread >>> j = %s", j);
                if (isRunning) {
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isRunning) {
                    break;
                }

                // At zero the full length is shown again, so the display ends where it started.
                if (j == 0) {
                    sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, recordLength);
                } else {
                    sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, j);
                }
            }
        }

    }

    /**
     * 更新时间
     */
    private void updateTimeText(int recordedSecond) {
        // Splits seconds into minutes and seconds, each padded to two digits. For example, 125
        // shows 02 and 05, and 300 shows 05 and 00.
        int sec = recordedSecond % 60;
        int min = recordedSecond / 60;
        Timber.i("uiTimeMinuteAndSecond >>> sce = %s, min = %s", sec, min);

        if (secondTextView != null) {
            if (sec < 10) {
                secondTextView.setText("0" + sec);
            } else {
                secondTextView.setText(String.valueOf(sec));
            }
        }

        if (minuteTextView != null) {
            if (min < 10) {
                minuteTextView.setText("0" + min);
            } else {
                minuteTextView.setText(String.valueOf(min));
            }
        }
    }
}
