/*
 * Holds one payment share record as a Gson-mapped bean that can also be written with Java
 * serialization. The JSON key of each field is fixed by its @SerializedName string, so a Java
 * field can be renamed freely but the annotation must keep matching the wire format. Every field
 * starts with an initial value: strings start empty, most numbers start at set constants, and the
 * list fields, pos, callPhoneCount and isPause start null. Values come in through Gson, through
 * void setters, or through chainable methods that return this, and list fields can also grow one
 * item at a time through add*Item methods that create the list on first use. equals, hashCode and
 * toString each cover every instance field.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * No constructor is declared, so the implicit no-arg constructor runs the field initializers
 * below; Gson uses that constructor when one exists, so a JSON key missing from the input leaves
 * the field at its initial value.
 */
public class SharePayment  implements Serializable {
  /**
   * Kept fixed so that streams written earlier stay readable after compatible field changes;
   * changing it makes older streams fail with InvalidClassException. Writing an instance also
   * needs every non-null nested object, such as list items and pos, to be Serializable, or
   * NotSerializableException is thrown.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Starts as an empty string, so getPaymentId on an untouched instance returns "" rather than
   * null; passing null to the setter or fluent method stores null, and equals then treats it as
   * different from "".
   */
  @SerializedName("paymentId")
  private String paymentId = "";

  @SerializedName("entityType")
  private String entityType = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("shareContent")
  private String shareContent = "";

  /**
   * Stays null until tags(...), setTags or addTagsItem supplies a list; a null list and an empty
   * list are not equal under equals, so an instance that never got tags differs from one given an
   * empty list.
   */
  @SerializedName("tags")
  private List<String> tags = null;

  /**
   * A boxed Long like the other time fields, so unboxing it into a long after a null was stored
   * throws NullPointerException.
   */
  @SerializedName("endTime")
  private Long endTime = 0L;

  @SerializedName("canShare")
  private Integer canShare = 0;

  @SerializedName("isShowVisitNumber")
  private Integer isShowVisitNumber = 0;

  /**
   * Null until set, like every list field in this class; callers iterating getTopPics must check
   * for null first.
   */
  @SerializedName("topPics")
  private List<String> topPics = null;

  @SerializedName("topPicAndLinks")
  private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;

  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("editTime")
  private Long editTime = 0L;

  @SerializedName("createUID")
  private String createUID = "";

  @SerializedName("orgId")
  private String orgId = "";

  @SerializedName("editUID")
  private String editUID = "";

  @SerializedName("detailURL")
  private String detailURL = "";

  @SerializedName("smsBaseNumber")
  private String smsBaseNumber = "";

  @SerializedName("isNotDisplayComment")
  private Integer isNotDisplayComment = 0;

  @SerializedName("isCloseComment")
  private Integer isCloseComment = 0;

  /**
   * Starts at 3, while isNotDisplayComment, isCloseComment and commentNeedVerify start at 0, so a
   * fresh instance does not have all comment-related fields at zero.
   */
  @SerializedName("anonymousStatus")
  private Integer anonymousStatus = 3;

  @SerializedName("commentNeedVerify")
  private Integer commentNeedVerify = 0;

  @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 0;

  /**
   * Holds a reference to a nested object; its own toString output is indented by toIndentedString
   * when this object is printed.
   */
  @SerializedName("pos")
  private ShareNewsPos pos = null;

  /**
   * This field and the next two use snake_case JSON keys while their Java names are camelCase, so
   * only the annotation strings decide the keys read and written.
   */
  @SerializedName("show_type")
  private String showType = "";

  /**
   * The only string field with a non-empty initial value; on a fresh instance showType is "" while
   * this is not, so the two can disagree until both are set.
   */
  @SerializedName("show_type_name")
  private String showTypeName = "图文";

  @SerializedName("show_url")
  private String showUrl = "";

  @SerializedName("showRegBar")
  private Integer showRegBar = 1;

