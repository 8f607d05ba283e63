/*
 * Lists the message kinds that session lists and notice screens tell apart, with each constant
 * copying the integer wire value of the MessageType it mirrors. fromValue maps a received integer
 * back to a constant by scanning all constants, and any value it does not recognise becomes
 * MSG_NONE.
 */
package com.youth.weibang.data;

import com.youth.weibang.data.ListenerServerNotify.MessageType;

/**
 * The kinds of chat messages, notices and comments the session lists and the notice screens tell
 * apart; each has the wire value of its ListenerServerNotify.MessageType.
 */
public enum CommentType {
    MSG_NONE(MessageType.MSG_NONE),
    MSG_USER_TEXT(MessageType.MSG_USER_TEXT),
    MSG_USER_AUDIO(MessageType.MSG_USER_AUDIO),
    MSG_USER_FILE(MessageType.MSG_USER_FILE),
    MSG_USER_PICTURE(MessageType.MSG_USER_PICTURE),
    MSG_USER_VIDEO(MessageType.MSG_USER_VIDEO),
    MSG_QUN_TEXT(MessageType.MSG_QUN_TEXT),
    MSG_QUN_AUDIO(MessageType.MSG_QUN_AUDIO),
    MSG_QUN_PICTURE(MessageType.MSG_QUN_PICTURE),
    MSG_QUN_FILE(MessageType.MSG_QUN_FILE),
    MSG_QUN_VIDEO(MessageType.MSG_QUN_VIDEO),
    MSG_ORG_TEXT(MessageType.MSG_ORG_TEXT),
    MSG_ORG_AUDIO(MessageType.MSG_ORG_AUDIO),
    MSG_ORG_PICTURE(MessageType.MSG_ORG_PICTURE),
    MSG_ORG_FILE(MessageType.MSG_ORG_FILE),
    MSG_ORG_VIDEO(MessageType.MSG_ORG_VIDEO),
    MSG_NOTICE_BOARD_TEXT(MessageType.MSG_NOTICE_BOARD_TEXT),
    MSG_NOTICE_BOARD_VOICE(MessageType.MSG_NOTICE_BOARD_VOICE),
    MSG_NOTICE_BOARD_PIC(MessageType.MSG_NOTICE_BOARD_PIC),
    MSG_NOTICE_BOARD_VIDEO(MessageType.MSG_NOTICE_BOARD_VIDEO),
    MSG_NOTICE_BOARD_FILE(MessageType.MSG_NOTICE_BOARD_FILE),
    MSG_ORG_NOTICE_BOARD_SMS(MessageType.MSG_ORG_NOTICE_BOARD_SMS),
    MSG_NOTICE_BOARD_VOTE(MessageType.MSG_NOTICE_BOARD_VOTE),
    MSG_NOTICE_BOARD_SIGNUP(MessageType.MSG_NOTICE_BOARD_SIGNUP),
    MSG_NOTICE_BOARD_SCORE(MessageType.MSG_NOTICE_BOARD_SCORE),
    MSG_ACTION_TEXT(MessageType.MSG_ACTION_TEXT),
    MSG_ACTION_PIC(MessageType.MSG_ACTION_PIC),
    MSG_ACTION_VOICE(MessageType.MSG_ACTION_VOICE),
    MSG_ACTION_VIDEO(MessageType.MSG_ACTION_VIDEO),
    MSG_ACTION_SMS(MessageType.MSG_ACTION_SMS),
    MSG_ORG_NOTICE_COMMENT_TEXT(MessageType.MSG_ORG_NOTICE_COMMENT_TEXT),
    MSG_ORG_NOTICE_COMMENT_PIC(MessageType.MSG_ORG_NOTICE_COMMENT_PIC),
    MSG_ORG_NOTICE_COMMENT_VOICE(MessageType.MSG_ORG_NOTICE_COMMENT_VOICE),
    MSG_ORG_NOTICE_COMMENT_VIDEO(MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO);

    /**
     * Copied once in the constructor, so getValue and fromValue never consult MessageType again.
     */
    private final int value;

    CommentType(MessageType type) {
        this.value = type.getValue();
    }

    /** The wire value (the message's type). */
    public int getValue() {
        return value;
    }

    /** The kind of a wire value; MSG_NONE for the others. */
    public static CommentType fromValue(int value) {
        // A linear scan over values(), which allocates a fresh array on every call; if two
        // constants ever shared a wire value, the one declared first would win.
        for (CommentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Any value without a constant here, including MessageType kinds this enum does not mirror
        // such as MSG_ADD_FRIEND, lands here instead of failing.
        return MSG_NONE;
    }
}
