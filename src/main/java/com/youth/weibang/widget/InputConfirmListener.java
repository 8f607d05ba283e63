/*
 * A single-method callback, so a lambda can implement it.
 */
package com.youth.weibang.widget;

/** Gets the text of an input confirm box when it is confirmed. */
public interface InputConfirmListener {

    void onClick(String confirmInfo);
}
