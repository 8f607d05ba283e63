/*
 * Maps the list's view-type numbers to row layouts and back.
 */
package com.youth.weibang.adapter;

/**
 * The row layouts of NoticeListAdapter, one per notice type; the ordinal is the list's view type.
 */
enum NoticeViewType {
    VIEW_TYPE_TEXT_LEFT,
    VIEW_TYPE_PIC_LEFT,
    VIEW_TYPE_AUDIO_LEFT,
    VIEW_TYPE_VIDEO_LEFT,
    VIEW_TYPE_FILE_LEFT,
    VIEW_TYPE_SMS_LEFT,
    VIEW_TYPE_VOTE_LEFT,
    VIEW_TYPE_SIGNUP_LEFT,
    VIEW_TYPE_SCORE_LEFT;

    /**
     * Turns a view type back into a constant; any out-of-range number, such as 9 or -1 with nine
     * constants, falls back to VIEW_TYPE_TEXT_LEFT instead of throwing.
     */
    static NoticeViewType fromOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : VIEW_TYPE_TEXT_LEFT;
    }
}
