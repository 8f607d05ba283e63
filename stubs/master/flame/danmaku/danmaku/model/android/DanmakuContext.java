// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// DanmakuContext: display settings set through calls, and the factory (q) creating danmaku items.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public final Factory q = new Factory();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public boolean scrollBottomVisible = true;
    public boolean ftVisible = true;
    public boolean fbVisible = true;
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public b_2 cacheStuffer;
    public b_2.a_2 cacheProxy;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext g() {
        return new DanmakuContext();
    }

    /**
     * The setters here only store values. DanmakuFlameMaster's setters also pass each change on to
     * the drawing. Only textScale is read here, by the factory.
     */
    public DanmakuContext a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext a(boolean duplicateMergingEnabled) {
        this.duplicateMerging = duplicateMergingEnabled;
        return this;
    }

    public DanmakuContext b(boolean visible) {
        this.scrollBottomVisible = visible;
        return this;
    }

    public DanmakuContext c(boolean visible) {
        this.ftVisible = visible;
        return this;
    }

    public DanmakuContext d(boolean visible) {
        this.fbVisible = visible;
        return this;
    }

    public DanmakuContext b(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
        return this;
    }

    public DanmakuContext a(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public DanmakuContext a(b_2 cacheStuffer, b_2.a_2 proxy) {
        this.cacheStuffer = cacheStuffer;
        this.cacheProxy = proxy;
        return this;
    }

    /** most rows per danmaku type */
    public DanmakuContext b(Map<Integer, Integer> maxLinesPair) {
        this.maxLines = maxLinesPair;
        return this;
    }

    /** types whose items may overlap */
    public DanmakuContext a(Map<Integer, Boolean> overlappingEnablePair) {
        this.overlapping = overlappingEnablePair;
        return this;
    }

    public class Factory {
        public master.flame.danmaku.b.a.d_2 a(int type, DanmakuContext context) {
            // Any type number gets an item here, while DanmakuFlameMaster's factory gives null for
            // a type it does not know.
            master.flame.danmaku.b.a.d_2 danmaku = new master.flame.danmaku.b.a.d_2(type);
            danmaku.l = danmaku.l * context.textScale;
            return danmaku;
        }
    }
}
