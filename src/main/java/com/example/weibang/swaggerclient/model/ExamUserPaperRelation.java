/*
 * Records one relation between an examId, a userId and a paperId, along with a relationId, a
 * clientReId, a questionIds string, a Long ct and an Integer interCount, as a bean that Gson maps
 * to JSON. Fields are set through chaining methods or void setters. equals, hashCode and toString
 * all use the same eight fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ExamUserPaperRelation implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("relationId")
    private String relationId = "";
    /**
     * The JSON key here is client_re_id rather than the Java name. The field can be renamed
     * freely, but the annotation text must keep matching the JSON for Gson to fill it.
     */
    @SerializedName("client_re_id")
    private String clientReId = "";
    @SerializedName("examId")
    private String examId = "";
    @SerializedName("userId")
    private String userId = "";
    @SerializedName("paperId")
    private String paperId = "";
    /**
     * Kept as one String, not a list. This class neither splits nor checks its content.
     */
    @SerializedName("questionIds")
    private String questionIds = "";
    /**
     * The wrapper types let ct and interCount be null as well as their defaults of 0L and 0.
     * Objects.equals compares them by value, not by reference.
     */
    @SerializedName("ct")
    private Long ct = 0L;
    @SerializedName("interCount")
    private Integer interCount = 0;

    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Chaining setters assign the field, return this so calls can be strung together, and accept
     * null without checks.
     */
    public ExamUserPaperRelation clientReId(String clientReId) {
        this.clientReId = clientReId;
        return this;
    }

    public ExamUserPaperRelation ct(Long ct) {
        this.ct = ct;
        return this;
    }

    /**
     * Requires exactly the same runtime class, so subclass instances never compare equal. It then
     * checks all eight fields with null-tolerant Objects.equals.
     */
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o != null && ExamUserPaperRelation.class == o.getClass()) {
                ExamUserPaperRelation examUserPaperRelation = (ExamUserPaperRelation) o;
                if (Objects.equals(this.relationId, examUserPaperRelation.relationId) && Objects.equals(this.clientReId, examUserPaperRelation.clientReId) && Objects.equals(this.examId, examUserPaperRelation.examId) && Objects.equals(this.userId, examUserPaperRelation.userId) && Objects.equals(this.paperId, examUserPaperRelation.paperId) && Objects.equals(this.questionIds, examUserPaperRelation.questionIds) && Objects.equals(this.ct, examUserPaperRelation.ct) && Objects.equals(this.interCount, examUserPaperRelation.interCount)) {
                    return result;
                }
                result = false;
                return result;
            }
            return false;
        } else {
            return true;
        }
    }

    public ExamUserPaperRelation examId(String examId) {
        this.examId = examId;
        return this;
    }

    public String getClientReId() {
        return this.clientReId;
    }

    public Long getCt() {
        return this.ct;
    }

    public String getExamId() {
        return this.examId;
    }

    public Integer getInterCount() {
        return this.interCount;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public String getQuestionIds() {
        return this.questionIds;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Hashes the same eight fields that equals checks, so two relations that are equal also hash
     * alike. Mutating a field while the object sits in a hash-based collection strands it.
     */
    public int hashCode() {
        return Objects.hash(this.relationId, this.clientReId, this.examId, this.userId, this.paperId, this.questionIds, this.ct, this.interCount);
    }

    public ExamUserPaperRelation interCount(Integer interCount) {
        this.interCount = interCount;
        return this;
    }

    public ExamUserPaperRelation paperId(String paperId) {
        this.paperId = paperId;
        return this;
    }

    public ExamUserPaperRelation questionIds(String questionIds) {
        this.questionIds = questionIds;
        return this;
    }

    public ExamUserPaperRelation relationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    public void setClientReId(String clientReId) {
        this.clientReId = clientReId;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setInterCount(Integer interCount) {
        this.interCount = interCount;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The output uses Java field names, so clientReId appears here even though the JSON key is
     * client_re_id. ct prints as its number, for example 0 for the default.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ExamUserPaperRelation {\n");
        sb.append("    relationId: ").append(toIndentedString(this.relationId)).append("\n");
        sb.append("    clientReId: ").append(toIndentedString(this.clientReId)).append("\n");
        sb.append("    examId: ").append(toIndentedString(this.examId)).append("\n");
        sb.append("    userId: ").append(toIndentedString(this.userId)).append("\n");
        sb.append("    paperId: ").append(toIndentedString(this.paperId)).append("\n");
        sb.append("    questionIds: ").append(toIndentedString(this.questionIds)).append("\n");
        sb.append("    ct: ").append(toIndentedString(this.ct)).append("\n");
        sb.append("    interCount: ").append(toIndentedString(this.interCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public ExamUserPaperRelation userId(String userId) {
        this.userId = userId;
        return this;
    }
}
