// Stand-in for the Alivc live pusher SDK's AlivcResolutionEnum (the Alivc live pusher SDK is not served here): push resolutions, picked by ordinal.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_180P, RESOLUTION_240P, RESOLUTION_360P, RESOLUTION_480P, RESOLUTION_540P, RESOLUTION_720P, RESOLUTION_1080P
}
