package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A long press on a one-to-one chat message (O2OSessionAdapter1) opens its menu.
 */
class TextLongClickListener implements View.OnLongClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    TextLongClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showMessageMenu(def);
        return true;
    }
}
