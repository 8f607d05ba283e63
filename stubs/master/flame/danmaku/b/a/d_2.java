// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// BaseDanmaku: one comment item. c = text, g = text colour, j = shadow colour, l = text size (px),
// n = padding, o = priority, z = sent by this user, B = id; c(long) sets its start time (ms on the
// view's clock), a(String) its tag.
package master.flame.danmaku.b.a;

public class d_2 {

    public CharSequence c;
    public int g;
    public int j;
    public float l = 20f;
    public int n;
    public byte o;
    public boolean z;
    public int B;
    public String tag;
    public long time;
    public long duration = 3800;
    public final int type;

    public d_2(int type) {
        this.type = type;
    }

    public void a(String tag) {
        this.tag = tag;
    }

    public void c(long time) {
        this.time = time;
    }
}
