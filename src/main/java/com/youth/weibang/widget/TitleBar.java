/*
 * TitleBarBuilder counts taps on one view and fires its listener on every third quick tap. Each
 * setter calls wire, which installs the click handler once both the view and the listener are set.
 * Builder only adds setter aliases.
 */
package com.youth.weibang.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Three quick taps on a title view (each within 500 ms of the one before) call its third-click
 * listener, a hidden action of the title. The builder wires the view as soon as it has both the view
 * and the listener.
 */
public class TitleBar {

    private static final long TAP_INTERVAL_MS = 500;

    public interface ThirdClickListener {
        void onThirdClick();
    }

    public interface OnThirdClickListener extends ThirdClickListener {
    }

    public static class TitleBarBuilder {

        private View view;
        private ThirdClickListener listener;
        private int taps;
        private long lastTap;

        public TitleBarBuilder setTitleView(View view) {
            this.view = view;
            wire();
            return this;
        }

        public TitleBarBuilder setTargetView(View view) {
            return setTitleView(view);
        }

        public TitleBarBuilder setThirdClickListener(ThirdClickListener listener) {
            this.listener = listener;
            wire();
            return this;
        }

        private void wire() {
            // Until both are present nothing is installed. Each later setter installs a new
            // handler, replacing any click listener the view had, while the tap count carries
            // over.
            if (view == null || listener == null) {
                return;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = SystemClock.uptimeMillis();
                    // Taps at 0, 300 and 700 ms count 1, 2 and 3 and fire; a gap over 500 ms
                    // restarts the count at 1.
                    taps = now - lastTap <= TAP_INTERVAL_MS ? taps + 1 : 1;
                    lastTap = now;
                    if (taps == 3) {
                        // Reset to 0 so a fourth quick tap starts a new run instead of firing
                        // again.
                        taps = 0;
                        listener.onThirdClick();
                    }
                }
            });
        }
    }

    public static class Builder extends TitleBarBuilder {

        public Builder setAnchor(View view) {
            setTitleView(view);
            return this;
        }

        public Builder setOnThirdClickListener(OnThirdClickListener listener) {
            setThirdClickListener(listener);
            return this;
        }
    }
}
