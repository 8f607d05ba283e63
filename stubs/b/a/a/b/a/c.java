// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// BaseDanmaku: one comment item. a = start time (ms on the view's clock), b_3 = text, e = text
// colour, h = shadow colour, j = text size (px), l = padding, m = priority, u = live, p = duration.
package b.a.a.b.a;

public class c {

    public long a;
    public CharSequence b_3;
    public int e;
    public int h;
    public float j = 20f;
    public int l;
    public byte m;
    public boolean u;
    public f p = new f(3800);
    /** type given by the factory (1 = scroll from right to left) */
    public final int type;

    public c(int type) {
        this.type = type;
    }
}
