/*
 * Supplies card views for a list-style container of marriage-profile users. Each card shows a
 * photo sized from the screen width, a name, up to five tags, a sex and age badge, a company strip
 * and a signature. The constructor and updateCardSize compute shared size fields, and getView
 * applies them only when it inflates a new card. bindData replaces or appends to the backing list,
 * skipping incoming users whose uid is already held; bindData, removeItem and clear each call
 * notifyDataSetChanged so visible cards rebind. Tapping the company area toggles between two
 * company strips with slide animations.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.youth.weibang.R;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.PersonDetailTextTagView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class CardAdapter extends BaseAdapter {

    /**
     * Used as the Context for screen measuring, animations, tag views and the Glide request.
     */
    private BaseActivity        activity;
    /**
     * Stays null until the first bindData call; getCount, getItem and isEmpty all treat null as an
     * empty list.
     */
    private List<MarriageUserDetail> items = null;

    /**
     * Image width in pixels, which is the screen width minus 42dp; it also caps the name width at
     * half its value.
     */
    private int     mImageMaxWidth  = 0;
    /**
     * Stays 0 unless updateCardSize had to shrink the card. With 0, applyImageLayoutParams makes
     * the image square.
     */
    private int     mImageMaxHeight = 0;
    /**
     * Image width plus 92dp for the text area, capped at the height last passed to updateCardSize.
     */
    private int mMaxCardHeight                                                                      = 0;

    /**
     * cardHeight is the tallest a card may be. Sizes are computed here, before any card is
     * inflated.
     */
    public CardAdapter(BaseActivity activity, int cardHeight) {
        this.activity = activity;
        updateCardSize(cardHeight);
    }

    public int getMaxCardHeight() {
        return mMaxCardHeight;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A null or empty list, or a position at or past the end, yields a fresh empty
     * MarriageUserDetail, so getView always has an object to bind.
     */
    @Override
    public MarriageUserDetail getItem(int position) {
        if (items != null && items.size() > 0 && position < items.size()) {
            return items.get(position);
        }

        return new MarriageUserDetail();
    }

    /**
     * The id is just the position, so ids shift after removeItem or bindData.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder    holder;

        // New cards are configured once in this branch: hardware layer, single-line tags, name
        // width and image size. Recycled cards keep those settings, so a later updateCardSize only
        // reaches cards inflated afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marriage_card, parent, false);

            convertView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            holder = new CardViewHolder();

            convertView.setTag(holder);

            holder.cardImage        = (ImageView) convertView.findViewById(R.id.card_image_sdv);
            holder.nameText         = (TextView) convertView.findViewById(R.id.card_info_name_tv);
            holder.sexLayout        = (LinearLayout) convertView.findViewById(R.id.card_info_sex_layout);
            holder.sexIcon          = (PrintView) convertView.findViewById(R.id.card_info_sex_iv);
            holder.companyIcon      = (PrintView) convertView.findViewById(R.id.card_company_ptv);

            holder.ageText          = (TextView) convertView.findViewById(R.id.card_info_age_tv);

            holder.companyLayout     = (LinearLayout) convertView.findViewById(R.id.card_company_layout);
            holder.companyText       = (TextView) convertView.findViewById(R.id.card_company_tv);
            holder.signatureText     = (TextView) convertView.findViewById(R.id.card_singutre_tv);

            holder.companyLayout2     = (LinearLayout)convertView.findViewById(R.id.card_company_layout_2);

            holder.tagGroup         = (LableViewGroup) convertView.findViewById(R.id.card_tag_group);
            holder.nameLayout       = (LinearLayout) convertView.findViewById(R.id.card_name_layout);

            holder.tagGroup.setSingleLine(true);
            // For example, a 954px image width limits the name to 477px.
            holder.nameText.setMaxWidth((mImageMaxWidth/2));

            applyImageLayoutParams(holder.cardImage);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        final MarriageUserDetail item = getItem(position);
        holder.nameText.setText(item.getNickname());
        holder.companyText.setText(item.getCompany());

        // Besides filling the tag group, bindTags moves nameLayout's margins depending on whether
        // any tags exist.
        bindTags(holder, item.getMyTags());


          // Visibility is set in both branches because a recycled card may still show the previous
          // user's state.
          if(TextUtils.isEmpty(item.getCompany())){
            holder.companyLayout.setVisibility(View.GONE);
        }else{
              holder.companyLayout.setVisibility(View.VISIBLE);
          }

          // The holder is copied into a final local so the anonymous listeners can reach it. Both
          // listeners are set again on every bind, which replaces the ones from the card's
          // previous user.
          final CardViewHolder  viewHolder1 = holder;

         //公司第一个界面动画
        holder.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the first strip slides the second strip in over 300ms. Only when the
                // animation ends does the first become INVISIBLE, keeping its space, and the
                // second become visible.
                Animation finisAnimation = AnimationUtils.loadAnimation(activity, R.anim.card_company_slide_left_in);
                finisAnimation.setDuration(300);
                finisAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                finisAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewHolder1.companyLayout.setVisibility(View.INVISIBLE);
                        viewHolder1.companyLayout2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // ，移动view的位置（向左）
                viewHolder1.companyLayout2.setAnimation(finisAnimation);
                viewHolder1.companyLayout2.startAnimation(finisAnimation);
            }
        });

        //公司第二个界面动画
        holder.companyLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the second strip shows the first strip as soon as the animation starts.
                // The second strip slides out with acceleration and turns INVISIBLE when the
                // animation ends.
                Animation finisAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
                finisAnimation.setDuration(300);
                finisAnimation.setInterpolator(new AccelerateInterpolator());
                finisAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        viewHolder1.companyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewHolder1.companyLayout2.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                viewHolder1.companyLayout2.setAnimation(finisAnimation);
                viewHolder1.companyLayout2.startAnimation(finisAnimation);
            }
        });


        // A null or empty signature shows a fixed placeholder text instead.
        if (!TextUtils.isEmpty( item.getPersonalitySign())) {
            holder.signatureText.setText(item.getPersonalitySign());
        } else {
            holder.signatureText.setText("暂未设置个性签名~");
        }

        bindSexAndAge(holder.sexLayout, holder.sexIcon, holder.ageText, item.getSex(), item.getAge());

        //公司圆弧边框
        holder.companyLayout.setBackground(createRoundedBackground("#50d1cc"));
        // Each strip gets its own newly built teal rounded drawable on every bind.
        holder.companyLayout2.setBackground(createRoundedBackground("#50d1cc"));

        // Glide.with(activity) ties the photo request to the activity's lifecycle. The image view
        // was already sized when the card was inflated.
        Glide.with(activity).load(item.getOUrl()).into(holder.cardImage);

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * Example at 3x density on a 1080px screen: the width is 1080 - 126 = 954 and the card is 954
     * + 276 = 1230. If height is 1000, the image height becomes 1000 - 276 = 724 and the card
     * becomes 1000. If no cap is needed, mImageMaxHeight keeps its earlier value, which is 0 on
     * the first call.
     */
    public void updateCardSize(int height) {
        mImageMaxWidth  = ScreenUtils.getScreenWidth(activity) - DensityUtils.dipToPx(42.0F, activity);
        mMaxCardHeight = mImageMaxWidth + DensityUtils.dipToPx(92.0F, activity);
        Timber.i("CardAdapter >>> cardHeight = %s, mMaxCardHeight = %s, mImageMaxWidth = %s", height, mMaxCardHeight, mImageMaxWidth);
        if (mMaxCardHeight > height) {
            mImageMaxHeight = height - DensityUtils.dipToPx(92.0F, activity);
            mMaxCardHeight  = height;
        }

        Timber.i("CardAdapter >>> mImageMaxWidth = %s, mImageMaxHeight = %s, mMaxCardHeight = %s,",
                mImageMaxWidth, mImageMaxHeight, mMaxCardHeight);
    }

    /**
     * An index outside the list is ignored, and no notification is sent.
     */
    public void removeItem(int index) {
        if (index > -1 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * With isAdd true, incoming users already held by uid are dropped first and the rest are
     * appended. With false, the list is replaced. A null argument counts as empty, so
     * bindData(null, false) empties the adapter.
     */
    public void bindData(List<MarriageUserDetail> items, boolean isAdd) {

        Timber.i("bindingData >>> append = %s", isAdd);

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        if (items == null) {
            items = new ArrayList<>(0);
        }

        if (isAdd) {
            // Edits the caller's list in place, so that list must support Iterator.remove. It is
            // checked only against users already held, so repeats inside the incoming list itself
            // are all kept.
            removeDuplicates(items);
            this.items.addAll(items);
        } else {
            this.items.clear();
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * With no tags, the group is hidden and the name row gets margins of 12dp left, 12dp top and
     * 2dp right. With tags, it gets 12dp left, 2dp top and 0 right. The cast requires nameLayout's
     * parent to be a LinearLayout.
     */
    private void bindTags(CardViewHolder holder, final List<String> tagList) {
        if (tagList == null || tagList.size() <= 0) {

            holder.tagGroup.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nameLayout.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dipToPx(12.0F, activity), DensityUtils.dipToPx(12.0F, activity), DensityUtils.dipToPx(2.0F, activity), 0);
            holder.nameLayout.setLayoutParams(layoutParams);

            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nameLayout.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dipToPx(12.0F, activity), DensityUtils.dipToPx(2.0F, activity), 0, 0);
        holder.nameLayout.setLayoutParams(layoutParams);

        // Clearing first is needed because a recycled card still holds the previous user's tag
        // chips.
        holder.tagGroup.removeAllViews();
        holder.tagGroup.setVisibility(View.VISIBLE);

        // Stops at five chips, so a user with 7 tags shows only the first 5.
        for (int i = 0; i < tagList.size(); i++) {
            holder.tagGroup.addView(createTagView(i, tagList.get(i)));
            if (holder.tagGroup.getChildCount() == 5)
                break;
        }
    }

    private View createTagView(int index, final String tag) {
        // Colours cycle through 9 slots: index 4 uses slot 4, and index 10 uses slot 1.
        final int colorIndex = index % 9;
        final View view = PersonDetailTextTagView.createMarriageCardTag(activity, tag, colorIndex);

        return view;
    }

    private void applyImageLayoutParams(View image) {
        Timber.i("setImgLayoutParams >>> width = %s, height = %s", mImageMaxWidth, mImageMaxHeight);

        ViewGroup.LayoutParams  lps         = image.getLayoutParams();
        int                     width       = mImageMaxWidth;
        // When no height cap was computed, the height falls back to the width, giving a square
        // image.
        int                     height      = mImageMaxHeight > 0 ? mImageMaxHeight : width;

        lps.width = width;
        lps.height = height;

        image.setLayoutParams(lps);
    }

    /**
     * Caches the card's view lookups and is stored as the card view's tag.
     */
    private static class CardViewHolder {
        ImageView   cardImage;

        TextView    nameText;
        LinearLayout sexLayout;
        PrintView   sexIcon;
        PrintView   companyIcon;
        TextView    ageText;

        LinearLayout  companyLayout;
        LinearLayout  companyLayout2;
        TextView    companyText;
        TextView    signatureText;

        LableViewGroup   tagGroup;
        LinearLayout    nameLayout;


    }

    /**
     * The badge starts hidden and becomes visible when age is positive or gender is 1 or 2. Gender
     * 1 gets the male icon on blue and gender 2 the female icon on pink. Any other gender hides
     * the icon but still sets pink, so gender 0 with age 25 shows a pink badge reading 25岁.
     */
    private void bindSexAndAge(View sexLayout, PrintView sexView, TextView ageText, int gender, int age) {
        sexLayout.setVisibility(View.GONE);

        if (age > 0) {
            ageText.setText(String.valueOf(age) + "岁");
            ageText.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.VISIBLE);
        } else {
            ageText.setVisibility(View.GONE);
        }

        if (gender == 1) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setIconTextRes(R.string.wb_male_2);
            sexLayout.setBackground(createRoundedBackground("#84b9f2"));
            sexLayout.setVisibility(View.VISIBLE);

        } else if (gender == 2) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setIconTextRes(R.string.wb_female_2);
            sexLayout.setBackground(createRoundedBackground("#f486b7"));
            sexLayout.setVisibility(View.VISIBLE);

        } else {
            sexView.setVisibility(View.GONE);
            sexLayout.setBackground(createRoundedBackground("#f486b7"));
        }
    }

    /**
     * The parsed colour is used for both the fill and a 1px stroke. The corner radius is 6 raw
     * pixels, not dp. Color.parseColor throws IllegalArgumentException on a malformed string.
     */
    private GradientDrawable createRoundedBackground(String color) {

        final int xml_bg = Color.parseColor(color);
        int frame = Color.parseColor(color);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(xml_bg);
        gd.setCornerRadius(6);
        gd.setStroke(1, frame);
        return gd;
    }

    /**
     * A null or empty list returns at once. Otherwise each incoming user found in the held list is
     * removed from the incoming list.
     */
    private void removeDuplicates(List<MarriageUserDetail> list) {
        if (list == null || list.size() <= 0)
            return;
        Iterator<MarriageUserDetail> iterator = list.iterator();
        while (iterator.hasNext()) {
            MarriageUserDetail item = iterator.next();
            if (isDuplicate(item)) {
                iterator.remove();
            }
        }
    }

    /**
     * A linear scan by uid using TextUtils.equals, so two null uids count as a match. A null item
     * is never treated as a duplicate.
     */
    private boolean isDuplicate(MarriageUserDetail item) {
        if (item == null)
            return false;
        if (items != null && items.size() > 0) {
            for (MarriageUserDetail s : items) {
                if (TextUtils.equals(item.getUid(), s.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
