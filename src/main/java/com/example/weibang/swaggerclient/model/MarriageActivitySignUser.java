/*
 * Holds one sign-up record for an activity: ids, status codes, check-in, SMS, payment and margin
 * data, plus several lists, all mapped to JSON keys through Gson's @SerializedName. Fields start
 * from inline defaults: empty strings, 0, 1 for checkInStatus and examineStatus, and null for
 * payStatus, payOrderMoney, the two record ids and every list. Fluent methods set one field and
 * return this so calls can be chained, while the void setX methods write the same fields
 * JavaBean-style. The add*Item methods create a list the first time they are called. equals,
 * hashCode and toString all walk the same 37 instance fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 活动报名用户实体.活动报名用户
 */
public class MarriageActivitySignUser implements Serializable {
  /**
   * Version tag for Java serialization; changing it makes streams written with the old value fail
   * to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 封装属性: 报名项Id.报名id
   **/
  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * 封装属性: 用户Id.用户id
   **/
  @SerializedName("userId")
  private String userId = "";

  /**
   * 封装属性: 活动Id.事件修改和事件新增时，传入该值才有效
   **/
  @SerializedName("activityId")
  private String activityId = "";

  /**
   * 封装属性: 是否为平台用户.是否为平台用户 1.是 2.不是
   **/
  @SerializedName("isWBUser")
  private Integer isWBUser = 0;

  /**
   * 封装属性: 是否属于该工会.是否属于该工会 1.是 2.不是
   **/
  @SerializedName("isOrgUser")
  private Integer isOrgUser = 0;

  /**
   * 封装属性: 是否为临时用户.是否为临时用户 1.是, 2.不是
   **/
  @SerializedName("isTempUser")
  private Integer isTempUser = 0;

  /**
   * 封装属性: 是否只用签到.是否只用签到 1.是, 0.不是
   **/
  @SerializedName("isOnlyCheckIn")
  private Integer isOnlyCheckIn = 0;

  /**
   * 封装属性: 从哪个状态开始变成可以签到的，1是报名就可以签到，2是报名且支付了方可签到
   **/
  @SerializedName("changeCheckInStatusTime")
  private Integer changeCheckInStatusTime = 0;

  /**
   * 封装属性: 是否签到.是否签到  1.是 2.否
   **/
  @SerializedName("isCheckIn")
  private Integer isCheckIn = 0;

  /**
   * 封装属性: 签到类型.签到类型 1.用户自主签到，2.管理员帮人签到
   **/
  @SerializedName("checkInType")
  private Integer checkInType = 0;

  /**
   * 封装属性: 签到状态.签到状态 1.已签到，2.未签到
   **/
  @SerializedName("checkInStatus")
  private Integer checkInStatus = 1;

  /**
   * 封装属性: 审核状态.审核状态 0.未通过, 1.待审核, 2.已通过
   **/
  @SerializedName("examineStatus")
  private Integer examineStatus = 1;

  /**
   * 封装属性: 支付状态.支付状态 1.正在处理中, 2.支付成功, 3.支付失败
   **/
  @SerializedName("payStatus")
  private Integer payStatus = null;

  /**
   * 封装属性: 被拒绝的时间.审核为未通过状态时，返回该项，用于指定过滤时间的报名用户参与统计
   **/
  @SerializedName("refuseDate")
  private List<Long> refuseDate = null;

  /**
   * 封装属性: 被退款的时间.支付状态为已退款时，返回该项，用于指定过滤时间的报名用户参与统计
   **/
  @SerializedName("refundDate")
  private List<Long> refundDate = null;

  /**
   * 封装属性: 是否发送短信.是否发送短信 1.已发送, 2.未发送
   **/
  @SerializedName("sendConfirmSMS")
  private Integer sendConfirmSMS = 0;

  /**
   * 封装属性: 是否警事成功接收短信.1-成功,2-失败,用户成功接受信息后， 反馈状态
   **/
  @SerializedName("receiveConfirmSMS")
  private Integer receiveConfirmSMS = 0;

  /**
   * 封装属性: 短信发送时间.短信发送时间
   **/
  @SerializedName("sendConfirmSMSTime")
  private Long sendConfirmSMSTime = 0L;

  /**
   * 封装属性: 短信通知.短信通知
   **/
  @SerializedName("smsContents")
  private List<ActivitySignUserSmsContentItem> smsContents = null;

  /**
   * 封装属性: 推送通知.推送通知
   **/
  @SerializedName("notifyContents")
  private List<ActivitySignUserNotifyContentItem> notifyContents = null;

  /**
   * 封装属性: 签到时间.签到时间
   **/
  @SerializedName("checkInTime")
  private Long checkInTime = 0L;

  /**
   * 封装属性: 工会id.工会id
   **/
  @SerializedName("orgId")
  private String orgId = "";

  /**
   * 封装属性: 工会名称.工会名称
   **/
  @SerializedName("orgName")
  private String orgName = "";

