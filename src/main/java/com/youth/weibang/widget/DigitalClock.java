/*
 * Extends the platform DigitalClock to show the time elapsed since the view was attached, not the
 * wall-clock time. init creates a UTC calendar, registers a settings observer and picks a format
 * from the 24-hour setting, and the observer picks the format again whenever a system setting
 * changes. Each attach creates a new Handler and start time and runs a ticker that posts itself at
 * the next whole second of uptime. Detaching sets a flag that stops the ticker and unregisters the
 * observer.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.TimeZone;

public class DigitalClock extends android.widget.DigitalClock {

    Calendar mCalendar;
    String mFormat;
    private SettingsObserver mSettingsObserver;
    long startTime;
    private Runnable ticker;
    private Handler handler;
    /**
     * This starts as false because init has already registered the observer. It becomes true on
     * detach, so the next attach registers the observer again and pending ticks exit.
     */
    private boolean detached = false;

    public DigitalClock(Context context) {
        super(context);
        this.init(context);
    }

    private boolean get24HourMode() {
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        if (detached) {
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, mSettingsObserver);
        }
        detached = false;
        super.onAttachedToWindow();
        // A new handler and start time on every attach mean the shown time restarts from zero
        // after each reattach.
        handler = new Handler();
        startTime = System.currentTimeMillis();
        ticker = new Runnable() {
            @Override
            public void run() {
                if (detached) return;
                // shows the time elapsed since the view was attached
                final long currentTimeMillis = System.currentTimeMillis() - startTime;
                // The elapsed value is formatted as a clock time in UTC, so no
                // zone offset is added to the shown hours.
                mCalendar.setTimeInMillis(currentTimeMillis);
                setText(DateFormat.format(mFormat, mCalendar));
                invalidate();
                final long l = SystemClock.uptimeMillis();
                // This aligns ticks to whole seconds of uptime. For example, at uptime 12345 the
                // offset is 655 and the next tick runs at 13000; at exactly 13000 the offset is a
                // full 1000.
                long tOffset = 1000 - l % 1000;
                handler.postAtTime(ticker, l + tOffset);

            }
        };
        // The first run happens right away, so the view shows a zero elapsed time as soon as it is
        // attached.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        getContext().getContentResolver().unregisterContentObserver(mSettingsObserver);
    }

    private void init(Context context) {
        context.getResources();
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        }

        mSettingsObserver = new SettingsObserver();
        // The observer is unregistered at detach and registered again at reattach.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mSettingsObserver);

        updateFormat();
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void updateFormat() {
        if (this.get24HourMode()) {
            // Only the 24-hour format includes seconds. With "h:mm aa" the text changes once a
            // minute even though it is redrawn every second.
            mFormat = "k:mm:ss";
        } else {
            mFormat = "h:mm aa";
        }
    }

    private class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            // The Handler is created when the view is constructed, on that thread. onChange only
            // updates mFormat, and the next tick applies it.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFormat();
        }
    }

}
