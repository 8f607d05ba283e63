/*
 * Tracks the ids of notifications the app raised and takes them down again on request. Callers
 * record each id with startTask after init has supplied a context. handleOption removes and
 * cancels one id, while start and its aliases resume, execute and checkTasks cancel every
 * notification of the app and empty the set. Without init, or after release, the
 * NotificationManager lookup yields null and only the set changes.
 */
package com.youth.weibang.common;

import android.app.NotificationManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the status-bar notifications the app raised while it was in the background (messages,
 * a call coming in under id 8). Once a screen of the app is in front again they are taken down:
 * start, resume, execute and checkTasks cancel all of them, handleOption cancels one.
 */
public class BackgroundTaskManager {

    private static BackgroundTaskManager instance;

    private Context context;
    /**
     * Insertion-ordered, so ids are cancelled in the order they were recorded; an id recorded
     * twice is kept once.
     */
    private final Set<Integer> tasks = new LinkedHashSet<>();

    public static synchronized BackgroundTaskManager getInstance() {
        if (instance == null) {
            instance = new BackgroundTaskManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A notification with this id is up and waits to be taken down. */
    public synchronized void startTask(int id) {
        tasks.add(id);
    }

    public synchronized void handleOption(int id) {
        tasks.remove(id);
        NotificationManager nm = manager();
        if (nm != null) {
            nm.cancel(id);
        }
    }

    public synchronized void start() {
        NotificationManager nm = manager();
        if (nm != null) {
            for (Integer id : tasks) {
                nm.cancel(id);
            }
            nm.cancelAll();
        }
        tasks.clear();
    }

    public void resume() {
        start();
    }

    public void execute() {
        start();
    }

    public void checkTasks() {
        start();
    }

    public void release() {
        start();
        context = null;
    }

    private NotificationManager manager() {
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
