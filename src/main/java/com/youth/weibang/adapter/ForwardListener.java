/*
 * When the entry is picked, hands the message and its sender's nickname, both fixed when the menu
 * entry was built, to the adapter's forwardMessage; the adapter does the forwarding itself.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.widget.MenuClickListener;

/**
 * The forward entry of a message menu (ActionSessionAdapter1): opens the contact picker to forward
 * it, naming its sender.
 */
class ForwardListener implements MenuClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;
    private final String nickName;

    ForwardListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def, String nickName) {
        this.adapter = adapter;
        this.def = def;
        this.nickName = nickName;
    }

    @Override
    public void onItemClick() {
        adapter.forwardMessage(def, nickName);
    }
}
