/*
 * Reads the count, note and organization checkbox from the rose dialog. A count below one gets a
 * toast and the dialog stays open; otherwise the dialog closes and the deduction bill is requested
 * for the activity's current notice.
 */
package com.youth.weibang.videolive;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.print.PrintCheckBox;

/** The rose dialog's send: asks the server for the bill of the roses (answered as WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API). */
class SendRoseClickListener implements View.OnClickListener {
    private final VideoLiveActivity activity;
    private final EditText countEt;
    private final AlertDialog dialog;
    private final EditText noteEt;
    private final PrintCheckBox orgBox;

    SendRoseClickListener(VideoLiveActivity activity, EditText countEt, AlertDialog dialog, EditText noteEt, PrintCheckBox orgBox) {
        this.activity = activity;
        this.countEt = countEt;
        this.dialog = dialog;
        this.noteEt = noteEt;
        this.orgBox = orgBox;
    }

    @Override
    public void onClick(View v) {
        // Parsed with the same rule as the count box's watcher, so an empty or non-numeric box
        // counts as 0 and is refused below.
        int count = RoseCountWatcher.parseCount(countEt.getText().toString());
        if (count < 1) {
            ToastUtils.show(activity, "请输入鲜花数量");
            return;
        }
        // Dismissed only after the count check passes, so a bad count leaves the user's entries in
        // place.
        dialog.dismiss();
        OrgDataManager.getGiveFlowerDeductInfo(activity.getMyUid(), activity.checkOrgId(activity.noticeDetail.getOrgId()),
                activity.noticeDetail.getNoticeBoardId(), activity.orgRemark, activity.myNickname, activity.orgNickName,
                activity.getOrgUserRelation().getOrgUserLevel(), orgBox.isChecked(), count,
                activity.noticeDetail.getNoticeBoardTitle(), noteEt.getText().toString(), true);
    }
}
