// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// BaseDanmakuParser: turns a data source into the danmaku shown from the start (c()); d() gives
// the displayer of the view it was prepared on (g() = screen density).
package b.a.a.b.b;

import java.util.List;

public abstract class a_2 {

    private final Displayer displayer = new Displayer();

    protected abstract List<b.a.a.b.a.c> c();

    public List<b.a.a.b.a.c> parse() {
        return c();
    }

    public Displayer d() {
        return displayer;
    }

    public static class Displayer {
        float density = 1f;

        public float g() {
            return density;
        }

        public void setDensity(float density) {
            this.density = density;
        }
    }
}
