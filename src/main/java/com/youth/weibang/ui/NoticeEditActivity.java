/*
 * Maps a notice type to its editor screen and starts that screen with the org id and the raw type
 * as extras. startWithRecordCheck serves new notices, and launch serves edits, which can also
 * carry a notice id. Both map each type to the same screen, and a voice notice starts only from
 * the RECORD_AUDIO permission callback. All members are static, and no state is shared between
 * calls.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.youth.weibang.data.CommentType;
import com.youth.weibang.utils.PermissionUtils;

import timber.log.Timber;

/**
 * 发布公告的入口（EnterCreateNoticePage 动作，选择公告类型后执行）：按公告类型打开编辑页——
 * 文字公告用 NoticeTextEditActivity，图片、语音、文件公告用 NoticeSpecialEditActivity，投票、评分、报名公告用
 * NoticeVoteConfigActivity、NoticeScoreEditActivity、NoticeSignupEditgActivity。语音公告先取得录音权限。
 */
public class NoticeEditActivity {

    /**
     * This is the fallback editor for every type not matched below, including any value whose
     * CommentType.fromValue result is none of the listed types.
     */
    static final Class<?> TEXT_EDIT_ACTIVITY = NoticeTextEditActivity.class;
    /**
     * Picture, voice and file notices share this editor, which tells them apart by the noticetype
     * extra.
     */
    static final Class<?> SPECIAL_EDIT_ACTIVITY = NoticeSpecialEditActivity.class;

    /**
     * @param noticeType 公告类型（CommentType 的序号）
     * @param enterId 从哪个会话进入（只记日志）
     * @param enterType 进入方式（只记日志）
     */
    public static void startWithRecordCheck(final Activity activity, final String orgId, final int noticeType,
                                            String enterId, String enterType) {
        Timber.i("startWithRecordCheck >>> orgId = %s, noticeType = %s, enterId = %s, enterType = %s",
                orgId, noticeType, enterId, enterType);
        // The type is resolved only to choose a screen; the raw noticeType int is what gets passed
        // on.
        CommentType type = CommentType.fromValue(noticeType);
        if (type == CommentType.MSG_NOTICE_BOARD_VOICE) {
            // For voice, the editor is started only from the callback handed to
            // PermissionUtils.request, so the launch waits on that callback.
            PermissionUtils.request(Manifest.permission.RECORD_AUDIO,
                    () -> start(activity, SPECIAL_EDIT_ACTIVITY, orgId, noticeType));
        } else if (type == CommentType.MSG_NOTICE_BOARD_PIC || type == CommentType.MSG_NOTICE_BOARD_FILE) {
            start(activity, SPECIAL_EDIT_ACTIVITY, orgId, noticeType);
        } else if (type == CommentType.MSG_NOTICE_BOARD_VOTE) {
            start(activity, NoticeVoteConfigActivity.class, orgId, noticeType);
        } else if (type == CommentType.MSG_NOTICE_BOARD_SCORE) {
            start(activity, NoticeScoreEditActivity.class, orgId, noticeType);
        } else if (type == CommentType.MSG_NOTICE_BOARD_SIGNUP) {
            start(activity, NoticeSignupEditgActivity.class, orgId, noticeType);
        } else {
            start(activity, TEXT_EDIT_ACTIVITY, orgId, noticeType);
        }
    }

    /**
     * 编辑公告（如草稿）：和 startWithRecordCheck 一样按类型打开编辑页；isEdit 为 true 时带上公告 id
     * （weibang.intent.action.NOTICE_ID）。
     */
    public static void launch(final Activity activity, final String orgId, final int noticeType, final boolean isEdit,
                              final String noticeId, String enterId, String enterType) {
        Timber.i("launch >>> orgId = %s, noticeType = %s, isEdit = %s, noticeId = %s, enterId = %s, enterType = %s",
                orgId, noticeType, isEdit, noticeId, enterId, enterType);
        CommentType type = CommentType.fromValue(noticeType);
        // This chain encodes the same mapping as the if-chain in startWithRecordCheck, so a new
        // notice type has to be added to both places.
        final Class<?> editActivity = (type == CommentType.MSG_NOTICE_BOARD_VOICE || type == CommentType.MSG_NOTICE_BOARD_PIC
                || type == CommentType.MSG_NOTICE_BOARD_FILE) ? SPECIAL_EDIT_ACTIVITY
                : type == CommentType.MSG_NOTICE_BOARD_VOTE ? NoticeVoteConfigActivity.class
                : type == CommentType.MSG_NOTICE_BOARD_SCORE ? NoticeScoreEditActivity.class
                : type == CommentType.MSG_NOTICE_BOARD_SIGNUP ? NoticeSignupEditgActivity.class : TEXT_EDIT_ACTIVITY;
        // The intent is built here instead of through start() so that the notice id can be added.
        // Declaring it final lets the permission callback capture it.
        final Intent intent = new Intent(activity, editActivity);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.ORGID", orgId);
        intent.putExtra("weibang.intent.action.noticetype", noticeType);
        // When isEdit is false, the id extra is left off even if a noticeId is supplied.
        if (isEdit) {
            intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        }
        if (type == CommentType.MSG_NOTICE_BOARD_VOICE) {
            // Only voice waits for the permission callback; every other type starts immediately.
            PermissionUtils.request(Manifest.permission.RECORD_AUDIO, () -> activity.startActivity(intent));
        } else {
            activity.startActivity(intent);
        }
    }

    /** The vote and score editors read the org as "weibang.intent.action.ORGID", the others as "...ORG_ID". */
    private static void start(Activity activity, Class<?> editActivity, String orgId, int noticeType) {
        // Both org keys are always written, so every editor finds the org id whichever key it
        // reads.
        Intent intent = new Intent(activity, editActivity);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.ORGID", orgId);
        intent.putExtra("weibang.intent.action.noticetype", noticeType);
        activity.startActivity(intent);
    }
}
