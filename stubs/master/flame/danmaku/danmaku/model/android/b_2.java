// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// BaseCacheStuffer, with its Proxy (a_2): told before a danmaku is drawn and when it leaves.
package master.flame.danmaku.danmaku.model.android;

public abstract class b_2 {

    public abstract static class a_2 {
        public abstract void a(master.flame.danmaku.b.a.d_2 danmaku, boolean fromWorkerThread);

        public abstract void a(master.flame.danmaku.b.a.d_2 danmaku);
    }
}
