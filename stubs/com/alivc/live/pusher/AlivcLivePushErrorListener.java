// Stand-in for the Alivc live pusher SDK's AlivcLivePushErrorListener (the Alivc live pusher SDK is not served here).
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {
    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
