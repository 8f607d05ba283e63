/*
 * A custom view that configures a display context through chained calls, attaches a parser,
 * callbacks and a click listener to itself, and then accepts text entries one at a time through
 * addDanmaku. Each entry is formatted for emoji, timed one second past the view's current time,
 * sized from the parser's value and given one of five colours at random. onPause, onResume and
 * onDestroy must be forwarded by the hosting screen. After onDestroy the view reference is null,
 * so the pause, resume and add methods stop acting.
 */
package com.youth.weibang.videolive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.common.EmojiParser;

import java.util.HashMap;

import timber.log.Timber;

public class MyDanmakuView extends b.a.a.c.a.b_2 implements View.OnClickListener {

    public b.a.a.a.ab danmakuView;
    private b.a.a.b.a.a.c callback = new CacheStufferCallback(this);
    private b.a.a.b.b.a_2 parser;
    private b.a.a.b.a.a.d danmakuContext;

    Activity activity;

    public MyDanmakuView(Context context) {
        super(context);
        // The context must be an Activity or the cast throws ClassCastException; addDanmaku later
        // hands it to EmojiParser.
        activity = (Activity) context;
        initViews();
    }

    public MyDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    private int pickRandomColor() {
        int[] COLORS = new int[]{Color.parseColor("#ff7e00"),Color.parseColor("#0096ff"),Color.parseColor("#ff39f3"),Color.parseColor("#1dca00"),Color.parseColor("#7652ff")};

        // Math.random() is in [0,1), so with five colours the product is in [0,5) and the int cast
        // truncates to 0..4; for example 0.73 gives 3.65, which picks index 3.
        int index = (int)((double) COLORS.length * Math.random());

        return COLORS[index];
    }

    /**
     * 初始化
     */
    public void initViews() {

        Timber.i("findViews >>> ");

        //弹幕在屏幕中的控件
        danmakuView = (b.a.a.a.ab) this;
        //控制弹幕滚动的最大行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = b.a.a.b.a.a.d.a();
        danmakuContext.a(2, new float[]{3f})
                .a(false)
                .b(1f)
                .a(1.2f)
                .a(new b.a.a.b.a.a.s(), callback)
                .a(maxLinesPair)
                .b(overlappingEnablePair);


        if (danmakuView != null) {

            parser = new DanmakuParser(this);
            //设置事件
            danmakuView.setCallback(new DanmakuCallback(this));
            //设置点击事件
            danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(this));
            //加载数据
            danmakuView.a(parser, danmakuContext);
            danmakuView.b(false);
            danmakuView.a(false);
        }
    }

    /**
     *  添加一条弹幕
     * @param text
     * @param mills
     */
    public void addDanmaku(String text, long mills){

        b.a.a.b.a.c danmaku = danmakuContext.t.a(1);
        // Text is dropped and only logged when no entry object is returned or the view's e() check
        // fails.
        if (danmaku != null && danmakuView != null && danmakuView.e()) {
            EmojiParser textFormatter = new EmojiParser(activity);
            // A leading space is added before the emoji formatting at size 20f.
            danmaku.b_3 = textFormatter.format(" " + text, 20f);
            danmaku.l = 5;
            danmaku.m = 1;

            danmaku.u = false;
            // Scheduled 1000 time units after the view's current time, so the entry is never
            // placed in the past.
            danmaku.a = danmakuView.getCurrentTime() + 1000;
            // For example, a value of 1.0 from the parser gives (1.0 − 0.6) × 25 = 10.
            danmaku.j = (parser.d().g() - 0.6f) * 25;
            danmaku.e = pickRandomColor();
            danmaku.h = 0;
            danmaku.p = new b.a.a.b.a.f(mills);

            danmakuView.a(danmaku);
        } else {
            Timber.i("addDanmakuTextAndImage >>> danmaku = null");
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        Timber.i("onPause >>> ");

        if (danmakuView != null && danmakuView.e()) {
            danmakuView.h();
        }
    }

    /**
     * 恢复
     */
    public void onResume() {
        Timber.i("onResume >>> ");

        if (danmakuView != null && danmakuView.e() && danmakuView.f()) {
            danmakuView.i();
        }
    }

    /**
     * 释放
     */
    public void onDestroy() {
        Timber.i("onDestroy >>> ");

        if (danmakuView != null) { // dont forget release!
            danmakuView.j();
            // Nulling the field turns later addDanmaku, onPause and onResume calls into no-ops
            // instead of calls on a released view.
            danmakuView = null;
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {

    }
}
