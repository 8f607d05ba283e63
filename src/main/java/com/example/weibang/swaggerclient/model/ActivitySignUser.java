/*
 * Holds one sign-up record as a plain data object that Gson maps to and from JSON, using the key
 * named in each @SerializedName annotation. Callers fill it either through the chained methods,
 * which assign a field and return the same instance, or through the get/set pairs. Both kinds
 * write the same fields with no checks, so any value, null included, is kept as given. The
 * add...Item methods create a list field on first use and then append to it. equals, hashCode and
 * toString each read every instance field, so a field added to the class must be added to all
 * three to keep them in step.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable, so Java serialization writes every instance field, the lists included;
 * those lists must then hold only Serializable elements, or writing fails with
 * NotSerializableException.
 */
public class ActivitySignUser implements Serializable {
  /**
   * Fixed at 1L; changing it makes streams written under the old value fail to read back, with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Each annotation repeats its field name, and the annotation string alone decides the JSON key,
   * so renaming a Java field keeps the wire format only if the annotation string is left
   * unchanged.
   */
  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * The initial values also matter when reading: Gson builds this class through its no-argument
   * constructor, so the initializers run. Any key absent from the JSON leaves its field at "", 0
   * or the other default given, while a key sent as JSON null overwrites the default with null.
   */
  @SerializedName("userId")
  private String userId = "";

  @SerializedName("activityId")
  private String activityId = "";

  /**
   * The is... fields are Integers that start at 0; nothing in this class limits which numbers they
   * may take.
   */
  @SerializedName("isWBUser")
  private Integer isWBUser = 0;

  @SerializedName("isOrgUser")
  private Integer isOrgUser = 0;

  @SerializedName("isTempUser")
  private Integer isTempUser = 0;

  @SerializedName("isOnlyCheckIn")
  private Integer isOnlyCheckIn = 0;

  /**
   * Held as an Integer, while the other time-like fields are Long, so a value read from JSON for
   * this key must fit in int range.
   */
  @SerializedName("changeCheckInStatusTime")
  private Integer changeCheckInStatusTime = 0;

  @SerializedName("isCheckIn")
  private Integer isCheckIn = 0;

  @SerializedName("checkInType")
  private Integer checkInType = 0;

  /**
   * checkInStatus and examineStatus start at 1 rather than 0, so a freshly built object, or a JSON
   * record missing these keys, reports 1 for both.
   */
  @SerializedName("checkInStatus")
  private Integer checkInStatus = 1;

  @SerializedName("examineStatus")
  private Integer examineStatus = 1;

  /**
   * Starts null, unlike most Integer fields here, so a reader must allow for null until the field
   * is set or received; with Gson's default settings a null field is also left out of the
   * serialized JSON.
   */
  @SerializedName("payStatus")
  private Integer payStatus = null;

  /**
   * Every list field starts null, not empty; the add...Item methods create the list on demand, and
   * in equals a null list never matches an empty one.
   */
  @SerializedName("refuseDate")
  private List<Long> refuseDate = null;

  @SerializedName("refundDate")
  private List<Long> refundDate = null;

  @SerializedName("sendConfirmSMS")
  private Integer sendConfirmSMS = 0;

  @SerializedName("receiveConfirmSMS")
  private Integer receiveConfirmSMS = 0;

  /**
   * The Long time fields start at 0, so a new object reports 0 for each until it is set.
   */
  @SerializedName("sendConfirmSMSTime")
  private Long sendConfirmSMSTime = 0l;

  /**
   * The element objects of the three object-typed lists are only held by reference; their contents
   * reach equals, hashCode and toString through the elements' own methods.
   */
  @SerializedName("smsContents")
  private List<ActivitySignUserSmsContentItem> smsContents = null;

  @SerializedName("notifyContents")
  private List<ActivitySignUserNotifyContentItem> notifyContents = null;

  @SerializedName("checkInTime")
  private Long checkInTime = 0l;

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

  @SerializedName("createTime")
  private Long createTime = 0l;

  @SerializedName("lastChangeExamineStatusUserName")
  private String lastChangeExamineStatusUserName = "";

  @SerializedName("lastChangeExamineStatusTime")
  private Long lastChangeExamineStatusTime = 0l;

  @SerializedName("userInputs")
  private List<JoinUserUserInputs> userInputs = null;

  @SerializedName("marginStatus")
  private Integer marginStatus = 0;

  @SerializedName("payOrderId")
  private String payOrderId = "";

