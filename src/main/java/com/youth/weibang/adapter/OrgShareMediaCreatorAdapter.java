/*
 * Shows the kinds of shared media the user may create, one row each with a title, an icon and a
 * tinted icon background, and hands the chosen item to a listener when that row's button is
 * pressed. Rows are reused through a view holder kept as the view's tag. setMedias replaces the
 * data and redraws. The listener is read at click time, so setOnMediaClickListener can be called
 * before or after the rows are bound.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建媒体适配器.
 */
public class OrgShareMediaCreatorAdapter extends BaseAdapter {

    private Activity activity;
    private List<CanCreateShareMedia> medias = null;
    private OnMediaClickListener listener = null;
    /**
     * Each freshly inflated row is appended here; recycled rows are not added again.
     */
    private List<View> createdViews = new ArrayList<>();

    public interface OnMediaClickListener {
        void onMediaClick(CanCreateShareMedia media);
    }

    public OrgShareMediaCreatorAdapter(Activity activity, String orgId, List<CanCreateShareMedia> medias) {

        this.activity = activity;
        this.medias = medias;
    }


    @Override
    public int getCount() {
        return this.medias != null ? this.medias.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // A null list gives an empty item; with a list present, the index must be in range.
        return this.medias != null ? this.medias.get(i) : new CanCreateShareMedia();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareMediaCreatorViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.buile_notice_share_item, null);
            holder = new ShareMediaCreatorViewHolder();
            holder.nameButton = (TextView) view.findViewById(R.id.build_notice_share_item_btn);
            holder.iconView = (SimpleDraweeView) view.findViewById(R.id.build_notice_share_item_dv);
            holder.titleView = (TextView) view.findViewById(R.id.build_notice_share_item_tv);
            holder.iconBackground = (FrameLayout) view.findViewById(R.id.build_notice_share_item_framelayout);
            view.setTag(holder);

            this.createdViews.add(view);
        } else {
            holder = (ShareMediaCreatorViewHolder) view.getTag();
        }

        final CanCreateShareMedia media = (CanCreateShareMedia) this.getItem(i);

        holder.titleView.setText(media.getName());
        AvatarLoader.loadImage(this.activity, holder.iconView, media.getIconUrl());

        // The layout's background must be a GradientDrawable for this cast to succeed.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.iconBackground.getBackground();

        // The tint is applied only when the drawable exists and a colour string is given, and the
        // string must be in a form that Color.parseColor accepts. mutate() gives this row its own
        // drawable state, so the tint does not spread to other views that use the same background
        // resource.
        if (gradientDrawable != null && !TextUtils.isEmpty(media.getIconBgColor())) {
            ((GradientDrawable) gradientDrawable.mutate()).setColor(Color.parseColor(media.getIconBgColor()));
        }

        // A new handler is set on every bind, so a recycled row reports its current item; the
        // listener field is checked at click time and may be null.
        holder.nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMediaClick(media);
                }
            }
        });

        return view;
    }

    public void setMedias(List<CanCreateShareMedia> medias) {
        this.medias = medias;
        this.notifyDataSetChanged();
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    class ShareMediaCreatorViewHolder {
        SimpleDraweeView iconView;
        TextView nameButton;
        TextView titleView;
        FrameLayout iconBackground;
    }
}
