package com.youth.weibang.ui;

import android.view.View;

/** Cancel closes the search (its text and selection are cleared) and the keyboard. */
class CancelClickListener implements View.OnClickListener {

    final ContactSearchWidget widget;

    CancelClickListener(ContactSearchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.hideKeyboard();
        widget.hide();
    }
}
