/*
 * Holds the event caller name that pickers check, and opens screens, such as an org's detail,
 * through one shared instance.
 */
package com.youth.weibang.module;

import android.app.Activity;
import android.content.Intent;

import com.youth.weibang.ui.OrgDetailActivity;

import timber.log.Timber;

/**
 * Screens opened for a caller that wants the answer as an event rather than an activity result
 * (the pickers compare their caller's name with eventActivityName), and screens opened on behalf
 * of a shortcut.
 */
public class EventDispatcher {

    /** The caller name a picker is given when its choice is to be posted as an event. */
    public static final String eventActivityName = EventDispatcher.class.getName();

    /**
     * The instance has no state of its own; it exists only so that callers reach it through
     * getInstance.
     */
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Opens the org's detail screen, the user looking at it as one of its members. */
    public void openOrgDetail(Activity activity, String uid, String orgId) {
        Timber.i("openOrgDetail >>> uid = %s, orgId = %s", uid, orgId);
        Intent intent = new Intent(activity, OrgDetailActivity.class);
        // The one org id fills both extras, so the detail screen shows the org through the user's
        // own membership of it.
        intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, orgId);
        intent.putExtra(OrgDetailActivity.EXTRA_OPT_ORG_ID, orgId);
        activity.startActivity(intent);
    }
}
