// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// SpannedCacheStuffer: draws danmaku whose text holds spans (emoji, gift icons). Marker only here.
package master.flame.danmaku.danmaku.model.android;

public class i extends b_2 {
}
