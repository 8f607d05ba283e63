/*
 * Gson-mapped data object for a shared activity record, holding activity settings, sign-up limits,
 * comment switches, deposit amounts and display flags as one mutable bag of values. Every field
 * starts with a default, so a new instance, or one built by Gson from JSON that leaves out some
 * keys, still has those values in place. Callers fill it either through the chaining methods that
 * return this or through the void bean setters; both write the same field, so the two styles can
 * be mixed. The add...Item methods create their list on first use. equals, hashCode and toString
 * each cover the fields in declaration order, and a new field has to be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The class has only the implicit public no-argument constructor, which Gson calls during parsing,
 * so the field initializers below run first and JSON keys that are present then overwrite them. No
 * field is final and nothing is synchronized, so an instance shared between threads needs outside
 * locking.
 */
public class ShareMarriageActivity implements Serializable {

    /**
     * Pins the Java serialization stream id; changing it makes objects written earlier fail to
     * deserialize with InvalidClassException. Java serialization of this object only succeeds if
     * every non-null field value, including the nested list elements and pos, is itself
     * Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation string is the JSON key, so the Java field can be renamed freely as long as
     * the annotation value stays the same. Changing the string changes the wire format.
     */
    @SerializedName("activityId")
    private String activityId = "";

    /**
     * Defaults to an empty string rather than null, so reading this field on a fresh instance
     * never returns null unless a caller or the JSON explicitly sets it to null.
     */
    @SerializedName("entityType")
    private String entityType = "";

    /**
     * 标题
     */

    @SerializedName("title")
    private String title = "";

    /**
     * 分享内容
     */

    @SerializedName("shareContent")
    private String shareContent = "";

    /**
     * 是否显示访问量
     */

    @SerializedName("isShowVisitNumber")
    private Integer isShowVisitNumber = 0;

    /**
     * 标签
     */

    @SerializedName("tags")
    private List<String> tags = null;

    /**
     * 报名开始时间
     */

    @SerializedName("signStartTime")
    private Long signStartTime = 0L;

    /**
     * 报名结束时间
     */

    @SerializedName("endTime")
    private Long endTime = 0L;

    /**
     * 签到结束时间
     */

    @SerializedName("signEndTime")
    private Long signEndTime = 0L;

    /**
     * 是否需要报名审核
     */

    @SerializedName("mustExamine")
    private Integer mustExamine = 0;

    /**
     * 是否展示报名详情
     */

    @SerializedName("showSignDetail")
    private Integer showSignDetail = 1;

    /**
     * 是否允许回帖
     */

    @SerializedName("canReplySign")
    private Integer canReplySign = 1;

    /**
     * 是否允许分享
     */

    @SerializedName("canShare")
    private Integer canShare = 0;

    /**
     * 创建服务窗id
     */

    @SerializedName("createServicePointId")
    private String createServicePointId = "";

    /**
     * 轮播图
     */

    @SerializedName("topPics")
    private List<String> topPics = null;

    /**
     * 轮播图和链接
     */

    @SerializedName("topPicAndLinks")
    private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;

    /**
     * 是否面对面签到
     */

    @SerializedName("hasSign")
    private Integer hasSign = 0;

    /**
     * 创建时间
     */

    @SerializedName("createTime")
    private Long createTime = 0L;

    /**
     * 编辑时间
     */

    @SerializedName("editTime")
    private Long editTime = 0L;

    /**
     * 创建人
     */

    @SerializedName("createUID")
    private String createUID = "";

    /**
     * 公司id
     */

    @SerializedName("orgId")
    private String orgId = "";

    /**
     * 编辑人
     */

    @SerializedName("editUID")
    private String editUID = "";

    /**
     * 详情URL
     */

    @SerializedName("detailURL")
    private String detailURL = "";

    /**
     * 拨打电话量
     */

    @SerializedName("callPhoneCount")
    private BigDecimal callPhoneCount = null;

    /**
     * 发送短信量（基数）
     */

    @SerializedName("smsBaseNumber")
    private String smsBaseNumber = "";

    /**
     * 总人数上限
     */

    @SerializedName("totalLimitNumber")
    private Integer totalLimitNumber = 0;

    /**
     * 男生人数上限
     */

    @SerializedName("boyLimitNumber")
    private Integer boyLimitNumber = 0;

    /**
     * 女生人数上限
     */

    @SerializedName("girlLimitNumber")
    private Integer girlLimitNumber = 0;

    /**
     * 报名是否需要验证码
     */

    @SerializedName("needValidateSMS")
    private Integer needValidateSMS = 1;

    /**
     * 是否需要平台账号验证码
     */

    @SerializedName("wbNeedValidateSMS")
    private Integer wbNeedValidateSMS = 0;

    /**
     * 是否展示总人数上限
     */

    @SerializedName("showLimitTotalNumber")
    private Integer showLimitTotalNumber = 0;

    /**
     * 是否展示已报名人数
     */

    @SerializedName("showAlreadySignNumber")
    private Integer showAlreadySignNumber = 0;

    /**
     * 自定义输入项设置
     */

    @SerializedName("customInputItemSetting")
    private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;

    /**
     * 联系人电话
     */

    @SerializedName("contactNumber")
    private String contactNumber = "";

    /**
     * 主编
     */

    @SerializedName("workers")
    private List<String> workers = null;

