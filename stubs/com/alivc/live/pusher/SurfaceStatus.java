// Stand-in for the Alivc live pusher SDK's SurfaceStatus (the Alivc live pusher SDK is not served here): the state of the preview surface.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CREATED, CHANGED, RECREATED
}
