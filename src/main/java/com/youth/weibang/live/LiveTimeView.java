/*
 * Draws a recording dot that blinks each second, followed by the elapsed time as HH:MM:SS. A
 * java.util.Timer counts seconds on its own thread and posts invalidate to the UI thread, and
 * onDraw builds the text from the counter. start resets the count, stop pauses and cancels the
 * timer, and resume continues from the kept count with a new timer.
 */
package com.youth.weibang.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.bridge.UiThreadUtil;
import com.youth.weibang.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LiveTimeView extends View {
    private Context context;
    /**
     * Incremented on the timer thread and read in onDraw on the UI thread.
     */
    private int elapsedSeconds = 0;
    private Timer timer;

    public LiveTimeView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    private Paint paint = null;
    private int radius = 0;
    private int margin = 10;
    /**
     * Set by stop before the timer is cancelled, so a tick already running neither counts nor
     * redraws.
     */
    private boolean paused = false;
    private int textSize = 40;

    public LiveTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaint();
    }

    public LiveTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        radius = DensityUtils.dp2px(4.0F, context);
    }

    /**
     * The first tick runs at once, so the count reaches 1 immediately and then grows every 1000
     * ms.
     */
    public void start() {
        elapsedSeconds = 0;
        paused = false;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                    if(!paused) {
                        elapsedSeconds++;
                    }else{
                        return;
                    }

                UiThreadUtil.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                invalidate();
                            }
                        });

            }
        }, 0, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Even seconds paint the dot transparent and odd seconds paint it red, giving a blink with
        // a two-second period.
        if (elapsedSeconds % 2 == 0) {
            paint.setColor(Color.parseColor("#00000000"));
        } else {
            paint.setColor(Color.parseColor("#FF0000"));
        }
        //在此处绘制自定义view
        canvas.drawCircle(radius + margin, getHeight() / 2 + radius / 2, radius, paint);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setTextSize(textSize);
        // For example, 3725 s gives 3725/3600 = 1 → "01", then 125/60 = 2 → "02", then 125%60 = 5
        // → "05", so the text is "01:02:05".
        int hours = elapsedSeconds / 3600;
        String hoursStr = String.valueOf(hours);
        if (hours < 10) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = String.valueOf(hours);
        }
        int minutes = elapsedSeconds % 3600 / 60;


        String minutesStr = String.valueOf(minutes);
        if (minutes < 10) {
            minutesStr = "0" + minutes;
        } else {
            minutesStr = String.valueOf(minutes);
        }
        int seconds = elapsedSeconds % 3600 % 60;


        String secondsStr = String.valueOf(seconds);
        if (seconds < 10) {
            secondsStr = "0" + seconds;
        } else {
            secondsStr = String.valueOf(seconds);
        }
        String timeText = hoursStr + ":" + minutesStr + ":" + secondsStr;
        // The text starts after the dot's diameter plus two margins, with its baseline at half the
        // height plus half the text size.
        canvas.drawText(timeText, radius * 2 + margin * 2, getHeight() / 2 + textSize / 2, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A wrap_content (AT_MOST) side becomes 200 px; exact sizes keep the measurement made by
        // super.
        if (width == MeasureSpec.AT_MOST && height == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 200);
        } else if (width == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSize);
        } else if (height == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 200);
        }
    }


    /**
     * The count is kept, so resume continues from the same time.
     */
    public void stop() {
        paused = true;
        if(timer!=null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Unlike start, the first tick waits 1000 ms, so resuming does not add a second at once.
     */
    public void resume(){
        paused=false;
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!paused) {
                    elapsedSeconds++;
                }else{
                    return;
                }

                UiThreadUtil.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                invalidate();
                            }
                        });

            }
        }, 1000, 1000);
    }
}
