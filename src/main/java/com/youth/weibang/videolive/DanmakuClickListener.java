/*
 * Logs each tapped danmaku and returns false, so the tap is not consumed and goes on to other
 * handlers as usual.
 */
package com.youth.weibang.videolive;

import timber.log.Timber;

/**
 * 点击弹幕：只记录被点的弹幕，不拦截点击
 */
class DanmakuClickListener implements b.a.a.a.ab.OnDanmakuClickListener {

    final MyDanmakuView parent;

    DanmakuClickListener(MyDanmakuView view) {
        parent = view;
    }

    @Override
    public boolean onDanmakuClick(b.a.a.b.a.c danmaku) {
        Timber.i("onDanmakuClick >>> text = %s", danmaku.b_3);
        return false;
    }
}
