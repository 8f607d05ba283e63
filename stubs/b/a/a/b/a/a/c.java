// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// BaseCacheStuffer.Proxy: told when a danmaku is about to be drawn and when its drawing resources
// are released. This stand-in keeps no drawing cache, so the view calls them around each draw.
package b.a.a.b.a.a;

public abstract class c {

    public abstract void a(b.a.a.b.a.c danmaku, boolean fromWorkerThread);

    public abstract void a(b.a.a.b.a.c danmaku);
}
