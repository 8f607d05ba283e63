/*
 * Builds a padded white-on-colour TextView and adds it at the top of a container found by id in
 * the activity. A main-thread Handler later runs hideTask, which calls cancel and removes the
 * view; a tap does the same at once. Whether the banner is showing is read only from the view
 * having a parent, so show, setText and cancel share no other state. All calls touch views, so
 * they belong on the main thread.
 */
package com.youth.weibang.appmsg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 页面顶部的新消息提示条：show 后在指定的父视图（setParent，默认为页面内容区）顶部显示一段时间，
 * 显示期间可 setText 更新文字，点一下或到时间自动消失。
 */
public class AppMsgBanner {

    /**
     * 显示时长（毫秒）与背景色资源
     */
    public static class Config {
        final int duration;
        final int backgroundColorRes;

        public Config(int duration, int backgroundColorRes) {
            this.duration = duration;
            this.backgroundColorRes = backgroundColorRes;
        }
    }

    private final Activity activity;
    private final Config config;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable field lets removeCallbacks cancel exactly the pending hide that show or
     * setText queued.
     */
    private final Runnable hideTask = this::cancel;
    private int parentId = android.R.id.content;

    private AppMsgBanner(Activity activity, CharSequence text, Config config) {
        this.activity = activity;
        this.config = config;
        textView = new TextView(activity);
        // 10 dp is converted to pixels for the screen's density; for example, at density 2 this
        // gives 20 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(ContextCompat.getColor(activity, config.backgroundColorRes));
        textView.setText(text);
        textView.setOnClickListener(v -> cancel());
    }

    public static AppMsgBanner make(Activity activity, CharSequence text, Config config) {
        return new AppMsgBanner(activity, text, config);
    }

    /** 提示条放在哪个视图里（FrameLayout 或 RelativeLayout 之类可叠放的容器） */
    public void setParent(int parentId) {
        this.parentId = parentId;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // While showing, a text change restarts the timer, so the new text stays up for a full
        // duration; while hidden only the text changes.
        if (isShowing()) {
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, config.duration);
        }
    }

    public boolean isShowing() {
        return textView.getParent() != null;
    }

    public void show() {
        // A second show while showing does nothing and does not restart the timer.
        if (isShowing()) {
            return;
        }
        View parentView = activity.findViewById(parentId);
        // An id that is not found, or that is not a ViewGroup, falls back to the activity's
        // content view.
        if (!(parentView instanceof ViewGroup)) {
            parentView = activity.findViewById(android.R.id.content);
        }
        ViewGroup parent = (ViewGroup) parentView;
        // The layout params match the container type so that the banner sits at the top, spanning
        // the full width.
        if (parent instanceof FrameLayout) {
            parent.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            parent.addView(textView, params);
        } else {
            // Any other container gets the banner as its first child, so where it appears depends
            // on that container's layout.
            parent.addView(textView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        handler.postDelayed(hideTask, config.duration);
    }

    public void cancel() {
        handler.removeCallbacks(hideTask);
        // When the banner is not attached, only the pending hide is removed.
        if (textView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
    }
}
