/*
 * Adds no behaviour of its own: both constructors pass their arguments straight to
 * PicLongClickListener, so a long press on text acts exactly like one on the picture.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * A long press on a message's or notice's text: the same menu as on its picture (PicLongClickListener).
 */
class TextLongClickListener extends PicLongClickListener {

    /**
     * Notice rows also pass the sender's nickname for the menu.
     */
    TextLongClickListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice, String nickName) {
        super(adapter, notice, nickName);
    }

    /**
     * Chat rows pass only the adapter and the message.
     */
    TextLongClickListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        super(adapter, def);
    }
}
