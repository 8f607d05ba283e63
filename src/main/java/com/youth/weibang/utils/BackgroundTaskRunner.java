/*
 * One instance, created lazily under a lock, owns a single-thread executor, so submitted tasks run
 * one at a time in order. The class never shuts the executor down.
 */
package com.youth.weibang.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread, one job after another. */
public class BackgroundTaskRunner {

    private static BackgroundTaskRunner instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized BackgroundTaskRunner getInstance() {
        if (instance == null) {
            instance = new BackgroundTaskRunner();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
