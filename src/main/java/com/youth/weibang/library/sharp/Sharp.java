/*
 * Renders an SVG string to a Bitmap with Android's Canvas and sets it on an ImageView. loadString
 * keeps the text; into asks render for a bitmap sized from the svg element or the view, and sets
 * it only when one was made. render walks the XML once with a pull parser: the first svg start tag
 * creates the bitmap and canvas, and later shapes draw at once with paints built from their own
 * attributes. Path data and number lists are split by the PathTokens reader. Any exception gives
 * no bitmap, so the view keeps its previous image.
 */
package com.youth.weibang.library.sharp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 把一段 SVG 文本画成图片放进 ImageView (如验证码图片): Sharp.loadString(svg).into(imageView)。
 * 支持验证码用到的元素: svg (width、height、viewBox)、g、rect、line、circle、path (M L H V C S Q T Z,
 * 大小写)、text; 属性 fill、stroke、stroke-width、font-size、opacity。
 */
public class Sharp {

    private final String svg;

    private Sharp(String svg) {
        // A null svg is kept as empty text, so render never gets null.
        this.svg = svg == null ? "" : svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The view's current size is the fallback when the svg element has no width or height;
        // before layout it is 0, and such an svg without a viewBox then yields no bitmap.
        Bitmap bitmap = render(imageView.getWidth(), imageView.getHeight());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** 按 SVG 自己的大小画; 没写大小时用视图的大小 */
    private Bitmap render(int viewWidth, int viewHeight) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(svg));
            Canvas canvas = null;
            Bitmap bitmap = null;
            int event = parser.getEventType();
            String pendingTextTag = null;
            float textX = 0;
            float textY = 0;
            Paint textPaint = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // Only the first svg tag sizes the bitmap; tags met before it draw nothing
                    // because canvas is still null.
                    if ("svg".equals(tag) && bitmap == null) {
                        float width = number(parser.getAttributeValue(null, "width"), viewWidth);
                        float height = number(parser.getAttributeValue(null, "height"), viewHeight);
                        float[] viewBox = numbers(parser.getAttributeValue(null, "viewBox"));
                        // Missing or non-positive sizes fall back to the viewBox width and height;
                        // with neither, rendering stops with null.
                        if (width <= 0 && viewBox.length == 4) {
                            width = viewBox[2];
                        }
                        if (height <= 0 && viewBox.length == 4) {
                            height = viewBox[3];
                        }
                        if (width <= 0 || height <= 0) {
                            return null;
                        }
                        // Fractional sizes round up, e.g. 99.2 by 40 gives a 100 by 40 bitmap.
                        bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(bitmap);
                        // Maps the viewBox onto the bitmap: width 120, height 40 and viewBox 0 0
                        // 60 20 scale by 2 both ways, then the translate, in viewBox units, moves
                        // the viewBox origin to the corner.
                        if (viewBox.length == 4 && viewBox[2] > 0 && viewBox[3] > 0) {
                            canvas.scale(width / viewBox[2], height / viewBox[3]);
                            canvas.translate(-viewBox[0], -viewBox[1]);
                        }
                    } else if (canvas != null) {
                        // A g tag matches none of these and is skipped; its children arrive as
                        // their own start tags and use only their own attributes.
                        if ("rect".equals(tag)) {
                            drawRect(canvas, parser);
                        } else if ("line".equals(tag)) {
                            Paint stroke = strokePaint(parser);
                            if (stroke != null) {
                                canvas.drawLine(attr(parser, "x1"), attr(parser, "y1"), attr(parser, "x2"), attr(parser, "y2"), stroke);
                            }
                        } else if ("circle".equals(tag)) {
                            drawCircle(canvas, parser);
                        } else if ("path".equals(tag)) {
                            drawPath(canvas, parser);
                        } else if ("text".equals(tag)) {
                            // A text element is drawn when its character data arrives, so its
                            // position and paint are kept until then; font-size defaults to 16.
                            pendingTextTag = tag;
                            textX = attr(parser, "x");
                            textY = attr(parser, "y");
                            textPaint = fillPaint(parser, Color.BLACK);
                            textPaint.setTextSize(number(parser.getAttributeValue(null, "font-size"), 16));
                        }
                    }
                } else if (event == XmlPullParser.TEXT && pendingTextTag != null && canvas != null) {
                    // The text is trimmed and drawn with its baseline at x, y.
                    canvas.drawText(parser.getText().trim(), textX, textY, textPaint);
                } else if (event == XmlPullParser.END_TAG && "text".equals(parser.getName())) {
                    // Ends the text element so later character data is not drawn.
                    pendingTextTag = null;
                }
                event = parser.next();
            }
            return bitmap;
        } catch (Exception e) {
            Timber.e(e, "render svg failed");
            return null;
        }
    }

    private static void drawRect(Canvas canvas, XmlPullParser parser) {
        // SVG gives a corner plus width and height, while RectF wants left, top, right, bottom: x
        // 2, y 3, width 10, height 5 gives 2, 3, 12, 8.
        RectF rect = new RectF(attr(parser, "x"), attr(parser, "y"),
                attr(parser, "x") + attr(parser, "width"), attr(parser, "y") + attr(parser, "height"));
        // Fill is drawn before stroke, so the outline lies on top; a missing fill paints black.
        Paint fill = fillPaint(parser, Color.BLACK);
        if (fill != null) {
            canvas.drawRect(rect, fill);
        }
        Paint stroke = strokePaint(parser);
        if (stroke != null) {
            canvas.drawRect(rect, stroke);
        }
    }

    private static void drawCircle(Canvas canvas, XmlPullParser parser) {
        Paint fill = fillPaint(parser, Color.BLACK);
        if (fill != null) {
            canvas.drawCircle(attr(parser, "cx"), attr(parser, "cy"), attr(parser, "r"), fill);
        }
        Paint stroke = strokePaint(parser);
        if (stroke != null) {
            canvas.drawCircle(attr(parser, "cx"), attr(parser, "cy"), attr(parser, "r"), stroke);
        }
    }

    private static void drawPath(Canvas canvas, XmlPullParser parser) {
        // A null or empty d gives no path and nothing is drawn.
        Path path = parsePath(parser.getAttributeValue(null, "d"));
        if (path == null) {
            return;
        }
        Paint fill = fillPaint(parser, Color.BLACK);
        if (fill != null) {
            canvas.drawPath(path, fill);
        }
        Paint stroke = strokePaint(parser);
        if (stroke != null) {
            canvas.drawPath(path, stroke);
        }
    }

    /** fill 为 none 时为 null; 没写时用 defaultColor */
    private static Paint fillPaint(XmlPullParser parser, int defaultColor) {
        String fill = parser.getAttributeValue(null, "fill");
        // Only the literal none turns fill off; any other unreadable value falls back to
        // defaultColor in color().
        if ("none".equals(fill)) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withOpacity(color(fill, defaultColor), parser));
        return paint;
    }

    /** 没写 stroke 或为 none 时为 null */
    private static Paint strokePaint(XmlPullParser parser) {
        String stroke = parser.getAttributeValue(null, "stroke");
        // Unlike fill, a missing stroke means no outline; the width defaults to 1.
        if (stroke == null || "none".equals(stroke)) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(number(parser.getAttributeValue(null, "stroke-width"), 1));
        paint.setColor(withOpacity(color(stroke, Color.BLACK), parser));
        return paint;
    }

    private static int withOpacity(int color, XmlPullParser parser) {
        String opacity = parser.getAttributeValue(null, "opacity");
        if (opacity == null) {
            return color;
        }
        // Opacity is clamped to 0..1 and multiplies the colour's own alpha, e.g. opacity 0.5 on an
        // opaque colour gives alpha 127.
        float alpha = Math.max(0f, Math.min(1f, number(opacity, 1)));
        return Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int color(String value, int defaultColor) {
        if (value == null || value.isEmpty()) {
            return defaultColor;
        }
        String v = value.trim();
        try {
            // The short hex form is doubled digit by digit, e.g. #abc becomes #aabbcc.
            if (v.startsWith("#") && v.length() == 4) {
                // #rgb
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            if (v.startsWith("rgb(") && v.endsWith(")")) {
                float[] rgb = numbers(v.substring(4, v.length() - 1));
                // Exactly three numbers are needed; any other count gives defaultColor.
                if (rgb.length == 3) {
                    return Color.rgb((int) rgb[0], (int) rgb[1], (int) rgb[2]);
                }
                return defaultColor;
            }
            // Lower-casing lets Color.parseColor take names such as Red; anything it rejects gives
            // defaultColor.
            return Color.parseColor(v.toLowerCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    private static float attr(XmlPullParser parser, String name) {
        return number(parser.getAttributeValue(null, name), 0);
    }

    private static float number(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String v = value.trim();
        // A trailing px is dropped, e.g. "12px" gives 12; other units fail to parse and give the
        // default.
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 空格或逗号分隔的数 (也认 "-" 开头的紧挨着的数, 如 "1-2") */
    private static float[] numbers(String value) {
        if (value == null) {
            return new float[0];
        }
        List<Float> list = new ArrayList<>();
        PathTokens tokens = new PathTokens(value);
        // Example: "0 0 60 20" gives four numbers, and "1-2" gives 1 and -2 because a sign starts
        // a new number; reading stops at the first letter other than e or E.
        while (tokens.hasNumber()) {
            list.add(tokens.nextNumber());
        }
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    private static Path parsePath(String d) {
        if (d == null || d.isEmpty()) {
            return null;
        }
        Path path = new Path();
        PathTokens tokens = new PathTokens(d);
        float x = 0;
        float y = 0;
        float startX = 0;
        float startY = 0;
        float lastCtrlX = 0;
        float lastCtrlY = 0;
        // Path data starts as if after M, so numbers before any command are read as a move.
        char command = 'M';
        char previous = ' ';
        while (tokens.skipSeparators()) {
            if (tokens.peekCommand()) {
                command = tokens.nextCommand();
            } else if (command == 'M') {
                command = 'L';
            } else if (command == 'm') {
                command = 'l';
            }
            boolean relative = Character.isLowerCase(command);
            // Lower-case commands add their numbers to the current point, e.g. at 5,5 the command
            // l10 0 draws to 15,5; upper-case ones use 0 as origin.
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = ox + tokens.nextNumber();
                    y = oy + tokens.nextNumber();
                    path.moveTo(x, y);
                    // The move point is where Z returns to.
                    startX = x;
                    startY = y;
                    break;
                case 'L':
                    x = ox + tokens.nextNumber();
                    y = oy + tokens.nextNumber();
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + tokens.nextNumber();
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + tokens.nextNumber();
                    path.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + tokens.nextNumber();
                    float y1 = oy + tokens.nextNumber();
                    float x2 = ox + tokens.nextNumber();
                    float y2 = oy + tokens.nextNumber();
                    x = ox + tokens.nextNumber();
                    y = oy + tokens.nextNumber();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastCtrlX = x2;
                    lastCtrlY = y2;
                    break;
                }
                case 'S': {
                    // S reflects the last cubic control point through the current point, e.g.
                    // current x 20 with last control x 15 gives 25; after any other command the
                    // first control is the current point.
                    boolean smooth = "CcSs".indexOf(previous) >= 0;
                    float x1 = smooth ? 2 * x - lastCtrlX : x;
                    float y1 = smooth ? 2 * y - lastCtrlY : y;
                    float x2 = ox + tokens.nextNumber();
                    float y2 = oy + tokens.nextNumber();
                    x = ox + tokens.nextNumber();
                    y = oy + tokens.nextNumber();
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastCtrlX = x2;
                    lastCtrlY = y2;
                    break;
                }
                case 'Q': {
                    float x1 = ox + tokens.nextNumber();
                    float y1 = oy + tokens.nextNumber();
                    x = ox + tokens.nextNumber();
                    y = oy + tokens.nextNumber();
                    path.quadTo(x1, y1, x, y);
                    lastCtrlX = x1;
                    lastCtrlY = y1;
                    break;
                }
                case 'T': {
                    // T does the same with the last quadratic control point, reflecting only after
                    // Q or T.
                    boolean smooth = "QqTt".indexOf(previous) >= 0;
                    float x1 = smooth ? 2 * x - lastCtrlX : x;
                    float y1 = smooth ? 2 * y - lastCtrlY : y;
                    x = ox + tokens.nextNumber();
                    y = oy + tokens.nextNumber();
                    path.quadTo(x1, y1, x, y);
                    lastCtrlX = x1;
                    lastCtrlY = y1;
                    break;
                }
                case 'Z':
                    path.close();
                    // After Z the current point is the subpath's start, so a relative command that
                    // follows is measured from there.
                    x = startX;
                    y = startY;
                    break;
                default:
                    // 不支持的命令 (如弧线 A): 停在这里, 已读的部分照画
                    Timber.w("parsePath >>> unsupported command %s", command);
                    return path;
            }
            // previous is what S and T check to decide whether to reflect.
            previous = command;
        }
        return path;
    }

    /** 逐个读 path 数据里的命令字母和数 */
    private static class PathTokens {
        private final String s;
        private int pos = 0;

        PathTokens(String s) {
            this.s = s;
        }

        /** 跳过空白和逗号; 还有内容时为 true */
        boolean skipSeparators() {
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                pos++;
            }
            return pos < s.length();
        }

        boolean peekCommand() {
            // e and E are never commands, so exponents such as 1e-3 stay inside one number.
            return skipSeparators() && Character.isLetter(s.charAt(pos)) && s.charAt(pos) != 'e' && s.charAt(pos) != 'E';
        }

        char nextCommand() {
            return s.charAt(pos++);
        }

        boolean hasNumber() {
            return skipSeparators() && !peekCommand();
        }

        /**
         * Reads an optional sign, digits with at most one dot and an exponent, and stops at
         * anything else, so 0.5.5 reads as 0.5 and then .5.
         */
        float nextNumber() {
            skipSeparators();
            int start = pos;
            if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
                pos++;
            }
            boolean dot = false;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else if ((c == 'e' || c == 'E') && pos + 1 < s.length()) {
                    pos++;
                    if (s.charAt(pos) == '-' || s.charAt(pos) == '+') {
                        pos++;
                    }
                } else {
                    break;
                }
            }
            if (start == pos) {
                // 不是数: 跳过这个字符, 以免停在原地
                pos++;
                return 0;
            }
            // A run Float cannot parse, such as a lone sign, gives 0.
            try {
                return Float.parseFloat(s.substring(start, pos));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
