/*
 * Shows or hides a voice message's description text in its row each time the message is tapped.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A tap on the description of a voice message (O2OSessionAdapter1) folds it away or shows it again.
 */
class VoiceTextClickListener implements View.OnClickListener {

    private final O2OSessionAdapter1 adapter;
    private final ViewHolder holder;
    private final PersonChatHistoryListDef def;
    private final String sessionId;

    VoiceTextClickListener(O2OSessionAdapter1 adapter, ViewHolder holder, PersonChatHistoryListDef def, String sessionId) {
        this.adapter = adapter;
        this.holder = holder;
        this.def = def;
        this.sessionId = sessionId;
    }

    @Override
    public void onClick(View v) {
        // Visible becomes gone, and anything else, invisible included, becomes visible.
        holder.descTv.setVisibility(holder.descTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