    /**
     * Starts as null, unlike the string and number fields, so a fresh instance sent through a
     * default Gson instance carries no pos key at all, because Gson drops null fields unless
     * serializeNulls is enabled.
     */
    @SerializedName("pos")
    private ShareNewsPos pos = null;

    /**
     * 不显示评论
     */

    @SerializedName("isNotDisplayComment")
    private Integer isNotDisplayComment = 0;

    /**
     * 关闭回复
     */

    @SerializedName("isCloseComment")
    private Integer isCloseComment = 0;

    /**
     * 匿名状态
     */

    @SerializedName("anonymousStatus")
    private Integer anonymousStatus = 3;

    /**
     * 是否需要评论审核
     */

    @SerializedName("commentNeedVerify")
    private Integer commentNeedVerify = 0;

    /**
     * 是否仅管理员可下载名单
     */

    @SerializedName("whetherOnlyManagerDownloadCommentsFile")
    private Integer whetherOnlyManagerDownloadCommentsFile = 0;

    /**
     * 显示类型
     */

    @SerializedName("show_type")
    private String showType = "";

    /**
     * 显示类型名字
     */

    @SerializedName("show_type_name")
    private String showTypeName = "";

    /**
     * 显示URL
     */

    @SerializedName("show_url")
    private String showUrl = "";

    /**
     * 是否显示报名条
     */

    @SerializedName("showRegBar")
    private Integer showRegBar = 1;

    /**
     * 报名范围
     */

    @SerializedName("signScope")
    private Integer signScope = 1;

    /**
     * 是否需要保证金
     */

    @SerializedName("needMargin")
    private Integer needMargin = 0;

    /**
     * 保证金金额
     */

    @SerializedName("marginMoney")
    private Double marginMoney = 5.00;

    /**
     * 面对面签到时退款保证金
     */

    @SerializedName("checkOutRefundMargin")
    private Integer checkOutRefundMargin = 0;

    /**
     * 报名保证金账户余额
     */

    @SerializedName("balance")
    private Double balance = 0.00;

    /**
     * 直播开始时间
     */

    @SerializedName("liveActivityStartTime")
    private Long liveActivityStartTime = 0L;

    /**
     * 直播结束时间
     */

    @SerializedName("liveActivityEndTime")
    private Long liveActivityEndTime = 0L;

    /**
     * 是否允许在直播活动中进行报名和签到
     */

    @SerializedName("allowSignAndCheckInLive")
    private Integer allowSignAndCheckInLive = 0;

    /**
     * 关联企业id
     */

    @SerializedName("connOrgId")
    private String connOrgId = "";

    /**
     * 关联企业name
     */

    @SerializedName("connOrgName")
    private String connOrgName = "";

    /**
     * 是否显示参与人数
     */

    @SerializedName("resultShowJoinUserCount")
    private Integer resultShowJoinUserCount = 1;

    /**
     * 是否显示报名成功人数
     */

    @SerializedName("resultShowSuccessCount")
    private Integer resultShowSuccessCount = 1;

    /**
     * 是否显示报名总结
     */

    @SerializedName("isSaveResult")
    private Integer isSaveResult = 0;

    /**
     * 问卷活动总结图片
     */

    @SerializedName("resultImgs")
    private List<String> resultImgs = null;

    /**
     * Chaining setter: it assigns and returns the same instance, so calls can be strung together,
     * for example new ShareMarriageActivity().activityId("a1").title("t").canShare(1), which
     * leaves all other fields at their defaults.
     */
    public ShareMarriageActivity activityId(String activityId) {

        this.activityId = activityId;
        return this;
    }

    /**
     * Returns the stored reference as is, which is "" on a fresh instance and null only after an
     * explicit null was stored.
     */
    public String getActivityId() {
        return activityId;
    }
    /**
     * Does the same assignment as activityId(String) but returns nothing, so it cannot be chained;
     * the getter and setter names follow the bean pattern.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public ShareMarriageActivity entityType(String entityType) {

        this.entityType = entityType;
        return this;
    }

    /**
     * No value is derived here; entityType is stored and returned exactly as given, with no check
     * against any fixed set of values.
     */
    public String getEntityType() {
        return entityType;
    }
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * 标题
     **/
    public ShareMarriageActivity title(String title) {

        // No validation takes place, so null or blank titles are accepted; toString then prints
        // the word null and equals still works because it compares through Objects.equals.
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 分享内容
     **/
    public ShareMarriageActivity shareContent(String shareContent) {

        // Assigns the whole content string without trimming or length checks.
        this.shareContent = shareContent;
        return this;
    }

    public String getShareContent() {
        return shareContent;
    }
    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * 是否显示访问量
     **/
    public ShareMarriageActivity isShowVisitNumber(Integer isShowVisitNumber) {

        // The flag is a boxed Integer that defaults to 0; if null is stored, unboxing it into an
        // int, as in int v = getIsShowVisitNumber(), throws NullPointerException, and the same
        // holds for every Integer and Long getter in this class.
        this.isShowVisitNumber = isShowVisitNumber;
        return this;
    }

    public Integer getIsShowVisitNumber() {
        return isShowVisitNumber;
    }
    public void setIsShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
    }

    /**
     * 标签
     **/
    public ShareMarriageActivity tags(List<String> tags) {
        // Keeps the caller's list reference rather than a copy, so later addTagsItem calls append
        // into that same list, and if the list passed in is unmodifiable those appends throw
        // UnsupportedOperationException.
        this.tags = tags;
        return this;
    }

