/*
 * Describes one image for a large-image preview: its local path and URLs, the message it came
 * from, the sender and origin names to show, a caption with its color, and card-sharing fields.
 * The static factories build it from a bare URI and URL, from a card JSON string, or from person,
 * group, activity and organization chat history records, looking up sender and origin names from
 * the data managers. The default constructor puts "" in every string field and 0 in every int
 * field, and the factories only override what they set. It travels between Android components as a
 * Parcelable, with writeToParcel and the Parcel constructor handling fields in one fixed order.
 * equals and hashCode identify an image by uri, url, msgId and msgType.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;

import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ActionChatSender;

public class ImgPreviewDef implements Parcelable {

    /**
     * Values for previewType; the chat-record factories never set it, so their defs stay
     * TYPE_NONE, and only the five-argument factory takes a type from the caller.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_O2O = 1;
    public static final int TYPE_ORG = 2;
    public static final int TYPE_QUN = 3;
    public static final int TYPE_ACTION = 4;

    /**
     * 大图预览类型
     */
    private int previewType;

    /**
     * URL或本地路径
     */
    private String uri;

    /**
     * 大图预览URL
     */
    private String url;

    /**
     * 缩略图URL
     */
    private String thumbUrl;
    /**
     * 图片消息ID
     */
    private String msgId;
    /**
     * 图片消息类型
     */
    private int msgType;

    /**
     * 功能用途
     */
    private int useage;
    /**
     * 来源页面
     */
    private int sourcePage;
    /**
     * 显示数据字段
     */
    private String groupName;
    /**
     * Sender display name, resolved from the message's user id when the def is built.
     */
    private String senderName;
    /**
     * 来源唯一标识
     */
    private String enterId;
    /**
     * Display name of the origin: the group or activity title, the organization name, or whatever
     * the caller passes for person chats.
     */
    private String enterName;
    /**
     * 来源类型
     * {@link com.youth.weibang.def.PersonChatHistoryListDef.EnterType}
     */
    private int enterType;

    /**
     * 图文描述
     */
    private String imgDesc;
    /**
     * Caption color string copied from the message as is.
     */
    private String imgDescColor;

    /**
     * 卡片分享字段
     */
    private String cardId;
    /**
     * cardId, cardType and cardDesc are filled only through setters or a parcel; no factory here
     * sets them.
     */
    private String cardType;
    private String cardDesc;
    /**
     * 卡片分享jsonStr
     */
    private String jsonStr;


    /**
     * A freshly built def has non-null uri, url and msgId for equals and hashCode; setters and the
     * parcel can still store null.
     */
    public ImgPreviewDef() {
        this.previewType = TYPE_NONE;
        this.uri = "";
        this.url = "";
        this.thumbUrl = "";
        this.msgId = "";
        this.msgType = 0;
        this.useage = 0;
        this.sourcePage = 0;
        this.groupName = "";
        this.senderName = "";
        this.enterId = "";
        this.enterName = "";
        this.enterType = 0;
        this.imgDesc = "";
        this.imgDescColor = "";
        this.cardId = "";
        this.cardType = "";
        this.cardDesc = "";
        this.jsonStr = "";
    }

    /**
     * A card def carries only the JSON string; uri, url and msgId stay "", so any two card defs
     * compare equal.
     */
    public static ImgPreviewDef newCardDef(String jsonStr) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setPreviewType(ImgPreviewDef.TYPE_NONE);
        def.setJsonStr(jsonStr);
        return def;
    }

    /**
     * Sets the identity fields and preview type; thumbnail, caption and origin fields stay "".
     */
    public static ImgPreviewDef newInsDef(int previewType, String msgId, int msgType, String uri, String url) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setUri(uri);
        def.setUrl(url);
        def.setPreviewType(previewType);
        def.setMsgId(msgId);
        def.setMsgType(msgType);

        return def;
    }

    /**
     * With msgId "" and msgType 0, two defs built here are equal exactly when uri and url match.
     */
    public static ImgPreviewDef newInsDef(String uri, String url) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setUri(uri);
        def.setUrl(url);

        return def;
    }

    /**
     * Note the order: thumbUrl comes before url and uri comes last; previewType is not a parameter
     * and stays TYPE_NONE.
     */
    public static ImgPreviewDef newInsDef(String thumbUrl, String url, String msgId, int msgType, int useage, int sourcePage,
                                          String groupName, String senderName, String enterId, String enterName,
                                          int enterType, String imgDesc, String imgDescColor, String uri) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setUrl(url);
        def.setThumbUrl(thumbUrl);
        def.setMsgId(msgId);
        def.setMsgType(msgType);
        def.setUseage(useage);
        def.setSourcePage(sourcePage);
        def.setGroupName(groupName);
        def.setSenderName(senderName);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType);
        def.setImgDesc(imgDesc);
        def.setImgDescColor(imgDescColor);
        def.setUri(uri);

        return def;

    }

    public static ImgPreviewDef newInsDef(PersonChatHistoryListDef chat, String enterId, String enterName, int enterType) {
        // Person chats pass useage 1 and sourcePage 0 with an empty groupName, and take the origin
        // from the caller instead of the record.
        String senderName = ChatMessageSender.getDisplayName(chat.getFromUId());
        return newInsDef(chat.getPMThumbnailUrl(), chat.getPMOriginalUrl(), chat.getMsgId(), chat.getMsgType(), 1, 0, "", senderName,
                enterId, enterName, enterType, chat.getExtraTextDesc(), chat.getExtraDescColor(), chat.getLocalFilePath());
    }

    public static ImgPreviewDef newInsDef(GroupChatHistoryListDef chat) {
        // Group chats use sourcePage 1, and the group name read from the local database fills both
        // groupName and enterName, with ENTER_GROUP as the origin type.
        String senderName = GroupDataManager.getSenderName(chat.getUid(), chat.getGroupId());
        GroupListDef groupListDef = GroupListDef.getDbGroupDef(chat.getGroupId());
        return newInsDef(chat.getPMThumbnailUrl(), chat.getPMOriginalUrl(), chat.getMsgId(), chat.getMsgType(), 1, 1, groupListDef.getGroupName(), senderName,
                chat.getGroupId(), groupListDef.getGroupName(), PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal(), chat.getExtraTextDesc(), chat.getExtraDescColor(), chat.getLocalFilePath());

    }

    public static ImgPreviewDef newInsDef(ActionChatHistoryListDef def) {
        // Activity chats use sourcePage 3, the activity title for both names, ENTER_ACTION, and
        // getPMLocalPath rather than getLocalFilePath for uri.
        String senderName = ActionChatSender.getSenderName(def.getUid(), def.getActionId());
        ActionListDef actionListDef = ActionListDef.getDbActionDef(def.getActionId());
        return newInsDef(def.getPMThumbnailUrl(), def.getPMOriginalUrl(), def.getMsgId(), def.getMsgType(), 1, 3, actionListDef.getActionTitle(), senderName,
                def.getActionId(), actionListDef.getActionTitle(), PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal(), def.getExtraTextDesc(), def.getExtraDescColor(), def.getPMLocalPath());

    }

    /**
     * 组织组信息
     */
    public static ImgPreviewDef newInsDef(OrgChatHistoryListDef orgChat) {

        // Organization chats are filled field by field with sourcePage 1 and ENTER_ORG; thumbUrl
        // is never set, so it stays "" unlike in the other chat factories.
        String senderName = OrgDataManager.getUserNameInOrg(orgChat.getUid(), orgChat.getOrgId());
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgChat.getOrgId());
        ImgPreviewDef def = new ImgPreviewDef();
        def.setUrl(orgChat.getPMOriginalUrl());
        def.setMsgId(orgChat.getMsgId());
        def.setMsgType(orgChat.getMsgType());
        def.setUseage(1); // 功能用途
        def.setSourcePage(1);  // 来源页面
        def.setGroupName(orgListDef.getOrgName());
        def.setSenderName(senderName);
        def.setEnterId(orgChat.getOrgId());
        def.setEnterName(orgListDef.getOrgName());
        def.setEnterType(PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
        def.setImgDesc(orgChat.getExtraTextDesc());
        def.setImgDescColor(orgChat.getExtraDescColor());
        def.setUri(orgChat.getLocalFilePath());

        return def;
    }


    @Override
    public int hashCode() {
        // Combines the same four fields equals checks, so equal defs hash alike while caption and
        // names do not affect the hash.
        int result = getUri().hashCode();
        result = 31 * result + getUrl().hashCode();
        result = 31 * result + getMsgId().hashCode();
        result = 31 * result + getMsgType();
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ImgPreviewDef)) {
            return false;
        }

        ImgPreviewDef def = (ImgPreviewDef) obj;

        // The int type is compared first, then the three strings; e.g. the same URL sent as two
        // messages with different msgIds counts as two images.
        if (getMsgType() != def.getMsgType()) {
            return false;
        }

        if (!getUri().equals(def.getUri())) {
            return false;
        }
        if (!getUrl().equals(def.getUrl())) {
            return false;
        }

        if (!getMsgId().equals(def.getMsgId())) {
            return false;
        }

        return true;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public int getUseage() {
        return useage;
    }

    public void setUseage(int useage) {
        this.useage = useage;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getImgDescColor() {
        return imgDescColor;
    }

    public void setImgDescColor(String imgDescColor) {
        this.imgDescColor = imgDescColor;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the same order as the reads in the Parcel constructor; moving one
        // write, such as url before uri, would load each value into the wrong field.
        dest.writeInt(this.previewType);
        dest.writeString(this.uri);
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.msgId);
        dest.writeInt(this.msgType);
        dest.writeInt(this.useage);
        dest.writeInt(this.sourcePage);
        dest.writeString(this.groupName);
        dest.writeString(this.senderName);
        dest.writeString(this.enterId);
        dest.writeString(this.enterName);
        dest.writeInt(this.enterType);
        dest.writeString(this.imgDesc);
        dest.writeString(this.imgDescColor);

        dest.writeString(this.cardId);
        dest.writeString(this.cardType);
        dest.writeString(this.cardDesc);
        dest.writeString(this.jsonStr);
    }

    /**
     * Rebuilds a def by reading fields in exactly the order writeToParcel wrote them; CREATOR
     * calls it.
     */
    protected ImgPreviewDef(Parcel in) {
        this.previewType = in.readInt();
        this.uri = in.readString();
        this.url = in.readString();
        this.thumbUrl = in.readString();
        this.msgId = in.readString();
        this.msgType = in.readInt();
        this.useage = in.readInt();
        this.sourcePage = in.readInt();
        this.groupName = in.readString();
        this.senderName = in.readString();
        this.enterId = in.readString();
        this.enterName = in.readString();
        this.enterType = in.readInt();
        this.imgDesc = in.readString();
        this.imgDescColor = in.readString();
        this.cardId = in.readString();
        this.cardType = in.readString();
        this.cardDesc = in.readString();
        this.jsonStr = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single defs and arrays of them from a
     * Parcel.
     */
    public static final Creator<ImgPreviewDef> CREATOR = new Creator<ImgPreviewDef>() {
        @Override
        public ImgPreviewDef createFromParcel(Parcel source) {
            return new ImgPreviewDef(source);
        }

        @Override
        public ImgPreviewDef[] newArray(int size) {
            return new ImgPreviewDef[size];
        }
    };
}
