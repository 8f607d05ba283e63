/*
 * Holds one shared recruitment record as a Gson-mapped, Java-serializable bean. Each field's
 * @SerializedName gives the JSON key Gson reads and writes, so show_type, show_type_name and
 * show_url map onto camelCase fields. Callers fill an instance in three ways: fluent methods that
 * return this, void setters with the same effect, or add*Item methods that create a list lazily
 * and append to it. equals, hashCode and toString each walk the same 37 fields, so a field added
 * to the class must be added to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareRecruit implements Serializable {
    /**
     * Fixed UID: Java serialization rejects a stream whose recorded UID differs, so changing this
     * value makes previously serialized ShareRecruit instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String fields start as empty strings, not null, so a fresh object prints recruitId with
     * nothing after the colon rather than "null"; setters can still store null.
     */
    @SerializedName("recruitId")
    private String recruitId = "";
    @SerializedName("entityType")
    private String entityType = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("shareContent")
    private String shareContent = "";
    /**
     * Integer flags default to 0 here, with exceptions further down: needValidateSMS, showRegBar
     * and signScope start at 1 and anonymousStatus at 3. No method in this class checks which
     * values are allowed.
     */
    @SerializedName("isShowVisitNumber")
    private Integer isShowVisitNumber = 0;
    @SerializedName("isShowPostRecruitNumber")
    private Integer isShowPostRecruitNumber = 0;
    @SerializedName("totalReciveRecruitNumber")
    private Integer totalReciveRecruitNumber = 0;
    /**
     * List fields start null, not empty: getTags returns null until setTags, tags or addTagsItem
     * runs, and equals treats a null list and an empty list as different.
     */
    @SerializedName("tags")
    private List<String> tags = null;
    /**
     * Times are boxed Long values defaulting to 0L. The class attaches no unit or ordering rule,
     * so a startTime later than endTime is stored as given.
     */
    @SerializedName("startTime")
    private Long startTime = 0L;
    @SerializedName("endTime")
    private Long endTime = 0L;
    @SerializedName("canShare")
    private Integer canShare = 0;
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
    /**
     * callPhoneCount is compared with BigDecimal.equals, which counts scale: values 1.0 and 1.00
     * make two otherwise identical objects unequal.
     */
    @SerializedName("callPhoneCount")
    private BigDecimal callPhoneCount = null;
    @SerializedName("smsBaseNumber")
    private String smsBaseNumber = "";
    /**
     * Starts at 1 while wbNeedValidateSMS starts at 0, so a new object reports these two flags
     * differently until one is set.
     */
    @SerializedName("needValidateSMS")
    private Integer needValidateSMS = 1;
    @SerializedName("wbNeedValidateSMS")
    private Integer wbNeedValidateSMS = 0;
    @SerializedName("customInputItemSetting")
    private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;
    @SerializedName("contactNumber")
    private String contactNumber = "";
    @SerializedName("workers")
    private List<String> workers = null;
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
     * The JSON key is snake_case while the field is camelCase. Renaming the field leaves the wire
     * format alone, but editing the annotation string changes which key Gson reads and writes.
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

    /**
     * Gson instantiates through this no-argument constructor when one exists, so the field
     * initializers above run and keys missing from the JSON keep those defaults.
     */
    public ShareRecruit() {
        super();
    }

    /**
     * Indents every continuation line of a nested value's text by four spaces so it sits under its
     * label. For example, text a, newline, b becomes a, newline, four spaces, b. A null value
     * yields the literal "null" instead of throwing.
     */
    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    /**
     * Creates an ArrayList on first use because the field starts null, then appends; the item
     * itself may be null. If the list came from customInputItemSetting or its setter, the item
     * goes into that caller-owned list. An unmodifiable list there makes add throw
     * UnsupportedOperationException.
     */
    public ShareRecruit addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
        if (this.customInputItemSetting == null) {
            this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
        }
        this.customInputItemSetting.add(customInputItemSettingItem);
        return this;
    }

    /**
     * Same lazy-create-and-append pattern for tags. Repeated calls keep order and duplicates, so
     * adding "a" twice gives [a, a].
     */
    public ShareRecruit addTagsItem(String tagsItem) {
        if (this.tags == null) {
            this.tags = new ArrayList<String>();
        }
        this.tags.add(tagsItem);
        return this;
    }

    /**
     * Lazy-create-and-append for topPicAndLinks, appending into whatever list setTopPicAndLinks or
     * topPicAndLinks last installed.
     */
    public ShareRecruit addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
        if (this.topPicAndLinks == null) {
            this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
        }
        this.topPicAndLinks.add(topPicAndLinksItem);
        return this;
    }

    /**
     * Lazy-create-and-append for topPics; it returns this, so several items can be added in one
     * chained expression.
     */
    public ShareRecruit addTopPicsItem(String topPicsItem) {
        if (this.topPics == null) {
            this.topPics = new ArrayList<String>();
        }
        this.topPics.add(topPicsItem);
        return this;
    }

    /**
     * Lazy-create-and-append for workers; the list keeps items in the order of the calls.
     */
    public ShareRecruit addWorkersItem(String workersItem) {
        if (this.workers == null) {
            this.workers = new ArrayList<String>();
        }
        this.workers.add(workersItem);
        return this;
    }

    /**
     * Fluent setter: assigns the value and returns this so calls chain, e.g. new
     * ShareRecruit().recruitId("r1").anonymousStatus(1). Every fluent method here accepts null and
     * does no range check.
     */
    public ShareRecruit anonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
        return this;
    }

    public ShareRecruit callPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
        return this;
    }

    public ShareRecruit canShare(Integer canShare) {
        this.canShare = canShare;
        return this;
    }

    public ShareRecruit commentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
        return this;
    }

    public ShareRecruit contactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
        return this;
    }

    public ShareRecruit createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public ShareRecruit createUID(String createUID) {
        this.createUID = createUID;
        return this;
    }

    /**
     * Stores the caller's list reference, not a copy. Later changes by the caller, or by
     * addCustomInputItemSettingItem, are visible on both sides.
     */
    public ShareRecruit customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
        this.customInputItemSetting = customInputItemSetting;
        return this;
    }

    public ShareRecruit detailURL(String detailURL) {
        this.detailURL = detailURL;
        return this;
    }

    public ShareRecruit editTime(Long editTime) {
        this.editTime = editTime;
        return this;
    }

    public ShareRecruit editUID(String editUID) {
        this.editUID = editUID;
        return this;
    }

    public ShareRecruit endTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public ShareRecruit entityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    /**
     * Value equality over all 37 serialized fields using null-safe Objects.equals. Lists compare
     * element by element in order, so [a, b] and [b, a] differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match rather than instanceof: a subclass instance is never equal to a
        // ShareRecruit, which keeps equals symmetric.
        if (o == null || ShareRecruit.class != o.getClass()) {
            return false;
        }
        ShareRecruit shareRecruit = (ShareRecruit) o;
        return Objects.equals(this.recruitId, shareRecruit.recruitId) &&
                Objects.equals(this.entityType, shareRecruit.entityType) &&
                Objects.equals(this.title, shareRecruit.title) &&
                Objects.equals(this.shareContent, shareRecruit.shareContent) &&
                Objects.equals(this.isShowVisitNumber, shareRecruit.isShowVisitNumber) &&
                Objects.equals(this.isShowPostRecruitNumber, shareRecruit.isShowPostRecruitNumber) &&
                Objects.equals(this.totalReciveRecruitNumber, shareRecruit.totalReciveRecruitNumber) &&
                Objects.equals(this.tags, shareRecruit.tags) &&
                Objects.equals(this.startTime, shareRecruit.startTime) &&
                Objects.equals(this.endTime, shareRecruit.endTime) &&
                Objects.equals(this.canShare, shareRecruit.canShare) &&
                Objects.equals(this.topPics, shareRecruit.topPics) &&
                Objects.equals(this.topPicAndLinks, shareRecruit.topPicAndLinks) &&
                Objects.equals(this.createTime, shareRecruit.createTime) &&
                Objects.equals(this.editTime, shareRecruit.editTime) &&
                Objects.equals(this.createUID, shareRecruit.createUID) &&
                Objects.equals(this.orgId, shareRecruit.orgId) &&
                Objects.equals(this.editUID, shareRecruit.editUID) &&
                Objects.equals(this.detailURL, shareRecruit.detailURL) &&
                Objects.equals(this.callPhoneCount, shareRecruit.callPhoneCount) &&
                Objects.equals(this.smsBaseNumber, shareRecruit.smsBaseNumber) &&
                Objects.equals(this.needValidateSMS, shareRecruit.needValidateSMS) &&
                Objects.equals(this.wbNeedValidateSMS, shareRecruit.wbNeedValidateSMS) &&
                Objects.equals(this.customInputItemSetting, shareRecruit.customInputItemSetting) &&
                Objects.equals(this.contactNumber, shareRecruit.contactNumber) &&
                Objects.equals(this.workers, shareRecruit.workers) &&
                Objects.equals(this.pos, shareRecruit.pos) &&
                Objects.equals(this.isNotDisplayComment, shareRecruit.isNotDisplayComment) &&
                Objects.equals(this.isCloseComment, shareRecruit.isCloseComment) &&
                Objects.equals(this.anonymousStatus, shareRecruit.anonymousStatus) &&
                Objects.equals(this.commentNeedVerify, shareRecruit.commentNeedVerify) &&
                Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareRecruit.whetherOnlyManagerDownloadCommentsFile) &&
                Objects.equals(this.showType, shareRecruit.showType) &&
                Objects.equals(this.showTypeName, shareRecruit.showTypeName) &&
                Objects.equals(this.showUrl, shareRecruit.showUrl) &&
                Objects.equals(this.showRegBar, shareRecruit.showRegBar) &&
                Objects.equals(this.signScope, shareRecruit.signScope);
    }

    /**
     * Returns the boxed value. If it was set to null, e.g. via anonymousStatus(null), a caller
     * that unboxes it into an int gets a NullPointerException.
     */
    public Integer getAnonymousStatus() {
        return anonymousStatus;
    }

    public BigDecimal getCallPhoneCount() {
        return callPhoneCount;
    }

    public Integer getCanShare() {
        return canShare;
    }

    public Integer getCommentNeedVerify() {
        return commentNeedVerify;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreateUID() {
        return createUID;
    }

    /**
     * Returns the live list, not a copy: adding to it changes this object's equals and hashCode
     * results.
     */
    public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
        return customInputItemSetting;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public Long getEditTime() {
        return editTime;
    }

    public String getEditUID() {
        return editUID;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getEntityType() {
        return entityType;
    }

    public Integer getIsCloseComment() {
        return isCloseComment;
    }

    public Integer getIsNotDisplayComment() {
        return isNotDisplayComment;
    }

    public Integer getIsShowPostRecruitNumber() {
        return isShowPostRecruitNumber;
    }

    public Integer getIsShowVisitNumber() {
        return isShowVisitNumber;
    }

    public Integer getNeedValidateSMS() {
        return needValidateSMS;
    }

    public String getOrgId() {
        return orgId;
    }

    public ShareNewsPos getPos() {
        return pos;
    }

    public String getRecruitId() {
        return recruitId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public Integer getShowRegBar() {
        return showRegBar;
    }

    public String getShowType() {
        return showType;
    }

    public String getShowTypeName() {
        return showTypeName;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public Integer getSignScope() {
        return signScope;
    }

    public String getSmsBaseNumber() {
        return smsBaseNumber;
    }

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Null until a tags list is set or an item is added, so callers that iterate it need a null
     * check.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
        return topPicAndLinks;
    }

    public List<String> getTopPics() {
        return topPics;
    }

    public Integer getTotalReciveRecruitNumber() {
        return totalReciveRecruitNumber;
    }

    public Integer getWbNeedValidateSMS() {
        return wbNeedValidateSMS;
    }

    public Integer getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }

    public List<String> getWorkers() {
        return workers;
    }

    /**
     * Hashes the same 37 fields in the same order as equals, so equal objects hash alike, and null
     * fields contribute 0. Every field is mutable, so changing an instance held in a HashSet or
     * used as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(recruitId, entityType, title, shareContent, isShowVisitNumber, isShowPostRecruitNumber, totalReciveRecruitNumber, tags, startTime, endTime, canShare, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, callPhoneCount, smsBaseNumber, needValidateSMS, wbNeedValidateSMS, customInputItemSetting, contactNumber, workers, pos, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, showType, showTypeName, showUrl, showRegBar, signScope);
    }

    /**
     * Despite the is prefix this is a fluent setter: it assigns isCloseComment and returns this,
     * and getIsCloseComment is the reader.
     */
    public ShareRecruit isCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
        return this;
    }

    public ShareRecruit isNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
        return this;
    }

    public ShareRecruit isShowPostRecruitNumber(Integer isShowPostRecruitNumber) {
        this.isShowPostRecruitNumber = isShowPostRecruitNumber;
        return this;
    }

    public ShareRecruit isShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
        return this;
    }

    public ShareRecruit needValidateSMS(Integer needValidateSMS) {
        this.needValidateSMS = needValidateSMS;
        return this;
    }

    public ShareRecruit orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    /**
     * Stores the nested ShareNewsPos by reference. toString prints it through toIndentedString, so
     * its multi-line text nests under the pos label.
     */
    public ShareRecruit pos(ShareNewsPos pos) {
        this.pos = pos;
        return this;
    }

    public ShareRecruit recruitId(String recruitId) {
        this.recruitId = recruitId;
        return this;
    }

    /**
     * Void setter with the same effect as the fluent anonymousStatus(Integer), for callers that do
     * not chain.
     */
    public void setAnonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public void setCallPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
    }

    public void setCanShare(Integer canShare) {
        this.canShare = canShare;
    }

    public void setCommentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUID(String createUID) {
        this.createUID = createUID;
    }

    /**
     * Stores the list by reference, exactly as customInputItemSetting(List) does.
     */
    public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
        this.customInputItemSetting = customInputItemSetting;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public void setEditTime(Long editTime) {
        this.editTime = editTime;
    }

    public void setEditUID(String editUID) {
        this.editUID = editUID;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setIsCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
    }

    public void setIsNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
    }

    public void setIsShowPostRecruitNumber(Integer isShowPostRecruitNumber) {
        this.isShowPostRecruitNumber = isShowPostRecruitNumber;
    }

    public void setIsShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
    }

    public void setNeedValidateSMS(Integer needValidateSMS) {
        this.needValidateSMS = needValidateSMS;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPos(ShareNewsPos pos) {
        this.pos = pos;
    }

    public void setRecruitId(String recruitId) {
        this.recruitId = recruitId;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShowRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setSignScope(Integer signScope) {
        this.signScope = signScope;
    }

    public void setSmsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Replaces the whole list reference, so items appended earlier with addTagsItem are dropped
     * unless they are in the new list.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
    }

    public void setTopPics(List<String> topPics) {
        this.topPics = topPics;
    }

    public void setTotalReciveRecruitNumber(Integer totalReciveRecruitNumber) {
        this.totalReciveRecruitNumber = totalReciveRecruitNumber;
    }

    public void setWbNeedValidateSMS(Integer wbNeedValidateSMS) {
        this.wbNeedValidateSMS = wbNeedValidateSMS;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWorkers(List<String> workers) {
        this.workers = workers;
    }

    public ShareRecruit shareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareRecruit showRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
        return this;
    }

    public ShareRecruit showType(String showType) {
        this.showType = showType;
        return this;
    }

    public ShareRecruit showTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
        return this;
    }

    public ShareRecruit showUrl(String showUrl) {
        this.showUrl = showUrl;
        return this;
    }

    public ShareRecruit signScope(Integer signScope) {
        this.signScope = signScope;
        return this;
    }

    public ShareRecruit smsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
        return this;
    }

    public ShareRecruit startTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    public ShareRecruit tags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public ShareRecruit title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Prints one indented line per field in declaration order, passing each value through
     * toIndentedString. A null list prints as null and an empty one as [], which mirrors the
     * distinction equals makes. A fresh object's empty-string fields show nothing after the colon.
     */
    @Override
    public String toString() {
        return "class ShareRecruit {\n" +
                "    recruitId: " + toIndentedString(recruitId) + "\n" +
                "    entityType: " + toIndentedString(entityType) + "\n" +
                "    title: " + toIndentedString(title) + "\n" +
                "    shareContent: " + toIndentedString(shareContent) + "\n" +
                "    isShowVisitNumber: " + toIndentedString(isShowVisitNumber) + "\n" +
                "    isShowPostRecruitNumber: " + toIndentedString(isShowPostRecruitNumber) + "\n" +
                "    totalReciveRecruitNumber: " + toIndentedString(totalReciveRecruitNumber) + "\n" +
                "    tags: " + toIndentedString(tags) + "\n" +
                "    startTime: " + toIndentedString(startTime) + "\n" +
                "    endTime: " + toIndentedString(endTime) + "\n" +
                "    canShare: " + toIndentedString(canShare) + "\n" +
                "    topPics: " + toIndentedString(topPics) + "\n" +
                "    topPicAndLinks: " + toIndentedString(topPicAndLinks) + "\n" +
                "    createTime: " + toIndentedString(createTime) + "\n" +
                "    editTime: " + toIndentedString(editTime) + "\n" +
                "    createUID: " + toIndentedString(createUID) + "\n" +
                "    orgId: " + toIndentedString(orgId) + "\n" +
                "    editUID: " + toIndentedString(editUID) + "\n" +
                "    detailURL: " + toIndentedString(detailURL) + "\n" +
                "    callPhoneCount: " + toIndentedString(callPhoneCount) + "\n" +
                "    smsBaseNumber: " + toIndentedString(smsBaseNumber) + "\n" +
                "    needValidateSMS: " + toIndentedString(needValidateSMS) + "\n" +
                "    wbNeedValidateSMS: " + toIndentedString(wbNeedValidateSMS) + "\n" +
                "    customInputItemSetting: " + toIndentedString(customInputItemSetting) + "\n" +
                "    contactNumber: " + toIndentedString(contactNumber) + "\n" +
                "    workers: " + toIndentedString(workers) + "\n" +
                "    pos: " + toIndentedString(pos) + "\n" +
                "    isNotDisplayComment: " + toIndentedString(isNotDisplayComment) + "\n" +
                "    isCloseComment: " + toIndentedString(isCloseComment) + "\n" +
                "    anonymousStatus: " + toIndentedString(anonymousStatus) + "\n" +
                "    commentNeedVerify: " + toIndentedString(commentNeedVerify) + "\n" +
                "    whetherOnlyManagerDownloadCommentsFile: " + toIndentedString(whetherOnlyManagerDownloadCommentsFile) + "\n" +
                "    showType: " + toIndentedString(showType) + "\n" +
                "    showTypeName: " + toIndentedString(showTypeName) + "\n" +
                "    showUrl: " + toIndentedString(showUrl) + "\n" +
                "    showRegBar: " + toIndentedString(showRegBar) + "\n" +
                "    signScope: " + toIndentedString(signScope) + "\n" +
                "}";
    }

    public ShareRecruit topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
        return this;
    }

    public ShareRecruit topPics(List<String> topPics) {
        this.topPics = topPics;
        return this;
    }

    public ShareRecruit totalReciveRecruitNumber(Integer totalReciveRecruitNumber) {
        this.totalReciveRecruitNumber = totalReciveRecruitNumber;
        return this;
    }

    public ShareRecruit wbNeedValidateSMS(Integer wbNeedValidateSMS) {
        this.wbNeedValidateSMS = wbNeedValidateSMS;
        return this;
    }

    public ShareRecruit whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
        return this;
    }

    /**
     * Replaces the workers list reference. Passing null resets it, so the next addWorkersItem
     * starts a new empty list.
     */
    public ShareRecruit workers(List<String> workers) {
        this.workers = workers;
        return this;
    }
}
