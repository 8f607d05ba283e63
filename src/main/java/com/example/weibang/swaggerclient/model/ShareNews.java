/*
 * Holds one shared news record as plain mutable state, and @SerializedName maps each field to a
 * JSON key, so the key rather than the Java field name appears on the wire. Each of the 34
 * properties has three accessors that read or write the same field: a fluent method that assigns
 * and returns this, a getter, and a void setter. The four list properties start as null, and their
 * addXxxItem methods create an ArrayList on first use. equals, hashCode and toString all walk the
 * full field set, so a new field must be added to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * No constructor is declared, so the implicit no-argument constructor runs the field initializers
 * below and gives every new instance these defaults. When Gson's reflective adapter fills an
 * instance, a key absent from the JSON leaves the default in place, while an explicit JSON null
 * overwrites it with null. None of the setters validate their input or reject null.
 */
public class ShareNews implements Serializable {

    /**
     * Java serialization checks this value when reading a stream back, so changing it makes
     * instances written before the change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation string is the JSON key, so renaming the field keeps the wire format intact,
     * but editing this string changes which key is read and written.
     */
    @SerializedName("newsId")
    private String newsId = "";

    @SerializedName("entityType")
    private String entityType = "";

    @SerializedName("title")
    private String title = "";

    @SerializedName("shareContent")
    private String shareContent = "";

    /**
     * The String fields start empty, but tags starts as null, so readers of getTags must handle
     * null; addTagsItem is the path that creates the list.
     */
    @SerializedName("tags")
    private List<String> tags = null;

    /**
     * This is a boxed Long defaulting to 0L, but the setters accept null, so getEndTime can still
     * return null after an explicit set or a JSON null.
     */
    @SerializedName("endTime")
    private Long endTime = 0L;

    @SerializedName("canShare")
    private Integer canShare = 0;

    @SerializedName("isShowVisitNumber")
    private Integer isShowVisitNumber = 0;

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
     * This field starts at 3, while the neighbouring Integer fields start at 0, so a fresh
     * instance is not all zeros.
     */
    @SerializedName("anonymousStatus")
    private Integer anonymousStatus = 3;

    @SerializedName("commentNeedVerify")
    private Integer commentNeedVerify = 0;

    @SerializedName("whetherOnlyManagerDownloadCommentsFile")
    private Integer whetherOnlyManagerDownloadCommentsFile = 0;

    @SerializedName("pos")
    private ShareNewsPos pos = null;

    /**
     * The JSON key here is snake_case and differs from the field name, as are show_type_name,
     * show_url, news_type and show_big_pic.
     */
    @SerializedName("show_type")
    private String showType = "";

    /**
     * This is the only String field with a non-empty default, so a new instance already carries
     * this text until it is replaced.
     */
    @SerializedName("show_type_name")
    private String showTypeName = "图文";

    @SerializedName("show_url")
    private String showUrl = "";

    /**
     * This field starts at 1 rather than 0, unlike most of the Integer fields.
     */
    @SerializedName("showRegBar")
    private Integer showRegBar = 1;

    @SerializedName("contactNumber")
    private String contactNumber = "";

    @SerializedName("workers")
    private List<ShareNewsWorkers> workers = null;

    /**
     * The BigDecimal fields start as null rather than zero, so an unset value and a zero value
     * stay distinguishable, and equals treats them as different.
     */
    @SerializedName("callPhoneCount")
    private BigDecimal callPhoneCount = null;

    /**
     * 来源
     */
    @SerializedName("source")
    private String source = "";

    /**
     * 作者
     */
    @SerializedName("author")
    private String author = "";

    /**
     * This field is read from and written to the news_type key and, like show_big_pic below, stays
     * null until set.
     */
    @SerializedName("news_type")
    private BigDecimal newsType = null;

    @SerializedName("show_big_pic")
    private BigDecimal showBigPic = null;

    /**
     * This is the fluent form of setNewsId: it assigns the same field and returns this so calls
     * can be chained. For example, new ShareNews().newsId("n1").title("t") leaves newsId "n1",
     * title "t" and every other field at its default.
     */
    public ShareNews newsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    /**
     * Get newsId
     *
     * @return newsId
     **/
    public String getNewsId() {
        return newsId;
    }

    /**
     * Plain assignment with no check; passing null replaces the empty-string default with null,
     * which toString then prints as the text null.
     */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public ShareNews entityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    /**
     * Get entityType
     *
     * @return entityType
     **/
    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public ShareNews title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Get title
     *
     * @return title
     **/
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ShareNews shareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    /**
     * Get shareContent
     *
     * @return shareContent
     **/
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Stores the caller's list reference itself, so later addTagsItem calls and outside changes to
     * that list both affect this object. Passing an immutable list, such as one from List.of,
     * makes addTagsItem throw UnsupportedOperationException.
     */
    public ShareNews tags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Creates the list only while the field is still null, then appends. For example, starting
     * from the default null, adding "a" twice gives [a, a], because duplicates and null items are
     * kept as given.
     */
    public ShareNews addTagsItem(String tagsItem) {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.tags.add(tagsItem);
        return this;
    }

