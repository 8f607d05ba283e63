/*
 * Provides a voice-note panel that records microphone audio to an AMR file, plays it back, and
 * shows an mm:ss counter with an icon animation. One mediaStatus value drives both what the main
 * button does and how it looks: idle starts recording, recording stops it, either stopped state
 * starts playback, and playing stops it. Worker threads only count seconds and post messages to
 * uiHandler, which updates the counter or ends the recording on the view's thread. animHandler
 * reposts the icon runnables every 200 ms until the recorder or player field becomes null.
 * bindData loads an existing note by downloading its audio into voicePath.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.utils.FileUtils3;
import com.youth.weibang.utils.ToastUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

public class NoticeEditRecordPart extends RelativeLayout{

    private Activity activity;

    // 录音/播放按钮
    private Button recordButton;

    /**
     * Length in whole seconds. RecordingThread writes it once per second, bindData copies it from
     * the def, PlayingThread counts down from it, and resetToIdle sets it back to 0.
     */
    private int voiceLength = 0;
    /**
     * Set by startRecording; stopRecording ignores requests made within 1000 ms of it.
     */
    private long recordStartTime = 0;

    /**
     * Local file of the current audio: a new UUID-named .amr file for each recording, or the path
     * the downloader reports after bindData. It is empty until one of those runs, and startPlaying
     * refuses an empty path.
     */
    private String voicePath = "";
    /**
     * Remote URL copied by bindData; the refresh button clears it, but resetToIdle alone does not.
     */
    private String voiceUrl = "";

    /**
     * Both handlers use the no-argument Handler constructor, so they run their work on the thread
     * that built this view; uiHandler takes messages from the worker threads, animHandler runs the
     * 200 ms icon runnables.
     */
    private Handler uiHandler;
    private Handler animHandler;

    // 录音振幅与播放动画的任务
    private Runnable recordAnimRunnable;
    private Runnable playAnimRunnable;

    // 录音时间记录显示
    private TextView secondsView;  // 秒
    private TextView minutesView;  // 分钟
    private TextView tipView;   // 提示文字

    private ImageView offImageView;
    private ImageView refreshImageView;

    /**
     * At most one of each worker is kept; runRecordThread and runPlayThread stop the previous
     * thread before starting a new one.
     */
    private RecordingThread recordingThread = null;
    private PlayingThread playingThread = null;

    // 录音振幅图片
    private int[] audioIcons = new int[]{R.drawable.audio_00,R.drawable.audio_01,R.drawable.audio_02,R.drawable.audio_03,
            R.drawable.audio_04,R.drawable.audio_05};

    /**
     * Every assignment is passed straight into updateRecordButton, so the button image and tip
     * text follow it.
     */
    private MediaStatus mediaStatus = MediaStatus.MEDIA_IDLE;
    /**
     * Created lazily and reused until releaseRecorder or releasePlayer sets them to null; that
     * null is also what stops the matching icon animation.
     */
    private MediaRecorder mediaRecorder = null;
    private MediaPlayer mediaPlayer = null;

    public NoticeEditRecordPart(Activity activity) {
        super(activity);
        this.activity = activity;

        initViews();
    }

    private void initViews() {

        // Inflates with attachToRoot true, so the findViewById calls below find the children on
        // this view.
        LayoutInflater.from(this.activity).inflate(R.layout.notice_edit_record_part, this, true);

        // 录音/播放按钮
        recordButton = findViewById(R.id.notice_edit_recording_btn);
        recordButton.setBackgroundResource(R.drawable.wb3_not_record);

        secondsView = (TextView) findViewById(R.id.notice_edit_recording_second_tv);
        minutesView = (TextView) findViewById(R.id.notice_edit_recording_minute_tv);
        tipView = (TextView) findViewById(R.id.notice_edit_recording_tip_tv);
        offImageView = (ImageView) findViewById(R.id.notice_edit_recording_off_iv);

        // 刷新按钮
        refreshImageView = findViewById(R.id.notice_edit_refresh_iv);

        refreshImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击刷新按钮, 将所有数据恢复到初始化状态
                voiceUrl = "";
                resetToIdle();
            }
        });

        // 根据当前状态开始/停止录音或播放
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // STOP_RECORD and STOP_PLAY both start playback of voicePath, so after a recording
                // a click replays rather than records again. Only resetToIdle, reached through the
                // refresh button or an outside caller, sets MEDIA_IDLE.
                switch (mediaStatus) {
                    case MEDIA_IDLE:
                        startRecording();
                        break;
                    case MEDIA_RECORDING:
                        stopRecording();
                        break;
                    case MEDIA_PLAYING:
                        stopPlaying();
                        break;
                    case MEDIA_STOP_RECORD:
                    case MEDIA_STOP_PLAY:
                        startPlaying();
                        break;
                    default: break;
                }
            }
        });

        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // msg.what carries an enum ordinal from sendUiMessage; getType maps it back,
                // giving UI_NONE when out of range, and only the three cases below act.
                UIHandleStatus handleStatus = UIHandleStatus.getType(msg.what);
                Timber.i("mUIRecordHandler >>> handleMessage status = %s, time = %s", handleStatus, msg.arg1);
                switch (handleStatus) {
                    case UI_RECORDED_TIME_WARN:
                        // arg1 is the remaining seconds, which RecordingThread sends as 10.
                        ToastUtils.showToast(activity, "最长录音5分钟,您还剩下" + msg.arg1 + "秒");
                        break;
                    case UI_RECORDED_TIME_OVER:
                        // Sent after 300 seconds, well past the one-second guard in stopRecording.
                        stopRecording();
                        break;
                    case UI_MIN_AND_SEC:
                        updateTimeDisplay(msg.arg1);
                        break;
                    default: break;
                }
            }
        };

        animHandler = new Handler();

        recordAnimRunnable = new Runnable() {
            @Override
            public void run() {
                recordAmplitudeAnimation();
            }
        };

        playAnimRunnable = new Runnable() {
            @Override
            public void run() {
                playPlayAnimation();
            }
        };

    }

    /**
     * An earlier counter is asked to stop first, so it stops posting time updates once its current
     * sleep ends.
     */
    private void runPlayThread() {
        Timber.i("runPlayThread >>>");
        stopPlayThread();
        playingThread = new PlayingThread();
        playingThread.start();
    }

    /**
     * requestStop only sets a flag; the thread is neither interrupted nor joined, and it exits
     * after its current sleep.
     */
    private void stopPlayThread() {
        Timber.i("stopPlayThread >>>");
        if (playingThread != null) {
            playingThread.requestStop();
            playingThread = null;
        }
    }

    private void runRecordThread() {
        Timber.i("runRecordThread >>>");
        stopRecordThread();
        recordingThread = new RecordingThread();
        recordingThread.start();
    }

    private void stopRecordThread() {
        Timber.i("stopRecordThread >>>");
        if (recordingThread != null) {
            recordingThread.requestStop();
            recordingThread = null;
        }
    }

    /**
     * While mediaPlayer is non-null, this picks a random icon and reposts itself every 200 ms.
     * Once stopPlaying releases the player, the next tick resets the icon to audio_00 and ends the
     * chain.
     */
    private void playPlayAnimation() {
        if (mediaPlayer == null) {
            offImageView.setImageResource(audioIcons[0]);
            return;
        }

        Random ran = new Random();
        // nextInt(length - 1) is nextInt(5), yielding indexes 0 to 4, so playback shows audio_00
        // through audio_04.
        int index = ran.nextInt(audioIcons.length - 1);
        offImageView.setImageResource(audioIcons[index]);

        animHandler.postDelayed(playAnimRunnable, 200);
    }

    /**
     * Every 200 ms this reads the recorder's peak amplitude since the previous read and maps it to
     * one of the six icons. The chain ends once releaseRecorder sets mediaRecorder to null.
     */
    private void recordAmplitudeAnimation() {
        Timber.i("recorderAmplitudeAnimation >>>");

        if (mediaRecorder == null) {
            stopRecordAmplitudeAnimation();
            return;
        }

        int amplitude = mediaRecorder.getMaxAmplitude();
        Timber.i("recorderAmplitudeAnimation >>> amplitude = %s", amplitude);

        // Example: 6000 / 600 = 10, then 20 * log10(10) = 20, then 20 / 4 = index 5. 1200 gives 2,
        // then 6.02 truncated to 6, then index 1. Any peak below 1200 gives 0 or 1 and so index 0.
        amplitude =  amplitude / 600;
        amplitude =  amplitude > 1 ? (int)(20 * Math.log10(amplitude)) : 0;
        int s = amplitude / 4;
        // Large peaks give indexes past 5, for example 32767 gives 54, then 34, then index 8; the
        // icon is then left unchanged for that tick.
        if (s >= 0 && s < 6) {
            Timber.i("recorderAmplitudeAnimation >>> index = %s", s);
            offImageView.setImageResource(audioIcons[s]);
        }

        animHandler.postDelayed(recordAnimRunnable, 200);
    }

    /**
     * Removes pending ticks; startRecording calls this before starting a new chain, so only one
     * chain is queued.
     */
    private void stopRecordAmplitudeAnimation() {
        Timber.i("stopRecorderAmplitudeAnimation >>>");
        offImageView.setImageResource(audioIcons[0]);
        if (animHandler != null) {
            animHandler.removeCallbacks(recordAnimRunnable);
        }
    }

    /**
     * If storage or the file path is unavailable, only a toast is shown and the state stays.
     * Otherwise this configures and starts the recorder, then the counter thread and the amplitude
     * animation.
     */
    private void startRecording() {

        Timber.i("startRecording >>>");

        if (!FileUtils3.isStorageAvailable(this.activity)) {
            ToastUtils.showToast(this.activity, "存储卡不可用");
            return;
        }

        recordStartTime = System.currentTimeMillis();
        voicePath = getAMRFilePath();
        Timber.i("startRecording >>> mRecordVoicePath = %s", voicePath);
        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showToast(this.activity, "音频文件存储路径不可用");
            return;
        }

        // A recorder that already exists is reused; reset returns it to its initial state so it
        // can be configured again.
        if(mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        mediaRecorder.reset();

        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, all before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音源选择麦克风

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 设置输出格式AMR格式

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频的编码格式

        mediaRecorder.setOutputFile(voicePath);// 设置输出路径

        // Errors during recording take the same path as a failed prepare or start.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                onRecordingError();
            }
        });

        try {
            // 准备、开始
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            onRecordingError();

            return;
        }

        // The state moves to recording only after start has succeeded.
        updateRecordButton(mediaStatus = MediaStatus.MEDIA_RECORDING);

        updateTimeDisplay(0);

        // 启动录音声音处理的线程
        runRecordThread();

        // Clears any pending amplitude tick, then runs one at once; that tick reposts itself.
        stopRecordAmplitudeAnimation();
        recordAmplitudeAnimation();

    }

    /**
     * Stops the recorder, then the counter; voiceLength keeps the last whole second that
     * RecordingThread wrote.
     */
    private void stopRecording() {
        Timber.i("stopRecording >>>");
        long currTime = System.currentTimeMillis();

        // 录音不足1秒时忽略停止请求
        if ((currTime - recordStartTime) <= 1000) {
            return;
        }

        releaseRecorder();

        stopRecordThread();

        updateRecordButton(mediaStatus = MediaStatus.MEDIA_STOP_RECORD);

    }

    /**
     * Each call makes a fresh UUID name, so every recording goes to a new file; an empty string
     * means FileUtils3 returned no file.
     */
    private String getAMRFilePath()
    {
        String amrName = UUID.randomUUID().toString();
        File amrFile = FileUtils3.getFile(this.activity, amrName + ".amr");
        if (amrFile != null) {
            return amrFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Splits a second count into two fields: 125 gives sce 5 and min 2, shown as 05 and 02.
     * Minutes of 100 or more print three digits.
     */
    private void updateTimeDisplay(int len){
        int sce = len % 60;
        int min = len / 60;
        Timber.i("uiTimeMinuteAndSecond >>> sce = %s, min = %s", sce, min);

        if (secondsView != null) {
            if (sce < 10) {
                secondsView.setText("0" + sce);
            } else {
                secondsView.setText(String.valueOf(sce));
            }
        }

        if (minutesView != null) {
            if (min < 10) {
                minutesView.setText("0" + min);
            } else {
                minutesView.setText(String.valueOf(min));
            }
        }

    }

    /**
     * Plays voicePath from the start each time. If no recording exists and a bound note's download
     * has not yet reported a path, voicePath is empty and only a toast is shown.
     */
    private void startPlaying() {
        Timber.i("startPlaying >>> mTimeRecordLength = %s", voiceLength);

        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showToast(this.activity, "语音播放失败");
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // reset clears the earlier data source so the reused player accepts a new one.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Timber.i("startPlaying >>> onCompletion");
                // stopPlaying releases the player and moves to STOP_PLAY; the counter then goes
                // back to the full length and the icon to audio_00.
                stopPlaying();
                updateTimeDisplay(voiceLength);

                if (animHandler != null) {
                    animHandler.removeCallbacks(playAnimRunnable);
                    offImageView.setImageResource(audioIcons[0]);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Timber.i("startPlaying >>> onError");
                onPlayingError();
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
            onPlayingError();
            return;
        }

        updateRecordButton(mediaStatus = MediaStatus.MEDIA_PLAYING);

        updateTimeDisplay(voiceLength);

        // 启动播放声音的线程
        runPlayThread();

        // Starts the random-icon chain, which repeats every 200 ms.
        playPlayAnimation();
    }

    /**
     * Stops any recording directly, without the one-second rule in stopRecording, then playback.
     */
    public void stopAllMediaAndUi() {
        releaseRecorder();
        stopRecordThread();
        stopPlaying();
    }

    /**
     * Releases recorder and player, stops both counters, and sets the length and counter to zero;
     * voicePath and voiceUrl keep their values.
     */
    public void resetToIdle() {

        Timber.i("mediaIdle >>>");

        stopAllMedia();
        voiceLength = 0;

        updateRecordButton(mediaStatus = MediaStatus.MEDIA_IDLE);

        updateTimeDisplay(0);
    }

    private void stopAllMedia() {
        releaseRecorder();

        releasePlayer();

        stopRecordThread();

        stopPlayThread();
    }

    /**
     * After the toast this goes through stopRecording, which returns early if 1000 ms or less have
     * passed since recordStartTime.
     */
    private void onRecordingError() {
        Timber.i("recordingError >>>");
        ToastUtils.showToast(this.activity, "录音失败");
        stopRecording();
        updateTimeDisplay(0);
    }

    /**
     * stopPlaying also sets STOP_PLAY, so the button offers playback again.
     */
    private void onPlayingError() {
        Timber.i("playingError >>>");
        ToastUtils.showToast(this.activity, "播放语音失败");
        stopPlaying();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop throws if the player was never prepared; the player is released either way.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            // Setting the field to null is what ends the play animation on its next tick.
            mediaPlayer = null;
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // stop on a recorder that never started or wrote no data throws; the recorder is
            // released either way.
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            // Setting the field to null is what ends the amplitude animation on its next tick.
            mediaRecorder = null;
        }
    }

    /**
     * The parameter shadows the field, and callers pass the value they have just assigned. Both
     * stopped states share the play look because a click in either one starts playback.
     */
    private void updateRecordButton(MediaStatus mediaStatus){
        Timber.i("uiChangeRecordBtn >>> mediaStatus = %s", mediaStatus);
        switch (mediaStatus){
            case MEDIA_IDLE:
                recordButton.setBackgroundResource(R.drawable.wb3_not_record);
                tipView.setText("单击录音");
                break;
            case MEDIA_RECORDING:
                recordButton.setBackgroundResource(R.drawable.wb3_recoding);
                tipView.setText("单击终止");
                break;
            case MEDIA_PLAYING:
                recordButton.setBackgroundResource(R.drawable.wb3_record_pause);
                tipView.setText("单击停止");
                break;
            case MEDIA_STOP_RECORD:
            case MEDIA_STOP_PLAY:
                recordButton.setBackgroundResource(R.drawable.wb3_record_play);
                tipView.setText("单击播放");
                break;
            default:
                recordButton.setBackgroundResource(R.drawable.wb3_not_record);
                tipView.setText("单击录音");
                break;
        }
    }

    private void stopPlaying() {

        Timber.i("stopPlaying >>>");

        releasePlayer();

        updateRecordButton(mediaStatus = MediaStatus.MEDIA_STOP_PLAY);

        stopPlayThread();
    }

    /**
     * Called from the worker threads. sendMessage queues the message so handleMessage runs on
     * uiHandler's thread; what holds the enum ordinal and arg1 holds the seconds.
     */
    private void sendUiMessage(UIHandleStatus status, int time) {
        Timber.i("uiHandleMessage >>> handleStatus = %s, time = %s", status, time);
        Message msg = new Message();
        msg.what = status.ordinal();
        msg.arg1 = time;
        uiHandler.sendMessage(msg);
    }

    /**
     * Counts elapsed recording time in 500 ms steps and ends the recording at 300 seconds.
     */
    private class RecordingThread extends Thread {
        boolean running = true;

        public void requestStop() {
            running = false;
        }

        @Override
        public void run() {

            sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, 0);

            // j counts half-second ticks, and every second tick is one whole second. j = 2 gives 1
            // second and remain 299. j = 580 gives 290 seconds and remain 10, which sends the
            // warning. j = 600 gives 300 seconds and remain 0, which sends time-over and ends the
            // loop.
            int j = 1;
            int remain = 60 * 5;

            while (running) {

                if (!running) {
                    break;
                }

                try {
                    // An interrupt only ends the sleep early; the loop continues while running is
                    // true.
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checked again after the sleep, so a stop requested during it sends no further
                // update.
                if (!running) {
                    break;
                }

                if (j % 2 == 0) {

                    int seconds = j / 2;
                    remain--;

                    sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, seconds);

                    // 记录录音长度
                    voiceLength = seconds;

                    // 剩余时间是10s的时候, 发送提示信息
                    if(remain == 10){
                        sendUiMessage(UIHandleStatus.UI_RECORDED_TIME_WARN, remain);
                    }

                    if (remain <= 0) {
                        sendUiMessage(UIHandleStatus.UI_RECORDED_TIME_OVER, 0);
                        break;
                    }

                }

                j = j + 1;

            }
        }
    }

    /**
     * Counts the playback display down once per second, starting from voiceLength.
     */
    private class PlayingThread extends Thread {
        boolean requestStop = false;

        public void requestStop() {
            requestStop = true;
        }

        @Override
        public void run() {

            // Runs voiceLength + 1 ticks. With voiceLength 3 the display shows 3 after 1 s, then
            // 2, then 1, and at the fourth second j = 0 puts back 3.
            for (int j = voiceLength; j >= 0; j--) {

                Timber.i("PlayingThread >>> j = %s", j);


                if (requestStop) {
                    break;
                }

                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (requestStop) {
                    break;
                }

                if(j == 0){
                    sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, voiceLength);
                } else {
                    sendUiMessage(UIHandleStatus.UI_MIN_AND_SEC, j);
                }

            }
        }
    }

    /**
     * Seconds of the current recording or bound note; 0 after resetToIdle.
     */
    public int getVoiceLength() {
        return voiceLength;
    }

    /**
     * Either a new local recording or the downloaded file of a bound note.
     */
    public String getVoicePath() {
        return voicePath;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * The click switch and updateRecordButton each handle all five modes.
     */
    public enum MediaStatus {
        // 空闲状态
        MEDIA_IDLE,
        // 播放
        MEDIA_PLAYING,
        // 停止播放
        MEDIA_STOP_PLAY,
        // 录音
        MEDIA_RECORDING,
        // 停止录音
        MEDIA_STOP_RECORD;


        /**
         * Maps an ordinal back to a mode and returns MEDIA_IDLE for any value out of range.
         */
        public static MediaStatus getType(int type) {
            if (type < 0 || type >= MediaStatus.values().length) {
                return MEDIA_IDLE;
            }

            return MediaStatus.values()[type];
        }
    }

    /**
     * Message kinds for uiHandler, sent by ordinal as Message.what. Only WARN, OVER and
     * MIN_AND_SEC are sent or handled in this class.
     */
    public enum UIHandleStatus {
        UI_NONE,             // 无意义
        UI_AMPLITUDE,        // 录音声音幅度动画
        UI_RECORDED_TIME,    // 录音的时间显示
        UI_RECORDED_TIME_WARN,  // 告警
        UI_RECORDED_TIME_OVER,  // 超过时间
        UI_PLAY_AUDIO_TIME,     // 播放声音的时间显示
        UI_STOP_PLAY_AUDIO,     // 停止播放声音
        UI_STOP_RECORDING,      // 停止录音
        UI_CLEAN_TIME,          // 清除显示时间
        UI_MIN_AND_SEC,          // 改变记时时间

        ;
        public static UIHandleStatus getType(int type) {
            if (type < 0 || type >= UIHandleStatus.values().length) {
                return UI_NONE;
            }

            return UIHandleStatus.values()[type];
        }
    }

    /**
     * Ignores null. Otherwise it copies the URL even when empty, and for a non-empty URL it starts
     * the download, shows the stored length and calls stopPlaying so the button offers playback.
     * The file path arrives later through the download callback.
     */
    public void bindData(NoticeParamDef noticeParamDef) {

        if (noticeParamDef == null) {
            return;
        }

        voiceUrl = noticeParamDef.getVoiceUrl();

        if (!TextUtils.isEmpty(noticeParamDef.getVoiceUrl())) {
            downloadVoice(noticeParamDef.getFileName(), noticeParamDef.getVoiceUrl());
            voiceLength = noticeParamDef.getVoiceLength();
            updateTimeDisplay(noticeParamDef.getVoiceLength());
            stopPlaying();
        }
    }


    private void downloadVoice(String name, String url) {
        Timber.i("downloadVoice >>> fileName = %s, url = %s", name, url);

        // The callback sets voicePath once the downloader reports a local file; playback before
        // that uses whatever voicePath already held.
        AudioDownloader.getInstance().download(activity, url, name, null, new AudioDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(String localUrl) {
                Timber.i("downloadVoice >>> loaclUrl = %s", localUrl);
                voicePath = localUrl;
            }
        });
    }
}
