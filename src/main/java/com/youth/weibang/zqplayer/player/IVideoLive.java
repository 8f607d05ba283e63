package com.youth.weibang.zqplayer.player;

public abstract class IVideoLive {

    /**
     * Playback states of a live or on-demand video player.
     */
    public enum PlayStatus {
        INIT,
        LOAD,
        PLAY,
        STOP,
        PAUSE,
        ERROR
    }

    /**
     * Events the player reports back to its host UI.
     */
    public interface VideoLiveCallback {

        void onBufferingChanged(boolean status);

        void onMuteChanged(boolean status);

        void onTitleChanged(String title);

        void onFullscreenChanged(boolean status);

        void onSwitchSource(String type, String message);

        void onMessage(String message);

        void onWarning(String message);

        void onError(String message);

        void onPause();

        void onStop();

        void onComplete();

        void onLoading();

        void onSeekEnabled(boolean enable);
    }
}
