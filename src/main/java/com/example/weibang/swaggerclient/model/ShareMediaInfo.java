/*
 * Holds one shared media record as a Gson-mapped data object. Each field carries a @SerializedName
 * key, so Gson fills it from the JSON member with that key and writes it back under the same key.
 * Values also arrive through the void setters, or through the fluent field-named methods, which
 * assign and return this so calls chain. The add*Item methods grow the list fields one element at
 * a time, creating the list on first use. equals, hashCode and toString each walk every instance
 * field, so they must be edited together whenever a field is added or removed. Lists and nested
 * objects are held by reference, not copied, and nothing here is synchronized.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable, so Java serialization of an instance succeeds only if every non-null
 * nested object and list element it reaches is serializable too. The Gson mapping does not depend
 * on this interface.
 */
public class ShareMediaInfo implements Serializable {
  /**
   * Fixed at 1 so that a stream written before a field was added or removed still reads back. Java
   * deserialization runs neither this class's constructor nor its field initializers, so fields
   * absent from such a stream come back null or zero, not with the defaults declared below.
   */
  private static final long serialVersionUID = 1L;

  /**
   * String fields start as an empty string rather than null, so a payload that omits the key
   * leaves a value callers can read without a null check. A key sent as explicit JSON null can
   * still store null.
   */
  @SerializedName("id")
  private String id = "";

  /**
   * Boxed Integer rather than int, so a null stored here is kept as null and throws
   * NullPointerException if auto-unboxed in arithmetic or an int comparison.
   */
  @SerializedName("type")
  private Integer type = 0;

  @SerializedName("type_desc")
  private String typeDesc = "";

  /**
   * Boxed Long starting at 0, so a fresh instance or a payload without this key reads as 0 rather
   * than null.
   */
  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("title")
  private String title = "";

  @SerializedName("top_pic_url")
  private String topPicUrl = "";

  @SerializedName("creator_uid")
  private String creatorUid = "";

  @SerializedName("creator_avatar_url")
  private String creatorAvatarUrl = "";

  @SerializedName("creator_name")
  private String creatorName = "";

  @SerializedName("org_id")
  private String orgId = "";

  /**
   * Integer flag defaulting to 0, like most flags here. No constant set or range check exists in
   * this class, so any integer Gson or a caller supplies is stored unchanged.
   */
  @SerializedName("del")
  private Integer del = 0;

  @SerializedName("close")
  private Integer close = 0;

  @SerializedName("is_expired")
  private Integer isExpired = 0;

  /**
   * Counters are Integer, so a JSON number above 2147483647 cannot be held. Gson rejects such a
   * value with a parse exception instead of wrapping it.
   */
  @SerializedName("visit_number_business")
  private Integer visitNumberBusiness = 0;

  @SerializedName("visit_number")
  private Integer visitNumber = 0;

  @SerializedName("collect_number")
  private Integer collectNumber = 0;

  @SerializedName("eulogize_number")
  private Integer eulogizeNumber = 0;

  @SerializedName("ready_verify_comments_count")
  private Integer readyVerifyCommentsCount = 0;

  /**
   * Defaults to -1, unlike the 0 used by ct and beOverdueTime. A check written against the 0
   * default of those fields will not recognise an unset expiredTime.
   */
  @SerializedName("expired_time")
  private Long expiredTime = -1L;

  /**
   * List fields start as null, not empty. A getter returns null until Gson finds the key, a setter
   * or fluent method assigns a list, or an add*Item call creates one, so readers must null-check
   * before iterating.
   */
  @SerializedName("share_to_tags")
  private List<ShareToTag> shareToTags = null;

  @SerializedName("tags")
  private List<String> tags = null;

  @SerializedName("action_type")
  private String actionType = "";

  @SerializedName("whether_set_self_pos")
  private Integer whetherSetSelfPos = 0;

  /**
   * Mapped to the camelCase key cityName, while most keys here are snake_case. The Java name can
   * change freely, but the annotation value must match the server key exactly; otherwise Gson
   * ignores the member and the field keeps its default.
   */
  @SerializedName("cityName")
  private String cityName = "";

  /**
   * Nested object defaulting to null. toString prints it through toIndentedString, and equals and
   * hashCode consult its own equals and hashCode.
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  @SerializedName("simple_content")
  private String simpleContent = "";

  @SerializedName("show_type")
  private String showType = "";

  @SerializedName("show_url")
  private String showUrl = "";

  @SerializedName("show_name")
  private String showName = "";

  /**
   * A BigDecimal defaulting to null, unlike the Integer flags, so an absent key leaves null here.
   * BigDecimal equality includes scale, so 1 and 1.0 make two otherwise identical objects unequal.
   */
  @SerializedName("is_industry_news")
  private BigDecimal isIndustryNews = null;

  @SerializedName("publicity_pic_urls")
  private List<String> publicityPicUrls = null;

  @SerializedName("service_activity")
  private ServicePointActivity serviceActivity = null;

  @SerializedName("create_org_info")
  private DisplayOrg createOrgInfo = null;

  @SerializedName("pos")
  private Pos pos = null;

  /**
   * Another camelCase key among snake_case ones; the annotation string, not the field name,
   * decides which JSON member fills it.
   */
  @SerializedName("industryId")
  private String industryId = "";

  /**
   * The key keeps the capitalised SMS exactly. Gson matches names case-sensitively, so
   * sendValidateSmsCount in a payload would not reach this field.
   */
  @SerializedName("sendValidateSMSCount")
  private Integer sendValidateSMSCount = 0;

  @SerializedName("files")
  private List<ShareMediaInfoFiles> files = null;

  /**
   * Starts at 1, one of the few non-zero Integer defaults. A fresh instance, or a payload missing
   * this key, reports 1.
   */
  @SerializedName("is_contain_this_org")
  private Integer isContainThisOrg = 1;

  @SerializedName("org_notice_create_type")
  private Integer orgNoticeCreateType = 0;

  @SerializedName("to_org_user_levels")
  private String toOrgUserLevels = "";

  @SerializedName("subordinate_immediate_org_ids")
  private String subordinateImmediateOrgIds = "";

