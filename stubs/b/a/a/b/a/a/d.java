// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// DanmakuContext: the display settings of a danmaku view, set through chained calls, and the
// factory (t) that creates danmaku items.
package b.a.a.b.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters only store values, and the stub view reads only cacheProxy and the factory only
 * textScale, so style, speed, merging, rows and overlap never change drawing, unlike
 * DanmakuFlameMaster, where all of them do.
 */
public class d {

    public final Factory t = new Factory();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public s cacheStuffer;
    public c cacheProxy;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();

    public static d a() {
        return new d();
    }

    /** danmaku style (2 = stroke) and its values */
    public d a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public d a(boolean duplicateMergingEnabled) {
        this.duplicateMerging = duplicateMergingEnabled;
        return this;
    }

    public d b(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
        return this;
    }

    public d a(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public d a(s cacheStuffer, c proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheProxy = proxy;
        return this;
    }

    /** most rows per danmaku type */
    public d a(Map<Integer, Integer> maxLinesPair) {
        this.maxLines = maxLinesPair;
        return this;
    }

    /** types whose items may overlap */
    public d b(Map<Integer, Boolean> overlappingEnablePair) {
        this.overlapping = overlappingEnablePair;
        return this;
    }

    public class Factory {
        /** a new danmaku of the type, with the context's text scale applied to the default size */
        public b.a.a.b.a.c a(int type) {
            b.a.a.b.a.c danmaku = new b.a.a.b.a.c(type);
            danmaku.j = danmaku.j * textScale;
            return danmaku;
        }
    }
}