  @SerializedName("payOrderMoney")
  private Integer payOrderMoney = null;

  /**
   * Unlike the other String fields, which start as "", this one and payMarginRecordId start null,
   * so with Gson defaults they are omitted from output until given a value.
   */
  @SerializedName("refundRecordId")
  private String refundRecordId = null;

  @SerializedName("payMarginRecordId")
  private String payMarginRecordId = null;

  @SerializedName("isDelete")
  private Integer isDelete = 0;

  /**
   * Chained form of setActivityId: it assigns the field and returns this, so calls can be strung
   * together, e.g. new ActivitySignUser().activityId(a).userId(u); every chained setter in this
   * class follows the same pattern.
   */
  public ActivitySignUser activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  /**
   * Creates the list only while the field is still null, then appends the item as given, null
   * included. If a caller installed its own list through notifyContents(...) or setNotifyContents,
   * the item goes into that same list, and a list that rejects add, such as an unmodifiable one,
   * makes this call throw.
   */
  public ActivitySignUser addNotifyContentsItem(ActivitySignUserNotifyContentItem notifyContentsItem) {
    if (this.notifyContents == null) {
      this.notifyContents = new ArrayList<ActivitySignUserNotifyContentItem>();
    }
    this.notifyContents.add(notifyContentsItem);
    return this;
  }

  /**
   * Appends one Long to refundDate, creating an ArrayList first when the field is null; calling it
   * with 5L and then 7L on a new object leaves [5, 7].
   */
  public ActivitySignUser addRefundDateItem(Long refundDateItem) {
    if (this.refundDate == null) {
      this.refundDate = new ArrayList<Long>();
    }
    this.refundDate.add(refundDateItem);
    return this;
  }

  /**
   * Same create-then-append steps as addRefundDateItem, but on refuseDate; the two lists are
   * separate and never share elements.
   */
  public ActivitySignUser addRefuseDateItem(Long refuseDateItem) {
    if (this.refuseDate == null) {
      this.refuseDate = new ArrayList<Long>();
    }
    this.refuseDate.add(refuseDateItem);
    return this;
  }

  /**
   * Lazily creates smsContents, then appends; items stay in call order.
   */
  public ActivitySignUser addSmsContentsItem(ActivitySignUserSmsContentItem smsContentsItem) {
    if (this.smsContents == null) {
      this.smsContents = new ArrayList<ActivitySignUserSmsContentItem>();
    }
    this.smsContents.add(smsContentsItem);
    return this;
  }

