// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// IDanmakuView: a(parser, context) = prepare, a() = isPrepared, c() = isPaused, a(danmaku) = add,
// a(boolean) = show FPS, b(boolean) = drawing cache. OnDanmakuClickListener (a_2): a(danmakus)
// for a click on items, a(view) for a click elsewhere; true when handled.
package master.flame.danmaku.a;

public interface f {

    void setCallback(c_2.d_2 callback);

    void setOnDanmakuClickListener(a_2 listener);

    void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.danmaku.model.android.DanmakuContext context);

    void a(boolean showFps);

    void b(boolean enableDrawingCache);

    boolean a();

    boolean c();

    void start();

    void pause();

    void resume();

    void release();

    long getCurrentTime();

    void a(master.flame.danmaku.b.a.d_2 danmaku);

    interface a_2 {
        boolean a(master.flame.danmaku.b.a.m danmakus);

        boolean a(f view);
    }
}
