/*
 * Forwards a picture tap in an action chat row, together with the tapped view, to the adapter's
 * callback.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * A tap on a picture of an action chat (ActionSessionAdapter1): the screen previews it.
 */
class PictureClickListener implements View.OnClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    PictureClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at tap time, so a callback set after binding still gets the tap;
        // when none is set, the tap is ignored.
        if (adapter.callback != null) {
            adapter.callback.onPictureClick(def, v);
        }
    }
}
