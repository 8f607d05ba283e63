/*
 * An immutable value holding one agent's row data and the action its tap runs in SPCustomerMenu.
 */
package com.youth.weibang.dialog;

import android.view.View;

/** One customer-service agent of a service point: who, how many questions and answers, online or not, and what a tap does. */
public class SPCustomerMenuItem {

    public final String uid;
    public final String name;
    /**
     * Shown unchanged in the row's second line.
     */
    public final int questionCount;
    public final int answerCount;
    public final boolean online;
    /**
     * May be null: SPCustomerMenu then only closes the list on a tap.
     */
    public final View.OnClickListener onClick;

    public SPCustomerMenuItem(String uid, String name, int questionCount, int answerCount, boolean online,
                              View.OnClickListener onClick) {
        this.uid = uid;
        this.name = name;
        this.questionCount = questionCount;
        this.answerCount = answerCount;
        this.online = online;
        this.onClick = onClick;
    }
}
