// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// DanmakuTimer: the current time of a danmaku view (ms).
package master.flame.danmaku.b.a;

public class f {
    public long a;
}
