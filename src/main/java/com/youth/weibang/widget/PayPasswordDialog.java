package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * The wallet's payment password box and the waiting box that follows it; one shows at a time. OK
 * hands the typed password to the listener and leaves the box open: the screen closes it once the
 * password is taken.
 */
public class PayPasswordDialog {

    public interface OnPasswordInputListener {
        void onClick(String password);
    }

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
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        TextView ok = root.findViewById(R.id.dialog_left_btn);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(input.getText().toString());
                }
            }
        });
        TextView cancel = root.findViewById(R.id.dialog_right_btn);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        current = dialog;
        dialog.show();
    }

    public static void showProgress(Context context, String text) {
        dismiss();
        current = new LoadingDialog(context, text);
        current.show();
    }

    public static void showLoading(Context context, String text) {
        showProgress(context, text);
    }

    public static void dismiss() {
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
