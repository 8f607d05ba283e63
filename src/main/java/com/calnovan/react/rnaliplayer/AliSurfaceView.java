/*
 * Hosts a SurfaceView inside a FrameLayout and binds its drawing surface to an AliPlayer created
 * with the view. The surface callbacks drive the link: the player gets the holder once the surface
 * exists, redraws on size or format changes, and is detached when the surface goes away.
 */
package com.calnovan.react.rnaliplayer;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;

public class AliSurfaceView extends FrameLayout {

    /**
     * Public so the owner can load sources and control playback; it is created once per view and
     * never reassigned here.
     */
    public AliPlayer aliyunVodPlayer;

    public AliSurfaceView(@NonNull Context context) {
        super(context);
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(context);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // The player receives a display only here, so frames render only after the surface
                // has been created.
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Detaching before teardown keeps the player from drawing into a released surface.
                aliyunVodPlayer.setDisplay(null);
            }
        });
    }
}
