/*
 * A Gson-mapped, Serializable value for one collected message. Each field reads the snake_case key
 * named in its SerializedName, and getters expose the fields read-only. equals, hashCode and
 * toString all cover the same sixteen fields. Absent keys leave the initialisers in place, so
 * strings and pos stay null while collectTime and msgType default to 0.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;
import com.example.weibang.swaggerclient.model.Pos;

import java.io.Serializable;
import java.util.Objects;

/**
 * 收藏的消息
 */
public class CollectMsgListDef implements Serializable {
  /**
   * Changing it makes earlier serialized forms fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("collect_id")
  private String collectId = null;

  @SerializedName("collect_time")
  private Long collectTime = 0L;

  @SerializedName("msg_id")
  private String msgId = null;

  @SerializedName("msg_type")
  private Integer msgType = 0;

  @SerializedName("ds_name")
  private String dsName = null;

  @SerializedName("ds_avatar_url")
  private String dsAvatarUrl = null;

  @SerializedName("recipient_name")
  private String recipientName = null;

  @SerializedName("org_name")
  private String orgName = null;

  @SerializedName("org_avatar")
  private String orgAvatar = null;

  @SerializedName("channel_name")
  private String channelName = null;

  @SerializedName("text_content")
  private String textContent = null;

  /**
   * Read from the key o_url; its getter is getOUrl.
   */
  @SerializedName("o_url")
  private String oUrl = null;

  @SerializedName("file_name")
  private String fileName = null;

  /**
   * 语音时长（秒）
   */
  @SerializedName("audio_length")
  private String audioLength = null;

  @SerializedName("card_msg")
  private String cardMsgJson = null;

  @SerializedName("pos")
  private Pos pos = null;

  public String getCollectId() {
    return collectId;
  }

  public Long getCollectTime() {
    return collectTime;
  }

  public String getMsgId() {
    return msgId;
  }

  public Integer getMsgType() {
    return msgType;
  }

  public String getDsName() {
    return dsName;
  }

  public String getDsAvatarUrl() {
    return dsAvatarUrl;
  }

  public String getRecipientName() {
    return recipientName;
  }

  public String getOrgName() {
    return orgName;
  }

  public String getOrgAvatar() {
    return orgAvatar;
  }

  public String getChannelName() {
    return channelName;
  }

  public String getTextContent() {
    return textContent;
  }

  public String getOUrl() {
    return oUrl;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * 语音时长（秒）
   * @return audioLength
   */
  public String getAudioLength() {
    return audioLength;
  }

  public String getCardMsgJson() {
    return cardMsgJson;
  }

  public Pos getPos() {
    return pos;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact-class check rather than instanceof, so a subclass never equals this class and
    // equals stays symmetric.
    if (o == null || CollectMsgListDef.class != o.getClass()) {
      return false;
    }
    CollectMsgListDef collectMsgListDef = (CollectMsgListDef) o;
    // Objects.equals counts two nulls as equal, so two records missing the same keys compare
    // equal; pos compares through Pos.equals.
    return Objects.equals(this.collectId, collectMsgListDef.collectId) &&
        Objects.equals(this.collectTime, collectMsgListDef.collectTime) &&
        Objects.equals(this.msgId, collectMsgListDef.msgId) &&
        Objects.equals(this.msgType, collectMsgListDef.msgType) &&
        Objects.equals(this.dsName, collectMsgListDef.dsName) &&
        Objects.equals(this.dsAvatarUrl, collectMsgListDef.dsAvatarUrl) &&
        Objects.equals(this.recipientName, collectMsgListDef.recipientName) &&
        Objects.equals(this.orgName, collectMsgListDef.orgName) &&
        Objects.equals(this.orgAvatar, collectMsgListDef.orgAvatar) &&
        Objects.equals(this.channelName, collectMsgListDef.channelName) &&
        Objects.equals(this.textContent, collectMsgListDef.textContent) &&
        Objects.equals(this.oUrl, collectMsgListDef.oUrl) &&
        Objects.equals(this.fileName, collectMsgListDef.fileName) &&
        Objects.equals(this.audioLength, collectMsgListDef.audioLength) &&
        Objects.equals(this.cardMsgJson, collectMsgListDef.cardMsgJson) &&
        Objects.equals(this.pos, collectMsgListDef.pos);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal records hash alike.
    return Objects.hash(collectId, collectTime, msgId, msgType, dsName, dsAvatarUrl, recipientName, orgName, orgAvatar, channelName, textContent, oUrl, fileName, audioLength, cardMsgJson, pos);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Multi-line debug text; nested values such as pos are indented by toIndentedString.
    sb.append("class CollectMsgListDef {\n");
    sb.append("    collectId: ").append(toIndentedString(collectId)).append("\n");
    sb.append("    collectTime: ").append(toIndentedString(collectTime)).append("\n");
    sb.append("    msgId: ").append(toIndentedString(msgId)).append("\n");
    sb.append("    msgType: ").append(toIndentedString(msgType)).append("\n");
    sb.append("    dsName: ").append(toIndentedString(dsName)).append("\n");
    sb.append("    dsAvatarUrl: ").append(toIndentedString(dsAvatarUrl)).append("\n");
    sb.append("    recipientName: ").append(toIndentedString(recipientName)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    orgAvatar: ").append(toIndentedString(orgAvatar)).append("\n");
    sb.append("    channelName: ").append(toIndentedString(channelName)).append("\n");
    sb.append("    textContent: ").append(toIndentedString(textContent)).append("\n");
    sb.append("    oUrl: ").append(toIndentedString(oUrl)).append("\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    audioLength: ").append(toIndentedString(audioLength)).append("\n");
    sb.append("    cardMsgJson: ").append(toIndentedString(cardMsgJson)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null rather than throwing.
    if (o == null) {
      return "null";
    }
    // E.g. "a\nb" becomes "a\n    b", which lines a nested value's later lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