  @SerializedName("subordinate_immediate_desc")
  private String subordinateImmediateDesc = "";

  /**
   * Held separately from the subordinateImmediateOrgIds string above. No method here derives one
   * from the other, so they can disagree if only one is set.
   */
  @SerializedName("subordinate_immediate_org_list")
  private List<ShareMediaInfoOrgListItem> subordinateImmediateOrgList = null;

  @SerializedName("be_overdue_time")
  private Long beOverdueTime = 0L;

  @SerializedName("open_sms_push")
  private Integer openSmsPush = 0;

  /**
   * camelCase key like cityName; renaming the annotation value changes the wire format.
   */
  @SerializedName("whetherTheRing")
  private Integer whetherTheRing = 0;

  @SerializedName("order_id")
  private String orderId = "";


  @SerializedName("notice_sms_content")
  private String noticeSmsContent = "";

  @SerializedName("notice_send_type")
  private Integer noticeSendType = 0;

  @SerializedName("show_draft")
  private Integer showDraft = 0;

  @SerializedName("current_share_media_is_draft")
  private Integer currentShareMediaIsDraft = 0;

  @SerializedName("is_show_nickname_of_the_org_remark")
  private Integer isShowNicknameOfTheOrgRemark = 0;

  @SerializedName("is_comment_close")
  private Integer isCommentClose = 0;

  @SerializedName("need_verify")
  private Integer needVerify = 0;

  @SerializedName("is_auto_verify")
  private Integer isAutoVerify = 0;

  /**
   * Defaults to 3 rather than 0, so an instance built without this key reports 3.
   */
  @SerializedName("anonymous_status")
  private Integer anonymousStatus = 3;

  @SerializedName("is_comment_not_display")
  private Integer isCommentNotDisplay = 0;

  /**
   * Defaults to 4 rather than 0; an absent key or a new instance keeps 4.
   */
  @SerializedName("comment_status")
  private Integer commentStatus = 4;

  @SerializedName("comment_count_for_single")
  private Integer commentCountForSingle = 0;

  @SerializedName("comment_reply_setting")
  private Integer commentReplySetting = 0;

  /**
   * Defaults to 1 and uses a camelCase key, so both the value and the exact key spelling differ
   * from the neighbouring snake_case flags.
   */
  @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 1;

  @SerializedName("type_icon")
  private String typeIcon = "";

  @SerializedName("type_icon_bg_color")
  private String typeIconBgColor = "";

