/*
 * Every method receives the tapped row's ActionChatHistoryListDef. AvatarClickListener reaches
 * onAvatarClick through the adapter's callback field and only when that field is set, so avatar
 * taps do nothing while it is unset.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.ActionChatHistoryListDef;

/**
 * What an action chat row (ActionSessionAdapter1) hands to its screen: the sender's avatar, a
 * picture or a video tapped, and a failed message to send again.
 */
public interface ActionCallback {
    void onAvatarClick(ActionChatHistoryListDef def);

    void onPictureClick(ActionChatHistoryListDef def, View view);

    void onVideoClick(ActionChatHistoryListDef def);

    void onResendMessage(ActionChatHistoryListDef def);
}