    public ShareMarriageActivity addTagsItem(String tagsItem) {
        // tags starts as null, so the first append creates an ArrayList; without this step the
        // first call would throw NullPointerException.
        if (this.tags == null) {
            this.tags = new ArrayList<String>();
        }
        // ArrayList accepts null and duplicate entries, so addTagsItem(null) or adding the same
        // tag twice both grow the list with no error.
        this.tags.add(tagsItem);
        return this;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that changes it changes this
     * object and its equals and hashCode results; the result is null until a list is set or an
     * item is added.
     */
    public List<String> getTags() {
        return tags;
    }
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 报名开始时间
     **/
    public ShareMarriageActivity signStartTime(Long signStartTime) {

        // Times are plain Long values that default to 0L; this class does not fix their unit or
        // epoch and performs no range checks.
        this.signStartTime = signStartTime;
        return this;
    }

    public Long getSignStartTime() {
        return signStartTime;
    }
    public void setSignStartTime(Long signStartTime) {
        this.signStartTime = signStartTime;
    }

    /**
     * 报名结束时间
     **/
    public ShareMarriageActivity endTime(Long endTime) {

        // Stored independently of signStartTime; nothing here checks that the end comes after the
        // start, so for example a start of 200 with an end of 100 is accepted as is.
        this.endTime = endTime;
        return this;
    }

    public Long getEndTime() {
        return endTime;
    }
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * 签到结束时间
     **/
    public ShareMarriageActivity signEndTime(Long signEndTime) {

        // signEndTime and endTime map to separate JSON keys, so swapping them changes which value
        // the server receives.
        this.signEndTime = signEndTime;
        return this;
    }

    public Long getSignEndTime() {
        return signEndTime;
    }
    public void setSignEndTime(Long signEndTime) {
        this.signEndTime = signEndTime;
    }

    /**
     * 是否需要报名审核
     **/
    public ShareMarriageActivity mustExamine(Integer mustExamine) {

        // Defaults to 0, unlike showSignDetail and canReplySign below, which default to 1; a fresh
        // instance therefore carries a mix of zero and one flags.
        this.mustExamine = mustExamine;
        return this;
    }

    public Integer getMustExamine() {
        return mustExamine;
    }
    public void setMustExamine(Integer mustExamine) {
        this.mustExamine = mustExamine;
    }

    /**
     * 是否展示报名详情
     **/
    public ShareMarriageActivity showSignDetail(Integer showSignDetail) {

        // A default of 1 means this flag is already set on a fresh instance unless a caller or the
        // JSON overrides it.
        this.showSignDetail = showSignDetail;
        return this;
    }

    public Integer getShowSignDetail() {
        return showSignDetail;
    }
    public void setShowSignDetail(Integer showSignDetail) {
        this.showSignDetail = showSignDetail;
    }

    /**
     * 是否允许回帖
     **/
    public ShareMarriageActivity canReplySign(Integer canReplySign) {

        // Also defaults to 1.
        this.canReplySign = canReplySign;
        return this;
    }

    public Integer getCanReplySign() {
        return canReplySign;
    }
    public void setCanReplySign(Integer canReplySign) {
        this.canReplySign = canReplySign;
    }

    /**
     * 是否允许分享
     **/
    public ShareMarriageActivity canShare(Integer canShare) {

        // Defaults to 0.
        this.canShare = canShare;
        return this;
    }

    public Integer getCanShare() {
        return canShare;
    }
    public void setCanShare(Integer canShare) {
        this.canShare = canShare;
    }

    /**
     * 创建服务窗id
     **/
    public ShareMarriageActivity createServicePointId(String createServicePointId) {

        this.createServicePointId = createServicePointId;
        return this;
    }

    public String getCreateServicePointId() {
        return createServicePointId;
    }
    public void setCreateServicePointId(String createServicePointId) {
        this.createServicePointId = createServicePointId;
    }

    /**
     * 轮播图
     **/
    public ShareMarriageActivity topPics(List<String> topPics) {
        // Stores the given list reference the same way tags(List) does, with the same sharing
        // effects for later addTopPicsItem calls.
        this.topPics = topPics;
        return this;
    }

    public ShareMarriageActivity addTopPicsItem(String topPicsItem) {
        // The list is created lazily here because the field starts as null.
        if (this.topPics == null) {
            this.topPics = new ArrayList<String>();
        }
        this.topPics.add(topPicsItem);
        return this;
    }

    public List<String> getTopPics() {
        return topPics;
    }
    public void setTopPics(List<String> topPics) {
        this.topPics = topPics;
    }

    /**
     * 轮播图和链接
     **/
    public ShareMarriageActivity topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        // The element type ShareNewsTopPicAndLinks is parsed by Gson into its own objects; the
        // list reference is stored without copying.
        this.topPicAndLinks = topPicAndLinks;
        return this;
    }

