/*
 * Keeps organisation notice-board messages in a local SQLite table through DbHelper and builds
 * them from server JSON. Server payloads enter through parseArray and parseObject for full
 * notices, or parseSimpleObject for live-video notices; these fill the fields and derive
 * noticeBoardProperty and sessionDesc, and callers then store the result with saveDef or save.
 * Reads, existence checks, deletes and updates are built as hand-written SQL strings, with string
 * values quoted through escapeSql. Each DbHelper call is wrapped so a failure is printed and
 * swallowed, and callers get empty lists, blank defs or false instead of exceptions. The
 * NoticeBoardProperty ordinal splits rows into issued notices and all others, and listNotice and
 * deleteDefs both switch between those two groups on the "onlyUpper" value.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.utils.JsonUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The raw SQL in isExistInNoticeListByGuid, isExistInNoticeListById and the update overloads
 * spells out this same table name, so renaming the table here means changing those strings as
 * well.
 */
@Table(name = "org_notice_board_list_1")
public class OrgNoticeBoardListDef1 implements Serializable {

    /**
     * Marked transient so the ORM leaves it out of the table columns; it still serves Java
     * serialization and is returned by getSerialVersionUID.
     */
    @Transient private static final long serialVersionUID = 1L;

    /**
     * Neither parseObject nor parseSimpleObject sets it, so defs built from JSON keep 0 here; it
     * plays no part in equals or hashCode.
     */
    private int     id                          = 0;
    /**
     * Part of the lookup key used by saveDef, getDbNoticeDef and the existence checks; parseObject
     * reads it from to_org_id, while parseSimpleObject reads it from org_id.
     */
    private String  orgId                       = "";
    /**
     * Server-side notice id; with orgId and noticeBoardType it forms the key saveDef writes under,
     * and it is one of the three fields that equals and hashCode compare.
     */
    private String  noticeBoardId               = "";
    private String  oriFixNoticeId              = "";// 对应被修复的服务器消息id
    /**
     * Filled from msg_client_tag; deleteByGuid, isExistInNoticeListByGuid and the send-status
     * update match on it, together with orgId and type, instead of on noticeBoardId.
     */
    private String  noticeBoardGuid             = "";     //通知guid
    /**
     * Sort key for listNotice and getDbLastNoticeDef, which both order by it descending;
     * parseObject takes it from org_notice_board_create_time and parseSimpleObject from mt.
     */
    private long    noticeBoardTime             = 0l;     //通知时间
    /**
     * Holds a ListenerServerNotify.MessageType value. parseObject rewrites any type its switch
     * does not list to MSG_NOTICE_BOARD_TEXT, while parseSimpleObject never sets it, so those defs
     * keep MSG_NONE.
     */
    private int     noticeBoardType             = ListenerServerNotify.MessageType.MSG_NONE.getValue();  //通知类型
    /**
     * Written by update(orgId, noticeGuid, type, resultCode), which puts the numeric resultCode
     * straight into this column.
     */
    private boolean noticeBoardSendSucceed      = true;   //通知发送成功标志
    private boolean noticeBoardReaded           = false;  //通知读取标志
    private boolean noticeBoardSending          = false;  //是否正在发送中状态
    private String  noticeBoardContent          = "";     //通知文本内容,图片和语音的描述文字
    private String  noticeBoardTitle            = "";     //通知图片和语音的描述文字（可为空）
    private String  titleColor                  = "";     //图片和语音的描述文字颜色
    private String  pLocalPath                  = "";     //图片的本地路径
    private String  pLocalUrl                   = "";     //通知图片的本地URL
    private String  pOriginalUrl                = "";     //通知原图片的URL
    private String  pThumbnailUrl               = "";     //通知缩略图的URL
    private String  voiceLocalPath              = "";     //通知发出的语音的本地路径
    private String  voiceLocalUrl               = "";     //通知发出的语音的本地URL
    private String  voiceUrl                    = "";     //通知语音的服务器URL
    private int     voiceLength                 = 0;      //通知发出的语音的时间长度
    private boolean voiceReaded                 = false;  //通知发出的语音是否已播放标志
    private String  videoUrl                    = "";     //通知发出的视频的服务器URL
    private String  extraTextDesc               = "";     //图片和语音右上角文本内容
    private String  extraDescColor              = "";     //右上角文字颜色
    /**
     * Stores a NoticeBoardProperty ordinal rather than the enum. parseObject derives it, and
     * deleteDefs and listNotice filter rows by comparing it with the ISSUED_ORG_NOTICE_BOARD
     * ordinal, 2.
     */
    private int     noticeBoardProperty         = NoticeBoardProperty.NONE.ordinal();  //通知性质
    private String  fileName                   = "";     //文件名
    private long    fileSize                    = 0l;     //文件大小
    private String  httpFileUrl                 = "";     //文件HTTP地址
    private String  localFileUrl                = "";     //文件本地URL
    private String  localFilePath               = "";     //文件本地路径
    private long    fileCreateTime           = 0l;     //文件创建时间
    private long    fileModifyTime           = 0l;     //文件修改时间
    /**
     * Built by the switch at the end of parseObject, either as a bracketed type tag followed by
     * the title or as a tag alone for votes, sign-ups and scores; parseSimpleObject leaves it
     * empty.
     */
    private String  sessionDesc                 = "";     //消息列表摘要
    private String  childId                     = "";     //群发时当前消息对应接收用户的ID（推送到个人时有效）
    private String  subOrgIds                   = "";     //直属下级机构ID列表

    /*扩展属性*/
    private int     noticeBoardLevel            = NoticeBoardLevel.NONE.ordinal();  //机构重要通知级别
    /**
     * The creator fields are filled by parseObject only when the payload's allow_get_original_info
     * is nonzero, and otherwise keep their defaults; createOrgId and createUid also feed equals
     * and hashCode.
     */
    private String  createUid                   = "";     //创建人UID，即通知原创人UID
    private String  createUserName              = "";     //创建人名称，即通知原创人名称
    private String  createUserThumbnailUrl      = "";     //创建人头像URL，即通知原创人头像URL
    private String  createOrgId                 = "";     //创建机构ID，即通知原创机构ID
    private String  createOrgName               = "";     //创建机构名称，即通知原创机构名称
    private String  createOrgThumbnailUrl       = "";     //创建机构头像URL，即通知原创机构头像URL
    private long    noticeBoardCreateTime       = 0l;     //创建时间
    /**
     * The relay fields are filled only when allow_get_relay_info is nonzero. A non-empty
     * relayOrgId makes parseObject compare orgId with it instead of with createOrgId when it picks
     * the property.
     */
    private String  relayUid                    = "";     //转发人UID
    /**
     * Unlike the fields around it, this one has no initializer, so it is null until a relay block
     * sets it.
     */
    private String  relayUserName;                        //转发人名称
    private String  relayUserThumbnailUrl       = "";     //转发人头像URL
    private String  relayOrgId                  = "";     //转发机构ID
    private String  relayOrgName                = "";     //转发机构名称
    private String  relayOrgThumbnailUrl        = "";     //转发机构头像URL
    private long    noticeBoardRelayTime        = 0l;     //转发时间
    /**
     * Set only from the directly_status block. Without that block it stays false, so a notice
     * whose org matches its relay or creator org is classed ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD
     * rather than MY_ORG_NOTICE_BOARD.
     */
    private boolean isContainMyOrgId            = false;  //是否包含我所在的机构ID
    private boolean isRelayOtherOrg             = false;  //转发到的其它机构
    private long    lifecycle                   = 0l;     //生命周期，即到期时间
    /**
     * Read as plain text by isToAllOrgUserLevels, which looks for the substrings 100, 200, 300 and
     * 400 anywhere in it.
     */
    private String  toOrgUserLevels             = "";     //接收用户等级
    private String  orderId                     = "";     //未读订单ID
    private boolean noticeRead                  = false;  //该消息是否已阅读
    private String  originalNoticeId            = "";     //转发的消息的原始ID
    private int     commentCount                = 0;      //主题评论数
    private int     commentUserCount            = 0;      //评论用户数
    private int     totalCommentCount           = 0;      //评论总数
    private boolean isOverdue                   = false;  //消息是否过期
    private String  videoTopImgUrl              = "";     //视频直播列表置顶图片
    private String  videoTopImgId               = "";     //视频直播列表置顶图片的ID
    private int     eulogizeCount               = 0;      //点赞数
    private boolean isMyEulogized               = false;  //是否是我点赞的
    private String  noticeExplain               = "";     //通知说明
    private boolean isCmcc                      = false;  //消息是否为CMCC视频
    private String  cmccUrl                     = "";     //消息为CMCC视频对应的链接
    private boolean isVideoReplay               = false;  //消息为直播视频是否录播
    private String  videoReplayUrl              = "";     //消息为直播视频录播链接
    private boolean isVideoClose                = false;  //用户端（帖子直播）不显示视频窗口
    private boolean isCommentClose              = false;  //评论已关闭，不能进行评论
    private boolean isCommentNotDisplay         = false;  //不显示评论窗口
    private String  shorthandPanelId            = "";     //速记主题ID
    private int     flowerNumber                = 0;      //鲜花数
    private String  videoTags                   = "";     //视频标签
    private boolean isAllowComment              = false;  //是否允许评论
    private boolean isAllowFlower               = false;  //是否允许送花
    private boolean needVerify                  = false;  //评论是否需要审核
    private int     readyVerifyCommentsCount    = 0;      //待审核评论数
    private int     agreeVerifyCommentsCount    = 0;      //审核通过评论数
    private int     refuseVerifyCommentsCount   = 0;      //审核不通过评论数
    /**
     * Starts as the CAN_AMS ordinal, 3. Both parsers overwrite it with the raw anonymous_status
     * integer, and parseSimpleObject may overwrite it again from the video settings.
     */
    private int     anonymousStatus             = AnonymousType.CAN_AMS.ordinal();  //匿名设置状态
    private boolean newMsgMark                  = false;  //普通帖子新消息标识
    private String  shareUrl                    = "";     //分享的消息链接
    private String  shareId                     = "";     //新分享ID
    private String  typeDesc                    = "";     //新分享类型描述
    private String  urlType                     = "";     //links类型，url,small_video 等
    private String  urlTitle                    = "";     //link标题
    private boolean isDraft                     = false;  //是否草稿消息
    /**
     * parseObject stores the share_media_info object here, serialized back to its JSON text; the
     * field stays empty when that object is absent.
     */
    private String  shareMediaInfo              = "";     //新分享的内容
    private String  connectShareMediaInfos      = "";     //多种类切换的分享内容信息
    /**
     * Raw settings string from parseObject; parseSimpleObject does not fill it and builds the
     * transient noticeParamDef from the whole object instead.
     */
    private String  noticeParamJson             = "";     //帖子设置内容的json字符串
    private long    videoLastWatchTime          = 0l;     //最后观看时间
    private long    videoMaxWatchTime           = 0l;     //最大观看时间

