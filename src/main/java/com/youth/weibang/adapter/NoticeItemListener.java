/*
 * Callback through which ReadButtonListener, via the adapter's callback field, reports a notice
 * right after marking it read.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

/**
 * The screen holding a NoticeListAdapter hears here that the user marked a notice read.
 */
interface NoticeItemListener {
    void onNoticeRead(OrgNoticeBoardListDef1 notice);
}
