/*
 * Runs when the forward is confirmed, reading the target and message fields stored on
 * ContactSearchWidget.
 */
package com.youth.weibang.ui;

import com.youth.weibang.widget.ConfirmDialogs;

/**
 * The user confirmed forwarding: the host sends the message to the picked target (the opt* fields
 * transmitMsg filled in), then that target's session opens.
 */
class TransmitConfirmListener implements ConfirmDialogs.OnConfirmClick {

    final ContactSearchWidget widget;

    TransmitConfirmListener(ContactSearchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onConfirm() {
        // The forward callback is optional, but the session opens even without a listener, using
        // optEnterType rather than optSessionType.
        if (widget.listener != null) {
            widget.listener.onTransmit(widget.optId, widget.optSessionType, widget.msgSourceText, widget.extraFlag);
        }
        widget.enterSession(widget.optId, widget.optEnterType);
    }
}
