/*
 * Replaces a danmaku's b_3 with empty text when it holds Spanned text, and leaves plain strings as
 * they are; the other callback does nothing.
 */
package com.youth.weibang.videolive;

import android.text.Spanned;

/**
 * 弹幕绘制缓存的回调：释放时丢掉带图片的文字，避免持有图片
 */
class CacheStufferCallback extends b.a.a.b.a.a.c {

    final MyDanmakuView parent;

    CacheStufferCallback(MyDanmakuView view) {
        parent = view;
    }

    @Override
    public void a(b.a.a.b.a.c danmaku, boolean fromWorkerThread) {
    }

    @Override
    public void a(b.a.a.b.a.c danmaku) {
        if (danmaku.b_3 instanceof Spanned) {
            danmaku.b_3 = "";
        }
    }
}
