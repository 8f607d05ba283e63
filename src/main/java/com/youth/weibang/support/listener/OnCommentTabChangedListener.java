/*
 * A single-method callback, so callers can pass a lambda.
 */
package com.youth.weibang.support.listener;

/**
 * 公告评论页的评论标签切换（按时间、赞、回复、热门、送花、我的）：id 为被选中标签的 view id
 * （R.id.notice_comm_radio_*）。
 */
public interface OnCommentTabChangedListener {
    void onCommentTabChanged(int id);
}
