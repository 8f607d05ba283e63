/*
 * Reads the inherited source string as XML with an XmlPullParser. The p attribute of each d
 * element is held until that element's text arrives, and then toDanmaku turns the pair into a d_2
 * that is added to result. An empty source gives an empty result, and any exception stops parsing
 * but still returns the entries added so far.
 */
package com.youth.weibang.zqplayer.parser;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import master.flame.danmaku.b.a.d_2;

/**
 * 弹幕文件（<i><d p="时间(秒),类型,字号,颜色,...">文字</d>...</i>）解析为弹幕：
 * 时间换成毫秒，颜色为十进制 RGB。格式不对的条目跳过。
 */
public class CommentParser extends master.flame.danmaku.b.b.a_2 {

    @Override
    protected master.flame.danmaku.danmaku.model.android.d_2 c() {
        master.flame.danmaku.danmaku.model.android.d_2 result = new master.flame.danmaku.danmaku.model.android.d_2();
        if (TextUtils.isEmpty(source)) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(source));
            String p = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    p = parser.getAttributeValue(null, "p");
                } else if (event == XmlPullParser.TEXT && p != null) {
                    d_2 danmaku = toDanmaku(p, parser.getText());
                    if (danmaku != null) {
                        result.add(danmaku);
                    }
                    // p is cleared after use and at every end tag, so an empty d element, or text
                    // outside a d, never reuses an older p.
                    p = null;
                } else if (event == XmlPullParser.END_TAG) {
                    p = null;
                }
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    private static d_2 toDanmaku(String p, String text) {
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            // Example: p "12.5,1,25,16777215" gives constructor argument 1, time 12500 ms, l 25.0,
            // and g 0xFFFFFFFF once the alpha byte is forced to 0xFF. Since that is not
            // Color.BLACK, j becomes black.
            d_2 danmaku = new d_2(Integer.parseInt(values[1]));
            danmaku.c((long) (Float.parseFloat(values[0]) * 1000));
            danmaku.l = Float.parseFloat(values[2]);
            danmaku.g = (int) (Long.parseLong(values[3]) | 0xFF000000L);
            danmaku.j = danmaku.g == Color.BLACK ? Color.WHITE : Color.BLACK;
            danmaku.c = text;
            return danmaku;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
