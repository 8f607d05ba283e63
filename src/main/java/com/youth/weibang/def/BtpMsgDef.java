package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 描述：禁言所针对的那条消息或评论的内容（btp_content）
 */
public class BtpMsgDef implements Parcelable {
    private String targetId = "";       // 消息所在的组织或会话
    private String msgId = "";
    private int msgType = 0;
    private String textContent = "";
    private String ourl = "";           // 图片、语音或视频的原始地址
    private String fileName = "";
    private int voiceSize = 0;          // 语音时长（秒）
    private long sendTime = 0;
    private boolean anonymous = false;
    private PosMsgDef posMsgDef = null;

    public BtpMsgDef() {
    }

    public static BtpMsgDef newInsDef(MsgManageDef msgDef, String targetId) {
        BtpMsgDef def = new BtpMsgDef();
        def.setTargetId(targetId);
        def.setMsgId(msgDef.getMsgId());
        def.setMsgType(msgDef.getMsgType());
        def.setTextContent(msgDef.getContent());
        def.setSendTime(msgDef.getTime());
        return def;
    }

    public static BtpMsgDef newInsDef(NoticeCommentsDef comment, String targetId) {
        BtpMsgDef def = new BtpMsgDef();
        def.setTargetId(targetId);
        def.setMsgId(comment.getCommentId());
        def.setMsgType(comment.getCommentType());
        def.setTextContent(comment.getTextContent());
        def.setOurl(firstNotEmpty(comment.getOriginalImgUrl(), comment.getAudioUrl(), comment.getVideoUrl()));
        def.setFileName(comment.getFileName());
        def.setVoiceSize(comment.getAudioLength());
        def.setSendTime(comment.getCommentTime());
        def.setAnonymous(comment.isAnonymous());
        return def;
    }

    public static BtpMsgDef newInsDef(VideoLiveCommentDef comment, String targetId) {
        BtpMsgDef def = new BtpMsgDef();
        def.setTargetId(targetId);
        def.setMsgId(comment.getCommentId());
        def.setMsgType(comment.getType());
        def.setTextContent(comment.getText());
        def.setOurl(comment.getOriginUrl());
        return def;
    }

    private static String firstNotEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }

    /**
     * 缺的键取默认值；null对象时为空内容
     */
    public static BtpMsgDef parseObject(JSONObject object) {
        BtpMsgDef def = new BtpMsgDef();
        if (object == null) return def;
        def.setTargetId(JsonUtils.getString(object, "target_id"));
        def.setMsgId(JsonUtils.getString(object, "msg_id"));
        def.setMsgType(JsonUtils.getInt(object, "msg_type"));
        def.setTextContent(JsonUtils.getString(object, "text"));
        def.setOurl(JsonUtils.getString(object, "o_url"));
        def.setFileName(JsonUtils.getString(object, "file_name"));
        def.setVoiceSize(JsonUtils.getInt(object, "audio_length"));
        def.setSendTime(JsonUtils.getLong(object, "send_time"));
        def.setAnonymous(JsonUtils.getInt(object, "is_anonymous") != 0);
        JSONObject pos = JsonUtils.getJSONObject(object, "pos");
        if (pos != null) {
            def.setPosMsgDef(PosMsgDef.parseObject(pos, def.getMsgId(), def.getMsgType(), ""));
        }
        return def;
    }

    protected BtpMsgDef(Parcel in) {
        targetId = in.readString();
        msgId = in.readString();
        msgType = in.readInt();
        textContent = in.readString();
        ourl = in.readString();
        fileName = in.readString();
        voiceSize = in.readInt();
        sendTime = in.readLong();
        anonymous = in.readByte() != 0;
        posMsgDef = (PosMsgDef) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeString(textContent);
        dest.writeString(ourl);
        dest.writeString(fileName);
        dest.writeInt(voiceSize);
        dest.writeLong(sendTime);
        dest.writeByte((byte) (anonymous ? 1 : 0));
        dest.writeSerializable(posMsgDef);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BtpMsgDef> CREATOR = new Creator<BtpMsgDef>() {
        @Override
        public BtpMsgDef createFromParcel(Parcel in) {
            return new BtpMsgDef(in);
        }

        @Override
        public BtpMsgDef[] newArray(int size) {
            return new BtpMsgDef[size];
        }
    };

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public PosMsgDef getPosMsgDef() {
        return posMsgDef;
    }

    public void setPosMsgDef(PosMsgDef posMsgDef) {
        this.posMsgDef = posMsgDef;
    }
}
