// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// IDanmakuView: what the app calls on a danmaku view. a(parser, context) = prepare, e() =
// isPrepared, f() = isPaused, h() = pause, i() = resume, j() = release, a(danmaku) = add,
// a(boolean) = drawing cache, b(boolean) = show FPS.
package b.a.a.a;

public interface ab {

    void setCallback(Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void a(b.a.a.b.b.a_2 parser, b.a.a.b.a.a.d context);

    void a(boolean enableDrawingCache);

    void b(boolean showFps);

    boolean e();

    boolean f();

    long getCurrentTime();

    void a(b.a.a.b.a.c danmaku);

    void start();

    void h();

    void i();

    void j();

    /** drawing events */
    interface Callback {
        void prepared();

        void drawingFinished();
    }

    interface OnDanmakuClickListener {
        /** true when the click was handled */
        boolean onDanmakuClick(b.a.a.b.a.c danmaku);
    }
}
