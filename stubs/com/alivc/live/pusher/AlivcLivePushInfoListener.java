// Stand-in for the Alivc live pusher SDK's AlivcLivePushInfoListener (the Alivc live pusher SDK is not served here): preview and push events.
package com.alivc.live.pusher;

public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);
    void onPreviewStoped(AlivcLivePusher pusher);
    void onPushStarted(AlivcLivePusher pusher);
    void onFirstAVFramePushed(AlivcLivePusher pusher);
    void onPushPauesed(AlivcLivePusher pusher);
    void onPushResumed(AlivcLivePusher pusher);
    void onPushStoped(AlivcLivePusher pusher);
    void onPushRestarted(AlivcLivePusher pusher);
    void onFirstFramePreviewed(AlivcLivePusher pusher);
    void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft);
    void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr);
    void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps);
}
