/*
 * Runs once a voice comment's audio file is on the device. It records the local path on that
 * comment, then plays it through the shared VoicePlayer with the activity's start and end
 * callbacks, which flip the play button and reset the progress.
 */
package com.youth.weibang.ui;

import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.VoicePlayer;
import com.youth.weibang.def.NoticeCommentsDef;

/**
 * A voice comment of NoticeCommentReplyActivity downloaded: the local file is kept on the comment and played.
 */
class VoiceDownloadCallback implements AudioDownloader.DownloadCallback {

    private final NoticeCommentReplyActivity activity;
    private final NoticeCommentsDef def;

    VoiceDownloadCallback(NoticeCommentReplyActivity activity, NoticeCommentsDef def) {
        this.activity = activity;
        this.def = def;
    }

    @Override
    public void onDownloaded(String localPath) {
        // The path is stored before playing starts, so the comment carries its local file even if
        // playback fails.
        def.setLocalAudioUrl(localPath);
        VoicePlayer.getInstance().play(activity, localPath, new VoicePlayStartCallback(activity), new VoicePlayEndCallback(activity));
    }
}
