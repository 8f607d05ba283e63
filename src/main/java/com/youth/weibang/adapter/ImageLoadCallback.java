/*
 * Swaps a voice row between its still icon and its animated one as VoicePlayer reports play start
 * and stop. It drives the animation of the holder's animBgIv when that view's drawable is an
 * AnimationDrawable.
 */
package com.youth.weibang.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.youth.weibang.common.VoicePlayer;

/**
 * Animates a voice row of a one-to-one chat (O2OSessionAdapter1) while its voice plays.
 */
class ImageLoadCallback implements VoicePlayer.VoicePlayListener {

    private final O2OSessionAdapter1 adapter;
    private final ViewHolder holder;

    ImageLoadCallback(O2OSessionAdapter1 adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPlayStart() {
        holder.animBgIv.setVisibility(View.VISIBLE);
        holder.animIv.setVisibility(View.GONE);
        if (holder.animBgIv.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.animBgIv.getDrawable()).start();
        }
    }

    @Override
    public void onPlayStop() {
        // Stopping first leaves the drawable on a stopped frame before the view is hidden; a
        // drawable of any other type is only shown or hidden.
        if (holder.animBgIv.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.animBgIv.getDrawable()).stop();
        }
        holder.animBgIv.setVisibility(View.GONE);
        holder.animIv.setVisibility(View.VISIBLE);
    }
}
