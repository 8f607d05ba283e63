// Stand-in for the Alivc live pusher SDK's AlivcPreviewOrientationEnum (the Alivc live pusher SDK is not served here): the preview's orientation, picked by ordinal.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_HOME_RIGHT, ORIENTATION_LANDSCAPE_HOME_LEFT
}
