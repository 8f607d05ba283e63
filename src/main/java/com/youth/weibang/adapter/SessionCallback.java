/*
 * Callback interface that O2OSessionAdapter1's row listeners call; every method receives the
 * affected message, and onPictureClick also receives the tapped view.
 */
package com.youth.weibang.adapter;

import android.view.View;

import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * What a one-to-one chat row (O2OSessionAdapter1) hands to its screen: the avatar, a picture, a
 * video or a file tapped, and a failed message to send again.
 */
public interface SessionCallback {
    void onAvatarClick(PersonChatHistoryListDef def);

    void onPictureClick(PersonChatHistoryListDef def, View view);

    void onVideoClick(PersonChatHistoryListDef def);

    void onFileClick(PersonChatHistoryListDef def);

    /**
     * SendRetryClickListener calls this only after the user confirms the resend dialog.
     */
    void onResendMessage(PersonChatHistoryListDef def);
}
