/*
 * Holds one flat record of vote settings and metadata as a mutable bean that Gson maps to and from
 * JSON, each field bound to the key in its @SerializedName annotation and given a starting value
 * in its initializer. Values go in through plain setters, through chainable methods named after
 * each field that return this, or through add*Item methods that create a list the first time they
 * are called. Getters return the stored references as they are. equals, hashCode and toString each
 * cover every instance field, so instances holding the same values compare equal and hash alike.
 * No method validates or converts a value, and the methods can be called in any order.
 */
package com.example.weibang.swaggerclient.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Instances are mutable and have no synchronization, so one object shared between threads needs
 * outside locking while any setter, fluent method or add*Item method may run. Java serialization
 * of an instance also needs the nested model objects and list elements it holds to be
 * serializable.
 */
public class ShareVote implements Serializable
{
	/**
	 * The stream version stays at 1L even when fields change. A stream written before a field
	 * existed comes back with that field null or zero, not with its initializer value, because
	 * Java deserialization runs no constructor or field initializer of a Serializable class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gson reads and writes this field under the annotation's key, not under the Java name.
	 * Renaming the field leaves the JSON unchanged, but editing the annotation string changes the
	 * key. A non-null default like this empty string is written out, while null fields are left
	 * out under Gson's default settings.
	 */
	@com.google.gson.annotations.SerializedName("voteId")
	private String voteId = "";

	@com.google.gson.annotations.SerializedName("entityType")
	private String entityType = "";

	@com.google.gson.annotations.SerializedName("title")
	private String title = "";

	@com.google.gson.annotations.SerializedName("shareContent")
	private String shareContent = "";

	@com.google.gson.annotations.SerializedName("customInputItemSetting")
	private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;

	@com.google.gson.annotations.SerializedName("tags")
	private List<String> tags = null;

	@com.google.gson.annotations.SerializedName("endTime")
	private Long endTime = 0L;

	@com.google.gson.annotations.SerializedName("canShare")
	private Integer canShare = 0;

	@com.google.gson.annotations.SerializedName("isShowVisitNumber")
	private Integer isShowVisitNumber = 0;

	@com.google.gson.annotations.SerializedName("topPics")
	private List<String> topPics = null;

	@com.google.gson.annotations.SerializedName("topPicAndLinks")
	private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;

	@com.google.gson.annotations.SerializedName("createTime")
	private Long createTime = 0L;

	@com.google.gson.annotations.SerializedName("editTime")
	private Long editTime = 0L;

	@com.google.gson.annotations.SerializedName("createUID")
	private String createUID = "";

	@com.google.gson.annotations.SerializedName("orgId")
	private String orgId = "";

	@com.google.gson.annotations.SerializedName("editUID")
	private String editUID = "";

	@com.google.gson.annotations.SerializedName("detailURL")
	private String detailURL = "";

	@com.google.gson.annotations.SerializedName("smsBaseNumber")
	private String smsBaseNumber = "";

	@com.google.gson.annotations.SerializedName("isNotDisplayComment")
	private Integer isNotDisplayComment = 0;

	@com.google.gson.annotations.SerializedName("isCloseComment")
	private Integer isCloseComment = 0;

	/**
	 * This starts at 3, while the neighbouring flags start at 0. An instance built by hand
	 * therefore matches a parsed one in equals only if the JSON also carried 3 or left the key
	 * out.
	 */
	@com.google.gson.annotations.SerializedName("anonymousStatus")
	private Integer anonymousStatus = 3;

	@com.google.gson.annotations.SerializedName("commentNeedVerify")
	private Integer commentNeedVerify = 0;

	@com.google.gson.annotations.SerializedName("whetherOnlyManagerDownloadCommentsFile")
	private Integer whetherOnlyManagerDownloadCommentsFile = 0;

	@com.google.gson.annotations.SerializedName("pos")
	private ShareNewsPos pos = null;

	/**
	 * The JSON key is snake_case while the field name is camelCase, and the annotation is the only
	 * link between them. The same holds for the two show_type fields below, so the keys must be
	 * kept in step with the JSON this model is exchanged with.
	 */
	@com.google.gson.annotations.SerializedName("show_type")
	private String showType = "";

	/**
	 * Unlike the other strings, this one starts as a fixed non-empty literal, so a new instance
	 * serializes that label even if no caller sets it. Calling setShowTypeName(null) replaces it
	 * with null, and Gson then omits the key under its default settings.
	 */
	@com.google.gson.annotations.SerializedName("show_type_name")
	private String showTypeName = "征集投票";

	@com.google.gson.annotations.SerializedName("show_url")
	private String showUrl = "";

	@com.google.gson.annotations.SerializedName("showRegBar")
	private Integer showRegBar = 1;

	@com.google.gson.annotations.SerializedName("contactNumber")
	private String contactNumber = "";

	@com.google.gson.annotations.SerializedName("workers")
	private List<ShareNewsWorkers> workers = null;

	/**
	 * BigDecimal.equals compares scale as well as value, and this field takes part in equals and
	 * hashCode. Values 1.0 and 1 here therefore make two otherwise identical instances unequal.
	 */
	@com.google.gson.annotations.SerializedName("callPhoneCount")
	private BigDecimal callPhoneCount = null;

	@com.google.gson.annotations.SerializedName("uploadMethod")
	private Integer uploadMethod = 2;

