/*
 * Keeps the action chat adapter only to reach its activity. Any tap hides that activity's soft
 * keyboard, and nothing is read from the tapped view.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.utils.UIHelper;

/**
 * A tap on a text message of an action chat (ActionSessionAdapter1) puts the keyboard away.
 */
class ContentClickListener implements View.OnClickListener {

    private final ActionSessionAdapter1 adapter;

    ContentClickListener(ActionSessionAdapter1 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        UIHelper.hideSoftInput(adapter.activity);
    }
}
