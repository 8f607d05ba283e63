/*
 * Menu action that shares the content of a one-to-one chat text message through UIHelper.shareText
 * from the adapter's activity; the message is fixed when the listener is made.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * The share entry of a text message menu (O2OSessionAdapter1): the text goes to the system share.
 */
class ShareTextMenuListener implements MenuClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    ShareTextMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        UIHelper.shareText(adapter.activity, def.getIMContent());
    }
}
