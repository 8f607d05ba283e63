// Stand-in for the Alivc live pusher SDK's AlivcLivePusher (the Alivc live pusher SDK, a native camera
// capture and RTMP streaming engine, is not served here). It keeps the state the app sets and reads
// back and tells the info listener about preview and push changes; it captures and sends nothing.
package com.alivc.live.pusher;

import android.content.Context;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private static final int MAX_ZOOM = 10;

    private AlivcLivePushConfig mConfig;
    private AlivcLivePushInfoListener mInfoListener;
    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushNetworkListener mNetworkListener;
    private SurfaceView mPreviewView;
    private String mPushUrl;
    private boolean mPushing;
    private int mZoom;
    private int mTargetVideoBitrate;
    private int mMinVideoBitrate;
    private AlivcPreviewDisplayMode mPreviewMode;

    public void init(Context context, AlivcLivePushConfig config) {
        mConfig = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) { mInfoListener = listener; }
    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) { mErrorListener = listener; }
    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) { mNetworkListener = listener; }

    private void checkInit() {
        if (mConfig == null) {
            throw new IllegalStateException("AlivcLivePusher is not initialized");
        }
    }

    public void startPreview(SurfaceView view) {
        checkInit();
        mPreviewView = view;
        if (mInfoListener != null) {
            mInfoListener.onPreviewStarted(this);
        }
    }

    public void stopPreview() {
        if (mPreviewView == null) {
            return;
        }
        mPreviewView = null;
        if (mInfoListener != null) {
            mInfoListener.onPreviewStoped(this);
        }
    }

    public void startPush(String url) {
        checkInit();
        mPushUrl = url;
        mPushing = true;
        if (mInfoListener != null) {
            mInfoListener.onPushStarted(this);
        }
    }

    public void stopPush() {
        if (!mPushing) {
            return;
        }
        mPushing = false;
        if (mInfoListener != null) {
            mInfoListener.onPushStoped(this);
        }
    }

    /**
     * Only reports onPushPauesed while pushing, and isPushing stays true, whereas the SDK's pause
     * also stops the camera and can send the pause image instead.
     */
    public void pause() {
        if (mInfoListener != null && mPushing) {
            mInfoListener.onPushPauesed(this);
        }
    }

    /**
     * Only reports onReconnectStart, while the SDK later reports whether the reconnect succeeded
     * or failed.
     */
    public void reconnectPushAsync(String url) {
        mPushUrl = url;
        if (mNetworkListener != null) {
            mNetworkListener.onReconnectStart(this);
        }
    }

    public boolean isPushing() { return mPushing; }
    public String getPushUrl() { return mPushUrl; }

    public void switchCamera() { checkInit(); }

    public void setFlash(boolean flash) { checkInit(); mConfig.setFlash(flash); }
    /**
     * Zoom is clamped to a fixed 0 to 10 here, while the SDK takes the maximum from the camera.
     */
    public void setZoom(int zoom) { mZoom = Math.max(0, Math.min(zoom, MAX_ZOOM)); }
    public int getMaxZoom() { return MAX_ZOOM; }
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) { checkInit(); }
    public void setTargetVideoBitrate(int bitrate) { mTargetVideoBitrate = bitrate; }
    public void setMinVideoBitrate(int bitrate) { mMinVideoBitrate = bitrate; }
    public void setPushMirror(boolean mirror) { checkInit(); mConfig.setPushMirror(mirror); }
    public void setPreviewMirror(boolean mirror) { checkInit(); mConfig.setPreviewMirror(mirror); }
    public void setAutoFocus(boolean autoFocus) { checkInit(); mConfig.setAutoFocus(autoFocus); }
    public void setPreviewMode(AlivcPreviewDisplayMode mode) { mPreviewMode = mode; }

    public void destroy() {
        mPushing = false;
        mPreviewView = null;
        mConfig = null;
        mInfoListener = null;
        mErrorListener = null;
        mNetworkListener = null;
    }
}