    /**
     * Get tags
     *
     * @return tags
     **/
    public List<String> getTags() {
        // Returns the live list or null, not a copy, so mutating it changes this object's equals
        // and hashCode results.
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public ShareNews endTime(Long endTime) {
        this.endTime = endTime;
        return this;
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
     * Accepts null as well as any long, and no range or ordering against createTime or editTime is
     * enforced.
     */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public ShareNews canShare(Integer canShare) {
        this.canShare = canShare;
        return this;
    }

    /**
     * Get canShare
     *
     * @return canShare
     **/
    public Integer getCanShare() {
        return canShare;
    }

    public void setCanShare(Integer canShare) {
        this.canShare = canShare;
    }

    public ShareNews isShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
        return this;
    }

    /**
     * Get isShowVisitNumber
     *
     * @return isShowVisitNumber
     **/
    public Integer getIsShowVisitNumber() {
        return isShowVisitNumber;
    }

    public void setIsShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
    }

    public ShareNews topPics(List<String> topPics) {
        this.topPics = topPics;
        return this;
    }

    /**
     * Uses the same lazy creation as addTagsItem: a null field becomes a new ArrayList before the
     * append, and an existing list is appended to in place.
     */
    public ShareNews addTopPicsItem(String topPicsItem) {
        if (this.topPics == null) {
            this.topPics = new ArrayList<>();
        }
        this.topPics.add(topPicsItem);
        return this;
    }

    /**
     * Get topPics
     *
     * @return topPics
     **/
    public List<String> getTopPics() {
        return topPics;
    }

    public void setTopPics(List<String> topPics) {
        this.topPics = topPics;
    }

