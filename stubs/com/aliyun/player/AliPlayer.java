// Stand-in for the Aliyun player SDK's AliPlayer (the Aliyun player, a native video player, is not
// served here): it holds the surface it is given to draw on and plays nothing.
package com.aliyun.player;

import android.view.SurfaceHolder;

public class AliPlayer {
    private SurfaceHolder mDisplay;

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    public void redraw() {
    }
}
