/*
 * Hooked to the danmaku view's preparation: once it reports ready, the view held by parent is
 * started; finished drawing needs no action.
 */
package com.youth.weibang.videolive;

import timber.log.Timber;

/**
 * 弹幕控件准备好后开始计时播放
 */
class DanmakuCallback implements b.a.a.a.ab.Callback {

    final MyDanmakuView parent;

    DanmakuCallback(MyDanmakuView view) {
        parent = view;
    }

    @Override
    public void prepared() {
        Timber.i("prepared >>> ");
        // parent may hold no view by then, in which case nothing is started.
        if (parent.danmakuView != null) {
            parent.danmakuView.start();
        }
    }

    @Override
    public void drawingFinished() {
    }
}
