/*
 * Copies a comment's text to the clipboard from its menu, then confirms with a toast. The comment
 * is either the one at the top of the activity or a reply passed in.
 */
package com.youth.weibang.ui;

import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.MenuClickListener;

/**
 * The copy entry of a comment's menu in NoticeCommentReplyActivity: the text (of a picture, voice or video
 * comment its description) goes to the clipboard.
 */
class CopyMenuListener implements MenuClickListener {

    private final NoticeCommentReplyActivity activity;
    private final NoticeCommentsDef def;

    /**
     * This single-argument form targets the activity's top comment, read once here, so a later
     * change to commentDef is not seen.
     */
    CopyMenuListener(NoticeCommentReplyActivity activity) {
        this(activity, activity.commentDef);
    }

    CopyMenuListener(NoticeCommentReplyActivity activity, NoticeCommentsDef def) {
        this.activity = activity;
        this.def = def;
    }

    @Override
    public void onItemClick() {
        // Only the plain-text comment type copies its text content; every other type copies its
        // description text.
        String text = def.getCommentType() == com.youth.weibang.data.CommentType.MSG_ORG_NOTICE_COMMENT_TEXT.getValue()
                ? def.getTextContent() : def.getDescText();
        ClipboardUtils.copy(activity, text);
        ToastUtils.show(activity, "内容已复制到剪切板");
    }
}
