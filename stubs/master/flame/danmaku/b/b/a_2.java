// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// BaseDanmakuParser: a(source) takes the loaded comment file; c() turns it into the danmaku
// shown on preparing.
package master.flame.danmaku.b.b;

public abstract class a_2 {

    protected String source;

    public a_2 a(String source) {
        this.source = source;
        return this;
    }

    protected abstract master.flame.danmaku.danmaku.model.android.d_2 c();

    public master.flame.danmaku.danmaku.model.android.d_2 parse() {
        return c();
    }
}
