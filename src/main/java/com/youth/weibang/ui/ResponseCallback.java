/*
 * A single-method callback, so a screen can pass a lambda to receive the answer.
 */
package com.youth.weibang.ui;

/**
 * The answer of a data-layer request given straight to the screen that made it: the answer's
 * code (200 = ok) and what came with it.
 */
public interface ResponseCallback {
    void onProcess(int code, Object obj);
}
