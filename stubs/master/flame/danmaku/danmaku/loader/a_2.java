// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// ILoader: reads a comment file (a(stream)); b() gives its text to a parser.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

public interface a_2 {

    void a(InputStream stream) throws IllegalDataException;

    String b();
}