  /**
   * 封装属性: 在工会中的备注.在工会中的备注名称
   **/
  @SerializedName("orgRemark")
  private String orgRemark = "";

  /**
   * 封装属性: 用户昵称.实名认证下的姓名信息
   **/
  @SerializedName("userNickName")
  private String userNickName = "";

  /**
   * 封装属性: 用户电话.实名认证下的电话信息
   */
  @SerializedName("userPhone")
  private String userPhone = "";

  /**
   * 封装属性: 用户性别.1.男, 0.女
   */
  @SerializedName("userSex")
  private Integer userSex = 0;

  /**
   * 封装属性: 创建时间.成功加入的用户加入时间
   **/
  @SerializedName("createTime")
  private Long createTime = 0L;

  /**
   * 封装属性: 最后一次审核状态变更的操作者.最后一次审核状态变更的操作者
   */
  @SerializedName("lastChangeExamineStatusUserName")
  private String lastChangeExamineStatusUserName = "";

  /**
   * 封装属性: 最后一次审核状态变更的时间.最后一次审核状态变更的时间
   */
  @SerializedName("lastChangeExamineStatusTime")
  private Long lastChangeExamineStatusTime = 0L;

  /**
   * 封装属性: 该报名用户填写的报名信息.该报名用户填写的报名信息
   */
  @SerializedName("userInputs")
  private List<JoinUserUserInputs> userInputs = null;

  /**
   * 封装属性: 保证金支付状态.1-需要支付保证金,2-不许支付保证金
   */
  @SerializedName("marginStatus")
  private Integer marginStatus = 0;

  /**
   * 封装属性: 订单id.订单id
   */
  @SerializedName("payOrderId")
  private String payOrderId = "";

  /**
   * 封装属性: 保证金费用。用户参与此次活动支付的保证金费用，单位为分
   */
  @SerializedName("payOrderMoney")
  private Integer payOrderMoney = null;

  /**
   * 封装属性: 保证金退回流水号
   */
  @SerializedName("refundRecordId")
  private String refundRecordId = null;

  /**
   * 封装属性: 保证金支付流水号
   */
  @SerializedName("payMarginRecordId")
  private String payMarginRecordId = null;

  /**
   * 封装属性: 是否为删除用户.是否为删除用户1.是0不是
   */
  @SerializedName("isDelete")
  private Integer isDelete = 0;

  /**
   * Gson calls this no-arg constructor when it is present, so a key missing from the JSON keeps
   * the inline default (for example "" for orgId or 1 for examineStatus) instead of becoming null.
   * An explicit JSON null still overwrites the default.
   */
  public MarriageActivitySignUser() {
  }

  /**
   * Used only by toString. A null value prints as the word null, so the output never throws on an
   * empty field. Any other value is printed through its own toString.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Each newline gains four spaces so that a nested multi-line value stays aligned inside the
    // enclosing block; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * 活动Id.活动id
   *
   * @param activityId
   * @return
   */
  public MarriageActivitySignUser activityId(String activityId) {
    // Stores the value without checking it; null is accepted and compares equal to another null in
    // equals.
    this.activityId = activityId;
    return this;
  }

  /**
   * notifyContents starts as null, so the first call creates an ArrayList and later calls append
   * to it. If a list was installed through notifyContents(...) or setNotifyContents, this appends
   * to that same list object, and an unmodifiable list there would make add throw
   * UnsupportedOperationException.
   */
  public MarriageActivitySignUser addNotifyContentsItem(ActivitySignUserNotifyContentItem notifyContentsItem) {
    if (this.notifyContents == null) {
      this.notifyContents = new ArrayList<ActivitySignUserNotifyContentItem>();
    }
    // Appends in call order and allows duplicates and null items; equals later compares the lists
    // element by element, so order matters.
    this.notifyContents.add(notifyContentsItem);
    return this;
  }

  /**
   * Same lazy-creation pattern as the other add methods, applied to refundDate; duplicates are
   * kept.
   */
  public MarriageActivitySignUser addRefundDateItem(Long refundDateItem) {
    if (this.refundDate == null) {
      this.refundDate = new ArrayList<Long>();
    }
    this.refundDate.add(refundDateItem);
    return this;
  }

  /**
   * Creates refuseDate on first use and appends; a list set earlier via refuseDate(...) is
   * appended to in place rather than replaced.
   */
  public MarriageActivitySignUser addRefuseDateItem(Long refuseDateItem) {
    if (this.refuseDate == null) {
      this.refuseDate = new ArrayList<Long>();
    }
    this.refuseDate.add(refuseDateItem);
    return this;
  }

  /**
   * Lazily creates smsContents and appends the item, returning this so several items can be
   * chained.
   */
  public MarriageActivitySignUser addSmsContentsItem(ActivitySignUserSmsContentItem smsContentsItem) {
    if (this.smsContents == null) {
      this.smsContents = new ArrayList<ActivitySignUserSmsContentItem>();
    }
    this.smsContents.add(smsContentsItem);
    return this;
  }

