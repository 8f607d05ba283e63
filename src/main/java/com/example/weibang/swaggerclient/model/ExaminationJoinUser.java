/*
 * Holds one participant's record for an examination as a plain data object that Gson maps to and
 * from JSON through the @SerializedName key on each field. Every field has a getter, a setter and
 * a same-named fluent method that assigns the value and returns this. Callers can therefore either
 * change an instance in place or build one in a single chained expression. The two list fields
 * start as null and are created on demand by the add...Item methods, while the scalar fields start
 * as empty strings or zeros. equals, hashCode and toString all read the same thirty fields, so a
 * field added to the class has to be added to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable, so Java serialization writes every instance field, including the two
 * lists as whatever list objects they currently reference.
 */
public class ExaminationJoinUser implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after edits that keep the fields
     * compatible; changing it makes previously serialized forms fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The string in each annotation, not the field name, is the JSON key Gson reads and writes.
     * Renaming a field leaves the wire format alone, while editing the annotation value changes
     * it.
     */
    @SerializedName("joinUserId")
    private String joinUserId = "";

    @SerializedName("userId")
    private String userId = "";

    @SerializedName("examinationId")
    private String examinationId = "";

    @SerializedName("paperId")
    private String paperId = "";

    /**
     * Counts and scores are boxed types, so a setter can store null in them. Gson builds instances
     * through the implicit no-arg constructor, so these initializers run first and a key missing
     * from the JSON leaves the value at 0.
     */
    @SerializedName("allQuestionCount")
    private Integer allQuestionCount = 0;

    @SerializedName("correctCount")
    private Integer correctCount = 0;

    /**
     * Scores are Long while counts are Integer. Objects.equals on boxed numbers also requires the
     * same wrapper type, so these declared types decide what compares equal.
     */
    @SerializedName("userScore")
    private Long userScore = 0L;

    @SerializedName("userTotalScore")
    private Long userTotalScore = 0L;

    @SerializedName("userRanking")
    private Integer userRanking = 0;

    /**
     * The three MSTime fields are Integer, so they top out at 2147483647, and a larger JSON number
     * makes Gson report a parse error instead of wrapping around.
     */
    @SerializedName("clientUseMSTime")
    private Integer clientUseMSTime = 0;

    @SerializedName("useMSTime")
    private Integer useMSTime = 0;

    @SerializedName("useTotalMSTime")
    private Integer useTotalMSTime = 0;

    @SerializedName("errorCount")
    private Integer errorCount = 0;

    /**
     * The is... fields are Integer, not boolean, so they hold whatever number the JSON carries;
     * nothing in this class limits them to particular values.
     */
    @SerializedName("isWBUser")
    private Integer isWBUser = 0;

    @SerializedName("isInWB")
    private Integer isInWB = 0;

    /**
     * The JSON key begins with a capital letter while the field does not. Only the annotation
     * keeps the two matched, and the same holds for UserConQuestionIds below.
     */
    @SerializedName("Agent")
    private String agent = "";

    @SerializedName("isOrgUser")
    private Integer isOrgUser = 0;

    @SerializedName("orgId")
    private String orgId = "";

    @SerializedName("orgName")
    private String orgName = "";

    @SerializedName("orgRemark")
    private String orgRemark = "";

    @SerializedName("userNickName")
    private String userNickName = "";

    @SerializedName("userPhone")
    private String userPhone = "";

    @SerializedName("userSex")
    private Integer userSex = 0;

    /**
     * The time values are Long and, like the other scalars, stay 0 until set. No ordering between
     * start and end is enforced here.
     */
    @SerializedName("examinationStartTime")
    private Long examinationStartTime = 0L;

    @SerializedName("examinationEndTime")
    private Long examinationEndTime = 0L;

    @SerializedName("createTime")
    private Long createTime = 0L;

    @SerializedName("isBase")
    private Integer isBase = 0;

    @SerializedName("isDelete")
    private Integer isDelete = 0;

    /**
     * Unlike the scalar fields, both lists start as null. A fresh instance, or JSON without this
     * key, therefore yields null from the getter rather than an empty list, so callers must
     * null-check or go through addUserConQuestionIdsItem.
     */
    @SerializedName("UserConQuestionIds")
    private List<String> userConQuestionIds = null;

    /**
     * Gson reads the element type from this generic declaration and uses it to build each
     * JoinUserUserInputs element when it reads the JSON array.
     */
    @SerializedName("userInputs")
    private List<JoinUserUserInputs> userInputs = null;

    /**
     * Getters return the stored reference and setters store the argument as given; no accessor
     * validates or converts anything.
     */
    public String getJoinUserId() {
        return joinUserId;
    }

    /**
     * Setters accept null for any field, and that null flows unchanged into equals, hashCode and
     * toString. Those three handle it through Objects.equals, Objects.hash and toIndentedString.
     */
    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Integer getAllQuestionCount() {
        return allQuestionCount;
    }

    public void setAllQuestionCount(Integer allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    public Integer getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public Long getUserScore() {
        return userScore;
    }

    public void setUserScore(Long userScore) {
        this.userScore = userScore;
    }

    public Long getUserTotalScore() {
        return userTotalScore;
    }

    public void setUserTotalScore(Long userTotalScore) {
        this.userTotalScore = userTotalScore;
    }

    public Integer getUserRanking() {
        return userRanking;
    }

    public void setUserRanking(Integer userRanking) {
        this.userRanking = userRanking;
    }

    public Integer getClientUseMSTime() {
        return clientUseMSTime;
    }

    public void setClientUseMSTime(Integer clientUseMSTime) {
        this.clientUseMSTime = clientUseMSTime;
    }

    public Integer getUseMSTime() {
        return useMSTime;
    }

    public void setUseMSTime(Integer useMSTime) {
        this.useMSTime = useMSTime;
    }

    public Integer getUseTotalMSTime() {
        return useTotalMSTime;
    }

    public void setUseTotalMSTime(Integer useTotalMSTime) {
        this.useTotalMSTime = useTotalMSTime;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public Integer getIsWBUser() {
        return isWBUser;
    }

    public void setIsWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
    }

    public Integer getIsInWB() {
        return isInWB;
    }

    public void setIsInWB(Integer isInWB) {
        this.isInWB = isInWB;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public Integer getIsOrgUser() {
        return isOrgUser;
    }

    public void setIsOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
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

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public Long getExaminationStartTime() {
        return examinationStartTime;
    }

    public void setExaminationStartTime(Long examinationStartTime) {
        this.examinationStartTime = examinationStartTime;
    }

    public Long getExaminationEndTime() {
        return examinationEndTime;
    }

    public void setExaminationEndTime(Long examinationEndTime) {
        this.examinationEndTime = examinationEndTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getIsBase() {
        return isBase;
    }

    public void setIsBase(Integer isBase) {
        this.isBase = isBase;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns the internal list itself, so adding to or clearing the result changes this object
     * and with it the results of equals and hashCode.
     */
    public List<String> getUserConQuestionIds() {
        return userConQuestionIds;
    }

    /**
     * Stores the caller's list without copying, so later changes made through either reference are
     * seen by both.
     */
    public void setUserConQuestionIds(List<String> userConQuestionIds) {
        this.userConQuestionIds = userConQuestionIds;
    }

    /**
     * Can return null until setUserInputs, userInputs or addUserInputsItem assigns a list.
     */
    public List<JoinUserUserInputs> getUserInputs() {
        return userInputs;
    }

    public void setUserInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
    }

    /**
     * Fluent counterparts of the setters, each assigning exactly as its setter does. For example,
     * new ExaminationJoinUser().userId("u1").paperId("p1") yields one object with those two fields
     * set and every other field at its default.
     */
    public ExaminationJoinUser joinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
        return this;
    }

    public ExaminationJoinUser userId(String userId) {
        this.userId = userId;
        return this;
    }

    public ExaminationJoinUser examinationId(String examinationId) {
        this.examinationId = examinationId;
        return this;
    }

    public ExaminationJoinUser paperId(String paperId) {
        this.paperId = paperId;
        return this;
    }

    public ExaminationJoinUser allQuestionCount(Integer allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
        return this;
    }

    public ExaminationJoinUser correctCount(Integer correctCount) {
        this.correctCount = correctCount;
        return this;
    }

    public ExaminationJoinUser userScore(Long userScore) {
        this.userScore = userScore;
        return this;
    }

    public ExaminationJoinUser userTotalScore(Long userTotalScore) {
        this.userTotalScore = userTotalScore;
        return this;
    }

    public ExaminationJoinUser userRanking(Integer userRanking) {
        this.userRanking = userRanking;
        return this;
    }

    public ExaminationJoinUser clientUseMSTime(Integer clientUseMSTime) {
        this.clientUseMSTime = clientUseMSTime;
        return this;
    }

    public ExaminationJoinUser useMSTime(Integer useMSTime) {
        this.useMSTime = useMSTime;
        return this;
    }

    public ExaminationJoinUser useTotalMSTime(Integer useTotalMSTime) {
        this.useTotalMSTime = useTotalMSTime;
        return this;
    }

    public ExaminationJoinUser errorCount(Integer errorCount) {
        this.errorCount = errorCount;
        return this;
    }

    public ExaminationJoinUser isWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
        return this;
    }

    public ExaminationJoinUser isInWB(Integer isInWB) {
        this.isInWB = isInWB;
        return this;
    }

    public ExaminationJoinUser agent(String agent) {
        this.agent = agent;
        return this;
    }

    public ExaminationJoinUser isOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
        return this;
    }

    public ExaminationJoinUser orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public ExaminationJoinUser orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public ExaminationJoinUser orgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
        return this;
    }

    public ExaminationJoinUser userNickName(String userNickName) {
        this.userNickName = userNickName;
        return this;
    }

    public ExaminationJoinUser userPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public ExaminationJoinUser userSex(Integer userSex) {
        this.userSex = userSex;
        return this;
    }

    public ExaminationJoinUser examinationStartTime(Long examinationStartTime) {
        this.examinationStartTime = examinationStartTime;
        return this;
    }

    public ExaminationJoinUser examinationEndTime(Long examinationEndTime) {
        this.examinationEndTime = examinationEndTime;
        return this;
    }

    public ExaminationJoinUser createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ExaminationJoinUser isBase(Integer isBase) {
        this.isBase = isBase;
        return this;
    }

    public ExaminationJoinUser isDelete(Integer isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    /**
     * Replaces the whole list, possibly with null; a later addUserConQuestionIdsItem then starts a
     * new ArrayList.
     */
    public ExaminationJoinUser userConQuestionIds(List<String> userConQuestionIds) {
        this.userConQuestionIds = userConQuestionIds;
        return this;
    }

    /**
     * Appends one id, creating the list on first use, so the first call on a default instance
     * leaves a one-element list.
     */
    public ExaminationJoinUser addUserConQuestionIdsItem(String userConQuestionIdsItem) {
        if (this.userConQuestionIds == null) {
            this.userConQuestionIds = new ArrayList<String>();
        }
        // The add goes to whatever list is held. If an unmodifiable list such as one from List.of
        // was passed in earlier, the add throws UnsupportedOperationException.
        this.userConQuestionIds.add(userConQuestionIdsItem);
        return this;
    }

    public ExaminationJoinUser userInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
        return this;
    }

    /**
     * Same lazy creation as addUserConQuestionIdsItem, applied to userInputs. Repeated items are
     * appended again, not merged, so adding the same element twice leaves a list of size two.
     */
    public ExaminationJoinUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
        if (this.userInputs == null) {
            this.userInputs = new ArrayList<JoinUserUserInputs>();
        }
        this.userInputs.add(userInputsItem);
        return this;
    }

    /**
     * Two instances are equal only when all thirty instance fields match under Objects.equals; the
     * static serialVersionUID takes no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing the exact class instead of using instanceof means a subclass instance never
        // equals a plain ExaminationJoinUser, which keeps equals symmetric.
        if (o == null || ExaminationJoinUser.class != o.getClass()) {
            return false;
        }
        ExaminationJoinUser examinationJoinUser = (ExaminationJoinUser) o;
        // Lists compare element by element in order, so ["a","b"] and ["b","a"] differ. A null
        // list also differs from an empty one: a default instance and one after setUserInputs(new
        // ArrayList<>()) are unequal.
        return Objects.equals(this.joinUserId, examinationJoinUser.joinUserId) &&
                Objects.equals(this.userId, examinationJoinUser.userId) &&
                Objects.equals(this.examinationId, examinationJoinUser.examinationId) &&
                Objects.equals(this.paperId, examinationJoinUser.paperId) &&
                Objects.equals(this.allQuestionCount, examinationJoinUser.allQuestionCount) &&
                Objects.equals(this.correctCount, examinationJoinUser.correctCount) &&
                Objects.equals(this.userScore, examinationJoinUser.userScore) &&
                Objects.equals(this.userTotalScore, examinationJoinUser.userTotalScore) &&
                Objects.equals(this.userRanking, examinationJoinUser.userRanking) &&
                Objects.equals(this.clientUseMSTime, examinationJoinUser.clientUseMSTime) &&
                Objects.equals(this.useMSTime, examinationJoinUser.useMSTime) &&
                Objects.equals(this.useTotalMSTime, examinationJoinUser.useTotalMSTime) &&
                Objects.equals(this.errorCount, examinationJoinUser.errorCount) &&
                Objects.equals(this.isWBUser, examinationJoinUser.isWBUser) &&
                Objects.equals(this.isInWB, examinationJoinUser.isInWB) &&
                Objects.equals(this.agent, examinationJoinUser.agent) &&
                Objects.equals(this.isOrgUser, examinationJoinUser.isOrgUser) &&
                Objects.equals(this.orgId, examinationJoinUser.orgId) &&
                Objects.equals(this.orgName, examinationJoinUser.orgName) &&
                Objects.equals(this.orgRemark, examinationJoinUser.orgRemark) &&
                Objects.equals(this.userNickName, examinationJoinUser.userNickName) &&
                Objects.equals(this.userPhone, examinationJoinUser.userPhone) &&
                Objects.equals(this.userSex, examinationJoinUser.userSex) &&
                Objects.equals(this.examinationStartTime, examinationJoinUser.examinationStartTime) &&
                Objects.equals(this.examinationEndTime, examinationJoinUser.examinationEndTime) &&
                Objects.equals(this.createTime, examinationJoinUser.createTime) &&
                Objects.equals(this.isBase, examinationJoinUser.isBase) &&
                Objects.equals(this.isDelete, examinationJoinUser.isDelete) &&
                Objects.equals(this.userConQuestionIds, examinationJoinUser.userConQuestionIds) &&
                Objects.equals(this.userInputs, examinationJoinUser.userInputs);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirty fields that equals compares, so equal objects get equal hashes.
        // Every field is mutable, so changing one while the object is a HashMap key or a HashSet
        // member leaves it filed under its old hash, and lookups then miss it.
        return Objects.hash(joinUserId, userId, examinationId, paperId, allQuestionCount, correctCount, userScore, userTotalScore, userRanking, clientUseMSTime, useMSTime, useTotalMSTime, errorCount, isWBUser, isInWB, agent, isOrgUser, orgId, orgName, orgRemark, userNickName, userPhone, userSex, examinationStartTime, examinationEndTime, createTime, isBase, isDelete, userConQuestionIds, userInputs);
    }

    /**
     * Indents every line after the first by four spaces, so a nested value's own multi-line
     * toString lines up under its field label. Null prints as the text null instead of throwing.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Example: a value whose toString is "class X {\n    a: 1\n}" comes back with four more
        // spaces after each newline, so its inner lines sit eight spaces in and its closing brace
        // four.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String toString() {
        // Emits one line per field in declaration order between a class header and a closing
        // brace. The result is for reading in logs or a debugger and is not the JSON form that
        // Gson produces.
        return "class ExaminationJoinUser {\n"
                + "    joinUserId: " + toIndentedString(joinUserId) + "\n"
                + "    userId: " + toIndentedString(userId) + "\n"
                + "    examinationId: " + toIndentedString(examinationId) + "\n"
                + "    paperId: " + toIndentedString(paperId) + "\n"
                + "    allQuestionCount: " + toIndentedString(allQuestionCount) + "\n"
                + "    correctCount: " + toIndentedString(correctCount) + "\n"
                + "    userScore: " + toIndentedString(userScore) + "\n"
                + "    userTotalScore: " + toIndentedString(userTotalScore) + "\n"
                + "    userRanking: " + toIndentedString(userRanking) + "\n"
                + "    clientUseMSTime: " + toIndentedString(clientUseMSTime) + "\n"
                + "    useMSTime: " + toIndentedString(useMSTime) + "\n"
                + "    useTotalMSTime: " + toIndentedString(useTotalMSTime) + "\n"
                + "    errorCount: " + toIndentedString(errorCount) + "\n"
                + "    isWBUser: " + toIndentedString(isWBUser) + "\n"
                + "    isInWB: " + toIndentedString(isInWB) + "\n"
                + "    agent: " + toIndentedString(agent) + "\n"
                + "    isOrgUser: " + toIndentedString(isOrgUser) + "\n"
                + "    orgId: " + toIndentedString(orgId) + "\n"
                + "    orgName: " + toIndentedString(orgName) + "\n"
                + "    orgRemark: " + toIndentedString(orgRemark) + "\n"
                + "    userNickName: " + toIndentedString(userNickName) + "\n"
                + "    userPhone: " + toIndentedString(userPhone) + "\n"
                + "    userSex: " + toIndentedString(userSex) + "\n"
                + "    examinationStartTime: " + toIndentedString(examinationStartTime) + "\n"
                + "    examinationEndTime: " + toIndentedString(examinationEndTime) + "\n"
                + "    createTime: " + toIndentedString(createTime) + "\n"
                + "    isBase: " + toIndentedString(isBase) + "\n"
                + "    isDelete: " + toIndentedString(isDelete) + "\n"
                + "    userConQuestionIds: " + toIndentedString(userConQuestionIds) + "\n"
                + "    userInputs: " + toIndentedString(userInputs) + "\n"
                + "}";
    }

}
