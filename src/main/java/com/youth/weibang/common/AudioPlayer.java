package com.youth.weibang.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.io.IOException;

/**
 * Plays a notice's voice: fetched first when it is not on the device (the loading bar shows
 * meanwhile), then played with its progress on the progress bar and the play icon selected. One
 * voice plays at a time; playing the same notice again stops it.
 */
public class AudioPlayer {

    /**
     * What a player tells about a sound: prepared, started, progress (total and current, in
     * milliseconds), completed (onCompletion and onComplete are one event: implement one),
     * stopped, info and error. Implement the ones needed.
     */
    public interface AudioPlayListener {
        default void onPrepared() {
        }

        default void onStart() {
        }

        default void onProgress(int total, int current) {
        }

        default void onCompletion() {
            onComplete();
        }

        default void onComplete() {
        }

        default void onStop() {
        }

        default void onInfo(int what, int extra) {
        }

        default void onError() {
        }
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private static final int TICK_MS = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String playingId;
    private ImageView icon;
    private ProgressBar progressBar;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = player;
            if (mp != null && progressBar != null) {
                progressBar.setMax(Math.max(1, mp.getDuration()));
                progressBar.setProgress(mp.getCurrentPosition());
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void play(final Context context, final OrgNoticeBoardListDef1 notice, final ImageView playIcon,
                     final ProgressBar loadingBar, final ProgressBar progress) {
        boolean same = TextUtils.equals(playingId, notice.getNoticeBoardId());
        stop();
        if (same) {
            return;
        }
        String local = notice.getVoiceLocalUrl();
        if (!TextUtils.isEmpty(local)) {
            start(local, notice.getNoticeBoardId(), playIcon, progress);
            return;
        }
        AudioDownloader.getInstance().download(context, notice.getVoiceUrl(), null, loadingBar,
                new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onDownloaded(String localPath) {
                        notice.setVoiceLocalUrl(localPath);
                        start(localPath, notice.getNoticeBoardId(), playIcon, progress);
                    }
                });
    }

    private void start(String path, String id, ImageView playIcon, ProgressBar progress) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            mp.release();
            return;
        }
        player = mp;
        playingId = id;
        icon = playIcon;
        progressBar = progress;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                if (icon != null) {
                    icon.setSelected(true);
                }
                main.post(tick);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                stop();
            }
        });
        mp.prepareAsync();
    }

    /** Stops the voice playing and puts its icon and progress back. */
    public void stop() {
        main.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        if (icon != null) {
            icon.setSelected(false);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        icon = null;
        progressBar = null;
        playingId = null;
    }
}
