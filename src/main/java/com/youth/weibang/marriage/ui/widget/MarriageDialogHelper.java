/*
 * Shows a user card dialog inflated from marriage_user_dialog, with an avatar loaded by
 * AvatarLoader, the name, an optional description and two buttons. Each button is wired through
 * bindButton, which dismisses the dialog before calling the caller's listener. Listeners therefore
 * need not close it, and a null listener just closes it. The dialog is shown at once and also
 * returned, so callers can dismiss it themselves.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

/**
 * 婚恋用户的弹窗: 头像、名字、一段说明和左右两个按钮 (如 "发消息" / "查看资料")。
 * 按钮文字为空时用 "确定" / "取消"; 点按钮先关闭弹窗, 再调用它的监听。
 */
public class MarriageDialogHelper {

    public static Dialog showUserDialog(Activity activity, String name, String describe, String avatarUrl,
                                        String leftText, String rightText,
                                        final View.OnClickListener leftListener,
                                        final View.OnClickListener rightListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog without calling either listener.
        dialog.setCanceledOnTouchOutside(true);

        // Inflated with no parent, because setContentView below attaches it to the dialog window.
        View root = LayoutInflater.from(activity).inflate(R.layout.marriage_user_dialog, null);
        AvatarLoader.displayAvatar(activity, (ImageView) root.findViewById(R.id.marriage_user_dialog_avatar), avatarUrl);
        ((TextView) root.findViewById(R.id.marriage_user_dialog_name)).setText(name);
        TextView descView = root.findViewById(R.id.marriage_user_dialog_desc);
        // A null or empty description removes that line from the layout.
        if (TextUtils.isEmpty(describe)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(describe);
        }
        // Empty or null button texts fall back to the defaults.
        bindButton(dialog, (TextView) root.findViewById(R.id.marriage_user_dialog_left_btn),
                TextUtils.isEmpty(leftText) ? "确定" : leftText, leftListener);
        bindButton(dialog, (TextView) root.findViewById(R.id.marriage_user_dialog_right_btn),
                TextUtils.isEmpty(rightText) ? "取消" : rightText, rightListener);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            // getWindow can return null, hence the check.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        return dialog;
    }

    private static void bindButton(final Dialog dialog, TextView button, String text,
                                   final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed even if the listener throws
                // or opens another screen.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
