/*
 * Holds one collected chat message and builds it either from a server JSON record or from a local
 * chat history row. Each source-specific newInsDef overload resolves the sender's display name and
 * avatar thumbnail, and the recipient's id and name, from local user, group, organization or
 * action records. It copies the card JSON, then hands the message's raw fields to the
 * fifteen-argument newInsDef, which picks which of them to keep by message type. parseObject and
 * parseArray instead map server keys straight onto the fields. Equality and hashing use only the
 * message type, collect id, collect uid and message id.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.data.ActionChatSender;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class CollectMsgDef implements Serializable {
    /**
     * Not set by parseObject or any factory here, and not part of equals or hashCode.
     */
    private int id = 0;
    /**
     * collectId, collectUid and msgId start as empty strings and are dereferenced in equals and
     * hashCode, so they must be non-null whenever those are called.
     */
    private String collectId = "";
    private String collectUid = "";
    private String msgId = "";
    private String senderUid = "";
    private String recipientId = "";
    private String recipientName = "";

    /**
     * Compared against ListenerServerNotify.MessageType values to decide which content fields are
     * filled, both in the fifteen-argument newInsDef and in the avatar choice of parseObject.
     */
    private int msgType = 0;
    private long sendTime = 0L;
    private String textContent = "";
    private String textColor = "";
    private String ourl = "";//原图Url，视频的话保存视频Url
    private String burl = "";//小图Url
    private String fileName = "";

    private int voiceSize = 0;//只对语音消息有效


    private String dsName = "";
    private String dsAvatarUrl = "";

    private long collectTime = 0L;
    private int del = 0;
    private long delTime = 0L;

    private String channelName = "";
    private String orgId = "";
    private String orgName = "";
    private String orgAvatarUrl = "";
    /**
     * Card message JSON kept as unparsed text; copied from every history source and read from
     * "card_msg" in parseObject.
     */
    private String cardMsgJson = "";

    /**
     * Changed only through setChecked; never read from JSON and ignored by equals.
     */
    private boolean isChecked = false;

    /**
     * Filled for position messages, from the local database in the fifteen-argument newInsDef or
     * from the "pos" object in parseObject.
     */
    private PosMsgDef posMsgDef = null;

    /**
     * Set here only by parseObject, from the "share_media_msg" string.
     */
    private ShareMediaMsgDef shareMediaMsg = null;

    /**
     * Builds from a person-to-person history row. The sender's name comes from ChatMessageSender
     * and the recipient is the user record for the row's to-uid. A null row returns an empty
     * instance rather than null.
     */
    public static CollectMsgDef newInsDef(PersonChatHistoryListDef personChatHistoryListDef) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();

        if (personChatHistoryListDef == null) {
            return collectMsgDef;
        }

        // Sender name and avatar are both keyed by the row's from-uid.
        collectMsgDef.setDsName(ChatMessageSender.getDisplayName(personChatHistoryListDef.getFromUId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(personChatHistoryListDef.getFromUId()).getAvatarThumbnailUrl());

        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(personChatHistoryListDef.getToUId());
        collectMsgDef.setRecipientId(userInfoDef.getUid());
        collectMsgDef.setRecipientName(userInfoDef.getNickname());

        collectMsgDef.setCardMsgJson(personChatHistoryListDef.getCardMsgJson());

        return newInsDef(collectMsgDef, personChatHistoryListDef.getMsgId(), personChatHistoryListDef.getMsgType(), personChatHistoryListDef.getFromUId(),
                personChatHistoryListDef.getMsgTime(), personChatHistoryListDef.getIMContent(), personChatHistoryListDef.getExtraTextDesc(), personChatHistoryListDef.getExtraDescColor(),
                personChatHistoryListDef.getPMOriginalUrl(), personChatHistoryListDef.getPMThumbnailUrl(), personChatHistoryListDef.getFileName(), personChatHistoryListDef.getVMUrl(),
                personChatHistoryListDef.getVMLength(), personChatHistoryListDef.getVideoUrl(), personChatHistoryListDef.getHttpFileUrl());
    }

    /**
     * Builds from an organization history row. The sender's name is looked up within that
     * organization, and the recipient is the organization record itself. A null row gives an empty
     * instance.
     */
    public static CollectMsgDef newInsDef(OrgChatHistoryListDef orgChatHistoryListDef) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();

        if (orgChatHistoryListDef == null) {
            return collectMsgDef;
        }

        Timber.i("org: getVMUrl = %s", orgChatHistoryListDef.getVMUrl());

        collectMsgDef.setDsName(OrgDataManager.getUserNameInOrg(orgChatHistoryListDef.getUid(), orgChatHistoryListDef.getOrgId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(orgChatHistoryListDef.getUid()).getAvatarThumbnailUrl());

        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgChatHistoryListDef.getOrgId());
        collectMsgDef.setRecipientId(orgListDef.getOrgId());
        collectMsgDef.setRecipientName(orgListDef.getOrgName());

        collectMsgDef.setCardMsgJson(orgChatHistoryListDef.getCardMsgJson());

        return newInsDef(collectMsgDef, orgChatHistoryListDef.getMsgId(), orgChatHistoryListDef.getMsgType(), orgChatHistoryListDef.getUid(),
                orgChatHistoryListDef.getMsgTime(), orgChatHistoryListDef.getIMContent(), orgChatHistoryListDef.getExtraTextDesc(), orgChatHistoryListDef.getExtraDescColor(),
                orgChatHistoryListDef.getPMOriginalUrl(), orgChatHistoryListDef.getPMThumbnailUrl(), orgChatHistoryListDef.getFileName(), orgChatHistoryListDef.getVMUrl(),
                orgChatHistoryListDef.getVMLength(), orgChatHistoryListDef.getVideoUrl(), orgChatHistoryListDef.getHttpFileUrl());
    }

    /**
     * Builds from a group history row; the recipient is the group, and the sender's name is
     * resolved within that group. A null row gives an empty instance.
     */
    public static CollectMsgDef newInsDef(GroupChatHistoryListDef groupChatHistoryListDef) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();

        if (groupChatHistoryListDef == null) {
            return collectMsgDef;
        }

        collectMsgDef.setDsName(GroupDataManager.getSenderName(groupChatHistoryListDef.getUid(), groupChatHistoryListDef.getGroupId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(groupChatHistoryListDef.getUid()).getAvatarThumbnailUrl());

        GroupListDef groupListDef = GroupListDef.getDbGroupDef(groupChatHistoryListDef.getGroupId());
        collectMsgDef.setRecipientId(groupListDef.getGroupId());
        collectMsgDef.setRecipientName(groupListDef.getGroupName());

        collectMsgDef.setCardMsgJson(groupChatHistoryListDef.getCardMsgJson());

        return newInsDef(collectMsgDef, groupChatHistoryListDef.getMsgId(), groupChatHistoryListDef.getMsgType(), groupChatHistoryListDef.getUid(),
                groupChatHistoryListDef.getMsgTime(), groupChatHistoryListDef.getIMContent(), groupChatHistoryListDef.getExtraTextDesc(), groupChatHistoryListDef.getExtraDescColor(),
                groupChatHistoryListDef.getPMOriginalUrl(), groupChatHistoryListDef.getPMThumbnailUrl(), groupChatHistoryListDef.getFileName(), groupChatHistoryListDef.getVMUrl(),
                groupChatHistoryListDef.getVMLength(), groupChatHistoryListDef.getVideoUrl(), groupChatHistoryListDef.getHttpFileUrl());
    }

    /**
     * Builds from an action history row; the recipient is the action, and its title is used as the
     * recipient name. A null row gives an empty instance.
     */
    public static CollectMsgDef newInsDef(ActionChatHistoryListDef actionChatHistoryListDef) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();

        if (actionChatHistoryListDef == null) {
            return collectMsgDef;
        }

        collectMsgDef.setDsName(ActionChatSender.getSenderName(actionChatHistoryListDef.getUid(), actionChatHistoryListDef.getActionId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(actionChatHistoryListDef.getUid()).getAvatarThumbnailUrl());

        ActionListDef actionListDef = ActionListDef.getDbActionDef(actionChatHistoryListDef.getActionId());
        collectMsgDef.setRecipientId(actionListDef.getActionId());
        collectMsgDef.setRecipientName(actionListDef.getActionTitle());

        collectMsgDef.setCardMsgJson(actionChatHistoryListDef.getCardMsgJson());

        // No HTTP file URL is taken from an action row; the core factory reads that argument only
        // for org, user and group file types.
        return newInsDef(collectMsgDef, actionChatHistoryListDef.getMsgId(), actionChatHistoryListDef.getMsgType(), actionChatHistoryListDef.getUid(),
                actionChatHistoryListDef.getMsgTime(), actionChatHistoryListDef.getIMContent(), actionChatHistoryListDef.getExtraTextDesc(), actionChatHistoryListDef.getExtraDescColor(),
                actionChatHistoryListDef.getPMOriginalUrl(), actionChatHistoryListDef.getPMThumbnailUrl(), actionChatHistoryListDef.getFileName(), actionChatHistoryListDef.getVMUrl(),
                actionChatHistoryListDef.getVMLength(), actionChatHistoryListDef.getVideoUrl(), "");
    }

    /**
     * Builds from a live ChatMessage and picks the context by which id is non-empty, checked in
     * the order action, group, organization, else person-to-person. For example, a message with
     * both an action id and a group id takes the action branch. One with none of the three ids is
     * treated as a direct message to its to-uid. A null message gives an empty instance.
     */
    public static CollectMsgDef newInsDef(ChatMessage chatMessage) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();

        if (chatMessage == null) {
            return collectMsgDef;
        }

        if (!TextUtils.isEmpty(chatMessage.getActionId())) {
            collectMsgDef.setDsName(ActionChatSender.getSenderName(chatMessage.getFromUId(), chatMessage.getActionId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(chatMessage.getFromUId()).getAvatarThumbnailUrl());

            ActionListDef actionListDef = ActionListDef.getDbActionDef(chatMessage.getActionId());
            collectMsgDef.setRecipientId(actionListDef.getActionId());
            collectMsgDef.setRecipientName(actionListDef.getActionTitle());

            // Like the other branches, this branch copies the card JSON.
            collectMsgDef.setCardMsgJson(chatMessage.getCardMsgJson());

        } else if (!TextUtils.isEmpty(chatMessage.getGroupId())) {
            // The group branch copies cardMsgJson like the other branches.
            collectMsgDef.setDsName(GroupDataManager.getSenderName(chatMessage.getFromUId(), chatMessage.getGroupId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(chatMessage.getFromUId()).getAvatarThumbnailUrl());

            GroupListDef groupListDef = GroupListDef.getDbGroupDef(chatMessage.getGroupId());
            collectMsgDef.setRecipientId(groupListDef.getGroupId());
            collectMsgDef.setRecipientName(groupListDef.getGroupName());

            collectMsgDef.setCardMsgJson(chatMessage.getCardMsgJson());

        } else if (!TextUtils.isEmpty(chatMessage.getOrgId())) {
            collectMsgDef.setDsName(OrgDataManager.getUserNameInOrg(chatMessage.getFromUId(), chatMessage.getOrgId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(chatMessage.getFromUId()).getAvatarThumbnailUrl());

            OrgListDef orgListDef = OrgListDef.getDbOrgListDef(chatMessage.getOrgId());
            collectMsgDef.setRecipientId(orgListDef.getOrgId());
            collectMsgDef.setRecipientName(orgListDef.getOrgName());

            collectMsgDef.setCardMsgJson(chatMessage.getCardMsgJson());

        } else {
            collectMsgDef.setDsName(ChatMessageSender.getDisplayName(chatMessage.getFromUId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(chatMessage.getFromUId()).getAvatarThumbnailUrl());

            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(chatMessage.getToUId());
            collectMsgDef.setRecipientId(userInfoDef.getUid());
            collectMsgDef.setRecipientName(userInfoDef.getNickname());

            collectMsgDef.setCardMsgJson(chatMessage.getCardMsgJson());
        }

        // Every branch reaches this one call, so content fields are chosen by type the same way
        // for all contexts.
        return newInsDef(collectMsgDef, chatMessage.getMsgId(), chatMessage.getMsgType(), chatMessage.getFromUId(),
                chatMessage.getMsgTime(), chatMessage.getIMContent(), chatMessage.getExtraTextDesc(), chatMessage.getExtraDescColor(),
                chatMessage.getPMOriginalUrl(), chatMessage.getPMThumbnailUrl(), chatMessage.getFileName(), chatMessage.getVMUrl(),
                chatMessage.getVMLength(), chatMessage.getVideoUrl(), chatMessage.getHttpFileUrl());
    }

    /**
     * Returns null for a null or empty array, not an empty list, so callers must check for null. A
     * null entry becomes an empty instance in the list rather than being skipped, since
     * parseObject returns a fresh object for null.
     */
    public static List<CollectMsgDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length()<=0) {
            return null;
        }

        List<CollectMsgDef> list = new ArrayList<>();

        for (int i = 0; i<jsonArray.length(); i++) {
            CollectMsgDef collectMsgDef = parseObject(JsonUtils.getJSONObject(jsonArray, i));

            if (collectMsgDef != null) {
                list.add(collectMsgDef);
            }
        }

        return list;
    }

    /**
     * Maps server keys onto fields one to one, except that the avatar key depends on the message
     * type. A null object yields an empty instance, not null.
     */
    public static CollectMsgDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new CollectMsgDef();
        }

        CollectMsgDef collectMsgDef = new CollectMsgDef();
        collectMsgDef.setCollectId(JsonUtils.getString(jsonObject, "collect_id"));
        collectMsgDef.setCollectUid(JsonUtils.getString(jsonObject, "collect_uid"));
        collectMsgDef.setMsgId(JsonUtils.getString(jsonObject, "msg_id"));
        collectMsgDef.setSenderUid(JsonUtils.getString(jsonObject, "sender_uid"));
        collectMsgDef.setRecipientId(JsonUtils.getString(jsonObject, "recipient_id"));
        collectMsgDef.setRecipientName(JsonUtils.getString(jsonObject, "recipient_name"));
        // msg_type is set before the avatar choice and the pos parse below, both of which read it
        // back through getMsgType.
        collectMsgDef.setMsgType(JsonUtils.getInt(jsonObject, "msg_type"));
        collectMsgDef.setSendTime(JsonUtils.getLong(jsonObject, "send_time"));
        collectMsgDef.setTextContent(JsonUtils.getString(jsonObject, "text_content"));
        collectMsgDef.setTextColor(JsonUtils.getString(jsonObject, "text_color"));
        collectMsgDef.setOurl(JsonUtils.getString(jsonObject, "o_url"));
        collectMsgDef.setBurl(JsonUtils.getString(jsonObject, "b_url"));
        collectMsgDef.setFileName(JsonUtils.getString(jsonObject, "file_name"));
        collectMsgDef.setVoiceSize(JsonUtils.getInt(jsonObject, "audio_length"));
        collectMsgDef.setDsName(JsonUtils.getString(jsonObject, "ds_name"));
        // Worked case: for a notice-board video record the avatar comes from "org_avatar"; any
        // other type reads "ds_avatar_url", even when "org_avatar" is present. The separate
        // "org_avatar_url" key is read below into orgAvatarUrl either way.
        if (collectMsgDef.getMsgType() == MessageType.MSG_NOTICE_BOARD_VIDEO.getValue()) {
            collectMsgDef.setDsAvatarUrl(JsonUtils.getString(jsonObject, "org_avatar"));
        } else {
            collectMsgDef.setDsAvatarUrl(JsonUtils.getString(jsonObject, "ds_avatar_url"));
        }
        collectMsgDef.setCollectTime(JsonUtils.getLong(jsonObject, "collect_time"));
        collectMsgDef.setDel(JsonUtils.getInt(jsonObject, "del"));
        collectMsgDef.setDelTime(JsonUtils.getLong(jsonObject, "del_time"));
        collectMsgDef.setChannelName(JsonUtils.getString(jsonObject, "channel_name"));
        collectMsgDef.setOrgId(JsonUtils.getString(jsonObject, "org_id"));
        collectMsgDef.setOrgName(JsonUtils.getString(jsonObject, "org_name"));
        collectMsgDef.setOrgAvatarUrl(JsonUtils.getString(jsonObject, "org_avatar_url"));
        // The card JSON arrives as a string under "card_msg" and is stored without parsing.
        collectMsgDef.setCardMsgJson(JsonUtils.getString(jsonObject, "card_msg"));
        // Runs after msg_id and msg_type are set, since both are passed on to
        // PosMsgDef.parseObject. The "pos" object is read whatever the message type.
        collectMsgDef.setPosMsgDef(PosMsgDef.parseObject(JsonUtils.getJSONObject(jsonObject, "pos"), collectMsgDef.getMsgId(), collectMsgDef.getMsgType(), ""));

        // "share_media_msg" is read as a string and handed to CollectMsgParser for conversion.
        collectMsgDef.setShareMediaMsg(CollectMsgParser.parseShareMediaMsg(JsonUtils.getString(jsonObject, "share_media_msg")));

        Timber.i("text content = %s", collectMsgDef.getTextContent());
        return collectMsgDef;
    }

    /**
     * Minimal factory that sets only the sender, recipient, message id, type, send time and text.
     * Media fields and display names keep their defaults, and a null text becomes an empty string
     * through setTextContent.
     */
    public static CollectMsgDef newInsDef(String senderUid, String recipientId, String msgId, int msgType, long sendTime, String textContent) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();
        collectMsgDef.setSenderUid(senderUid);
        collectMsgDef.setRecipientId(recipientId);
        collectMsgDef.setMsgId(msgId);
        collectMsgDef.setMsgType(msgType);
        collectMsgDef.setSendTime(sendTime);
        collectMsgDef.setTextContent(textContent);
        return collectMsgDef;
    }

    /**
     * Core factory that fills the given instance in place and returns that same instance. The
     * identity fields are always set. Content fields are copied only for the type group matching
     * msgType, and a type outside the listed groups keeps just the identity fields plus whatever
     * the caller set before.
     */
    public static CollectMsgDef newInsDef(CollectMsgDef collectMsgDef,
                        String msgId,
                        int msgType,
                        String senderUid,
                        long sendTime,
                        String textContent,
                        String extraTextDesc,
                        String extraDescColor,
                        String pmOriginalUrl,
                        String pmThumbnailUrl,
                        String fileName,
                        String vmUrl,
                        int vmLength,
                        String videoUrl,
                        String httpFileUrl
                        ) {
        Timber.i("vmUrl = %s, msgType = %s", vmUrl, msgType);

        // Written before the type checks so every message type keeps its id, type, sender and send
        // time.
        collectMsgDef.setMsgId(msgId);
        collectMsgDef.setMsgType(msgType);
        collectMsgDef.setSenderUid(senderUid);
        collectMsgDef.setSendTime(sendTime);

        if (MessageType.MSG_ORG_TEXT.getValue() == msgType
                || MessageType.MSG_USER_TEXT.getValue() == msgType
                || MessageType.MSG_QUN_TEXT.getValue() == msgType
                || MessageType.MSG_ACTION_TEXT.getValue() == msgType
                || MessageType.MSG_ACTION_SMS.getValue() == msgType) { //文本消息

            // Text messages keep the main content, not the extra description or its colour.
            collectMsgDef.setTextContent(textContent);

        } else if (MessageType.MSG_ORG_PICTURE.getValue() == msgType
                || MessageType.MSG_USER_PICTURE.getValue() == msgType
                || MessageType.MSG_QUN_PICTURE.getValue() == msgType
                || MessageType.MSG_ACTION_PIC.getValue() == msgType
                || MessageType.MSG_SEND_O2O_IMG.getValue() == msgType
                || MessageType.MSG_SEND_ORG_IMG.getValue() == msgType
                || MessageType.MSG_SEND_QUN_IMG.getValue() == msgType
                || MessageType.MSG_ACTIVITY_IMG.getValue() == msgType) { //图片消息

            // Pictures store the extra description as text with its colour, plus both the original
            // and the thumbnail URL.
            collectMsgDef.setTextContent(extraTextDesc);
            collectMsgDef.setTextColor(extraDescColor);
            collectMsgDef.setOurl(pmOriginalUrl);
            collectMsgDef.setBurl(pmThumbnailUrl);
            collectMsgDef.setFileName(fileName);

        } else if (MessageType.MSG_ORG_AUDIO.getValue() == msgType
                || MessageType.MSG_USER_AUDIO.getValue() == msgType
                || MessageType.MSG_QUN_AUDIO.getValue() == msgType
                || MessageType.MSG_ACTION_VOICE.getValue() == msgType) { //语音

            collectMsgDef.setTextContent(extraTextDesc);
            collectMsgDef.setTextColor(extraDescColor);
            // For voice, the recording URL goes into ourl and its length into voiceSize; burl is
            // not touched.
            collectMsgDef.setOurl(vmUrl);
            collectMsgDef.setFileName(fileName);
            collectMsgDef.setVoiceSize(vmLength);

        } else if (MessageType.MSG_ORG_VIDEO.getValue() == msgType
                || MessageType.MSG_USER_VIDEO.getValue() == msgType
                || MessageType.MSG_QUN_VIDEO.getValue() == msgType
                || MessageType.MSG_ACTION_VIDEO.getValue() == msgType) { //视频

            collectMsgDef.setTextContent(extraTextDesc);
            collectMsgDef.setTextColor(extraDescColor);
            // Video keeps only the video URL in ourl; no thumbnail URL or file name is copied.
            collectMsgDef.setOurl(videoUrl);

        } else if (MessageType.MSG_ORG_FILE.getValue() == msgType
                || MessageType.MSG_USER_FILE.getValue() == msgType
                || MessageType.MSG_QUN_FILE.getValue() == msgType) { //文件

            collectMsgDef.setTextContent(extraTextDesc);
            collectMsgDef.setTextColor(extraDescColor);
            // Files reuse ourl for the HTTP file URL and keep the file name.
            collectMsgDef.setOurl(httpFileUrl);
            collectMsgDef.setFileName(fileName);

        } else if (MessageType.MSG_SEND_ORG_POS.getValue() == msgType
                || MessageType.MSG_SEND_O2O_POS.getValue() == msgType
                || MessageType.MSG_SEND_QUN_POS.getValue() == msgType
                || MessageType.MSG_ACTIVITY_POS.getValue() == msgType) { //位置消息

            // Position data is fetched from the local database by message id and type, not taken
            // from the arguments; textContent stays as it was before.
            collectMsgDef.setPosMsgDef(PosMsgDef.getDbPosMsgDefByMsgId(msgId, msgType));

        }

        return collectMsgDef;
    }

    public PosMsgDef getPosMsgDef() {
        return posMsgDef;
    }

    public void setPosMsgDef(PosMsgDef posMsgDef) {
        this.posMsgDef = posMsgDef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollectUid() {
        return collectUid;
    }

    public void setCollectUid(String collectUid) {
        this.collectUid = collectUid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        // Null is stored as an empty string, so getTextContent never returns null.
        if (textContent == null) {
            this.textContent = "";
        } else {
            this.textContent = textContent;
        }
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        // Same null-to-empty rule as setTextContent, so getTextColor never returns null.
        if (textColor == null) {
            this.textColor = "";
        } else {
            this.textColor = textColor;
        }
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public String getBurl() {
        return burl;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getDsAvatarUrl() {
        return dsAvatarUrl;
    }

    public void setDsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public long getDelTime() {
        return delTime;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgAvatarUrl() {
        return orgAvatarUrl;
    }

    public void setOrgAvatarUrl(String orgAvatarUrl) {
        this.orgAvatarUrl = orgAvatarUrl;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public ShareMediaMsgDef getShareMediaMsg() {
        return shareMediaMsg;
    }

    public void setShareMediaMsg(ShareMediaMsgDef shareMediaMsg) {
        this.shareMediaMsg = shareMediaMsg;
    }

    /**
     * Two records are equal when msgType, collectId, collectUid and msgId all match. Text, URLs,
     * times and the checked flag are ignored, so a list lookup still finds a record after its
     * display fields change.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CollectMsgDef)) {
            return false;
        }

        CollectMsgDef comparatee = (CollectMsgDef) obj;

        if (msgType != comparatee.msgType) {
            return false;
        }

        if (!collectId.equals(comparatee.collectId)) {
            return false;
        }
        if (!collectUid.equals(comparatee.collectUid)) {
            return false;
        }
        return msgId.equals(comparatee.msgId);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiplier of 31, so equal
        // objects hash alike. Changing any of those fields while the object sits in a hash-based
        // collection leaves it in the wrong bucket.
        int result = collectId.hashCode();
        result = 31 * result + collectUid.hashCode();
        result = 31 * result + msgId.hashCode();
        result = 31 * result + msgType;
        return result;
    }
}
