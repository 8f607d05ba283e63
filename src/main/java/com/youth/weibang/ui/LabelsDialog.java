/*
 * Builds the "TA的标签" list menu from two label lists, answers first. Each usable label becomes one
 * row with its name and a grey "回答" or "提问" tag, and a tap hands the LabelRelationDef to the given
 * listener.
 */
package com.youth.weibang.ui;

import android.app.Activity;

import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 青年之声用户的标签列表（会话页"TA的标签"）：先列回答标签，再列提问标签，点一个标签交给监听者
 * （会话页据此打开该标签下的评论）。
 */
public class LabelsDialog {

    public static void show(Activity activity, List<LabelRelationDef> answerLabels, List<LabelRelationDef> quizLabels,
                            final O2OSessionActivity1.LabelClickListener listener, int themeId) {
        List<ListMenuItem> items = new ArrayList<>();
        addItems(items, answerLabels, "回答", listener);
        addItems(items, quizLabels, "提问", listener);
        ListMenuDialog.show(activity, "TA的标签", items);
    }

    private static void addItems(List<ListMenuItem> items, List<LabelRelationDef> labels, String desc,
                                 final O2OSessionActivity1.LabelClickListener listener) {
        // A null list adds no rows.
        if (labels == null) {
            return;
        }
        for (final LabelRelationDef label : labels) {
            // Entries without a LabelDef are skipped because the row text is the label's name.
            if (label == null || label.getLabelDef() == null) {
                continue;
            }
            items.add(new ListMenuItem(label.getLabelDef().getLabelName(), desc, "#999999", false, () -> {
                // The listener is checked at tap time, so with a null listener the rows do
                // nothing.
                if (listener != null) {
                    listener.onLabelClick(label);
                }
            }));
        }
    }
}
