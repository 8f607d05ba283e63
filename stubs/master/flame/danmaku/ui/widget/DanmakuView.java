// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// DanmakuView: a plain view that keeps a clock (running after start, stopped while paused) and
// draws each danmaku as text scrolling from the right edge to the left over its duration. No
// drawing cache, rows or collision handling.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.a.f;
import master.flame.danmaku.b.a.d_2;

public class DanmakuView extends View implements f {

    private final List<d_2> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c_2.d_2 callback;
    private a_2 clickListener;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(c_2.d_2 callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(a_2 listener) {
        this.clickListener = listener;
    }

    @Override
    public void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.danmaku.model.android.DanmakuContext context) {
        this.context = context;
        synchronized (items) {
            items.addAll(parser.parse().items);
        }
        prepared = true;
        if (callback != null) {
            callback.b();
        }
    }

    @Override
    public void a(boolean showFps) {
    }

    @Override
    public void b(boolean enableDrawingCache) {
    }

    @Override
    public boolean a() {
        return prepared;
    }

    @Override
    public boolean c() {
        return paused;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        pausedTotal = 0;
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (paused) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    @Override
    public void release() {
        prepared = false;
        started = false;
        synchronized (items) {
            items.clear();
        }
    }

    public void showDanmaku() {
        shown = true;
        invalidate();
    }

    public void hideDanmaku() {
        shown = false;
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - startedAt - pausedTotal;
    }

    @Override
    public void a(d_2 danmaku) {
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidate();
    }

    /** x of a danmaku's left edge at time now, or null when it is not on screen */
    private Float xAt(d_2 item, long now, float textWidth) {
        long elapsed = now - item.time;
        if (elapsed < 0 || elapsed > item.duration) {
            return null;
        }
        return getWidth() - (getWidth() + textWidth) * elapsed / item.duration;
    }

    private float widthOf(d_2 item) {
        paint.setTextSize(item.l);
        return paint.measureText(item.c, 0, item.c.length());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !shown) {
            return;
        }
        long now = getCurrentTime();
        boolean more = false;
        synchronized (items) {
            int row = 0;
            Iterator<d_2> it = items.iterator();
            while (it.hasNext()) {
                d_2 item = it.next();
                if (item.c == null) {
                    continue;
                }
                if (now - item.time > item.duration) {
                    if (context != null && context.cacheProxy != null) {
                        context.cacheProxy.a(item);
                    }
                    it.remove();
                    continue;
                }
                more = true;
                Float x = xAt(item, now, widthOf(item));
                if (x == null) {
                    continue;
                }
                if (context != null && context.cacheProxy != null) {
                    context.cacheProxy.a(item, false);
                }
                if (callback != null) {
                    callback.a(item);
                }
                paint.setColor(item.g);
                canvas.drawText(item.c, 0, item.c.length(), x, item.n + item.l * (1 + row % 4) * 1.5f, paint);
                row++;
            }
        }
        if (callback != null) {
            master.flame.danmaku.b.a.f timer = new master.flame.danmaku.b.a.f();
            timer.a = now;
            callback.a(timer);
            if (!more) {
                callback.a();
            }
        }
        if (more && !paused) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            long now = getCurrentTime();
            master.flame.danmaku.danmaku.model.android.d_2 hit = new master.flame.danmaku.danmaku.model.android.d_2();
            synchronized (items) {
                for (d_2 item : items) {
                    if (item.c == null) {
                        continue;
                    }
                    float width = widthOf(item);
                    Float x = xAt(item, now, width);
                    // Only the horizontal span is tested here, so a touch anywhere in the view's
                    // height at that x counts as a hit; DanmakuFlameMaster tests the danmaku's
                    // whole drawn rectangle.
                    if (x != null && event.getX() >= x && event.getX() <= x + width) {
                        hit.add(item);
                    }
                }
            }
            boolean handled = hit.size() > 0 ? clickListener.a(hit) : clickListener.a(this);
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
