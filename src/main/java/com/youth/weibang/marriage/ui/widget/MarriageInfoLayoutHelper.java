/*
 * Builds a profile info block in code inside a given FrameLayout, first clearing whatever it held.
 * It keeps references to each text view, so the later setters only change text and visibility. The
 * vertical infoRoot holds a name row (nickname, sex/age badge, match label) and then company, city
 * and signature lines. A "more" label sits over it, at the right edge and vertically centered. The
 * match and more labels start hidden. setUserInfo fills the texts and hides empty ones,
 * setMatchState and setShowMore toggle the labels, and setInfoVisible shows or hides the whole
 * container.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.DensityUtils;

/**
 * 婚恋用户的基本信息块 (放在一个 FrameLayout 里): 昵称、性别年龄标签、单位、城市、个性签名,
 * 配对成功时显示 "已配对" 标记, 列表里可显示 "更多" 提示。
 */
public class MarriageInfoLayoutHelper {

    private final Activity activity;
    private final FrameLayout container;
    private final LinearLayout infoRoot;
    private final TextView nameText;
    private final TextView sexAgeText;
    private final TextView matchText;
    private final TextView companyText;
    private final TextView cityText;
    private final TextView signText;
    private final TextView moreText;

    public MarriageInfoLayoutHelper(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        // Clears the container, so a second helper built on the same container replaces the first
        // helper's views.
        container.removeAllViews();

        int padding = dp(12);
        infoRoot = new LinearLayout(activity);
        infoRoot.setOrientation(LinearLayout.VERTICAL);
        infoRoot.setPadding(padding, dp(8), padding, dp(8));

        LinearLayout nameRow = new LinearLayout(activity);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        nameText = newText(17, R.color.hight_text_color);
        nameRow.addView(nameText);
        // A color of 0 makes newText skip the color, and white is set right after. The same
        // happens for matchText with the main color.
        sexAgeText = newText(12, 0);
        sexAgeText.setTextColor(Color.WHITE);
        sexAgeText.setPadding(dp(6), dp(1), dp(6), dp(1));
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = dp(8);
        nameRow.addView(sexAgeText, tagParams);
        matchText = newText(12, 0);
        matchText.setText("已配对");
        matchText.setTextColor(activity.getResources().getColor(R.color.marriage_main_color));
        LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        matchParams.leftMargin = dp(8);
        nameRow.addView(matchText, matchParams);
        infoRoot.addView(nameRow);

        companyText = newText(14, R.color.middle_text_color);
        infoRoot.addView(companyText);
        cityText = newText(14, R.color.middle_text_color);
        infoRoot.addView(cityText);
        signText = newText(14, R.color.middle_text_color);
        infoRoot.addView(signText);

        container.addView(infoRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Added to the container rather than infoRoot, so FrameLayout gravity puts it over the
        // info at the right edge instead of below it.
        moreText = newText(13, R.color.dark_gray_text_color);
        moreText.setText("更多 ›");
        FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        moreParams.rightMargin = padding;
        container.addView(moreText, moreParams);

        matchText.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
    }

    /** 昵称、年龄 (0 或空时不显示)、性别 (1 男, 2 女)、单位、个性签名、城市; 空的项不显示 */
    public void setUserInfo(String nickname, Integer age, Integer sex, String company, String sign, String city) {
        // A null nickname shows as empty text. The name view itself is never hidden.
        nameText.setText(nickname == null ? "" : nickname);

        // Null age or sex counts as 0. Age 0 adds no age text, and sex 0 adds no symbol.
        int ageValue = age != null ? age : 0;
        int sexValue = sex != null ? sex : 0;
        StringBuilder sexAge = new StringBuilder();
        // Example: sex 2, age 25 gives "♀ 25岁". Sex 0, age 30 gives "30岁". Any sex other than 1
        // uses the pink background below.
        if (sexValue == 1) {
            sexAge.append("♂");
        } else if (sexValue == 2) {
            sexAge.append("♀");
        }
        if (ageValue > 0) {
            if (sexAge.length() > 0) {
                sexAge.append(" ");
            }
            sexAge.append(ageValue).append("岁");
        }
        // With neither sex nor age the badge is hidden entirely, so no empty colored pill appears.
        if (sexAge.length() > 0) {
            sexAgeText.setText(sexAge);
            sexAgeText.setBackground(roundRect(sexValue == 1 ? "#84b9f2" : "#f486b7"));
            sexAgeText.setVisibility(View.VISIBLE);
        } else {
            sexAgeText.setVisibility(View.GONE);
        }

        // Views stack as company, city, signature, which differs from the order of the parameters.
        setTextOrHide(companyText, company);
        setTextOrHide(cityText, city);
        setTextOrHide(signText, sign);
    }

    /** 是否显示整块信息 */
    public void setInfoVisible(Boolean visible) {
        // A null Boolean hides the block.
        container.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    /** 是否已与对方配对 */
    public void setMatchState(boolean matched) {
        matchText.setVisibility(matched ? View.VISIBLE : View.GONE);
    }

    /** 是否显示 "更多" 提示 */
    public void setShowMore(boolean showMore) {
        moreText.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    private TextView newText(float sizeSp, int colorRes) {
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // Texts may wrap, so a long signature or company grows the block.
        text.setSingleLine(false);
        if (colorRes != 0) {
            text.setTextColor(activity.getResources().getColor(colorRes));
        }
        return text;
    }

    private static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new drawable on each call, so badges never share state. The corner radius is 8dp.
     */
    private GradientDrawable roundRect(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(float dp) {
        return DensityUtils.dp2px(dp, activity);
    }
}
