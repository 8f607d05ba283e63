/*
 * Holds one activity record as a mutable data object whose fields Gson maps to and from JSON keys
 * through the SerializedName annotations. Each field has a fluent method that assigns the value
 * and returns the same instance for chaining, plus a getter and a void setter. Each list field
 * also has an add method that creates the list on first use. Every list field, pos and
 * callPhoneCount start as null, while the other fields start with non-null defaults. equals and
 * hashCode cover all fields, and toString prints each field on its own indented line through
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 活动对象
 */
public class ShareActivity implements Serializable {
    /**
     * Fixed stream version for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize with an InvalidClassException. Serializing an instance also
     * writes the lists and nested objects it holds, so those must be serializable as well whenever
     * they are non-null.
     */
    private static final long serialVersionUID = 1L;
  
  /**
   * Each annotation fixes the JSON key Gson reads and writes for the field below it, so renaming a
   * Java field keeps the wire format only while the annotation stays. The initializers act as
   * defaults because Gson builds the object with the implicit no-argument constructor. A key
   * absent from the JSON leaves the value set here, while an explicit JSON null overwrites it with
   * null.
   */
  @SerializedName("activityId")
  private String activityId = "";
  @SerializedName("entityType")
  private String entityType = "";
  @SerializedName("title")
  private String title = "";
  @SerializedName("shareContent")
  private String shareContent = "";
  /**
   * Flag fields are boxed Integer, so they can hold null or any integer. Nothing in this class
   * restricts them to the 0 and 1 that their method comments describe.
   */
  @SerializedName("isShowVisitNumber")
  private Integer isShowVisitNumber = 0;
  /**
   * Starts as null rather than as an empty list. Under Gson's default null handling, a freshly
   * built instance therefore serializes with no tags key, and getTags returns null until tags,
   * setTags or addTagsItem runs.
   */
  @SerializedName("tags")
  private List<String> tags = null;
  /**
   * Time fields default to 0 instead of null. The class stores whatever Long it is given and never
   * checks that signStartTime, signEndTime and endTime fall in any order.
   */
  @SerializedName("signStartTime")
  private Long signStartTime = 0l;
  @SerializedName("endTime")
  private Long endTime = 0l;
  @SerializedName("signEndTime")
  private Long signEndTime = 0l;
  @SerializedName("mustExamine")
  private Integer mustExamine = 0;
  /**
   * Unlike most flags here, showSignDetail, canReplySign, needValidateSMS, showRegBar and
   * signScope start at 1 rather than 0. An instance built in code, or from JSON lacking these
   * keys, keeps that 1.
   */
  @SerializedName("showSignDetail")
  private Integer showSignDetail = 1;
  @SerializedName("canReplySign")
  private Integer canReplySign = 1;
  @SerializedName("canShare")
  private Integer canShare = 0;
  @SerializedName("createServicePointId")
  private String createServicePointId = "";
  @SerializedName("topPics")
  private List<String> topPics = null;
  @SerializedName("topPicAndLinks")
  private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;
  @SerializedName("hasSign")
  private Integer hasSign = 0;
  @SerializedName("createTime")
  private Long createTime = 0l;
  @SerializedName("editTime")
  private Long editTime = 0l;
  @SerializedName("createUID")
  private String createUID = "";
  @SerializedName("orgId")
  private String orgId = "";
  @SerializedName("editUID")
  private String editUID = "";
  @SerializedName("detailURL")
  private String detailURL = "";
  /**
   * The only field outside the lists and nested objects that starts as null, so callers reading it
   * must handle null. Because it is a BigDecimal, equals compares it with its scale, so 1.0 and
   * 1.00 are not equal.
   */
  @SerializedName("callPhoneCount")
  private BigDecimal callPhoneCount = null;
  @SerializedName("smsBaseNumber")
  private String smsBaseNumber = "";
  @SerializedName("totalLimitNumber")
  private Integer totalLimitNumber = 0;
  @SerializedName("boyLimitNumber")
  private Integer boyLimitNumber = 0;
  @SerializedName("girlLimitNumber")
  private Integer girlLimitNumber = 0;
  @SerializedName("needValidateSMS")
  private Integer needValidateSMS = 1;
  @SerializedName("wbNeedValidateSMS")
  private Integer wbNeedValidateSMS = 0;
  @SerializedName("showLimitTotalNumber")
  private Integer showLimitTotalNumber = 0;
  @SerializedName("showAlreadySignNumber")
  private Integer showAlreadySignNumber = 0;
  @SerializedName("customInputItemSetting")
  private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;
  @SerializedName("contactNumber")
  private String contactNumber = "";
  @SerializedName("workers")
  private List<String> workers = null;
  /**
   * Nested object, null until assigned.
   */
  @SerializedName("pos")
  private ShareNewsPos pos = null;
  @SerializedName("isNotDisplayComment")
  private Integer isNotDisplayComment = 0;
  @SerializedName("isCloseComment")
  private Integer isCloseComment = 0;
  @SerializedName("anonymousStatus")
  private Integer anonymousStatus = 3;
  @SerializedName("commentNeedVerify")
  private Integer commentNeedVerify = 0;
  @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 0;
  /**
   * Three keys here, show_type, show_type_name and show_url, use snake_case while their fields use
   * camel case. Only the annotation links them, so JSON carrying showType as a key would leave
   * this field at its default.
   */
  @SerializedName("show_type")
  private String showType = "";
  @SerializedName("show_type_name")
  private String showTypeName = "";
  @SerializedName("show_url")
  private String showUrl = "";
  @SerializedName("showRegBar")
  private Integer showRegBar = 1;
  @SerializedName("signScope")
  private Integer signScope = 1;
  @SerializedName("needMargin")
  private Integer needMargin = 0;
  /**
   * The only Double with a non-zero default. A new instance, or JSON without this key, keeps 5.0
   * even when needMargin is 0.
   */
  @SerializedName("marginMoney")
  private Double marginMoney = 5.0;
  @SerializedName("checkOutRefundMargin")
  private Integer checkOutRefundMargin = 0;
  @SerializedName("balance")
  private Double balance = 0.0;
  
