/*
 * Runs when the confirm dialog's send button is clicked. It turns the menu's text and the selected
 * comment into a BtpUserDef and saves it through OrgDataManager under the current user's uid.
 */
package com.youth.weibang.zqplayer;

import android.view.View;

import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;

class CommentSendClickListener implements View.OnClickListener {
    final CommentMenuCallback menu;

    CommentSendClickListener(CommentMenuCallback menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // The comment author's uid and name, the activity's own uid and the notice board title all
        // go into the record, so activity.noticeDef must already be set before this click.
        OrgDataManager.saveBtpUser(menu.activity.getMyUid(),
                BtpUserDef.newInsDef(menu.content, menu.content, menu.comment.getUid(), menu.comment.getName(), menu.activity.getMyUid(), 2, menu.activity.noticeDef.getNoticeBoardTitle(), BtpMsgDef.newInsDef(menu.comment, menu.content)), true);
    }
}
