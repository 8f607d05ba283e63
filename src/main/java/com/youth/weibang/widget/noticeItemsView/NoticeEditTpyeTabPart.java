/*
 * Shows two radio tabs that select a content type, 1 for text and 2 for pictures, and reports the
 * choice through TypeCheckListener. bindVoteDef and bindScoreDef relabel the tabs and select the
 * type stored in the def, falling back to 1. setCurrentType sets the checks and notifies the
 * listener. A tab click only sets the type and notifies. A listener must be set before binding to
 * receive the initial type.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;

public class NoticeEditTpyeTabPart extends LinearLayout{

    private Context context;

    private RadioButton radioText;
    private RadioButton radioPic;

    // 默认为文本类型
    private int currentType = 1;
    private TypeCheckListener checkListener = null;

    /**
     * The listener, if set, is notified as part of this call through setCurrentType.
     */
    public void bindVoteDef(NoticeParamDef noticeParamDef) {
        setTabText("文本投票", "图片投票");
        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null) {
            setCurrentType(noticeParamDef.getVoteDef().getVoteType());
        } else {
            setCurrentType(1);
        }
    }

    public interface TypeCheckListener {
        void onTypeChanged(int type);
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCheckListener(TypeCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Values other than 1 or 2 are stored and passed to the listener but leave both radio checks
     * as they were.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;

        if (1 == currentType) {
            radioText.setChecked(true);
            radioPic.setChecked(false);
        } else if (2 == currentType) {
            radioText.setChecked(false);
            radioPic.setChecked(true);
        }

        if (checkListener != null) {
            checkListener.onTypeChanged(currentType);
        }
    }

    /**
     * Needs the radios from initViews, which every constructor calls.
     */
    public void setTabText(String text1, String text2){
        this.radioText.setText(text1);
        this.radioPic.setText(text2);
    }

    public NoticeEditTpyeTabPart(Context context) {
        this(context, null);
    }

    public NoticeEditTpyeTabPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeEditTpyeTabPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.notice_type_tab_part, this, true);

        radioText = findViewById(R.id.notice_type_tab_text);
        radioPic = findViewById(R.id.notice_type_tab_pic);
        radioText.setChecked(true);
        radioPic.setChecked(false);

        // A click stores the type and notifies without calling setCurrentType, so the other tab's
        // check state is not changed here.
        radioText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;
                if (checkListener != null) {
                    checkListener.onTypeChanged(1);
                }
            }
        });

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                if (checkListener != null) {
                    checkListener.onTypeChanged(2);
                }
            }
        });

    }

    /**
     * Works like bindVoteDef, but uses scoring labels and reads the score def's type.
     */
    public void bindScoreDef(NoticeParamDef noticeParamDef) {
        setTabText("文本评分", "图片评分");
        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null) {
            setCurrentType(noticeParamDef.getScoreDef().getScoreType());
        } else {
            setCurrentType(1);
        }
    }
}
