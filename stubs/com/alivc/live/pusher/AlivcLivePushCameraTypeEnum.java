// Stand-in for the Alivc live pusher SDK's AlivcLivePushCameraTypeEnum (the Alivc live pusher SDK is not served here): which camera, picked by ordinal.
package com.alivc.live.pusher;

public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_BACK, CAMERA_TYPE_FRONT
}
