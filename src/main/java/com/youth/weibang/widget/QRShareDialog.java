/*
 * show builds and displays a new untitled dialog on each call, filling a shared dialog layout.
 * Text rows are hidden when they are empty, the QR image is loaded together with the
 * organisation's avatar, and the two buttons are relabelled for sharing and saving. The long press
 * and both buttons hand the callback the dialog's whole content view, and both buttons then close
 * the dialog, which in turn fires onDismiss. qrCodeDef, orgDef and callback may each be null;
 * missing values become empty strings or hidden rows.
 */
package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.utils.QrCodeImageLoader;
import com.youth.weibang.utils.ThemeUtils;

/**
 * 分享二维码的对话框: 标题、所属组织、二维码 (带组织头像) 和它的说明 (用途、有效期)。
 * 二维码长按 -> onLongClick, "分享" -> onShareClick, "保存" -> onPreviewClick, 关闭 -> onDismiss;
 * 回调拿到的是标题与二维码所在的视图, 可截成图片。
 */
public class QRShareDialog {

    public static void show(Context context, String title, QRCodeDef qrCodeDef, OrgListDef orgDef, int theme,
                            final DialogUtils.QRDialogCallback callback) {
        final Dialog dialog = new Dialog(context);
        // A window feature such as no title has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), title);
        // Without an organisation the message row is hidden.
        setTextOrHide((TextView) root.findViewById(R.id.dialog_message_tv), orgDef != null ? orgDef.getOrgName() : "");

        String desc = "";
        if (qrCodeDef != null) {
            // The function and expiry texts are joined on two lines: "A" and "B" give "A\nB". An
            // empty function text leaves only the expiry, and with no expiry the function text
            // stands alone; if that is null too, the row is hidden.
            desc = qrCodeDef.getFuncDesc();
            if (!TextUtils.isEmpty(qrCodeDef.getExpiredDesc())) {
                desc = TextUtils.isEmpty(desc) ? qrCodeDef.getExpiredDesc() : desc + "\n" + qrCodeDef.getExpiredDesc();
            }
        }
        setTextOrHide((TextView) root.findViewById(R.id.dialog_desc_tv), desc);

        final ImageView image = root.findViewById(R.id.dialog_image_iv);
        // Made visible explicitly, whatever the layout's default for this row.
        image.setVisibility(View.VISIBLE);
        QrCodeImageLoader.loadQrCode(context, image, qrCodeDef != null ? qrCodeDef.getQrCode() : "",
                orgDef != null ? orgDef.getOrgAvatarThumbnailImgUrl() : "", "video", null);
        // content is the whole inflated layout, not just the image, so the callbacks get the title
        // and texts as well.
        final View content = root;
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onLongClick(content);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        TextView shareBtn = root.findViewById(R.id.dialog_left_btn);
        shareBtn.setText("分享");
        // Only the share button takes the theme colour; the save button keeps the layout's colour.
        shareBtn.setTextColor(Color.parseColor(ThemeUtils.getThemeColor(theme)));
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback runs while the dialog is still showing. The dismiss that
                    // follows triggers onDismiss, so one button tap produces two callback calls in
                    // that order.
                    callback.onShareClick(content);
                }
                dialog.dismiss();
            }
        });
        TextView saveBtn = root.findViewById(R.id.dialog_right_btn);
        saveBtn.setText("保存");
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPreviewClick(content);
                }
                dialog.dismiss();
            }
        });

        // Fires for every way the dialog closes: either button, the back key, or a touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show, without the
            // default dialog frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        // TextUtils.isEmpty counts null as empty, so null text hides the view too.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
