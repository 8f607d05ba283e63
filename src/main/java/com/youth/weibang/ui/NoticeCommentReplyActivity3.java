/*
 * Builds the intent for NoticeCommentReplyActivity from a reply and the notice's comment settings,
 * then starts it from the given activity. Boolean settings absent from values become false.
 * anonymity_state is put only when present, so otherwise the reply page's own default applies.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.youth.weibang.def.NoticeCommentsDef;

/**
 * 公告评论的回复页入口：打开 NoticeCommentReplyActivity，
 * 把评论和公告的评论设置按那个页面读的 extras 交给它。
 */
public class NoticeCommentReplyActivity3 {

    /**
     * @param values 公告的评论设置：org_id、is_over_due、is_comment_enable、anonymity_state、need_verify、
     *               delete_comment_auth（download_comments_file、extra_notice_title 回复页不读）
     */
    public static void start2(Activity activity, ContentValues values, NoticeCommentsDef comment) {
        Intent intent = new Intent(activity, NoticeCommentReplyActivity.class);
        intent.putExtra("comment_def", comment);
        // getAsString gives null when org_id is missing, and that null is passed on as the extra.
        intent.putExtra("weibang.intent.action.ORG_ID", values.getAsString("org_id"));
        intent.putExtra("weibang.intent.action.isoverdue", isTrue(values, "is_over_due"));
        intent.putExtra("is_comment_enable", isTrue(values, "is_comment_enable"));
        intent.putExtra("need_verify", isTrue(values, "need_verify"));
        intent.putExtra("delete_comment_auth", isTrue(values, "delete_comment_auth"));
        Integer anonymity = values.getAsInteger("anonymity_state");
        if (anonymity != null) {
            intent.putExtra("anonymity_state", anonymity.intValue());
        }
        activity.startActivity(intent);
    }

    /**
     * A missing key, or a value getAsBoolean cannot convert, gives null, which counts as false.
     */
    private static boolean isTrue(ContentValues values, String key) {
        Boolean value = values.getAsBoolean(key);
        return value != null && value;
    }
}
