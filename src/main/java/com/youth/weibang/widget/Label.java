/*
 * Builds a tag view in one of two shapes. BIG inflates a layout with a name, two counters, a
 * delete button and a checked mark. SMALL inflates only a text view. Static factories pick the
 * shape, set a background and the text, and hide or fill the counters. Only the BIG factories also
 * store the name for getName. The counter, delete, checked and background fields are set only by
 * the big layout, so methods that touch them need a BIG label.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;

public class Label extends RelativeLayout{
    private TextView textView;
    private TextView zanTextView;
    private TextView caiTextView;
    private ImageView delButton;
    private RelativeLayout lable_bg_layout;
    private ImageView lable_checked_btn;

    private boolean checked = false;
    private OnClickListener delListener = null;
    /**
     * 标签id
     */
    private String labelId;
    /**
     * 标签名字
     */
    private String name;

    /**
     * A null shape matches neither branch, so nothing is inflated and textView stays null.
     */
    public Label(Context context, LableShape shape) {
        super(context);
        if (shape == LableShape.BIG) {
            initBigLayout(context);
        } else if (shape == LableShape.SMALL) {
            initSmallLayout(context);
        }
    }

    /**
     * Inflation from XML always uses the big layout.
     */
    public Label(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBigLayout(context);
    }

    /* 大标签 */
    private void initBigLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lable_layout, this, true);
        textView = (TextView) findViewById(R.id.lable_textview);
        zanTextView = (TextView) findViewById(R.id.lable_zan);
        caiTextView = (TextView) findViewById(R.id.lable_cai);
        delButton = (ImageView) findViewById(R.id.lable_del_btn);
        lable_bg_layout = (RelativeLayout) findViewById(R.id.lable_bg_layout);
        lable_checked_btn= (ImageView) findViewById(R.id.lable_checked_btn);
        // The delete button starts INVISIBLE, so it still takes its space. The check mark starts
        // GONE.
        hideDelButton();
        lable_checked_btn.setVisibility(GONE);
    }

    /* 小标签 */
    private void initSmallLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lable_small_layout, this, true);
        textView = (TextView) findViewById(R.id.lable_small_textview);
    }

    /**
     * The text is a fixed prefix followed by the count, e.g. bad = 3 ends in "3". This requires a
     * BIG label, because caiTextView is null otherwise.
     */
    private void setBadText(int bad) {
        caiTextView.setText("踩:" + bad);
    }

    private void setGoodText(int good) {
        zanTextView.setText("赞:"+good);
    }

    private void setLableName(String name) {
        textView.setText(name);
    }

    public void showDelButton() {
        delButton.setVisibility(VISIBLE);
    }

    public void hideDelButton() {
        delButton.setVisibility(INVISIBLE);
    }
    public  boolean  isChecked(){
        return  checked;
    }
    public  String getName() {
        return name;
    }

    public  String getmLabelId() {
        return labelId;
    }
    /**
     * The flag read by isChecked and the mark's visibility are kept in step here. The mark exists
     * only in the big layout.
     */
    public void setBigLabelChecked(boolean check){
        checked=check;
        if(checked==true){
            lable_checked_btn.setVisibility(VISIBLE);
        } else {
            lable_checked_btn.setVisibility(GONE);
        }
    }

    /**
     * This only attaches the listener; the button stays invisible until showDelButton is called.
     */
    public void setBigLabelDelListener(OnClickListener listener){
        delListener=listener;
        delButton.setOnClickListener(delListener);
    }

    /**
     * The body is empty, so the listener passed in is not stored or called.
     */
    public void  setOncheckInterface(LableViewGroup.CheckListener listener){
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setmLabelId(String id) {
        this.labelId = id;
    }

    public enum LableShape {
        BIG,
        SMALL;
    }

    /**
     * The name field is not set here, so getName returns null for this label.
     */
    public static Label createSmallLabel(Context context, String contentText) {
        Label label = new Label(context, LableShape.SMALL);
        label.setBackgroundResource(R.drawable.lable_red_bg);
        label.setLableName(contentText);
        return label;
    }

    /**
     * Each listed type currently gets the same gray background. A type not listed keeps the view's
     * default background.
     */
    public static Label createSmallLabelWithType(Context context, LabelsDef.LabelType labelType, String contentText) {
        Label label = new Label(context, LableShape.SMALL);

        if (labelType == LabelsDef.LabelType.HOBBY) {
            label.setBackgroundResource(R.drawable.tag_gray_shpae);
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            label.setBackgroundResource(R.drawable.tag_gray_shpae);
        } else if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            label.setBackgroundResource(R.drawable.tag_gray_shpae);
        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            label.setBackgroundResource(R.drawable.tag_gray_shpae);
        }

        label.setLableName(contentText);
        return label;
    }

    /**
     * The background goes on the inner layout rather than on the label itself. Both counters are
     * hidden, which leaves just the name.
     */
    public static Label createBigLabelWithType(Context context, LabelsDef.LabelType labelType, String contentText) {
        Label label = new Label(context, LableShape.BIG);

        if (labelType == LabelsDef.LabelType.HOBBY) {
            label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);
        } else if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);
        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);
        }
        label.caiTextView.setVisibility(INVISIBLE);
        label.zanTextView.setVisibility(INVISIBLE);

        label.setLableName(contentText);
        label.setName(contentText);
        return label;
    }

    /**
     * The zan argument alone drives the visible counter. 0 keeps it invisible, and 5 makes it
     * visible with text ending in "5". The cai counter always stays hidden.
     */
    public static Label createBigLabelWithCount(Context context, LabelsDef.LabelType labelType, String contentText, int zan, int good) {
        Label label = new Label(context, LableShape.BIG);
        label.caiTextView.setVisibility(INVISIBLE);
        label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);

        label.setLableName(contentText);
        label.setName(contentText);

        if (zan == 0) {
            label.zanTextView.setVisibility(INVISIBLE);
        } else {
            label.zanTextView.setVisibility(VISIBLE);
            label.setGoodText(zan);
        }

        return label;
    }

    /**
     * This is a plain big label with a gray background and both counters hidden.
     */
    public static Label createBigLabel(Context context, String contentText) {
        Label label = new Label(context, LableShape.BIG);
        label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);
        label.caiTextView.setVisibility(INVISIBLE);
        label.zanTextView.setVisibility(INVISIBLE);
        label.setLableName(contentText);
        label.setName(contentText);
        return label;
    }

    /**
     * Both counters start hidden. Only good can bring the zan counter back, and cai stays hidden.
     */
    public static Label createBigLabelWithGoodCount(Context context, String contentText,int good, int bad) {
        Label label = new Label(context, LableShape.BIG);
        label.lable_bg_layout.setBackgroundResource(R.drawable.tag_gray_shpae);
        label.caiTextView.setVisibility(INVISIBLE);
        label.zanTextView.setVisibility(INVISIBLE);
        label.setLableName(contentText);
        label.setName(contentText);

            label.setName(contentText);

            // For example, good = 0 leaves the counter invisible, and good = 12 shows it with text
            // ending in "12".
            if (good == 0) {
                label.zanTextView.setVisibility(INVISIBLE);
            } else {
                label.zanTextView.setVisibility(VISIBLE);
                label.setGoodText(good);
            }

        return label;
    }
}
