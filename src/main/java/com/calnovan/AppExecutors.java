package com.calnovan;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executors shared by the React modules.
 */
public class AppExecutors {
    private static final int NETWORK_THREADS = 3;

    private final Executor mNetworkIO = Executors.newFixedThreadPool(NETWORK_THREADS);

    /** Runs network and file work off the calling thread. */
    public Executor networkIO() {
        return mNetworkIO;
    }
}