  /**
   * Renders one field value for toString. Null becomes the text null; any other value uses its own
   * toString, with every line break followed by four spaces so that a nested object's lines stay
   * under the field holding it.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }

    // Example: a value whose toString is a, newline, b comes back as a, newline, four spaces, b.
    // Only the newline character is matched, and a single-line value passes through unchanged.
    return o.toString().replace("\n", "\n    ");
  }
  /**
   * 活动ID
   * @param activityId 活动ID
   **/
  public ShareActivity activityId(String activityId) {
    // Assigns without validation and returns this, so calls chain, as in new
    // ShareActivity().activityId(id).title(t). Every other fluent method in the class follows the
    // same pattern, and any of them may store null.
    this.activityId = activityId;
    return this;
  }

  /**
   * @return activityId
   **/
  public String getActivityId() {
    return activityId;
  }

  /**
   * Performs the same assignment as the fluent activityId method but returns nothing, for code
   * that expects set methods. Calling one after the other simply keeps the last value.
   */
  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  /**
   * 实体类型
   * @param entityType 实体类型
   **/
  public ShareActivity entityType(String entityType) {
    this.entityType = entityType;
    return this;
  }

  /**
   * @return entityType
   **/
  public String getEntityType() {
    return entityType;
  }

  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  /**
   * 标题
   * @param title 标题
   **/
  public ShareActivity title(String title) {
    // Stored as given. An empty string and null are different values here, and equals and toString
    // treat them differently.
    this.title = title;
    return this;
  }

  /**
   * @return title
   **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * 正文
   * @param shareContent 正文
   **/
  public ShareActivity shareContent(String shareContent) {
    this.shareContent = shareContent;
    return this;
  }

  /**
   * @return shareContent
   **/
  public String getShareContent() {
    return shareContent;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

  /**
   * 是否显示活动/投票的被访问数，默认为0不显示，1显示
   * @param isShowVisitNumber 是否显示活动/投票的被访问数，默认为0不显示，1显示
   **/
  public ShareActivity isShowVisitNumber(Integer isShowVisitNumber) {
    // No check that the value is 0 or 1. Any Integer, null included, is stored and later
    // serialized as given.
    this.isShowVisitNumber = isShowVisitNumber;
    return this;
  }

  /**
   * @return isShowVisitNumber
   **/
  public Integer getIsShowVisitNumber() {
    return isShowVisitNumber;
  }

  public void setIsShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
  }

  /**
   * 标签
   * @param tags 标签
   **/
  public ShareActivity tags(List<String> tags) {
    // Stores the caller's list itself, not a copy. Later changes to that list show up in this
    // instance, and addTagsItem then appends into the caller's list.
    this.tags = tags;
    return this;
  }

  public ShareActivity addTagsItem(String tagsItem) {
    // Creates the list lazily so the add method works on a fresh instance whose list field is
    // still null. Without this step the add below would throw NullPointerException.
    if (this.tags == null) {
      this.tags = new ArrayList<String>();
    }
    // Appends to whatever list is held, keeping duplicates and null items as given. If setTags
    // stored an unmodifiable list, this add throws UnsupportedOperationException.
    this.tags.add(tagsItem);
    return this;
  }

