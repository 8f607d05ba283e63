package com.youth.weibang.chat.model;

import android.text.TextUtils;

import com.youth.weibang.chat.history.ChatHistoryItem;
import com.youth.weibang.data.UserSession;

/**
 * 聊天页中的一条消息：个人（PersonChatHistoryListDef）、活动（ActionChatHistoryListDef）、
 * 群组（GroupChatHistoryListDef）、组织（OrgChatHistoryListDef）的聊天记录都是它。
 * 聊天页、消息菜单与收藏经由它读取消息，不必区分会话种类；只有某些会话才有的字段给出空值。
 * 个人消息以 getFromUId/getToUId 给出收发双方，其他会话以 getUid 给出发送者，二者互为默认。
 */
public interface ChatMessage extends ChatHistoryItem {

    String getMsgId();

    String getMsgGuid();

    int getMsgType();

    long getMsgTime();

    boolean isMsgSendSucceed();

    String getIMContent();

    String getPMLocalPath();

    String getPMOriginalUrl();

    String getPMThumbnailUrl();

    String getVMLocalPath();

    String getVMUrl();

    int getVMLength();

    String getExtraTextDesc();

    String getExtraDescColor();

    String getVideoUrl();

    String getFileName();

    long getFileSize();

    String getCardMsgJson();

    boolean isRevoke();

    String getRevokeText();

    /** 发送者（个人消息为 fromUId） */
    default String getUid() {
        return getFromUId();
    }

    /** 发送者（活动、群组、组织消息为 uid） */
    default String getFromUId() {
        return getUid();
    }

    /** 接收者：只有个人消息有 */
    default String getToUId() {
        return "";
    }

    default String getActionId() {
        return "";
    }

    default String getGroupId() {
        return "";
    }

    default String getOrgId() {
        return "";
    }

    default String getHttpFileUrl() {
        return "";
    }

    default String getLocalFilePath() {
        return "";
    }

    /**
     * 消息所在会话的编号：活动、群组、组织的编号；个人消息为对方的 uid
     */
    default String getSessionId() {
        if (!TextUtils.isEmpty(getActionId())) {
            return getActionId();
        }
        if (!TextUtils.isEmpty(getGroupId())) {
            return getGroupId();
        }
        if (!TextUtils.isEmpty(getOrgId())) {
            return getOrgId();
        }
        return TextUtils.equals(getFromUId(), UserSession.getMyUid()) ? getToUId() : getFromUId();
    }

    default String getFromUid() {
        return getFromUId();
    }

    default String getToUid() {
        return getToUId();
    }

    /** 文字消息的内容 */
    default String getText() {
        return getIMContent();
    }

    /** 图片、语音、视频、文件消息附带的描述 */
    default String getDesc() {
        return getExtraTextDesc();
    }

    @Override
    default String getDescColor() {
        return getExtraDescColor();
    }

    default String getOriginalUrl() {
        return getPMOriginalUrl();
    }

    /** 本机图片（发送中或发送失败的图片消息） */
    default String getPicPath() {
        return getPMLocalPath();
    }

    default String getLocalPath() {
        return getPMLocalPath();
    }

    /** 本机语音文件 */
    default String getVoicePath() {
        return getVMLocalPath();
    }

    default int getVoiceLength() {
        return getVMLength();
    }

    /** 本机文件（文件消息） */
    default String getFilePath() {
        return getLocalFilePath();
    }
}
