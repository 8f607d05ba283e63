/*
 * Builds a one-button dialog on ActivityStack's top activity, showing the next round's start time
 * as HH:mm, and shows it. It returns null and shows nothing when there is no top activity, no
 * detail or no next section; otherwise it returns the shown dialog.
 */
package com.youth.weibang.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.youth.weibang.def.O2OMarriageDialogDetail;
import com.youth.weibang.utils.DateUtils;

/**
 * Between the rounds of a matchmaking activity: tells the user, on the screen in front, when the
 * next round begins.
 */
public class MarriageSectionHelper {

    public static AlertDialog showNextSection(O2OMarriageDialogDetail detail) {
        Activity top = ActivityStack.getInstance().top();
        if (top == null || detail == null || detail.nextSection == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(top)
                .setMessage("本轮已结束，下一轮将于 " + DateUtils.format(detail.nextSection.beginTime, "HH:mm") + " 开始")
                .setPositiveButton("知道了", null)
                .create();
        dialog.show();
        return dialog;
    }
}
