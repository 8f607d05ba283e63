/*
 * One row in a roll-call activity list: a checkbox, a title and a delete button are inflated into
 * this RelativeLayout, and user actions are reported to a single listener. A delete tap passes
 * this view so the owner can remove it from its container. A checkbox change passes the current
 * title text and the new state.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;

/**
 * 点名活动子项视图
 */

public class PointActItemView extends RelativeLayout {

    private Context context;

    private ViewGroup parentGroup;

    private PrintCheck checkBox;
    private View deleteButton;
    private TextView titleText;

    /**
     * Null until setListener is called; taps made before that are ignored.
     */
    private PointActItemView.OnItemActionListener itemListener = null;

    /**
     * 按钮动作回调接口
     */
    public interface OnItemActionListener {
        void onDeleteClick(PointActItemView actItemView);
        void onCheckedChange(String tagText, boolean isChecked);
    }


    /**
     * Inflates at once, so the setters can be used straight after construction.
     */
    public PointActItemView(Context context, ViewGroup parentGroup) {
        super(context, null);

        this.parentGroup = parentGroup;
        this.context = context;

        initViews();
    }


    public String getTagText() {
        return this.titleText.getText().toString();
    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setDeleteBtnVisible(int visibility) {
        deleteButton.setVisibility(visibility);
    }


    public void setListener(PointActItemView.OnItemActionListener listener) {
        this.itemListener = listener;
    }


    /**
     * 设置checkbox的选中状态与是否可用
     */
    public void setRequiredBoxCheck(boolean pointChecked, boolean enabled) {
        checkBox.setEnabled(enabled);
        checkBox.setChecked(pointChecked);
    }

    public void setTagText(String value) {
        titleText.setText(value);
    }



    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot true, the layout's children are added directly to this view.
        inflater.inflate(R.layout.point_act_item_view, this, true);

        checkBox = (PrintCheck) findViewById(R.id.point_act_item_cb);
        // Reset before the listener is attached, so this initial state produces no callback.
        checkBox.setChecked(false);

        deleteButton = findViewById(R.id.point_act_item_delete_btn);
        titleText = (TextView) findViewById(R.id.point_act_item_title_tv);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onDeleteClick(PointActItemView.this);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (itemListener != null) {
                    // The row is identified by its title text, so rows with the same title cannot
                    // be told apart by the receiver.
                    itemListener.onCheckedChange(titleText.getText().toString(), checked);
                }
            }
        });
    }

}
