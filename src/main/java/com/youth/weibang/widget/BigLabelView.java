/*
 * Inflates one label layout and fills it through static factories. The layout has a name, praise
 * and bad counts, a checked mark and a delete button. create hides both counts, while createLabel
 * and createIndustryLabel show each count only when it is above zero, so those two end up showing
 * the same thing. The checked flag and the delete listener each control whether their own icon is
 * visible. mLabelId is set after creation, and when it is empty the view is treated as the add
 * button rather than a stored label.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.LabelsDef;

/**
 * 大标签：标签名、赞/踩数、选中标记和删除按钮（布局同 Label 的大标签）
 */
public class BigLabelView extends RelativeLayout {
    private TextView textView;
    private TextView zanTextView;
    private TextView caiTextView;
    private ImageView delButton;
    private RelativeLayout labelBgLayout;
    private ImageView checkedView;

    private boolean checked = false;
    private LabelDelListener delListener = null;
    /**
     * 标签id
     */
    private String mLabelId;
    /**
     * 标签名字
     */
    private String labelName = "";

    public interface LabelDelListener {
        void delLabel();
    }

    public BigLabelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lable_layout, this, true);
        textView = (TextView) findViewById(R.id.lable_textview);
        zanTextView = (TextView) findViewById(R.id.lable_zan);
        caiTextView = (TextView) findViewById(R.id.lable_cai);
        delButton = (ImageView) findViewById(R.id.lable_del_btn);
        labelBgLayout = (RelativeLayout) findViewById(R.id.lable_bg_layout);
        checkedView = (ImageView) findViewById(R.id.lable_checked_btn);
        // Both icons start hidden and only become visible through setBigLabelDelListener and
        // setBigLabelChecked.
        delButton.setVisibility(GONE);
        checkedView.setVisibility(GONE);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can be null, because setBigLabelDelListener accepts null to remove
                // it.
                if (delListener != null) {
                    delListener.delLabel();
                }
            }
        });
    }

    /**
     * 可选标签（无赞踩数）
     */
    public static BigLabelView create(Context context, LabelsDef.LabelType labelType, String labelName) {
        BigLabelView view = new BigLabelView(context);
        // Every label type has the same background (as in Label)
        view.labelBgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        view.setLabelName(labelName);
        view.zanTextView.setVisibility(GONE);
        view.caiTextView.setVisibility(GONE);
        return view;
    }

    /**
     * 带赞/踩数的标签，数为0时不显示
     */
    public static BigLabelView createLabel(Context context, LabelsDef.LabelType labelType, String labelName, int praiseCount, int badCount) {
        // Starts from create, which hides both counts, then setCounts reveals whichever counts are
        // positive.
        BigLabelView view = create(context, labelType, labelName);
        view.setCounts(praiseCount, badCount);
        return view;
    }

    /**
     * 行业标签
     */
    public static BigLabelView createIndustryLabel(Context context, String labelName, int praiseCount, int badCount) {
        // Builds the view directly rather than through create, but the end state matches
        // createLabel: gray background, the name, and counts shown only when positive.
        BigLabelView view = new BigLabelView(context);
        view.labelBgLayout.setBackgroundResource(R.drawable.tag_gray_shpae);
        view.setLabelName(labelName);
        view.setCounts(praiseCount, badCount);
        return view;
    }


    private void setCounts(int praiseCount, int badCount) {
        // Counts of zero or below are hidden. For example, praiseCount 3 and badCount 0 shows
        // "赞:3" and hides the bad count.
        if (praiseCount > 0) {
            zanTextView.setVisibility(VISIBLE);
            zanTextView.setText("赞:" + praiseCount);
        } else {
            zanTextView.setVisibility(GONE);
        }
        if (badCount > 0) {
            caiTextView.setVisibility(VISIBLE);
            caiTextView.setText("踩:" + badCount);
        } else {
            caiTextView.setVisibility(GONE);
        }
    }

    private void setLabelName(String name) {
        // A null name is stored as an empty string, so getLabelName never returns null.
        labelName = name == null ? "" : name;
        textView.setText(labelName);
    }

    public String getLabelName() {
        return labelName;
    }

    public String getmLabelId() {
        return mLabelId;
    }

    public void setmLabelId(String labelId) {
        this.mLabelId = labelId;
    }

    public boolean isBigLabelChecked() {
        return checked;
    }

    public void setBigLabelChecked(boolean check) {
        checked = check;
        // The mark's visibility always follows the flag, so isBigLabelChecked matches what is on
        // screen.
        checkedView.setVisibility(checked ? VISIBLE : GONE);
    }

    /**
     * 设置了删除监听的标签显示删除按钮
     */
    public void setBigLabelDelListener(LabelDelListener listener) {
        delListener = listener;
        // Passing null both drops the listener and hides the delete button again.
        delButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /**
     * 没有标签id的是“添加”按钮，不是服务器上的标签
     */
    public boolean isAddButton() {
        // A null id and an empty id both count as the add button.
        return TextUtils.isEmpty(mLabelId);
    }

    public boolean isCustomLabel() {
        // Gives the same answer as isAddButton: any label without an id counts as custom.
        return isAddButton();
    }
}