  /**
   * Starts userInputs as an empty ArrayList when null, then appends; call order becomes element
   * order, and equals compares the lists position by position.
   */
  public ActivitySignUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
    if (this.userInputs == null) {
      this.userInputs = new ArrayList<JoinUserUserInputs>();
    }
    this.userInputs.add(userInputsItem);
    return this;
  }

  /**
   * Takes an Integer to match the field, not the Long used by checkInTime and the other time
   * setters.
   */
  public ActivitySignUser changeCheckInStatusTime(Integer changeCheckInStatusTime) {
    this.changeCheckInStatusTime = changeCheckInStatusTime;
    return this;
  }

  /**
   * Passing null replaces the default 1 with null; nothing in this class restores the default
   * afterwards.
   */
  public ActivitySignUser checkInStatus(Integer checkInStatus) {
    this.checkInStatus = checkInStatus;
    return this;
  }

  public ActivitySignUser checkInTime(Long checkInTime) {
    this.checkInTime = checkInTime;
    return this;
  }

  public ActivitySignUser checkInType(Integer checkInType) {
    this.checkInType = checkInType;
    return this;
  }

  public ActivitySignUser createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public ActivitySignUser examineStatus(Integer examineStatus) {
    this.examineStatus = examineStatus;
    return this;
  }

  
  /**
   * Returns the stored value; it is "" on a new object and becomes null only if null was set or
   * received.
   */
  public String getActivityId() {
    return activityId;
  }

  
  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  
  public Integer getChangeCheckInStatusTime() {
    return changeCheckInStatusTime;
  }

  
  public void setChangeCheckInStatusTime(Integer changeCheckInStatusTime) {
    this.changeCheckInStatusTime = changeCheckInStatusTime;
  }

  
  /**
   * Returns 1 on a new object, because of the field's initial value.
   */
  public Integer getCheckInStatus() {
    return checkInStatus;
  }

  
  public void setCheckInStatus(Integer checkInStatus) {
    this.checkInStatus = checkInStatus;
  }

  
  public Long getCheckInTime() {
    return checkInTime;
  }

  
  public void setCheckInTime(Long checkInTime) {
    this.checkInTime = checkInTime;
  }

  
  public Integer getCheckInType() {
    return checkInType;
  }

  
  public void setCheckInType(Integer checkInType) {
    this.checkInType = checkInType;
  }

  
  /**
   * Returns 0 on a new object until a time is set or read from JSON.
   */
  public Long getCreateTime() {
    return createTime;
  }

  
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  
  public Integer getExamineStatus() {
    return examineStatus;
  }

  
  public void setExamineStatus(Integer examineStatus) {
    this.examineStatus = examineStatus;
  }

  
  public Integer getIsCheckIn() {
    return isCheckIn;
  }

  
  public void setIsCheckIn(Integer isCheckIn) {
    this.isCheckIn = isCheckIn;
  }

  
  public Integer getIsDelete() {
    return isDelete;
  }

  
  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  
  public Integer getIsOnlyCheckIn() {
    return isOnlyCheckIn;
  }

  
  public void setIsOnlyCheckIn(Integer isOnlyCheckIn) {
    this.isOnlyCheckIn = isOnlyCheckIn;
  }

  
  public Integer getIsOrgUser() {
    return isOrgUser;
  }

  
  public void setIsOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
  }

  
  public Integer getIsTempUser() {
    return isTempUser;
  }

  
  public void setIsTempUser(Integer isTempUser) {
    this.isTempUser = isTempUser;
  }

  
  public Integer getIsWBUser() {
    return isWBUser;
  }

  
  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }

  
  public String getJoinUserId() {
    return joinUserId;
  }

  
  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }

  
  public Long getLastChangeExamineStatusTime() {
    return lastChangeExamineStatusTime;
  }

  
  public void setLastChangeExamineStatusTime(Long lastChangeExamineStatusTime) {
    this.lastChangeExamineStatusTime = lastChangeExamineStatusTime;
  }

  
  public String getLastChangeExamineStatusUserName() {
    return lastChangeExamineStatusUserName;
  }

  
  public void setLastChangeExamineStatusUserName(String lastChangeExamineStatusUserName) {
    this.lastChangeExamineStatusUserName = lastChangeExamineStatusUserName;
  }

  
  public Integer getMarginStatus() {
    return marginStatus;
  }

  
  public void setMarginStatus(Integer marginStatus) {
    this.marginStatus = marginStatus;
  }

  
  /**
   * Returns the stored list itself, not a copy, so changes made through it show up in this object
   * and in equals and hashCode; it is null until set or until addNotifyContentsItem runs.
   */
  public List<ActivitySignUserNotifyContentItem> getNotifyContents() {
    return notifyContents;
  }

  
  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list also change
   * this object.
   */
  public void setNotifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
    this.notifyContents = notifyContents;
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

  
  public String getPayMarginRecordId() {
    return payMarginRecordId;
  }

  
  public void setPayMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
  }

  
  public String getPayOrderId() {
    return payOrderId;
  }

  
  public void setPayOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
  }

  
  /**
   * Returns null on a new object, since the field starts null; unboxing the result to int without
   * a null check throws NullPointerException.
   */
  public Integer getPayOrderMoney() {
    return payOrderMoney;
  }

  
  public void setPayOrderMoney(Integer payOrderMoney) {
    this.payOrderMoney = payOrderMoney;
  }

  
  /**
   * Like getPayOrderMoney, this can return null on a new object, so check before unboxing.
   */
  public Integer getPayStatus() {
    return payStatus;
  }

  
  public void setPayStatus(Integer payStatus) {
    this.payStatus = payStatus;
  }

  
  public Integer getReceiveConfirmSMS() {
    return receiveConfirmSMS;
  }

  
  public void setReceiveConfirmSMS(Integer receiveConfirmSMS) {
    this.receiveConfirmSMS = receiveConfirmSMS;
  }

  
  /**
   * Null until addRefundDateItem, refundDate(...) or this setter's pair gives it a list.
   */
  public List<Long> getRefundDate() {
    return refundDate;
  }

  
  public void setRefundDate(List<Long> refundDate) {
    this.refundDate = refundDate;
  }

  
  public String getRefundRecordId() {
    return refundRecordId;
  }

  
  public void setRefundRecordId(String refundRecordId) {
    this.refundRecordId = refundRecordId;
  }

  
  public List<Long> getRefuseDate() {
    return refuseDate;
  }

  
  public void setRefuseDate(List<Long> refuseDate) {
    this.refuseDate = refuseDate;
  }

  
  public Integer getSendConfirmSMS() {
    return sendConfirmSMS;
  }

  
  public void setSendConfirmSMS(Integer sendConfirmSMS) {
    this.sendConfirmSMS = sendConfirmSMS;
  }

  
  public Long getSendConfirmSMSTime() {
    return sendConfirmSMSTime;
  }

  
  public void setSendConfirmSMSTime(Long sendConfirmSMSTime) {
    this.sendConfirmSMSTime = sendConfirmSMSTime;
  }

  
  public List<ActivitySignUserSmsContentItem> getSmsContents() {
    return smsContents;
  }

  
  public void setSmsContents(List<ActivitySignUserSmsContentItem> smsContents) {
    this.smsContents = smsContents;
  }

  
  public String getUserId() {
    return userId;
  }

  
  public void setUserId(String userId) {
    this.userId = userId;
  }

  
  /**
   * Returns the live list or null; nothing here creates it on read, so only addUserInputsItem or a
   * setter gives it a value.
   */
  public List<JoinUserUserInputs> getUserInputs() {
    return userInputs;
  }

  
  public void setUserInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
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

  
  /**
   * Stores any Integer, null included; no range of codes is enforced here.
   */
  public void setUserSex(Integer userSex) {
    this.userSex = userSex;
  }


  /**
   * Chained setter named like the field, not a boolean query: it assigns isCheckIn and returns
   * this, while getIsCheckIn is the reader.
   */
  public ActivitySignUser isCheckIn(Integer isCheckIn) {
    this.isCheckIn = isCheckIn;
    return this;
  }

  public ActivitySignUser isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public ActivitySignUser isOnlyCheckIn(Integer isOnlyCheckIn) {
    this.isOnlyCheckIn = isOnlyCheckIn;
    return this;
  }

  public ActivitySignUser isOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
    return this;
  }

  public ActivitySignUser isTempUser(Integer isTempUser) {
    this.isTempUser = isTempUser;
    return this;
  }

  /**
   * Chained setter, like isCheckIn(...); it writes the field and returns this.
   */
  public ActivitySignUser isWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
    return this;
  }

  public ActivitySignUser joinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
    return this;
  }

  public ActivitySignUser lastChangeExamineStatusTime(Long lastChangeExamineStatusTime) {
    this.lastChangeExamineStatusTime = lastChangeExamineStatusTime;
    return this;
  }

  public ActivitySignUser lastChangeExamineStatusUserName(String lastChangeExamineStatusUserName) {
    this.lastChangeExamineStatusUserName = lastChangeExamineStatusUserName;
    return this;
  }

  public ActivitySignUser marginStatus(Integer marginStatus) {
    this.marginStatus = marginStatus;
    return this;
  }

  /**
   * Replaces the whole list, dropping anything added earlier through addNotifyContentsItem;
   * passing null puts the field back to its initial null, and the next add starts a fresh list.
   */
  public ActivitySignUser notifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
    this.notifyContents = notifyContents;
    return this;
  }

  public ActivitySignUser orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public ActivitySignUser orgName(String orgName) {
    this.orgName = orgName;
    return this;
  }

  public ActivitySignUser orgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
    return this;
  }

  public ActivitySignUser payMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
    return this;
  }

  public ActivitySignUser payOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
    return this;
  }

  public ActivitySignUser payOrderMoney(Integer payOrderMoney) {
    this.payOrderMoney = payOrderMoney;
    return this;
  }

  public ActivitySignUser payStatus(Integer payStatus) {
    this.payStatus = payStatus;
    return this;
  }

  public ActivitySignUser receiveConfirmSMS(Integer receiveConfirmSMS) {
    this.receiveConfirmSMS = receiveConfirmSMS;
    return this;
  }

  /**
   * Replaces refundDate wholesale; later addRefundDateItem calls append into the list passed here.
   */
  public ActivitySignUser refundDate(List<Long> refundDate) {
    this.refundDate = refundDate;
    return this;
  }

  public ActivitySignUser refundRecordId(String refundRecordId) {
    this.refundRecordId = refundRecordId;
    return this;
  }

  public ActivitySignUser refuseDate(List<Long> refuseDate) {
    this.refuseDate = refuseDate;
    return this;
  }

  public ActivitySignUser sendConfirmSMS(Integer sendConfirmSMS) {
    this.sendConfirmSMS = sendConfirmSMS;
    return this;
  }

  public ActivitySignUser sendConfirmSMSTime(Long sendConfirmSMSTime) {
    this.sendConfirmSMSTime = sendConfirmSMSTime;
    return this;
  }

  public ActivitySignUser smsContents(List<ActivitySignUserSmsContentItem> smsContents) {
    this.smsContents = smsContents;
    return this;
  }

  public ActivitySignUser userId(String userId) {
    this.userId = userId;
    return this;
  }

  public ActivitySignUser userInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
    return this;
  }

  public ActivitySignUser userNickName(String userNickName) {
    this.userNickName = userNickName;
    return this;
  }

  public ActivitySignUser userPhone(String userPhone) {
    this.userPhone = userPhone;
    return this;
  }

  public ActivitySignUser userSex(Integer userSex) {
    this.userSex = userSex;
    return this;
  }

  /**
   * Equal only to another object of exactly this class, because the class objects are compared
   * rather than tested with instanceof, so a subclass instance is never equal to a plain one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ActivitySignUser.class != o.getClass()) {
      return false;
    }
    ActivitySignUser activitySignUser = (ActivitySignUser) o;
    // Compares every instance field with Objects.equals, which treats two nulls as equal and null
    // against a value as unequal; lists compare element by element in order. Example: two new
    // objects are equal, but after one calls setRefundDate(new ArrayList<Long>()) they differ,
    // null against [], and after the other calls addRefundDateItem(1L) they still differ, []
    // against [1].
    return Objects.equals(this.joinUserId, activitySignUser.joinUserId) &&
        Objects.equals(this.userId, activitySignUser.userId) &&
        Objects.equals(this.activityId, activitySignUser.activityId) &&
        Objects.equals(this.isWBUser, activitySignUser.isWBUser) &&
        Objects.equals(this.isOrgUser, activitySignUser.isOrgUser) &&
        Objects.equals(this.isTempUser, activitySignUser.isTempUser) &&
        Objects.equals(this.isOnlyCheckIn, activitySignUser.isOnlyCheckIn) &&
        Objects.equals(this.changeCheckInStatusTime, activitySignUser.changeCheckInStatusTime) &&
        Objects.equals(this.isCheckIn, activitySignUser.isCheckIn) &&
        Objects.equals(this.checkInType, activitySignUser.checkInType) &&
        Objects.equals(this.checkInStatus, activitySignUser.checkInStatus) &&
        Objects.equals(this.examineStatus, activitySignUser.examineStatus) &&
        Objects.equals(this.payStatus, activitySignUser.payStatus) &&
        Objects.equals(this.refuseDate, activitySignUser.refuseDate) &&
        Objects.equals(this.refundDate, activitySignUser.refundDate) &&
        Objects.equals(this.sendConfirmSMS, activitySignUser.sendConfirmSMS) &&
        Objects.equals(this.receiveConfirmSMS, activitySignUser.receiveConfirmSMS) &&
        Objects.equals(this.sendConfirmSMSTime, activitySignUser.sendConfirmSMSTime) &&
        Objects.equals(this.smsContents, activitySignUser.smsContents) &&
        Objects.equals(this.notifyContents, activitySignUser.notifyContents) &&
        Objects.equals(this.checkInTime, activitySignUser.checkInTime) &&
        Objects.equals(this.orgId, activitySignUser.orgId) &&
        Objects.equals(this.orgName, activitySignUser.orgName) &&
        Objects.equals(this.orgRemark, activitySignUser.orgRemark) &&
        Objects.equals(this.userNickName, activitySignUser.userNickName) &&
        Objects.equals(this.userPhone, activitySignUser.userPhone) &&
        Objects.equals(this.userSex, activitySignUser.userSex) &&
        Objects.equals(this.createTime, activitySignUser.createTime) &&
        Objects.equals(this.lastChangeExamineStatusUserName, activitySignUser.lastChangeExamineStatusUserName) &&
        Objects.equals(this.lastChangeExamineStatusTime, activitySignUser.lastChangeExamineStatusTime) &&
        Objects.equals(this.userInputs, activitySignUser.userInputs) &&
        Objects.equals(this.marginStatus, activitySignUser.marginStatus) &&
        Objects.equals(this.payOrderId, activitySignUser.payOrderId) &&
        Objects.equals(this.payOrderMoney, activitySignUser.payOrderMoney) &&
        Objects.equals(this.refundRecordId, activitySignUser.refundRecordId) &&
        Objects.equals(this.payMarginRecordId, activitySignUser.payMarginRecordId) &&
        Objects.equals(this.isDelete, activitySignUser.isDelete);
  }

  /**
   * Hashes the same fields as equals, so equal objects get equal codes; since every field can
   * change, altering one after the object goes into a HashSet or becomes a HashMap key leaves it
   * filed under its old hash, where lookups miss it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(joinUserId, userId, activityId, isWBUser, isOrgUser, isTempUser, isOnlyCheckIn, changeCheckInStatusTime, isCheckIn, checkInType, checkInStatus, examineStatus, payStatus, refuseDate, refundDate, sendConfirmSMS, receiveConfirmSMS, sendConfirmSMSTime, smsContents, notifyContents, checkInTime, orgId, orgName, orgRemark, userNickName, userPhone, userSex, createTime, lastChangeExamineStatusUserName, lastChangeExamineStatusTime, userInputs, marginStatus, payOrderId, payOrderMoney, refundRecordId, payMarginRecordId, isDelete);
  }


  /**
   * Writes one labelled line per field in declaration order inside a class block; each value goes
   * through toIndentedString, so a nested multi-line value lines up under its label.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivitySignUser {\n");
    
    sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    isWBUser: ").append(toIndentedString(isWBUser)).append("\n");
    sb.append("    isOrgUser: ").append(toIndentedString(isOrgUser)).append("\n");
    sb.append("    isTempUser: ").append(toIndentedString(isTempUser)).append("\n");
    sb.append("    isOnlyCheckIn: ").append(toIndentedString(isOnlyCheckIn)).append("\n");
    sb.append("    changeCheckInStatusTime: ").append(toIndentedString(changeCheckInStatusTime)).append("\n");
    sb.append("    isCheckIn: ").append(toIndentedString(isCheckIn)).append("\n");
    sb.append("    checkInType: ").append(toIndentedString(checkInType)).append("\n");
    sb.append("    checkInStatus: ").append(toIndentedString(checkInStatus)).append("\n");
    sb.append("    examineStatus: ").append(toIndentedString(examineStatus)).append("\n");
    sb.append("    payStatus: ").append(toIndentedString(payStatus)).append("\n");
    // Lists print through their own toString, e.g. [5, 7], or as null while unset.
    sb.append("    refuseDate: ").append(toIndentedString(refuseDate)).append("\n");
    sb.append("    refundDate: ").append(toIndentedString(refundDate)).append("\n");
    sb.append("    sendConfirmSMS: ").append(toIndentedString(sendConfirmSMS)).append("\n");
    sb.append("    receiveConfirmSMS: ").append(toIndentedString(receiveConfirmSMS)).append("\n");
    sb.append("    sendConfirmSMSTime: ").append(toIndentedString(sendConfirmSMSTime)).append("\n");
    sb.append("    smsContents: ").append(toIndentedString(smsContents)).append("\n");
    sb.append("    notifyContents: ").append(toIndentedString(notifyContents)).append("\n");
    sb.append("    checkInTime: ").append(toIndentedString(checkInTime)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    orgRemark: ").append(toIndentedString(orgRemark)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    userSex: ").append(toIndentedString(userSex)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    lastChangeExamineStatusUserName: ").append(toIndentedString(lastChangeExamineStatusUserName)).append("\n");
    sb.append("    lastChangeExamineStatusTime: ").append(toIndentedString(lastChangeExamineStatusTime)).append("\n");
    sb.append("    userInputs: ").append(toIndentedString(userInputs)).append("\n");
    sb.append("    marginStatus: ").append(toIndentedString(marginStatus)).append("\n");
    sb.append("    payOrderId: ").append(toIndentedString(payOrderId)).append("\n");
    sb.append("    payOrderMoney: ").append(toIndentedString(payOrderMoney)).append("\n");
    sb.append("    refundRecordId: ").append(toIndentedString(refundRecordId)).append("\n");
    sb.append("    payMarginRecordId: ").append(toIndentedString(payMarginRecordId)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null, since calling toString on null would throw.
    if (o == null) {
      return "null";
    }
    // Example: a nested value printing as "class X {\n    a: 1\n}" becomes "class X {\n        a:
    // 1\n    }", so every line after the first gains one more four-space step.
    return o.toString().replace("\n", "\n    ");
  }

}
