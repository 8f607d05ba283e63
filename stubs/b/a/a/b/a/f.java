// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// Duration: how long a danmaku stays on screen, in milliseconds.
package b.a.a.b.a;

public class f {

    public final long a;

    public f(long millis) {
        this.a = millis;
    }
}
