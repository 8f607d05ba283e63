package com.youth.weibang.chat.history;

/**
 * 聊天记录中的一条消息（个人、群组、组织、活动、标签讨论群）：会话列表显示它的摘要，
 * 图片、语音、视频等消息另带一段描述文字及其颜色。
 */
public interface ChatHistoryItem {

    /** 会话列表中显示的摘要文字 */
    String getSessionDesc();

    /** 媒体消息附带的描述文字；不带描述的消息为 null */
    default String getDescText() {
        return null;
    }

    /** 描述文字的颜色；不带描述的消息为 null */
    default String getDescColor() {
        return null;
    }
}
