/*
 * Keeps one eagerly created store whose list of notices grows in arrival order. createValues packs
 * a notice into ContentValues under fixed keys. save appends a notice while holding the store's
 * lock, so saves from several threads never interleave, and it ignores a null notice.
 */
package com.youth.weibang.common;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices that came while the screen was off (a call request, a message), kept in arrival order.
 */
public class NotificationStore {

    private static final NotificationStore INSTANCE = new NotificationStore();

    /**
     * Changed only inside the synchronized save, under the instance's lock.
     */
    private final List<ContentValues> notices = new ArrayList<>();

    public static NotificationStore getInstance() {
        return INSTANCE;
    }

    /** A notice: its type, the ids it is about, the sender's name, the text and the time. */
    public static ContentValues createValues(int type, String id, String orgId, String uid, String name,
                                             String text, long time) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("id", id);
        values.put("org_id", orgId);
        values.put("uid", uid);
        values.put("name", name);
        values.put("text", text);
        values.put("time", time);
        return values;
    }

    public synchronized void save(ContentValues values) {
        if (values != null) {
            notices.add(values);
        }
    }
}