    public ShareNews topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
        return this;
    }

    /**
     * Appends to the stored list in place and creates an ArrayList first only when the field is
     * null. A list set through topPicAndLinks(...) must therefore be mutable for this call to
     * work.
     */
    public ShareNews addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
        if (this.topPicAndLinks == null) {
            this.topPicAndLinks = new ArrayList<>();
        }
        this.topPicAndLinks.add(topPicAndLinksItem);
        return this;
    }

    /**
     * Get topPicAndLinks
     *
     * @return topPicAndLinks
     **/
    public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
        return topPicAndLinks;
    }

    public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
    }

    public ShareNews createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * Get createTime
     *
     * @return createTime
     **/
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ShareNews editTime(Long editTime) {
        this.editTime = editTime;
        return this;
    }

    /**
     * Get editTime
     *
     * @return editTime
     **/
    public Long getEditTime() {
        return editTime;
    }

    public void setEditTime(Long editTime) {
        this.editTime = editTime;
    }

    public ShareNews createUID(String createUID) {
        this.createUID = createUID;
        return this;
    }

    /**
     * Get createUID
     *
     * @return createUID
     **/
    public String getCreateUID() {
        return createUID;
    }

    public void setCreateUID(String createUID) {
        this.createUID = createUID;
    }

    public ShareNews orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    /**
     * Get orgId
     *
     * @return orgId
     **/
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public ShareNews editUID(String editUID) {
        this.editUID = editUID;
        return this;
    }

    /**
     * Get editUID
     *
     * @return editUID
     **/
    public String getEditUID() {
        return editUID;
    }

    public void setEditUID(String editUID) {
        this.editUID = editUID;
    }

    public ShareNews detailURL(String detailURL) {
        this.detailURL = detailURL;
        return this;
    }

    /**
     * Get detailURL
     *
     * @return detailURL
     **/
    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public ShareNews smsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
        return this;
    }

    /**
     * Get smsBaseNumber
     *
     * @return smsBaseNumber
     **/
    public String getSmsBaseNumber() {
        return smsBaseNumber;
    }

    public void setSmsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
    }

    public ShareNews isNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
        return this;
    }

    /**
     * Get isNotDisplayComment
     *
     * @return isNotDisplayComment
     **/
    public Integer getIsNotDisplayComment() {
        return isNotDisplayComment;
    }

    public void setIsNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
    }

    public ShareNews isCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
        return this;
    }

    /**
     * Get isCloseComment
     *
     * @return isCloseComment
     **/
    public Integer getIsCloseComment() {
        return isCloseComment;
    }

    public void setIsCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
    }

    /**
     * Overwrites the default of 3; nothing here limits which integers are allowed.
     */
    public ShareNews anonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
        return this;
    }

    /**
     * Get anonymousStatus
     *
     * @return anonymousStatus
     **/
    public Integer getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public ShareNews commentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
        return this;
    }

    /**
     * Get commentNeedVerify
     *
     * @return commentNeedVerify
     **/
    public Integer getCommentNeedVerify() {
        return commentNeedVerify;
    }

    public void setCommentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
    }

    public ShareNews whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
        return this;
    }

    /**
     * Get whetherOnlyManagerDownloadCommentsFile
     *
     * @return whetherOnlyManagerDownloadCommentsFile
     **/
    public Integer getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    /**
     * Holds the reference as given, and equality for this field is decided by ShareNewsPos.equals
     * through Objects.equals.
     */
    public ShareNews pos(ShareNewsPos pos) {
        this.pos = pos;
        return this;
    }

    /**
     * Get pos
     *
     * @return pos
     **/
    public ShareNewsPos getPos() {
        return pos;
    }

    public void setPos(ShareNewsPos pos) {
        this.pos = pos;
    }

    public ShareNews showType(String showType) {
        this.showType = showType;
        return this;
    }

    /**
     * Get showType
     *
     * @return showType
     **/
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Passing null or an empty string replaces the non-empty default, and no method in this class
     * restores it.
     */
    public ShareNews showTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
        return this;
    }

    /**
     * Get showTypeName
     *
     * @return showTypeName
     **/
    public String getShowTypeName() {
        return showTypeName;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public ShareNews showUrl(String showUrl) {
        this.showUrl = showUrl;
        return this;
    }

    /**
     * Get showUrl
     *
     * @return showUrl
     **/
    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public ShareNews showRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
        return this;
    }

    /**
     * Get showRegBar
     *
     * @return showRegBar
     **/
    public Integer getShowRegBar() {
        return showRegBar;
    }

    public void setShowRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
    }

    public ShareNews contactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
        return this;
    }

    /**
     * Get contactNumber
     *
     * @return contactNumber
     **/
    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public ShareNews workers(List<ShareNewsWorkers> workers) {
        this.workers = workers;
        return this;
    }

    /**
     * Uses the same lazy creation as the other add methods, so workers stays null until this
     * method, workers(...) or setWorkers assigns it.
     */
    public ShareNews addWorkersItem(ShareNewsWorkers workersItem) {
        if (this.workers == null) {
            this.workers = new ArrayList<>();
        }
        this.workers.add(workersItem);
        return this;
    }

    /**
     * Get workers
     *
     * @return workers
     **/
    public List<ShareNewsWorkers> getWorkers() {
        return workers;
    }

    public void setWorkers(List<ShareNewsWorkers> workers) {
        this.workers = workers;
    }

    /**
     * equals compares this field with BigDecimal.equals, which also compares scale. For example,
     * 1.0 and 1.00 make two otherwise identical instances unequal.
     */
    public ShareNews callPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
        return this;
    }

    /**
     * Get callPhoneCount
     *
     * @return callPhoneCount
     **/
    public BigDecimal getCallPhoneCount() {
        return callPhoneCount;
    }

    public void setCallPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
    }

    public ShareNews source(String source) {
        this.source = source;
        return this;
    }

    /**
     * 来源
     *
     * @return source
     **/
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ShareNews author(String author) {
        this.author = author;
        return this;
    }

    /**
     * 作者
     *
     * @return author
     **/
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ShareNews newsType(BigDecimal newsType) {
        this.newsType = newsType;
        return this;
    }

    /**
     * Get newsType
     *
     * @return newsType
     **/
    public BigDecimal getNewsType() {
        return newsType;
    }

    public void setNewsType(BigDecimal newsType) {
        this.newsType = newsType;
    }

    /**
     * Like newsType and callPhoneCount, this field is only stored; no arithmetic or rounding is
     * applied to the value.
     */
    public ShareNews showBigPic(BigDecimal showBigPic) {
        this.showBigPic = showBigPic;
        return this;
    }

    /**
     * Get showBigPic
     *
     * @return showBigPic
     **/
    public BigDecimal getShowBigPic() {
        return showBigPic;
    }

    public void setShowBigPic(BigDecimal showBigPic) {
        this.showBigPic = showBigPic;
    }

    /**
     * Returns early when both references are the same object, then rejects any other class, and
     * only then compares field by field.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass instead of instanceof, so a subclass instance is never equal to a
        // ShareNews, which keeps equals symmetric.
        if (o == null || ShareNews.class != o.getClass()) {
            return false;
        }
        // The cast cannot fail because the class check above has already passed.
        ShareNews shareNews = (ShareNews) o;
        // Objects.equals treats two nulls as equal but null and an empty list as different, so
        // tags null versus [] makes two objects unequal. The && chain stops at the first field
        // that differs.
        return Objects.equals(this.newsId, shareNews.newsId) &&
                Objects.equals(this.entityType, shareNews.entityType) &&
                Objects.equals(this.title, shareNews.title) &&
                Objects.equals(this.shareContent, shareNews.shareContent) &&
                Objects.equals(this.tags, shareNews.tags) &&
                Objects.equals(this.endTime, shareNews.endTime) &&
                Objects.equals(this.canShare, shareNews.canShare) &&
                Objects.equals(this.isShowVisitNumber, shareNews.isShowVisitNumber) &&
                Objects.equals(this.topPics, shareNews.topPics) &&
                Objects.equals(this.topPicAndLinks, shareNews.topPicAndLinks) &&
                Objects.equals(this.createTime, shareNews.createTime) &&
                Objects.equals(this.editTime, shareNews.editTime) &&
                Objects.equals(this.createUID, shareNews.createUID) &&
                Objects.equals(this.orgId, shareNews.orgId) &&
                Objects.equals(this.editUID, shareNews.editUID) &&
                Objects.equals(this.detailURL, shareNews.detailURL) &&
                Objects.equals(this.smsBaseNumber, shareNews.smsBaseNumber) &&
                Objects.equals(this.isNotDisplayComment, shareNews.isNotDisplayComment) &&
                Objects.equals(this.isCloseComment, shareNews.isCloseComment) &&
                Objects.equals(this.anonymousStatus, shareNews.anonymousStatus) &&
                Objects.equals(this.commentNeedVerify, shareNews.commentNeedVerify) &&
                Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareNews.whetherOnlyManagerDownloadCommentsFile) &&
                Objects.equals(this.pos, shareNews.pos) &&
                Objects.equals(this.showType, shareNews.showType) &&
                Objects.equals(this.showTypeName, shareNews.showTypeName) &&
                Objects.equals(this.showUrl, shareNews.showUrl) &&
                Objects.equals(this.showRegBar, shareNews.showRegBar) &&
                Objects.equals(this.contactNumber, shareNews.contactNumber) &&
                Objects.equals(this.workers, shareNews.workers) &&
                Objects.equals(this.callPhoneCount, shareNews.callPhoneCount) &&
                Objects.equals(this.source, shareNews.source) &&
                Objects.equals(this.author, shareNews.author) &&
                Objects.equals(this.newsType, shareNews.newsType) &&
                Objects.equals(this.showBigPic, shareNews.showBigPic);
    }

    /**
     * Hashes the same 34 fields as equals, so equal objects get equal hashes, and each null field
     * contributes 0. Every field is mutable, so changing one after the object is put in a HashSet
     * or used as a HashMap key leaves it under its old hash, and lookups then miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(newsId, entityType, title, shareContent, tags, endTime, canShare, isShowVisitNumber, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, smsBaseNumber, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, pos, showType, showTypeName, showUrl, showRegBar, contactNumber, workers, callPhoneCount, source, author, newsType, showBigPic);
    }


    /**
     * Builds a multi-line dump: a header line, then one indented "name: value" line per field in
     * declaration order, then a closing brace. For example, with only title set to "t", that line
     * reads "    title: t".
     */
    @Override
    public java.lang.String toString() {

        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class ShareNews {\n");

        // The field lines follow declaration order, and a field added to the class needs its own
        // line here to appear in the dump.
        sb.append("    newsId: ").append(toIndentedString(newsId)).append("\n");
        sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
        // A list prints through its own toString, for example [a, b], or as null when the field
        // was never set.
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
        // A nested object's toString may span several lines, and toIndentedString shifts its later
        // lines right so they stay inside this block.
        sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
        sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
        sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
        sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
        sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
        sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
        sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
        sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
        sb.append("    source: ").append(toIndentedString(source)).append("\n");
        sb.append("    author: ").append(toIndentedString(author)).append("\n");
        sb.append("    newsType: ").append(toIndentedString(newsType)).append("\n");
        sb.append("    showBigPic: ").append(toIndentedString(showBigPic)).append("\n");
        // No newline follows the closing brace, so callers that join several dumps must supply
        // their own separator.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Turns any value into text for toString: null becomes the four-letter text null, and
     * otherwise each newline in the value's toString is followed by four spaces. For example,
     * "a\nb" becomes "a\n    b", so the second line lines up under the field's indent.
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Only \n is matched, so a \r\n pair keeps its \r before the added spaces.
        return o.toString().replace("\n", "\n    ");
    }
}
