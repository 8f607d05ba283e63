/*
 * Serves long presses on voice messages of a one-to-one chat or an action chat; the constructor
 * used sets one adapter-and-message pair, and that adapter opens the message's menu.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A long press on a voice message (O2OSessionAdapter1, ActionSessionAdapter1) opens its menu.
 */
class VoiceLongClickListener implements View.OnLongClickListener {

    /**
     * Only one pair of these fields is ever set, the one matching the constructor used.
     */
    private O2OSessionAdapter1 o2oAdapter;
    private PersonChatHistoryListDef personDef;
    private ActionSessionAdapter1 actionAdapter;
    private ActionChatHistoryListDef actionDef;

    VoiceLongClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.o2oAdapter = adapter;
        this.personDef = def;
    }

    VoiceLongClickListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.actionAdapter = adapter;
        this.actionDef = def;
    }

    @Override
    public boolean onLongClick(View v) {
        // The one-to-one adapter is tested first; a listener built with null adapters opens no
        // menu.
        if (o2oAdapter != null) {
            o2oAdapter.showMessageMenu(personDef);
        } else if (actionAdapter != null) {
            actionAdapter.showMessageMenu(actionDef);
        }
        // The press counts as handled either way, so no click follows it.
        return true;
    }
}
