/*
 * Holds only two nested types and no state of its own: the PlayStatus values, and
 * VideoLiveCallback, a thirteen-method interface that a host implements. Most of its methods take
 * a single url, message or boolean, and onVideoPlayError takes both a url and a message.
 */
package com.youth.weibang.zqplayer.player;

public abstract class IVideoLive {

    /**
     * The values carry no data and no transitions; any order between states is decided by the code
     * that stores them.
     */
    public enum PlayStatus {
        INIT,
        LOAD,
        PLAY,
        STOP,
        PAUSE,
        ERROR
    }

    public interface VideoLiveCallback {

        void onComment(String message);

        void onVideoADBtnClickListener(String url);

        void onVideoADMuteBtnClickListener(boolean isMute);

        void onShareClickListener();

        void onRobTicketClickListener();

        void onMarqueeADClickListener(String url);

        void onFlowerClickListener();

        void onCommentClickListener(String message);

        void onPraiseClickListener(boolean isPraise);

        void onCollectClickListener(boolean isCollect);

        void onDanmakuShowClickListener(boolean isShow);

        void onVideoSeekWhenLeaning();

        void onVideoPlayError(String url, String msg);
    }
}
