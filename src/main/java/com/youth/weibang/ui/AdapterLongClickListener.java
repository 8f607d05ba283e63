/*
 * Builds the long-press menu for one reply row from the screen's state: copy is always offered,
 * delete only when the screen's deleteCommentAuth flag is set. Delete asks for confirmation, then
 * calls OrgDataManager.deleteNoticeComments with this reply's comment id as a one-element list.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.view.View;

import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.widget.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A long press on a reply row (NoticeCommentReplyAdapter): a menu to copy the reply and, for
 * those allowed to delete comments, to delete it after a confirmation.
 */
class AdapterLongClickListener implements View.OnLongClickListener {

    private final NoticeCommentReplyActivity activity;
    private final NoticeCommentsDef item;

    AdapterLongClickListener(NoticeCommentReplyAdapter adapter, NoticeCommentsDef item) {
        // Takes the screen from the adapter; the menu, the copy action and the confirm dialog all
        // use it.
        this.activity = adapter.activity;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem("复制", new CopyMenuListener(activity, item)));
        // Read at the moment of the long press, so a change in permission applies from the next
        // press on.
        if (activity.deleteCommentAuth) {
            menuItems.add(new MenuItem("删除该条评论", new MenuClickListener() {
                @Override
                public void onItemClick() {
                    DialogUtils.showConfirmDialog(activity, "温馨提示", "您确认删除该条评论吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only after the user confirms. The list holds just this comment,
                            // and the current user's display name goes along with the request.
                            OrgDataManager.deleteNoticeComments(activity.getMyUid(), activity.orgId, item.getUserOrgNoticeId(),
                                    Collections.singletonList(item.getCommentId()), true,
                                    ContactDataHelper.getDisplayName(activity.getMyUid()), false);
                        }
                    });
                }
            }));
        }
        // The reply author's display name is the menu title. Returning true consumes the long
        // press, so no ordinary click fires after it.
        ListMenuDialog.show((Context) activity, (CharSequence) item.getDisplayName(), menuItems);
        return true;
    }
}
