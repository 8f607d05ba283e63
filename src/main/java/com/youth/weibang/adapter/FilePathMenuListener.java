/*
 * Shows the saved local path of a file in a dialog, either for a notice (built with
 * NoticeListAdapter) or for a one-to-one chat message. Which one depends on the constructor used,
 * since only the notice constructor sets noticeAdapter.
 */
package com.youth.weibang.adapter;

import com.youth.weibang.def.OrgNoticeBoardListDef1;

import android.app.AlertDialog;

import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * The file path entry of a file message menu (O2OSessionAdapter1): shows where the file was saved.
 */
class FilePathMenuListener implements MenuClickListener {

    // NoticeListAdapter (notice rows)
    private NoticeListAdapter noticeAdapter;
    private OrgNoticeBoardListDef1 notice;

    FilePathMenuListener(NoticeListAdapter adapter, OrgNoticeBoardListDef1 notice) {
        this.adapter = null;
        this.def = null;
        this.noticeAdapter = adapter;
        this.notice = notice;
    }

    private final O2OSessionAdapter1 adapter;
    private final PersonChatHistoryListDef def;

    FilePathMenuListener(O2OSessionAdapter1 adapter, PersonChatHistoryListDef def) {
        this.adapter = adapter;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        if (noticeAdapter != null) {
            // The OK button has no listener, so it only closes the dialog; the path shown is
            // whatever getLocalFileUrl returns at that moment.
            new AlertDialog.Builder(noticeAdapter.activity).setTitle("文件路径").setMessage(notice.getLocalFileUrl())
                    .setPositiveButton("确定", null).show();
            return;
        }
        // Chat path: the same dialog, shown over the chat adapter's activity.
        new AlertDialog.Builder(adapter.activity)
                .setTitle("文件路径")
                .setMessage(def.getLocalFileUrl())
                .setPositiveButton("确定", null)
                .show();
    }
}
