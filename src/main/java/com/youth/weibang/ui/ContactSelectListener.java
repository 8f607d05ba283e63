/*
 * Callback pair a ContactSearchWidget host implements: typed keywords arrive through onSearch, and
 * the confirmed forward target, its session type and its text through onTransmit.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.SessionListDef1;

/**
 * The host of a ContactSearchWidget: searches its contacts for the typed keyword (and shows them
 * with updateResults), and sends the forwarded message once the user confirms its target.
 */
public interface ContactSelectListener {

    void onSearch(String keyword);

    void onTransmit(String optId, SessionListDef1.SessionType sessionType, String msgSourceText, String extraFlag);
}