  /**
   * @return tags
   **/
  public List<String> getTags() {
    // Returns the held list itself, or null if none was set. Callers must check for null, and any
    // change they make to the list alters this instance along with its equals and hashCode.
    return tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  /**
   * 开始报名时间
   * @param signStartTime 开始报名时间
   **/
  public ShareActivity signStartTime(Long signStartTime) {
    // Stored as given. This class attaches no unit or time zone to these Long times and does not
    // compare them with signEndTime or endTime.
    this.signStartTime = signStartTime;
    return this;
  }

  /**
   * @return signStartTime
   **/
  public Long getSignStartTime() {
    return signStartTime;
  }

  public void setSignStartTime(Long signStartTime) {
    this.signStartTime = signStartTime;
  }

  /**
   * 活动结束时间
   * @param endTime 活动结束时间
   **/
  public ShareActivity endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  /**
   * @return endTime
   **/
  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  /**
   * 报名结束时间
   * @param signEndTime 报名结束时间
   **/
  public ShareActivity signEndTime(Long signEndTime) {
    this.signEndTime = signEndTime;
    return this;
  }

  /**
   * @return signEndTime
   **/
  public Long getSignEndTime() {
    return signEndTime;
  }

  public void setSignEndTime(Long signEndTime) {
    this.signEndTime = signEndTime;
  }

  /**
   * 参与是否需要审核，1为需要，0为不需要，默认为0
   * @param mustExamine 参与是否需要审核，1为需要，0为不需要，默认为0
   **/
  public ShareActivity mustExamine(Integer mustExamine) {
    this.mustExamine = mustExamine;
    return this;
  }

  /**
   * @return mustExamine
   **/
  public Integer getMustExamine() {
    return mustExamine;
  }

  public void setMustExamine(Integer mustExamine) {
    this.mustExamine = mustExamine;
  }

  /**
   * 是否显示报名详情，1为显示，0为不显示，默认为1
   * @param showSignDetail 是否显示报名详情，1为显示，0为不显示，默认为1
   **/
  public ShareActivity showSignDetail(Integer showSignDetail) {
    this.showSignDetail = showSignDetail;
    return this;
  }

  /**
   * @return showSignDetail
   **/
  public Integer getShowSignDetail() {
    return showSignDetail;
  }

  public void setShowSignDetail(Integer showSignDetail) {
    this.showSignDetail = showSignDetail;
  }

  /**
   * 是否参加者可回复，1为是，0为否，默认为1
   * @param canReplySign 是否参加者可回复，1为是，0为否，默认为1
   **/
  public ShareActivity canReplySign(Integer canReplySign) {
    this.canReplySign = canReplySign;
    return this;
  }

  /**
   * @return canReplySign
   **/
  public Integer getCanReplySign() {
    return canReplySign;
  }

  public void setCanReplySign(Integer canReplySign) {
    this.canReplySign = canReplySign;
  }

  /**
   * 是否允许分享，1允许，0不允许，默认为0
   * @param canShare 是否允许分享，1允许，0不允许，默认为0
   **/
  public ShareActivity canShare(Integer canShare) {
    this.canShare = canShare;
    return this;
  }

  /**
   * @return canShare
   **/
  public Integer getCanShare() {
    return canShare;
  }

  public void setCanShare(Integer canShare) {
    this.canShare = canShare;
  }

  /**
   * 创建用户所在的服务窗ID
   * @param createServicePointId 创建用户所在的服务窗ID
   **/
  public ShareActivity createServicePointId(String createServicePointId) {
    this.createServicePointId = createServicePointId;
    return this;
  }

  /**
   * @return createServicePointId
   **/
  public String getCreateServicePointId() {
    return createServicePointId;
  }

  public void setCreateServicePointId(String createServicePointId) {
    this.createServicePointId = createServicePointId;
  }

  /**
   * 置顶图
   * @param topPics 置顶图
   **/
  public ShareActivity topPics(List<String> topPics) {
    // Like tags, this keeps a reference to the caller's list, so the same list object can be
    // shared between instances.
    this.topPics = topPics;
    return this;
  }

  public ShareActivity addTopPicsItem(String topPicsItem) {
    // Uses the same lazy creation as addTagsItem. The first call on a null field makes an
    // ArrayList, and later calls append to whichever list is held, whether it was created here or
    // passed to topPics or setTopPics.
    if (this.topPics == null) {
      this.topPics = new ArrayList<String>();
    }
    this.topPics.add(topPicsItem);
    return this;
  }

  /**
   * @return topPics
   **/
  public List<String> getTopPics() {
    return topPics;
  }

  public void setTopPics(List<String> topPics) {
    this.topPics = topPics;
  }

  /**
   * 置顶图
   * @param topPicAndLinks 置顶图
   **/
  public ShareActivity topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    // Elements are ShareNewsTopPicAndLinks objects. equals compares them element by element in
    // order, through List.equals and their own equals.
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  public ShareActivity addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
    // Creates the list on first use, so adding works before any list has been set.
    if (this.topPicAndLinks == null) {
      this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
    }
    this.topPicAndLinks.add(topPicAndLinksItem);
    return this;
  }

