/*
 * Shows a single line of text scrolling across the view, pulling a replacement from a TextSupplier
 * each time the current item has scrolled out. onDraw lazily creates a MarqueeText from the cached
 * text and draws it, swapping in a new item once it reports isOut. startScroll begins a Handler
 * loop that invalidates every 20 ms. The loop is cancelled on detach and resumed on reattach if
 * scrolling was started. Size, colour and stroke settings are only read when an item is created,
 * so changes take effect with the next item.
 */
package com.youth.weibang.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;

public class MarqueeView extends View {

    private MarqueeText item;
    /**
     * Used as the text size: setTextSize writes it, and onSizeChanged converts it from dp to
     * pixels as the text height.
     */
    private int speed = 30;
    private int textColor = 0;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private int textTopOffset = 0;
    /**
     * 滚动字体是否加描边
     */
    private boolean strokeEnabled = false;
    /**
     * 滚动字体描边源颜色
     */
    private int strokeColor = 0xff000000;

    public interface TextSupplier {
        CharSequence getText();
    }

    /**
     * 获取新滚动文字的回调
     * 当前滚动文字消失时通过getText获取新的文字
     */
    private TextSupplier textSource = null;
    /**
     * 交换的新文字
     */
    private CharSequence text = "";

    private Context context;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        //没有回调源，绘制没任何意义
        if (textSource == null) {
            return;
        }

        //默认动画
        if (item == null) {
            if (text == null) {
                text = "";
            }
            // Empty cached text triggers a fetch; a null or empty result leaves the view blank
            // until the next frame tries again.
            if (text.equals("")) {
                text = textSource.getText();
            }
            //文字为空不动画
            if (text == null || text.equals("")) {
                return;
            }
            item = createItem(text);
        }

        //消失时获取新内容
        if (item.isOut()) {
            if (textSource!=null) {
                CharSequence temp = textSource.getText();
                if (temp!=null&&!temp.equals("")) {
                    text = temp;
                }
            }
            item = createItem(text);
        }

        item.draw(canvas);
    }

    /**
     * 使用默认动画创建滚动字
     * @param text
     * @return
     */
    private MarqueeText createItem(CharSequence text) {
        // viewWidth and textTopOffset come from onSizeChanged, so an item created before the first
        // layout gets zeros.
        MarqueeText item = new MarqueeText(context, new SpannableString(text), viewWidth, textTopOffset, textColor, speed, 1.2f);
        item.setStrokeEnabled(strokeEnabled);
        item.setStrokeColor(strokeColor);
        return item;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
        // Centres the text vertically. For a height of 100 px, size 30 dp and density 2,
        // textHeight is 60 and the top offset is (100 - 60) / 2 = 20.
        int textHeight = dpToPx(context, speed);
        this.textTopOffset = (this.viewHeight - textHeight) / 2;
    }

    /**
     * 设置文字大小
     *
     * @param speed
     */
    public void setTextSize(int speed) {
        this.speed = speed;
    }

    /**
     * 设置字体颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置获取新滚动文字的回调
     *
     * @param textSource
     */
    public void setGetNewCallback(TextSupplier textSource) {
        this.textSource = textSource;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    private static int dpToPx(Context context, float dp) {
        float v = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * v + 0.5f);
    }


    private Handler handler = new Handler();
    /**
     * Each run redraws and reposts itself, giving about 50 frames per second until its callbacks
     * are removed.
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(invalidateTask, 20);
        }

    };

    /**
     * 开始滚动 default
     */
    public void startScroll() {
        scrolling = true;
        handler.post(invalidateTask);
    }

    private boolean scrolling = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a reattach from running two invalidate chains at once.
        if (scrolling) {
            handler.removeCallbacks(invalidateTask);
            handler.post(invalidateTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scrolling flag stays true, so a later reattach resumes the loop.
        handler.removeCallbacks(invalidateTask);
        super.onDetachedFromWindow();
    }

}
