package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on a picture of a one-to-one chat (O2OSessionAdapter1): the screen previews it.
 */
class PicClickListener implements View.OnClickListener {

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    PicClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onClick(View v) {
        if (adapter.sessionCallback != null) {
            adapter.sessionCallback.onPictureClick(def, v);
        }
    }
}
