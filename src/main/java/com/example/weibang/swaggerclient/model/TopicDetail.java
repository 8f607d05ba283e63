/*
 * Holds one topic record as a Gson-mapped bean: each field carries a @SerializedName key, and the
 * field initializers give the values that stay in place when a key is missing from the JSON or a
 * field is never set in code. A nested enum with its own adapter converts the visibility string in
 * both directions. Callers fill the object through setters or through same-named methods that
 * return this for chaining, and addTopPicUrlsItem creates the picture list on first use. equals,
 * hashCode and toString walk the same 21 fields, so a new field has to be added to all three to
 * keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *
 * TopicDetail - 微活动 - 活动圈子详情
 */

public class TopicDetail implements Serializable {
    /**
     * Fixed stream version for Java serialization, so adding or removing fields does not by itself
     * make earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation makes Gson use Adapter below whenever this enum is read or written, so the
     * JSON carries wire strings such as allUserVisual rather than constant names such as
     * ALLUSERVISUAL.
     */
    @JsonAdapter(VisibilityTypeEnum.Adapter.class)
    public enum VisibilityTypeEnum {
        ALLUSERVISUAL("allUserVisual"),

        ORGUSERVISUAL("orgUserVisual"),

        ORGSYSTEMUSERVISUAL("orgSystemUserVisual"),

        MYORGUSERVISUAL("myOrgUserVisual"),

        ONLYCREATEUSERVISUAL("onlyCreateUserVisual");

        /**
         * Wire string for the constant; fromValue, getValue, toString and the adapter all go
         * through it.
         */
        private String value;

        VisibilityTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Linear scan over the five constants comparing wire strings exactly and case-sensitively:
         * "allUserVisual" yields ALLUSERVISUAL, while "AllUserVisual", the constant name
         * "ALLUSERVISUAL" or null text all fall through and return null.
         */
        public static VisibilityTypeEnum fromValue(String text) {
            for (VisibilityTypeEnum b : VisibilityTypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returns the wire string, not the constant name, so string concatenation and
            // TopicDetail.toString show e.g. onlyCreateUserVisual.
            return String.valueOf(value);
        }

        public static class Adapter extends TypeAdapter<VisibilityTypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final VisibilityTypeEnum enumeration) throws IOException {
                // Writes the wire string from getValue as a JSON string value.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public VisibilityTypeEnum read(final JsonReader jsonReader) throws IOException {
                // The token is read as a string and mapped through fromValue, so an unrecognized
                // value comes back as null and Gson stores that null in visibilityType instead of
                // keeping the field's default.
                String value =  String.valueOf(jsonReader.nextString());
                return VisibilityTypeEnum.fromValue(value);
            }
        }
    }

    /**
     * String fields start as empty strings and numeric ones at 0, so getters return non-null
     * values unless a setter or an explicit JSON null puts null in.
     */
    @SerializedName("id")
    private String id = "";

    @SerializedName("createUid")
    private String createUid = "";

    @SerializedName("orgId")
    private String orgId = "";

    @SerializedName("orgName")
    private String orgName = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("description")
    private String description = "";

    @SerializedName("logo")
    private String logo = "";

    /**
     * Left null until something assigns it; addTopPicUrlsItem creates an ArrayList on first use,
     * and equals treats a null list and an empty list as different.
     */
    @SerializedName("topPicUrls")
    private List<String> topPicUrls = null;

    /**
     * Starts as ONLYCREATEUSERVISUAL, which stays in place when the JSON has no visibilityType key
     * or the object is built in code without setting it.
     */
    @SerializedName("visibilityType")
    private VisibilityTypeEnum visibilityType = VisibilityTypeEnum.ONLYCREATEUSERVISUAL;

    @SerializedName("isValid")
    private Integer isValid = 0;

    @SerializedName("isPub")
    private Integer isPub = 0;

    @SerializedName("iconType")
    private String iconType = "";

    @SerializedName("iconDesc")
    private String iconDesc = "";

    @SerializedName("publishDesc")
    private String publishDesc = "";

    @SerializedName("publishNumber")
    private Integer publishNumber = 0;

    @SerializedName("publishTime")
    private Long publishTime = 0L;

    @SerializedName("allowForward")
    private Integer allowForward = 0;

    @SerializedName("allowShare")
    private Integer allowShare = 0;

    @SerializedName("activitiesNumber")
    private Integer activitiesNumber = 0;

    @SerializedName("ct")
    private Long ct = 0L;

    @SerializedName("mt")
    private Long mt = 0L;


    /**
     * Chaining variant of setActivitiesNumber: it assigns and returns this so several fields can
     * be set in one expression, e.g. new TopicDetail().id("t1").activitiesNumber(3).
     */
    public TopicDetail activitiesNumber(Integer activitiesNumber) {
        this.activitiesNumber = activitiesNumber;
        return this;
    }

    /**
     * Get activitiesNumber
     * @return activitiesNumber
     **/

    public Integer getActivitiesNumber() {
        return activitiesNumber;
    }


    public void setActivitiesNumber(Integer activitiesNumber) {
        this.activitiesNumber = activitiesNumber;
    }


    /**
     * Appends to the list held in topPicUrls and creates it first when it is null. If the list
     * came from setTopPicUrls or topPicUrls, the caller's own list object is modified, and a list
     * that rejects add makes this call throw.
     */
    public TopicDetail addTopPicUrlsItem(String topPicUrlsItem) {
        if (this.topPicUrls == null) {
            this.topPicUrls = new ArrayList<>();
        }
        this.topPicUrls.add(topPicUrlsItem);
        return this;
    }


    public TopicDetail allowForward(Integer allowForward) {
        this.allowForward = allowForward;
        return this;
    }


    public Integer getAllowForward() {
        return allowForward;
    }


    public void setAllowForward(Integer allowForward) {
        this.allowForward = allowForward;
    }


    public TopicDetail allowShare(Integer allowShare) {
        this.allowShare = allowShare;
        return this;
    }


    public Integer getAllowShare() {
        return allowShare;
    }


    public void setAllowShare(Integer allowShare) {
        this.allowShare = allowShare;
    }

    /**
     * 创建者id
     * @return createUid
     **/

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }


    public TopicDetail createUid(String createUid) {
        this.createUid = createUid;
        return this;
    }


    public TopicDetail ct(Long ct) {
        this.ct = ct;
        return this;
    }


    public Long getCt() {
        return ct;
    }


    public void setCt(Long ct) {
        this.ct = ct;
    }


    public TopicDetail description(String description) {
        this.description = description;
        return this;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison instead of instanceof, so an instance of a subclass is never
        // equal to a TopicDetail and equals stays symmetric.
        if (o == null || TopicDetail.class != o.getClass()) {
            return false;
        }
        TopicDetail topicDetail = (TopicDetail) o;
        // Compares all 21 fields with Objects.equals, which treats two nulls as equal. The list is
        // compared element by element in order, so the same URLs in a different order make the
        // objects unequal.
        return Objects.equals(this.id, topicDetail.id) &&
                Objects.equals(this.createUid, topicDetail.createUid) &&
                Objects.equals(this.orgId, topicDetail.orgId) &&
                Objects.equals(this.orgName, topicDetail.orgName) &&
                Objects.equals(this.name, topicDetail.name) &&
                Objects.equals(this.description, topicDetail.description) &&
                Objects.equals(this.logo, topicDetail.logo) &&
                Objects.equals(this.topPicUrls, topicDetail.topPicUrls) &&
                Objects.equals(this.visibilityType, topicDetail.visibilityType) &&
                Objects.equals(this.isValid, topicDetail.isValid) &&
                Objects.equals(this.isPub, topicDetail.isPub) &&
                Objects.equals(this.iconType, topicDetail.iconType) &&
                Objects.equals(this.iconDesc, topicDetail.iconDesc) &&
                Objects.equals(this.publishDesc, topicDetail.publishDesc) &&
                Objects.equals(this.publishNumber, topicDetail.publishNumber) &&
                Objects.equals(this.publishTime, topicDetail.publishTime) &&
                Objects.equals(this.allowForward, topicDetail.allowForward) &&
                Objects.equals(this.allowShare, topicDetail.allowShare) &&
                Objects.equals(this.activitiesNumber, topicDetail.activitiesNumber) &&
                Objects.equals(this.ct, topicDetail.ct) &&
                Objects.equals(this.mt, topicDetail.mt);
    }


    public String getIconDesc() {
        return iconDesc;
    }


    public void setIconDesc(String iconDesc) {
        this.iconDesc = iconDesc;
    }


    public String getIconType() {
        return  iconType;
    }


    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * Get id
     * @return id
     **/

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public TopicDetail id(String id) {
        this.id = id;
        return this;
    }


    public TopicDetail isPub(Integer isPub) {
        this.isPub = isPub;
        return this;
    }


    public Integer getIsPub() {
        return isPub;
    }


    public void setIsPub(Integer isPub) {
        this.isPub = isPub;
    }


    public TopicDetail isValid(Integer isValid) {
        this.isValid = isValid;
        return this;
    }


    public Integer getIsValid() {
        return isValid;
    }


    public void setIsValid(Integer isValid) {
        this.isValid = isValid;
    }


    public TopicDetail logo(String logo) {
        this.logo = logo;
        return this;
    }


    public String getLogo() {
        return logo;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }


    public TopicDetail mt(Long mt) {
        this.mt = mt;
        return this;
    }


    public Long getMt() {
        return mt;
    }


    public void setMt(Long mt) {
        this.mt = mt;
    }


    public TopicDetail name(String name) {
        this.name = name;
        return this;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public TopicDetail orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }


    public String getOrgId() {
        return orgId;
    }


    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }


    public TopicDetail orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }


    public String getOrgName() {
        return orgName;
    }


    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }


    public TopicDetail publishDesc(String publishDesc) {
        this.publishDesc = publishDesc;
        return this;
    }


    public String getPublishDesc() {
        return publishDesc;
    }


    public void setPublishDesc(String publishDesc) {
        this.publishDesc = publishDesc;
    }


    public TopicDetail publishNumber(Integer publishNumber) {
        this.publishNumber = publishNumber;
        return this;
    }


    public Integer getPublishNumber() {
        return publishNumber;
    }


    public void setPublishNumber(Integer publishNumber) {
        this.publishNumber = publishNumber;
    }


    public TopicDetail publishTime(Long publishTime) {
        this.publishTime = publishTime;
        return this;
    }


    public Long getPublishTime() {
        return publishTime;
    }


    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }


    /**
     * Returns the held list itself, so changes made through it show up in this object and in its
     * equals and hashCode.
     */
    public List<String> getTopPicUrls() {
        return topPicUrls;
    }


    /**
     * Stores the reference it is given without copying, so the caller and this object share one
     * list afterwards.
     */
    public void setTopPicUrls(List<String> topPicUrls) {
        this.topPicUrls = topPicUrls;
    }


    public TopicDetail topPicUrls(List<String> topPicUrls) {
        this.topPicUrls = topPicUrls;
        return this;
    }


    public VisibilityTypeEnum getVisibilityType() {
        return visibilityType;
    }


    public void setVisibilityType(VisibilityTypeEnum visibilityType) {
        this.visibilityType = visibilityType;
    }


    public TopicDetail visibilityType(VisibilityTypeEnum visibilityType) {
        this.visibilityType = visibilityType;
        return this;
    }


    @Override
    public int hashCode() {
        // Hashes the same 21 fields that equals compares, so equal objects get equal hash codes; a
        // field added to one of the two methods must be added to the other.
        return Objects.hash(id, createUid, orgId, orgName, name, description, logo, topPicUrls, visibilityType,
                isValid, isPub, iconType, iconDesc, publishDesc, publishNumber, publishTime, allowForward, allowShare,
                activitiesNumber, ct, mt);
    }


    @Override
    public String toString() {
        // Builds a multi-line dump with one field per line, indented by four spaces. Each value
        // passes through toIndentedString so nested multi-line values stay aligned under their
        // field.
        StringBuilder sb = new StringBuilder();
        sb.append("class TopicDetail {\n");
        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    createUid: ").append(toIndentedString(createUid)).append("\n");
        sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
        sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
        sb.append("    logo: ").append(toIndentedString(logo)).append("\n");
        sb.append("    topPicUrls: ").append(toIndentedString(topPicUrls)).append("\n");
        sb.append("    visibilityType: ").append(toIndentedString(visibilityType)).append("\n");
        sb.append("    isValid: ").append(toIndentedString(isValid)).append("\n");
        sb.append("    isPub: ").append(toIndentedString(isPub)).append("\n");
        sb.append("    iconType: ").append(toIndentedString(iconType)).append("\n");
        sb.append("    iconDesc: ").append(toIndentedString(iconDesc)).append("\n");
        sb.append("    publishDesc: ").append(toIndentedString(publishDesc)).append("\n");
        sb.append("    publishNumber: ").append(toIndentedString(publishNumber)).append("\n");
        sb.append("    publishTime: ").append(toIndentedString(publishTime)).append("\n");
        sb.append("    allowForward: ").append(toIndentedString(allowForward)).append("\n");
        sb.append("    allowShare: ").append(toIndentedString(allowShare)).append("\n");
        sb.append("    activitiesNumber: ").append(toIndentedString(activitiesNumber)).append("\n");
        sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
        sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
        sb.append("}");
        return sb.toString();
    }


    /**
     * Renders null as the text null and otherwise inserts four spaces after each newline in the
     * value's toString, e.g. "a\nb" becomes "a\n    b", so a nested object's later lines line up
     * inside this one.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