	@com.google.gson.annotations.SerializedName("uploadFormat")
	private Integer uploadFormat = 2;

	/**
	 * This starts at -1L while the other Long times start at 0L. A default instance and one with
	 * uploadEndTime set to 0L are therefore not equal.
	 */
	@com.google.gson.annotations.SerializedName("uploadEndTime")
	private Long uploadEndTime = -1L;

	@com.google.gson.annotations.SerializedName("voteAnonymousStatus")
	private Integer voteAnonymousStatus = 3;

	@com.google.gson.annotations.SerializedName("voteScope")
	private Integer voteScope = 1;

	@com.google.gson.annotations.SerializedName("mostLimit")
	private Integer mostLimit = 1;

	@com.google.gson.annotations.SerializedName("voteStartTime")
	private Long voteStartTime = 0L;

	@com.google.gson.annotations.SerializedName("voteEndTime")
	private Long voteEndTime = 0L;

	@com.google.gson.annotations.SerializedName("visibleStatus")
	private Integer visibleStatus = 1;

	@com.google.gson.annotations.SerializedName("voteWeights")
	private ShareVoteVoteWeights voteWeights = null;

	/**
	 * This is the only Integer limit that starts as null. Unboxing getEveryDayLimit() into an int
	 * throws NullPointerException when the value was never set or parsed.
	 */
	@com.google.gson.annotations.SerializedName("everyDayLimit")
	private Integer everyDayLimit = null;

	@com.google.gson.annotations.SerializedName("needValidateSMS")
	private Integer needValidateSMS = 1;

	/**
	 * The four per-user counts from here on all start at -1. No method in this class checks their
	 * range, so a caller's zero or negative value is stored and serialized exactly as given.
	 */
	@com.google.gson.annotations.SerializedName("eachUserVoteCount")
	private Integer eachUserVoteCount = -1;

	@com.google.gson.annotations.SerializedName("eachUserOneDayVoteCount")
	private Integer eachUserOneDayVoteCount = -1;

	@com.google.gson.annotations.SerializedName("eachUserOneDayVoteItemCount")
	private Integer eachUserOneDayVoteItemCount = -1;

	@com.google.gson.annotations.SerializedName("eachItemEachUserOneDayVoteCount")
	private Integer eachItemEachUserOneDayVoteCount = -1;

	/**
	 * Get anonymousStatus
	 *
	 * @return anonymousStatus
	 **/

	public Integer getAnonymousStatus() {
		// Like every getter here, this returns the field directly with no fallback. Setting the
		// field to null yields null even where the initializer gave a non-null value.
		return anonymousStatus;
	}

	/**
	 * Get callPhoneCount
	 *
	 * @return callPhoneCount
	 **/
	public BigDecimal getCallPhoneCount() {
		return callPhoneCount;
	}

	/**
	 * Get canShare
	 *
	 * @return canShare
	 **/

	public Integer getCanShare() {
		return canShare;
	}

	/**
	 * Get commentNeedVerify
	 *
	 * @return commentNeedVerify
	 **/
	public Integer getCommentNeedVerify() {
		return commentNeedVerify;
	}

	/**
	 * Get contactNumber
	 *
	 * @return contactNumber
	 **/
	public String getContactNumber() {
		return contactNumber;
	}

	/**
	 * Get createTime
	 *
	 * @return createTime
	 **/

	public Long getCreateTime() {
		return createTime;
	}

	/**
	 * Get createUID
	 *
	 * @return createUID
	 **/

	public String getCreateUID() {
		return createUID;
	}

	/**
	 * Get customInputItemSetting
	 *
	 * @return customInputItemSetting
	 **/

