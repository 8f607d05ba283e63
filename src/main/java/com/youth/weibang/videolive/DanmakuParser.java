/*
 * Gives the danmaku view nothing up front: c() builds a fresh empty list on every call, so every
 * item arrives later.
 */
package com.youth.weibang.videolive;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播弹幕没有预先加载的内容：全部由 addDanmaku 实时加入
 */
class DanmakuParser extends b.a.a.b.b.a_2 {

    final MyDanmakuView parent;

    DanmakuParser(MyDanmakuView view) {
        parent = view;
    }

    @Override
    protected List<b.a.a.b.a.c> c() {
        return new ArrayList<>();
    }
}
