/*
 * A ConfirmDialog subclass that shows a spinner with a line of text. The text can be set before or
 * after the dialog is created, and the many show and dismiss methods all come down to show and
 * dismiss.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.dialog.ConfirmDialog;

/**
 * The waiting box: a spinner with a line of text under it (hidden when the text is empty). It is a
 * ConfirmDialog frame, so screens keep it where they keep their confirm dialogs.
 */
public class LoadingDialog extends ConfirmDialog {

    /**
     * Kept so that text set before onCreate, when the views don't exist yet, is applied once they
     * do.
     */
    private String text;
    private TextView textView;

    public LoadingDialog(Context context, String text) {
        super(context);
        this.text = text;
        // An outside tap won't close it; screens close it with dismissLoading, hideLoading or
        // dismiss.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        textView = findViewById(R.id.loading_text_tv);
        // Applies the constructor's text or the last text set, hiding the line when it is empty.
        setText(text);
    }

    public void setLoadingText(String text) {
        setText(text);
    }

    /** Shows the box and returns it. */
    public LoadingDialog build() {
        // Returns this so the box can be created, shown and stored in one expression.
        show();
        return this;
    }

    public LoadingDialog showDialog() {
        return build();
    }

    public void showLoading() {
        show();
    }

    public void showLoading(String text) {
        setText(text);
        show();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void setText(String text) {
        this.text = text;
        // Null until onCreate; before that only the field is updated.
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