    //不存入数据库的非参数字段
    @Transient private NoticeTicketDef  ticketDef = null; // 活动对象
    @Transient private ShareMediaInfo   shareMediaDef = null; // 分享内容对象
    @Transient private NoticeParamDef   noticeParamDef = null;


    /**
     * Used by the parsers and by the lookup helpers, which hand back a fresh instance as a blank
     * placeholder when nothing is found; every field starts at its declared default.
     */
    public OrgNoticeBoardListDef1() {
    }



    /**
     * 根据GUID删除单条消息记录
     * @param orgId
     * @param orgGuid
     */
    public static void deleteByGuid(String orgId, String orgGuid, int msgType) {

        // Both ids must be non-empty. An empty guid would still form a valid condition,
        // noticeBoardGuid = '', and would delete every row of the org and type that has an empty
        // guid.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(orgGuid)) {
            return ;
        }

        // With orgId A'B, guid g1 and type 5 this builds orgId = 'A''B' AND noticeBoardGuid = 'g1'
        // AND noticeBoardType = 5, since the quote is doubled by escapeSql.
        String delWhere = "orgId = '" + escapeSql(orgId) + "' AND " +
                "noticeBoardGuid = '" + escapeSql(orgGuid) + "' AND " +
                "noticeBoardType = " + msgType;

        Timber.i("deleteByGuid >>> delWhere = %s", delWhere);

