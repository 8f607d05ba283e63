/*
 * Full-size overlay that inflates a music-player layout, shows a fixed drawable in its image slot
 * and starts hidden. Each constructor runs the same setup. The layout's button hides the overlay,
 * and callers show or hide it through setMusicVisibility, which reapplies full-size layout
 * parameters before showing it.
 */
package com.youth.weibang.aliyunplayer.view.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.aliyunplayer.widget.AliyunVodPlayerView;
import com.youth.weibang.player.theme.ThemeAware;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.AvatarLoader;

/**
 * 仿音乐播放器
 */
public class AudioMusicView extends RelativeLayout implements ThemeAware {

    /**
     * Inflated layout root, kept so that setMusicVisibility can reset its layout parameters.
     */
    private View musicView;

    public AudioMusicView(Context context) {
        super(context);
        initView();
    }

    public AudioMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's own root parameters are dropped and addView
        // below supplies match-parent ones instead.
        musicView = inflater.inflate(R.layout.alivc_audio_music, null);
        addView(musicView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The child must be added first, because findViewById searches this view's descendants and
        // before addView these lookups would return null.
        ImageView imageView = findViewById(R.id.img_music);
        AvatarLoader.loadRes(getContext(), imageView, R.drawable.abc);

        findViewById(R.id.btn_music).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMusicVisibility(View.GONE);
            }
        });

        setMusicVisibility(View.GONE);
    }

    public void setMusicVisibility(int visibility) {
        // Only showing resets the parameters, so a parent that replaced them while the view was
        // hidden gets a full-size overlay again.
        if(visibility == View.VISIBLE) {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            musicView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(visibility);
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
    }
}
