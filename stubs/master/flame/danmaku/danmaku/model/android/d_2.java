// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// Danmakus: the items of a danmaku view, in the order they were added.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

public class d_2 implements master.flame.danmaku.b.a.m {

    public final List<master.flame.danmaku.b.a.d_2> items = new ArrayList<>();

    public void add(master.flame.danmaku.b.a.d_2 item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public master.flame.danmaku.b.a.d_2 b() {
        // Gives the last item added, not the latest by start time as in DanmakuFlameMaster's
        // time-sorted Danmakus.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
