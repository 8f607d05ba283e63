/*
 * Holds one chat participant's identity and per-user media state (mute, flips, video, manager
 * flag) plus camera and screen views, as plain public fields stored by ChartUserModel.
 */
package com.calnovan.react.rnalirtc.users;

import android.view.View;

public class ChartUserBean {

    public String mUserName;
    public String mUserId;
    public String from;

    public boolean mIsMute;
    public boolean mIsCameraFlip;
    public boolean mIsScreenFlip;
    public boolean mIsVideoOpen;
    public boolean mIsManager = false;
    public View mCameraSurface;
    public View mScreenSurface;
}