  /**
   * Gson uses a no-argument constructor when one exists, so the field initializers above run
   * before JSON values are copied in; that is how omitted keys get their defaults. Without it,
   * Gson allocates the object without running initializers and omitted fields would be null.
   */
  public ShareMediaInfo() {
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field, indented four spaces, in
   * declaration order. Strings print without quotes, so an empty string shows nothing after the
   * colon and only a real null prints as null.
   */
  @Override
  public String toString() {
    // Every value passes through toIndentedString so nested objects and lists that print several
    // lines stay aligned under their field name. A field added to the class must also be appended
    // here, or it never appears in logs.
    return "class ShareMediaInfo {\n    id: " + toIndentedString(id) + "\n    type: " + toIndentedString(type)
        + "\n    typeDesc: " + toIndentedString(typeDesc) + "\n    ct: " + toIndentedString(ct)
        + "\n    title: " + toIndentedString(title) + "\n    topPicUrl: " + toIndentedString(topPicUrl)
        + "\n    creatorUid: " + toIndentedString(creatorUid) + "\n    creatorAvatarUrl: "
        + toIndentedString(creatorAvatarUrl) + "\n    creatorName: " + toIndentedString(creatorName)
        + "\n    orgId: " + toIndentedString(orgId) + "\n    del: " + toIndentedString(del) + "\n    close: "
        + toIndentedString(close) + "\n    isExpired: " + toIndentedString(isExpired)
        + "\n    visitNumberBusiness: " + toIndentedString(visitNumberBusiness) + "\n    visitNumber: "
        + toIndentedString(visitNumber) + "\n    collectNumber: " + toIndentedString(collectNumber)
        + "\n    eulogizeNumber: " + toIndentedString(eulogizeNumber) + "\n    readyVerifyCommentsCount: "
        + toIndentedString(readyVerifyCommentsCount) + "\n    expiredTime: " + toIndentedString(expiredTime)
        + "\n    shareToTags: " + toIndentedString(shareToTags) + "\n    tags: " + toIndentedString(tags)
        + "\n    actionType: " + toIndentedString(actionType) + "\n    whetherSetSelfPos: "
        + toIndentedString(whetherSetSelfPos) + "\n    cityName: " + toIndentedString(cityName)
        + "\n    urlDetail: " + toIndentedString(urlDetail) + "\n    simpleContent: "
        + toIndentedString(simpleContent) + "\n    showType: " + toIndentedString(showType) + "\n    showUrl: "
        + toIndentedString(showUrl) + "\n    showName: " + toIndentedString(showName) + "\n    isIndustryNews: "
        + toIndentedString(isIndustryNews) + "\n    publicityPicUrls: " + toIndentedString(publicityPicUrls)
        + "\n    serviceActivity: " + toIndentedString(serviceActivity) + "\n    createOrgInfo: "
        + toIndentedString(createOrgInfo) + "\n    pos: " + toIndentedString(pos) + "\n    industryId: "
        + toIndentedString(industryId) + "\n    sendValidateSMSCount: " + toIndentedString(sendValidateSMSCount)
        + "\n    files: " + toIndentedString(files) + "\n    isContainThisOrg: "
        + toIndentedString(isContainThisOrg) + "\n    orgNoticeCreateType: "
        + toIndentedString(orgNoticeCreateType) + "\n    toOrgUserLevels: " + toIndentedString(toOrgUserLevels)
        + "\n    subordinateImmediateOrgIds: " + toIndentedString(subordinateImmediateOrgIds)
        + "\n    subordinateImmediateDesc: " + toIndentedString(subordinateImmediateDesc)
        + "\n    subordinateImmediateOrgList: " + toIndentedString(subordinateImmediateOrgList)
        + "\n    beOverdueTime: " + toIndentedString(beOverdueTime) + "\n    openSmsPush: "
        + toIndentedString(openSmsPush) + "\n    whetherTheRing: " + toIndentedString(whetherTheRing)
        + "\n    orderId: " + toIndentedString(orderId) + "\n    noticeSmsContent: "
        + toIndentedString(noticeSmsContent) + "\n    noticeSendType: " + toIndentedString(noticeSendType)
        + "\n    showDraft: " + toIndentedString(showDraft) + "\n    currentShareMediaIsDraft: "
        + toIndentedString(currentShareMediaIsDraft) + "\n    isShowNicknameOfTheOrgRemark: "
        + toIndentedString(isShowNicknameOfTheOrgRemark) + "\n    isCommentClose: "
        + toIndentedString(isCommentClose) + "\n    needVerify: " + toIndentedString(needVerify)
        + "\n    isAutoVerify: " + toIndentedString(isAutoVerify) + "\n    anonymousStatus: "
        + toIndentedString(anonymousStatus) + "\n    isCommentNotDisplay: "
        + toIndentedString(isCommentNotDisplay) + "\n    commentStatus: " + toIndentedString(commentStatus)
        + "\n    commentCountForSingle: " + toIndentedString(commentCountForSingle)
        + "\n    commentReplySetting: " + toIndentedString(commentReplySetting)
        + "\n    whetherOnlyManagerDownloadCommentsFile: "
        + toIndentedString(whetherOnlyManagerDownloadCommentsFile) + "\n    typeIcon: "
        + toIndentedString(typeIcon) + "\n    typeIconBgColor: " + toIndentedString(typeIconBgColor) + "\n}";
  }

  /**
   * Returns the literal "null" for a null argument; otherwise every newline in the value's
   * toString gains four spaces. For example, a nested value printing "class X {\n    a: 1\n}"
   * becomes "class X {\n        a: 1\n    }", lining up under its parent field.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Only "\n" is replaced, so text with "\r\n" keeps the "\r" and is still indented after the
    // "\n".
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Fluent form of setActionType: it assigns and returns this so calls chain, as in new
   * ShareMediaInfo().id("a").title("b"). The other field-named methods below follow the same
   * pattern.
   */
  public ShareMediaInfo actionType(String actionType) {
    this.actionType = actionType;
    return this;
  }

  /**
   * Creates the list on first use so the null default does not cause a NullPointerException; later
   * calls append to the same list in insertion order. If files() or setFiles() installed the
   * caller's list, the item goes into that list, and an unmodifiable one makes add throw
   * UnsupportedOperationException.
   */
  public ShareMediaInfo addFilesItem(ShareMediaInfoFiles filesItem) {
    if (this.files == null) {
      this.files = new ArrayList<ShareMediaInfoFiles>();
    }
    // ArrayList accepts null, so a null item is stored as a null element and later shows in
    // toString as null.
    this.files.add(filesItem);
    return this;
  }

  /**
   * Same lazy-create-then-append rule as addFilesItem, applied to publicityPicUrls. Duplicates are
   * not filtered, so adding the same URL twice stores it twice.
   */
  public ShareMediaInfo addPublicityPicUrlsItem(String publicityPicUrlsItem) {
    if (this.publicityPicUrls == null) {
      this.publicityPicUrls = new ArrayList<String>();
    }
    this.publicityPicUrls.add(publicityPicUrlsItem);
    return this;
  }

  /**
   * Appends to shareToTags. equals compares lists element by element in order, so two objects
   * given the same tags in a different order are unequal.
   */
  public ShareMediaInfo addShareToTagsItem(ShareToTag shareToTagsItem) {
    if (this.shareToTags == null) {
      this.shareToTags = new ArrayList<ShareToTag>();
    }
    this.shareToTags.add(shareToTagsItem);
    return this;
  }

  /**
   * Lazily creates subordinateImmediateOrgList and appends one item. The
   * subordinateImmediateOrgIds and subordinateImmediateDesc strings are not updated by this call.
   */
  public ShareMediaInfo addSubordinateImmediateOrgListItem(ShareMediaInfoOrgListItem subordinateImmediateOrgListItem) {
    if (this.subordinateImmediateOrgList == null) {
      this.subordinateImmediateOrgList = new ArrayList<ShareMediaInfoOrgListItem>();
    }
    this.subordinateImmediateOrgList.add(subordinateImmediateOrgListItem);
    return this;
  }

  /**
   * Appends to tags, creating an ArrayList if tags is null. A list installed earlier through
   * tags() or setTags() is appended to directly, so the caller who supplied it sees the new
   * element.
   */
  public ShareMediaInfo addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<String>();
    }
    this.tags.add(tagsItem);
    return this;
  }

  /**
   * Replaces the default of 3. Passing null stores null, and no method here restores the default
   * afterwards.
   */
  public ShareMediaInfo anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  /**
   * Replaces the 0 default; a null argument is stored as null rather than reverting to 0.
   */
  public ShareMediaInfo beOverdueTime(Long beOverdueTime) {
    this.beOverdueTime = beOverdueTime;
    return this;
  }

  public ShareMediaInfo cityName(String cityName) {
    this.cityName = cityName;
    return this;
  }

  public ShareMediaInfo close(Integer close) {
    this.close = close;
    return this;
  }

  public ShareMediaInfo collectNumber(Integer collectNumber) {
    this.collectNumber = collectNumber;
    return this;
  }

  public ShareMediaInfo commentCountForSingle(Integer commentCountForSingle) {
    this.commentCountForSingle = commentCountForSingle;
    return this;
  }

  public ShareMediaInfo commentReplySetting(Integer commentReplySetting) {
    this.commentReplySetting = commentReplySetting;
    return this;
  }

  /**
   * Overwrites the default of 4; like the other fluent methods, it applies no range check.
   */
  public ShareMediaInfo commentStatus(Integer commentStatus) {
    this.commentStatus = commentStatus;
    return this;
  }

  /**
   * Stores the reference, not a copy. Later changes to that DisplayOrg show through this object,
   * and toString, equals and hashCode read its current state on each call.
   */
  public ShareMediaInfo createOrgInfo(DisplayOrg createOrgInfo) {
    this.createOrgInfo = createOrgInfo;
    return this;
  }

  public ShareMediaInfo creatorAvatarUrl(String creatorAvatarUrl) {
    this.creatorAvatarUrl = creatorAvatarUrl;
    return this;
  }

  public ShareMediaInfo creatorName(String creatorName) {
    this.creatorName = creatorName;
    return this;
  }

  public ShareMediaInfo creatorUid(String creatorUid) {
    this.creatorUid = creatorUid;
    return this;
  }

  /**
   * Replaces the Long default of 0; null is accepted and kept.
   */
  public ShareMediaInfo ct(Long ct) {
    this.ct = ct;
    return this;
  }

  public ShareMediaInfo currentShareMediaIsDraft(Integer currentShareMediaIsDraft) {
    this.currentShareMediaIsDraft = currentShareMediaIsDraft;
    return this;
  }

  public ShareMediaInfo del(Integer del) {
    this.del = del;
    return this;
  }

  /**
   * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
   * ShareMediaInfo, even with identical fields. Objects.equals treats two nulls as equal, but null
   * versus an empty string or an empty list counts as a mismatch.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ShareMediaInfo.class != o.getClass()) {
      return false;
    }
    ShareMediaInfo shareMediaInfo = (ShareMediaInfo) o;
    // Compares every instance field in declaration order and stops at the first mismatch. A field
    // added to hashCode but left out of this chain would let objects that differ only in it
    // compare equal while hashing differently.
    return Objects.equals(this.id, shareMediaInfo.id) &&
        Objects.equals(this.type, shareMediaInfo.type) &&
        Objects.equals(this.typeDesc, shareMediaInfo.typeDesc) &&
        Objects.equals(this.ct, shareMediaInfo.ct) &&
        Objects.equals(this.title, shareMediaInfo.title) &&
        Objects.equals(this.topPicUrl, shareMediaInfo.topPicUrl) &&
        Objects.equals(this.creatorUid, shareMediaInfo.creatorUid) &&
        Objects.equals(this.creatorAvatarUrl, shareMediaInfo.creatorAvatarUrl) &&
        Objects.equals(this.creatorName, shareMediaInfo.creatorName) &&
        Objects.equals(this.orgId, shareMediaInfo.orgId) &&
        Objects.equals(this.del, shareMediaInfo.del) &&
        Objects.equals(this.close, shareMediaInfo.close) &&
        Objects.equals(this.isExpired, shareMediaInfo.isExpired) &&
        Objects.equals(this.visitNumberBusiness, shareMediaInfo.visitNumberBusiness) &&
        Objects.equals(this.visitNumber, shareMediaInfo.visitNumber) &&
        Objects.equals(this.collectNumber, shareMediaInfo.collectNumber) &&
        Objects.equals(this.eulogizeNumber, shareMediaInfo.eulogizeNumber) &&
        Objects.equals(this.readyVerifyCommentsCount, shareMediaInfo.readyVerifyCommentsCount) &&
        Objects.equals(this.expiredTime, shareMediaInfo.expiredTime) &&
        Objects.equals(this.shareToTags, shareMediaInfo.shareToTags) &&
        Objects.equals(this.tags, shareMediaInfo.tags) &&
        Objects.equals(this.actionType, shareMediaInfo.actionType) &&
        Objects.equals(this.whetherSetSelfPos, shareMediaInfo.whetherSetSelfPos) &&
        Objects.equals(this.cityName, shareMediaInfo.cityName) &&
        Objects.equals(this.urlDetail, shareMediaInfo.urlDetail) &&
        Objects.equals(this.simpleContent, shareMediaInfo.simpleContent) &&
        Objects.equals(this.showType, shareMediaInfo.showType) &&
        Objects.equals(this.showUrl, shareMediaInfo.showUrl) &&
        Objects.equals(this.showName, shareMediaInfo.showName) &&
        Objects.equals(this.isIndustryNews, shareMediaInfo.isIndustryNews) &&
        Objects.equals(this.publicityPicUrls, shareMediaInfo.publicityPicUrls) &&
        Objects.equals(this.serviceActivity, shareMediaInfo.serviceActivity) &&
        Objects.equals(this.createOrgInfo, shareMediaInfo.createOrgInfo) &&
        Objects.equals(this.pos, shareMediaInfo.pos) &&
        Objects.equals(this.industryId, shareMediaInfo.industryId) &&
        Objects.equals(this.sendValidateSMSCount, shareMediaInfo.sendValidateSMSCount) &&
        Objects.equals(this.files, shareMediaInfo.files) &&
        Objects.equals(this.isContainThisOrg, shareMediaInfo.isContainThisOrg) &&
        Objects.equals(this.orgNoticeCreateType, shareMediaInfo.orgNoticeCreateType) &&
        Objects.equals(this.toOrgUserLevels, shareMediaInfo.toOrgUserLevels) &&
        Objects.equals(this.subordinateImmediateOrgIds, shareMediaInfo.subordinateImmediateOrgIds) &&
        Objects.equals(this.subordinateImmediateDesc, shareMediaInfo.subordinateImmediateDesc) &&
        Objects.equals(this.subordinateImmediateOrgList, shareMediaInfo.subordinateImmediateOrgList) &&
        Objects.equals(this.beOverdueTime, shareMediaInfo.beOverdueTime) &&
        Objects.equals(this.openSmsPush, shareMediaInfo.openSmsPush) &&
        Objects.equals(this.whetherTheRing, shareMediaInfo.whetherTheRing) &&
        Objects.equals(this.orderId, shareMediaInfo.orderId) &&
        Objects.equals(this.noticeSmsContent, shareMediaInfo.noticeSmsContent) &&
        Objects.equals(this.noticeSendType, shareMediaInfo.noticeSendType) &&
        Objects.equals(this.showDraft, shareMediaInfo.showDraft) &&
        Objects.equals(this.currentShareMediaIsDraft, shareMediaInfo.currentShareMediaIsDraft) &&
        Objects.equals(this.isShowNicknameOfTheOrgRemark, shareMediaInfo.isShowNicknameOfTheOrgRemark) &&
        Objects.equals(this.isCommentClose, shareMediaInfo.isCommentClose) &&
        Objects.equals(this.needVerify, shareMediaInfo.needVerify) &&
        Objects.equals(this.isAutoVerify, shareMediaInfo.isAutoVerify) &&
        Objects.equals(this.anonymousStatus, shareMediaInfo.anonymousStatus) &&
        Objects.equals(this.isCommentNotDisplay, shareMediaInfo.isCommentNotDisplay) &&
        Objects.equals(this.commentStatus, shareMediaInfo.commentStatus) &&
        Objects.equals(this.commentCountForSingle, shareMediaInfo.commentCountForSingle) &&
        Objects.equals(this.commentReplySetting, shareMediaInfo.commentReplySetting) &&
        Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareMediaInfo.whetherOnlyManagerDownloadCommentsFile) &&
        Objects.equals(this.typeIcon, shareMediaInfo.typeIcon) &&
        Objects.equals(this.typeIconBgColor, shareMediaInfo.typeIconBgColor);
  }

  public ShareMediaInfo eulogizeNumber(Integer eulogizeNumber) {
    this.eulogizeNumber = eulogizeNumber;
    return this;
  }

  /**
   * Replaces the -1 default. Setting 0 here does not restore the unset state, since the default is
   * -1.
   */
  public ShareMediaInfo expiredTime(Long expiredTime) {
    this.expiredTime = expiredTime;
    return this;
  }

  /**
   * Keeps the caller's list itself, not a copy. Later changes to that list, including those made
   * through addFilesItem, are visible to both holders.
   */
  public ShareMediaInfo files(List<ShareMediaInfoFiles> files) {
    this.files = files;
    return this;
  }

  /**
   * Getters return the stored value as is, with no default substituted, so a null assigned earlier
   * comes back null.
   */
  public String getActionType() {
    return actionType;
  }

  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public Long getBeOverdueTime() {
    return beOverdueTime;
  }

  public String getCityName() {
    return cityName;
  }

  public Integer getClose() {
    return close;
  }

  /**
   * 收藏数
   *
   * @return collectNumber
   **/
  public Integer getCollectNumber() {
    // Returns the boxed value. Unboxing it into an int throws NullPointerException if null was
    // stored.
    return collectNumber;
  }

  public Integer getCommentCountForSingle() {
    return commentCountForSingle;
  }

  public Integer getCommentReplySetting() {
    return commentReplySetting;
  }

  public Integer getCommentStatus() {
    return commentStatus;
  }

  /**
   * 可显示的创建机构信息
   *
   * @return createOrgInfo
   **/
  public DisplayOrg getCreateOrgInfo() {
    // Returns the stored reference, null until Gson or a setter supplies one; modifying the
    // returned object modifies this record's nested state.
    return createOrgInfo;
  }

  public String getCreatorAvatarUrl() {
    return creatorAvatarUrl;
  }

  /**
   * 创建者名称
   *
   * @return creatorName
   **/
  public String getCreatorName() {
    return creatorName;
  }

  /**
   * 创建者ID
   *
   * @return creatorUid
   **/
  public String getCreatorUid() {
    return creatorUid;
  }

  /**
   * 创建时间戳
   *
   * @return ct
   **/
  public Long getCt() {
    // 0 for a fresh instance or a payload without the key, since the initializer runs before Gson
    // copies values in.
    return ct;
  }

  public Integer getCurrentShareMediaIsDraft() {
    return currentShareMediaIsDraft;
  }

  public Integer getDel() {
    return del;
  }

  /**
   * 赞美数
   *
   * @return eulogizeNumber
   **/
  public Integer getEulogizeNumber() {
    return eulogizeNumber;
  }

  public Long getExpiredTime() {
    return expiredTime;
  }

  /**
   * Returns the internal list, not a copy. Adding or removing elements through it changes this
   * object, including its hashCode.
   */
  public List<ShareMediaInfoFiles> getFiles() {
    return files;
  }

  /**
   * ID
   *
   * @return id
   **/
  public String getId() {
    // Empty string, not null, when the id key was absent; a caller using emptiness to detect "no
    // id" must also handle an explicit null.
    return id;
  }

  /**
   * 行业id
   *
   * @return industryId
   **/
  public String getIndustryId() {
    return industryId;
  }

  public Integer getIsAutoVerify() {
    return isAutoVerify;
  }

  public Integer getIsCommentClose() {
    return isCommentClose;
  }

  public Integer getIsCommentNotDisplay() {
    return isCommentNotDisplay;
  }

  public Integer getIsContainThisOrg() {
    return isContainThisOrg;
  }

  public Integer getIsExpired() {
    return isExpired;
  }

  /**
   * Null unless the key was present or a value was set, so callers need a null check before
   * intValue or compareTo.
   */
  public BigDecimal getIsIndustryNews() {
    return isIndustryNews;
  }

  public Integer getIsShowNicknameOfTheOrgRemark() {
    return isShowNicknameOfTheOrgRemark;
  }

  public Integer getNeedVerify() {
    return needVerify;
  }

  public Integer getNoticeSendType() {
    return noticeSendType;
  }

  /**
   * 通知的短信内容
   *
   * @return noticeSmsContent
   **/
  public String getNoticeSmsContent() {
    return noticeSmsContent;
  }

  public Integer getOpenSmsPush() {
    return openSmsPush;
  }

  /**
   * 订单号
   *
   * @return orderId
   **/
  public String getOrderId() {
    return orderId;
  }

  /**
   * 机构id
   *
   * @return orgId
   **/
  public String getOrgId() {
    return orgId;
  }

  public Integer getOrgNoticeCreateType() {
    return orgNoticeCreateType;
  }

  public Pos getPos() {
    return pos;
  }

  /**
   * 宣传图片集合
   *
   * @return publicityPicUrls
   **/
  public List<String> getPublicityPicUrls() {
    // Returns the same list that addPublicityPicUrlsItem appends to, or null if none has been
    // created yet.
    return publicityPicUrls;
  }

  /**
   * 帖子待审核评论数
   *
   * @return readyVerifyCommentsCount
   **/
  public Integer getReadyVerifyCommentsCount() {
    return readyVerifyCommentsCount;
  }

  public Integer getSendValidateSMSCount() {
    return sendValidateSMSCount;
  }

  public ServicePointActivity getServiceActivity() {
    return serviceActivity;
  }

  /**
   * 分享到的标签列表
   *
   * @return shareToTags
   **/
  public List<ShareToTag> getShareToTags() {
    // Returns the live list; appending to it here and appending through addShareToTagsItem affect
    // the same storage.
    return shareToTags;
  }

  public Integer getShowDraft() {
    return showDraft;
  }

  /**
   * 显示的属性名称
   *
   * @return showName
   **/
  public String getShowName() {
    return showName;
  }

  /**
   * 显示的属性类型
   *
   * @return showType
   **/
  public String getShowType() {
    return showType;
  }

  /**
   * 显示的属性链接
   *
   * @return showUrl
   **/
  public String getShowUrl() {
    return showUrl;
  }

  /**
   * 摘要内容
   *
   * @return simpleContent
   **/
  public String getSimpleContent() {
    return simpleContent;
  }

  public String getSubordinateImmediateDesc() {
    return subordinateImmediateDesc;
  }

  public String getSubordinateImmediateOrgIds() {
    return subordinateImmediateOrgIds;
  }

  public List<ShareMediaInfoOrgListItem> getSubordinateImmediateOrgList() {
    // Live list reference or null. It is unrelated to the string returned by
    // getSubordinateImmediateOrgIds.
    return subordinateImmediateOrgList;
  }

  public List<String> getTags() {
    // Returns the internal tags list, or null before any assignment or add.
    return tags;
  }

  /**
   * 名称
   *
   * @return title
   **/
  public String getTitle() {
    return title;
  }

  public String getToOrgUserLevels() {
    return toOrgUserLevels;
  }

  /**
   * 顶部图片链接地址
   *
   * @return topPicUrl
   **/
  public String getTopPicUrl() {
    return topPicUrl;
  }

  /**
   * 类型
   *
   * @return type
   **/
  public Integer getType() {
    return type;
  }

  /**
   * 类型描述
   *
   * @return typeDesc
   **/
  public String getTypeDesc() {
    return typeDesc;
  }

  /**
   * 图标img的链接地址
   *
   * @return typeIcon
   **/
  public String getTypeIcon() {
    return typeIcon;
  }

  /**
   * 图标img的背景颜色
   *
   * @return typeIconBgColor
   **/
  public String getTypeIconBgColor() {
    return typeIconBgColor;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  /**
   * 浏览数
   *
   * @return visitNumber
   **/
  public Integer getVisitNumber() {
    return visitNumber;
  }

  /**
   * 业务访问次数
   *
   * @return visitNumberBusiness
   **/
  public Integer getVisitNumberBusiness() {
    return visitNumberBusiness;
  }

  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
    return whetherOnlyManagerDownloadCommentsFile;
  }

  public Integer getWhetherSetSelfPos() {
    return whetherSetSelfPos;
  }

  public Integer getWhetherTheRing() {
    return whetherTheRing;
  }

  /**
   * Hashes the same fields that equals compares, so equal objects hash alike. Null fields
   * contribute 0.
   */
  @Override
  public int hashCode() {
    // List and nested fields hash by current content. Mutating one after the object is stored in a
    // HashSet, or used as a HashMap key, leaves it under its old hash bucket where lookups no
    // longer find it.
    return Objects.hash(id, type, typeDesc, ct, title, topPicUrl, creatorUid, creatorAvatarUrl, creatorName, orgId, del, close, isExpired, visitNumberBusiness, visitNumber, collectNumber, eulogizeNumber, readyVerifyCommentsCount, expiredTime, shareToTags, tags, actionType, whetherSetSelfPos, cityName, urlDetail, simpleContent, showType, showUrl, showName, isIndustryNews, publicityPicUrls, serviceActivity, createOrgInfo, pos, industryId, sendValidateSMSCount, files, isContainThisOrg, orgNoticeCreateType, toOrgUserLevels, subordinateImmediateOrgIds, subordinateImmediateDesc, subordinateImmediateOrgList, beOverdueTime, openSmsPush, whetherTheRing, orderId, noticeSmsContent, noticeSendType, showDraft, currentShareMediaIsDraft, isShowNicknameOfTheOrgRemark, isCommentClose, needVerify, isAutoVerify, anonymousStatus, isCommentNotDisplay, commentStatus, commentCountForSingle, commentReplySetting, whetherOnlyManagerDownloadCommentsFile, typeIcon, typeIconBgColor);
  }

  /**
   * Sets the value mapped to the JSON key id; null replaces the empty-string default.
   */
  public ShareMediaInfo id(String id) {
    this.id = id;
    return this;
  }

  public ShareMediaInfo industryId(String industryId) {
    this.industryId = industryId;
    return this;
  }

  public ShareMediaInfo isAutoVerify(Integer isAutoVerify) {
    this.isAutoVerify = isAutoVerify;
    return this;
  }

  public ShareMediaInfo isCommentClose(Integer isCommentClose) {
    this.isCommentClose = isCommentClose;
    return this;
  }

  public ShareMediaInfo isCommentNotDisplay(Integer isCommentNotDisplay) {
    this.isCommentNotDisplay = isCommentNotDisplay;
    return this;
  }

  public ShareMediaInfo isContainThisOrg(Integer isContainThisOrg) {
    this.isContainThisOrg = isContainThisOrg;
    return this;
  }

  public ShareMediaInfo isExpired(Integer isExpired) {
    this.isExpired = isExpired;
    return this;
  }

  /**
   * Stores the BigDecimal with its scale, which matters for equals: new BigDecimal("1") and new
   * BigDecimal("1.0") make two otherwise identical objects unequal.
   */
  public ShareMediaInfo isIndustryNews(BigDecimal isIndustryNews) {
    this.isIndustryNews = isIndustryNews;
    return this;
  }

  public ShareMediaInfo isShowNicknameOfTheOrgRemark(Integer isShowNicknameOfTheOrgRemark) {
    this.isShowNicknameOfTheOrgRemark = isShowNicknameOfTheOrgRemark;
    return this;
  }

  public ShareMediaInfo needVerify(Integer needVerify) {
    this.needVerify = needVerify;
    return this;
  }

  public ShareMediaInfo noticeSendType(Integer noticeSendType) {
    this.noticeSendType = noticeSendType;
    return this;
  }

  public ShareMediaInfo noticeSmsContent(String noticeSmsContent) {
    this.noticeSmsContent = noticeSmsContent;
    return this;
  }

  public ShareMediaInfo openSmsPush(Integer openSmsPush) {
    this.openSmsPush = openSmsPush;
    return this;
  }

  public ShareMediaInfo orderId(String orderId) {
    this.orderId = orderId;
    return this;
  }

  public ShareMediaInfo orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public ShareMediaInfo orgNoticeCreateType(Integer orgNoticeCreateType) {
    this.orgNoticeCreateType = orgNoticeCreateType;
    return this;
  }

  public ShareMediaInfo pos(Pos pos) {
    this.pos = pos;
    return this;
  }

  /**
   * Installs the caller's list by reference. A later addPublicityPicUrlsItem writes into that same
   * list, not a private copy.
   */
  public ShareMediaInfo publicityPicUrls(List<String> publicityPicUrls) {
    this.publicityPicUrls = publicityPicUrls;
    return this;
  }

  public ShareMediaInfo readyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    return this;
  }

  public ShareMediaInfo sendValidateSMSCount(Integer sendValidateSMSCount) {
    this.sendValidateSMSCount = sendValidateSMSCount;
    return this;
  }

  public ShareMediaInfo serviceActivity(ServicePointActivity serviceActivity) {
    this.serviceActivity = serviceActivity;
    return this;
  }

  /**
   * Void setter doing the same assignment as the fluent actionType method. Setters and fluent
   * methods write the same field and can be mixed freely.
   */
  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  public void setBeOverdueTime(Long beOverdueTime) {
    this.beOverdueTime = beOverdueTime;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public void setClose(Integer close) {
    this.close = close;
  }

  public void setCollectNumber(Integer collectNumber) {
    this.collectNumber = collectNumber;
  }

  public void setCommentCountForSingle(Integer commentCountForSingle) {
    this.commentCountForSingle = commentCountForSingle;
  }

  public void setCommentReplySetting(Integer commentReplySetting) {
    this.commentReplySetting = commentReplySetting;
  }

  public void setCommentStatus(Integer commentStatus) {
    this.commentStatus = commentStatus;
  }

  public void setCreateOrgInfo(DisplayOrg createOrgInfo) {
    this.createOrgInfo = createOrgInfo;
  }

  public void setCreatorAvatarUrl(String creatorAvatarUrl) {
    this.creatorAvatarUrl = creatorAvatarUrl;
  }

  public void setCreatorName(String creatorName) {
    this.creatorName = creatorName;
  }

  public void setCreatorUid(String creatorUid) {
    this.creatorUid = creatorUid;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  public void setCurrentShareMediaIsDraft(Integer currentShareMediaIsDraft) {
    this.currentShareMediaIsDraft = currentShareMediaIsDraft;
  }

  public void setDel(Integer del) {
    this.del = del;
  }

  public void setEulogizeNumber(Integer eulogizeNumber) {
    this.eulogizeNumber = eulogizeNumber;
  }

  public void setExpiredTime(Long expiredTime) {
    this.expiredTime = expiredTime;
  }

  /**
   * Passing null returns files to the unset state; the next addFilesItem then starts a new
   * ArrayList.
   */
  public void setFiles(List<ShareMediaInfoFiles> files) {
    this.files = files;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIndustryId(String industryId) {
    this.industryId = industryId;
  }

  public void setIsAutoVerify(Integer isAutoVerify) {
    this.isAutoVerify = isAutoVerify;
  }

  public void setIsCommentClose(Integer isCommentClose) {
    this.isCommentClose = isCommentClose;
  }

  public void setIsCommentNotDisplay(Integer isCommentNotDisplay) {
    this.isCommentNotDisplay = isCommentNotDisplay;
  }

  public void setIsContainThisOrg(Integer isContainThisOrg) {
    this.isContainThisOrg = isContainThisOrg;
  }

  public void setIsExpired(Integer isExpired) {
    this.isExpired = isExpired;
  }

  /**
   * Accepts null, which undoes a previously set value and makes getIsIndustryNews return null.
   */
  public void setIsIndustryNews(BigDecimal isIndustryNews) {
    this.isIndustryNews = isIndustryNews;
  }

  public void setIsShowNicknameOfTheOrgRemark(Integer isShowNicknameOfTheOrgRemark) {
    this.isShowNicknameOfTheOrgRemark = isShowNicknameOfTheOrgRemark;
  }

  public void setNeedVerify(Integer needVerify) {
    this.needVerify = needVerify;
  }

  public void setNoticeSendType(Integer noticeSendType) {
    this.noticeSendType = noticeSendType;
  }

  public void setNoticeSmsContent(String noticeSmsContent) {
    this.noticeSmsContent = noticeSmsContent;
  }

  public void setOpenSmsPush(Integer openSmsPush) {
    this.openSmsPush = openSmsPush;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setOrgNoticeCreateType(Integer orgNoticeCreateType) {
    this.orgNoticeCreateType = orgNoticeCreateType;
  }

  public void setPos(Pos pos) {
    this.pos = pos;
  }

  /**
   * Stores the reference. An unmodifiable list passed here makes later addPublicityPicUrlsItem
   * calls throw UnsupportedOperationException.
   */
  public void setPublicityPicUrls(List<String> publicityPicUrls) {
    this.publicityPicUrls = publicityPicUrls;
  }

  public void setReadyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
  }

  public void setSendValidateSMSCount(Integer sendValidateSMSCount) {
    this.sendValidateSMSCount = sendValidateSMSCount;
  }

  public void setServiceActivity(ServicePointActivity serviceActivity) {
    this.serviceActivity = serviceActivity;
  }

  /**
   * An unmodifiable list, such as Collections.emptyList(), is stored as is; a later
   * addShareToTagsItem on it throws UnsupportedOperationException.
   */
  public void setShareToTags(List<ShareToTag> shareToTags) {
    this.shareToTags = shareToTags;
  }

  public void setShowDraft(Integer showDraft) {
    this.showDraft = showDraft;
  }

  public void setShowName(String showName) {
    this.showName = showName;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  public void setSimpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
  }

  public void setSubordinateImmediateDesc(String subordinateImmediateDesc) {
    this.subordinateImmediateDesc = subordinateImmediateDesc;
  }

  public void setSubordinateImmediateOrgIds(String subordinateImmediateOrgIds) {
    this.subordinateImmediateOrgIds = subordinateImmediateOrgIds;
  }

  /**
   * Replaces the whole list and leaves subordinateImmediateOrgIds and subordinateImmediateDesc as
   * they were.
   */
  public void setSubordinateImmediateOrgList(List<ShareMediaInfoOrgListItem> subordinateImmediateOrgList) {
    this.subordinateImmediateOrgList = subordinateImmediateOrgList;
  }

  /**
   * Passing null resets tags, so the next addTagsItem creates a fresh ArrayList.
   */
  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setToOrgUserLevels(String toOrgUserLevels) {
    this.toOrgUserLevels = toOrgUserLevels;
  }

  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  /**
   * Stores the boxed value; null is kept and prints as null in toString.
   */
  public void setType(Integer type) {
    this.type = type;
  }

  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  public void setTypeIcon(String typeIcon) {
    this.typeIcon = typeIcon;
  }

  public void setTypeIconBgColor(String typeIconBgColor) {
    this.typeIconBgColor = typeIconBgColor;
  }

  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }

  public void setVisitNumber(Integer visitNumber) {
    this.visitNumber = visitNumber;
  }

  public void setVisitNumberBusiness(Integer visitNumberBusiness) {
    this.visitNumberBusiness = visitNumberBusiness;
  }

  /**
   * Overwrites the default of 1; null is stored as null.
   */
  public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

  public void setWhetherSetSelfPos(Integer whetherSetSelfPos) {
    this.whetherSetSelfPos = whetherSetSelfPos;
  }

  public void setWhetherTheRing(Integer whetherTheRing) {
    this.whetherTheRing = whetherTheRing;
  }

  /**
   * Fluent list assignment: the caller's list is kept by reference, so the same aliasing rule as
   * files() applies.
   */
  public ShareMediaInfo shareToTags(List<ShareToTag> shareToTags) {
    this.shareToTags = shareToTags;
    return this;
  }

  public ShareMediaInfo showDraft(Integer showDraft) {
    this.showDraft = showDraft;
    return this;
  }

  public ShareMediaInfo showName(String showName) {
    this.showName = showName;
    return this;
  }

  public ShareMediaInfo showType(String showType) {
    this.showType = showType;
    return this;
  }

  public ShareMediaInfo showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

  public ShareMediaInfo simpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
    return this;
  }

  public ShareMediaInfo subordinateImmediateDesc(String subordinateImmediateDesc) {
    this.subordinateImmediateDesc = subordinateImmediateDesc;
    return this;
  }

  public ShareMediaInfo subordinateImmediateOrgIds(String subordinateImmediateOrgIds) {
    this.subordinateImmediateOrgIds = subordinateImmediateOrgIds;
    return this;
  }

  /**
   * Replaces the list without touching the related string fields, matching the setter of the same
   * field.
   */
  public ShareMediaInfo subordinateImmediateOrgList(List<ShareMediaInfoOrgListItem> subordinateImmediateOrgList) {
    this.subordinateImmediateOrgList = subordinateImmediateOrgList;
    return this;
  }

  /**
   * Installs the caller's list as tags. Returning this lets it chain with addTagsItem, which then
   * appends to that same list.
   */
  public ShareMediaInfo tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  public ShareMediaInfo title(String title) {
    this.title = title;
    return this;
  }

  public ShareMediaInfo toOrgUserLevels(String toOrgUserLevels) {
    this.toOrgUserLevels = toOrgUserLevels;
    return this;
  }

  public ShareMediaInfo topPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
    return this;
  }

  /**
   * Writes type, which equals and hashCode compare like any other field.
   */
  public ShareMediaInfo type(Integer type) {
    this.type = type;
    return this;
  }

  public ShareMediaInfo typeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
    return this;
  }

  public ShareMediaInfo typeIcon(String typeIcon) {
    this.typeIcon = typeIcon;
    return this;
  }

  public ShareMediaInfo typeIconBgColor(String typeIconBgColor) {
    this.typeIconBgColor = typeIconBgColor;
    return this;
  }

  /**
   * Stores the UrlDetail reference; toString prints it through toIndentedString, and equals and
   * hashCode consult its own methods.
   */
  public ShareMediaInfo urlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
    return this;
  }

  public ShareMediaInfo visitNumber(Integer visitNumber) {
    this.visitNumber = visitNumber;
    return this;
  }

  public ShareMediaInfo visitNumberBusiness(Integer visitNumberBusiness) {
    this.visitNumberBusiness = visitNumberBusiness;
    return this;
  }

  /**
   * Replaces the default of 1 and returns this for chaining.
   */
  public ShareMediaInfo whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

  public ShareMediaInfo whetherSetSelfPos(Integer whetherSetSelfPos) {
    this.whetherSetSelfPos = whetherSetSelfPos;
    return this;
  }

  /**
   * Last fluent method. Like the others it returns this, so a builder chain can end here and still
   * yield the instance.
   */
  public ShareMediaInfo whetherTheRing(Integer whetherTheRing) {
    this.whetherTheRing = whetherTheRing;
    return this;
  }

}
