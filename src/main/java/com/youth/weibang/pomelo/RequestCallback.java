/*
 * One-method callback whose int argument marks a request's stage rather than bytes moved.
 */
package com.youth.weibang.pomelo;

/**
 * Progress of the requests PomeloClient sends while this callback is set (setRequestCallback):
 * 0 when a request went out, 100 when its answer came back. Called on the client's threads.
 */
public interface RequestCallback {
    void onProgress(int progress);
}