	public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
		// This returns the live list, not a copy. Adding to or removing from it changes this
		// object, including its equals and hashCode results, and the list is null until it is set
		// or first added to.
		return customInputItemSetting;
	}

	/**
	 * Get detailURL
	 *
	 * @return detailURL
	 **/

	public String getDetailURL() {
		return detailURL;
	}

	/**
	 * Get eachItemEachUserOneDayVoteCount
	 *
	 * @return eachItemEachUserOneDayVoteCount
	 **/

	public Integer getEachItemEachUserOneDayVoteCount() {
		return eachItemEachUserOneDayVoteCount;
	}

	/**
	 * Get eachUserOneDayVoteCount
	 *
	 * @return eachUserOneDayVoteCount
	 **/

	public Integer getEachUserOneDayVoteCount() {
		return eachUserOneDayVoteCount;
	}

	/**
	 * Get eachUserOneDayVoteItemCount
	 *
	 * @return eachUserOneDayVoteItemCount
	 **/

	public Integer getEachUserOneDayVoteItemCount() {
		return eachUserOneDayVoteItemCount;
	}

	/**
	 * Get eachUserVoteCount
	 *
	 * @return eachUserVoteCount
	 **/

	public Integer getEachUserVoteCount() {
		return eachUserVoteCount;
	}

	/**
	 * Get editTime
	 *
	 * @return editTime
	 **/

	public Long getEditTime() {
		return editTime;
	}

	/**
	 * Get editUID
	 *
	 * @return editUID
	 **/
	public String getEditUID() {
		return editUID;
	}

	/**
	 * Get endTime
	 *
	 * @return endTime
	 **/
	public Long getEndTime() {
		return endTime;
	}

	/**
	 * Get entityType
	 *
	 * @return entityType
	 **/
	public String getEntityType() {
		return entityType;
	}

	/**
	 * Get everyDayLimit
	 *
	 * @return everyDayLimit
	 **/

	public Integer getEveryDayLimit() {
		// This can return null even on a fresh instance, so prefer comparing the Integer over
		// unboxing it.
		return everyDayLimit;
	}

	/**
	 * Get isCloseComment
	 *
	 * @return isCloseComment
	 **/

	public Integer getIsCloseComment() {
		return isCloseComment;
	}

	/**
	 * Get isNotDisplayComment
	 *
	 * @return isNotDisplayComment
	 **/

	public Integer getIsNotDisplayComment() {
		return isNotDisplayComment;
	}

	/**
	 * Get isShowVisitNumber
	 *
	 * @return isShowVisitNumber
	 **/

	public Integer getIsShowVisitNumber() {
		return isShowVisitNumber;
	}

	/**
	 * Get mostLimit
	 *
	 * @return mostLimit
	 **/

	public Integer getMostLimit() {
		return mostLimit;
	}

	/**
	 * Get needValidateSMS
	 *
	 * @return needValidateSMS
	 **/

	public Integer getNeedValidateSMS() {
		return needValidateSMS;
	}

	/**
	 * Get orgId
	 *
	 * @return orgId
	 **/

	public String getOrgId() {
		return orgId;
	}

	/**
	 * Get pos
	 *
	 * @return pos
	 **/
	public ShareNewsPos getPos() {
		// This returns the shared nested object. Mutating it changes this ShareVote's equals and
		// hashCode results without any setter being called.
		return pos;
	}

	/**
	 * Get shareContent
	 *
	 * @return shareContent
	 **/

	public String getShareContent() {
		return shareContent;
	}

	/**
	 * Get showRegBar
	 *
	 * @return showRegBar
	 **/

	public Integer getShowRegBar() {
		return showRegBar;
	}

	/**
	 * Get showType
	 *
	 * @return showType
	 **/

	public String getShowType() {
		return showType;
	}

	/**
	 * Get showTypeName
	 *
	 * @return showTypeName
	 **/

	public String getShowTypeName() {
		return showTypeName;
	}

	/**
	 * Get showUrl
	 *
	 * @return showUrl
	 **/

	public String getShowUrl() {
		return showUrl;
	}

	/**
	 * Get smsBaseNumber
	 *
	 * @return smsBaseNumber
	 **/

	public String getSmsBaseNumber() {
		return smsBaseNumber;
	}

	/**
	 * Get tags
	 *
	 * @return tags
	 **/

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Get title
	 *
	 * @return title
	 **/

	public String getTitle() {
		return title;
	}

	/**
	 * Get topPicAndLinks
	 *
	 * @return topPicAndLinks
	 **/

	public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
		return topPicAndLinks;
	}

	/**
	 * Get topPics
	 *
	 * @return topPics
	 **/

	public List<String> getTopPics() {
		return topPics;
	}

	/**
	 * Get uploadEndTime
	 *
	 * @return uploadEndTime
	 **/

	public Long getUploadEndTime() {
		return uploadEndTime;
	}

	/**
	 * Get uploadFormat
	 *
	 * @return uploadFormat
	 **/

	public Integer getUploadFormat() {
		return uploadFormat;
	}

	/**
	 * Get uploadMethod
	 *
	 * @return uploadMethod
	 **/

	public Integer getUploadMethod() {
		return uploadMethod;
	}

	/**
	 * Get visibleStatus
	 *
	 * @return visibleStatus
	 **/

	public Integer getVisibleStatus() {
		return visibleStatus;
	}

	/**
	 * Get voteAnonymousStatus
	 *
	 * @return voteAnonymousStatus
	 **/

	public Integer getVoteAnonymousStatus() {
		return voteAnonymousStatus;
	}

	/**
	 * Get voteEndTime
	 *
	 * @return voteEndTime
	 **/

	public Long getVoteEndTime() {
		return voteEndTime;
	}

	/**
	 * Get voteId
	 *
	 * @return voteId
	 **/

	public String getVoteId() {
		return voteId;
	}

	/**
	 * Get voteScope
	 *
	 * @return voteScope
	 **/

	public Integer getVoteScope() {
		return voteScope;
	}

	/**
	 * Get voteStartTime
	 *
	 * @return voteStartTime
	 **/

	public Long getVoteStartTime() {
		return voteStartTime;
	}

	/**
	 * Get voteWeights
	 *
	 * @return voteWeights
	 **/

	public ShareVoteVoteWeights getVoteWeights() {
		return voteWeights;
	}

	/**
	 * Get whetherOnlyManagerDownloadCommentsFile
	 *
	 * @return whetherOnlyManagerDownloadCommentsFile
	 **/

	public Integer getWhetherOnlyManagerDownloadCommentsFile() {
		return whetherOnlyManagerDownloadCommentsFile;
	}

	/**
	 * Get workers
	 *
	 * @return workers
	 **/

	public List<ShareNewsWorkers> getWorkers() {
		return workers;
	}

	/**
	 * Set anonymousStatus
	 *
	 * @param anonymousStatus
	 */
	public void setAnonymousStatus(Integer anonymousStatus) {
		this.anonymousStatus = anonymousStatus;
	}

	/**
	 * Set callPhoneCount
	 *
	 * @param callPhoneCount
	 */

	public void setCallPhoneCount(BigDecimal callPhoneCount) {
		this.callPhoneCount = callPhoneCount;
	}

	/**
	 * Set canShare
	 *
	 * @param canShare
	 */
	public void setCanShare(Integer canShare) {
		this.canShare = canShare;
	}

	/**
	 * Set commentNeedVerify
	 *
	 * @param commentNeedVerify
	 */
	public void setCommentNeedVerify(Integer commentNeedVerify) {
		this.commentNeedVerify = commentNeedVerify;
	}

	/**
	 * Set contactNumber
	 *
	 * @param contactNumber
	 */
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	/**
	 * Set createTime
	 *
	 * @param createTime
	 */
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Set createUID
	 *
	 * @param createUID
	 */
	public void setCreateUID(String createUID) {
		this.createUID = createUID;
	}

	/**
	 * Set customInputItemSetting
	 *
	 * @param customInputItemSetting
	 */

	public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
		// The setter stores the caller's list itself. Later addCustomInputItemSettingItem calls
		// append into that same list, which changes it for the caller too, and the add throws if
		// the list rejects additions.
		this.customInputItemSetting = customInputItemSetting;
	}

	/**
	 * Set detailURL
	 *
	 * @param detailURL
	 */
	public void setDetailURL(String detailURL) {
		this.detailURL = detailURL;
	}

	/**
	 * Set eachItemEachUserOneDayVoteCount
	 *
	 * @param eachItemEachUserOneDayVoteCount
	 */
	public void setEachItemEachUserOneDayVoteCount(Integer eachItemEachUserOneDayVoteCount) {
		this.eachItemEachUserOneDayVoteCount = eachItemEachUserOneDayVoteCount;
	}

	/**
	 * Set eachUserOneDayVoteCount
	 *
	 * @param eachUserOneDayVoteCount
	 */
	public void setEachUserOneDayVoteCount(Integer eachUserOneDayVoteCount) {
		this.eachUserOneDayVoteCount = eachUserOneDayVoteCount;
	}

	/**
	 * Set eachUserOneDayVoteItemCount
	 *
	 * @param eachUserOneDayVoteItemCount
	 */
	public void setEachUserOneDayVoteItemCount(Integer eachUserOneDayVoteItemCount) {
		this.eachUserOneDayVoteItemCount = eachUserOneDayVoteItemCount;
	}

	/**
	 * Set eachUserVoteCount
	 *
	 * @param eachUserVoteCount
	 */
	public void setEachUserVoteCount(Integer eachUserVoteCount) {
		this.eachUserVoteCount = eachUserVoteCount;
	}

	/**
	 * Set editTime
	 *
	 * @param editTime
	 */
	public void setEditTime(Long editTime) {
		this.editTime = editTime;
	}

	/**
	 * Set editUID
	 *
	 * @param editUID
	 */
	public void setEditUID(String editUID) {
		this.editUID = editUID;
	}

	/**
	 * Set endTime
	 *
	 * @param endTime
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Set entityType
	 *
	 * @param entityType
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	/**
	 * Set everyDayLimit
	 *
	 * @param everyDayLimit
	 */

	public void setEveryDayLimit(Integer everyDayLimit) {
		this.everyDayLimit = everyDayLimit;
	}

	/**
	 * Set isCloseComment
	 *
	 * @param isCloseComment
	 */

	public void setIsCloseComment(Integer isCloseComment) {
		this.isCloseComment = isCloseComment;
	}

	/**
	 * Set isNotDisplayComment
	 *
	 * @param isNotDisplayComment
	 */

	public void setIsNotDisplayComment(Integer isNotDisplayComment) {
		this.isNotDisplayComment = isNotDisplayComment;
	}

	/**
	 * Set isShowVisitNumber
	 *
	 * @param isShowVisitNumber
	 */
	public void setIsShowVisitNumber(Integer isShowVisitNumber) {
		this.isShowVisitNumber = isShowVisitNumber;
	}

	/**
	 * Set mostLimit
	 *
	 * @param mostLimit
	 */

	public void setMostLimit(Integer mostLimit) {
		this.mostLimit = mostLimit;
	}

	/**
	 * Set needValidateSMS
	 *
	 * @param needValidateSMS
	 */

	public void setNeedValidateSMS(Integer needValidateSMS) {
		this.needValidateSMS = needValidateSMS;
	}

	/**
	 * Set orgId
	 *
	 * @param orgId
	 */

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * Set pos
	 *
	 * @param pos
	 */
	public void setPos(ShareNewsPos pos) {
		this.pos = pos;
	}

	/**
	 * Set shareContent
	 *
	 * @param shareContent
	 */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * Set showRegBar
	 *
	 * @param showRegBar
	 */
	public void setShowRegBar(Integer showRegBar) {
		this.showRegBar = showRegBar;
	}

	/**
	 * Set showType
	 *
	 * @param showType
	 */

	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * Set showTypeName
	 *
	 * @param showTypeName
	 */

	public void setShowTypeName(String showTypeName) {
		this.showTypeName = showTypeName;
	}

	/**
	 * Set showUrl
	 *
	 * @param showUrl
	 */

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	/**
	 * Set smsBaseNumber
	 *
	 * @param smsBaseNumber
	 */

	public void setSmsBaseNumber(String smsBaseNumber) {
		this.smsBaseNumber = smsBaseNumber;
	}

	/**
	 * Set tags
	 *
	 * @param tags
	 */

	public void setTags(List<String> tags) {
		// This keeps the passed reference and does no copying or null check. setTags(null) returns
		// the field to the lazy state that addTagsItem starts from.
		this.tags = tags;
	}

	/**
	 * Set title
	 *
	 * @param title
	 */

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Set topPicAndLinks
	 *
	 * @param topPicAndLinks
	 */

	public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
		this.topPicAndLinks = topPicAndLinks;
	}

	/**
	 * Set topPics
	 *
	 * @param topPics
	 */

	public void setTopPics(List<String> topPics) {
		this.topPics = topPics;
	}

	/**
	 * Set uploadEndTime
	 *
	 * @param uploadEndTime
	 */

	public void setUploadEndTime(Long uploadEndTime) {
		this.uploadEndTime = uploadEndTime;
	}

	/**
	 * Set uploadFormat
	 *
	 * @param uploadFormat
	 */

	public void setUploadFormat(Integer uploadFormat) {
		this.uploadFormat = uploadFormat;
	}

	/**
	 * Set uploadMethod
	 *
	 * @param uploadMethod
	 */

	public void setUploadMethod(Integer uploadMethod) {
		this.uploadMethod = uploadMethod;
	}

	/**
	 * Set visibleStatus
	 *
	 * @param visibleStatus
	 */

	public void setVisibleStatus(Integer visibleStatus) {
		this.visibleStatus = visibleStatus;
	}

	/**
	 * Set voteAnonymousStatus
	 *
	 * @param voteAnonymousStatus
	 */

	public void setVoteAnonymousStatus(Integer voteAnonymousStatus) {
		this.voteAnonymousStatus = voteAnonymousStatus;
	}

	/**
	 * Set voteEndTime
	 *
	 * @param voteEndTime
	 */

	public void setVoteEndTime(Long voteEndTime) {
		this.voteEndTime = voteEndTime;
	}

	/**
	 * Set voteId
	 *
	 * @param voteId
	 */

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	/**
	 * Set voteScope
	 *
	 * @param voteScope
	 */

	public void setVoteScope(Integer voteScope) {
		this.voteScope = voteScope;
	}

	/**
	 * Set voteStartTime
	 *
	 * @param voteStartTime
	 */
	public void setVoteStartTime(Long voteStartTime) {
		this.voteStartTime = voteStartTime;
	}

	/**
	 * Set voteWeights
	 *
	 * @param voteWeights
	 */
	public void setVoteWeights(ShareVoteVoteWeights voteWeights) {
		// This stores the nested object by reference, so the same object can end up shared between
		// several ShareVote instances.
		this.voteWeights = voteWeights;
	}

	/**
	 * Set whetherOnlyManagerDownloadCommentsFile
	 *
	 * @param whetherOnlyManagerDownloadCommentsFile
	 */

	public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
		this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
	}

	/**
	 * Set workers
	 *
	 * @param workers
	 */

	public void setWorkers(List<ShareNewsWorkers> workers) {
		this.workers = workers;
	}

	/**
	 * With this no-argument constructor, Gson can create instances through it. The field
	 * initializers then supply values for any keys missing from the parsed JSON.
	 */
	public ShareVote() {

	}

	/**
	 * This does the same assignment as setAnonymousStatus but returns this so calls can be
	 * chained. For example, new ShareVote().voteId(id).mostLimit(2) leaves every other field at
	 * its initializer value.
	 */
	public ShareVote anonymousStatus(Integer anonymousStatus) {
		this.anonymousStatus = anonymousStatus;
		return this;
	}

	public ShareVote callPhoneCount(BigDecimal callPhoneCount) {
		this.callPhoneCount = callPhoneCount;
		return this;
	}

	public ShareVote canShare(Integer canShare) {
		this.canShare = canShare;
		return this;
	}

	/**
	 * The list is created lazily, so the first call on a fresh instance turns null into a
	 * one-element ArrayList. A null item is still appended, because ArrayList accepts null
	 * elements.
	 */
	public ShareVote addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
		if (this.customInputItemSetting == null) {
			this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
		}
		this.customInputItemSetting.add(customInputItemSettingItem);
		return this;
	}

	public ShareVote commentNeedVerify(Integer commentNeedVerify) {
		this.commentNeedVerify = commentNeedVerify;
		return this;
	}

	public ShareVote contactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
		return this;
	}

	public ShareVote createTime(Long createTime) {
		this.createTime = createTime;
		return this;
	}

	public ShareVote createUID(String createUID) {
		this.createUID = createUID;
		return this;
	}

	/**
	 * This replaces the whole list and drops anything added earlier through
	 * addCustomInputItemSettingItem. Passing null resets the field, so the next add starts a new
	 * ArrayList.
	 */
	public ShareVote customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
		this.customInputItemSetting = customInputItemSetting;
		return this;
	}

	public ShareVote detailURL(String detailURL) {
		this.detailURL = detailURL;
		return this;
	}

	public ShareVote eachItemEachUserOneDayVoteCount(Integer eachItemEachUserOneDayVoteCount) {
		this.eachItemEachUserOneDayVoteCount = eachItemEachUserOneDayVoteCount;
		return this;
	}

	public ShareVote eachUserOneDayVoteCount(Integer eachUserOneDayVoteCount) {
		this.eachUserOneDayVoteCount = eachUserOneDayVoteCount;
		return this;
	}

	public ShareVote eachUserOneDayVoteItemCount(Integer eachUserOneDayVoteItemCount) {
		this.eachUserOneDayVoteItemCount = eachUserOneDayVoteItemCount;
		return this;
	}

	public ShareVote eachUserVoteCount(Integer eachUserVoteCount) {
		this.eachUserVoteCount = eachUserVoteCount;
		return this;
	}

	public ShareVote editTime(Long editTime) {
		this.editTime = editTime;
		return this;
	}

	public ShareVote editUID(String editUID) {
		this.editUID = editUID;
		return this;
	}

	public ShareVote endTime(Long endTime) {
		this.endTime = endTime;
		return this;
	}

	public ShareVote entityType(String entityType) {
		this.entityType = entityType;
		return this;
	}

	public ShareVote everyDayLimit(Integer everyDayLimit) {
		this.everyDayLimit = everyDayLimit;
		return this;
	}

	public ShareVote isCloseComment(Integer isCloseComment) {
		this.isCloseComment = isCloseComment;
		return this;
	}

	public ShareVote isNotDisplayComment(Integer isNotDisplayComment) {
		this.isNotDisplayComment = isNotDisplayComment;
		return this;
	}

	public ShareVote isShowVisitNumber(Integer isShowVisitNumber) {
		this.isShowVisitNumber = isShowVisitNumber;
		return this;
	}

	public ShareVote mostLimit(Integer mostLimit) {
		this.mostLimit = mostLimit;
		return this;
	}

	public ShareVote needValidateSMS(Integer needValidateSMS) {
		this.needValidateSMS = needValidateSMS;
		return this;
	}

	public ShareVote orgId(String orgId) {
		this.orgId = orgId;
		return this;
	}

	/**
	 * As with the setter, the nested object is stored by reference and not copied.
	 */
	public ShareVote pos(ShareNewsPos pos) {
		this.pos = pos;
		return this;
	}

	public ShareVote shareContent(String shareContent) {
		this.shareContent = shareContent;
		return this;
	}

	public ShareVote showRegBar(Integer showRegBar) {
		this.showRegBar = showRegBar;
		return this;
	}

	public ShareVote showType(String showType) {
		this.showType = showType;
		return this;
	}

	public ShareVote showTypeName(String showTypeName) {
		this.showTypeName = showTypeName;
		return this;
	}

	public ShareVote showUrl(String showUrl) {
		this.showUrl = showUrl;
		return this;
	}

	public ShareVote smsBaseNumber(String smsBaseNumber) {
		this.smsBaseNumber = smsBaseNumber;
		return this;
	}

	public ShareVote tags(List<String> tags) {
		this.tags = tags;
		return this;
	}

	/**
	 * On a fresh instance, addTagsItem("a") then addTagsItem("b") gives tags [a, b]. Duplicates
	 * are kept, since the backing store is a list and not a set.
	 */
	public ShareVote addTagsItem(String tagsItem) {
		if (this.tags == null) {
			this.tags = new ArrayList<String>();
		}
		this.tags.add(tagsItem);
		return this;
	}

	public ShareVote title(String title) {
		this.title = title;
		return this;
	}

	public ShareVote topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
		this.topPicAndLinks = topPicAndLinks;
		return this;
	}

	/**
	 * This uses the same lazy-create-then-append rule as the other add*Item methods. It appends
	 * into any list passed earlier to topPicAndLinks(...) or setTopPicAndLinks.
	 */
	public ShareVote addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
		if (this.topPicAndLinks == null) {
			this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
		}
		this.topPicAndLinks.add(topPicAndLinksItem);
		return this;
	}

	public ShareVote topPics(List<String> topPics) {
		this.topPics = topPics;
		return this;
	}

	/**
	 * Items are appended in call order, and that order counts in equals because List.equals
	 * compares elements position by position.
	 */
	public ShareVote addTopPicsItem(String topPicsItem) {
		if (this.topPics == null) {
			this.topPics = new ArrayList<String>();
		}
		this.topPics.add(topPicsItem);
		return this;
	}

	public ShareVote uploadEndTime(Long uploadEndTime) {
		this.uploadEndTime = uploadEndTime;
		return this;
	}

	public ShareVote uploadFormat(Integer uploadFormat) {
		this.uploadFormat = uploadFormat;
		return this;
	}

	public ShareVote uploadMethod(Integer uploadMethod) {
		this.uploadMethod = uploadMethod;
		return this;
	}

	public ShareVote visibleStatus(Integer visibleStatus) {
		this.visibleStatus = visibleStatus;
		return this;
	}

	public ShareVote voteAnonymousStatus(Integer voteAnonymousStatus) {
		this.voteAnonymousStatus = voteAnonymousStatus;
		return this;
	}

	public ShareVote voteEndTime(Long voteEndTime) {
		this.voteEndTime = voteEndTime;
		return this;
	}

	public ShareVote voteId(String voteId) {
		this.voteId = voteId;
		return this;
	}

	public ShareVote voteScope(Integer voteScope) {
		this.voteScope = voteScope;
		return this;
	}

	public ShareVote voteStartTime(Long voteStartTime) {
		this.voteStartTime = voteStartTime;
		return this;
	}

	/**
	 * This keeps a reference to the given nested object, so later changes to that object show up
	 * in this instance's toString and equals output.
	 */
	public ShareVote voteWeights(ShareVoteVoteWeights voteWeights) {
		this.voteWeights = voteWeights;
		return this;
	}

	public ShareVote whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
		this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
		return this;
	}

	public ShareVote workers(List<ShareNewsWorkers> workers) {
		this.workers = workers;
		return this;
	}

	/**
	 * When workers already holds a caller's list, the new item lands in that list too, not in a
	 * private copy.
	 */
	public ShareVote addWorkersItem(ShareNewsWorkers workersItem) {
		if (this.workers == null) {
			this.workers = new ArrayList<ShareNewsWorkers>();
		}
		this.workers.add(workersItem);
		return this;
	}

	@Override
	public int hashCode() {
		// Objects.hash combines every instance field in declaration order, the same fields equals
		// compares, so equal instances hash alike; a null field contributes 0. Lists hash by their
		// elements, so changing a list after storing the object in a HashSet or as a HashMap key
		// leaves it under a stale hash.
		return Objects.hash(voteId, entityType, title, shareContent, customInputItemSetting, tags, endTime, canShare,
				isShowVisitNumber, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL,
				smsBaseNumber, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify,
				whetherOnlyManagerDownloadCommentsFile, pos, showType, showTypeName, showUrl, showRegBar, contactNumber,
				workers, callPhoneCount, uploadMethod, uploadFormat, uploadEndTime, voteAnonymousStatus, voteScope,
				mostLimit, voteStartTime, voteEndTime, visibleStatus, voteWeights, everyDayLimit, needValidateSMS,
				eachUserVoteCount, eachUserOneDayVoteCount, eachUserOneDayVoteItemCount,
				eachItemEachUserOneDayVoteCount);
	}

	@Override
	public String toString() {

		// This builds one line per field, each value passed through toIndentedString so that
		// multi-line output from nested objects and lists stays indented under its label. Null
		// fields print as null.
		String sb = "class ShareVote {\n" + "    voteId: " + toIndentedString(voteId) + "\n" + "    entityType: "
				+ toIndentedString(entityType) + "\n" + "    title: " + toIndentedString(title) + "\n"
				+ "    shareContent: " + toIndentedString(shareContent) + "\n" + "    customInputItemSetting: "
				+ toIndentedString(customInputItemSetting) + "\n" + "    tags: " + toIndentedString(tags) + "\n"
				+ "    endTime: " + toIndentedString(endTime) + "\n" + "    canShare: " + toIndentedString(canShare)
				+ "\n" + "    isShowVisitNumber: " + toIndentedString(isShowVisitNumber) + "\n" + "    topPics: "
				+ toIndentedString(topPics) + "\n" + "    topPicAndLinks: " + toIndentedString(topPicAndLinks) + "\n"
				+ "    createTime: " + toIndentedString(createTime) + "\n" + "    editTime: "
				+ toIndentedString(editTime) + "\n" + "    createUID: " + toIndentedString(createUID) + "\n"
				+ "    orgId: " + toIndentedString(orgId) + "\n" + "    editUID: " + toIndentedString(editUID) + "\n"
				+ "    detailURL: " + toIndentedString(detailURL) + "\n" + "    smsBaseNumber: "
				+ toIndentedString(smsBaseNumber) + "\n" + "    isNotDisplayComment: "
				+ toIndentedString(isNotDisplayComment) + "\n" + "    isCloseComment: "
				+ toIndentedString(isCloseComment) + "\n" + "    anonymousStatus: " + toIndentedString(anonymousStatus)
				+ "\n" + "    commentNeedVerify: " + toIndentedString(commentNeedVerify) + "\n"
				+ "    whetherOnlyManagerDownloadCommentsFile: "
				+ toIndentedString(whetherOnlyManagerDownloadCommentsFile) + "\n" + "    pos: " + toIndentedString(pos)
				+ "\n" + "    showType: " + toIndentedString(showType) + "\n" + "    showTypeName: "
				+ toIndentedString(showTypeName) + "\n" + "    showUrl: " + toIndentedString(showUrl) + "\n"
				+ "    showRegBar: " + toIndentedString(showRegBar) + "\n" + "    contactNumber: "
				+ toIndentedString(contactNumber) + "\n" + "    workers: " + toIndentedString(workers) + "\n"
				+ "    callPhoneCount: " + toIndentedString(callPhoneCount) + "\n" + "    uploadMethod: "
				+ toIndentedString(uploadMethod) + "\n" + "    uploadFormat: " + toIndentedString(uploadFormat) + "\n"
				+ "    uploadEndTime: " + toIndentedString(uploadEndTime) + "\n" + "    voteAnonymousStatus: "
				+ toIndentedString(voteAnonymousStatus) + "\n" + "    voteScope: " + toIndentedString(voteScope) + "\n"
				+ "    mostLimit: " + toIndentedString(mostLimit) + "\n" + "    voteStartTime: "
				+ toIndentedString(voteStartTime) + "\n" + "    voteEndTime: " + toIndentedString(voteEndTime) + "\n"
				+ "    visibleStatus: " + toIndentedString(visibleStatus) + "\n" + "    voteWeights: "
				+ toIndentedString(voteWeights) + "\n" + "    everyDayLimit: " + toIndentedString(everyDayLimit) + "\n"
				+ "    needValidateSMS: " + toIndentedString(needValidateSMS) + "\n" + "    eachUserVoteCount: "
				+ toIndentedString(eachUserVoteCount) + "\n" + "    eachUserOneDayVoteCount: "
				+ toIndentedString(eachUserOneDayVoteCount) + "\n" + "    eachUserOneDayVoteItemCount: "
				+ toIndentedString(eachUserOneDayVoteItemCount) + "\n" + "    eachItemEachUserOneDayVoteCount: "
				+ toIndentedString(eachItemEachUserOneDayVoteCount) + "\n" + "}";
		return sb;
	}

	@Override
	public boolean equals(Object obj) {
		// The identity check skips the full field comparison when an object is compared with
		// itself.
		if (this == obj) {
			return true;
		}
		// Comparing exact classes instead of using instanceof means a subclass instance never
		// equals a ShareVote, even with identical field values. This keeps equals symmetric.
		if (obj == null || obj.getClass() != ShareVote.class) {
			return false;
		}
		ShareVote o = (ShareVote) obj;
		// Each field is compared with Objects.equals, so two nulls match and a null never matches
		// a value, and the && chain stops at the first difference. Two fresh instances are equal,
		// since each field starts from the same initializer.
		return Objects.equals(this.voteId, o.voteId) && Objects.equals(this.entityType, o.entityType)
				&& Objects.equals(this.title, o.title) && Objects.equals(this.shareContent, o.shareContent)
				&& Objects.equals(this.customInputItemSetting, o.customInputItemSetting)
				&& Objects.equals(this.tags, o.tags) && Objects.equals(this.endTime, o.endTime)
				&& Objects.equals(this.canShare, o.canShare)
				&& Objects.equals(this.isShowVisitNumber, o.isShowVisitNumber)
				&& Objects.equals(this.topPics, o.topPics)
				&& Objects.equals(this.topPicAndLinks, o.topPicAndLinks)
				&& Objects.equals(this.createTime, o.createTime) && Objects.equals(this.editTime, o.editTime)
				&& Objects.equals(this.createUID, o.createUID) && Objects.equals(this.orgId, o.orgId)
				&& Objects.equals(this.editUID, o.editUID) && Objects.equals(this.detailURL, o.detailURL)
				&& Objects.equals(this.smsBaseNumber, o.smsBaseNumber)
				&& Objects.equals(this.isNotDisplayComment, o.isNotDisplayComment)
				&& Objects.equals(this.isCloseComment, o.isCloseComment)
				&& Objects.equals(this.anonymousStatus, o.anonymousStatus)
				&& Objects.equals(this.commentNeedVerify, o.commentNeedVerify)
				&& Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, o.whetherOnlyManagerDownloadCommentsFile)
				&& Objects.equals(this.pos, o.pos) && Objects.equals(this.showType, o.showType)
				&& Objects.equals(this.showTypeName, o.showTypeName) && Objects.equals(this.showUrl, o.showUrl)
				&& Objects.equals(this.showRegBar, o.showRegBar)
				&& Objects.equals(this.contactNumber, o.contactNumber) && Objects.equals(this.workers, o.workers)
				&& Objects.equals(this.callPhoneCount, o.callPhoneCount)
				&& Objects.equals(this.uploadMethod, o.uploadMethod)
				&& Objects.equals(this.uploadFormat, o.uploadFormat)
				&& Objects.equals(this.uploadEndTime, o.uploadEndTime)
				&& Objects.equals(this.voteAnonymousStatus, o.voteAnonymousStatus)
				&& Objects.equals(this.voteScope, o.voteScope) && Objects.equals(this.mostLimit, o.mostLimit)
				&& Objects.equals(this.voteStartTime, o.voteStartTime)
				&& Objects.equals(this.voteEndTime, o.voteEndTime)
				&& Objects.equals(this.visibleStatus, o.visibleStatus)
				&& Objects.equals(this.voteWeights, o.voteWeights)
				&& Objects.equals(this.everyDayLimit, o.everyDayLimit)
				&& Objects.equals(this.needValidateSMS, o.needValidateSMS)
				&& Objects.equals(this.eachUserVoteCount, o.eachUserVoteCount)
				&& Objects.equals(this.eachUserOneDayVoteCount, o.eachUserOneDayVoteCount)
				&& Objects.equals(this.eachUserOneDayVoteItemCount, o.eachUserOneDayVoteItemCount)
				&& Objects.equals(this.eachItemEachUserOneDayVoteCount, o.eachItemEachUserOneDayVoteCount);
	}

	private String toIndentedString(java.lang.Object o) {
		// The null check comes first because calling toString() on null would throw. It prints
		// null instead.
		if (o == null) {
			return "null";
		}
		// Each newline gains four spaces after it, so a nested value rendering as "a\nb" prints as
		// "a\n    b". Its later lines then align with the field labels inside the class block.
		return o.toString().replace("\n", "\n    ");
	}
}