  /**
   * Lazily creates userInputs; after setUserInputs(null) the next call starts a fresh empty list.
   */
  public MarriageActivitySignUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
    if (this.userInputs == null) {
      this.userInputs = new ArrayList<JoinUserUserInputs>();
    }
    this.userInputs.add(userInputsItem);
    return this;
  }

  /**
   * 从哪个状态开始变成可以签到的，1是报名就可以签到，2是报名且支付了方可签到
   *
   * @param changeCheckInStatusTime
   * @return
   */
  public MarriageActivitySignUser changeCheckInStatusTime(Integer changeCheckInStatusTime) {
    // Per the field's Javadoc, 1 means check-in is allowed once signed up and 2 means only after
    // payment. No range check is done here, so any Integer, including null, is stored.
    this.changeCheckInStatusTime = changeCheckInStatusTime;
    return this;
  }

  /**
   * 签到状态.签到状态 1.已签到，2.未签到
   *
   * @param checkInStatus
   * @return
   */
  public MarriageActivitySignUser checkInStatus(Integer checkInStatus) {
    // checkInStatus and isCheckIn are separate fields with different defaults (1 and 0); setting
    // one never updates the other, so callers must keep them consistent themselves.
    this.checkInStatus = checkInStatus;
    return this;
  }

  /**
   * 签到时间.签到时间
   *
   * @param checkInTime
   * @return
   */
  public MarriageActivitySignUser checkInTime(Long checkInTime) {
    // Stored as given; the default is 0L and nothing here converts or checks the unit.
    this.checkInTime = checkInTime;
    return this;
  }

  /**
   * 签到类型.签到类型 1.用户自主签到，2.管理员帮人签到
   *
   * @param checkInType
   * @return
   */
  public MarriageActivitySignUser checkInType(Integer checkInType) {
    // Values 1 and 2 follow the Javadoc codes but are not enforced.
    this.checkInType = checkInType;
    return this;
  }

  /**
   * 创建时间.成功加入的用户加入时间
   *
   * @param createTime
   * @return
   */
  public MarriageActivitySignUser createTime(Long createTime) {
    // Replaces the 0L default; null is accepted and then printed as null by toString.
    this.createTime = createTime;
    return this;
  }

  /**
   * Identity shortcut first, then an exact class match, then a field-by-field comparison of all 37
   * instance fields; serialVersionUID is static and not part of it.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
    // MarriageActivitySignUser, which keeps equals symmetric.
    if (o == null || MarriageActivitySignUser.class != o.getClass()) {
      return false;
    }
    MarriageActivitySignUser marriageActivitySignUser = (MarriageActivitySignUser) o;
    // Objects.equals handles nulls and compares boxed Integer and Long values by value. Plain ==
    // would fail for values outside the small Integer cache; for example, two separately boxed
    // payOrderMoney values of 5000 are not ==. List fields use List.equals, so two lists with the
    // same items in a different order are unequal.
    return Objects.equals(this.joinUserId, marriageActivitySignUser.joinUserId) &&
        Objects.equals(this.userId, marriageActivitySignUser.userId) &&
        Objects.equals(this.activityId, marriageActivitySignUser.activityId) &&
        Objects.equals(this.isWBUser, marriageActivitySignUser.isWBUser) &&
        Objects.equals(this.isOrgUser, marriageActivitySignUser.isOrgUser) &&
        Objects.equals(this.isTempUser, marriageActivitySignUser.isTempUser) &&
        Objects.equals(this.isOnlyCheckIn, marriageActivitySignUser.isOnlyCheckIn) &&
        Objects.equals(this.changeCheckInStatusTime, marriageActivitySignUser.changeCheckInStatusTime) &&
        Objects.equals(this.isCheckIn, marriageActivitySignUser.isCheckIn) &&
        Objects.equals(this.checkInType, marriageActivitySignUser.checkInType) &&
        Objects.equals(this.checkInStatus, marriageActivitySignUser.checkInStatus) &&
        Objects.equals(this.examineStatus, marriageActivitySignUser.examineStatus) &&
        Objects.equals(this.payStatus, marriageActivitySignUser.payStatus) &&
        Objects.equals(this.refuseDate, marriageActivitySignUser.refuseDate) &&
        Objects.equals(this.refundDate, marriageActivitySignUser.refundDate) &&
        Objects.equals(this.sendConfirmSMS, marriageActivitySignUser.sendConfirmSMS) &&
        Objects.equals(this.receiveConfirmSMS, marriageActivitySignUser.receiveConfirmSMS) &&
        Objects.equals(this.sendConfirmSMSTime, marriageActivitySignUser.sendConfirmSMSTime) &&
        Objects.equals(this.smsContents, marriageActivitySignUser.smsContents) &&
        Objects.equals(this.notifyContents, marriageActivitySignUser.notifyContents) &&
        Objects.equals(this.checkInTime, marriageActivitySignUser.checkInTime) &&
        Objects.equals(this.orgId, marriageActivitySignUser.orgId) &&
        Objects.equals(this.orgName, marriageActivitySignUser.orgName) &&
        Objects.equals(this.orgRemark, marriageActivitySignUser.orgRemark) &&
        Objects.equals(this.userNickName, marriageActivitySignUser.userNickName) &&
        Objects.equals(this.userPhone, marriageActivitySignUser.userPhone) &&
        Objects.equals(this.userSex, marriageActivitySignUser.userSex) &&
        Objects.equals(this.createTime, marriageActivitySignUser.createTime) &&
        Objects.equals(this.lastChangeExamineStatusUserName, marriageActivitySignUser.lastChangeExamineStatusUserName) &&
        Objects.equals(this.lastChangeExamineStatusTime, marriageActivitySignUser.lastChangeExamineStatusTime) &&
        Objects.equals(this.userInputs, marriageActivitySignUser.userInputs) &&
        Objects.equals(this.marginStatus, marriageActivitySignUser.marginStatus) &&
        Objects.equals(this.payOrderId, marriageActivitySignUser.payOrderId) &&
        Objects.equals(this.payOrderMoney, marriageActivitySignUser.payOrderMoney) &&
        Objects.equals(this.refundRecordId, marriageActivitySignUser.refundRecordId) &&
        Objects.equals(this.payMarginRecordId, marriageActivitySignUser.payMarginRecordId) &&
        Objects.equals(this.isDelete, marriageActivitySignUser.isDelete);
  }

  /**
   * 审核状态.审核状态 1.待审核, 2.审核通过, 0.审核不通过
   *
   * @param examineStatus
   * @return
   */
  public MarriageActivitySignUser examineStatus(Integer examineStatus) {
    // The Javadoc codes are 0 not approved, 1 pending, 2 approved; the default is 1, so a fresh
    // instance reads as pending until this is set.
    this.examineStatus = examineStatus;
    return this;
  }

  /**
   * 活动Id.活动id
   *
   * @return
   */
  public String getActivityId() {
    // Returns the stored reference; may be null if a setter stored null, even though the default
    // is "".
    return activityId;
  }

  /**
   * 从哪个状态开始变成可以签到的，1是报名就可以签到，2是报名且支付了方可签到
   *
   * @return
   */
  public Integer getChangeCheckInStatusTime() {
    return changeCheckInStatusTime;
  }

  /**
   * 签到状态.签到状态 1.已签到，2.未签到
   *
   * @return
   */
  public Integer getCheckInStatus() {
    // Defaults to 1, unlike most Integer fields here, which default to 0.
    return checkInStatus;
  }

  /**
   * 签到时间.签到时间
   *
   * @return
   */
  public Long getCheckInTime() {
    return checkInTime;
  }

  /**
   * 签到类型.签到类型 1.用户自主签到，2.管理员帮人签到
   *
   * @return
   */
  public Integer getCheckInType() {
    return checkInType;
  }

  /**
   * 创建时间.成功加入的用户加入时间
   *
   * @return
   */
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * 审核状态.审核状态 1.待审核, 2.审核通过, 0.审核不通过
   *
   * @return
   */
  public Integer getExamineStatus() {
    // Returns the raw code with no mapping; 1 on a new instance.
    return examineStatus;
  }

  /**
   * 是否签到.是否签到  1.是 2.否
   *
   * @return
   */
  public Integer getIsCheckIn() {
    // Defaults to 0, which is neither of the documented codes 1 and 2, so callers cannot treat
    // "not 1" as "documented as no".
    return isCheckIn;
  }

  /**
   * 是否为删除用户.是否为删除用户1.是0不是
   *
   * @return
   */
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * 是否只用签到.是否只用签到 1.是, 0.不是
   *
   * @return
   */
  public Integer getIsOnlyCheckIn() {
    return isOnlyCheckIn;
  }

  /**
   * 是否属于该工会.是否属于该工会 1.是 2.不是
   *
   * @return
   */
  public Integer getIsOrgUser() {
    return isOrgUser;
  }

  /**
   * 是否为临时用户.是否为临时用户 1.是, 2.不是
   *
   * @return
   */
  public Integer getIsTempUser() {
    return isTempUser;
  }

  /**
   * 是否为平台用户.是否为平台用户 1.是 2.不是
   *
   * @return
   */
  public Integer getIsWBUser() {
    // Returns the raw Integer; unboxing to int throws NullPointerException if null was stored.
    return isWBUser;
  }

  /**
   * 报名项Id.报名id
   *
   * @return
   */
  public String getJoinUserId() {
    return joinUserId;
  }

  /**
   * 最后一次审核状态变更的时间
   *
   * @return
   */
  public Long getLastChangeExamineStatusTime() {
    return lastChangeExamineStatusTime;
  }

  /**
   * 最后一次审核状态变更的操作者
   *
   * @return
   */
  public String getLastChangeExamineStatusUserName() {
    return lastChangeExamineStatusUserName;
  }

  /**
   * 保证金支付状态.1-需要支付保证金,2-不许支付保证金
   *
   * @return
   */
  public Integer getMarginStatus() {
    return marginStatus;
  }

  /**
   * 推送通知.推送通知
   *
   * @return
   */
  public List<ActivitySignUserNotifyContentItem> getNotifyContents() {
    // Returns the internal list itself, or null if nothing was added or set, so changes made by
    // the caller show up in this object and in its equals and hashCode.
    return notifyContents;
  }

  /**
   * 工会id.工会id
   *
   * @return
   */
  public String getOrgId() {
    return orgId;
  }

  /**
   * 工会名称.工会名称
   *
   * @return
   */
  public String getOrgName() {
    return orgName;
  }

  /**
   * 在工会中的备注.在工会中的备注名称
   *
   * @return
   */
  public String getOrgRemark() {
    return orgRemark;
  }

  /**
   * 保证金支付流水号
   *
   * @return
   */
  public String getPayMarginRecordId() {
    return payMarginRecordId;
  }

  /**
   * 订单id.订单id
   *
   * @return
   */
  public String getPayOrderId() {
    return payOrderId;
  }

  /**
   * 保证金费用。用户参与此次活动支付的保证金费用，单位为分
   *
   * @return
   */
  public Integer getPayOrderMoney() {
    // Null by default, so unboxing to int can throw NullPointerException. Per the Javadoc the unit
    // is fen, so 5000 means 50.00 yuan.
    return payOrderMoney;
  }

  /**
   * 支付状态.支付状态 1.正在处理中, 2.支付成功, 3.支付失败
   *
   * @return
   */
  public Integer getPayStatus() {
    // Starts as null rather than a code; check for null before comparing with 1, 2 or 3 as int.
    return payStatus;
  }

  /**
   * 是否警事成功接收短信.1-成功,2-失败,用户成功接受信息后， 反馈状态
   *
   * @return
   */
  public Integer getReceiveConfirmSMS() {
    return receiveConfirmSMS;
  }

  /**
   * 被退款的时间.支付状态为已退款时，返回该项，用于指定过滤时间的报名用户参与统计
   *
   * @return
   */
  public List<Long> getRefundDate() {
    // Null until set or first added to; the live list is returned, not a copy.
    return refundDate;
  }

  /**
   * 保证金退回流水号
   *
   * @return
   */
  public String getRefundRecordId() {
    return refundRecordId;
  }

  /**
   * 被拒绝的时间.审核为未通过状态时，返回该项，用于指定过滤时间的报名用户参与统计
   *
   * @return
   */
  public List<Long> getRefuseDate() {
    // Same sharing as getRefundDate: the caller receives the stored list or null.
    return refuseDate;
  }

  /**
   * 是否发送短信.是否发送短信 1.已发送, 2.未发送
   *
   * @return
   */
  public Integer getSendConfirmSMS() {
    return sendConfirmSMS;
  }

  /**
   * 短信发送时间.短信发送时间
   *
   * @return
   */
  public Long getSendConfirmSMSTime() {
    return sendConfirmSMSTime;
  }

  /**
   * 短信通知.短信通知
   *
   * @return
   */
  public List<ActivitySignUserSmsContentItem> getSmsContents() {
    // Live list or null; callers that iterate should handle null first.
    return smsContents;
  }

  /**
   * 用户Id.用户id
   *
   * @return
   */
  public String getUserId() {
    return userId;
  }

  /**
   * 该报名用户填写的报名信息.该报名用户填写的报名信息
   *
   * @return
   */
  public List<JoinUserUserInputs> getUserInputs() {
    // Returns the stored list reference, so adding to it bypasses addUserInputsItem but has the
    // same effect.
    return userInputs;
  }

  /**
   * 用户昵称.实名认证下的姓名信息
   *
   * @return
   */
  public String getUserNickName() {
    return userNickName;
  }

  /**
   * 用户电话.实名认证下的电话信息
   *
   * @return
   */
  public String getUserPhone() {
    return userPhone;
  }

  /**
   * 用户性别.1.男, 0.女
   *
   * @return
   */
  public Integer getUserSex() {
    // Per the Javadoc 1 is male and 0 female; the default 0 means an unset value reads the same as
    // 0.
    return userSex;
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the 37 fields into an array and folds them as 31 times the running result
    // plus each element's hash, with null counting as 0. The fields match those in equals, keeping
    // equal objects' hashes equal. Because every field is mutable, changing one after the object
    // is used as a HashMap key or HashSet element makes that entry unreachable.
    return Objects.hash(joinUserId, userId, activityId, isWBUser, isOrgUser, isTempUser, isOnlyCheckIn, changeCheckInStatusTime, isCheckIn, checkInType, checkInStatus, examineStatus, payStatus, refuseDate, refundDate, sendConfirmSMS, receiveConfirmSMS, sendConfirmSMSTime, smsContents, notifyContents, checkInTime, orgId, orgName, orgRemark, userNickName, userPhone, userSex, createTime, lastChangeExamineStatusUserName, lastChangeExamineStatusTime, userInputs, marginStatus, payOrderId, payOrderMoney, refundRecordId, payMarginRecordId, isDelete);
  }

  /**
   * 是否签到.是否签到  1.是 2.否
   *
   * @param isCheckIn
   * @return
   */
  public MarriageActivitySignUser isCheckIn(Integer isCheckIn) {
    // Fluent form of setIsCheckIn; writes the same field and returns this for chaining.
    this.isCheckIn = isCheckIn;
    return this;
  }

  /**
   * 是否为删除用户.是否为删除用户1.是0不是
   *
   * @param isDelete
   * @return
   */
  public MarriageActivitySignUser isDelete(Integer isDelete) {
    // Per the Javadoc 1 marks a deleted user and 0 otherwise; nothing here filters deleted
    // records.
    this.isDelete = isDelete;
    return this;
  }

  /**
   * 是否只用签到.是否只用签到 1.是, 0.不是
   *
   * @param isOnlyCheckIn
   * @return
   */
  public MarriageActivitySignUser isOnlyCheckIn(Integer isOnlyCheckIn) {
    // Stores the flag as given; the documented codes for this field are 1 and 0, not 1 and 2.
    this.isOnlyCheckIn = isOnlyCheckIn;
    return this;
  }

  /**
   * 是否属于该工会.是否属于该工会 1.是 2.不是
   *
   * @param isOrgUser
   * @return
   */
  public MarriageActivitySignUser isOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
    return this;
  }

  /**
   * 是否为临时用户.是否为临时用户 1.是, 2.不是
   *
   * @param isTempUser
   * @return
   */
  public MarriageActivitySignUser isTempUser(Integer isTempUser) {
    // Documented codes are 1 and 2; the default 0 matches neither.
    this.isTempUser = isTempUser;
    return this;
  }

  /**
   * 是否为平台用户.是否为平台用户 1.是 2.不是
   *
   * @param isWBUser
   * @return
   */
  public MarriageActivitySignUser isWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
    return this;
  }

  /**
   * 报名Id.报名id
   *
   * @param joinUserId
   * @return
   */
  public MarriageActivitySignUser joinUserId(String joinUserId) {
    // Sets the sign-up record id; equals includes it, so records with the same other fields but
    // different ids are unequal.
    this.joinUserId = joinUserId;
    return this;
  }

  /**
   * 最后一次审核状态变更的时间
   *
   * @param lastChangeExamineStatusTime
   * @return
   */
  public MarriageActivitySignUser lastChangeExamineStatusTime(Long lastChangeExamineStatusTime) {
    // Stored independently of examineStatus; changing the status does not update this time or the
    // operator name.
    this.lastChangeExamineStatusTime = lastChangeExamineStatusTime;
    return this;
  }

  /**
   * 最后一次审核状态变更的操作者
   *
   * @param lastChangeExamineStatusUserName
   * @return
   */
  public MarriageActivitySignUser lastChangeExamineStatusUserName(String lastChangeExamineStatusUserName) {
    // Not filled in automatically when examineStatus changes.
    this.lastChangeExamineStatusUserName = lastChangeExamineStatusUserName;
    return this;
  }

  /**
   * 保证金支付状态.1-需要支付保证金,2-不许支付保证金
   *
   * @param marginStatus
   * @return
   */
  public MarriageActivitySignUser marginStatus(Integer marginStatus) {
    // Documented codes are 1 and 2; stored unchecked.
    this.marginStatus = marginStatus;
    return this;
  }

  /**
   * 推送通知.推送通知
   *
   * @param notifyContents
   * @return
   */
  public MarriageActivitySignUser notifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
    // Stores the caller's list reference directly; later addNotifyContentsItem calls append to
    // that same list, and outside changes to it show up here.
    this.notifyContents = notifyContents;
    return this;
  }

  /**
   * 工会id.工会id
   *
   * @param orgId
   * @return
   */
  public MarriageActivitySignUser orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * 工会名称.工会名称
   *
   * @param orgName
   * @return
   */
  public MarriageActivitySignUser orgName(String orgName) {
    this.orgName = orgName;
    return this;
  }

  /**
   * 在工会中的备注.在工会中的备注名称
   *
   * @param orgRemark
   * @return
   */
  public MarriageActivitySignUser orgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
    return this;
  }

  /**
   * 保证金支付流水号
   *
   * @param payMarginRecordId
   * @return
   */
  public MarriageActivitySignUser payMarginRecordId(String payMarginRecordId) {
    // Null by default, like refundRecordId, unlike payOrderId, which defaults to "".
    this.payMarginRecordId = payMarginRecordId;
    return this;
  }

  /**
   * 订单id.订单id
   *
   * @param payOrderId
   * @return
   */
  public MarriageActivitySignUser payOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
    return this;
  }

  /**
   * 保证金费用。用户参与此次活动支付的保证金费用，单位为分
   *
   * @param payOrderMoney
   * @return
   */
  public MarriageActivitySignUser payOrderMoney(Integer payOrderMoney) {
    // Amount in fen per the Javadoc; Integer allows null, meaning no amount recorded.
    this.payOrderMoney = payOrderMoney;
    return this;
  }

  /**
   * 支付状态.支付状态 1.正在处理中, 2.支付成功, 3.支付失败
   *
   * @param payStatus
   * @return
   */
  public MarriageActivitySignUser payStatus(Integer payStatus) {
    // Replaces the null default; the Javadoc codes are 1 processing, 2 succeeded, 3 failed.
    this.payStatus = payStatus;
    return this;
  }

  /**
   * 是否警事成功接收短信.1-成功,2-失败,用户成功接受信息后， 反馈状态
   *
   * @param receiveConfirmSMS
   * @return
   */
  public MarriageActivitySignUser receiveConfirmSMS(Integer receiveConfirmSMS) {
    this.receiveConfirmSMS = receiveConfirmSMS;
    return this;
  }

  /**
   * 被退款的时间.支付状态为已退款时，返回该项，用于指定过滤时间的报名用户参与统计
   *
   * @param refundDate
   * @return
   */
  public MarriageActivitySignUser refundDate(List<Long> refundDate) {
    // Installs the caller's list as-is; passing null clears it so the next addRefundDateItem
    // starts a new list.
    this.refundDate = refundDate;
    return this;
  }

  /**
   * 保证金退回流水号
   *
   * @param refundRecordId
   * @return
   */
  public MarriageActivitySignUser refundRecordId(String refundRecordId) {
    this.refundRecordId = refundRecordId;
    return this;
  }

  /**
   * 被拒绝的时间.审核为未通过状态时，返回该项，用于指定过滤时间的报名用户参与统计
   *
   * @param refuseDate
   * @return
   */
  public MarriageActivitySignUser refuseDate(List<Long> refuseDate) {
    // Reference stored without copying; the list is then shared with the caller.
    this.refuseDate = refuseDate;
    return this;
  }

  /**
   * 是否发送短信.是否发送短信 1.已发送, 2.未发送
   *
   * @param sendConfirmSMS
   * @return
   */
  public MarriageActivitySignUser sendConfirmSMS(Integer sendConfirmSMS) {
    // Documented codes 1 sent and 2 not sent; the default 0 is neither.
    this.sendConfirmSMS = sendConfirmSMS;
    return this;
  }

  /**
   * 短信发送时间.短信发送时间
   *
   * @param sendConfirmSMSTime
   * @return
   */
  public MarriageActivitySignUser sendConfirmSMSTime(Long sendConfirmSMSTime) {
    // Stored as given alongside sendConfirmSMS; the two are not kept in step.
    this.sendConfirmSMSTime = sendConfirmSMSTime;
    return this;
  }

  /**
   * JavaBean setter; same effect as activityId(String) but returns nothing, so it cannot be
   * chained.
   */
  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public void setChangeCheckInStatusTime(Integer changeCheckInStatusTime) {
    this.changeCheckInStatusTime = changeCheckInStatusTime;
  }

  public void setCheckInStatus(Integer checkInStatus) {
    this.checkInStatus = checkInStatus;
  }

  public void setCheckInTime(Long checkInTime) {
    this.checkInTime = checkInTime;
  }

  public void setCheckInType(Integer checkInType) {
    this.checkInType = checkInType;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Same field as examineStatus(Integer); either can be used.
   */
  public void setExamineStatus(Integer examineStatus) {
    this.examineStatus = examineStatus;
  }

  public void setIsCheckIn(Integer isCheckIn) {
    this.isCheckIn = isCheckIn;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setIsOnlyCheckIn(Integer isOnlyCheckIn) {
    this.isOnlyCheckIn = isOnlyCheckIn;
  }

  public void setIsOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
  }

  public void setIsTempUser(Integer isTempUser) {
    this.isTempUser = isTempUser;
  }

  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }

  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }

  public void setLastChangeExamineStatusTime(Long lastChangeExamineStatusTime) {
    this.lastChangeExamineStatusTime = lastChangeExamineStatusTime;
  }

  public void setLastChangeExamineStatusUserName(String lastChangeExamineStatusUserName) {
    this.lastChangeExamineStatusUserName = lastChangeExamineStatusUserName;
  }

  public void setMarginStatus(Integer marginStatus) {
    this.marginStatus = marginStatus;
  }

  /**
   * Shares the list reference like notifyContents(...); null resets the field for lazy
   * re-creation.
   */
  public void setNotifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
    this.notifyContents = notifyContents;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setOrgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
  }

  public void setPayMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
  }

  public void setPayOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
  }

  /**
   * Accepts null, which getPayOrderMoney then returns as-is.
   */
  public void setPayOrderMoney(Integer payOrderMoney) {
    this.payOrderMoney = payOrderMoney;
  }

  public void setPayStatus(Integer payStatus) {
    this.payStatus = payStatus;
  }

  public void setReceiveConfirmSMS(Integer receiveConfirmSMS) {
    this.receiveConfirmSMS = receiveConfirmSMS;
  }

  /**
   * Shares the caller's list; later addRefundDateItem calls write into it.
   */
  public void setRefundDate(List<Long> refundDate) {
    this.refundDate = refundDate;
  }

  public void setRefundRecordId(String refundRecordId) {
    this.refundRecordId = refundRecordId;
  }

  /**
   * Same sharing rule as setRefundDate.
   */
  public void setRefuseDate(List<Long> refuseDate) {
    this.refuseDate = refuseDate;
  }

  public void setSendConfirmSMS(Integer sendConfirmSMS) {
    this.sendConfirmSMS = sendConfirmSMS;
  }

  public void setSendConfirmSMSTime(Long sendConfirmSMSTime) {
    this.sendConfirmSMSTime = sendConfirmSMSTime;
  }

  /**
   * Stores the reference; the field is compared and hashed by its contents in equals and hashCode.
   */
  public void setSmsContents(List<ActivitySignUserSmsContentItem> smsContents) {
    this.smsContents = smsContents;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Null is allowed and prints as null in toString.
   */
  public void setUserInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
  }

  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public void setUserSex(Integer userSex) {
    this.userSex = userSex;
  }

  /**
   * 短信通知.短信通知
   *
   * @param smsContents
   * @return
   */
  public MarriageActivitySignUser smsContents(List<ActivitySignUserSmsContentItem> smsContents) {
    // Fluent counterpart of setSmsContents with the same reference sharing.
    this.smsContents = smsContents;
    return this;
  }

  @Override
  public String toString() {
    // Builds a block opened by "class MarriageActivitySignUser {", then one "    name: value" line
    // per field in the same order as equals, then a closing brace. Nested values go through
    // toIndentedString so their own line breaks stay indented.
    StringBuilder sb = new StringBuilder();
    sb.append("class MarriageActivitySignUser {\n");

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
    // A null list prints as null; an ArrayList prints in its usual bracket form, for example [5,
    // 7].
    sb.append("    refuseDate: ").append(toIndentedString(refuseDate)).append("\n");
    sb.append("    refundDate: ").append(toIndentedString(refundDate)).append("\n");
    sb.append("    sendConfirmSMS: ").append(toIndentedString(sendConfirmSMS)).append("\n");
    sb.append("    receiveConfirmSMS: ").append(toIndentedString(receiveConfirmSMS)).append("\n");
    sb.append("    sendConfirmSMSTime: ").append(toIndentedString(sendConfirmSMSTime)).append("\n");
    // Item types print through their own toString; any newlines in them gain four spaces of
    // indent.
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
    // No newline after the closing brace, so when this text is nested in another object's output,
    // no stray indented empty line follows.
    sb.append("}");
    return sb.toString();
  }

  /**
   * 用户Id.用户id
   *
   * @param userId
   * @return
   */
  public MarriageActivitySignUser userId(String userId) {
    // Stores the user id without checks; the default is "".
    this.userId = userId;
    return this;
  }

  /**
   * 该报名用户填写的报名信息.该报名用户填写的报名信息
   *
   * @param userInputs
   * @return
   */
  public MarriageActivitySignUser userInputs(List<JoinUserUserInputs> userInputs) {
    // Installs the given list reference; addUserInputsItem will append to it afterwards.
    this.userInputs = userInputs;
    return this;
  }

  /**
   * 用户昵称.实名认证下的姓名信息
   *
   * @param userNickName
   * @return
   */
  public MarriageActivitySignUser userNickName(String userNickName) {
    this.userNickName = userNickName;
    return this;
  }

  /**
   * 用户电话.实名认证下的电话信息
   *
   * @param userPhone
   * @return
   */
  public MarriageActivitySignUser userPhone(String userPhone) {
    // Stores the phone string as given with no formatting or validation.
    this.userPhone = userPhone;
    return this;
  }

  /**
   * 用户性别.1.男, 0.女
   *
   * @param userSex
   * @return
   */
  public MarriageActivitySignUser userSex(Integer userSex) {
    // Any Integer is accepted; the Javadoc codes are 1 and 0.
    this.userSex = userSex;
    return this;
  }
}
