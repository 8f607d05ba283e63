/*
 * Holds no state and does nothing: an empty constructor is its only member.
 */
package com.youth.weibang.common;

/**
 * The chat lists (group, organisation, activity and one-to-one sessions) each make one when they
 * are built and keep it for the list's life; they call nothing on it yet.
 */
public class ChatHelper {

    public ChatHelper() {
    }
}
