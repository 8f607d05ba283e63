/*
 * Bound to one message def when it is created; a long press passes that def to the adapter's
 * message menu.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * A long press on a text message of an action chat (ActionSessionAdapter1) opens its menu.
 */
class ContentLongClickListener implements View.OnLongClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    ContentLongClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showMessageMenu(def);
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