  @SerializedName("contactNumber")
  private String contactNumber = "";

  @SerializedName("workers")
  private List<ShareNewsWorkers> workers = null;

  /**
   * A BigDecimal, so equals compares scale as well as value: with 1.0 in one instance and 1.00 in
   * the other, Objects.equals returns false and the two objects are not equal.
   */
  @SerializedName("callPhoneCount")
  private BigDecimal callPhoneCount = null;

  @SerializedName("customInputItemSetting")
  private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;

  @SerializedName("orderName")
  private String orderName = "";

  /**
   * payCount, payUserRight, payAmountType, payResultShowType and payType all start at 1, not 0, so
   * code testing for an untouched instance cannot compare them with zero.
   */
  @SerializedName("payCount")
  private Integer payCount = 1;

  @SerializedName("payUserRight")
  private Integer payUserRight = 1;

  @SerializedName("payAmountType")
  private Integer payAmountType = 1;

  @SerializedName("fixedAmount")
  private Double fixedAmount = 0d;

  /**
   * floatAmountMin and floatAmountMax both start at 0 and are stored as given; nothing in this
   * class compares them with each other or with fixedAmount.
   */
  @SerializedName("floatAmountMin")
  private Double floatAmountMin = 0d;

  @SerializedName("floatAmountMax")
  private Double floatAmountMax = 0d;

  @SerializedName("payResultShowType")
  private Integer payResultShowType = 1;

  /**
   * Unlike the other Integer flags it starts null, so getIsPause on a fresh instance returns null
   * and unboxing that result into an int throws NullPointerException.
   */
  @SerializedName("isPause")
  private Integer isPause = null;

  @SerializedName("payType")
  private Integer payType = 1;

  /**
   * Starts at -1 while endTime, createTime and editTime start at 0, so a comparison with 0 does
   * not detect that this field was never set.
   */
  @SerializedName("payEndTime")
  private Long payEndTime = -1L;

  /**
   * The amount fields from here down are Doubles that start at 0; equals compares them with
   * Double.equals, so 0.0 and -0.0 count as different while NaN equals NaN.
   */
  @SerializedName("frozenAmount")
  private Double frozenAmount = 0d;

  @SerializedName("balance")
  private Double balance = 0d;

  @SerializedName("fees")
  private Double fees = 0d;

  @SerializedName("showBalance")
  private Double showBalance = 0d;

  @SerializedName("totalIncomeLimit")
  private Double totalIncomeLimit = 0d;

  @SerializedName("totalAmount")
  private Double totalAmount = 0d;


