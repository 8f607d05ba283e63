package com.youth.weibang.adapter;

import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.widget.MenuClickListener;

/**
 * The forward entry of a message menu (O2OSessionAdapter1): opens the contact picker to forward it,
 * naming its sender.
 */
class ForwardMenuListener implements MenuClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;
    private final String name;

    ForwardMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def, String name) {
        this.adapter = adapter;
        this.def = def;
        this.name = name;
    }

    @Override
    public void onItemClick() {
        adapter.forwardMessage(def, name);
    }
}