        // Goes through deleteByWhere, so a database failure is only printed and the caller is not
        // told whether any row was removed.
        deleteByWhere(delWhere);

    }

    /**
     * 根据条件清除消息.
     *
     * @param orgId the org id
     */
    public static void deleteDefs(String orgId, String getType) {

        // The log line comes before the guard, so calls with an empty orgId are still logged even
        // though they then do nothing.
        Timber.i("deleteDefs >>> getType = %s, orgId = %s", getType, orgId);

        if (TextUtils.isEmpty(orgId)) {
            return ;
        }

        // By default this removes every row of the org except issued notices (property 2);
        // "onlyUpper" flips the test to remove only issued notices. This is the same split
        // listNotice uses, so each group can be cleared without touching the other.
        String delWhere = "orgId = '" + escapeSql(orgId) + "'" + " AND " +
                "noticeBoardProperty != " + OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal();

        if (TextUtils.equals("onlyUpper", getType)) {
            delWhere = "orgId = '" + escapeSql(orgId) + "'" + " AND " +
                    "noticeBoardProperty = " + OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal();
        }

        deleteByWhere(delWhere);

    }

    /**
     * 根据条件删除消息.
     *
     * @param whereSQL
     */
    public static void deleteByWhere(String whereSQL) {

        // DbHelper.delete receives the raw condition text; exceptions are caught and printed, so
        // the method returns normally whether or not the delete ran.
        try {
            DbHelper.delete(OrgNoticeBoardListDef1.class, whereSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据条件查找消息集合.
     *
     * @param strSql sql语句
     *
     * @return the list
     */
    public static List<OrgNoticeBoardListDef1> findAllBySql(String strSql) {

        // An empty query gives a new empty list, and a failed or null result from DbHelper is also
        // turned into an empty list, so this method never returns null.
        if (TextUtils.isEmpty(strSql)) {
            return new ArrayList<>();
        }

        List<OrgNoticeBoardListDef1> list = null;
        try {
            list = DbHelper.findAllBySql(OrgNoticeBoardListDef1.class, strSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 根据条件查找消息集合.
     *
     * @param strWhere 查询条件
     *
     * @return the list
     */
    public static List<OrgNoticeBoardListDef1> findAllByWhere(String strWhere) {

        // The where text may carry ORDER BY and LIMIT after the condition, as getDbLastNoticeDef
        // and listNotice pass it. Empty input, a null result and any exception all end as a new
        // empty list.
        if (TextUtils.isEmpty(strWhere)) {
            return new ArrayList<>();
        }

        List<OrgNoticeBoardListDef1> list = null;
        try {
            list = DbHelper.findAllByWhere(OrgNoticeBoardListDef1.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 根据Sql读取DbModel
     * 默认读第一条记录
     *
     * @param strSql
     *
     * @return
     */
    public static DbModel findDbModelBySQL(String strSql) {

        // Empty SQL, a null result and a caught exception all give a new DbModel, so callers get a
        // non-null value but cannot tell a missing row from a failure.
        if (TextUtils.isEmpty(strSql)) {
            return new DbModel();
        }
        DbModel userIdentityDef = null;
        try {
            userIdentityDef = DbHelper.findDbModelBySql(strSql, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userIdentityDef == null ? new DbModel() : userIdentityDef;
    }

    /**
     * 取最后一条历史消息
     */
    public static OrgNoticeBoardListDef1 getDbLastNoticeDef(String orgId) {

        // An empty orgId and an org with no rows give the same result: a fresh def with default
        // fields, never null. Callers detect absence by checking a field such as an empty
        // noticeBoardId.
        if (TextUtils.isEmpty(orgId)) {
            return new OrgNoticeBoardListDef1();
        }

        OrgNoticeBoardListDef1 def = null;

        // ORDER BY and LIMIT travel inside the where string; if the org has rows with
        // noticeBoardTime 100, 250 and 180, only the row with 250 comes back.
        String strWhere = "orgId = '" + escapeSql(orgId) + "' ORDER BY noticeBoardTime DESC LIMIT 1";

        List<OrgNoticeBoardListDef1> lst = OrgNoticeBoardListDef1.findAllByWhere(strWhere);

        if (lst != null && lst.size() > 0) {
            def = lst.get(0);
        }

        return def == null ? new OrgNoticeBoardListDef1() : def;
    }

    /**
     * 取某条消息
     *
     * @param orgId         当前会话人ID
     * @param msgServerId   服务器端消息唯一ID
     * @param msgType       消息类型
     *
     * @return  消息对象
     */
    public static OrgNoticeBoardListDef1 getDbNoticeDef(String orgId, String msgServerId, int msgType) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgServerId)) {
            return new OrgNoticeBoardListDef1();
        }

        OrgNoticeBoardListDef1 def = null;

        // LIMIT 1 keeps the result to a single row even if several rows share this org, id and
        // type; the first one returned is used.
        String strWhere = "orgId = '" + escapeSql(orgId) + "' AND " +
                "noticeBoardId = '" + escapeSql(msgServerId) + "' AND " +
                "noticeBoardType = " + msgType + " LIMIT 1";

        List<OrgNoticeBoardListDef1> lst = OrgNoticeBoardListDef1.findAllByWhere(strWhere);

        if (lst != null && lst.size() > 0) {
            def = lst.get(0);
        }

        return def == null ? new OrgNoticeBoardListDef1() : def;
    }

    /**
     * Get Update SQL
     */
    public static String getUpdateSQL(ContentValues values) {

        // Maps server-style ContentValues keys to column assignments, and any key not listed below
        // is ignored. A null or unmatched set yields "", which update(setSql, whereSql) treats as
        // nothing to do.
        if (values == null) {
            return "";
        }

        String strSql = "";

        // Each fragment starts with a space and ends with a comma, because update(setSql,
        // whereSql) puts the result directly after SET with no space of its own.
        if (values.containsKey("video_url")) {
            strSql += " videoUrl = '" + escapeSql(values.getAsString("video_url")) + "',";
        }

        if (values.containsKey("org_notice_board_title")) {
            strSql += " noticeBoardTitle = '" + escapeSql(values.getAsString("org_notice_board_title")) + "',";
        }

        if (values.containsKey("org_notice_board_content")) {
            strSql += " noticeBoardContent = '" + escapeSql(values.getAsString("org_notice_board_content")) + "',";
        }

        if (values.containsKey("org_notice_board_explain")) {
            strSql += " noticeExplain = '" + escapeSql(values.getAsString("org_notice_board_explain")) + "',";
        }

        if (values.containsKey("replay_url")) {
            strSql += " videoReplayUrl = '" + escapeSql(values.getAsString("replay_url")) + "',";
        }

        if (values.containsKey("description_content")) {
            strSql += " extraTextDesc = '" + escapeSql(values.getAsString("description_content")) + "',";
        }

        // is_replay goes in as an unquoted integer from getAsInteger, unlike the quoted string
        // columns above it.
        if (values.containsKey("is_replay")) {
            strSql += " isVideoReplay = " + values.getAsInteger("is_replay") + ",";
        }

        Timber.i("getUpdateSQL >>> strSql = %s", strSql);

        // Drops the final comma: with video_url v and is_replay 1 the text " videoUrl = 'v',
        // isVideoReplay = 1," becomes " videoUrl = 'v', isVideoReplay = 1". A result of "" skips
        // this step.
        if (!TextUtils.isEmpty(strSql)) {
            strSql = strSql.substring(0, strSql.length() - 1);
            Timber.i("getUpdateSQL >>> strSql = %s", strSql);
        }

        return strSql;
    }

    /**
     * Get Where SQL
     */
    public static String getWhereSQL(ContentValues values) {

        // Builds the condition half for update(setSql, whereSql) from the same kind of
        // ContentValues; a null set or one with none of the three keys gives "".
        if (values == null) {
            return "";
        }

        String strWhere = "";

        // Each condition begins with a space and ends with " AND", so the joined result can follow
        // WHERE directly once the last connector is removed.
        if (values.containsKey("org_id")) {
            strWhere += " orgId = '" + escapeSql(values.getAsString("org_id")) + "' AND";
        }

        if (values.containsKey("notice_id")) {
            strWhere += " noticeBoardId = '" + escapeSql(values.getAsString("notice_id")) + "' AND";
        }

        if (values.containsKey("type")) {
            strWhere += " noticeBoardType = " + values.getAsInteger("type") + " AND";
        }

        Timber.i("getWhereSQL >>> strWhere = %s", strWhere);

        // Cuts the four characters of the trailing " AND": " orgId = 'A' AND noticeBoardType = 3
        // AND" becomes " orgId = 'A' AND noticeBoardType = 3".
        if (!TextUtils.isEmpty(strWhere)) {
            strWhere = strWhere.substring(0, strWhere.length() - 4);
            Timber.i("getWhereSQL >>> strWhere = %s", strWhere);
        }

        return strWhere;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles every single quote so the value stays inside its surrounding quotes: O'Neil
        // becomes O''Neil. A null input comes back null, and string concatenation then writes it
        // as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 验证消息是否存在
     * @param strSQL
     * @return  true 存在 false 不存在
     */
    public static boolean isExistInNoticeList(String strSQL) {

        // Only the row count matters; the query rows go through findAllBySql, and since that
        // method turns any failure into an empty list, a failure reads here as not existing.
        if (TextUtils.isEmpty(strSQL)) {
            return false;
        }

        List<OrgNoticeBoardListDef1> lstNotice = OrgNoticeBoardListDef1.findAllBySql(strSQL);

        return (lstNotice != null && lstNotice.size() > 0);
    }

    /**
     * 验证推送的消息是否存在
     * @param msgGuid   guid
     * @param msgType   消息类型
     * @param orgId     组织ID
     * @return  true 消息存在 false 消息不存在
     */
    public static boolean isExistInNoticeListByGuid(String msgGuid, int msgType, String orgId) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgGuid)) {
            return false;
        }

        // SELECT 1 with LIMIT 1 fetches at most one row, which is enough to answer yes or no. This
        // check keys on the client guid, whereas isExistInNoticeListById keys on the server id.
        String sql = "SELECT 1" +
                " FROM org_notice_board_list_1" +
                " WHERE orgId = '" + escapeSql(orgId) + "'" +
                " AND noticeBoardGuid = '" + escapeSql(msgGuid) + "'" +
                " AND noticeBoardType = " + msgType + " LIMIT 1";

        return isExistInNoticeList(sql);

    }

    /**
     * 验证发送的是否成功的消息是否存在
     * @param msgId     消息TID
     * @param msgType   消息类型
     * @param orgId     组织ID
     *
     * @return  true 消息存在 false 消息不存在
     */
    public static boolean isExistInNoticeListById(String msgId, int msgType, String orgId) {
        // Both ids must be non-empty; otherwise the answer is false without touching the database.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return false;
        }

        String sql = "SELECT 1" +
                " FROM org_notice_board_list_1" +
                " WHERE orgId = '" + escapeSql(orgId) + "'" +
                " AND noticeBoardId = '" + escapeSql(msgId) + "'" +
                " AND noticeBoardType = " + msgType + " LIMIT 1";

        return isExistInNoticeList(sql);
    }

    /**
     * list messages ordered by notice time, starting at the first one
     * @param orgId orgId
     * @param getType get type ("onlyUpper" lists issued notices only)
     * @param count count
     * @return {@link #listNotice(String, String, int, int)}
     */
    public static List<OrgNoticeBoardListDef1> listNotice(String orgId, String getType, int count) {
        // Offset 0 gives the newest rows first; with count 20 the result holds at most the 20 most
        // recent notices of the chosen group.
        return listNotice(orgId, getType, 0, count);
    }

    /**
     * list messages ordered by notice time
     * @param orgId orgId
     * @param getType get type ("onlyUpper" lists issued notices only)
     * @param offset offset
     * @param count count
     * @return the list
     */
    public static List<OrgNoticeBoardListDef1> listNotice(String orgId, String getType, int offset, int count) {
        // Issued notices (property 2) are listed apart from all others: "onlyUpper" selects them,
        // and any other getType, including null, selects the rest.
        int issuedProperty = NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal();

        // This is the LIMIT offset, count form, so offset 40 and count 20 skip the 40 newest rows
        // and return the next 20, which is the third page of 20.
        String strWhere = "orgId = '" + escapeSql(orgId) + "' AND noticeBoardProperty != " + issuedProperty
                + " ORDER BY noticeBoardTime DESC LIMIT " + offset + ", " + count;

        if (TextUtils.equals("onlyUpper", getType)) {
            strWhere = "orgId = '" + escapeSql(orgId) + "' AND noticeBoardProperty = " + issuedProperty
                    + " ORDER BY noticeBoardTime DESC LIMIT " + offset + ", " + count;
        }

        Timber.i("listNotice >>> strWhere = %s", strWhere);
        return findAllByWhere(strWhere);
    }

    /** Keeps a notice's ads (its "advertisements" array) as OrgDataManager.saveNoticeMarquees does. */
    public static void parseMarqueeArray(JSONArray marquees, String noticeId) {
        // No parsing happens here; the array and noticeId go unchanged to
        // OrgDataManager.saveNoticeMarquees, and no def is touched.
        com.youth.weibang.data.OrgDataManager.saveNoticeMarquees(marquees, noticeId);
    }

    public static List<OrgNoticeBoardListDef1> parseArray(JSONArray jsonArray) {
        // A null or empty array returns null rather than an empty list, so callers must check for
        // null. Elements for which parseObject returns null, as it does for a null object, are
        // skipped, so the list can be shorter than the array.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<OrgNoticeBoardListDef1> lstDef = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                OrgNoticeBoardListDef1 def = parseObject(JsonUtils.getJSONObject(jsonArray, i));
                if (def != null) {
                    lstDef.add(def);
                }
            }

            return lstDef;
        }
        return null;
    }

    /**
     * 解析Json对象.
     *
     * @param object 对象
     * @return the 活动通知 def
     */
    public static OrgNoticeBoardListDef1 parseObject(JSONObject object) {

        // A null object gives null here, whereas parseSimpleObject returns a blank def for the
        // same input.
        if (object == null) {
            return null;
        }

        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();

        def.setOrgId(JsonUtils.getString(object, "to_org_id", ""));
        def.setNoticeBoardId(JsonUtils.getString(object, "org_notice_board_id", ""));
        def.setChildId(JsonUtils.getString(object, "child_id"));
        def.setOriFixNoticeId(JsonUtils.getString(object, "ori_fix_notice_id"));

        def.setNoticeBoardTitle(JsonUtils.getString(object, "org_notice_board_title", ""));
        def.setNoticeBoardContent(JsonUtils.getString(object, "org_notice_board_content", ""));
        def.setNoticeBoardGuid(JsonUtils.getString(object, "msg_client_tag"));
        def.setNoticeBoardTime(JsonUtils.getLong(object, "org_notice_board_create_time"));

        // Each of the three optional blocks is read only when its allow_get_ flag is a nonzero
        // int. A missing flag counts as 0, and the block is then skipped even if the nested object
        // is present.
        boolean isHasOrgNoticeInfo = JsonUtils.getInt(object, "allow_get_original_info", 0) != 0;
        if (isHasOrgNoticeInfo) {
            JSONObject orgNoticeObj = JsonUtils.getJSONObject(object, "original_info", (JSONObject) null);
            // The keys user_name and org_name are the same ones the relay block reads, but here
            // they come from the original_info object.
            def.setCreateUid(JsonUtils.getString(orgNoticeObj, "create_uid", ""));
            def.setCreateUserThumbnailUrl(JsonUtils.getString(orgNoticeObj, "user_breviary_avatar", ""));
            def.setCreateUserName(JsonUtils.getString(orgNoticeObj, "user_name", ""));
            def.setCreateOrgId(JsonUtils.getString(orgNoticeObj, "create_org_id", ""));
            def.setCreateOrgName(JsonUtils.getString(orgNoticeObj, "org_name", ""));
            def.setCreateOrgThumbnailUrl(JsonUtils.getString(orgNoticeObj, "org_avatar_breviary_img_url", ""));
            def.setNoticeBoardCreateTime(JsonUtils.getLong(orgNoticeObj, "org_notice_board_create_time", 0l));
        }

        boolean isHasRelayInfo = JsonUtils.getInt(object, "allow_get_relay_info", 0) != 0;
        if (isHasRelayInfo) {
            JSONObject relayInfoObj = JsonUtils.getJSONObject(object, "relay_info", (JSONObject) null);
            def.setRelayUid(JsonUtils.getString(relayInfoObj, "relay_uid", ""));
            def.setRelayUserName(JsonUtils.getString(relayInfoObj, "user_name", ""));
            def.setRelayUserThumbnailUrl(JsonUtils.getString(relayInfoObj, "user_breviary_avatar", ""));
            def.setRelayOrgId(JsonUtils.getString(relayInfoObj, "relay_org_id", ""));
            def.setRelayOrgName(JsonUtils.getString(relayInfoObj, "org_name", ""));
            def.setRelayOrgThumbnailUrl(JsonUtils.getString(relayInfoObj, "org_avatar_breviary_img_url", ""));
            def.setNoticeBoardRelayTime(JsonUtils.getLong(relayInfoObj, "org_notice_board_relay_time", 0l));
        }

        boolean isHasDirectlyStatus = JsonUtils.getInt(object, "allow_get_directly_status", 0) != 0;
        if (isHasDirectlyStatus) {
            JSONObject directlyStatusObj = JsonUtils.getJSONObject(object, "directly_status", (JSONObject) null);
            // is_contain_this_org defaults to 1, so a directly_status block without that key
            // counts the notice as containing this org. For is_directly_status only a value of 0
            // gives false.
            def.setContainMyOrgId(JsonUtils.getInt(directlyStatusObj, "is_contain_this_org", 1) == 1);
            def.setRelayOtherOrg(JsonUtils.getInt(directlyStatusObj, "is_directly_status") == 0 ? false : true);
        }

        // The org to compare with is the relay org when one is set, and otherwise the creator org.
        // Example: orgId A with relayOrgId B gives ISSUED_ORG_NOTICE_BOARD; orgId A, no relay,
        // createOrgId A and isContainMyOrgId true gives MY_ORG_NOTICE_BOARD; the same with false
        // gives ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD. With no creator block, createOrgId stays
        // empty and a non-empty orgId is classed as issued. This must stay after the three blocks
        // above, since it reads what they set.
        if (!TextUtils.isEmpty(def.getRelayOrgId())) {
            if (TextUtils.equals(def.getOrgId(), def.getRelayOrgId())) {
                if (def.isContainMyOrgId()) {
                    def.setNoticeBoardProperty(NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal());
                } else {
                    def.setNoticeBoardProperty(NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD.ordinal());
                }
            } else {
                def.setNoticeBoardProperty(NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal());
            }
        } else {
            if (TextUtils.equals(def.getOrgId(), def.getCreateOrgId())) {
                if (def.isContainMyOrgId()) {
                    def.setNoticeBoardProperty(NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal());
                } else {
                    def.setNoticeBoardProperty(NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD.ordinal());
                }
            } else {
                def.setNoticeBoardProperty(NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal());
            }
        }

        // The flat fields below come straight from top-level keys; voiceReaded is set to false
        // whatever the payload holds.
        def.setVoiceLength(JsonUtils.getInt(object, "audio_length"));
        def.setExtraTextDesc(JsonUtils.getString(object, "description_content"));
        def.setExtraDescColor(JsonUtils.getString(object, "description_color"));
        def.setPOriginalUrl(JsonUtils.getString(object, "original_img_url"));
        def.setPThumbnailUrl(JsonUtils.getString(object, "breviary_img_url"));
        def.setVoiceUrl(JsonUtils.getString(object, "voice_url"));
        def.setVideoUrl(JsonUtils.getString(object, "video_url"));
        def.setFileName(JsonUtils.getString(object, "file_name"));
        def.setHttpFileUrl(JsonUtils.getString(object, "file_url"));
        def.setFileSize(JsonUtils.getLong(object, "file_size"));
        def.setFileCreateTime(JsonUtils.getLong(object, "file_create_time"));
        def.setFileModifyTime(JsonUtils.getLong(object, "file_modify_time"));
        def.setVoiceReaded(false);
        def.setLifecycle(JsonUtils.getLong(object, "be_overdue_time"));
        def.setToOrgUserLevels(JsonUtils.getString(object, "to_org_user_levels"));
        // Boolean flags arrive as ints and any nonzero value means true, so an is_read of 2 still
        // marks the notice read.
        def.setNoticeRead(JsonUtils.getInt(object, "is_read") != 0);
        def.setOriginalNoticeId(JsonUtils.getString(object, "ori_notice_id"));
        def.setCommentCount(JsonUtils.getInt(object,"theme_comment_number"));
        def.setTotalCommentCount(JsonUtils.getInt(object, "total_comment_number"));
        def.setCommentUserCount(JsonUtils.getInt(object, "reply_user_count"));
        def.setIsOverdue(JsonUtils.getInt(object, "is_overdue") != 0);
        def.setTitleColor(JsonUtils.getString(object, "title_color"));
        def.setNoticeBoardLevel(JsonUtils.getInt(object, "org_notice_create_type"));
        def.setVideoTopImgUrl(JsonUtils.getString(object, "top_pic_url"));
        def.setEulogizeCount(JsonUtils.getInt(object, "eulogize_count"));
        def.setIsMyEulogized(JsonUtils.getInt(object, "is_my_eulogized") != 0);
        def.setNoticeExplain(JsonUtils.getString(object, "org_notice_board_explain"));
        def.setIsCmcc(JsonUtils.getInt(object, "is_cmcc") != 0);
        def.setCmccUrl(JsonUtils.getString(object, "cmcc_url"));
        def.setIsVideoReplay(JsonUtils.getInt(object, "is_replay") != 0);
        def.setVideoReplayUrl(JsonUtils.getString(object, "replay_url"));
        def.setIsVideoClose(JsonUtils.getInt(object, "is_video_close") != 0);
        def.setIsCommentClose(JsonUtils.getInt(object, "is_comment_close") != 0);
        def.setIsCommentNotDisplay(JsonUtils.getInt(object, "is_comment_not_display") != 0);
        def.setShorthandPanelId(JsonUtils.getString(object, "shorthand_panel_id"));
        def.setFlowerNumber(JsonUtils.getInt(object, "flower_number"));
        def.setNeedVerify(JsonUtils.getInt(object, "need_verify") != 0);
        def.setReadyVerifyCommentsCount(JsonUtils.getInt(object, "ready_verify_comments_count"));
        def.setAgreeVerifyCommentsCount(JsonUtils.getInt(object, "agree_verify_comments_count"));
        def.setRefuseVerifyCommentsCount(JsonUtils.getInt(object, "refuse_verify_comments_count"));
        def.setAnonymousStatus(JsonUtils.getInt(object, "anonymous_status"));
        def.setShareUrl(JsonUtils.getString(object, "share_url"));
        def.setShareId(JsonUtils.getString(object, "share_id"));
        // typeDesc is set here from the top level and may be replaced just below by the
        // share_media_info type_desc when that one is non-empty.
        def.setTypeDesc(JsonUtils.getString(object, "type_desc"));
        def.setUrlType(JsonUtils.getString(object, "url_type"));
        def.setUrlTitle(JsonUtils.getString(object, "url_title"));
        def.setDraft(JsonUtils.getInt(object, "is_draft") != 0);
        def.setSubOrgIds(JsonUtils.getString(object, "subordinate_immediate_org_ids"));
        def.setTicketDef(NoticeTicketDef.parseObject(JsonUtils.getJSONObject(object, "share_info")));
        def.setNoticeParamJson(JsonUtils.getString(object, "settings"));

        // The share-media override must run before the type switch, because the
        // MSG_ORG_SHARE_MEDIA_NOTICE_MSG case builds its summary from typeDesc: title Weekly with
        // typeDesc link gives [link]Weekly.
        JSONObject shareTypeObj = JsonUtils.getJSONObject(object, "share_media_info");
        String typeDesc = JsonUtils.getString(shareTypeObj, "type_desc");
        if (!TextUtils.isEmpty(typeDesc)) {
            def.setTypeDesc(typeDesc);
        }

        // The object is kept as its JSON text so it can be stored in the shareMediaInfo column.
        if (shareTypeObj != null) {
            def.setShareMediaInfo(shareTypeObj.toString());
        }

        def.setConnectShareMediaInfos(JsonUtils.getString(object, "connect_share_media_infos"));

        // The type is read last so the switch sees the title and typeDesc already set; the summary
        // depends only on type, title and typeDesc.
        def.setNoticeBoardType(JsonUtils.getInt(object, "type"));
        ListenerServerNotify.MessageType msgType = ListenerServerNotify.MessageType.getType(def.getNoticeBoardType());
        switch (msgType) {
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS:
                // Text and SMS notices use the bare title as their summary, with no tag.
                def.setSessionDesc(def.getNoticeBoardTitle());
                break;
            case MSG_NOTICE_BOARD_VOICE:
                def.setSessionDesc("[语音]" + def.getNoticeBoardTitle());
                break;
            case MSG_NOTICE_BOARD_PIC:
                def.setSessionDesc("[图片]" + def.getNoticeBoardTitle());
                break;
            case MSG_NOTICE_BOARD_VIDEO:
                def.setSessionDesc("[视频]" + def.getNoticeBoardTitle());
                break;
            case MSG_NOTICE_BOARD_FILE:
                def.setSessionDesc("[文件]" + def.getNoticeBoardTitle());
                break;
            // Multi-file notices get the same file tag as single-file ones.
            case MSG_ORG_MORE_FILE_NOTICE:
                def.setSessionDesc("[文件]" + def.getNoticeBoardTitle());
                break;
            // Vote, sign-up and score summaries carry only their tag; the title is left out.
            case MSG_NOTICE_BOARD_VOTE:
                def.setSessionDesc("[投票]");
                break;
            case MSG_NOTICE_BOARD_SIGNUP:
                def.setSessionDesc("[报名]");
                break;
            case MSG_NOTICE_BOARD_SCORE:
                def.setSessionDesc("[评分]");
                break;
            case MSG_ORG_SHARE_MEDIA_NOTICE_MSG:
                def.setSessionDesc("[" + def.getTypeDesc() + "]" + def.getNoticeBoardTitle());
                break;
            case MSG_ORG_NOTICE_BOARD_SHARE:
                def.setSessionDesc("[抢票]" + def.getNoticeBoardTitle());
                break;
            // Any type not listed is rewritten into a text notice whose content and summary become
            // an upgrade prompt, so the def leaves here with a type this switch handles; the
            // original type value is not kept.
            default:
                def.setNoticeBoardType(ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue());
                def.setNoticeBoardContent("当前版本不支持该类型消息，请升级到最新版本");
                def.setSessionDesc(def.getNoticeBoardContent());
                break;
        }

        return def;
    }

    /**
     * 解析通知信息（视频直播简单对象）
     *
     * @param jsonObject 服务器端下发的消息的JSON对象
     *
     * @return the 消息定义
     */
    public static OrgNoticeBoardListDef1 parseSimpleObject(JSONObject jsonObject) {

        // A null object gives a blank def rather than null, unlike parseObject.
        if (jsonObject == null) {
            return new OrgNoticeBoardListDef1();
        }

        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();

        // The keys differ from parseObject: org_id, notice_id, notice_title, ct and mt take the
        // place of to_org_id, org_notice_board_id, org_notice_board_title and the create-time key.
        def.setOrgId(JsonUtils.getString(jsonObject, "org_id"));
        def.setNoticeBoardId(JsonUtils.getString(jsonObject, "notice_id"));
        // notice_id fills both the id and originalNoticeId, so the two are equal on defs built
        // here.
        def.setOriginalNoticeId(JsonUtils.getString(jsonObject, "notice_id"));
        def.setChildId(JsonUtils.getString(jsonObject, "child_id"));
        def.setNoticeBoardTitle(JsonUtils.getString(jsonObject, "notice_title"));
        def.setTitleColor(JsonUtils.getString(jsonObject, "title_color"));
        def.setVideoTopImgUrl(JsonUtils.getString(jsonObject, "top_pic_url"));
        def.setNoticeExplain(JsonUtils.getString(jsonObject, "notice_explain"));
        def.setNoticeBoardContent(JsonUtils.getString(jsonObject, "noitce_content"));
        def.setExtraDescColor(JsonUtils.getString(jsonObject, "content_color"));
        // ct becomes the creation time and mt becomes noticeBoardTime, so for these defs the
        // listNotice and getDbLastNoticeDef ordering follows mt.
        def.setNoticeBoardCreateTime(JsonUtils.getLong(jsonObject, "ct"));
        def.setNoticeBoardTime(JsonUtils.getLong(jsonObject, "mt"));

        // 视频
        def.setVideoUrl(JsonUtils.getString(jsonObject, "video_url"));
        def.setIsVideoReplay(JsonUtils.getInt(jsonObject, "is_replay") != 0);// 是否录播
        def.setShorthandPanelId(JsonUtils.getString(jsonObject, "shorthand_panel_id"));
        def.setIsCmcc(JsonUtils.getInt(jsonObject, "is_cmcc") != 0);// 是否CMCC视频
        def.setCmccUrl(JsonUtils.getString(jsonObject, "cmcc_url"));
        def.setVideoReplayUrl(JsonUtils.getString(jsonObject, "replay_url"));// 录播链接
        def.setVideoTags(JsonUtils.getString(jsonObject, "tags"));

        // 创建者
        def.setCreateOrgName(JsonUtils.getString(jsonObject, "org_name"));
        def.setCreateOrgThumbnailUrl(JsonUtils.getString(jsonObject, "org_avatar_breviary_img_url"));
        def.setIsVideoClose(JsonUtils.getInt(jsonObject, "is_video_close") != 0);// 是否关闭视频窗口
        def.setIsCommentClose(JsonUtils.getInt(jsonObject, "is_comment_close") != 0);// 是否关闭评论
        def.setIsCommentNotDisplay(JsonUtils.getInt(jsonObject, "is_comment_not_display") != 0);// 是否显示评论窗口
        def.setIsOverdue(JsonUtils.getInt(jsonObject, "is_overdue") != 0);// 是否过期

        // 评论审核
        def.setNeedVerify(JsonUtils.getInt(jsonObject, "need_verify") != 0);// 评论是否需要审核（0不需要，1需要）
        def.setReadyVerifyCommentsCount(JsonUtils.getInt(jsonObject, "ready_verify_comments_count"));// 待审核评论数
        def.setAgreeVerifyCommentsCount(JsonUtils.getInt(jsonObject, "agree_verify_comments_count"));// 审核通过评论数
        def.setRefuseVerifyCommentsCount(JsonUtils.getInt(jsonObject, "refuse_verify_comments_count"));// 审核不通过评论数
        def.setAnonymousStatus(JsonUtils.getInt(jsonObject, "anonymous_status"));// 匿名设置的状态

        // 分享信息
        def.setTicketDef(NoticeTicketDef.parseObject(JsonUtils.getJSONObject(jsonObject, "share_info")));
        def.setConnectShareMediaInfos(JsonUtils.getString(jsonObject, "connect_share_media_infos"));

        // 参数设置
        def.setNoticeParamDef(NoticeParamDef.parseParamObj(jsonObject));

        // 视频观看时间
        def.setVideoLastWatchTime(JsonUtils.getLong(jsonObject, "last_watch_video_time"));
        def.setVideoMaxWatchTime(JsonUtils.getLong(jsonObject, "max_watch_video_time"));

        // 子机构ID
        def.setSubOrgIds(JsonUtils.getString(jsonObject, "subordinate_immediate_org_ids"));

        // 将参数设置对象的数据更新到属性字段中
        if (def.getNoticeParamDef() != null && def.getNoticeParamDef().getVideoSettingDef() != null) {
            VideoSettingDef videoSettingDef = def.getNoticeParamDef().getVideoSettingDef();

            def.setNeedVerify(videoSettingDef.isNeedVerify());
            def.setAnonymousStatus(videoSettingDef.getAnonymousStatus());
            def.setIsCommentClose(videoSettingDef.isCommentClose());
            def.setIsCommentNotDisplay(videoSettingDef.isCommentNotDisplay());
        }

        // noticeBoardType, noticeBoardProperty and sessionDesc are never set here, so they keep
        // MSG_NONE, NONE and "".
        return def;
    }

    /**
     * Save.
     *
     * @param def the def
     */
    public static void save(OrgNoticeBoardListDef1 def) {
        // Hands the def to DbHelper.save with no key check, unlike saveDef; failures are printed
        // and swallowed.
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存单条信息
     *
     * @param def def
     */
    public static void saveDef(OrgNoticeBoardListDef1 def) {

        // Without an org and a server id there is no key to save under, so such defs are dropped
        // without any signal to the caller.
        if (def == null
                || TextUtils.isEmpty(def.getOrgId())
                || TextUtils.isEmpty(def.getNoticeBoardId())) {
            return ;
        }

        // For org A, id n1 and type 3 the condition is orgId = 'A' AND noticeBoardId = 'n1' AND
        // noticeBoardType = 3, the same key getDbNoticeDef looks up.
        String strWhere = "";
        strWhere += "orgId = '" + escapeSql(def.getOrgId()) + "'";
        strWhere += " AND ";
        strWhere += "noticeBoardId = '" + escapeSql(def.getNoticeBoardId()) + "'";
        strWhere += " AND ";
        strWhere += "noticeBoardType = " + def.getNoticeBoardType();

        saveSafelyByWhere(def, strWhere);

    }

    /**
     * 根据条件保存消息.
     *
     * @param def          the def
     * @param whereSQL     查询条件
     */
    public static void saveSafelyByWhere(OrgNoticeBoardListDef1 def, String whereSQL) {

        // The def and its condition go to DbHelper.saveByWhere together; any exception is printed
        // and the call returns normally.
        try {
            DbHelper.saveByWhere(def, whereSQL, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新本地消息的发送状态
     *
     * @param orgId       当前会话ID
     * @param noticeGuid  通知唯一guid
     * @param type        消息类型
     * @param resultCode  发送成功标志
     */
    public static void update(String orgId, String noticeGuid, int type, int resultCode) {
        // resultCode is written unquoted as the new noticeBoardSendSucceed value, for example 0 or
        // 1. Rows are matched by guid, org and type, the same key isExistInNoticeListByGuid uses.
        String strSQL = "UPDATE org_notice_board_list_1 "
                + "SET noticeBoardSendSucceed = " + resultCode + " "
                + "WHERE noticeBoardGuid = '" + escapeSql(noticeGuid) + "' AND orgId = '" + escapeSql(orgId) + "' AND noticeBoardType = " + type;

        Timber.i("update >>> strSQL = %s", strSQL);
        update(strSQL);
    }

    /**
     * 更新消息内容
     * @param setSql 更新的字段
     * @param whereSql 更新条件
     */
    public static void update(String setSql, String whereSql) {
        // Both parts must be non-empty, which also keeps a set clause from running without a WHERE
        // and so touching every row of the table.
        if (TextUtils.isEmpty(setSql) || TextUtils.isEmpty(whereSql)) {
            return;
        }

        // No space is added after SET or WHERE; the fragments from getUpdateSQL and getWhereSQL
        // supply their own leading space, and any other caller must do the same.
        String sql = "UPDATE org_notice_board_list_1 SET" + setSql + " WHERE" + whereSql;
        Timber.i("updateSql >>> sql = %s", sql);
        update(sql);

    }

    /**
     * 更新语句
     * @param sql 更新语句
     */
    public static void update(String sql) {
        // Empty SQL is a no-op; otherwise DbHelper.execSql runs it, and an exception is printed
        // and swallowed.
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            DbHelper.execSql(sql, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
    @Override
    public int hashCode() {
        // Uses the same three fields that equals compares, folded with the multiplier 31, so equal
        // defs share a hash; a field added to one method must be added to the other. A fresh def,
        // whose three fields are empty strings with hash 0, hashes to 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((createOrgId == null) ? 0 : createOrgId.hashCode());
        result = prime * result
                + ((createUid == null) ? 0 : createUid.hashCode());
        result = prime * result
                + ((noticeBoardId == null) ? 0 : noticeBoardId.hashCode());
        return result;
    }


    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // orgId, type and every other field are ignored, so two defs with the same creator org,
        // creator uid and server id are equal even when stored under different orgs. The exact
        // class check means instances of any subclass never equal an instance of this class.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (OrgNoticeBoardListDef1.class != obj.getClass())
            return false;
        OrgNoticeBoardListDef1 other = (OrgNoticeBoardListDef1) obj;
        if (createOrgId == null) {
            if (other.createOrgId != null)
                return false;
        } else if (!createOrgId.equals(other.createOrgId))
            return false;
        if (createUid == null) {
            if (other.createUid != null)
                return false;
        } else if (!createUid.equals(other.createUid))
            return false;
        if (noticeBoardId == null) {
            if (other.noticeBoardId != null)
                return false;
        } else if (!noticeBoardId.equals(other.noticeBoardId))
            return false;
        return true;
    }

    /**
     * Static accessor for the serialization version, which is 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public long getNoticeBoardTime() {
        return noticeBoardTime;
    }

    public void setNoticeBoardTime(long noticeBoardTime) {
        this.noticeBoardTime = noticeBoardTime;
    }

    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public String getOriFixNoticeId() {
        return oriFixNoticeId;
    }

    public void setOriFixNoticeId(String oriFixNoticeId) {
        this.oriFixNoticeId = oriFixNoticeId;
    }

    public String getNoticeBoardGuid() {
        return noticeBoardGuid;
    }

    public void setNoticeBoardGuid(String noticeBoardGuid) {
        this.noticeBoardGuid = noticeBoardGuid;
    }

    public int getNoticeBoardType() {
        return noticeBoardType;
    }

    public void setNoticeBoardType(int noticeBoardType) {
        this.noticeBoardType = noticeBoardType;
    }

    public boolean isNoticeBoardSendSucceed() {
        return noticeBoardSendSucceed;
    }

    public void setNoticeBoardSendSucceed(boolean noticeBoardSendSucceed) {
        this.noticeBoardSendSucceed = noticeBoardSendSucceed;
    }

    public boolean isNoticeBoardReaded() {
        return noticeBoardReaded;
    }

    public void setNoticeBoardReaded(boolean noticeBoardReaded) {
        this.noticeBoardReaded = noticeBoardReaded;
    }

    public boolean isNoticeBoardSending() {
        return noticeBoardSending;
    }

    public void setNoticeBoardSending(boolean noticeBoardSending) {
        this.noticeBoardSending = noticeBoardSending;
    }

    public String getPLocalPath() {
        return pLocalPath;
    }

    public void setPLocalPath(String pLocalPath) {
        this.pLocalPath = pLocalPath;
    }

    public String getPLocalUrl() {
        // Returns the stored URL only while the file it names still exists, so a deleted local
        // image reads back as "". An empty or null value is returned unchanged, and a URL that
        // does not parse also gives "".
        if (TextUtils.isEmpty(pLocalUrl)) {
            return pLocalUrl;
        }

        try {
            File file = new File(new URI(pLocalUrl));
            return file.exists() ? pLocalUrl : "";

        } catch (URISyntaxException e) {
            return "";
        }
    }

    public void setPLocalUrl(String pLocalUrl) {
        this.pLocalUrl = pLocalUrl;
    }

    public String getPOriginalUrl() {
        return pOriginalUrl;
    }

    public void setPOriginalUrl(String pOriginalUrl) {
        this.pOriginalUrl = pOriginalUrl;
    }

    public String getPThumbnailUrl() {
        return pThumbnailUrl;
    }

    public void setPThumbnailUrl(String pThumbnailUrl) {
        this.pThumbnailUrl = pThumbnailUrl;
    }

    public String getNoticeBoardTitle() {
        return noticeBoardTitle;
    }

    public void setNoticeBoardTitle(String noticeBoardTitle) {
        this.noticeBoardTitle = noticeBoardTitle;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public String getVoiceLocalUrl() {
        // Same existence check as getPLocalUrl: an empty value is returned unchanged, a missing
        // file or an unparseable URL gives "".
        if (TextUtils.isEmpty(voiceLocalUrl)) {
            return voiceLocalUrl;
        }

        try {
            File file = new File(new URI(voiceLocalUrl));
            return file.exists() ? voiceLocalUrl : "";

        } catch (URISyntaxException e) {
            return "";
        }
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public boolean isVoiceReaded() {
        return voiceReaded;
    }

    public void setVoiceReaded(boolean voiceReaded) {
        this.voiceReaded = voiceReaded;
    }

    public String getNoticeBoardContent() {
        return noticeBoardContent;
    }

    public void setNoticeBoardContent(String noticeBoardContent) {
        this.noticeBoardContent = noticeBoardContent;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getExtraTextDesc() {
        return extraTextDesc;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public int getNoticeBoardProperty() {
        return noticeBoardProperty;
    }

    public void setNoticeBoardProperty(int noticeBoardProperty) {
        this.noticeBoardProperty = noticeBoardProperty;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    public String getLocalFileUrl() {
        // Same existence check as the other local URL getters, but URI.create throws unchecked
        // exceptions, so this one catches Exception. That also covers a File constructor that
        // rejects the URI; any failure is printed and yields "".
        if (TextUtils.isEmpty(localFileUrl)) {
            return localFileUrl;
        }

        try {
            // Logged on every call, before the parse, so the value can be seen even when the check
            // then fails.
            Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);
            File file = new File(URI.create(localFileUrl));
            return file.exists() ? localFileUrl : "";

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getSubOrgIds() {
        return subOrgIds;
    }

    public void setSubOrgIds(String subOrgIds) {
        this.subOrgIds = subOrgIds;
    }

    public int getNoticeBoardLevel() {
        return noticeBoardLevel;
    }

    public void setNoticeBoardLevel(int noticeBoardLevel) {
        this.noticeBoardLevel = noticeBoardLevel;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserThumbnailUrl() {
        return createUserThumbnailUrl;
    }

    public void setCreateUserThumbnailUrl(String createUserThumbnailUrl) {
        this.createUserThumbnailUrl = createUserThumbnailUrl;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getCreateOrgThumbnailUrl() {
        return createOrgThumbnailUrl;
    }

    public void setCreateOrgThumbnailUrl(String createOrgThumbnailUrl) {
        this.createOrgThumbnailUrl = createOrgThumbnailUrl;
    }

    public long getNoticeBoardCreateTime() {
        return noticeBoardCreateTime;
    }

    public void setNoticeBoardCreateTime(long noticeBoardCreateTime) {
        this.noticeBoardCreateTime = noticeBoardCreateTime;
    }

    public String getRelayUid() {
        return relayUid;
    }

    public void setRelayUid(String relayUid) {
        this.relayUid = relayUid;
    }

    public String getRelayUserName() {
        return relayUserName;
    }

    public void setRelayUserName(String relayUserName) {
        this.relayUserName = relayUserName;
    }

    public String getRelayUserThumbnailUrl() {
        return relayUserThumbnailUrl;
    }

    public void setRelayUserThumbnailUrl(String relayUserThumbnailUrl) {
        this.relayUserThumbnailUrl = relayUserThumbnailUrl;
    }

    public String getRelayOrgId() {
        return relayOrgId;
    }

    public void setRelayOrgId(String relayOrgId) {
        this.relayOrgId = relayOrgId;
    }

    public String getRelayOrgName() {
        return relayOrgName;
    }

    public void setRelayOrgName(String relayOrgName) {
        this.relayOrgName = relayOrgName;
    }

    public String getRelayOrgThumbnailUrl() {
        return relayOrgThumbnailUrl;
    }

    public void setRelayOrgThumbnailUrl(String relayOrgThumbnailUrl) {
        this.relayOrgThumbnailUrl = relayOrgThumbnailUrl;
    }

    public long getNoticeBoardRelayTime() {
        return noticeBoardRelayTime;
    }

    public void setNoticeBoardRelayTime(long noticeBoardRelayTime) {
        this.noticeBoardRelayTime = noticeBoardRelayTime;
    }

    public boolean isContainMyOrgId() {
        return isContainMyOrgId;
    }

    /**
     * parseObject calls this from the directly_status block, and the property rule reads the value
     * right after.
     */
    public void setContainMyOrgId(boolean isContainMyOrgId) {
        this.isContainMyOrgId = isContainMyOrgId;
    }

    public boolean isRelayOtherOrg() {
        return isRelayOtherOrg;
    }

    public void setRelayOtherOrg(boolean isRelayOtherOrg) {
        this.isRelayOtherOrg = isRelayOtherOrg;
    }

    public long getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(long lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getToOrgUserLevels() {
        return toOrgUserLevels;
    }

    public void setToOrgUserLevels(String toOrgUserLevels) {
        this.toOrgUserLevels = toOrgUserLevels;
    }

    /**
     * 接收用户等级是否为所有用户
     * @return boolean true:是 false：否
     */
    public boolean isToAllOrgUserLevels() {
        // Each level is found by substring anywhere in the text, with no splitting:
        // "100,200,300,400" gives true, while "100,200" gives false because 300 and 400 are
        // absent.
        return toOrgUserLevels.contains("400")
                && toOrgUserLevels.contains("300")
                && toOrgUserLevels.contains("200")
                && toOrgUserLevels.contains("100");
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isNoticeRead() {
        return noticeRead;
    }

    public void setNoticeRead(boolean noticeRead) {
        this.noticeRead = noticeRead;
    }

    public String getOriginalNoticeId() {
        return originalNoticeId;
    }

    public void setOriginalNoticeId(String originalNoticeId) {
        this.originalNoticeId = originalNoticeId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentUserCount() {
        return commentUserCount;
    }

    public void setCommentUserCount(int commentUserCount) {
        this.commentUserCount = commentUserCount;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getVideoTopImgUrl() {
        return videoTopImgUrl;
    }

    public void setVideoTopImgUrl(String videoTopImgUrl) {
        this.videoTopImgUrl = videoTopImgUrl;
    }

    public String getVideoTopImgId() {
        return videoTopImgId;
    }

    public void setVideoTopImgId(String videoTopImgId) {
        this.videoTopImgId = videoTopImgId;
    }

    public int getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(int eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public boolean isMyEulogized() {
        return isMyEulogized;
    }

    public void setIsMyEulogized(boolean isMyEulogized) {
        this.isMyEulogized = isMyEulogized;
    }

    public String getNoticeExplain() {
        return noticeExplain;
    }

    public void setNoticeExplain(String noticeExplain) {
        this.noticeExplain = noticeExplain;
    }

    public boolean isCmcc() {
        return isCmcc;
    }

    public void setIsCmcc(boolean isCmcc) {
        this.isCmcc = isCmcc;
    }

    public String getCmccUrl() {
        return cmccUrl;
    }

    public void setCmccUrl(String cmccUrl) {
        this.cmccUrl = cmccUrl;
    }

    public boolean isVideoReplay() {
        return isVideoReplay;
    }

    public void setIsVideoReplay(boolean isVideoReplay) {
        this.isVideoReplay = isVideoReplay;
    }

    public String getVideoReplayUrl() {
        return videoReplayUrl;
    }

    public void setVideoReplayUrl(String videoReplayUrl) {
        this.videoReplayUrl = videoReplayUrl;
    }

    public boolean isVideoClose() {
        return isVideoClose;
    }

    public void setIsVideoClose(boolean isVideoClose) {
        this.isVideoClose = isVideoClose;
    }

    public boolean isCommentClose() {
        return isCommentClose;
    }

    public void setIsCommentClose(boolean isCommentClose) {
        this.isCommentClose = isCommentClose;
    }

    public boolean isCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public void setIsCommentNotDisplay(boolean isCommentNotDisplay) {
        this.isCommentNotDisplay = isCommentNotDisplay;
    }

    public String getShorthandPanelId() {
        return shorthandPanelId;
    }

    public void setShorthandPanelId(String shorthandPanelId) {
        this.shorthandPanelId = shorthandPanelId;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public String getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(String videoTags) {
        this.videoTags = videoTags;
    }

    public boolean isAllowComment() {
        return isAllowComment;
    }

    public void setAllowComment(boolean isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public boolean isAllowFlower() {
        return isAllowFlower;
    }

    public void setAllowFlower(boolean isAllowFlower) {
        this.isAllowFlower = isAllowFlower;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public int getReadyVerifyCommentsCount() {
        return readyVerifyCommentsCount;
    }

    public void setReadyVerifyCommentsCount(int readyVerifyCommentsCount) {
        this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    }

    public int getAgreeVerifyCommentsCount() {
        return agreeVerifyCommentsCount;
    }

    public void setAgreeVerifyCommentsCount(int agreeVerifyCommentsCount) {
        this.agreeVerifyCommentsCount = agreeVerifyCommentsCount;
    }

    public int getRefuseVerifyCommentsCount() {
        return refuseVerifyCommentsCount;
    }

    public void setRefuseVerifyCommentsCount(int refuseVerifyCommentsCount) {
        this.refuseVerifyCommentsCount = refuseVerifyCommentsCount;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public boolean isNewMsgMark() {
        return newMsgMark;
    }

    public void setNewMsgMark(boolean newMsgMark) {
        this.newMsgMark = newMsgMark;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public boolean isDraft() {
        return isDraft;
    }

    /**
     * The parameter is named draft while the field is isDraft, so the assignment needs no this
     * qualifier.
     */
    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public String getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(String shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public String getConnectShareMediaInfos() {
        return connectShareMediaInfos;
    }

    public void setConnectShareMediaInfos(String connectShareMediaInfos) {
        this.connectShareMediaInfos = connectShareMediaInfos;
    }

    public String getNoticeParamJson() {
        return noticeParamJson;
    }

    public void setNoticeParamJson(String noticeParamJson) {
        this.noticeParamJson = noticeParamJson;
    }

    public long getVideoLastWatchTime() {
        return videoLastWatchTime;
    }

    public void setVideoLastWatchTime(long videoLastWatchTime) {
        this.videoLastWatchTime = videoLastWatchTime;
    }

    public long getVideoMaxWatchTime() {
        return videoMaxWatchTime;
    }

    public void setVideoMaxWatchTime(long videoMaxWatchTime) {
        this.videoMaxWatchTime = videoMaxWatchTime;
    }

    public NoticeTicketDef getTicketDef() {
        return ticketDef;
    }

    public void setTicketDef(NoticeTicketDef ticketDef) {
        this.ticketDef = ticketDef;
    }

    public ShareMediaInfo getShareMediaDef() {
        return shareMediaDef;
    }

    public void setShareMediaDef(ShareMediaInfo shareMediaDef) {
        this.shareMediaDef = shareMediaDef;
    }

    public NoticeParamDef getNoticeParamDef() {
        return noticeParamDef;
    }

    public void setNoticeParamDef(NoticeParamDef noticeParamDef) {
        this.noticeParamDef = noticeParamDef;
    }

    /**
     * 机构通知级别.
     */
    public enum NoticeBoardLevel {
        /**
         * Only ordinals are stored, so the order NONE 0, DIRECTLY_LOWER_ORG_USER 1,
         * ALL_LOWER_ORG_USER 2, MY_ORG_USER 3 is fixed; inserting a constant would shift the
         * meaning of stored rows and of the raw levels parseObject copies in.
         */
        NONE,                       // 未设置
        DIRECTLY_LOWER_ORG_USER,    // 下级机构用户
        ALL_LOWER_ORG_USER,         // 所有下级机构用户
        MY_ORG_USER;                // 成员用户

        /**
         * An index inside the four constants returns that constant and anything else returns NONE:
         * getType(3) gives MY_ORG_USER, while getType(4) and getType(-1) give NONE.
         */
        public static NoticeBoardLevel getType(int i) {
            if (i >= 0 && i < NoticeBoardLevel.values().length) {
                return OrgNoticeBoardListDef1.NoticeBoardLevel.values()[i];
            }
            return OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
        }
    }

    /**
     * 通知性质
     */
    public enum NoticeBoardProperty {
        /**
         * Rows store these ordinals, so reordering the constants would change which stored rows
         * deleteDefs and listNotice treat as issued (ordinal 2). parseObject assigns only ordinals
         * 1, 2 and 3.
         */
        NONE,                                       // 默认
        MY_ORG_NOTICE_BOARD,                        // 所在组织的
        ISSUED_ORG_NOTICE_BOARD,                    // 转发组织消息
        ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD,      // 转发组织消息且不包含当前机构ID
        REPLY_ORG_NOTICE_BOARD;                     // 回复

        /**
         * Valid indexes are 0 to 4: getType(4) gives REPLY_ORG_NOTICE_BOARD, while getType(5) or a
         * negative value gives NONE.
         */
        public static NoticeBoardProperty getType(int i) {
            if (i >= 0 && i < NoticeBoardProperty.values().length) {
                return OrgNoticeBoardListDef1.NoticeBoardProperty.values()[i];
            }
            return OrgNoticeBoardListDef1.NoticeBoardProperty.NONE;
        }
    }

    /**
     * 通知匿名类型.
     */
    public enum AnonymousType {
        /**
         * The field default is CAN_AMS, ordinal 3; the raw anonymous_status integers the parsers
         * store are read against this order, so it must not change.
         */
        NONE,            // 未设置
        ALL_AMS,         // 全部匿名
        NO_AMS,          // 全部实名
        CAN_AMS;         // 可匿名

        /**
         * Indexes 0 to 3 map to their constants and anything else, such as 4 or -1, maps to NONE,
         * so an unknown stored status reads as not set.
         */
        public static AnonymousType getType(int i) {
            if (i >= 0 && i < AnonymousType.values().length) {
                return OrgNoticeBoardListDef1.AnonymousType.values()[i];
            }
            return OrgNoticeBoardListDef1.AnonymousType.NONE;
        }
    }
}
