/*
 * Lists the twelve row layouts, one left and one right for each message kind. The constant order
 * is the view type number, so the layouts must stay in this order.
 */
package com.youth.weibang.adapter;

/**
 * Row layouts of a one-to-one chat (O2OSessionAdapter1) and an action chat (ActionSessionAdapter1):
 * the other side's messages on the left, the user's own on the right, by message kind. The ordinal
 * is the ListView view type.
 */
enum LayoutType {
    LAYOUT_LEFT_TEXT,
    LAYOUT_RIGHT_TEXT,
    LAYOUT_LEFT_PIC,
    LAYOUT_RIGHT_PIC,
    LAYOUT_LEFT_VOICE,
    LAYOUT_RIGHT_VOICE,
    LAYOUT_LEFT_VIDEO,
    LAYOUT_RIGHT_VIDEO,
    LAYOUT_LEFT_FILE,
    LAYOUT_RIGHT_FILE,
    LAYOUT_LEFT_SMS,
    LAYOUT_RIGHT_SMS;

    /**
     * Maps a stored view type back to its layout. Any number outside 0..11, for example -1 or 12,
     * falls back to LAYOUT_RIGHT_TEXT, so no lookup throws.
     */
    static LayoutType fromOrdinal(int ordinal) {
        LayoutType[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : LAYOUT_RIGHT_TEXT;
    }
}
