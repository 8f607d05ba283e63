// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// DrawHandler, with its Callback (d_2): a() drawing finished, b() prepared, a(danmaku) shown,
// a(timer) time updated.
package master.flame.danmaku.a;

public class c_2 {

    public interface d_2 {
        void a();

        void b();

        void a(master.flame.danmaku.b.a.d_2 danmaku);

        void a(master.flame.danmaku.b.a.f timer);
    }
}
