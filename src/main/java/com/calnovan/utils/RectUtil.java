/*
 * Static helpers that change a RectF or Rect in place: scaling it about its centre, moving its
 * centre by a rotation about a pivot, and growing it downward to make room for a second rectangle
 * stacked beneath it.
 */
package com.calnovan.utils;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtil {
    //等比缩放
    public static void scaleRect(RectF rect, float zoom) {
        float srcWidth = rect.width();
        float srcHeight = rect.height();
        // The growth is split evenly between both sides so the centre stays put; for example,
        // width 100 at zoom 1.5 gives wDiff 50, so left moves 25 to the left and right moves 25 to
        // the right.
        float wDiff = zoom * srcWidth - srcWidth;
        float hDiff = zoom * srcHeight - srcHeight;
        rect.set(rect.left - wDiff / 2, rect.top - hDiff / 2, rect.right + wDiff / 2, rect.bottom + hDiff / 2);
    }

    //将矩形中心围绕指定点旋转
    public static void rotateRect(RectF rect, float cx, float cy, float roatetAngle) {
        float ox = rect.centerX() - cx;
        float oy = rect.centerY() - cy;
        float sn = (float) Math.sin(Math.toRadians(roatetAngle));
        float cs = (float) Math.cos(Math.toRadians(roatetAngle));
        // This is the standard 2D rotation of the centre offset; with the screen's downward y
        // axis, 90 degrees takes an offset of (10, 0) to (0, 10).
        float tx = ox * cs - oy * sn;
        float ty = ox * sn + oy * cs;
        // Only the position changes: the rect is shifted so its centre lands on the rotated point,
        // and its width and height stay the same.
        rect.offset(cx + tx - rect.centerX(), cy + ty - rect.centerY());
    }

    public static void rectAddV(final RectF srcRect, final RectF addRect, int padding) {
        if (null == srcRect || null == addRect) {
            return;
        }

        float left = srcRect.left;
        float top = srcRect.top;
        float right = srcRect.right;
        float bottom = srcRect.bottom;
        // The rect is widened to addRect's width only when it is not already wider, and left and
        // top never move.
        if (srcRect.width() <= addRect.width()) {
            //需要调整左右的位置
            right = left + addRect.width();
        }
        bottom = bottom + addRect.height() + padding;
        srcRect.set(left, top, right, bottom);
    }

    public static void rectAddV(final Rect srcRect, final Rect addRect, int padding) {
        if (null == srcRect || null == addRect) {
            return;
        }
        int left = srcRect.left;
        int top = srcRect.top;
        int right = srcRect.right;
        int bottom = srcRect.bottom;
        if (srcRect.width() <= addRect.width()) {
            //需要调整左右的位置
            right = left + addRect.width();
        }
        // Unlike the RectF overload, the added height is at least 60, so an addRect 20 high with
        // padding 8 extends bottom by 68.
        bottom = bottom + Math.max(addRect.height(),60) + padding;
        srcRect.set(left, top, right, bottom);
    }
}