  /**
   * @return topPicAndLinks
   **/
  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
  }


  /**
   * 是否开启签到功能
   * @param hasSign 是否开启签到功能
   **/
  public ShareActivity hasSign(Integer hasSign) {
    // Stored as given; nothing in this class ties hasSign to the sign time fields.
    this.hasSign = hasSign;
    return this;
  }


  /**
   * @return hasSign
   **/
  public Integer getHasSign() {
    return hasSign;
  }

  public void setHasSign(Integer hasSign) {
    this.hasSign = hasSign;
  }

  /**
   * 创建时间
   * @param createTime 创建时间
   **/
  public ShareActivity createTime(Long createTime) {
    // createTime and editTime are plain stored values. Nothing here updates them automatically
    // when other fields change.
    this.createTime = createTime;
    return this;
  }

  /**
   * @return createTime
   **/
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * 最后编辑时间 仅查看
   * @param editTime 最后编辑时间 仅查看
   **/
  public ShareActivity editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

  /**
   * @return editTime
   **/
  public Long getEditTime() {
    return editTime;
  }

  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  /**
   * 创建者ID
   * @param createUID 创建者ID
   **/
  public ShareActivity createUID(String createUID) {
    this.createUID = createUID;
    return this;
  }

  /**
   * @return createUID
   **/
  public String getCreateUID() {
    return createUID;
  }

  public void setCreateUID(String createUID) {
    this.createUID = createUID;
  }

  /**
   * 所属组织ID
   * @param orgId 所属组织ID
   **/
  public ShareActivity orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * @return orgId
   **/
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * 最后编辑者ID
   * @param editUID 最后编辑者ID
   **/
  public ShareActivity editUID(String editUID) {
    this.editUID = editUID;
    return this;
  }

  /**
   * @return editUID
   **/
  public String getEditUID() {
    return editUID;
  }

  public void setEditUID(String editUID) {
    this.editUID = editUID;
  }

  /**
   * 详情URL
   * @param detailURL 详情URL
   **/
  public ShareActivity detailURL(String detailURL) {
    this.detailURL = detailURL;
    return this;
  }

  /**
   * @return detailURL
   **/
  public String getDetailURL() {
    return detailURL;
  }

  public void setDetailURL(String detailURL) {
    this.detailURL = detailURL;
  }

  /**
   * 所属集团当前可用点数
   * @param callPhoneCount 所属集团当前可用点数
   **/
  public ShareActivity callPhoneCount(BigDecimal callPhoneCount) {
    // Stored as given, and BigDecimal keeps the scale of the value passed. For example, 2.50 stays
    // 2.50, which affects both equals and the text toString prints.
    this.callPhoneCount = callPhoneCount;
    return this;
  }

  /**
   * @return callPhoneCount
   **/
  public BigDecimal getCallPhoneCount() {
    return callPhoneCount;
  }

  public void setCallPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
  }

  /**
   * 短信基本号码
   * @param smsBaseNumber 短信基本号码
   **/
  public ShareActivity smsBaseNumber(String smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
    return this;
  }

  /**
   * @return smsBaseNumber
   **/
  public String getSmsBaseNumber() {
    return smsBaseNumber;
  }

  public void setSmsBaseNumber(String smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
  }

  /**
   * 限制总人数
   * @param totalLimitNumber 限制总人数
   **/
  public ShareActivity totalLimitNumber(Integer totalLimitNumber) {
    // Stored independently of boyLimitNumber and girlLimitNumber. Nothing checks that the two add
    // up to, or stay under, the total.
    this.totalLimitNumber = totalLimitNumber;
    return this;
  }

  /**
   * @return totalLimitNumber
   **/
  public Integer getTotalLimitNumber() {
    return totalLimitNumber;
  }

  public void setTotalLimitNumber(Integer totalLimitNumber) {
    this.totalLimitNumber = totalLimitNumber;
  }

  /**
   * 男生限制人数
   * @param boyLimitNumber 男生限制人数
   **/
  public ShareActivity boyLimitNumber(Integer boyLimitNumber) {
    this.boyLimitNumber = boyLimitNumber;
    return this;
  }

  /**
   * @return boyLimitNumber
   **/
  public Integer getBoyLimitNumber() {
    return boyLimitNumber;
  }

  public void setBoyLimitNumber(Integer boyLimitNumber) {
    this.boyLimitNumber = boyLimitNumber;
  }

  /**
   * 女生限制人数
   * @param girlLimitNumber 女生限制人数
   **/
  public ShareActivity girlLimitNumber(Integer girlLimitNumber) {
    this.girlLimitNumber = girlLimitNumber;
    return this;
  }

  /**
   * @return girlLimitNumber
   **/
  public Integer getGirlLimitNumber() {
    return girlLimitNumber;
  }

  public void setGirlLimitNumber(Integer girlLimitNumber) {
    this.girlLimitNumber = girlLimitNumber;
  }

  /**
   * 是否需要短信验证码，1为是，0为否，默认1
   * @param needValidateSMS 是否需要短信验证码，1为是，0为否，默认1
   **/
  public ShareActivity needValidateSMS(Integer needValidateSMS) {
    // Defaults to 1, so an instance that never calls this method carries 1, not 0.
    this.needValidateSMS = needValidateSMS;
    return this;
  }

  /**
   * @return needValidateSMS
   **/
  public Integer getNeedValidateSMS() {
    return needValidateSMS;
  }

  public void setNeedValidateSMS(Integer needValidateSMS) {
    this.needValidateSMS = needValidateSMS;
  }

  /**
   * 是否是应用内短信验证码报名，1为是，0为否，默认为0
   * @param wbNeedValidateSMS 是否是应用内短信验证码报名，1为是，0为否，默认为0
   **/
  public ShareActivity wbNeedValidateSMS(Integer wbNeedValidateSMS) {
    this.wbNeedValidateSMS = wbNeedValidateSMS;
    return this;
  }

  /**
   * @return wbNeedValidateSMS
   **/
  public Integer getWbNeedValidateSMS() {
    return wbNeedValidateSMS;
  }

  public void setWbNeedValidateSMS(Integer wbNeedValidateSMS) {
    this.wbNeedValidateSMS = wbNeedValidateSMS;
  }

  /**
   * 是否显示报名总人数，1为是，0为否，默认为0
   * @param showLimitTotalNumber 是否显示报名总人数，1为是，0为否，默认为0
   **/
  public ShareActivity showLimitTotalNumber(Integer showLimitTotalNumber) {
    this.showLimitTotalNumber = showLimitTotalNumber;
    return this;
  }

  /**
   * @return showLimitTotalNumber
   **/
  public Integer getShowLimitTotalNumber() {
    return showLimitTotalNumber;
  }

  public void setShowLimitTotalNumber(Integer showLimitTotalNumber) {
    this.showLimitTotalNumber = showLimitTotalNumber;
  }

  /**
   * 是否显示报名人数，1为是，0为否，默认为0
   * @param showAlreadySignNumber 是否显示报名人数，1为是，0为否，默认为0
   **/
  public ShareActivity showAlreadySignNumber(Integer showAlreadySignNumber) {
    this.showAlreadySignNumber = showAlreadySignNumber;
    return this;
  }

  /**
   * @return showAlreadySignNumber
   **/
  public Integer getShowAlreadySignNumber() {
    return showAlreadySignNumber;
  }

  public void setShowAlreadySignNumber(Integer showAlreadySignNumber) {
    this.showAlreadySignNumber = showAlreadySignNumber;
  }

  /**
   * 自定义字段设置信息
   * @param customInputItemSetting 自定义字段设置信息
   **/
  public ShareActivity customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    // Keeps the caller's list by reference, so items added later through
    // addCustomInputItemSettingItem land in that list.
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  public ShareActivity addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
    // Lazily creates the list on the first add when none has been set.
    if (this.customInputItemSetting == null) {
      this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
    }
    this.customInputItemSetting.add(customInputItemSettingItem);
    return this;
  }

  /**
   * @return customInputItemSetting
   **/
  public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
    return customInputItemSetting;
  }

  public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
  }

  /**
   * 咨询电话
   * @param contactNumber 咨询电话
   **/
  public ShareActivity contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

  /**
   * @return contactNumber
   **/
  public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  /**
   * 工作人员
   * @param workers 工作人员
   **/
  public ShareActivity workers(List<String> workers) {
    // Stores the given list itself. Passing null drops any list built up by earlier addWorkersItem
    // calls.
    this.workers = workers;
    return this;
  }

  public ShareActivity addWorkersItem(String workersItem) {
    // Creates the list on the first add, so addWorkersItem can be called on a new instance.
    if (this.workers == null) {
      this.workers = new ArrayList<String>();
    }
    this.workers.add(workersItem);
    return this;
  }

  /**
   * @return workers
   **/
  public List<String> getWorkers() {
    return workers;
  }

  public void setWorkers(List<String> workers) {
    this.workers = workers;
  }

  /**
   * 地理位置信息
   * @param pos 地理位置信息
   **/
  public ShareActivity pos(ShareNewsPos pos) {
    // Holds the given object by reference. Changes made to it later through its own setters also
    // change this instance's equals and hashCode.
    this.pos = pos;
    return this;
  }

  /**
   * @return pos
   **/
  public ShareNewsPos getPos() {
    return pos;
  }

  public void setPos(ShareNewsPos pos) {
    this.pos = pos;
  }

  /**
   * 是否不展示自己发的评论，1不展示，0展示，默认为0
   * @param isNotDisplayComment 是否不展示自己发的评论，1不展示，0展示，默认为0
   **/
  public ShareActivity isNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

  /**
   * @return isNotDisplayComment
   **/
  public Integer getIsNotDisplayComment() {
    return isNotDisplayComment;
  }

  public void setIsNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
  }

  /**
   * 是否禁止他人评论，1禁止，0不禁止，默认为0
   * @param isCloseComment 是否禁止他人评论，1禁止，0不禁止，默认为0
   **/
  public ShareActivity isCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
    return this;
  }

  /**
   * @return isCloseComment
   **/
  public Integer getIsCloseComment() {
    return isCloseComment;
  }

  public void setIsCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
  }

  /**
   * 匿名评论的状态，匿名评论状态码： 0000：表示非匿名评论 0010：表示可匿名评论，默认匿名； 0020：表示可匿名评论，默认不匿名； 0030：表示只能匿名评论； 0040：表示不可匿名评论； 默认为3，即只能匿名评论
   * @param anonymousStatus 匿名评论的状态，匿名评论状态码： 0000：表示非匿名评论 0010：表示可匿名评论，默认匿名； 0020：表示可匿名评论，默认不匿名； 0030：表示只能匿名评论； 0040：表示不可匿名评论； 默认为3，即只能匿名评论
   **/
  public ShareActivity anonymousStatus(Integer anonymousStatus) {
    // Stores any Integer without matching it against the status codes listed above.
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  /**
   * @return anonymousStatus
   **/
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  /**
   * 1.这里的可用值为 0和1，是否需要服务窗审核评论，0 不需要审核直接公开不需要博主同意，1要审核需要博主同意后才能公开；
   * @param commentNeedVerify 1.这里的可用值为 0和1，是否需要服务窗审核评论，0 不需要审核直接公开不需要博主同意，1要审核需要博主同意后才能公开；
   **/
  public ShareActivity commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

  /**
   * @return commentNeedVerify
   **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  /**
   * 是否只有管理员可以下载评论明细的文件(excel)，1有，0无，默认为0
   * @param whetherOnlyManagerDownloadCommentsFile 是否只有管理员可以下载评论明细的文件(excel)，1有，0无，默认为0
   **/
  public ShareActivity whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

  /**
   * @return whetherOnlyManagerDownloadCommentsFile
   **/
  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
    return whetherOnlyManagerDownloadCommentsFile;
  }

  public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

  /**
   * 活动展示类型: pc、wap等
   * @param showType 活动展示类型: pc、wap等
   **/
  public ShareActivity showType(String showType) {
    this.showType = showType;
    return this;
  }

  /**
   * @return showType
   **/
  public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }


  /**
   * show_type_name
   * @param showTypeName show_type_name
   **/
  public ShareActivity showTypeName(String showTypeName) {
    // Set independently of showType. Nothing in this class keeps the two values consistent.
    this.showTypeName = showTypeName;
    return this;
  }
  /**
   * @return showTypeName
   **/
  public String getShowTypeName() {
    return showTypeName;
  }

  public void setShowTypeName(String showTypeName) {
    this.showTypeName = showTypeName;
  }

  /**
   * 活动展示URL: 暂时用于pc端自定义活动页的URL地址
   * @param showUrl 活动展示URL: 暂时用于pc端自定义活动页的URL地址
   **/
  public ShareActivity showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

  /**
   * @return showUrl
   **/
  public String getShowUrl() {
    return showUrl;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  /**
   * showRegBar是否显示评论
   * @param showRegBar showRegBar是否显示评论
   **/
  public ShareActivity showRegBar(Integer showRegBar) {
    // Starts at 1, like the other flags that default on.
    this.showRegBar = showRegBar;
    return this;
  }

  /**
   * @return showRegBar
   **/
  public Integer getShowRegBar() {
    return showRegBar;
  }

  /**
   * @param showRegBar showRegBar : 是否显示评论
   */
  public void setShowRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
  }

  /**
   * 报名范围( 1.所有人 2.仅服务窗)
   * @param signScope 报名范围( 1.所有人 2.仅服务窗)
   **/
  public ShareActivity signScope(Integer signScope) {
    // No range check: values other than 1 and 2 are stored as given.
    this.signScope = signScope;
    return this;
  }

  /**
   * @return signScope
   **/
  public Integer getSignScope() {
    return signScope;
  }

  public void setSignScope(Integer signScope) {
    this.signScope = signScope;
  }

  /**
   * 是否是付费活动
   * @param needMargin 是否是付费活动
   **/
  public ShareActivity needMargin(Integer needMargin) {
    // needMargin and marginMoney are independent. Setting this to 0 leaves marginMoney at whatever
    // it held, 5.0 by default.
    this.needMargin = needMargin;
    return this;
  }

  /**
   * @return needMargin
   **/
  public Integer getNeedMargin() {
    return needMargin;
  }

  public void setNeedMargin(Integer needMargin) {
    this.needMargin = needMargin;
  }

  /**
   * 保证金
   * @param marginMoney 保证金
   **/
  public ShareActivity marginMoney(Double marginMoney) {
    // Replaces the 5.0 default. Passing null overrides it, and getMarginMoney then returns null.
    this.marginMoney = marginMoney;
    return this;
  }

  /**
   * @return marginMoney
   **/
  public Double getMarginMoney() {
    return marginMoney;
  }

  public void setMarginMoney(Double marginMoney) {
    this.marginMoney = marginMoney;
  }

  /**
   * 是否在签到时自动退还保证金，1需要，其余不需要，默认0
   * @param checkOutRefundMargin 是否在签到时自动退还保证金，1需要，其余不需要，默认0
   **/
  public ShareActivity checkOutRefundMargin(Integer checkOutRefundMargin) {
    this.checkOutRefundMargin = checkOutRefundMargin;
    return this;
  }

  /**
   * @return checkOutRefundMargin
   **/
  public Integer getCheckOutRefundMargin() {
    return checkOutRefundMargin;
  }

  public void setCheckOutRefundMargin(Integer checkOutRefundMargin) {
    this.checkOutRefundMargin = checkOutRefundMargin;
  }

  /**
   * 电话余额
   * @param balance 电话余额
   **/
  public ShareActivity balance(Double balance) {
    // Stored as a Double, so it prints with Double.toString and compares with Double.equals.
    this.balance = balance;
    return this;
  }

  /**
   * @return balance
   **/
  public Double getBalance() {
    return balance;
  }

  public void setBalance(Double balance) {
    this.balance = balance;
  }


  /**
   * Two instances are equal only when they are of exactly this class and every field matches by
   * Objects.equals, which treats two nulls as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a ShareActivity, which keeps equals symmetric.
    if (o == null || ShareActivity.class != o.getClass()) {
      return false;
    }
    ShareActivity activity = (ShareActivity) o;
    // Lists compare by List.equals, so order counts and a null list differs from an empty one. An
    // instance whose only tag was added and then removed does not equal one whose tags were never
    // touched. Double fields use Double.equals, so 0.0 and -0.0 differ while two NaN values match.
    return Objects.equals(this.activityId, activity.activityId) &&
        Objects.equals(this.entityType, activity.entityType) &&
        Objects.equals(this.title, activity.title) &&
        Objects.equals(this.shareContent, activity.shareContent) &&
        Objects.equals(this.isShowVisitNumber, activity.isShowVisitNumber) &&
        Objects.equals(this.tags, activity.tags) &&
        Objects.equals(this.signStartTime, activity.signStartTime) &&
        Objects.equals(this.endTime, activity.endTime) &&
        Objects.equals(this.signEndTime, activity.signEndTime) &&
        Objects.equals(this.mustExamine, activity.mustExamine) &&
        Objects.equals(this.showSignDetail, activity.showSignDetail) &&
        Objects.equals(this.canReplySign, activity.canReplySign) &&
        Objects.equals(this.canShare, activity.canShare) &&
        Objects.equals(this.createServicePointId, activity.createServicePointId) &&
        Objects.equals(this.topPics, activity.topPics) &&
        Objects.equals(this.topPicAndLinks, activity.topPicAndLinks) &&
        Objects.equals(this.hasSign, activity.hasSign) &&
        Objects.equals(this.createTime, activity.createTime) &&
        Objects.equals(this.editTime, activity.editTime) &&
        Objects.equals(this.createUID, activity.createUID) &&
        Objects.equals(this.orgId, activity.orgId) &&
        Objects.equals(this.editUID, activity.editUID) &&
        Objects.equals(this.detailURL, activity.detailURL) &&
        Objects.equals(this.callPhoneCount, activity.callPhoneCount) &&
        Objects.equals(this.smsBaseNumber, activity.smsBaseNumber) &&
        Objects.equals(this.totalLimitNumber, activity.totalLimitNumber) &&
        Objects.equals(this.boyLimitNumber, activity.boyLimitNumber) &&
        Objects.equals(this.girlLimitNumber, activity.girlLimitNumber) &&
        Objects.equals(this.needValidateSMS, activity.needValidateSMS) &&
        Objects.equals(this.wbNeedValidateSMS, activity.wbNeedValidateSMS) &&
        Objects.equals(this.showLimitTotalNumber, activity.showLimitTotalNumber) &&
        Objects.equals(this.showAlreadySignNumber, activity.showAlreadySignNumber) &&
        Objects.equals(this.customInputItemSetting, activity.customInputItemSetting) &&
        Objects.equals(this.contactNumber, activity.contactNumber) &&
        Objects.equals(this.workers, activity.workers) &&
        Objects.equals(this.pos, activity.pos) &&
        Objects.equals(this.isNotDisplayComment, activity.isNotDisplayComment) &&
        Objects.equals(this.isCloseComment, activity.isCloseComment) &&
        Objects.equals(this.anonymousStatus, activity.anonymousStatus) &&
        Objects.equals(this.commentNeedVerify, activity.commentNeedVerify) &&
        Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, activity.whetherOnlyManagerDownloadCommentsFile) &&
        Objects.equals(this.showType, activity.showType) &&
        Objects.equals(this.showTypeName, activity.showTypeName) &&
        Objects.equals(this.showUrl, activity.showUrl) &&
        Objects.equals(this.showRegBar, activity.showRegBar) &&
        Objects.equals(this.signScope, activity.signScope) &&
        Objects.equals(this.needMargin, activity.needMargin) &&
        Objects.equals(this.marginMoney, activity.marginMoney) &&
        Objects.equals(this.checkOutRefundMargin, activity.checkOutRefundMargin) &&
        Objects.equals(this.balance, activity.balance);
  }

  /**
   * Must stay consistent with equals: a field added to or removed from one method has to be added
   * to or removed from the other as well.
   */
  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal instances hash alike. Every field is
    // mutable, so changing one after the instance is placed in a HashSet or used as a HashMap key
    // leaves it under its old hash, where lookups miss it. Lists and nested objects contribute
    // their own hashCode, so a long list is walked on each call.
    return Objects.hash(activityId, entityType, title, shareContent, isShowVisitNumber, tags, signStartTime, endTime, signEndTime, mustExamine, showSignDetail, canReplySign, canShare, createServicePointId, topPics, topPicAndLinks, hasSign, createTime, editTime, createUID, orgId, editUID, detailURL, callPhoneCount, smsBaseNumber, totalLimitNumber, boyLimitNumber, girlLimitNumber, needValidateSMS, wbNeedValidateSMS, showLimitTotalNumber, showAlreadySignNumber, customInputItemSetting, contactNumber, workers, pos, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, showType, showTypeName, showUrl, showRegBar, signScope, needMargin, marginMoney, checkOutRefundMargin, balance);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output opens with the class name and a brace. Each field then follows on its own line,
    // indented four spaces as name: value, and a closing brace sits alone at the end.
    sb.append("class ShareActivity {\n");

    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
    sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
    // Lists go through List.toString, which gives a bracketed, comma-separated form such as [a,
    // b]. A list that was never set prints as null.
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    signStartTime: ").append(toIndentedString(signStartTime)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    signEndTime: ").append(toIndentedString(signEndTime)).append("\n");
    sb.append("    mustExamine: ").append(toIndentedString(mustExamine)).append("\n");
    sb.append("    showSignDetail: ").append(toIndentedString(showSignDetail)).append("\n");
    sb.append("    canReplySign: ").append(toIndentedString(canReplySign)).append("\n");
    sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
    sb.append("    createServicePointId: ").append(toIndentedString(createServicePointId)).append("\n");
    sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
    sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
    sb.append("    hasSign: ").append(toIndentedString(hasSign)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
    sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
    // A BigDecimal prints through its own toString, which can use exponent notation, for example
    // 1E+3 for a value created in that form.
    sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
    sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
    sb.append("    totalLimitNumber: ").append(toIndentedString(totalLimitNumber)).append("\n");
    sb.append("    boyLimitNumber: ").append(toIndentedString(boyLimitNumber)).append("\n");
    sb.append("    girlLimitNumber: ").append(toIndentedString(girlLimitNumber)).append("\n");
    sb.append("    needValidateSMS: ").append(toIndentedString(needValidateSMS)).append("\n");
    sb.append("    wbNeedValidateSMS: ").append(toIndentedString(wbNeedValidateSMS)).append("\n");
    sb.append("    showLimitTotalNumber: ").append(toIndentedString(showLimitTotalNumber)).append("\n");
    sb.append("    showAlreadySignNumber: ").append(toIndentedString(showAlreadySignNumber)).append("\n");
    sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
    // pos is nested, so its multi-line text passes through toIndentedString. Its inner lines gain
    // four more spaces and sit under this entry.
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
    sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
    sb.append("    signScope: ").append(toIndentedString(signScope)).append("\n");
    sb.append("    needMargin: ").append(toIndentedString(needMargin)).append("\n");
    // Double values print with Double.toString, so the default margin shows as 5.0.
    sb.append("    marginMoney: ").append(toIndentedString(marginMoney)).append("\n");
    sb.append("    checkOutRefundMargin: ").append(toIndentedString(checkOutRefundMargin)).append("\n");
    sb.append("    balance: ").append(toIndentedString(balance)).append("\n");
    // The closing brace has no trailing newline, so the text can be embedded in another object's
    // output and indented there.
    sb.append("}");
    return sb.toString();
  }

}
