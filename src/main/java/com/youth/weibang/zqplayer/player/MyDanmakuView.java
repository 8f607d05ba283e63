/*
 * Danmaku view that configures its own DanmakuContext, builds a parser from the raw resource
 * comments1, and starts the player from the prepared callback. Host code then adds items through
 * addTextDanmakus, addSpannedDanmakus or addGiftDanmakus, each of which creates bean.count copies
 * spaced 1000 apart from getCurrentTime(). pauseDanmaku, resumeDanmaku and releaseDanmaku drive
 * the same player, and after release danmakuPlayer is null. Both constructors cast their Context
 * to Activity, so the view must be created with an Activity.
 */
package com.youth.weibang.zqplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.bean.DanmakuBean;
import com.youth.weibang.zqplayer.parser.CommentParser;
import com.youth.weibang.zqplayer.utils.EmojiSpanUtils;
import com.youth.weibang.zqplayer.utils.ResourceUtils;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.a.f;
import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.m;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.b.c_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.i;
import master.flame.danmaku.ui.widget.DanmakuView;

public class MyDanmakuView extends DanmakuView implements android.view.View.OnClickListener {

    private DanmakuContext danmakuContext;
    private master.flame.danmaku.b.b.a_2 parser;
    /**
     * Registered in initDanmaku under key 1, the same type code that every add method passes to
     * danmakuContext.q.a.
     */
    private Integer lines = 4;
    Activity activity;
    /**
     * Set to this view by initDanmaku; releaseDanmaku sets it to null, which is how the other
     * methods tell a released view.
     */
    public f danmakuPlayer;

    /**
     * DISPLAY LISTENER
     */
    private master.flame.danmaku.danmaku.model.android.b_2.a_2 displayListener = new master.flame.danmaku.danmaku.model.android.b_2.a_2() {

        @Override
        public void a(d_2 danmaku, boolean fromWorkerThread) {
            if (danmaku.c instanceof Spanned) {
            }
        }

        @Override
        public void a(d_2 danmaku) {
        }

    };

    /**
     * calling by constructors
     *
     */
    private void initDanmaku() {
        // Assigned before the null check below, so that block always runs during construction.
        danmakuPlayer = this;

        // set danmaku view's lines
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, lines);

        // set overlapping enable flag for two types
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        // Every setting is applied to the context before the parser and context are handed to the
        // player at the end of this method.
        danmakuContext = DanmakuContext.g();
        danmakuContext.a(2, new float[]{3.0f});
        danmakuContext.d(false);
        danmakuContext.b(false);
        danmakuContext.c(false);
        danmakuContext.a(false);
        danmakuContext.b(1.2f);
        danmakuContext.a(0.8f);
        danmakuContext.a(new i(), displayListener);
        danmakuContext.b(maxLinesPair);
        danmakuContext.a(overlappingEnablePair);
        if (danmakuPlayer != null) {

            // activity is assigned in each constructor before initDanmaku runs; without that order
            // this line would dereference null.
            InputStream InputStream = activity.getResources().openRawResource(R.raw.comments1);
            parser = this.createParser(InputStream);
            danmakuPlayer.setCallback(new master.flame.danmaku.a.c_2.d_2() {
                @Override
                public void a() {
                }

                // b() is the callback that logs "prepared"; playback is started only from here,
                // not directly from initDanmaku.
                @Override
                public void b() {
                    Log.d("DFM", "MainActivity inline callback's method prepared");
                    danmakuPlayer.start();
                }

                @Override
                public void a(d_2 danmaku) {

                }

                @Override
                public void a(master.flame.danmaku.b.a.f timer) {

                }
            });
            danmakuPlayer.setOnDanmakuClickListener(new f.a_2() {
                @Override
                public boolean a(m danmakus) {
                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
                    d_2 latest = danmakus.b();
                    if (null != latest) {
                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.c);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean a(f danmakuView) {
                    return false;
                }
            });

            danmakuPlayer.a(this.parser, danmakuContext);
            danmakuPlayer.a(false);
            danmakuPlayer.b(true);
        }
    }

