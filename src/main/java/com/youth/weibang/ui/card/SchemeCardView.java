/*
 * Inflates a share card, fills it from a SchemeCardDef and adds it to the given parent in the
 * constructor. Clicks and long clicks go to a listener that can be set afterwards. Callers can
 * also hide the header and change the summary's line limit.
 */
package com.youth.weibang.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.def.SchemeCardDef;

/**
 * 分享卡片：来源头部（图标、来源名）、标题、简介和图片，画进调用方给的容器（构造时即加入）。
 */
public class SchemeCardView {

    /** 卡片的单击与长按 */
    public interface SchemeCardListener {
        void onCardClick(SchemeCardDef def);

        void onCardLongClick(SchemeCardDef def);
    }

    private final SchemeCardDef cardDef;
    private final View rootView;
    private final View headerView;
    private final TextView contentText;
    private SchemeCardListener cardListener;

    /**
     * Building the object is enough to put the card on screen; calling it twice adds two cards.
     */
    public SchemeCardView(Context context, ViewGroup parent, SchemeCardDef def) {
        this.cardDef = def;
        // Inflated without attaching, so the parent's layout params apply and the card is added
        // exactly once, at the end of the constructor.
        rootView = LayoutInflater.from(context).inflate(R.layout.scheme_card_view, parent, false);
        headerView = rootView.findViewById(R.id.scheme_card_header_view);
        ImageView fromIcon = (ImageView) rootView.findViewById(R.id.scheme_card_from_icon);
        TextView fromText = (TextView) rootView.findViewById(R.id.scheme_card_from_tv);
        TextView titleText = (TextView) rootView.findViewById(R.id.scheme_card_title_tv);
        contentText = (TextView) rootView.findViewById(R.id.scheme_card_content_tv);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.scheme_card_image_iv);

        fromText.setText(def.getFromText());
        // An empty icon address loads nothing, leaving the icon view as the layout defines it.
        if (!TextUtils.isEmpty(def.getFromIcon())) {
            ImageLoader2.display(fromIcon, def.getFromIcon());
        }
        titleText.setText(def.getTitle());
        // The title is hidden when empty, so no blank line is left in its place.
        titleText.setVisibility(TextUtils.isEmpty(def.getTitle()) ? View.GONE : View.VISIBLE);
        contentText.setText(def.getSimpleContent());
        // Three lines by default; setMaxLines changes it afterwards.
        contentText.setMaxLines(3);
        // The imgm address comes first, then imgo; when both are empty the image view is hidden.
        String imgUrl = !TextUtils.isEmpty(def.getImgmUrl()) ? def.getImgmUrl() : def.getImgoUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.display(imageView, imgUrl);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still applies.
                if (cardListener != null) {
                    cardListener.onCardClick(cardDef);
                }
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (cardListener != null) {
                    cardListener.onCardLongClick(cardDef);
                    // A long click is consumed only when a listener handles it; otherwise false
                    // leaves it to the view system.
                    return true;
                }
                return false;
            }
        });
        parent.addView(rootView);
    }

    /**
     * Returns this, so the listener can be chained onto the constructor.
     */
    public SchemeCardView setCardListener(SchemeCardListener listener) {
        this.cardListener = listener;
        return this;
    }

    public void setHeaderVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    public void setMaxLines(int maxLines) {
        contentText.setMaxLines(maxLines);
    }
}