    public ShareMarriageActivity addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
        // Creates the list on first append, so addTopPicAndLinksItem works on a fresh instance
        // where topPicAndLinks is still null.
        if (this.topPicAndLinks == null) {
            this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
        }
        this.topPicAndLinks.add(topPicAndLinksItem);
        return this;
    }

    public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
        return topPicAndLinks;
    }
    public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
    }

    /**
     * 是否面对面签到
     **/
    public ShareMarriageActivity hasSign(Integer hasSign) {

        // Defaults to 0; checkOutRefundMargin further down is a separate flag and is not kept in
        // step with this one by any code in this class.
        this.hasSign = hasSign;
        return this;
    }

    public Integer getHasSign() {
        return hasSign;
    }
    public void setHasSign(Integer hasSign) {
        this.hasSign = hasSign;
    }

    /**
     * 创建时间
     **/
    public ShareMarriageActivity createTime(Long createTime) {

        // Defaults to 0L and is not filled in automatically; creating an instance does not record
        // the current time.
        this.createTime = createTime;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * 编辑时间
     **/
    public ShareMarriageActivity editTime(Long editTime) {

        // Like createTime, editTime changes only when a caller or the JSON sets it; the setters of
        // other fields do not touch it.
        this.editTime = editTime;
        return this;
    }

    public Long getEditTime() {
        return editTime;
    }
    public void setEditTime(Long editTime) {
        this.editTime = editTime;
    }

    /**
     * 创建人
     **/
    public ShareMarriageActivity createUID(String createUID) {

        this.createUID = createUID;
        return this;
    }

    public String getCreateUID() {
        return createUID;
    }
    public void setCreateUID(String createUID) {
        this.createUID = createUID;
    }

    /**
     * 公司id
     **/
    public ShareMarriageActivity orgId(String orgId) {

        this.orgId = orgId;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * 编辑人
     **/
    public ShareMarriageActivity editUID(String editUID) {

        this.editUID = editUID;
        return this;
    }

    public String getEditUID() {
        return editUID;
    }
    public void setEditUID(String editUID) {
        this.editUID = editUID;
    }

    /**
     * 详情URL
     **/
    public ShareMarriageActivity detailURL(String detailURL) {

        this.detailURL = detailURL;
        return this;
    }

    public String getDetailURL() {
        return detailURL;
    }
    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    /**
     * 拨打电话量
     **/
    public ShareMarriageActivity callPhoneCount(BigDecimal callPhoneCount) {

        // BigDecimal with a null default; BigDecimal.equals compares scale as well as value, so
        // 1.0 and 1.00 make two otherwise equal objects unequal.
        this.callPhoneCount = callPhoneCount;
        return this;
    }

    public BigDecimal getCallPhoneCount() {
        return callPhoneCount;
    }
    public void setCallPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
    }

    /**
     * 发送短信量（基数）
     **/
    public ShareMarriageActivity smsBaseNumber(String smsBaseNumber) {

        // Held as a String even though its name suggests a count, so any arithmetic needs a parse
        // at the call site, and "" on a fresh instance does not parse as a number.
        this.smsBaseNumber = smsBaseNumber;
        return this;
    }

    public String getSmsBaseNumber() {
        return smsBaseNumber;
    }
    public void setSmsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
    }

    /**
     * 总人数上限
     **/
    public ShareMarriageActivity totalLimitNumber(Integer totalLimitNumber) {

        // The three limits default to 0 and are stored independently, so this class does not keep
        // boy plus girl within total; for example a total of 10 with 6 and 6 is accepted.
        this.totalLimitNumber = totalLimitNumber;
        return this;
    }

    public Integer getTotalLimitNumber() {
        return totalLimitNumber;
    }
    public void setTotalLimitNumber(Integer totalLimitNumber) {
        this.totalLimitNumber = totalLimitNumber;
    }

    /**
     * 男生人数上限
     **/
    public ShareMarriageActivity boyLimitNumber(Integer boyLimitNumber) {

        // No lower bound is enforced, so negative limits are stored as given.
        this.boyLimitNumber = boyLimitNumber;
        return this;
    }

    public Integer getBoyLimitNumber() {
        return boyLimitNumber;
    }
    public void setBoyLimitNumber(Integer boyLimitNumber) {
        this.boyLimitNumber = boyLimitNumber;
    }

    /**
     * 女生人数上限
     **/
    public ShareMarriageActivity girlLimitNumber(Integer girlLimitNumber) {

        // The same independence from totalLimitNumber applies here as for boyLimitNumber.
        this.girlLimitNumber = girlLimitNumber;
        return this;
    }

    public Integer getGirlLimitNumber() {
        return girlLimitNumber;
    }
    public void setGirlLimitNumber(Integer girlLimitNumber) {
        this.girlLimitNumber = girlLimitNumber;
    }

    /**
     * 报名是否需要验证码
     **/
    public ShareMarriageActivity needValidateSMS(Integer needValidateSMS) {

        // Defaults to 1, while wbNeedValidateSMS below defaults to 0.
        this.needValidateSMS = needValidateSMS;
        return this;
    }

    public Integer getNeedValidateSMS() {
        return needValidateSMS;
    }
    public void setNeedValidateSMS(Integer needValidateSMS) {
        this.needValidateSMS = needValidateSMS;
    }

    /**
     * 是否需要平台账号验证码
     **/
    public ShareMarriageActivity wbNeedValidateSMS(Integer wbNeedValidateSMS) {

        // The field name and its JSON key share the wb prefix, so the key stays wbNeedValidateSMS
        // on the wire.
        this.wbNeedValidateSMS = wbNeedValidateSMS;
        return this;
    }

    public Integer getWbNeedValidateSMS() {
        return wbNeedValidateSMS;
    }
    public void setWbNeedValidateSMS(Integer wbNeedValidateSMS) {
        this.wbNeedValidateSMS = wbNeedValidateSMS;
    }

    /**
     * 是否展示总人数上限
     **/
    public ShareMarriageActivity showLimitTotalNumber(Integer showLimitTotalNumber) {

        // Defaults to 0, like showAlreadySignNumber.
        this.showLimitTotalNumber = showLimitTotalNumber;
        return this;
    }

    public Integer getShowLimitTotalNumber() {
        return showLimitTotalNumber;
    }
    public void setShowLimitTotalNumber(Integer showLimitTotalNumber) {
        this.showLimitTotalNumber = showLimitTotalNumber;
    }

    /**
     * 是否展示已报名人数
     **/
    public ShareMarriageActivity showAlreadySignNumber(Integer showAlreadySignNumber) {

        this.showAlreadySignNumber = showAlreadySignNumber;
        return this;
    }

    public Integer getShowAlreadySignNumber() {
        return showAlreadySignNumber;
    }
    public void setShowAlreadySignNumber(Integer showAlreadySignNumber) {
        this.showAlreadySignNumber = showAlreadySignNumber;
    }

    /**
     * 自定义输入项设置
     **/
    public ShareMarriageActivity customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
        // Stores the caller's list of SharePaymentCustomInputItemSetting without copying; equals
        // later compares the elements through their own equals.
        this.customInputItemSetting = customInputItemSetting;
        return this;
    }

    public ShareMarriageActivity addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
        // Creates the list on first append, because customInputItemSetting starts as null.
        if (this.customInputItemSetting == null) {
            this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
        }
        this.customInputItemSetting.add(customInputItemSettingItem);
        return this;
    }

    public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
        return customInputItemSetting;
    }
    public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
        this.customInputItemSetting = customInputItemSetting;
    }

    /**
     * 联系人电话
     **/
    public ShareMarriageActivity contactNumber(String contactNumber) {

        this.contactNumber = contactNumber;
        return this;
    }

    public String getContactNumber() {
        return contactNumber;
    }
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * 主编
     **/
    public ShareMarriageActivity workers(List<String> workers) {
        // Reference assignment as with the other list setters; passing null resets the field so
        // the next addWorkersItem call starts a new list.
        this.workers = workers;
        return this;
    }

    public ShareMarriageActivity addWorkersItem(String workersItem) {
        // The list is created on first use because workers starts as null.
        if (this.workers == null) {
            this.workers = new ArrayList<String>();
        }
        this.workers.add(workersItem);
        return this;
    }

    public List<String> getWorkers() {
        return workers;
    }
    public void setWorkers(List<String> workers) {
        this.workers = workers;
    }

    public ShareMarriageActivity pos(ShareNewsPos pos) {

        // pos may be set back to null here, which once more leaves the key out of default Gson
        // output.
        this.pos = pos;
        return this;
    }

    public ShareNewsPos getPos() {
        return pos;
    }
    public void setPos(ShareNewsPos pos) {
        this.pos = pos;
    }

    /**
     * 不显示评论
     **/
    public ShareMarriageActivity isNotDisplayComment(Integer isNotDisplayComment) {

        // Defaults to 0, like isCloseComment, and no code here ties the two flags together.
        this.isNotDisplayComment = isNotDisplayComment;
        return this;
    }

    public Integer getIsNotDisplayComment() {
        return isNotDisplayComment;
    }
    public void setIsNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
    }

    /**
     * 关闭回复
     **/
    public ShareMarriageActivity isCloseComment(Integer isCloseComment) {

        this.isCloseComment = isCloseComment;
        return this;
    }

    public Integer getIsCloseComment() {
        return isCloseComment;
    }
    public void setIsCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
    }

    /**
     * 匿名状态
     **/
    public ShareMarriageActivity anonymousStatus(Integer anonymousStatus) {

        // The only field with a default of 3; any code that relies on the default has to expect
        // that value rather than 0.
        this.anonymousStatus = anonymousStatus;
        return this;
    }

    public Integer getAnonymousStatus() {
        return anonymousStatus;
    }
    public void setAnonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    /**
     * 是否需要评论审核
     **/
    public ShareMarriageActivity commentNeedVerify(Integer commentNeedVerify) {

        // Defaults to 0.
        this.commentNeedVerify = commentNeedVerify;
        return this;
    }

    public Integer getCommentNeedVerify() {
        return commentNeedVerify;
    }
    public void setCommentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
    }

    /**
     * 是否仅管理员可下载名单
     **/
    public ShareMarriageActivity whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {

        // Defaults to 0.
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
        return this;
    }

    public Integer getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }
    public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    /**
     * 显示类型
     **/
    public ShareMarriageActivity showType(String showType) {

        // The JSON key is show_type in snake case, unlike the camelCase keys of most other fields,
        // so renaming the annotation to match the Java name would break the mapping; the same
        // holds for showTypeName and showUrl.
        this.showType = showType;
        return this;
    }

    public String getShowType() {
        return showType;
    }
    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * 显示类型名字
     **/
    public ShareMarriageActivity showTypeName(String showTypeName) {

        // Stored separately from showType; setting one does not update the other.
        this.showTypeName = showTypeName;
        return this;
    }

    public String getShowTypeName() {
        return showTypeName;
    }
    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    /**
     * 显示URL
     **/
    public ShareMarriageActivity showUrl(String showUrl) {

        this.showUrl = showUrl;
        return this;
    }

    public String getShowUrl() {
        return showUrl;
    }
    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    /**
     * 是否显示报名条
     **/
    public ShareMarriageActivity showRegBar(Integer showRegBar) {

        // Defaults to 1, like signScope, resultShowJoinUserCount and resultShowSuccessCount.
        this.showRegBar = showRegBar;
        return this;
    }

    public Integer getShowRegBar() {
        return showRegBar;
    }
    public void setShowRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
    }

    /**
     * 报名范围
     **/
    public ShareMarriageActivity signScope(Integer signScope) {

        // The set of allowed values is not checked here, so any Integer is stored.
        this.signScope = signScope;
        return this;
    }

    public Integer getSignScope() {
        return signScope;
    }
    public void setSignScope(Integer signScope) {
        this.signScope = signScope;
    }

    /**
     * 是否需要保证金
     **/
    public ShareMarriageActivity needMargin(Integer needMargin) {

        // Defaults to 0, yet marginMoney already holds 5.00 on a fresh instance, so the amount can
        // be non-zero while this flag is 0.
        this.needMargin = needMargin;
        return this;
    }

    public Integer getNeedMargin() {
        return needMargin;
    }
    public void setNeedMargin(Integer needMargin) {
        this.needMargin = needMargin;
    }

    /**
     * 保证金金额
     **/
    public ShareMarriageActivity marginMoney(Double marginMoney) {

        // Double is binary floating point, so sums such as 0.1 + 0.2 do not come out exactly 0.3;
        // equals compares with Double.equals, where 0.0 and -0.0 differ and NaN equals NaN.
        this.marginMoney = marginMoney;
        return this;
    }

    public Double getMarginMoney() {
        return marginMoney;
    }
    public void setMarginMoney(Double marginMoney) {
        this.marginMoney = marginMoney;
    }

    /**
     * 面对面签到时退款保证金
     **/
    public ShareMarriageActivity checkOutRefundMargin(Integer checkOutRefundMargin) {

        // Defaults to 0.
        this.checkOutRefundMargin = checkOutRefundMargin;
        return this;
    }

    public Integer getCheckOutRefundMargin() {
        return checkOutRefundMargin;
    }
    public void setCheckOutRefundMargin(Integer checkOutRefundMargin) {
        this.checkOutRefundMargin = checkOutRefundMargin;
    }

    /**
     * 报名保证金账户余额
     **/
    public ShareMarriageActivity balance(Double balance) {

        // Defaults to 0.00 as a Double with the same floating point rules as marginMoney; nothing
        // here ties it to marginMoney or needMargin.
        this.balance = balance;
        return this;
    }

    public Double getBalance() {
        return balance;
    }
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     * 直播开始时间
     **/
    public ShareMarriageActivity liveActivityStartTime(Long liveActivityStartTime) {

        // Like the other time fields, this is a Long defaulting to 0L with no ordering check
        // against liveActivityEndTime.
        this.liveActivityStartTime = liveActivityStartTime;
        return this;
    }

    public Long getLiveActivityStartTime() {
        return liveActivityStartTime;
    }
    public void setLiveActivityStartTime(Long liveActivityStartTime) {
        this.liveActivityStartTime = liveActivityStartTime;
    }

    /**
     * 直播结束时间
     **/
    public ShareMarriageActivity liveActivityEndTime(Long liveActivityEndTime) {

        // Defaults to 0L; the value is stored exactly as given.
        this.liveActivityEndTime = liveActivityEndTime;
        return this;
    }

    public Long getLiveActivityEndTime() {
        return liveActivityEndTime;
    }
    public void setLiveActivityEndTime(Long liveActivityEndTime) {
        this.liveActivityEndTime = liveActivityEndTime;
    }

    /**
     * 是否允许在直播活动中进行报名和签到
     **/
    public ShareMarriageActivity allowSignAndCheckInLive(Integer allowSignAndCheckInLive) {

        // Defaults to 0.
        this.allowSignAndCheckInLive = allowSignAndCheckInLive;
        return this;
    }

    public Integer getAllowSignAndCheckInLive() {
        return allowSignAndCheckInLive;
    }
    public void setAllowSignAndCheckInLive(Integer allowSignAndCheckInLive) {
        this.allowSignAndCheckInLive = allowSignAndCheckInLive;
    }

    /**
     * 关联企业id
     **/
    public ShareMarriageActivity connOrgId(String connOrgId) {

        // connOrgId and connOrgName are set separately and nothing keeps them in step.
        this.connOrgId = connOrgId;
        return this;
    }

    public String getConnOrgId() {
        return connOrgId;
    }
    public void setConnOrgId(String connOrgId) {
        this.connOrgId = connOrgId;
    }

    /**
     * 关联企业name
     **/
    public ShareMarriageActivity connOrgName(String connOrgName) {

        // Defaults to an empty string.
        this.connOrgName = connOrgName;
        return this;
    }

    public String getConnOrgName() {
        return connOrgName;
    }
    public void setConnOrgName(String connOrgName) {
        this.connOrgName = connOrgName;
    }

    /**
     * 是否显示参与人数
     **/
    public ShareMarriageActivity resultShowJoinUserCount(Integer resultShowJoinUserCount) {

        // Defaults to 1.
        this.resultShowJoinUserCount = resultShowJoinUserCount;
        return this;
    }

    public Integer getResultShowJoinUserCount() {
        return resultShowJoinUserCount;
    }
    public void setResultShowJoinUserCount(Integer resultShowJoinUserCount) {
        this.resultShowJoinUserCount = resultShowJoinUserCount;
    }

    /**
     * 是否显示报名成功人数
     **/
    public ShareMarriageActivity resultShowSuccessCount(Integer resultShowSuccessCount) {

        // Defaults to 1.
        this.resultShowSuccessCount = resultShowSuccessCount;
        return this;
    }

    public Integer getResultShowSuccessCount() {
        return resultShowSuccessCount;
    }
    public void setResultShowSuccessCount(Integer resultShowSuccessCount) {
        this.resultShowSuccessCount = resultShowSuccessCount;
    }

    /**
     * 是否显示报名总结
     **/
    public ShareMarriageActivity isSaveResult(Integer isSaveResult) {

        // Defaults to 0.
        this.isSaveResult = isSaveResult;
        return this;
    }

    public Integer getIsSaveResult() {
        return isSaveResult;
    }
    public void setIsSaveResult(Integer isSaveResult) {
        this.isSaveResult = isSaveResult;
    }

    /**
     * 问卷活动总结图片
     **/
    public ShareMarriageActivity resultImgs(List<String> resultImgs) {
        // Stores the caller's list reference the same way as the other list setters.
        this.resultImgs = resultImgs;
        return this;
    }

    public ShareMarriageActivity addResultImgsItem(String resultImgsItem) {
        // Creates the list on first append; after resultImgs(null) the next add starts a fresh
        // empty list again.
        if (this.resultImgs == null) {
            this.resultImgs = new ArrayList<String>();
        }
        this.resultImgs.add(resultImgsItem);
        return this;
    }

    public List<String> getResultImgs() {
        return resultImgs;
    }
    public void setResultImgs(List<String> resultImgs) {
        this.resultImgs = resultImgs;
    }


    /**
     * Value equality over the fields in declaration order; this must stay matched with hashCode so
     * that equal objects hash alike in HashMap and HashSet.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // Returns early when both references are the same object, so self-comparison skips the
        // field checks.
        if (this == o) {
            return true;
        }
        // Compares with getClass() rather than instanceof, so an instance of any subclass is never
        // equal to a plain ShareMarriageActivity, even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareMarriageActivity shareMarriageActivity = (ShareMarriageActivity) o;
        // Objects.equals treats two nulls as equal, and lists compare element by element in order,
        // so a null list and an empty list are unequal; for example a fresh object differs from
        // one after tags(new ArrayList<>()).
        return Objects.equals(activityId, shareMarriageActivity.activityId) &&
            Objects.equals(entityType, shareMarriageActivity.entityType) &&
            Objects.equals(title, shareMarriageActivity.title) &&
            Objects.equals(shareContent, shareMarriageActivity.shareContent) &&
            Objects.equals(isShowVisitNumber, shareMarriageActivity.isShowVisitNumber) &&
            Objects.equals(tags, shareMarriageActivity.tags) &&
            Objects.equals(signStartTime, shareMarriageActivity.signStartTime) &&
            Objects.equals(endTime, shareMarriageActivity.endTime) &&
            Objects.equals(signEndTime, shareMarriageActivity.signEndTime) &&
            Objects.equals(mustExamine, shareMarriageActivity.mustExamine) &&
            Objects.equals(showSignDetail, shareMarriageActivity.showSignDetail) &&
            Objects.equals(canReplySign, shareMarriageActivity.canReplySign) &&
            Objects.equals(canShare, shareMarriageActivity.canShare) &&
            Objects.equals(createServicePointId, shareMarriageActivity.createServicePointId) &&
            Objects.equals(topPics, shareMarriageActivity.topPics) &&
            Objects.equals(topPicAndLinks, shareMarriageActivity.topPicAndLinks) &&
            Objects.equals(hasSign, shareMarriageActivity.hasSign) &&
            Objects.equals(createTime, shareMarriageActivity.createTime) &&
            Objects.equals(editTime, shareMarriageActivity.editTime) &&
            Objects.equals(createUID, shareMarriageActivity.createUID) &&
            Objects.equals(orgId, shareMarriageActivity.orgId) &&
            Objects.equals(editUID, shareMarriageActivity.editUID) &&
            Objects.equals(detailURL, shareMarriageActivity.detailURL) &&
            Objects.equals(callPhoneCount, shareMarriageActivity.callPhoneCount) &&
            Objects.equals(smsBaseNumber, shareMarriageActivity.smsBaseNumber) &&
            Objects.equals(totalLimitNumber, shareMarriageActivity.totalLimitNumber) &&
            Objects.equals(boyLimitNumber, shareMarriageActivity.boyLimitNumber) &&
            Objects.equals(girlLimitNumber, shareMarriageActivity.girlLimitNumber) &&
            Objects.equals(needValidateSMS, shareMarriageActivity.needValidateSMS) &&
            Objects.equals(wbNeedValidateSMS, shareMarriageActivity.wbNeedValidateSMS) &&
            Objects.equals(showLimitTotalNumber, shareMarriageActivity.showLimitTotalNumber) &&
            Objects.equals(showAlreadySignNumber, shareMarriageActivity.showAlreadySignNumber) &&
            Objects.equals(customInputItemSetting, shareMarriageActivity.customInputItemSetting) &&
            Objects.equals(contactNumber, shareMarriageActivity.contactNumber) &&
            Objects.equals(workers, shareMarriageActivity.workers) &&
            Objects.equals(pos, shareMarriageActivity.pos) &&
            Objects.equals(isNotDisplayComment, shareMarriageActivity.isNotDisplayComment) &&
            Objects.equals(isCloseComment, shareMarriageActivity.isCloseComment) &&
            Objects.equals(anonymousStatus, shareMarriageActivity.anonymousStatus) &&
            Objects.equals(commentNeedVerify, shareMarriageActivity.commentNeedVerify) &&
            Objects.equals(whetherOnlyManagerDownloadCommentsFile, shareMarriageActivity.whetherOnlyManagerDownloadCommentsFile) &&
            Objects.equals(showType, shareMarriageActivity.showType) &&
            Objects.equals(showTypeName, shareMarriageActivity.showTypeName) &&
            Objects.equals(showUrl, shareMarriageActivity.showUrl) &&
            Objects.equals(showRegBar, shareMarriageActivity.showRegBar) &&
            Objects.equals(signScope, shareMarriageActivity.signScope) &&
            Objects.equals(needMargin, shareMarriageActivity.needMargin) &&
            Objects.equals(marginMoney, shareMarriageActivity.marginMoney) &&
            Objects.equals(checkOutRefundMargin, shareMarriageActivity.checkOutRefundMargin) &&
            Objects.equals(balance, shareMarriageActivity.balance) &&
            Objects.equals(liveActivityStartTime, shareMarriageActivity.liveActivityStartTime) &&
            Objects.equals(liveActivityEndTime, shareMarriageActivity.liveActivityEndTime) &&
            Objects.equals(allowSignAndCheckInLive, shareMarriageActivity.allowSignAndCheckInLive) &&
            Objects.equals(connOrgId, shareMarriageActivity.connOrgId) &&
            Objects.equals(connOrgName, shareMarriageActivity.connOrgName) &&
            Objects.equals(resultShowJoinUserCount, shareMarriageActivity.resultShowJoinUserCount) &&
            Objects.equals(resultShowSuccessCount, shareMarriageActivity.resultShowSuccessCount) &&
            Objects.equals(isSaveResult, shareMarriageActivity.isSaveResult) &&
            Objects.equals(resultImgs, shareMarriageActivity.resultImgs);
    }

    /**
     * Because every field can be changed, changing one after the object has been placed in a
     * HashSet or used as a HashMap key leaves it in the wrong bucket, so lookups can miss it.
     */
    @Override
    public int hashCode() {
        // Objects.hash puts the values into an array and combines their hash codes, so two objects
        // that equals reports as equal yield the same result; null fields add 0 to the mix.
        return Objects.hash(activityId, entityType, title, shareContent, isShowVisitNumber, tags, signStartTime, endTime, signEndTime, mustExamine, showSignDetail, canReplySign, canShare, createServicePointId, topPics, topPicAndLinks, hasSign, createTime, editTime, createUID, orgId, editUID, detailURL, callPhoneCount, smsBaseNumber, totalLimitNumber, boyLimitNumber, girlLimitNumber, needValidateSMS, wbNeedValidateSMS, showLimitTotalNumber, showAlreadySignNumber, customInputItemSetting, contactNumber, workers, pos, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, showType, showTypeName, showUrl, showRegBar, signScope, needMargin, marginMoney, checkOutRefundMargin, balance, liveActivityStartTime, liveActivityEndTime, allowSignAndCheckInLive, connOrgId, connOrgName, resultShowJoinUserCount, resultShowSuccessCount, isSaveResult, resultImgs);
    }


    /**
     * Builds a multi-line dump with one indented "name: value" line for each field, ending with a
     * closing brace; the output includes the contact number and balance as well.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        // The header line opens the block; each field line starts with four spaces, so nested
        // dumps line up under it.
        sb.append("class ShareMarriageActivity {\n");

        // Each value goes through toIndentedString so that null prints as null and multi-line
        // nested values keep the indentation.
        sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
        sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
        sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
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
        sb.append("    marginMoney: ").append(toIndentedString(marginMoney)).append("\n");
        sb.append("    checkOutRefundMargin: ").append(toIndentedString(checkOutRefundMargin)).append("\n");
        sb.append("    balance: ").append(toIndentedString(balance)).append("\n");
        sb.append("    liveActivityStartTime: ").append(toIndentedString(liveActivityStartTime)).append("\n");
        sb.append("    liveActivityEndTime: ").append(toIndentedString(liveActivityEndTime)).append("\n");
        sb.append("    allowSignAndCheckInLive: ").append(toIndentedString(allowSignAndCheckInLive)).append("\n");
        sb.append("    connOrgId: ").append(toIndentedString(connOrgId)).append("\n");
        sb.append("    connOrgName: ").append(toIndentedString(connOrgName)).append("\n");
        sb.append("    resultShowJoinUserCount: ").append(toIndentedString(resultShowJoinUserCount)).append("\n");
        sb.append("    resultShowSuccessCount: ").append(toIndentedString(resultShowSuccessCount)).append("\n");
        sb.append("    isSaveResult: ").append(toIndentedString(isSaveResult)).append("\n");
        sb.append("    resultImgs: ").append(toIndentedString(resultImgs)).append("\n");
        // The closing brace is written without a trailing newline, so when this object is printed
        // inside another, the caller's indentation step applies only to lines in between.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Turns a value into text for toString; it indents every line after the first by four extra
     * spaces so that a nested multi-line dump sits inside this one.
     */
    private String toIndentedString(java.lang.Object o) {
        // Returns the literal text null instead of calling toString on a null reference, which
        // would throw NullPointerException.
        if (o == null) {
            return "null";
        }
        // Example: a nested value printing as "class P {\n    x: 1\n}" becomes "class P {\n
        // x: 1\n    }", so its inner fields sit one level deeper than this object's own fields.
        return o.toString().replace("\n", "\n    ");
    }
}
