// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// DanmakuLoaderFactory: a(a) gives the loader of the bilibili-style XML comment files; here the
// loader reads the whole file as UTF-8 text.
package master.flame.danmaku.danmaku.loader.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.IllegalDataException;

public class c_2 {

    /** tag of the bilibili XML format */
    public static final String a = "bili";

    public static master.flame.danmaku.danmaku.loader.a_2 a(String tag) {
        // Only "bili" gives a loader here, while DanmakuFlameMaster's factory also gives one for
        // its AcFun tag and gives null only for other tags.
        if (!a.equals(tag)) {
            return null;
        }
        return new master.flame.danmaku.danmaku.loader.a_2() {
            private String text;

            @Override
            public void a(InputStream stream) throws IllegalDataException {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalDataException("cannot read the comment file", e);
                }
            }

            @Override
            public String b() {
                return text;
            }
        };
    }
}
