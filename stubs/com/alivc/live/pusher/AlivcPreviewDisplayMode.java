// Stand-in for the Alivc live pusher SDK's AlivcPreviewDisplayMode (the Alivc live pusher SDK is not served here): how the preview fills its view, picked by ordinal.
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL, ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT, ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
}
