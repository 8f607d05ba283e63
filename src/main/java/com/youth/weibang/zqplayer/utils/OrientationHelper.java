/*
 * Turns raw sensor angles into portrait, landscape or reverse-landscape codes and passes them to
 * one listener. start creates a single OrientationEventListener on first use and enables it; stop
 * disables it. Sensor readings and toggle both go through notifyOrientation, which shares
 * lastOrientation, so a direction is reported only when it differs from the last one sent.
 */
package com.youth.weibang.zqplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 跟随手机方向：转到竖屏、横屏或反向横屏时把新方向（ActivityInfo.SCREEN_ORIENTATION_*）告诉监听者，
 * 同一方向只通知一次。toggle 在竖屏与横屏之间切换。
 */
public class OrientationHelper {

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    private final Activity activity;
    private OrientationEventListener sensorListener;
    private OrientationListener listener;
    /**
     * -1 matches no orientation code, so the first recognised direction is always reported.
     */
    private int lastOrientation = -1;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    /** 开始跟随传感器 */
    public void start(Activity activity) {
        if (sensorListener == null) {
            // Created only once, with the activity from the first start call; later calls reuse it
            // and only enable it again.
            sensorListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onDegrees(degrees);
                }
            };
        }
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        }
    }

    public void stop() {
        if (sensorListener != null) {
            sensorListener.disable();
        }
    }

    /** 传感器角度换成方向：正对 0 度为竖屏，90 度为反向横屏，270 度为横屏；斜放时不变 */
    void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        // Each band is 60 degrees wide. Angles in the gaps, such as 45 or 200, return without a
        // report, so the last direction holds while the phone is tilted.
        if (degrees <= 30 || degrees >= 330) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 60 && degrees <= 120) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 240 && degrees <= 300) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        notifyOrientation(orientation);
    }

    /** 竖屏时转到横屏，横屏时回到竖屏 */
    public void toggle() {
        // Decides from the activity's requested orientation, not from lastOrientation. If
        // lastOrientation already equals the target, no callback is made.
        int requested = activity.getRequestedOrientation();
        boolean landscape = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        notifyOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void notifyOrientation(int orientation) {
        if (orientation == lastOrientation) {
            return;
        }
        lastOrientation = orientation;
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
    }
}
