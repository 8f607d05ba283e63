/*
 * Menu action that shares an action chat picture message by passing the message's original picture
 * address, as text, to UIHelper.shareText from the adapter's activity.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * The share entry of a picture message menu (ActionSessionAdapter1): the picture's address goes to the system share.
 */
class SharePicListener implements MenuClickListener {

    private final ActionSessionAdapter1 adapter;
    private final ActionChatHistoryListDef def;

    SharePicListener(ActionSessionAdapter1 adapter, ActionChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        // Only the address is shared, not the image itself.
        UIHelper.shareText(adapter.activity, def.getPMOriginalUrl());
    }
}
