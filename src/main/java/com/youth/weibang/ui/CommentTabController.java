/*
 * Gives the live screen's shorthand tab a constructor that passes every argument unchanged to
 * PTLivePresenter; it adds no state or behaviour of its own.
 */
package com.youth.weibang.ui;

import android.app.Activity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** The shorthand (速记) tab of the live screen: PTLivePresenter under the name VideoLiveActivity calls. */
public class CommentTabController extends PTLivePresenter {

    public CommentTabController(Activity activity, PtrClassicFrameLayout refreshLayout, String myUid, String orgId,
                                String noticeId, boolean editMode) {
        super(activity, refreshLayout, myUid, orgId, noticeId, editMode);
    }
}
