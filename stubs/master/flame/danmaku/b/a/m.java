// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// IDanmakus: a set of danmaku items; b() = the last one (null when empty).
package master.flame.danmaku.b.a;

public interface m {

    int size();

    d_2 b();
}
