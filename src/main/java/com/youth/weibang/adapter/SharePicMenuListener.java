/*
 * Menu action that shares a one-to-one chat picture message by passing its original picture
 * address, as text, to UIHelper.shareText from the adapter's activity.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * The share entry of a picture message menu (O2OSessionAdapter1): the picture's address goes to the system share.
 */
class SharePicMenuListener implements MenuClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    SharePicMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        // The message is fixed when the listener is made, so the address shared is that message's
        // address.
        UIHelper.shareText(adapter.activity, def.getPMOriginalUrl());
    }
}