    /**
     * A null stream yields a parser whose c() returns a new d_2 model. Otherwise the stream is
     * loaded and the loader's data is given to a CommentParser.
     */
    private master.flame.danmaku.b.b.a_2 createParser(InputStream stream) {

        if (stream == null) {
            return new master.flame.danmaku.b.b.a_2() {

                @Override
                protected master.flame.danmaku.danmaku.model.android.d_2 c() {
                    return new master.flame.danmaku.danmaku.model.android.d_2();
                }
            };
        }

        master.flame.danmaku.danmaku.loader.a_2 loader = c_2.a(c_2.a);

        try {
            // Bad data only prints a stack trace; the CommentParser is still created from whatever
            // loader.b() returns afterwards.
            loader.a(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        master.flame.danmaku.b.b.a_2 parser = new CommentParser();
        parser.a(loader.b());
        return parser;

    }

    public DanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    /**
     * Releases the player once and nulls the field, so repeated calls do nothing.
     */
    public void releaseDanmaku() {
        if (danmakuPlayer != null) {
            danmakuPlayer.release();
            danmakuPlayer = null;
        }
    }

    /**
     * Pauses only when a() returns true, and returns the shared context in every case, even after
     * release.
     */
    public DanmakuContext pauseDanmaku() {
        if (danmakuPlayer != null && danmakuPlayer.a()) {
            danmakuPlayer.pause();
        }
        return danmakuContext;
    }

    /**
     * Resumes only on a player that has not been released, and only when both a() and c() return
     * true.
     */
    public void resumeDanmaku() {
        if (danmakuPlayer != null && danmakuPlayer.a() && danmakuPlayer.c()) {
            danmakuPlayer.resume();
        }
    }

    public Integer getLines() {
        return lines;
    }

    public master.flame.danmaku.b.b.a_2 getParser() {
        return parser;
    }


    @Override
    public void onClick(View v) {
    }

    public MyDanmakuView(Context context) {
        super(context);
        activity = (Activity) context;
        initDanmaku();
    }

    public MyDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initDanmaku();
    }

    private SpannableStringBuilder buildTextWithIcon(Drawable drawable, String text) {
        // Two trailing spaces are appended and then covered by the ImageSpan, so the icon takes
        // their place: "Hi" becomes "Hi  " with the span over indexes 2 to 4.
        text = text + "  ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ImageSpan(drawable), text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Adds bean.count copies of bean.text, each followed by a 50 by 50 pixel flower icon.
     * danmakuPlayer is read on every pass without a null check, so call this only before
     * releaseDanmaku.
     */
    public void addGiftDanmakus(DanmakuContext danmakuContext, DanmakuBean bean, boolean sendBySelf) {


        for (int i = 0; i < bean.count; i++) {
            d_2 danmaku = danmakuContext.q.a(1, danmakuContext);
            Drawable drawable1 = this.getResources().getDrawable(R.drawable.gift_flower);
            drawable1.setBounds(0, 0, 50, 50);
            danmaku.c = this.buildTextWithIcon(drawable1, bean.text);
            danmaku.a("");
            danmaku.n = 5;
            danmaku.o = 0;
            danmaku.z = sendBySelf;
            danmaku.B = bean.id;
            // Copy i gets getCurrentTime() plus i*1000, so count 3 at a current time of 5000 gives
            // 5000, 6000 and 7000.
            danmaku.c(danmakuPlayer.getCurrentTime() + i * 1000);
            danmaku.l = ResourceUtils.spToPx(activity, bean.textSize);
            // bean.color is turned into a string for Color.parseColor, which throws
            // IllegalArgumentException on text it does not recognize as a color.
            danmaku.g = Color.parseColor("" + bean.color);
            danmaku.j = 0;
            danmakuPlayer.a(danmaku);
        }
    }

    /**
     * Plain-text variant, and the only add method with null checks inside its loop.
     */
    public void addTextDanmakus(DanmakuContext danmakuContext, DanmakuBean bean, boolean sendBySelf) {

        for (int i = 0; i < bean.count; i++) {

            d_2 danmaku = danmakuContext.q.a(1, danmakuContext);
            // A null item or a released player ends the whole loop rather than skipping one copy,
            // so no later copies are added either.
            if (danmaku == null) {

                break;
            }
            if (danmakuPlayer == null) {
                break;
            }
            danmaku.c = bean.text;
            danmaku.B = bean.id;
            danmaku.n = 5;
            danmaku.o = 0;
            danmaku.z = sendBySelf;
            danmaku.c(danmakuPlayer.getCurrentTime() + i * 1000);
            danmaku.l = ResourceUtils.spToPx(activity, bean.textSize);
            danmaku.g = Color.parseColor("" + bean.color);
            danmaku.j = 0;
            danmakuPlayer.a(danmaku);
        }
    }

    /**
     * Emoji variant: bean.text goes through EmojiSpanUtils.parse, so each copy's content is a
     * SpannableString. EmojiSpanUtils.init runs with the activity on every pass before the parse.
     */
    public void addSpannedDanmakus(DanmakuContext danmakuContext, DanmakuBean bean, boolean sendBySelf) {

        for (int i = 0; i < bean.count; i++) {

            d_2 danmaku = danmakuContext.q.a(1, danmakuContext);
            EmojiSpanUtils.init(this.activity);
            SpannableString spannableString;
            spannableString = EmojiSpanUtils.parse(bean.text);
            danmaku.B = bean.id;
            danmaku.c = spannableString;
            danmaku.n = 5;
            danmaku.o = 0;
            danmaku.z = sendBySelf;
            // Uses the same 1000 spacing as the other add methods; danmakuPlayer is read here
            // without a null check, so this too must run before releaseDanmaku.
            danmaku.c(danmakuPlayer.getCurrentTime() + i * 1000);
            danmaku.l = ResourceUtils.spToPx(activity, bean.textSize);
            danmaku.g = Color.parseColor("" + bean.color);
            danmaku.j = 0;
            danmakuPlayer.a(danmaku);
        }
    }

}
