/*
 * Builds tag chips for person detail and marriage screens. The constructor inflates one of several
 * layouts chosen by LableShape, and static create methods then fill in the name, colors,
 * background and the optional like count, delete button or checked marker. Views that a layout
 * lacks stay null, so each setter works only on tags whose shape inflated that view. The static
 * styleRes, overwritten by several create methods, sets the theme color of like counts and checked
 * backgrounds. The static checkedNum counts selected tags across every checkable tag and is capped
 * by maxSelectNum.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;

import timber.log.Timber;

public class PersonDetailTextTagView extends RelativeLayout{
    private TextView labelText;
    private RelativeLayout zanLayout;
    private LinearLayout bgLayout;
    private ImageView delImage;
    private PrintView delIcon;
    private TextView zanText;
    private String labelId;
    private String name;
    /**
     * Shared by all instances: each createBigTag, createBigTagWithColor, createBigTagNoCount and
     * createCheckableBigTag call overwrites it, so later setGoodText or setBigLabelChecked calls
     * on an older tag use the most recently passed colorId.
     */
    private static int styleRes;
    private PrintView zanIcon;

    /**
     * PERSIONCHECKED has no branch in the constructor, so a tag built with it inflates no layout
     * and all its view fields stay null.
     */
    public enum LableShape {
        BIG ,PERSIONCHECKED, SMALL, MARRIAGE, ADD, MARRIAGECARD
    }

    /**
     * Nine color resource ids indexed by score or index in the create methods and setLableColor,
     * so those arguments must be 0 to 8.
     */
    private int[] colors = {R.color.color_persion_tag_1, R.color.color_persion_tag_2, R.color.color_persion_tag_3,
            R.color.color_persion_tag_4, R.color.color_persion_tag_5, R.color.color_persion_tag_6,
            R.color.color_persion_tag_7, R.color.color_persion_tag_8, R.color.color_persion_tag_9, };

    static {
        // Default theme, used until a create method stores its colorId.
        styleRes = R.style.youth_weibang_Skin_Weibang5;
    }

    /**
     * Inflates the layout for the given shape into this view; the matching create method is
     * expected to set the background and text afterwards.
     */
    public PersonDetailTextTagView(Context context, LableShape shape) {
        super(context);

        if (shape == LableShape.BIG) {
            initBigLayout(context);
        } else if (shape == LableShape.SMALL) {
            initSmallLayout(context);
        } else if (shape == LableShape.MARRIAGE) {
            initMarriageLayout(context);
        } else if (shape == LableShape.MARRIAGECARD) {
            initMarriageCardLayout(context);
        } else if (shape == LableShape.ADD) {
            initAddLayout(context);
        }
    }
    /**
     * rootBg and checkedLayout are only found by initBigLayout and stay null for the other shapes.
     */
    private View rootBg;
    private RelativeLayout checkedLayout;
    private PrintView checkedIcon;

    /**
     * The only layout with a like count, delete image, checked marker and rootBg; the XML
     * constructor also uses it.
     */
    private void initBigLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.person_detail_tags, this, true);
        rootBg = findViewById(R.id.layout_root_bg);
        labelText = (TextView) findViewById(R.id.lable_textview);
        zanText = (TextView) findViewById(R.id.lable_zan);
        zanIcon = (PrintView) findViewById(R.id.label_zan_ptv);
        zanLayout = (RelativeLayout) findViewById(R.id.lable_zan_layout);
        delImage = (ImageView) findViewById(R.id.lable_del_btn);
        checkedIcon = (PrintView) findViewById(R.id.label_checked_ptv);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
        checkedLayout = (RelativeLayout) findViewById(R.id.label_checked_ptv_layout);
    }

    private void initAddLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marriage_tag_add_layout, this, true);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
    }

    private void initMarriageCardLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marriage_card_tag_layout, this, true);
        labelText = (TextView) findViewById(R.id.lable_textview);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
        // Caps the label so long names wrap or clip instead of pushing the row off screen; for
        // example, if 190dp converts to 570px on a 1080px wide screen, the label is at most 510px
        // wide.
        labelText.setMaxWidth(ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(190.0F, context));
    }


    private void initMarriageLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.marriage_detail_tags, this, true);
        labelText = (TextView) findViewById(R.id.lable_textview);
        delIcon = (PrintView) findViewById(R.id.lable_del_btn);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
        labelText.setMaxWidth(ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(190.0F, context));
    }

    private void initSmallLayout(Context context) {
        // Reuses the marriage layout and hides its delete icon, so delIcon is non-null here but
        // never visible unless a caller shows it.
        LayoutInflater.from(context).inflate(R.layout.marriage_detail_tags, this, true);
        labelText = (TextView) findViewById(R.id.lable_textview);
        delIcon = (PrintView) findViewById(R.id.lable_del_btn);
        delIcon.setVisibility(GONE);
        bgLayout = (LinearLayout) findViewById(R.id.lable_bg_layout);
    }

    /**
     * Writes the count as plain text and tints it and the like icon with the current styleRes
     * theme color; needs a BIG tag, since only that layout has zanText, zanIcon and zanLayout.
     */
    private void setGoodText(int number) {
        zanText.setText(number + "");
        zanText.setTextColor(Color.parseColor(ThemeUtils.getThemeColorString(styleRes)));
        zanIcon.setIconColor(ThemeUtils.getSkinColor(styleRes, true));
        zanLayout.setVisibility(VISIBLE);
    }

    /**
     * Paints both the text and the border in the same palette color, so a tag built this way shows
     * a white chip outlined in that color.
     */
    public static void setLableColor(Context context, PersonDetailTextTagView personDetailTextTagView, int index) {
        personDetailTextTagView.labelText.setTextColor(context.getResources().getColor(personDetailTextTagView.colors[index]));
        personDetailTextTagView.setBackgroundShape(personDetailTextTagView.colors[index]);
    }

    private void setLableName(String text) {
        labelText.setText(text);
    }

    public String getName() {
        return this.name;
    }

    public String getmLabelId() {
        return labelId;
    }

    public void setBackCricleColor(int drawRes) {
        bgLayout.setBackgroundResource(drawRes);
    }

    /**
     * The cast needs bgLayout's current background to be a GradientDrawable, which is why the
     * create methods set a shape resource before calling this. The argument is a color resource
     * id, not a drawable; it gives a 2px border with a white fill and an 8px corner radius.
     */
    public void setBackgroundShape(int drawRes) {
        // mutate so the shared resource drawable of other tags keeps its own colors
        GradientDrawable myGrad = (GradientDrawable) bgLayout.getBackground().mutate();
        myGrad.setStroke(2, getResources().getColor(drawRes));
        myGrad.setColor(getResources().getColor(R.color.white));
        myGrad.setCornerRadius(8);
        bgLayout.setBackground(myGrad);
    }

    /**
     * Checked draws a pill filled with the styleRes theme color and white text; unchecked restores
     * the gray shape with black text. It changes only this tag's flag and looks, leaving
     * checkedNum to the callers.
     */
    public void setBigLabelChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setShape(GradientDrawable.RECTANGLE); // 画框
            drawable1.setCornerRadius(50);
            drawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable1.setStroke(1, Color.parseColor(ThemeUtils.getThemeColorString(styleRes))); // 边框粗细及颜色
            drawable1.setColor(Color.parseColor(ThemeUtils.getThemeColorString(styleRes))); // 边框内部颜色
            bgLayout.setBackground(drawable1);
            labelText.setTextColor(getResources().getColor(R.color.white));
        } else {
            bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
            labelText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private boolean checked = false;
    /**
     * Static, so selections from every tag built with setupCheckListener or
     * setupMarriageCheckListener share one counter. Only a click that unchecks a tag lowers it
     * here.
     */
    public static int checkedNum = 0;
    public static int maxSelectNum = 10;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Needs a BIG tag, since delImage is only found in that layout.
     */
    public void setBigLabelDelListener(OnClickListener listener) {
        this.delListener = listener;
        delImage.setOnClickListener(listener);
    }

    private OnClickListener delListener = null;


    public void setGoodTextColor(int textGoodColor) {
        zanText.setTextColor(getResources().getColor(textGoodColor));
    }

    /**
     * Needs a MARRIAGE or SMALL tag, since delIcon is only found in that layout.
     */
    public void setMarriageLabelDelListener(OnClickListener listener) {
        this.delListener = listener;
        delIcon.setOnClickListener(listener);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Has an effect only on BIG tags; for other shapes rootBg is null and the call does nothing.
     */
    public void setRootHeight(int height) {
        if (rootBg != null) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) rootBg.getLayoutParams();
            layoutParams.height = height;
            rootBg.setLayoutParams(layoutParams);
        }
    }

    public void setTextColor(int textColor) {
        labelText.setTextColor(getResources().getColor(textColor));
    }

    public void setmLabelId(String mLabelId) {
        this.labelId = mLabelId;
    }

    /**
     * INVISIBLE keeps the button's space, so the tag's width does not change when the button is
     * toggled.
     */
    public void hideDelButton() {
        delImage.setVisibility(INVISIBLE);
    }

    public void showDelButton() {
        delImage.setVisibility(VISIBLE);
    }

    /**
     * Returns a gray BIG tag. For number 0 the like count is hidden and its layout removed; for
     * example, number 12 shows "12" in the theme color of colorId.
     */
    public static PersonDetailTextTagView createBigTag(Context context, LabelsDef.LabelType labelType, String name, int number, int colorId) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.BIG);
        styleRes = colorId;
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.setName(name);
        if (number == 0) {
            PersonDetailTextTagView.zanText.setVisibility(INVISIBLE);
            PersonDetailTextTagView.zanLayout.setVisibility(GONE);
        } else {
            PersonDetailTextTagView.zanText.setVisibility(VISIBLE);
            PersonDetailTextTagView.zanLayout.setVisibility(VISIBLE);
            PersonDetailTextTagView.setGoodText(number);
        }

        return PersonDetailTextTagView;
    }

    public static PersonDetailTextTagView createSmallTag(Context context, String name) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.SMALL);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.labelText.setTextColor(context.getResources().getColor(R.color.wb2_setting_color_default));
        PersonDetailTextTagView.setName(name);
        return PersonDetailTextTagView;
    }

    /**
     * Returns a BIG tag outlined and colored from colors[score], with the optional checked marker.
     * The like icon is hidden in both branches, so only the number shows; setGoodTextColor runs
     * after setGoodText, so the number ends up in the score color, not the theme color.
     */
    public static PersonDetailTextTagView createBigTagWithColor(Context context, Boolean canCheckSign, String name, int number, int colorId, int score) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.BIG);

        styleRes = colorId;
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.labelText.setTextColor(context.getResources().getColor(PersonDetailTextTagView.colors[score]));
        PersonDetailTextTagView.setBackgroundShape(PersonDetailTextTagView.colors[score]);
        // Runs before the name is set and may increment checkedNum, marking the tag checked only
        // if the shared cap is not yet reached.
        setupMarriageCheckListener(context, canCheckSign, PersonDetailTextTagView);
        PersonDetailTextTagView.setName(name);
        if (number == 0) {
            PersonDetailTextTagView.zanText.setVisibility(INVISIBLE);
            PersonDetailTextTagView.zanLayout.setVisibility(GONE);
            PersonDetailTextTagView.zanIcon.setVisibility(GONE);
        } else {
            PersonDetailTextTagView.zanText.setVisibility(VISIBLE);
            PersonDetailTextTagView.zanLayout.setVisibility(VISIBLE);
            PersonDetailTextTagView.zanIcon.setVisibility(GONE);

            PersonDetailTextTagView.setGoodText(number);
            PersonDetailTextTagView.setGoodTextColor(PersonDetailTextTagView.colors[score]);
        }
        return PersonDetailTextTagView;
    }

    public PersonDetailTextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
          initBigLayout(context);
    }

    /**
     * Returns a marriage tag colored from colors[score]; showDel decides whether the delete icon
     * is visible.
     */
    public static PersonDetailTextTagView createMarriageTag(Context context, Boolean canCheckSign, String name, int score, boolean showDel) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.MARRIAGE);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.labelText.setTextColor(context.getResources().getColor(PersonDetailTextTagView.colors[score]));
        PersonDetailTextTagView.setBackgroundShape(PersonDetailTextTagView.colors[score]);
        PersonDetailTextTagView.setName(name);
        if (showDel) {
            PersonDetailTextTagView.delIcon.setVisibility(VISIBLE);
        } else {
            PersonDetailTextTagView.delIcon.setVisibility(GONE);
        }
        return PersonDetailTextTagView;
    }

    /**
     * Same coloring as createMarriageTag but in the card layout, which has no delete icon.
     */
    public static PersonDetailTextTagView createMarriageCardTag(Context context, String name, int score) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.MARRIAGECARD);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.labelText.setTextColor(context.getResources().getColor(PersonDetailTextTagView.colors[score]));
        PersonDetailTextTagView.setBackgroundShape(PersonDetailTextTagView.colors[score]);
        PersonDetailTextTagView.setName(name);
        return PersonDetailTextTagView;
    }

    public static PersonDetailTextTagView createDefaultMarriageTag(Context context, String name) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.MARRIAGE);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.person_tags_shpae);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.labelText.setTextColor(context.getResources().getColor(R.color.wb2_setting_color_default));
        // Uses a neutral color resource for the border in place of a palette entry, so no score is
        // needed.
        PersonDetailTextTagView.setBackgroundShape(R.color.light_text_color);
        PersonDetailTextTagView.setName(name);
        return PersonDetailTextTagView;
    }

    /**
     * Returns a tag with a dashed background and no label; labelText is null for this shape, so
     * name and color setters cannot be used on it.
     */
    public static PersonDetailTextTagView createAddTag(Context context) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.ADD);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.shape_dash_corner);
        return PersonDetailTextTagView;
    }

    /**
     * Returns a gray BIG tag with the like count hidden and no click handling.
     */
    public static PersonDetailTextTagView createBigTagNoCount(Context context, LabelsDef.LabelType labelType, String name, int colorId) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.BIG);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        styleRes = colorId;
        PersonDetailTextTagView.zanText.setVisibility(GONE);
        PersonDetailTextTagView.zanLayout.setVisibility(GONE);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.setName(name);
        return PersonDetailTextTagView;
    }

    /**
     * setBigLabelChecked(checked) below is followed by setupCheckListener, which sets the checked
     * state again from checkedNum. The final state therefore depends on how many tags are already
     * checked, not on the checked argument.
     */
    public static PersonDetailTextTagView createCheckableBigTag(Context context, String name, boolean checked, int colorId) {
        PersonDetailTextTagView PersonDetailTextTagView = new PersonDetailTextTagView(context, LableShape.BIG);
        PersonDetailTextTagView.bgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        styleRes = colorId;
        PersonDetailTextTagView.zanText.setVisibility(GONE);
        PersonDetailTextTagView.zanLayout.setVisibility(GONE);
        PersonDetailTextTagView.setBigLabelChecked(checked);
        PersonDetailTextTagView.setLableName(name);
        PersonDetailTextTagView.setName(name);
        setupCheckListener(context, PersonDetailTextTagView);
        return PersonDetailTextTagView;
    }

    /**
     * Checks the tag on creation while the shared count is below the cap. For example, with
     * maxSelectNum 10, the first ten tags built start checked and checkedNum reaches 10, while the
     * eleventh starts unchecked. Clicks then toggle the tag while keeping checkedNum within the
     * cap.
     */
    private static void setupCheckListener(final Context context, final PersonDetailTextTagView tagView) {
        if (checkedNum >= maxSelectNum) {
            tagView.setBigLabelChecked(false);
        } else {
            tagView.setBigLabelChecked(true);
            checkedNum++;
        }

        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.i("checkedNum = %s, MAXSELECTNUM = %s", checkedNum, maxSelectNum);
                if (tagView.isChecked()) {
                    tagView.setBigLabelChecked(false);
                    checkedNum--;
                } else {
                    if (checkedNum >= maxSelectNum) {
                        // The tag stays unchecked; the toast shows the cap value.
                        ToastUtils.showToast(context, "最多选择" + maxSelectNum + "个标签");
                    } else {
                        checkedNum++;
                        tagView.setBigLabelChecked(true);
                    }
                }
            }
        });
    }

    //设置标签选择标识
    private static void setupMarriageCheckListener(final Context context,Boolean canCheckSign, final PersonDetailTextTagView tagView) {
        // Marks selection by showing checkedLayout instead of changing the background, and sets
        // the checked field directly because setBigLabelChecked would restyle the background.
        if (canCheckSign) {
            if (checkedNum >= maxSelectNum) {
                tagView.checkedLayout.setVisibility(INVISIBLE);
                tagView.checked = false;
            } else {
                tagView.checkedLayout.setVisibility(VISIBLE);
                tagView.checked = true;
                checkedNum++;
            }

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.i("checkedNum = %s, MAXSELECTNUM = %s", checkedNum, maxSelectNum);
                    if (tagView.isChecked()) {
                        tagView.checked = false;
                        tagView.checkedLayout.setVisibility(INVISIBLE);
                        checkedNum--;
                    } else {
                        if (checkedNum >= maxSelectNum) {
                            ToastUtils.showToast(context, "最多选择" + maxSelectNum + "个标签");
                        } else {
                            checkedNum++;
                            tagView.checked = true;
                            tagView.checkedLayout.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        } else {
            // Not checkable: the marker is removed, no click listener is set, checked stays false
            // and checkedNum is left alone.
            tagView.checkedLayout.setVisibility(GONE);
        }

    }

}
