/*
 * Callbacks through which a group chat row passes the tapped message to its screen, so the rows
 * hold no navigation or sending logic themselves.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.GroupChatHistoryListDef;

/**
 * What a group chat row (GroupSessionAdapter) hands to its screen: the sender's avatar, a picture,
 * a video or a file tapped, and a failed message to send again.
 */
public interface MessageListener {
    void onAvatarClick(GroupChatHistoryListDef msg);

    void onPictureClick(GroupChatHistoryListDef msg);

    void onVideoClick(GroupChatHistoryListDef msg);

    void onFileClick(GroupChatHistoryListDef msg);

    /**
     * Gets the failed message itself; how it is sent again is up to the screen.
     */
    void onResendMessage(GroupChatHistoryListDef msg);
}