  /**
   * Creates an ArrayList on the first call and appends to whatever list is held after that; if the
   * list came from a caller through a setter, that caller's list changes too, and an unmodifiable
   * list makes add throw UnsupportedOperationException.
   */
  public SharePayment addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
    if (this.customInputItemSetting == null) {
      this.customInputItemSetting = new ArrayList<>();
    }
    this.customInputItemSetting.add(customInputItemSettingItem);
    return this;
  }

   /**
   * Get customInputItemSetting
   * @return customInputItemSetting
  **/
  public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
    // Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
    // object and in its equals and hashCode results.
    return customInputItemSetting;
  }

  public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
  }

  /**
   * Replaces the whole list, dropping items added earlier through addCustomInputItemSettingItem,
   * and keeps the given reference rather than copying it; returns this so the call can be chained.
   */
  public SharePayment customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  /**
   * Chainable form of setTags; it stores the reference as given, and null puts the field back to
   * its unset state.
   */
  public SharePayment tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * Get tags
   * @return tags
  **/
  public List<String> getTags() {
    return tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }
  
  /**
   * Example: on a fresh instance, addTagsItem("a").addTagsItem("b") creates the list on the first
   * call and leaves tags holding ["a", "b"] in that order; null items are accepted by ArrayList.
   */
  public SharePayment addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<>();
    }
    this.tags.add(tagsItem);
    return this;
  }

  public SharePayment topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  /**
   * Works like addTagsItem: the first call creates the list, and later calls append in call order.
   */
  public SharePayment addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
    if (this.topPicAndLinks == null) {
      this.topPicAndLinks = new ArrayList<>();
    }
    this.topPicAndLinks.add(topPicAndLinksItem);
    return this;
  }

   /**
   * Get topPicAndLinks
   * @return topPicAndLinks
  **/
  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
  }

  public SharePayment topPics(List<String> topPics) {
    this.topPics = topPics;
    return this;
  }

  /**
   * Same lazy creation as the other add methods; the order of calls is the order in which the
   * items are stored and printed.
   */
  public SharePayment addTopPicsItem(String topPicsItem) {
    if (this.topPics == null) {
      this.topPics = new ArrayList<>();
    }
    this.topPics.add(topPicsItem);
    return this;
  }

   /**
   * Get topPics
   * @return topPics
  **/
  public List<String> getTopPics() {
    return topPics;
  }

  public void setTopPics(List<String> topPics) {
    this.topPics = topPics;
  }

  public SharePayment workers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
    return this;
  }

  /**
   * Appends to the workers list, creating it first if it is null; returns this so more items can
   * be added in one chained expression.
   */
  public SharePayment addWorkersItem(ShareNewsWorkers workersItem) {
    if (this.workers == null) {
      this.workers = new ArrayList<>();
    }
    this.workers.add(workersItem);
    return this;
  }

   /**
   * Get workers
   * @return workers
  **/
  public List<ShareNewsWorkers> getWorkers() {
    return workers;
  }

  public void setWorkers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
  }

  /**
   * Returns this so that calls chain, for example new SharePayment().paymentId("p").title("t")
   * sets both fields and yields the same object.
   */
  public SharePayment paymentId(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

   /**
   * @return paymentId
  **/
  public String getPaymentId() {
    return paymentId;
  }

  /**
   * Void counterpart of the chainable method above, for bean-style callers; both write the same
   * field without any check.
   */
  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public SharePayment entityType(String entityType) {
    this.entityType = entityType;
    return this;
  }

   /**
   *  资源类型
   * @return entityType
  **/
  public String getEntityType() {
    return entityType;
  }

  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  public SharePayment title(String title) {
    this.title = title;
    return this;
  }

   /**
   *  标题
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public SharePayment shareContent(String shareContent) {
    this.shareContent = shareContent;
    return this;
  }

   /**
   *  分享内容
   * @return shareContent
  **/
  public String getShareContent() {
    return shareContent;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }


  /**
   * Accepts null as well as any long value; a stored null stays null until it is set again.
   */
  public SharePayment endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

   /**
   *  截止时间
   * @return endTime
  **/
  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public SharePayment canShare(Integer canShare) {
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

  public SharePayment isShowVisitNumber(Integer isShowVisitNumber) {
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


  public SharePayment createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

   /**
   *  创建时间
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public SharePayment editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

   /**
   *  编辑时间
   * @return editTime
  **/
  public Long getEditTime() {
    return editTime;
  }

  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  public SharePayment createUID(String createUID) {
    this.createUID = createUID;
    return this;
  }

   /**
   *  创建人ID
   * @return createUID
  **/
  public String getCreateUID() {
    return createUID;
  }

  public void setCreateUID(String createUID) {
    this.createUID = createUID;
  }

  public SharePayment orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

   /**
   * 组织ID
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public SharePayment editUID(String editUID) {
    this.editUID = editUID;
    return this;
  }

   /**
   * 编辑人ID
   * @return editUID
  **/
  public String getEditUID() {
    return editUID;
  }

  public void setEditUID(String editUID) {
    this.editUID = editUID;
  }

  public SharePayment detailURL(String detailURL) {
    this.detailURL = detailURL;
    return this;
  }

   /**
   *  详情地址
   * @return detailURL
  **/
  public String getDetailURL() {
    return detailURL;
  }

  public void setDetailURL(String detailURL) {
    this.detailURL = detailURL;
  }

  public SharePayment smsBaseNumber(String smsBaseNumber) {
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

  public SharePayment isNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

   /**
   * 是否不展示评论
   * @return isNotDisplayComment
  **/
  public Integer getIsNotDisplayComment() {
    return isNotDisplayComment;
  }

  public void setIsNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
  }

  public SharePayment isCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
    return this;
  }

   /**
   * 是否关闭评论
   * @return isCloseComment
  **/
  public Integer getIsCloseComment() {
    return isCloseComment;
  }

  public void setIsCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
  }

  public SharePayment anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

   /**
   * 匿名状态
   * @return anonymousStatus
  **/
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  public SharePayment commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

   /**
   * 评论是否需要审核
   * @return commentNeedVerify
  **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  public SharePayment whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

   /**
   * 是否仅管理者下载评论数据文件
   * @return whetherOnlyManagerDownloadCommentsFile
  **/
  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
    return whetherOnlyManagerDownloadCommentsFile;
  }

  public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

  /**
   * Stores the given reference, so later changes made through the caller's object are visible here
   * and affect equals and hashCode.
   */
  public SharePayment pos(ShareNewsPos pos) {
    this.pos = pos;
    return this;
  }

   /**
   * Get pos
   * @return pos
  **/
  public ShareNewsPos getPos() {
    return pos;
  }

  public void setPos(ShareNewsPos pos) {
    this.pos = pos;
  }

  public SharePayment showType(String showType) {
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

  public SharePayment showTypeName(String showTypeName) {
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

  public SharePayment showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

   /**
   * 显示链接地址
   * @return showUrl
  **/
  public String getShowUrl() {
    return showUrl;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  public SharePayment showRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
    return this;
  }

   /**
   * Get showRegBar
   * @return showRegBar
  **/
  public Integer getShowRegBar() {
    return showRegBar;
  }

  public void setShowRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
  }

  public SharePayment contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

   /**
   * 联系电话
   * @return contactNumber
  **/
  public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  /**
   * Stores the BigDecimal as given, and its scale is kept, which matters for equals as noted at
   * the field.
   */
  public SharePayment callPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
    return this;
  }

   /**
   * 拨打电话次数
   * @return callPhoneCount
  **/
  public BigDecimal getCallPhoneCount() {
    return callPhoneCount;
  }

  public void setCallPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
  }

  public SharePayment orderName(String orderName) {
    this.orderName = orderName;
    return this;
  }

   /**
   * 订单名称
   * @return orderName
  **/
  public String getOrderName() {
    return orderName;
  }

  public void setOrderName(String orderName) {
    this.orderName = orderName;
  }

  public SharePayment payCount(Integer payCount) {
    this.payCount = payCount;
    return this;
  }

   /**
   * 付款人数 
   * @return payCount
  **/
  public Integer getPayCount() {
    return payCount;
  }

  public void setPayCount(Integer payCount) {
    this.payCount = payCount;
  }

  public SharePayment payUserRight(Integer payUserRight) {
    this.payUserRight = payUserRight;
    return this;
  }

   /**
   * @return payUserRight
  **/
  public Integer getPayUserRight() {
    return payUserRight;
  }

  public void setPayUserRight(Integer payUserRight) {
    this.payUserRight = payUserRight;
  }

  public SharePayment payAmountType(Integer payAmountType) {
    this.payAmountType = payAmountType;
    return this;
  }

   /**
   * @return payAmountType
  **/
  public Integer getPayAmountType() {
    return payAmountType;
  }

  public void setPayAmountType(Integer payAmountType) {
    this.payAmountType = payAmountType;
  }

  public SharePayment fixedAmount(Double fixedAmount) {
    this.fixedAmount = fixedAmount;
    return this;
  }

   /**
   * 固定金额
   * @return fixedAmount
  **/
  public Double getFixedAmount() {
    return fixedAmount;
  }

  public void setFixedAmount(Double fixedAmount) {
    this.fixedAmount = fixedAmount;
  }

  public SharePayment floatAmountMin(Double floatAmountMin) {
    this.floatAmountMin = floatAmountMin;
    return this;
  }

   /**
   * 浮动金额最小值
   * @return floatAmountMin
  **/
  public Double getFloatAmountMin() {
    return floatAmountMin;
  }

  public void setFloatAmountMin(Double floatAmountMin) {
    this.floatAmountMin = floatAmountMin;
  }

  public SharePayment floatAmountMax(Double floatAmountMax) {
    this.floatAmountMax = floatAmountMax;
    return this;
  }

   /**
   * 浮动金额最大值
   * @return floatAmountMax
  **/
  public Double getFloatAmountMax() {
    return floatAmountMax;
  }

  public void setFloatAmountMax(Double floatAmountMax) {
    this.floatAmountMax = floatAmountMax;
  }

  public SharePayment payResultShowType(Integer payResultShowType) {
    this.payResultShowType = payResultShowType;
    return this;
  }

   /**
   * @return payResultShowType
  **/
  public Integer getPayResultShowType() {
    return payResultShowType;
  }

  public void setPayResultShowType(Integer payResultShowType) {
    this.payResultShowType = payResultShowType;
  }

  /**
   * Passing null here puts the field back to its initial state.
   */
  public SharePayment isPause(Integer isPause) {
    this.isPause = isPause;
    return this;
  }

   /**
   * @return isPause
  **/
  public Integer getIsPause() {
    return isPause;
  }

  public void setIsPause(Integer isPause) {
    this.isPause = isPause;
  }

  public SharePayment payType(Integer payType) {
    this.payType = payType;
    return this;
  }

   /**
   * @return payType
  **/
  public Integer getPayType() {
    return payType;
  }

  public void setPayType(Integer payType) {
    this.payType = payType;
  }

  /**
   * Passing -1 returns the field to its initial value; the value is stored as given, without any
   * check.
   */
  public SharePayment payEndTime(Long payEndTime) {
    this.payEndTime = payEndTime;
    return this;
  }

   /**
   * 付款截止时间
   * @return payEndTime
  **/
  public Long getPayEndTime() {
    return payEndTime;
  }

  public void setPayEndTime(Long payEndTime) {
    this.payEndTime = payEndTime;
  }

  public SharePayment frozenAmount(Double frozenAmount) {
    this.frozenAmount = frozenAmount;
    return this;
  }

   /**
   * 冻结金额
   * @return frozenAmount
  **/
  public Double getFrozenAmount() {
    return frozenAmount;
  }

  public void setFrozenAmount(Double frozenAmount) {
    this.frozenAmount = frozenAmount;
  }

  public SharePayment balance(Double balance) {
    this.balance = balance;
    return this;
  }

   /**
   * 余额
   * @return balance
  **/
  public Double getBalance() {
    return balance;
  }

  public void setBalance(Double balance) {
    this.balance = balance;
  }

  public SharePayment fees(Double fees) {
    this.fees = fees;
    return this;
  }

   /**
   * 费用
   * @return fees
  **/
  public Double getFees() {
    return fees;
  }

  public void setFees(Double fees) {
    this.fees = fees;
  }

  public SharePayment showBalance(Double showBalance) {
    this.showBalance = showBalance;
    return this;
  }

   /**
   * @return showBalance
  **/
  public Double getShowBalance() {
    return showBalance;
  }

  public void setShowBalance(Double showBalance) {
    this.showBalance = showBalance;
  }

  public SharePayment totalIncomeLimit(Double totalIncomeLimit) {
    this.totalIncomeLimit = totalIncomeLimit;
    return this;
  }

   /**
   * 总收入限制
   * @return totalIncomeLimit
  **/
  public Double getTotalIncomeLimit() {
    return totalIncomeLimit;
  }

  public void setTotalIncomeLimit(Double totalIncomeLimit) {
    this.totalIncomeLimit = totalIncomeLimit;
  }

  public SharePayment totalAmount(Double totalAmount) {
    this.totalAmount = totalAmount;
    return this;
  }

   /**
   * 总金额
   * @return totalAmount
  **/
  public Double getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(Double totalAmount) {
    this.totalAmount = totalAmount;
  }


  /**
   * Two instances are equal only when every instance field matches under Objects.equals, so nested
   * objects and list items must also implement equals for their contents to be compared.
   */
  @Override
  public boolean equals(Object o) {
    // Identity check first, so comparing an object with itself skips the field-by-field
    // comparison.
    if (this == o) {
      return true;
    }
    // Uses an exact class match rather than instanceof, so an instance of any subclass is never
    // equal to a plain SharePayment, which keeps equals symmetric.
    if (o == null || SharePayment.class != o.getClass()) {
      return false;
    }
    SharePayment sharePayment = (SharePayment) o;
    // Objects.equals treats two nulls as equal and a null against a value as unequal; lists are
    // compared element by element in order, so ["a","b"] differs from ["b","a"].
    return Objects.equals(this.paymentId, sharePayment.paymentId) &&
        Objects.equals(this.entityType, sharePayment.entityType) &&
        Objects.equals(this.title, sharePayment.title) &&
        Objects.equals(this.shareContent, sharePayment.shareContent) &&
        Objects.equals(this.tags, sharePayment.tags) &&
        Objects.equals(this.endTime, sharePayment.endTime) &&
        Objects.equals(this.canShare, sharePayment.canShare) &&
        Objects.equals(this.isShowVisitNumber, sharePayment.isShowVisitNumber) &&
        Objects.equals(this.topPics, sharePayment.topPics) &&
        Objects.equals(this.topPicAndLinks, sharePayment.topPicAndLinks) &&
        Objects.equals(this.createTime, sharePayment.createTime) &&
        Objects.equals(this.editTime, sharePayment.editTime) &&
        Objects.equals(this.createUID, sharePayment.createUID) &&
        Objects.equals(this.orgId, sharePayment.orgId) &&
        Objects.equals(this.editUID, sharePayment.editUID) &&
        Objects.equals(this.detailURL, sharePayment.detailURL) &&
        Objects.equals(this.smsBaseNumber, sharePayment.smsBaseNumber) &&
        Objects.equals(this.isNotDisplayComment, sharePayment.isNotDisplayComment) &&
        Objects.equals(this.isCloseComment, sharePayment.isCloseComment) &&
        Objects.equals(this.anonymousStatus, sharePayment.anonymousStatus) &&
        Objects.equals(this.commentNeedVerify, sharePayment.commentNeedVerify) &&
        Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, sharePayment.whetherOnlyManagerDownloadCommentsFile) &&
        Objects.equals(this.pos, sharePayment.pos) &&
        Objects.equals(this.showType, sharePayment.showType) &&
        Objects.equals(this.showTypeName, sharePayment.showTypeName) &&
        Objects.equals(this.showUrl, sharePayment.showUrl) &&
        Objects.equals(this.showRegBar, sharePayment.showRegBar) &&
        Objects.equals(this.contactNumber, sharePayment.contactNumber) &&
        Objects.equals(this.workers, sharePayment.workers) &&
        Objects.equals(this.callPhoneCount, sharePayment.callPhoneCount) &&
        Objects.equals(this.customInputItemSetting, sharePayment.customInputItemSetting) &&
        Objects.equals(this.orderName, sharePayment.orderName) &&
        Objects.equals(this.payCount, sharePayment.payCount) &&
        Objects.equals(this.payUserRight, sharePayment.payUserRight) &&
        Objects.equals(this.payAmountType, sharePayment.payAmountType) &&
        Objects.equals(this.fixedAmount, sharePayment.fixedAmount) &&
        Objects.equals(this.floatAmountMin, sharePayment.floatAmountMin) &&
        Objects.equals(this.floatAmountMax, sharePayment.floatAmountMax) &&
        Objects.equals(this.payResultShowType, sharePayment.payResultShowType) &&
        Objects.equals(this.isPause, sharePayment.isPause) &&
        Objects.equals(this.payType, sharePayment.payType) &&
        Objects.equals(this.payEndTime, sharePayment.payEndTime) &&
        Objects.equals(this.frozenAmount, sharePayment.frozenAmount) &&
        Objects.equals(this.balance, sharePayment.balance) &&
        Objects.equals(this.fees, sharePayment.fees) &&
        Objects.equals(this.showBalance, sharePayment.showBalance) &&
        Objects.equals(this.totalIncomeLimit, sharePayment.totalIncomeLimit) &&
        Objects.equals(this.totalAmount, sharePayment.totalAmount);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hash codes; because
    // every field is mutable, changing a field of an instance stored in a HashSet or used as a
    // HashMap key makes later lookups miss it.
    return Objects.hash(paymentId, entityType, title, shareContent, tags, endTime, canShare, isShowVisitNumber, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, smsBaseNumber, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, pos, showType, showTypeName, showUrl, showRegBar, contactNumber, workers, callPhoneCount, customInputItemSetting, orderName, payCount, payUserRight, payAmountType, fixedAmount, floatAmountMin, floatAmountMax, payResultShowType, isPause, payType, payEndTime, frozenAmount, balance, fees, showBalance, totalIncomeLimit, totalAmount);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one "name: value" line per field, in the order the fields are
    // declared.
    StringBuilder sb = new StringBuilder();
    sb.append("class SharePayment {\n");
    
    // Each value goes through toIndentedString so that null prints as the word null and a nested
    // multi-line value stays indented under its field name.
    sb.append("    paymentId: ").append(toIndentedString(paymentId)).append("\n");
    sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
    sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
    sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
    sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
    sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
    sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
    sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
    sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
    sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
    sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
    sb.append("    orderName: ").append(toIndentedString(orderName)).append("\n");
    sb.append("    payCount: ").append(toIndentedString(payCount)).append("\n");
    sb.append("    payUserRight: ").append(toIndentedString(payUserRight)).append("\n");
    sb.append("    payAmountType: ").append(toIndentedString(payAmountType)).append("\n");
    sb.append("    fixedAmount: ").append(toIndentedString(fixedAmount)).append("\n");
    sb.append("    floatAmountMin: ").append(toIndentedString(floatAmountMin)).append("\n");
    sb.append("    floatAmountMax: ").append(toIndentedString(floatAmountMax)).append("\n");
    sb.append("    payResultShowType: ").append(toIndentedString(payResultShowType)).append("\n");
    sb.append("    isPause: ").append(toIndentedString(isPause)).append("\n");
    sb.append("    payType: ").append(toIndentedString(payType)).append("\n");
    sb.append("    payEndTime: ").append(toIndentedString(payEndTime)).append("\n");
    sb.append("    frozenAmount: ").append(toIndentedString(frozenAmount)).append("\n");
    sb.append("    balance: ").append(toIndentedString(balance)).append("\n");
    sb.append("    fees: ").append(toIndentedString(fees)).append("\n");
    sb.append("    showBalance: ").append(toIndentedString(showBalance)).append("\n");
    sb.append("    totalIncomeLimit: ").append(toIndentedString(totalIncomeLimit)).append("\n");
    sb.append("    totalAmount: ").append(toIndentedString(totalAmount)).append("\n");
    // The closing brace sits at column zero, so when this output is nested inside another object's
    // toString, the caller's indentation moves it in line with the field names.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Gives the text "null" instead of calling toString on a null reference, which would throw
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, so every line but the first is indented: "a\nb" becomes
    // "a\n    b", which lines up a nested object's fields under its parent's field name.
    return o.toString().replace("\n", "\n    ");
  }

}
