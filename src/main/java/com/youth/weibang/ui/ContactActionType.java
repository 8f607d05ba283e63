/*
 * Two constants that ContactSearchWidget's confirm chooses between; their ordinals follow
 * declaration order.
 */
package com.youth.weibang.ui;

/**
 * What ContactSearchWidget's confirm does with the picked contact: forward a message to it, or
 * transfer money to it.
 */
public enum ContactActionType {
    TRANSMIT_MSG,
    TRANSFER_ACCOUNTS
}
