/*
 * Keeps RecyclerView's default add, remove and move animations but turns change animations off.
 */
package com.youth.weibang.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 聊天列表的条目动画：新消息、删除按默认动画进出；内容变化（发送状态、已读）时不做交叉淡化，
 * 免得整条消息闪烁。
 */
public class ChatItemAnimator extends DefaultItemAnimator {

    public ChatItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
