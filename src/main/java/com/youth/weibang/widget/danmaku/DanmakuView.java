/*
 * Draws scrolling comments in horizontal rows within a vertical band of the view set by start and
 * end offsets. addDanmaku pushes items onto the front of a pending deque. Each onDraw pass draws
 * and prunes the items running in every row. At most once per pick interval, it also takes one
 * pending item and places it at the right edge of a row that is empty or whose last item it does
 * not collide with. onDraw invalidates itself, so drawing repeats continuously while drawMode is
 * 1. Changing the row count or offsets rebuilds the row map and recomputes row positions from the
 * current height.
 */
package com.youth.weibang.widget.danmaku;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class DanmakuView extends View {

    private final Context context;
    private int maxRow = 1;                             // 最多支持几行
    private int pickItemInterval = 1000;
    private int maxRunningPerRow = 1;                     // 每行最多几条(每条都是后面追尾前面)
    private float startYOffset = 0.1f;
    private float endYOffset = 0.9f;

    private static Random random = new Random();

    /**
     * Baseline y coordinate for each row, recomputed on every size change.
     */
    private int[] rowYs;
    /**
     * Row boundary y values drawn as guide lines; the list only exists when showFps is on.
     */
    private LinkedList<Float> lineYs;

    /**
     * Items waiting for a row; the first element is picked next.
     */
    private final Deque<Danmaku> pending = new LinkedList<>();

    /**
     * Keys run from 0 to maxRow-1, so onDraw can index rows.get(row) by counting up to
     * rows.size().
     */
    private HashMap<Integer, ArrayList<Danmaku>> rows; 	// 包含 maxRow 个元素, 分别用来装载每一行的滚动弹幕
    /**
     * Only mode 1 draws and keeps the redraw loop going; any other value just clears the canvas
     * once.
     */
    private volatile int drawMode = 1;

    private Paint fpsPaint;
    private LinkedList<Long> frameTimes;

    private boolean showFps = false;


    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DanmakuView, 0, 0);
        // Attributes are read by their index within the DanmakuView styleable, not by name, so the
        // indices must match that declaration order.
        maxRow = typedArray.getInteger(1, 1);
        pickItemInterval = typedArray.getInteger(3, 1000);
        maxRunningPerRow = typedArray.getInteger(2, 1);
        showFps = typedArray.getBoolean(4, false);
        startYOffset = typedArray.getFloat(5, 0.1f);
        endYOffset = typedArray.getFloat(0, 0.9f);
        typedArray.recycle();
        validateOffsets(startYOffset, endYOffset);

        initView();
    }

    private void validateOffsets(float startOffset, float endOffset) {

        if (startOffset >= endOffset) {
            throw new IllegalArgumentException("start_Y_offset must < end_Y_offset");
        }

        // The start offset must lie in [0, 1) and the end offset in [0, 1], and the earlier check
        // already requires start < end.
        if (startOffset < 0 || startOffset >= 1 ||
                endOffset < 0 || endOffset > 1) {
            throw new IllegalArgumentException("start_Y_offset and end_Y_offset must between 0 and 1)");
        }
    }

    // 构造完成后的初始化工作
    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);  // 设置透明背景
        this.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        this.resetLayout();
    }

    private void resetLayout() {
        if (showFps) {
            fpsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            fpsPaint.setColor(Color.YELLOW);
            fpsPaint.setTextSize(20.0f);
            frameTimes = new LinkedList<>();
            lineYs = new LinkedList<>();
        }
        initRows();
        computeRowPositions();
    }

    private void initRows() {
        // Gives each of maxRow rows an empty list, replacing any previous map and discarding its
        // running items.
        rows = new HashMap<>(maxRow);
        for (int i = 0; i < maxRow; i++) {
            ArrayList<Danmaku> items = new ArrayList<>(maxRunningPerRow);
            rows.put(i, items);
        }
    }

    private void computeRowPositions() {
        // The array is reused when the row count is unchanged, otherwise reallocated.
        if (rowYs == null || rowYs.length != maxRow) {
            rowYs = new int[maxRow];
        }
        // Splits the band between the two offsets evenly. For a height of 1000, offsets 0.1/0.9
        // and 4 rows, the band is 800, each row is 200 high and startY is 100. Row 0's baseline is
        // 100 + 200 - 150 = 150, a quarter of the way down its band.
        float rowHeight = (getHeight() * (this.endYOffset - this.startYOffset)) / maxRow;
        float startY = getHeight() * this.startYOffset;

        for (int i = 0; i < maxRow; i++) {
            rowYs[i] = (int) (startY + (i + 1) * rowHeight - rowHeight * 3.0f / 4.0f);
        }

        if (showFps) {
            lineYs.add(startY);
            for (int i = 0; i < maxRow; i++) {
                lineYs.add(startY + rowHeight * (i + 1));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (drawMode == 1) {
            try {
                // 首先clear canvas
                canvas.drawColor(Color.TRANSPARENT);

                // draw current running items
                for (int row = 0; row < rows.size(); row++) {
                    // The iterator's remove lets finished items be dropped during the same pass
                    // that draws the others.
                    ArrayList<Danmaku> items = rows.get(row);
                    Iterator<Danmaku> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        Danmaku item = iterator.next();
                        if (item.isOut()) {
                            iterator.remove();
                        } else {
                            item.draw(canvas);
                        }
                    }
                }

                // pick item
                if (System.currentTimeMillis() - lastPickTime > pickItemInterval) {
                    lastPickTime = System.currentTimeMillis();
                    Danmaku pick = pending.pollFirst();
                    if (pick != null) {
                        int vacantRow = findVacantRow(pick);
                        if (vacantRow >= 0) {
                            // 放到该行的起始位置并绘制
                            pick.setPosition(canvas.getWidth() - 2, rowYs[vacantRow]);
                            pick.draw(canvas);
                            rows.get(vacantRow).add(pick);
                        } else {
                            // With no row free, the item goes back to the front and is retried at
                            // the next interval.
                            addDanmaku(pick);   // 没有可用的行，放回待选队列
                        }
                    }
                }

                if (showFps) {
                    double fps = computeFps();
                    canvas.drawText("FPS:" + (int) fps, 5, 20, fpsPaint);
                    for (float y : lineYs) {
                        canvas.drawLine(0, y, getWidth(), y, fpsPaint);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requesting another frame from within onDraw keeps the animation running with no
            // timer.
            this.invalidate();
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

    }

    private long lastPickTime = 0;

    // FPS和选取弹幕时间间隔无关
    private double computeFps() {
        // Keeps a sliding window of the last 100 frame timestamps and divides the count by the
        // span. At 16 ms per frame, 101 stamps span 1.6 s; after trimming to 100, fps = 100 / 1.6
        // = 62.5. The first frame has zero span and reports 0.
        long now = System.nanoTime();
        frameTimes.addLast(now);
        double dur = now - frameTimes.getFirst();
        dur = dur / 1000000000.0d;
        if (frameTimes.size() > 100) {
            frameTimes.removeFirst();
        }
        double fps = 0.0d;
        if (dur > 0) {
            fps = frameTimes.size() / dur;
        }
        return fps;
    }

    private int findVacantRow(Danmaku pick) {
        try {
            // 找到空行，直接返回
            for (int r = 0; r < maxRow; r++) {
                ArrayList<Danmaku> run = rows.get(r);
                if (run.size() <= 0) {
                    return r;
                }
            }

            // 随机法，循环找到一个合适的
            int randomStart = random.nextInt(maxRow);
            for (int i = 0; i < maxRow; i++) {
                ArrayList<Danmaku> run = rows.get((i + randomStart) % maxRow);
                if (run.size() <= maxRunningPerRow && !pick.collidesWith(run.get(run.size() - 1))) {
                    return (i + randomStart) % maxRow;
                }
            }
        }catch (Exception e) {Log.w("DanmakuView", "findVacant,Exception:" + e.toString());}

        // -1 means no row is available, including when any exception was caught above.
        return -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row baselines depend on getHeight(), which is 0 before the first layout, so they are
        // recomputed once a real size is known.
        computeRowPositions();
    }

    public void setMaxRow(int maxRow) {
        // Clears and rebuilds all rows, so items currently scrolling are dropped; pending items
        // are kept.
        this.maxRow = maxRow;
        clearRows();
        resetLayout();
    }

    public void setMaxRunningPerRow(int maxRunningPerRow) {
        this.maxRunningPerRow = maxRunningPerRow;
    }

    public void setPickItemInterval(int pickItemInterval) {
        this.pickItemInterval = pickItemInterval;
    }

    public void setStartYOffset(float startYOffset, float endYOffset) {
        // Validation runs before any state changes, so an invalid pair throws and leaves the
        // current layout intact.
        validateOffsets(startYOffset, endYOffset);
        clearRows();
        this.startYOffset = startYOffset;
        this.endYOffset = endYOffset;
        resetLayout();
    }

    private void clearRows() {
        if (rows != null && !rows.isEmpty()) {
            rows.clear();
        }
    }

    // 添加一个滚动弹幕
    public void addDanmaku(Danmaku item) {
        // Pushing to the front makes the most recently added item the next one picked.
        synchronized (pending) {
            pending.offerFirst(item);   // 放到队首，下次最先被选取
        }
    }
}
