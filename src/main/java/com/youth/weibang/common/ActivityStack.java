package com.youth.weibang.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open screens in the order they opened (the last is on top). Screens add themselves
 * when created and remove themselves when destroyed; the stack finishes them by class or all.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void addActivity(Activity activity) {
        add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public void removeActivity(Activity activity) {
        remove(activity);
    }

    /** The screen on top, or null when none is open. */
    public synchronized Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized int size() {
        return activities.size();
    }

    public synchronized boolean containsActivity(Class<?> cls) {
        for (Activity a : activities) {
            if (a.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open screen of the class. */
    public void finishActivity(Class<?> cls) {
        finishActivity(cls, false, true);
    }

    /**
     * Finishes the open screens of the class: keepTop spares the one nearest the top, all
     * finishes every other one (else only the one nearest the top, or none when it is spared).
     */
    public synchronized void finishActivity(Class<?> cls, boolean keepTop, boolean all) {
        boolean topSeen = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass() != cls) {
                continue;
            }
            if (keepTop && !topSeen) {
                topSeen = true;
                continue;
            }
            activities.remove(i);
            a.finish();
            if (!all) {
                return;
            }
        }
    }

    public synchronized void finishAll() {
        Iterator<Activity> it = new ArrayList<>(activities).iterator();
        activities.clear();
        while (it.hasNext()) {
            it.next().finish();
        }
    }

    public void finishAllActivities() {
        finishAll();
    }
}
