// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer, which is not served here: only the listener
// types and info codes the player view uses. The two listeners the view implements without
// methods (timed text, shown/hidden) carry none here.
package io.vov.vitamio;

public class MediaPlayer {

    /** playback paused to fill the buffer */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /** buffering done, playback goes on */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnTimedTextListener {
    }

    public interface ShownHideListener {
    }
}
