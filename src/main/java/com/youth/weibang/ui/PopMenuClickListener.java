/*
 * Chooses the action from the clicked row's position alone; rows after the second do nothing.
 */
package com.youth.weibang.ui;

import android.view.View;
import android.widget.AdapterView;

import com.youth.weibang.adapter.PopMenuCallback;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.UserInfoDef;

/**
 * The friends' map's header menu: first row hides the user from the map or shows him again,
 * second row explains the markers' colours.
 */
class PopMenuClickListener implements PopMenuCallback {

    final FriendMapActivity activity;

    PopMenuClickListener(FriendMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            UserInfoDef user = UserManager.getMyUserInfo();
            // Missing user info counts as visible, so the row then hides the user, and any nonzero
            // isHide shows the user again. Example: isHide 0 calls hideOnline, isHide 1 calls
            // showOnline.
            if (user == null || user.getIsHide() == 0) {
                activity.hideOnline();
            } else {
                activity.showOnline();
            }
        } else if (position == 1) {
            MapPiccolorDescActivity.start(activity);
        }
    }
}
