// Stand-in for DanmakuFlameMaster (the shrunk b.a.a copy), which is not served here.
// DanmakuView: a plain view that keeps a clock (running after start, stopped while paused) and
// draws each added danmaku as text scrolling from the right edge to the left over its duration.
// No drawing cache, rows or collision handling.
package b.a.a.c.a;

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

public class b_2 extends View implements b.a.a.a.ab {

    private final List<b.a.a.b.a.c> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback callback;
    private OnDanmakuClickListener clickListener;
    private b.a.a.b.a.a.d context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The parse runs and prepared() is called at once on the caller's thread, unlike
     * DanmakuFlameMaster's DanmakuView, which prepares on its own handler thread and calls
     * prepared() from there.
     */
    @Override
    public void a(b.a.a.b.b.a_2 parser, b.a.a.b.a.a.d context) {
        this.context = context;
        parser.d().setDensity(getResources().getDisplayMetrics().density);
        synchronized (items) {
            items.addAll(parser.parse());
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    @Override
    public void a(boolean enableDrawingCache) {
    }

    @Override
    public void b(boolean showFps) {
    }

    @Override
    public boolean e() {
        return prepared;
    }

    @Override
    public boolean f() {
        return paused;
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
    public void a(b.a.a.b.a.c danmaku) {
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidate();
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
    public void h() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void i() {
        if (paused) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    @Override
    public void j() {
        prepared = false;
        started = false;
        synchronized (items) {
            items.clear();
        }
    }

    /** x of a danmaku's left edge at time now, or null when it is not on screen */
    private Float xAt(b.a.a.b.a.c item, long now, float textWidth) {
        long elapsed = now - item.a;
        if (elapsed < 0 || elapsed > item.p.a) {
            return null;
        }
        float distance = getWidth() + textWidth;
        return getWidth() - distance * elapsed / item.p.a;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        boolean more = false;
        synchronized (items) {
            int row = 0;
            Iterator<b.a.a.b.a.c> it = items.iterator();
            while (it.hasNext()) {
                b.a.a.b.a.c item = it.next();
                if (item.b_3 == null) {
                    continue;
                }
                if (now - item.a > item.p.a) {
                    if (context != null && context.cacheProxy != null) {
                        context.cacheProxy.a(item);
                    }
                    it.remove();
                    continue;
                }
                more = true;
                paint.setTextSize(item.j);
                paint.setColor(item.e);
                float width = paint.measureText(item.b_3, 0, item.b_3.length());
                Float x = xAt(item, now, width);
                if (x == null) {
                    continue;
                }
                if (context != null && context.cacheProxy != null) {
                    context.cacheProxy.a(item, false);
                }
                float y = item.l + item.j * (1 + row % 3) * 1.5f;
                canvas.drawText(item.b_3, 0, item.b_3.length(), x, y, paint);
                row++;
            }
        }
        if (callback != null && !more) {
            callback.drawingFinished();
        }
        if (more && !paused) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            long now = getCurrentTime();
            synchronized (items) {
                for (int k = items.size() - 1; k >= 0; k--) {
                    b.a.a.b.a.c item = items.get(k);
                    if (item.b_3 == null) {
                        continue;
                    }
                    paint.setTextSize(item.j);
                    float width = paint.measureText(item.b_3, 0, item.b_3.length());
                    Float x = xAt(item, now, width);
                    if (x != null && event.getX() >= x && event.getX() <= x + width) {
                        return clickListener.onDanmakuClick(item);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
