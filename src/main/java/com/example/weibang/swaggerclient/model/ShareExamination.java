package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareExamination implements Serializable {
  /**
   * Changing this value makes previously serialized instances fail to deserialize with
   * InvalidClassException. Java serialization of an instance also requires the element types in
   * the lists and pos to be Serializable, or writeObject throws NotSerializableException.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("examinationId")
  private String examinationId = "";

  @SerializedName("entityType")
  private String entityType = "";

  @SerializedName("questionBankId")
  private String questionBankId = "";

  @SerializedName("paperId")
  private String paperId = "";

  @SerializedName("selectQuestionCount")
  private Integer selectQuestionCount = 0;

  @SerializedName("title")
  private String title = "";

  @SerializedName("shareContent")
  private String shareContent = "";

  @SerializedName("isShowVisitNumber")
  private Integer isShowVisitNumber = 0;

  /**
   * The list fields start as null, not empty. With Gson's default settings, null fields are left
   * out of the JSON, so an untouched list is omitted instead of sent as []. The add*Item methods
   * create the list on first use.
   */
  @SerializedName("tags")
  private List<String> tags = null;

  /**
   * The trailing l marks a long literal, so the field is boxed as a Long. startTime and endTime
   * are Long, while dayBeginTime and dayEndTime are Integer.
   */
  @SerializedName("startTime")
  private Long startTime = 0l;

  @SerializedName("endTime")
  private Long endTime = 0l;

  @SerializedName("limitMSTime")
  private Long limitMSTime = 0l;

  @SerializedName("canShare")
  private Integer canShare = 0;

  @SerializedName("topPics")
  private List<String> topPics = null;

  @SerializedName("topPicAndLinks")
  private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;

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

  @SerializedName("smsBaseNumber")
  private Integer smsBaseNumber = 0;

  @SerializedName("totalQuestionnaireNumber")
  private Integer totalQuestionnaireNumber = 0;

  @SerializedName("boyQuestionnaireNumber")
  private Integer boyQuestionnaireNumber = 0;

  @SerializedName("girlQuestionnaireNumber")
  private Integer girlQuestionnaireNumber = 0;

  @SerializedName("showLimitTotalNumber")
  private Integer showLimitTotalNumber = 0;

  /**
   * Unlike most counters here, this one defaults to 5, not 0. A JSON payload without this key
   * keeps 5.
   */
  @SerializedName("notSubmitPaperCanShowCount")
  private Integer notSubmitPaperCanShowCount = 5;

  @SerializedName("showAlreadyAnswerNumber")
  private Integer showAlreadyAnswerNumber = 0;

  @SerializedName("viewStatus")
  private Integer viewStatus = 0;

  /**
   * Defaults to 3 rather than 0. Payloads lacking the key keep this value.
   */
  @SerializedName("paperVisibility")
  private Integer paperVisibility = 3;

  /**
   * The spelling repeatSumbit matches the JSON key. Correcting it in the annotation would stop
   * this field from being read or written.
   */
  @SerializedName("repeatSumbit")
  private Integer repeatSumbit = 0;

  @SerializedName("rankingViewStatus")
  private Integer rankingViewStatus = 0;

  @SerializedName("customInputItemSetting")
  private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;

  @SerializedName("showCorrectAnswer")
  private Integer showCorrectAnswer = 0;

  @SerializedName("isNotDisplayComment")
  private Integer isNotDisplayComment = 0;

  @SerializedName("isCloseComment")
  private Integer isCloseComment = 0;

  /**
   * Defaults to 3, matching the value named in the accessor docs below.
   */
  @SerializedName("anonymousStatus")
  private Integer anonymousStatus = 3;

  @SerializedName("commentNeedVerify")
  private Integer commentNeedVerify = 0;

  @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 0;

  /**
   * needValidateSMS defaults to 1 while wbNeedValidateSMS defaults to 0, so the two flags start
   * out different.
   */
  @SerializedName("needValidateSMS")
  private Integer needValidateSMS = 1;

  @SerializedName("wbNeedValidateSMS")
  private Integer wbNeedValidateSMS = 0;

  /**
   * The JSON key uses snake_case while the Java field is camelCase. The same applies to show_type,
   * show_type_name and show_url below.
   */
  @SerializedName("share_to_tags")
  private List<ShareExaminationShareToTags> shareToTags = null;

  @SerializedName("pos")
  private ShareNewsPos pos = null;

  @SerializedName("show_type")
  private String showType = "";

  @SerializedName("show_type_name")
  private String showTypeName = "";

  @SerializedName("show_url")
  private String showUrl = "";

  /**
   * dayBeginTime and dayEndTime are offsets within a day in milliseconds, not epoch timestamps
   * like startTime and endTime. An Integer is enough because 86400000 fits well below
   * Integer.MAX_VALUE.
   */
  @SerializedName("dayBeginTime")
  private Integer dayBeginTime = 0;

  /**
   * The default 86399000 ms is 23 h 59 min 59 s (82800000 + 3540000 + 59000), one second short of
   * a full day of 86400000 ms. Together with dayBeginTime = 0 it covers the whole day as a
   * millisecond offset.
   */
  @SerializedName("dayEndTime")
  private Integer dayEndTime = 86399000;

  @SerializedName("isInTime")
  private Integer isInTime = 0;

  /**
   * Defaults to 1, one of the few flags here that starts set.
   */
  @SerializedName("showRegBar")
  private Integer showRegBar = 1;

  @SerializedName("contactNumber")
  private String contactNumber = "";

  @SerializedName("workers")
  private List<ShareNewsWorkers> workers = null;

  /**
   * Kept as BigDecimal and null by default. Absent from the JSON, it stays null, and callers must
   * check for null before doing arithmetic.
   */
  @SerializedName("callPhoneCount")
  private BigDecimal callPhoneCount = null;

  @SerializedName("onlyErrorQuestion")
  private BigDecimal onlyErrorQuestion = null;

  /**
   * Unlike the other strings, which default to "", this one defaults to "any".
   */
  @SerializedName("questionsRandomRate")
  private String questionsRandomRate = "any";

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Nested objects and lists print their own multi-line toString. Each embedded newline is
    // followed by four spaces so the nested lines stay indented under their field. A null field
    // prints as the word "null" instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Add a custom input item setting.
   * @param servicesCustomInputItemSettingItem the setting to add.
   * @return current instance.
   **/
  public ShareExamination addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting servicesCustomInputItemSettingItem) {
    // The list is created lazily so the field stays null, and is omitted from the JSON, until an
    // item is added. If a list was installed through the setter, items are appended to that same
    // list object. An unmodifiable list passed there would make this add throw
    // UnsupportedOperationException.
    if (customInputItemSetting == null) {
      customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
    }
    // Duplicates and null items are appended as given. Nothing here deduplicates or filters.
    customInputItemSetting.add(servicesCustomInputItemSettingItem);
    return this;
  }

   /**
   * Add a shared Tags item.
   * @param servicesShareToTagsItem the tags item to add.
   * @return current instance.
   **/
  public ShareExamination addShareToTagsItem(ShareExaminationShareToTags servicesShareToTagsItem) {
    // Same lazy creation as the other add*Item methods. The list passed to shareToTags or
    // setShareToTags is the one modified here.
    if (shareToTags == null) {
      shareToTags = new ArrayList<ShareExaminationShareToTags>();
    }
    shareToTags.add(servicesShareToTagsItem);
    return this;
  }

  /**
   * Add a tag item.
   * @param tag a tag item.
   * @return current instance.
   **/
  public ShareExamination addTagsItem(String tag) {
    // Tags are appended in call order, and that order matters to equals and hashCode.
    if (tags == null) {
      tags = new ArrayList<String>();
    }
    tags.add(tag);
    return this;
  }

  /**
   * Add a top pic and link item.
   * @param item A News top pic and link item.
   * @return current instance.
   **/
  public ShareExamination addTopPicAndLinksItem(ShareNewsTopPicAndLinks item) {
    // Lazily creates the list on first use, so an instance that never receives items keeps this
    // field null.
    if (topPicAndLinks == null) {
      topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
    }
    topPicAndLinks.add(item);
    return this;
  }

  /**
   * Add a Top pic item.
   * @param topPicsItem the top pic item.
   * @return the current instance.
   **/
  public ShareExamination addTopPicsItem(String topPicsItem) {
    // Appends to the list stored by reference. A caller that still holds the list given to topPics
    // sees the new item.
    if (topPics == null) {
      topPics = new ArrayList<String>();
    }
    topPics.add(topPicsItem);
    return this;
  }

  /**
   * Add a workers item.
   * @param workersItem item in worker list.
   * @return current instance.
   **/
  public ShareExamination addWorkersItem(ShareNewsWorkers workersItem) {
    // Lazily creates the list on first add. An earlier setWorkers(null) is undone here by a fresh
    // empty list.
    if (workers == null) {
      workers = new ArrayList<ShareNewsWorkers>();
    }
    workers.add(workersItem);
    return this;
  }

  /**
   * The anonymous status.
   * @param anonymousStatus default with 3.
   * @return current instance.
   **/
  public ShareExamination anonymousStatus(Integer anonymousStatus) {
    // The fluent methods assign exactly like the matching set* methods and return this so calls
    // can be chained. Passing null is accepted and overwrites the default.
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  /**
   * numbers of the male of the exam.
   * @param boyQuestionnaireNumber male numbers.
   * @return current instance.
   **/
  public ShareExamination boyQuestionnaireNumber(Integer boyQuestionnaireNumber) {
    this.boyQuestionnaireNumber = boyQuestionnaireNumber;
    return this;
  }

  /**
   * call phone count.
   * @param callPhoneCount call phone count.
   * @return current instance.
   **/
  public ShareExamination callPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
    return this;
  }

  /**
   * whether can be next shared.
   * @param canShare share flag.
   * @return current instance.
   **/
  public ShareExamination canShare(Integer canShare) {
    this.canShare = canShare;
    return this;
  }

  /**
   * whether comments need verification. default with 0.
   * @param commentNeedVerify verification flag.
   * @return current instance.
   **/
  public ShareExamination commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

  /**
   * Contact person phone number.
   * @param contactNumber phone number.
   * @return current instance.
   **/
  public ShareExamination contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

  /**
   * Create time.
   * @param createTime create time.
   * @return current instance.
   **/
  public ShareExamination createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  /**
   * Created By . uid of that examination creator.
   * @param createUID uid of that examination creator.
   * @return current instance.
   **/
  public ShareExamination createUID(String createUID) {
    this.createUID = createUID;
    return this;
  }

  /**
   * The customer input item setting list object.
   * @param customInputItemSetting the custom input item setting list object.
   * @return current instance.
   **/
  public ShareExamination customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    // The list is stored by reference, not copied. Later changes by the caller show up in this
    // instance, in its JSON and in its hashCode.
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  /**
   * day begin time in milliseconds.
   * @param dayBeginTime day begin time.
   * @return current instance.
   **/
  public ShareExamination dayBeginTime(Integer dayBeginTime) {
    // Values are taken as given, with no check that they lie within 0 to 86399999 or that the
    // begin value is before dayEndTime.
    this.dayBeginTime = dayBeginTime;
    return this;
  }

  /**
   * day end time in milliseconds.
   * @param dayEndTime day end time.
   * @return current instance.
   **/
  public ShareExamination dayEndTime(Integer dayEndTime) {
    // No ordering check is made against dayBeginTime. An end before the begin is stored unchanged.
    this.dayEndTime = dayEndTime;
    return this;
  }

  /**
   * URL of the details.
   * @param detailURL details URL.
   * @return current instance.
   **/
  public ShareExamination detailURL(String detailURL) {
    this.detailURL = detailURL;
    return this;
  }

  /**
   * Edit time.
   * @param editTime edit time.
   * @return current instance.
   **/
  public ShareExamination editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

  /**
   * Edited By, .uid of that examination editor.
   * @param editUID uid of that examination editor.
   * @return current instance.
   **/
  public ShareExamination editUID(String editUID) {
    this.editUID = editUID;
    return this;
  }

  /**
   * end time.
   * @param endTime end time.
   * @return current instance.
   **/
  public ShareExamination endTime(Long endTime) {
    // No check is made that endTime is after startTime.
    this.endTime = endTime;
    return this;
  }

  /**
   * entity type.
   * @param entityType entity type.
   * @return current instance.
   **/
  public ShareExamination entityType(String entityType) {
    this.entityType = entityType;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance never equals a
    // ShareExamination, even with the same field values.
    if (o == null || ShareExamination.class != o.getClass()) {
      return false;
    }
    ShareExamination shareExamination = (ShareExamination) o;
    // Every serialized field takes part. A null list and an empty list are unequal, as are null
    // and "" strings. Lists are compared element by element in order, so the same tags in a
    // different order make two instances unequal. Any field added here must also be added to
    // hashCode.
    return Objects.equals(this.examinationId, shareExamination.examinationId) &&
            Objects.equals(this.entityType, shareExamination.entityType) &&
            Objects.equals(this.questionBankId, shareExamination.questionBankId) &&
            Objects.equals(this.paperId, shareExamination.paperId) &&
            Objects.equals(this.selectQuestionCount, shareExamination.selectQuestionCount) &&
            Objects.equals(this.title, shareExamination.title) &&
            Objects.equals(this.shareContent, shareExamination.shareContent) &&
            Objects.equals(this.isShowVisitNumber, shareExamination.isShowVisitNumber) &&
            Objects.equals(this.tags, shareExamination.tags) &&
            Objects.equals(this.startTime, shareExamination.startTime) &&
            Objects.equals(this.endTime, shareExamination.endTime) &&
            Objects.equals(this.limitMSTime, shareExamination.limitMSTime) &&
            Objects.equals(this.canShare, shareExamination.canShare) &&
            Objects.equals(this.topPics, shareExamination.topPics) &&
            Objects.equals(this.topPicAndLinks, shareExamination.topPicAndLinks) &&
            Objects.equals(this.createTime, shareExamination.createTime) &&
            Objects.equals(this.editTime, shareExamination.editTime) &&
            Objects.equals(this.createUID, shareExamination.createUID) &&
            Objects.equals(this.orgId, shareExamination.orgId) &&
            Objects.equals(this.editUID, shareExamination.editUID) &&
            Objects.equals(this.detailURL, shareExamination.detailURL) &&
            Objects.equals(this.smsBaseNumber, shareExamination.smsBaseNumber) &&
            Objects.equals(this.totalQuestionnaireNumber, shareExamination.totalQuestionnaireNumber) &&
            Objects.equals(this.boyQuestionnaireNumber, shareExamination.boyQuestionnaireNumber) &&
            Objects.equals(this.girlQuestionnaireNumber, shareExamination.girlQuestionnaireNumber) &&
            Objects.equals(this.showLimitTotalNumber, shareExamination.showLimitTotalNumber) &&
            Objects.equals(this.notSubmitPaperCanShowCount, shareExamination.notSubmitPaperCanShowCount) &&
            Objects.equals(this.showAlreadyAnswerNumber, shareExamination.showAlreadyAnswerNumber) &&
            Objects.equals(this.viewStatus, shareExamination.viewStatus) &&
            Objects.equals(this.paperVisibility, shareExamination.paperVisibility) &&
            Objects.equals(this.repeatSumbit, shareExamination.repeatSumbit) &&
            Objects.equals(this.rankingViewStatus, shareExamination.rankingViewStatus) &&
            Objects.equals(this.customInputItemSetting, shareExamination.customInputItemSetting) &&
            Objects.equals(this.showCorrectAnswer, shareExamination.showCorrectAnswer) &&
            Objects.equals(this.isNotDisplayComment, shareExamination.isNotDisplayComment) &&
            Objects.equals(this.isCloseComment, shareExamination.isCloseComment) &&
            Objects.equals(this.anonymousStatus, shareExamination.anonymousStatus) &&
            Objects.equals(this.commentNeedVerify, shareExamination.commentNeedVerify) &&
            Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareExamination.whetherOnlyManagerDownloadCommentsFile) &&
            Objects.equals(this.needValidateSMS, shareExamination.needValidateSMS) &&
            Objects.equals(this.wbNeedValidateSMS, shareExamination.wbNeedValidateSMS) &&
            Objects.equals(this.shareToTags, shareExamination.shareToTags) &&
            Objects.equals(this.pos, shareExamination.pos) &&
            Objects.equals(this.showType, shareExamination.showType) &&
            Objects.equals(this.showTypeName, shareExamination.showTypeName) &&
            Objects.equals(this.showUrl, shareExamination.showUrl) &&
            Objects.equals(this.dayBeginTime, shareExamination.dayBeginTime) &&
            Objects.equals(this.dayEndTime, shareExamination.dayEndTime) &&
            Objects.equals(this.isInTime, shareExamination.isInTime) &&
            Objects.equals(this.showRegBar, shareExamination.showRegBar) &&
            Objects.equals(this.contactNumber, shareExamination.contactNumber) &&
            Objects.equals(this.workers, shareExamination.workers) &&
            Objects.equals(this.callPhoneCount, shareExamination.callPhoneCount) &&
            Objects.equals(this.onlyErrorQuestion, shareExamination.onlyErrorQuestion) &&
            Objects.equals(this.questionsRandomRate, shareExamination.questionsRandomRate);
  }

  /**
   * id of the exam.
   * @param examinationId id of the exam.
   * @return current instance.
   **/
  public ShareExamination examinationId(String examinationId) {
    this.examinationId = examinationId;
    return this;
  }

   /**
   * The anonymous status.
   * @return anonymousStatus
  **/
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

   /**
   * numbers of the male of the exam.
   * @return boyQuestionnaireNumber
  **/
  public Integer getBoyQuestionnaireNumber() {
    return boyQuestionnaireNumber;
  }

   /**
   * call phone count.
   * @return callPhoneCount
  **/
  public BigDecimal getCallPhoneCount() {
    return callPhoneCount;
  }

   /**
   * whether can be next shared.
   * @return canShare
  **/
  public Integer getCanShare() {
    return canShare;
  }

   /**
   * whether comments need verification. default with 0.
   * @return commentNeedVerify
  **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

   /**
   * Contact person phone number.
   * @return contactNumber
  **/
  public String getContactNumber() {
    return contactNumber;
  }

   /**
   * Create time.
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

   /**
   * Created By . uid of that examination creator.
   * @return createUID
  **/
  public String getCreateUID() {
    return createUID;
  }

   /**
   * The customer input item setting list object.
   * @return customInputItemSetting
  **/
  public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
    return customInputItemSetting;
  }

   /**
   * day begin time in milliseconds.
   * @return dayBeginTime
  **/
  public Integer getDayBeginTime() {
    return dayBeginTime;
  }

   /**
   * day end time in milliseconds.
   * @return dayEndTime
  **/
  public Integer getDayEndTime() {
    return dayEndTime;
  }

   /**
   * URL of the details.
   * @return detailURL
  **/
  public String getDetailURL() {
    return detailURL;
  }

   /**
   * Edit time.
   * @return editTime
  **/
  public Long getEditTime() {
    return editTime;
  }

   /**
   * Edited By, .uid of that examination editor.
   * @return editUID
  **/
  public String getEditUID() {
    return editUID;
  }

   /**
   * end time.
   * @return endTime
  **/
  public Long getEndTime() {
    return endTime;
  }

   /**
   * entity type.
   * @return entityType
  **/
  public String getEntityType() {
    return entityType;
  }

   /**
   * id of the exam.
   * @return examinationId
  **/
  public String getExaminationId() {
    return examinationId;
  }

   /**
   * numbers of the female of the exam.
   * @return girlQuestionnaireNumber
  **/
  public Integer getGirlQuestionnaireNumber() {
    return girlQuestionnaireNumber;
  }

   /**
   * is closed comment.
   * @return isCloseComment
  **/
  public Integer getIsCloseComment() {
    return isCloseComment;
  }

   /**
   * is it in time.
   * @return isInTime
  **/
  public Integer getIsInTime() {
    return isInTime;
  }

   /**
   * is not display comment.
   * @return isNotDisplayComment
  **/
  public Integer getIsNotDisplayComment() {
    return isNotDisplayComment;
  }

   /**
   * is show visit number.
   * @return isShowVisitNumber
  **/
  public Integer getIsShowVisitNumber() {
    return isShowVisitNumber;
  }

   /**
   * the time limit (in milliseconds) of exam.
   * @return limitMSTime
  **/
  public Long getLimitMSTime() {
    return limitMSTime;
  }

   /**
   * whether need validate sms.
   * @return needValidateSMS
  **/
  public Integer getNeedValidateSMS() {
    return needValidateSMS;
  }

   /**
   * show unsubmitted papers(number).
   * @return notSubmitPaperCanShowCount
  **/
  public Integer getNotSubmitPaperCanShowCount() {
    return notSubmitPaperCanShowCount;
  }

   /**
   * only error questions.
   * @return onlyErrorQuestion
  **/
  public BigDecimal getOnlyErrorQuestion() {
    return onlyErrorQuestion;
  }

  /**
   * Plain accessor for the orgId JSON key.
   */
  public String getOrgId() {
    return orgId;
  }

   /**
   * id of the paper.
   * @return paperId
  **/
  public String getPaperId() {
    return paperId;
  }

   /**
   * visibility of the paper after submitting the exam.
   * @return paperVisibility
  **/
  public Integer getPaperVisibility() {
    return paperVisibility;
  }

   /**
   * Get pos
   * @return pos
  **/
  public ShareNewsPos getPos() {
    return pos;
  }

   /**
   * id of the questionBank.
   * @return questionBankId
  **/
  public String getQuestionBankId() {
    return questionBankId;
  }

   /**
   * questions random rate.
   * @return questionsRandomRate
  **/
  public String getQuestionsRandomRate() {
    return questionsRandomRate;
  }

   /**
   * ranking view status.
   * @return rankingViewStatus
  **/
  public Integer getRankingViewStatus() {
    return rankingViewStatus;
  }

   /**
   * resubmit. times count of submit repeat.
   * @return repeatSumbit
  **/
  public Integer getRepeatSumbit() {
    return repeatSumbit;
  }

   /**
   * the question count to be picked up to form the exam.
   * @return selectQuestionCount
  **/
  public Integer getSelectQuestionCount() {
    return selectQuestionCount;
  }

   /**
   * Share Content.
   * @return shareContent
  **/
  public String getShareContent() {
    return shareContent;
  }

   /**
   * Get shareToTags
   * @return shareToTags
  **/
  public List<ShareExaminationShareToTags> getShareToTags() {
    return shareToTags;
  }

   /**
   * show already answered papers(number) of the exam.
   * @return showAlreadyAnswerNumber
  **/
  public Integer getShowAlreadyAnswerNumber() {
    return showAlreadyAnswerNumber;
  }

   /**
   * show correct answer after submitting exam.
   * @return showCorrectAnswer
  **/
  public Integer getShowCorrectAnswer() {
    return showCorrectAnswer;
  }

   /**
   * show limit total number.
   * @return showLimitTotalNumber
  **/
  public Integer getShowLimitTotalNumber() {
    return showLimitTotalNumber;
  }

   /**
   * whether to show registration bar.
   * @return showRegBar
  **/
  public Integer getShowRegBar() {
    return showRegBar;
  }

   /**
   * message entity type.
   * @return showType
  **/
  public String getShowType() {
    return showType;
  }

   /**
   * message entity type name.
   * @return showTypeName
  **/
  public String getShowTypeName() {
    return showTypeName;
  }

   /**
   * the url to show.
   * @return showUrl
  **/
  public String getShowUrl() {
    return showUrl;
  }

  /**
   * Plain accessor for the smsBaseNumber JSON key.
   */
  public Integer getSmsBaseNumber() {
    return smsBaseNumber;
  }

   /**
   * start time.
   * @return startTime
  **/
  public Long getStartTime() {
    return startTime;
  }

   /**
   * a tag item.
   * @return tags
  **/
  public List<String> getTags() {
    return tags;
  }

   /**
   * title.
   * @return title
  **/
  public String getTitle() {
    return title;
  }

   /**
   * Top picture's image-link mapping array objects .
   * @return topPicAndLinks
  **/
  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

   /**
   * Top picture links array.
   * @return topPics
  **/
  public List<String> getTopPics() {
    return topPics;
  }

   /**
   * numbers of all questionnnaires participant.
   * @return totalQuestionnaireNumber
  **/
  public Integer getTotalQuestionnaireNumber() {
    return totalQuestionnaireNumber;
  }

   /**
   * view status of the exam.
   * @return viewStatus
  **/
  public Integer getViewStatus() {
    return viewStatus;
  }

   /**
   * whether need validate sms (wb).
   * @return wbNeedValidateSMS
  **/
  public Integer getWbNeedValidateSMS() {
    return wbNeedValidateSMS;
  }

   /**
   * whether only manager can download comments file.
   * @return whetherOnlyManagerDownloadCommentsFile
  **/
  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
    return whetherOnlyManagerDownloadCommentsFile;
  }

   /**
   * the worker object collection.
   * @return workers
  **/
  public List<ShareNewsWorkers> getWorkers() {
    return workers;
  }

   /**
   * numbers of the female of the exam.
   * @param girlQuestionnaireNumber female numbers.
   * @return current instance.
   **/
  public ShareExamination girlQuestionnaireNumber(Integer girlQuestionnaireNumber) {
    this.girlQuestionnaireNumber = girlQuestionnaireNumber;
    return this;
  }

  @Override
  public int hashCode() {
    // This must hash exactly the fields that equals compares. Otherwise two equal instances could
    // land in different hash buckets. Because the lists are stored by reference, changing a list
    // after the instance is put in a HashSet or used as a HashMap key changes its hash and makes
    // it unfindable.
    return Objects.hash(
            this.examinationId,
            this.entityType,
            this.questionBankId,
            this.paperId,
            this.selectQuestionCount,
            this.title,
            this.shareContent,
            this.isShowVisitNumber,
            this.tags,
            this.startTime,
            this.endTime,
            this.limitMSTime,
            this.canShare,
            this.topPics,
            this.topPicAndLinks,
            this.createTime,
            this.editTime,
            this.createUID,
            this.orgId,
            this.editUID,
            this.detailURL,
            this.smsBaseNumber,
            this.totalQuestionnaireNumber,
            this.boyQuestionnaireNumber,
            this.girlQuestionnaireNumber,
            this.showLimitTotalNumber,
            this.notSubmitPaperCanShowCount,
            this.showAlreadyAnswerNumber,
            this.viewStatus,
            this.paperVisibility,
            this.repeatSumbit,
            this.rankingViewStatus,
            this.customInputItemSetting,
            this.showCorrectAnswer,
            this.isNotDisplayComment,
            this.isCloseComment,
            this.anonymousStatus,
            this.commentNeedVerify,
            this.whetherOnlyManagerDownloadCommentsFile,
            this.needValidateSMS,
            this.wbNeedValidateSMS,
            this.shareToTags,
            this.pos,
            this.showType,
            this.showTypeName,
            this.showUrl,
            this.dayBeginTime,
            this.dayEndTime,
            this.isInTime,
            this.showRegBar,
            this.contactNumber,
            this.workers,
            this.callPhoneCount,
            this.onlyErrorQuestion,
            this.questionsRandomRate
    );
  }

  /**
   * is closed comment.
   * @param isCloseComment close comment flag.
   * @return current instance.
   **/
  public ShareExamination isCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
    return this;
  }

  /**
   * is it in time.
   * @param isInTime in time flag.
   * @return current instance.
   **/
  public ShareExamination isInTime(Integer isInTime) {
    this.isInTime = isInTime;
    return this;
  }

  /**
   * is not display comment.
   * @param isNotDisplayComment not display comment flag.
   * @return current instance.
   **/
  public ShareExamination isNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

  /**
   * is show visit number.
   * @param isShowVisitNumber show visit number flag.
   * @return current instance.
   **/
  public ShareExamination isShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
    return this;
  }

  /**
   * the time limit (in milliseconds) of exam.
   * @param limitMSTime time limit.
   * @return current instance.
   **/
  public ShareExamination limitMSTime(Long limitMSTime) {
    // Stored unchanged, with no check against negative values or against the span from startTime
    // to endTime.
    this.limitMSTime = limitMSTime;
    return this;
  }

  /**
   * whether need validate sms.
   * @param needValidateSMS validation flag.
   * @return current instance.
   **/
  public ShareExamination needValidateSMS(Integer needValidateSMS) {
    this.needValidateSMS = needValidateSMS;
    return this;
  }

  /**
   * show unsubmitted papers(number).
   * @param notSubmitPaperCanShowCount default with 5.
   * @return current instance.
   **/
  public ShareExamination notSubmitPaperCanShowCount(Integer notSubmitPaperCanShowCount) {
    // Setting null here replaces the default of 5. Gson then omits the key instead of sending 5.
    this.notSubmitPaperCanShowCount = notSubmitPaperCanShowCount;
    return this;
  }

  /**
   * only error questions.
   * @param onlyErrorQuestion number.
   * @return current instance.
   **/
  public ShareExamination onlyErrorQuestion(BigDecimal onlyErrorQuestion) {
    this.onlyErrorQuestion = onlyErrorQuestion;
    return this;
  }

  /**
   * organizational id.
   * @param orgId organizational id.
   * @return current instance.
   **/
  public ShareExamination orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * id of the paper.
   * @param paperId id of the paper.
   * @return current instance.
   **/
  public ShareExamination paperId(String paperId) {
    this.paperId = paperId;
    return this;
  }

  /**
   * visibility of the paper after submitting the exam.
   * @param paperVisibility types.
   * @return current instance.
   **/
  public ShareExamination paperVisibility(Integer paperVisibility) {
    // Setting null replaces the default of 3, and the key is then omitted from the JSON.
    this.paperVisibility = paperVisibility;
    return this;
  }

  /**
   * Set pos
   * @param pos - pos.
   * @return ShareExamination instance.
   **/
  public ShareExamination pos(ShareNewsPos pos) {
    this.pos = pos;
    return this;
  }

  /**
   * id of the questionBank.
   * @param questionBankId questionBank id.
   * @return current instance.
   **/
  public ShareExamination questionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
    return this;
  }

  /**
   * questions random rate.
   * @param questionsRandomRate the random rate.
   * @return current instance.
   **/
  public ShareExamination questionsRandomRate(String questionsRandomRate) {
    this.questionsRandomRate = questionsRandomRate;
    return this;
  }

  /**
   * ranking view status.
   * @param rankingViewStatus ranking view status.
   * @return current instance.
   **/
  public ShareExamination rankingViewStatus(Integer rankingViewStatus) {
    this.rankingViewStatus = rankingViewStatus;
    return this;
  }

  /**
   * resubmit. times count of submit repeat.
   * @param repeatSumbit times count.
   * @return current instance.
   **/
  public ShareExamination repeatSumbit(Integer repeatSumbit) {
    this.repeatSumbit = repeatSumbit;
    return this;
  }

  /**
   * the question count to be picked up to form the exam.
   * @param selectQuestionCount count.
   * @return current instance.
   **/
  public ShareExamination selectQuestionCount(Integer selectQuestionCount) {
    this.selectQuestionCount = selectQuestionCount;
    return this;
  }

  /**
   * The anonymous status.
   * @param anonymousStatus default with 3.
   **/
  public void setAnonymousStatus(Integer anonymousStatus) {
    // Same effect as the fluent anonymousStatus method. It exists so bean-style tools can set the
    // value.
    this.anonymousStatus = anonymousStatus;
  }

  /**
   * numbers of the male of the exam.
   * @param boyQuestionnaireNumber male numbers.
   **/
  public void setBoyQuestionnaireNumber(Integer boyQuestionnaireNumber) {
    this.boyQuestionnaireNumber = boyQuestionnaireNumber;
  }

  /**
   * call phone count.
   * @param callPhoneCount call phone count.
   **/
  public void setCallPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
  }

  /**
   * whether can be next shared.
   * @param canShare share flag.
   **/
  public void setCanShare(Integer canShare) {
    this.canShare = canShare;
  }

  /**
   * whether comments need verification. default with 0.
   * @param commentNeedVerify verification flag.
   **/
  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  /**
   * Contact person phone number.
   * @param contactNumber phone number.
   **/
  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  /**
   * Create time.
   * @param createTime create time.
   **/
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Created By . uid of that examination creator.
   * @param createUID uid of that examination creator.
   **/
  public void setCreateUID(String createUID) {
    this.createUID = createUID;
  }

  /**
   * The customer input item setting list object.
   * @param customInputItemSetting the custom input item setting list object.
   **/
  public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    // Stores the caller's list as is. Later add calls modify that same list.
    this.customInputItemSetting = customInputItemSetting;
  }

  /**
   * day begin time in milliseconds.
   * @param dayBeginTime day begin time.
   **/
  public void setDayBeginTime(Integer dayBeginTime) {
    this.dayBeginTime = dayBeginTime;
  }

  /**
   * day end time in milliseconds.
   * @param dayEndTime day end time.
   **/
  public void setDayEndTime(Integer dayEndTime) {
    this.dayEndTime = dayEndTime;
  }

  /**
   * URL of the details.
   * @param detailURL details URL.
   **/
  public void setDetailURL(String detailURL) {
    this.detailURL = detailURL;
  }

  /**
   * Edit time.
   * @param editTime edit time.
   **/
  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  /**
   * Edited By, .uid of that examination editor.
   * @param editUID uid of that examination editor.
   **/
  public void setEditUID(String editUID) {
    this.editUID = editUID;
  }

  /**
   * end time.
   * @param endTime end time.
   **/
  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  /**
   * entity type.
   * @param entityType entity type.
   **/
  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  /**
   * id of the exam.
   * @param examinationId id of the exam.
   **/
  public void setExaminationId(String examinationId) {
    this.examinationId = examinationId;
  }

  /**
   * numbers of the female of the exam.
   * @param girlQuestionnaireNumber female numbers.
   **/
  public void setGirlQuestionnaireNumber(Integer girlQuestionnaireNumber) {
    this.girlQuestionnaireNumber = girlQuestionnaireNumber;
  }

  /**
   * is closed comment.
   * @param isCloseComment close comment flag.
   **/
  public void setIsCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
  }

  /**
   * is it in time.
   * @param isInTime in time flag.
   **/
  public void setIsInTime(Integer isInTime) {
    this.isInTime = isInTime;
  }

  /**
   * is not display comment.
   * @param isNotDisplayComment not display comment flag.
   **/
  public void setIsNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
  }

  /**
   * is show visit number.
   * @param isShowVisitNumber show visit number flag.
   **/
  public void setIsShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
  }

  /**
   * the time limit (in milliseconds) of exam.
   * @param limitMSTime time limit.
   **/
  public void setLimitMSTime(Long limitMSTime) {
    this.limitMSTime = limitMSTime;
  }

  /**
   * whether need validate sms.
   * @param needValidateSMS validation flag.
   **/
  public void setNeedValidateSMS(Integer needValidateSMS) {
    this.needValidateSMS = needValidateSMS;
  }

  /**
   * show unsubmitted papers(number).
   * @param notSubmitPaperCanShowCount default with 5.
   **/
  public void setNotSubmitPaperCanShowCount(Integer notSubmitPaperCanShowCount) {
    this.notSubmitPaperCanShowCount = notSubmitPaperCanShowCount;
  }

  /**
   * only error questions.
   * @param onlyErrorQuestion number.
   **/
  public void setOnlyErrorQuestion(BigDecimal onlyErrorQuestion) {
    this.onlyErrorQuestion = onlyErrorQuestion;
  }

  /**
   * Bean-style setter, equivalent to the fluent orgId method.
   */
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * id of the paper.
   * @param paperId id of the paper.
   **/
  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }

  /**
   * visibility of the paper after submitting the exam.
   * @param paperVisibility types.
   **/
  public void setPaperVisibility(Integer paperVisibility) {
    this.paperVisibility = paperVisibility;
  }

  /**
   * Set pos
   * @param pos - pos.
   **/
  public void setPos(ShareNewsPos pos) {
    this.pos = pos;
  }

  /**
   * id of the questionBank.
   * @param questionBankId questionBank id.
   **/
  public void setQuestionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
  }

  /**
   * questions random rate.
   * @param questionsRandomRate the random rate.
   **/
  public void setQuestionsRandomRate(String questionsRandomRate) {
    this.questionsRandomRate = questionsRandomRate;
  }

  /**
   * ranking view status.
   * @param rankingViewStatus ranking view status.
   **/
  public void setRankingViewStatus(Integer rankingViewStatus) {
    this.rankingViewStatus = rankingViewStatus;
  }

  /**
   * resubmit. times count of submit repeat.
   * @param repeatSumbit times count.
   **/
  public void setRepeatSumbit(Integer repeatSumbit) {
    this.repeatSumbit = repeatSumbit;
  }

  /**
   * the question count to be picked up to form the exam.
   * @param selectQuestionCount count.
   **/
  public void setSelectQuestionCount(Integer selectQuestionCount) {
    this.selectQuestionCount = selectQuestionCount;
  }

  /**
   * Share Content.
   * @param shareContent - shared content.
   **/
  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

  /**
   * Set shared tags.
   * @param servicesShareToTags - shared Tags.
   **/
  public void setShareToTags(List<ShareExaminationShareToTags> servicesShareToTags) {
    // Stores the caller's list by reference, the same as the fluent shareToTags.
    this.shareToTags = servicesShareToTags;
  }

  /**
   * show already answered papers(number) of the exam.
   * @param showAlreadyAnswerNumber already answered number.
   **/
  public void setShowAlreadyAnswerNumber(Integer showAlreadyAnswerNumber) {
    this.showAlreadyAnswerNumber = showAlreadyAnswerNumber;
  }

  /**
   * show correct answer after submitting exam.
   * @param showCorrectAnswer show correct answer setting.
   **/
  public void setShowCorrectAnswer(Integer showCorrectAnswer) {
    this.showCorrectAnswer = showCorrectAnswer;
  }

  /**
   * show limit total number.
   * @param showLimitTotalNumber show limit total number.
   **/
  public void setShowLimitTotalNumber(Integer showLimitTotalNumber) {
    this.showLimitTotalNumber = showLimitTotalNumber;
  }

  /**
   * whether to show registration bar.
   * @param showRegBar show registration bar flag.
   **/
  public void setShowRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
  }

  /**
   * message entity type.
   * @param showType message.
   **/
  public void setShowType(String showType) {
    this.showType = showType;
  }

  /**
   * message entity type name.
   * @param showTypeName name of message.
   **/
  public void setShowTypeName(String showTypeName) {
    this.showTypeName = showTypeName;
  }

  /**
   * the url to show.
   * @param showUrl the url to show.
   **/
  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  /**
   * Bean-style setter, equivalent to the fluent smsBaseNumber method.
   */
  public void setSmsBaseNumber(Integer smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
  }

  /**
   * start time.
   * @param startTime start time.
   **/
  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  /**
   * a tag item.
   * @param tags a tag item.
   **/
  public void setTags(List<String> tags) {
    // Passing null drops all tags. The next addTagsItem starts a new empty list.
    this.tags = tags;
  }

  /**
   * title.
   * @param title title for display.
   **/
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Top picture's image-link mapping array objects .
   *
   * @param topPicAndLinks - Top picture's image-link mapping array objects .
   **/
  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
  }

  /**
   * Top picture links array.
   *
   * @param topPics - Top picture links array.
   **/
  public void setTopPics(List<String> topPics) {
    this.topPics = topPics;
  }

  /**
   * numbers of all questionnnaires participant.
   * @param totalQuestionnaireNumber participant's number.
   **/
  public void setTotalQuestionnaireNumber(Integer totalQuestionnaireNumber) {
    this.totalQuestionnaireNumber = totalQuestionnaireNumber;
  }

  /**
   * view status of the exam.
   * @param viewStatus view status.
   **/
  public void setViewStatus(Integer viewStatus) {
    this.viewStatus = viewStatus;
  }

  /**
   * whether need validate sms (wb).
   * @param wbNeedValidateSMS validation flag.
   **/
  public void setWbNeedValidateSMS(Integer wbNeedValidateSMS) {
    this.wbNeedValidateSMS = wbNeedValidateSMS;
  }

  /**
   * whether only manager can download comments file.
   * @param whetherOnlyManagerDownloadCommentsFile download restriction flag.
   **/
  public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

  /**
   * the worker object collection.
   *
   * @param workers - the worker object collection.
   **/
  public void setWorkers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
  }

  /**
   * Share Content.
   * @param shareContent - shared content.
   * @return ShareExamination instance.
   **/
  public ShareExamination shareContent(String shareContent) {
    this.shareContent = shareContent;
    return this;
  }

  /**
   * Set shared tags.
   * @param servicesShareToTags - shared Tags.
   * @return ShareExamination instance.
   **/
  public ShareExamination shareToTags(List<ShareExaminationShareToTags> servicesShareToTags) {
    this.shareToTags = servicesShareToTags;
    return this;
  }

  /**
   * show already answered papers(number) of the exam.
   * @param showAlreadyAnswerNumber already answered number.
   * @return ShareExamination instance.
   **/
  public ShareExamination showAlreadyAnswerNumber(Integer showAlreadyAnswerNumber) {
    this.showAlreadyAnswerNumber = showAlreadyAnswerNumber;
    return this;
  }

  /**
   * show correct answer after submitting exam.
   * @param showCorrectAnswer show correct answer setting.
   * @return ShareExamination instance.
   **/
  public ShareExamination showCorrectAnswer(Integer showCorrectAnswer) {
    this.showCorrectAnswer = showCorrectAnswer;
    return this;
  }

  /**
   * show limit total number.
   * @param showLimitTotalNumber show limit total number.
   * @return ShareExamination instance.
   **/
  public ShareExamination showLimitTotalNumber(Integer showLimitTotalNumber) {
    this.showLimitTotalNumber = showLimitTotalNumber;
    return this;
  }

  /**
   * whether to show registration bar.
   * @param showRegBar show registration bar flag.
   * @return ShareExamination instance.
   **/
  public ShareExamination showRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
    return this;
  }

  /**
   * message entity type.
   * @param showType message.
   * @return ShareExamination instance.
   **/
  public ShareExamination showType(String showType) {
    this.showType = showType;
    return this;
  }

  /**
   * message entity type name.
   * @param showTypeName name of message.
   * @return ShareExamination instance.
   **/
  public ShareExamination showTypeName(String showTypeName) {
    this.showTypeName = showTypeName;
    return this;
  }

  /**
   * the url to show.
   * @param showUrl the url to show.
   * @return ShareExamination instance.
   **/
  public ShareExamination showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

  /**
   * SMS base number.
   *
   * @param smsBaseNumber - SMS base number.
   * @return ShareExamination instance.
   **/
  public ShareExamination smsBaseNumber(Integer smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
    return this;
  }

  /**
   * start time.
   * @param startTime start time.
   * @return ShareExamination instance.
   **/
  public ShareExamination startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  /**
   * a tag item.
   * @param tags a tag item.
   * @return ShareExamination instance.
   **/
  public ShareExamination tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * title.
   * @param title title for display.
   * @return ShareExamination instance.
   **/
  public ShareExamination title(String title) {
    this.title = title;
    return this;
  }

  @Override
  public String toString() {
    // The field order here follows the declaration order. Debug output and any test comparing this
    // text depend on it, so new fields should be appended in the same place.
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareExamination {\n");
    sb.append("    examinationId: ").append(toIndentedString(examinationId)).append("\n");
    sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
    sb.append("    questionBankId: ").append(toIndentedString(questionBankId)).append("\n");
    sb.append("    paperId: ").append(toIndentedString(paperId)).append("\n");
    sb.append("    selectQuestionCount: ").append(toIndentedString(selectQuestionCount)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
    sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    limitMSTime: ").append(toIndentedString(limitMSTime)).append("\n");
    sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
    sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
    sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
    sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
    sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
    sb.append("    totalQuestionnaireNumber: ").append(toIndentedString(totalQuestionnaireNumber)).append("\n");
    sb.append("    boyQuestionnaireNumber: ").append(toIndentedString(boyQuestionnaireNumber)).append("\n");
    sb.append("    girlQuestionnaireNumber: ").append(toIndentedString(girlQuestionnaireNumber)).append("\n");
    sb.append("    showLimitTotalNumber: ").append(toIndentedString(showLimitTotalNumber)).append("\n");
    sb.append("    notSubmitPaperCanShowCount: ").append(toIndentedString(notSubmitPaperCanShowCount)).append("\n");
    sb.append("    showAlreadyAnswerNumber: ").append(toIndentedString(showAlreadyAnswerNumber)).append("\n");
    sb.append("    viewStatus: ").append(toIndentedString(viewStatus)).append("\n");
    sb.append("    paperVisibility: ").append(toIndentedString(paperVisibility)).append("\n");
    sb.append("    repeatSumbit: ").append(toIndentedString(repeatSumbit)).append("\n");
    sb.append("    rankingViewStatus: ").append(toIndentedString(rankingViewStatus)).append("\n");
    sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
    sb.append("    showCorrectAnswer: ").append(toIndentedString(showCorrectAnswer)).append("\n");
    sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
    sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
    sb.append("    needValidateSMS: ").append(toIndentedString(needValidateSMS)).append("\n");
    sb.append("    wbNeedValidateSMS: ").append(toIndentedString(wbNeedValidateSMS)).append("\n");
    sb.append("    shareToTags: ").append(toIndentedString(shareToTags)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    dayBeginTime: ").append(toIndentedString(dayBeginTime)).append("\n");
    sb.append("    dayEndTime: ").append(toIndentedString(dayEndTime)).append("\n");
    sb.append("    isInTime: ").append(toIndentedString(isInTime)).append("\n");
    sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
    sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
    sb.append("    onlyErrorQuestion: ").append(toIndentedString(onlyErrorQuestion)).append("\n");
    sb.append("    questionsRandomRate: ").append(toIndentedString(questionsRandomRate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Top picture's image-link mapping array objects .
   * @param topPicAndLinks - Top picture's image-link mapping array objects .
   * @return ShareExamination instance.
   **/
  public ShareExamination topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  /**
   * Top picture links array.
   * @param topPics - Top picture links array.
   * @return ShareExamination instance.
   **/
  public ShareExamination topPics(List<String> topPics) {
    this.topPics = topPics;
    return this;
  }

  /**
   * numbers of all questionnnaires participant.
   * @param totalQuestionnaireNumber participant's number.
   * @return ShareExamination instance.
   **/
  public ShareExamination totalQuestionnaireNumber(Integer totalQuestionnaireNumber) {
    this.totalQuestionnaireNumber = totalQuestionnaireNumber;
    return this;
  }

  /**
   * view status of the exam.
   * @param viewStatus view status.
   * @return ShareExamination instance.
   **/
  public ShareExamination viewStatus(Integer viewStatus) {
    this.viewStatus = viewStatus;
    return this;
  }

  /**
   * whether need validate sms (wb).
   * @param wbNeedValidateSMS validation flag.
   * @return ShareExamination instance.
   **/
  public ShareExamination wbNeedValidateSMS(Integer wbNeedValidateSMS) {
    this.wbNeedValidateSMS = wbNeedValidateSMS;
    return this;
  }

  /**
   * whether only manager can download comments file.
   * @param whetherOnlyManagerDownloadCommentsFile download restriction flag.
   * @return ShareExamination instance.
   **/
  public ShareExamination whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

  /**
   * the worker object collection.
   * @param workers - the worker object collection.
   * @return ShareExamination instance.
   **/
  public ShareExamination workers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
    return this;
  }
}
