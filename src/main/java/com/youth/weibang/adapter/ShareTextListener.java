/*
 * Menu action that shares the content of an action chat text message through UIHelper.shareText
 * from the adapter's activity; the message is fixed when the listener is made.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * The share entry of a text message menu (ActionSessionAdapter1): the text goes to the system share.
 */
class ShareTextListener implements MenuClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    ShareTextListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        UIHelper.shareText(adapter.activity, def.getIMContent());
    }
}
