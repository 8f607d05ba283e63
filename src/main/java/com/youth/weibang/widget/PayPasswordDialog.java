/*
 * Shows wallet dialogs through static methods that share one static field, current. Every show
 * method first dismisses whatever current holds, so the password box, the waiting box and the
 * result box replace one another. The password and result boxes are built in code on the
 * dialog_wb_common layout, reusing its title, message, input and two buttons; the waiting box is a
 * LoadingDialog. Screens call dismiss, or one of its aliases, when the step ends.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.ui.WalletActivity;

/**
 * The wallet's payment password box, the waiting box that follows it and the result box; one shows at a time. OK
 * hands the typed password to the listener and leaves the box open: the screen closes it once the
 * password is taken.
 */
public class PayPasswordDialog {

    public interface OnPasswordInputListener {
        void onClick(String password);
    }

    /**
     * The dialog this class showed last, or null; because it is static, any screen can close it
     * without holding a reference.
     */
    private static Dialog current;

    public static void showPasswordDialog(Context context, final OnPasswordInputListener listener) {
        dismiss();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        ((TextView) root.findViewById(R.id.dialog_title_tv)).setText("请输入支付密码");
        root.findViewById(R.id.dialog_message_tv).setVisibility(View.GONE);
        final EditText input = root.findViewById(R.id.dialog_input_et);
        input.setVisibility(View.VISIBLE);
        // Number class with the password variation: a numeric keypad and masked digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        TextView ok = root.findViewById(R.id.dialog_left_btn);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is passed on exactly as typed, even when empty; checking it is up
                    // to the listener.
                    listener.onClick(input.getText().toString());
                }
            }
        });
        TextView cancel = root.findViewById(R.id.dialog_right_btn);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the box. current still points to it, and dismiss later skips
                // it because it is no longer showing.
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        current = dialog;
        dialog.show();
    }

    /** 充值成功的结果框 */
    public static void showChargeSucceed(Activity activity, String optId, int accountType) {
        showResult(activity, "充值成功", null, optId, accountType);
    }

    /** 充值成功的结果框，附服务端给的优惠说明 */
    public static void showChargeSucceedWithDes(Activity activity, String des, String optId, int accountType) {
        showResult(activity, "充值成功", des, optId, accountType);
    }

    /** 转账的结果框 */
    public static void showTransferResult(Activity activity, String title, String des, String optId, int accountType) {
        showResult(activity, title, des, optId, accountType);
    }

    /**
     * A result box of a payment of the account optId (accountType: AccountInfoDef.AccountType's ordinal). "完成"
     * closes the paying screen and goes back to that account's wallet (ui.WalletActivity, with the extras it
     * reads), bringing back the wallet screen that opened it when there is one.
     */
    private static void showResult(final Activity activity, String title, String des, final String optId,
                                   final int accountType) {
        dismiss();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back or an outside tap can't skip 完成 and the navigation it triggers.
        dialog.setCancelable(false);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_wb_common, null);
        ((TextView) root.findViewById(R.id.dialog_title_tv)).setText(title);
        TextView message = root.findViewById(R.id.dialog_message_tv);
        // Without a description the message line is hidden rather than shown empty.
        if (TextUtils.isEmpty(des)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(des);
        }
        TextView done = root.findViewById(R.id.dialog_left_btn);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, WalletActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                // CLEAR_TOP closes the screens above an existing wallet screen, and SINGLE_TOP
                // hands this intent to that instance instead of creating a new one; when there is
                // no such screen, a new wallet screen starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        root.findViewById(R.id.dialog_right_btn).setVisibility(View.GONE);
        dialog.setContentView(root);
        current = dialog;
        dialog.show();
    }

    public static void showProgress(Context context, String text) {
        dismiss();
        // A LoadingDialog is a Dialog, so it goes into current and dismiss closes it like the
        // other boxes.
        current = new LoadingDialog(context, text);
        current.show();
    }

    public static void showLoading(Context context, String text) {
        showProgress(context, text);
    }

    public static void dismiss() {
        // isShowing is checked so a box already closed elsewhere is skipped; current is cleared
        // either way.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }
}
