// Stand-in for AliRTC's org.webrtc.sdk.SophonSurfaceView (the AliRTC SDK is not served here): the
// surface a video track is drawn on; a plain SurfaceView.
package org.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {
    public SophonSurfaceView(Context context) {
        super(context);
    }
}
