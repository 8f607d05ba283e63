/*
 * One-method callback that a client calls with each pushed DataEvent.
 */
package com.youth.weibang.pomelo;

/**
 * Gets the server's pushes (frames without an "id"), on the client's socket thread.
 */
public interface PomeloEventListener {
    void onEvent(DataEvent event);
}
