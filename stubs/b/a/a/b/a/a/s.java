// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// SpannedCacheStuffer: draws danmaku whose text may hold spans (emoji images). Marker only here.
package b.a.a.b.a.a;

public class s {
}
