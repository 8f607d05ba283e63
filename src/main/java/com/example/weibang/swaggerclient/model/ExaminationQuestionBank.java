/*
 * Holds one question bank record as fields that Gson maps to JSON keys through @SerializedName,
 * with empty-string and zero defaults except questionIds, which starts null. Each property has a
 * getter, a void setter and a same-named fluent setter that returns this so calls chain, e.g. new
 * ExaminationQuestionBank().title("t").type(1). equals and hashCode cover all nineteen fields, so
 * two banks match only when every value, including the contents of questionIds, matches. toString
 * prints one field per line through toIndentedString, which pushes nested multi-line output in by
 * four spaces.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExaminationQuestionBank implements Serializable {
  /**
   * Java serialization checks this value when reading a stream back, so changing it makes
   * instances serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The annotation string is the JSON key Gson reads and writes, so the Java field can be renamed
   * freely while the annotation stays, but editing the string changes the wire format.
   */
  @SerializedName("questionBankId")
  private String questionBankId = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("type")
  private Integer type = 0;

  @SerializedName("customTypeName")
  private String customTypeName = "";

  @SerializedName("allCount")
  private Integer allCount = 0;

  @SerializedName("requireCount")
  private Integer requireCount = 0;

  @SerializedName("totalScore")
  private Integer totalScore = 0;

  @SerializedName("orgId")
  private String orgId = "";

  @SerializedName("createUid")
  private String createUid = "";

  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("createDisplayName")
  private String createDisplayName = "";

  @SerializedName("editUid")
  private String editUid = "";

  @SerializedName("editTime")
  private Long editTime = 0L;

  @SerializedName("editDisplayName")
  private String editDisplayName = "";

  @SerializedName("isOld")
  private Integer isOld = 0;

  @SerializedName("version")
  private Integer version = 0;

  @SerializedName("sourceBankId")
  private String sourceBankId = "";

  @SerializedName("isDelete")
  private Integer isDelete = 0;

  @SerializedName("questionIds")
  private List<ExaminationQuestionBankQuestionIds> questionIds = null;


  /**
   * Creates an ArrayList on first use so an item can be added when the list is still null; if a
   * list was supplied through setQuestionIds, the item goes into that same list object, so the
   * supplier sees it, and an unmodifiable list makes List.add throw UnsupportedOperationException.
   */
  public ExaminationQuestionBank addQuestionIdsItem(ExaminationQuestionBankQuestionIds questionIdsItem) {
    if (this.questionIds == null) {
      this.questionIds = new ArrayList<>();
    }
    // ArrayList accepts null and duplicates, so both are stored as given and count in equals and
    // hashCode.
    this.questionIds.add(questionIdsItem);
    return this;
  }

   /**
   * Get allCount
   * @return allCount
  **/
  public Integer getAllCount() {
    return allCount;
  }

  public void setAllCount(Integer allCount) {
    this.allCount = allCount;
  }

  /**
   * Same assignment as setAllCount but returns this, which lets a caller build an instance in one
   * chained expression.
   */
  public ExaminationQuestionBank allCount(Integer allCount) {
    this.allCount = allCount;
    return this;
  }

   /**
   * 创建者显示名称
   * @return createDisplayName
  **/
  public String getCreateDisplayName() {
    return createDisplayName;
  }

  public void setCreateDisplayName(String createDisplayName) {
    this.createDisplayName = createDisplayName;
  }

  public ExaminationQuestionBank createDisplayName(String createDisplayName) {
    this.createDisplayName = createDisplayName;
    return this;
  }

   /**
   * 创建时间
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public ExaminationQuestionBank createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

   /**
   * 创建者身份ID
   * @return createUid
  **/
  public String getCreateUid() {
    return createUid;
  }

  public void setCreateUid(String createUid) {
    this.createUid = createUid;
  }

  public ExaminationQuestionBank createUid(String createUid) {
    this.createUid = createUid;
    return this;
  }

   /**
   * 自定义类型名称
   * @return customTypeName
  **/
  public String getCustomTypeName() {
    return customTypeName;
  }

  public void setCustomTypeName(String customTypeName) {
    this.customTypeName = customTypeName;
  }

  public ExaminationQuestionBank customTypeName(String customTypeName) {
    this.customTypeName = customTypeName;
    return this;
  }

   /**
   * 编辑者显示名称
   * @return editDisplayName
  **/
  public String getEditDisplayName() {
    return editDisplayName;
  }

  public void setEditDisplayName(String editDisplayName) {
    this.editDisplayName = editDisplayName;
  }

  public ExaminationQuestionBank editDisplayName(String editDisplayName) {
    this.editDisplayName = editDisplayName;
    return this;
  }

   /**
   * 编辑时间
   * @return editTime
  **/
  public Long getEditTime() {
    return editTime;
  }

  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  public ExaminationQuestionBank editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

   /**
   * 编辑者身份ID
   * @return editUid
  **/
  public String getEditUid() {
    return editUid;
  }

  public void setEditUid(String editUid) {
    this.editUid = editUid;
  }

  public ExaminationQuestionBank editUid(String editUid) {
    this.editUid = editUid;
    return this;
  }

   /**
   * 是否删除
   * @return isDelete
  **/
  public Integer getIsDelete() {
    return isDelete;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public ExaminationQuestionBank isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

   /**
   * 是否旧资源
   * @return isOld
  **/
  public Integer getIsOld() {
    return isOld;
  }

  public void setIsOld(Integer isOld) {
    this.isOld = isOld;
  }

  public ExaminationQuestionBank isOld(Integer isOld) {
    this.isOld = isOld;
    return this;
  }

   /**
   * 组织机构ID
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public ExaminationQuestionBank orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

   /**
   * 试题库ID
   * @return questionBankId
  **/
  public String getQuestionBankId() {
    return questionBankId;
  }

  public void setQuestionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
  }

  public ExaminationQuestionBank questionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
    return this;
  }

   /**
   * Get questionIds
   * @return questionIds
  **/
  public List<ExaminationQuestionBankQuestionIds> getQuestionIds() {
    // Returns the stored list itself, not a copy, so a caller's changes to it alter this object's
    // equals, hashCode and toString.
    return questionIds;
  }

  public void setQuestionIds(List<ExaminationQuestionBankQuestionIds> questionIds) {
    this.questionIds = questionIds;
  }

  public ExaminationQuestionBank questionIds(List<ExaminationQuestionBankQuestionIds> questionIds) {
    this.questionIds = questionIds;
    return this;
  }

   /**
   * 应回答数量
   * @return requireCount
  **/
  public Integer getRequireCount() {
    return requireCount;
  }

  public void setRequireCount(Integer requireCount) {
    this.requireCount = requireCount;
  }

  public ExaminationQuestionBank requireCount(Integer requireCount) {
    this.requireCount = requireCount;
    return this;
  }

   /**
   * 来源试题库ID
   * @return sourceBankId
  **/
  public String getSourceBankId() {
    return sourceBankId;
  }

  public void setSourceBankId(String sourceBankId) {
    this.sourceBankId = sourceBankId;
  }

  public ExaminationQuestionBank sourceBankId(String sourceBankId) {
    this.sourceBankId = sourceBankId;
    return this;
  }

   /**
   * 试题库标题
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ExaminationQuestionBank title(String title) {
    this.title = title;
    return this;
  }

   /**
   * 总分
   * @return totalScore
  **/
  public Integer getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(Integer totalScore) {
    this.totalScore = totalScore;
  }

  public ExaminationQuestionBank totalScore(Integer totalScore) {
    this.totalScore = totalScore;
    return this;
  }

   /**
   * 类型
   * @return type
  **/
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public ExaminationQuestionBank type(Integer type) {
    this.type = type;
    return this;
  }

   /**
   * 版本
   * @return version
  **/
  public Integer getVersion() {
    return version;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  public ExaminationQuestionBank version(Integer version) {
    this.version = version;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes instead of using instanceof means a subclass instance never equals
    // an ExaminationQuestionBank, which keeps equals symmetric.
    if (o == null || ExaminationQuestionBank.class != o.getClass()) {
      return false;
    }
    ExaminationQuestionBank examinationQuestionBank = (ExaminationQuestionBank) o;
    // Objects.equals treats two nulls as equal and otherwise calls equals, so a bank whose
    // questionIds is null equals another with null but not one holding an empty list.
    return Objects.equals(this.questionBankId, examinationQuestionBank.questionBankId) &&
        Objects.equals(this.title, examinationQuestionBank.title) &&
        Objects.equals(this.type, examinationQuestionBank.type) &&
        Objects.equals(this.customTypeName, examinationQuestionBank.customTypeName) &&
        Objects.equals(this.allCount, examinationQuestionBank.allCount) &&
        Objects.equals(this.requireCount, examinationQuestionBank.requireCount) &&
        Objects.equals(this.totalScore, examinationQuestionBank.totalScore) &&
        Objects.equals(this.orgId, examinationQuestionBank.orgId) &&
        Objects.equals(this.createUid, examinationQuestionBank.createUid) &&
        Objects.equals(this.createTime, examinationQuestionBank.createTime) &&
        Objects.equals(this.createDisplayName, examinationQuestionBank.createDisplayName) &&
        Objects.equals(this.editUid, examinationQuestionBank.editUid) &&
        Objects.equals(this.editTime, examinationQuestionBank.editTime) &&
        Objects.equals(this.editDisplayName, examinationQuestionBank.editDisplayName) &&
        Objects.equals(this.isOld, examinationQuestionBank.isOld) &&
        Objects.equals(this.version, examinationQuestionBank.version) &&
        Objects.equals(this.sourceBankId, examinationQuestionBank.sourceBankId) &&
        Objects.equals(this.isDelete, examinationQuestionBank.isDelete) &&
        Objects.equals(this.questionIds, examinationQuestionBank.questionIds);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, keeping equal objects at equal hashes; changing
    // any field after the object is placed in a HashSet or used as a HashMap key changes its hash,
    // so the lookup no longer finds it.
    return Objects.hash(questionBankId, title, type, customTypeName, allCount, requireCount, totalScore, orgId, createUid, createTime, createDisplayName, editUid, editTime, editDisplayName, isOld, version, sourceBankId, isDelete, questionIds);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The class header line is written before the fields and the closing brace after them, so
    // nested models printed through toIndentedString appear as indented blocks.
    sb.append("class ExaminationQuestionBank {\n");
    
    sb.append("    questionBankId: ").append(toIndentedString(questionBankId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    customTypeName: ").append(toIndentedString(customTypeName)).append("\n");
    sb.append("    allCount: ").append(toIndentedString(allCount)).append("\n");
    sb.append("    requireCount: ").append(toIndentedString(requireCount)).append("\n");
    sb.append("    totalScore: ").append(toIndentedString(totalScore)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    createUid: ").append(toIndentedString(createUid)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    createDisplayName: ").append(toIndentedString(createDisplayName)).append("\n");
    sb.append("    editUid: ").append(toIndentedString(editUid)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    editDisplayName: ").append(toIndentedString(editDisplayName)).append("\n");
    sb.append("    isOld: ").append(toIndentedString(isOld)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    sourceBankId: ").append(toIndentedString(sourceBankId)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    // The list prints through List.toString, which calls each element's toString; any line breaks
    // in that output are indented by toIndentedString.
    sb.append("    questionIds: ").append(toIndentedString(questionIds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the literal text "null" instead of calling toString on a null reference, which would
    // throw NullPointerException.
    if (o == null) {
      return "null";
    }
    // Example: a nested value printing "a\nb" becomes "a\n    b", so its later lines sit four
    // spaces further in, under the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
