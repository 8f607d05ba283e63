/*
 * Adapts callers that use AlertDialogWrapper.OnClickListener to DialogUtils, which takes
 * View.OnClickListener lambdas. Each lambda ignores the clicked view and forwards to the wrapper's
 * yes or no method. Recharge passes straight through.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;

import com.youth.weibang.ui.AlertDialogWrapper;

/** DialogUtils' confirm, recharge and SMS-deduct boxes, answered through AlertDialogWrapper.OnClickListener. */
public class DialogHelper {

    /** OK calls onYesClick, cancel onNoClick. */
    public static void showConfirmDialog(Context context, String title, String message,
                                         final AlertDialogWrapper.OnClickListener listener) {
        // The null fourth argument selects the overload that takes an ok text, so orDefault falls
        // back to the default OK label. The listener must not be null, since both lambdas call it
        // without a check.
        DialogUtils.showConfirmDialog(context, title, message, null, v -> listener.onYesClick(), v -> listener.onNoClick());
    }

    public static void showRechargeDialog(Activity activity, String optId, int accountType) {
        DialogUtils.showRechargeDialog(activity, optId, accountType);
    }

    /** The SMS cost box; “确定发送” calls onYesClick. */
    public static void showSmsDeductDialog(Context context, String receiveUserCount, String sendSmsCount, String deductMoney,
                                           String orgName, String balance, String title,
                                           final AlertDialogWrapper.OnClickListener listener) {
        // Only the send button is wired. Cancel, back or an outside tap close the box without
        // calling the listener.
        DialogUtils.showSmsDeductDialog(context, receiveUserCount, sendSmsCount, deductMoney, orgName, balance, title,
                v -> listener.onYesClick());
    }
}
