/*
 * Shows a single switch that turns comments off or on for a label relation passed in the intent
 * extras, or for a tag-industry relation looked up by id, and sets the header from the label type
 * or the tag name. Each click on the switch sends its new state through LabelDataManager for
 * whichever target is present, or for both if both are. The result comes back as a WBEventBus
 * event. On failure a toast reports it and the switch is set back; on success a toast confirms the
 * new state.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

public class LabelDisableCommentActivity extends BaseActivity {
    private static String TAG = LabelDisableCommentActivity.class.getSimpleName();

    private LabelRelationDef labelRelation;
    private WBSwitchButton switchButton;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_disable_comment_activity);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // May be null when no label is passed; every later use checks for that.
        labelRelation = (LabelRelationDef) bundle.getSerializable("label");
        String labelName = bundle.getString("label_name");
        String tagName = getIntent().getStringExtra("tag_name");
        final String userTagIndustryId = getIntent().getStringExtra("user_tag_industry_id");

        showHeaderBackBtn(true);
        switchButton = (WBSwitchButton) findViewById(R.id.interest_disable_comment_cb);


        if (labelRelation != null) {
            switchButton.setState(labelRelation.isDisableComments());

            // The stored type is an ordinal compared with LabelType ordinals. Any type not listed
            // keeps the default header.
            if (labelRelation.getLabelType() == LabelsDef.LabelType.HOBBY.ordinal()) {
                setHeaderText("爱好：" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.GOODAT.ordinal()
                    || labelRelation.getLabelType() == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()) {
                setHeaderText("擅长：" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.NEED.ordinal()
                    || labelRelation.getLabelType() == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()) {
                setHeaderText("需要：" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.YOUTH_ANS.ordinal()) {
                setHeaderText("回答:" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                setHeaderText("提问:" + labelName);
            }
        }
        // Runs after the label block, so if both targets are given, the tag name and the
        // tag-industry state take over the header and switch.
        if (!TextUtils.isEmpty(userTagIndustryId)) {
            TagIndustryRelationDef tagIndustryRelationDef = LabelDataManager.getTagIndustryRelation(userTagIndustryId);
            setHeaderText(tagName);
            switchButton.setState(tagIndustryRelationDef.isDisableComments());
        }
        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelRelation != null) {
                    // isOpen is read inside the callback, so it holds the state the click just
                    // produced.
                    LabelDataManager.setLabelDisableComments(LabelsDef.LabelType.getType(labelRelation.getLabelType()), labelRelation.getUserLabelId(), switchButton.isOpen());
                }
                if (!TextUtils.isEmpty(userTagIndustryId)) {
                    LabelDataManager.setTagIndustryDisableComments(userTagIndustryId, switchButton.isOpen());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_DISABLE_COMMENTS == event.getEventOption()
                || WBEventBus.WBEventOption.WB_DISABLE_TAG_INDUSTRY_COMMENTS == event.getEventOption()) {
            // On a non-200 code isOpen still holds the requested state, so the toast names the
            // action that failed. setState with the inverse then restores the state from before
            // the click.
            if (event.getCode() != 200) {
                if (switchButton.isOpen()) {
                    ToastUtils.show(getApplicationContext(), "设置禁止评论失败");
                } else {
                    ToastUtils.show(getApplicationContext(), "取消禁止评论失败");
                }
                switchButton.setState(!switchButton.isOpen());
            } else {
                if (switchButton.isOpen()) {
                    ToastUtils.show(getApplicationContext(), "已设置禁止评论");
                } else {
                    ToastUtils.show(getApplicationContext(), "已设置可以评论");
                }
            }
        }
    }
}
