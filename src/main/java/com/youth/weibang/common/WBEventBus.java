/*
 * Carries one app event over the default greenrobot EventBus. Each static post overload builds a
 * new WBEventBus, fills in its option, integer code, text, tag and untyped data, and passes it to
 * EventBus.getDefault().post, which hands that same object to every subscriber registered for this
 * type. Every shorter overload forwards to the five-argument post and fills what it omits with
 * code 0, an empty text, an empty tag or null data, so a subscriber cannot tell an omitted value
 * from one passed explicitly. Subscribers branch on getEventOption(), a constant of the nested
 * WBEventOption enum, then read the other fields; getInt and getString pull single values out of
 * data when it is a ContentValues. The only state shared between posts is the process-wide default
 * EventBus; each event object stands alone and stays mutable through its public setters.
 */
package com.youth.weibang.common;

import android.content.ContentValues;

import de.greenrobot.event.EventBus;

/**
 * Serves both as the event payload and as the factory that posts it. EventBus delivers the one
 * posted object to every matching subscriber, so a subscriber that calls a setter, or changes the
 * object returned by getData, alters what any subscriber running after it sees. Nothing in this
 * class fixes the order in which subscribers run, so subscribers that only read the fields are the
 * ones that all see the same values.
 */
public class WBEventBus {

    /**
     * Each constant is only a key: nothing in this class attaches behaviour to it, so what a
     * constant does depends entirely on which code posts it and which subscribers compare
     * getEventOption() against it with == or a switch. The compiler checks constant names, but it
     * cannot check that a poster and a subscriber agree on one, so renaming or removing a constant
     * must be done on both sides. The list ends in a trailing comma, which Java allows, so new
     * constants can be appended after the last one without touching it.
     */
    public enum WBEventOption {
        /**
         * Default value of the eventOption field, and ordinal 0. An instance built with the
         * implicit constructor and posted without setEventOption carries this value. The static
         * post methods always overwrite it with their option argument, so WB_NONE reaches
         * subscribers through them only when a caller passes it explicitly.
         */
        WB_NONE,
        /**
         * Ordinals follow declaration order, starting here at 1. Adding a constant anywhere but
         * the end shifts the ordinal of every constant after it, so anything that stores or
         * compares ordinal() or an index into values() must be updated together with the enum;
         * comparisons by constant, == or switch, are unaffected.
         */
        WB_LOGIN,
        WB_REGISTER,
        WB_SEND_SMS,
        WB_GET_PASSWORD_BY_MOBILE,
        WB_RESET_PASSWORD_BY_MOBILE,
        WB_SEND_SMS_BY_MYPHONE,
        WB_GET_CONTACTS_LIST_ONLINE_STATUS,
        WB_UPDATE_CALL_STATUS,
        WB_KICK_OFFLINE,
        WB_API_REQUEST_TIMEOUT,
        WB_NETWORK_STATE,
        WB_JOIN_VOLUNTEER,
        WB_QUIT_VOLUNTEER,
        WB_HIDE_IN_MAP,
        WB_SHOW_IN_MAP,
        WB_UPDATE_VERSION_INFO,
        WB_UPGRADE_APP,
        WB_USER_SELECT_CATEGORY,
        WB_SIP_CALL_STATUS,
        WB_KEEP_SESSION_ALIVE,
        WB_POMELO_DISCONNECTED,

        WB_MOBILE_PHONE_CALLING,

        WB_RECALL_PHONE_CALLING,

        WB_SYSTEM_HANDLER_GET_ID_API,

        WB_APP_CANCEL,
        WB_GET_APP_LIST,
        WB_GET_APPLICATION_DETAIL,
        WB_GET_APP_LIST_MODIFY_TIME,
        WB_SUBSCRIBE_APP,
        WB_GET_ORG_NEWS_LIST,
        WB_GET_LAST_ORG_NEWS_LIST,

        WB_GET_ACTION_LIST,
        WB_GET_ACTION_USER_LIST,
        WB_CREATE_ACTION,
        WB_DISBAND_ACTION,
        WB_GET_ACTION_MSG,
        WB_SEND_ACTION_MSG,
        WB_GET_ACTION_MSG_SECTION_COUNT,
        WB_IS_ACTION_VALID,

        /**
         * 创建活动分享
         */
        WB_GET_CREATE_ACTION_HISTORY,
        /**
         * The doc comment above the previous constant describes that constant only; this one has
         * none, and it is a separate key that a subscriber has to test for on its own.
         */
        WB_GET_ACTIVE_SMS_DEDUCT_INFO,


        /**
         * 发送活动分享
         */
        WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API,

        /**
         * 新增卡片分享
         */
        WB_SEND_ACTIVITY_CARD_MSG_API,



        WB_ADD_CATEGORY,
        WB_DELETE_CATEGORY,
        WB_RENAME_CATEGORY,
        WB_GET_USER_STATUS_LIST_BY_CATEGORYID,

        WB_ADD_FRIEND,
        WB_ADD_FRIENDS,
        WB_DELETE_FRIEND,
        WB_MOVE_FRIEND_TO_CATEGORY,
        WB_SYNC_FRIEND_LIST,
        WB_AGREE_INVITE_BY_FRIEND,
        WB_REFUSE_INVITE_BY_FRIEND,
        WB_SYNC_CATEGORY_LIST,
        WB_GET_PERSON_HISTORY_MSG,
        WB_IS_BLACK_MSG,
        WB_AGREE_ADD_FRIEND_NOTIFY,
        WB_GET_USER_DEFAULT_AVATARS_API,
        WB_GET_MY_QR_CODE_API,
        WB_SET_MY_QR_CODE_API,
        WB_MODIFY_USER_ADDITIONAL_ATTR_API,
        WB_SEND_O2O_SHARE_MEDIA_API,

        /**
         * O2O标准格式分享
         */
        WB_SEND_O2O_CARD_MSG_API,

        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_PERSONAPI,
        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE,


        WB_CATEGORY_USER_SYNC_BY_ID,
        WB_CATEGORY_SYNC,


        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG,

        /**
         * 获取个人聊天界面未读消息列表
         */
        WB_GET_O2O_UNREAD_CHAT_LIST,



        WB_SYNC_GROUP_LIST,
        WB_SYNC_GROUP_USER_LIST,
        WB_GET_USER_STATUS_LIST_BY_GROUPID,
        WB_CREATE_GROUP,
        WB_DELETE_GROUP,
        WB_DELETE_GROUP_NOTIFY,
        WB_RENAME_GROUP,
        WB_AGREE_INVITE_BY_GROUP,
        WB_REFUSE_INVITE_BY_GROUP,
        WB_KICK_GROUP_USER,
        WB_KICK_GROUP_USER_NOTIFY,
        WB_QUIT_GROUP,
        WB_ADD_GROUP_USERS,
        WB_GET_GROUP_HISTORY_MSG,

        WB_CHANGE_GROUP_USER_REMARK,

        /**
         * 获取群聊二维码
         */
        WB_GET_QUN_QR_CODE_API,

        /**
         * 重新生成群聊二维码
         */
        WB_SET_QUN_QR_CODE_API,


        /**
         * 申请加入群聊
         */
        WB_APPLY_JOIN_QUN_API,


        /**
         * 同意加入群聊
         */
        WB_AGREE_APPLY_JOIN_QUN_API,


        /**
         * 拒绝加入群聊
         */
        WB_REFUSE_APPLY_JOIN_QUN_API,


        /**
         * 获取群聊二维码分享
         */
        WB_GET_QUN_QRCODE_OPEN,
        /**
         * Sits next to WB_GET_QUN_QRCODE_OPEN, whose doc comment covers only that constant. The
         * two are independent keys: a subscriber that handles only one of them never reacts to
         * events posted with the other.
         */
        WB_SET_QUN_QRCODE_OPEN,


        /**
         * 获取扫描二维码入群成员确认开关状态
         */
        WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,


        /**
         * 设置扫描二维码入群成员确认开关状态
         */
        WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,


        /**
         * 获取群聊信息
         */
        WB_GET_QUN_INFO_API,


        /**
         * 获取群聊随机头像
         */
        WB_GET_QUN_RANDOM_AVATAR_API,


        /**
         * 上传群聊头像
         */
        WB_UPLOAD_QUN_AVATAR_API,


        /**
         * 获取群聊默认头像
         */
        WB_GET_QUN_DEFAULT_AVATARS_API,


        WB_GROUP_USER_SYNC_BY_ID,
        WB_GROUP_SYNC,

        /**
         * 群未读消息列表
         */
        WB_GET_QUN_UNREAD_CHAT_LIST,


        WB_SYNC_ORG_LIST,
        WB_SYNC_ORG_USER_LIST,
        WB_GET_USER_STATUS_LIST_BY_ORGID,
        WB_CREATE_ORG,
        WB_ADD_ORG_USERS,
        WB_KICK_ORG_USER,
        WB_KICK_ORG_USER_NOTIFY,
        WB_DISBLAND_ORG,
        WB_DISBLAND_ORG_NOTIFY,
        WB_RENAME_ORG_API,
        WB_EDIT_FULLNAME,
        WB_EDIT_PHONE,
        WB_BLACK_MSG_IN_ORG,
        WB_CHAT_MODE_IN_ORG,

        WB_SET_ORG_USER_REMARK,
        WB_SET_ORG_USER_LEVEL,
        WB_TRANSFER_USER_AUTHORITY_IN_ORG,

        WB_GET_ORG_HISTORY_MSG,
        WB_ORG_USER_STATUS,
        WB_ORG_USER_AUTHORITY_NOTIFY,
        WB_AUTHO_ORG_MANAGER_BY_PHONE,
        WB_AUTHO_ORG_MANAGER_BY_UID,
        WB_AUTHO_ORG_MANAGER_NOTIFY,
        WB_GET_AUTHORIZE_ORG_MANAGER_LIST,
        WB_REMOVE_ORG_MANAGER_AUTHORIZE,
        WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE,
        WB_SET_ORG_RECALL_PHONE,

        /**
         * 手机是否可见
         */
        WB_SET_PHONE_VISIBLE,

        /**
         * 设置界面拨打电话开关
         */
        WB_SET_ORG_RECALL_PHONE_OUT,

        /**
         * 同步机构信息
         */
        WB_SYNC_ORG_INFO,

        /**
         * 设置组织共享给所有下级组织
         */
        WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG,

        /**
         * 设置组织的行政级别
         */
        WB_SET_ADMINISTRATIVE_LEVEL,

        /**
         * 设置成员状态
         */
        WB_SET_ORG_USER_STATUS,

        /**
         * 设置禁言
         */
        WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API,

        /**
         * 取消禁言
         */
        WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API,

        /**
         * 获取组织禁言用户
         */
        WB_GET_ORG_BANNED_TO_POST_USERS_API,


        /**
         * 上传默认头像
         */
        WB_UPLOAD_DEDAULT_ORG_AVATAR_API,


        /**
         * 获取组织默认头像列表
         */
        WB_GET_ORG_DEFAULT_AVATARS_API,


        /**
         * 获取机构随机头像
         */
        WB_GET_ORG_RANDOM_AVATAR_API,


        /**
         * 获取机构二维码
         */
        WB_GET_ORG_QR_CODE_API,


        /**
         * Counterpart of WB_GET_ORG_QR_CODE_API just above; like every pair here, the get and set
         * constants are distinct values, so a subscriber that needs both outcomes must list both.
         */
        WB_SET_ORG_QR_CODE_API,


        /**
         * 获取公告二维码
         */
        WB_GET_NOTICE_QR_CODE_API,


        /**
         * 生成公告二维码
         */
        WB_GEN_NOTICE_QR_CODE_API,


        /**
         * 二维码扫码跳转接口
         */
        WB_SCAN_JUMP_API,


        /**
         * 获取公告二维码扫描跳转开关状态
         */
        WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API,


        /**
         * 设置公告二维码扫描跳转开关状态
         */
        WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API,


        /**
         * 获取绑定视频二维码信息
         */
        WB_GET_VIDEO_QR_CODE_API,


        /**
         * 重新生成绑定视频二维码
         */
        WB_GEN_VIDEO_QR_CODE_API,


        /**
         * 获取绑定频道二维码信息
         */
        WB_GET_VIDEO_CHANNEL_QR_CODE_API,


        /**
         * 获取通过报名二维码签到开关状态
         */
        WB_GET_SIGN_BY_SIGNUP_NOTICE_QR_CODE_API,


        /**
         * 申请加入组织
         */
        WB_APPLY_JOIN_ORG_API,

        /**
         * 同意加入组织
         */
        WB_AGREE_APPLY_JOIN_ORG_API,

        /**
         * 拒绝加入组织
         */
        WB_REFUSE_APPLY_JOIN_ORG_API,

        /**
         * 获取组织二维码的分享开关状态
         */
        WB_GET_ORG_QRCODE_OPEN,
        /**
         * Has no doc comment of its own and sits after WB_GET_ORG_QRCODE_OPEN; it is a distinct
         * key, and matching one of the two never matches the other.
         */
        WB_SET_ORG_QRCODE_OPEN,

        /**
         * 设置扫描二维码是否需要确认
         */
        WB_SET_SCAN_ORG_QRCODE_JOIN,

        /**
         * 获取扫描二维码是否需要确认
         */
        WB_GET_SCAN_ORG_QRCODE_JOIN,


        /**
         * 设置二维码短链接
         */
        WB_SET_SMS_ORG_QRCODE,

        /**
         * 获取二维码短链接
         */
        WB_GET_SMS_ORG_QRCODE,


        /**
         * 设置视频二维码扫描成员确认开关
         */
        WB_SET_VIDEO_QRCODE_OPEN_API,


        /**
         * 获取视频二维码扫描成员确认开关
         */
        WB_GET_VIDEO_QRCODE_OPEN_API,


        /**
         * 发送公告阅读情况统计短信
         */
        WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API,


        /**
         * 发送公告阅读情况统计系统通知
         */
        WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API,


        /**
         * 获取短信扣费标准
         */
        WB_GET_SMS_DEDUCT_INFO_API,


        /**
         * 标签视频动画
         */
        WB_GET_VIDEO_TAG_ACTION_API,

        /**
         * 设置职位属性
         */
        WB_SET_ORG_POS_ATTR_API,

        /**
         * 解除组织关系
         */
        WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI,

        /**
         * 解散组织
         */
        WB_DISBAND_ORG_SMS_VALIDATE_API,

        /**
         * 设置组织的层级类型
         */
        WB_SET_ORG_TAGS_API,

        /**
         * 获取组织支付宝绑定信息
         */
        GET_ORG_ALIPAY_ACCOUNT,

        /**
         * 绑定组织支付宝账号
         */
        BIND_ORG_ALIPAY_ACCOUNT,

        /**
         * 解绑定组织支付宝账号
         */
        UNBIND_ORG_ALIPAY_ACCOUNT,


        /**
         * 组织的开关状态
         */
        ORG_OPEN_CLOSE_API,


        /**
         * 获取组织的未读消息列表
         */
        WB_GET_ORG_UNREAD_CHAT_LIST,



        /**
         * Constants from here through WB_REFRESH_RECORD_VIEW need no payload of their own, so the
         * one-argument post(option) can send them with code 0, empty text and tag, and null data;
         * whether a subscriber reads anything more is decided by that subscriber.
         */
        WB_REFRESH_SESSION_VIEW,

        /**
         * 刷新会话列表界面的总未读消息数
         */
        WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW,

        WB_REFRESH_NOTIFY_VIEW,
        WB_REFRESH_RECORD_VIEW,

        WB_CONTACTS_LIST,
        WB_CONTACTS_LIST_BY_LOGIN,
        WB_CONTACTS_LIST_BY_LOGIN_PROGRESS,
        WB_CONTACTS_HIDE_SEARCH,

        WB_REFRESH_MSG_VIEW,

        WB_USER_STATUS_CHANGED_NOTIFY,

        WB_USER_MODIFY_PASSWORD,

        WB_USER_INFO_SYNC,
        WB_USER_INFO_SYNC_CACHE,

        /**
         * 获取用户更详细信息返回
         */
        WB_GET_USER_MOST_DETAIL,

        WB_USER_INFO_UPDATE,

        /**
         * 用户备注改变
         */
        WB_USER_REMARK_CHANGED,

        WB_USER_AVATAR_UPDATE,

        WB_SEARCH_USERS,

        WB_GET_USER_RELATION,

        WB_USER_SUBMIT_FEEDBACK,

        WB_USER_UPDATE_CONFIG,
        WB_USER_UPDATE_ATTEN_CONFIG,

        WB_USER_AUTHORITY_NOTIFY,

        /**
         * 根据手机号获取人员信息
         */
        WB_GET_USER_INFO_BY_PHONE,


        /**
         * 同步个人的功能禁用/开启配置
         */
        WB_SYNC_FUNC_CLOSE_USER_CONFIG,


        /**
         * 获取用户详细情况变更通知
         */
        WB_USER_INFO_CHANGED_NOTIFY,


        /**
         * 更新城市广播随机位置
         */
        WB_USER_UPDATE_CITY_POS,


        /**
         * 获取城市广播用户列表
         */
        WB_GET_USER_LIST_BY_CITY_ID,


        /**
         * 发起地图跟随自己
         */
        WB_LAUNCH_MAP_ATTENTION_MYSELF,


        /**
         * 地图跟随发起
         */
        WB_LAUNCH_MAP_ATTENTION,


        /**
         * 解散地图跟随
         */
        WB_DISBAND_MAP_ATTENTION,


        /**
         * 同意跟随
         */
        WB_AGREE_MAP_ATTENTION,


        /**
         * 拒绝跟随
         */
        WB_REFUSE_MAP_ATTENTION,


        /**
         * 同意跟随通知
         */
        WB_AGREE_MAP_ATTENTION_NOTIFY,


        /**
         * 获取最新的地图跟随信息列表
         */
        WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY,


        /**
         * 获取时间区间地图跟随信息列表
         */
        WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL,


        /**
         * 获取历史地图跟随信息列表
         */
        WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP,


        /**
         * 获取地图跟随成员集合
         */
        WB_GET_MAP_ATTENTION_USER_COLLECTION,


        /**
         * 地图跟随上传自己的信息
         */
        WB_UPLOAD_MAP_ATTENTION_INFO,


        /**
         * 地图跟随解散通知
         */
        WB_DISBAND_MAP_ATTENTION_NOTIFY,


        /**
         * 地图跟随隐藏动画
         */
        WB_HIDE_MAP_ATTENTION_ANIMATION,
        /**
         * This and the next two constants share no doc comment; the one above
         * WB_HIDE_MAP_ATTENTION_ANIMATION covers that constant only. Each is a separate key, so
         * switching among the four states needs four cases.
         */
        WB_SHOW_MAP_ATTENTION_ANIMATION,
        WB_ENABLE_MAP_ATTENTION_ANIMATION,
        WB_STOP_MAP_ATTENTION_ANIMATION,


        /**
         * 地图跟随中止跟随的人员
         */
        WB_DELETE_DISBAND_ATTENTION_USER,


        /**
         * 地图跟随开启GPS上传工作
         */
        WB_MAP_ATTENTION_START_UPLOAD_GPS,


        /**
         * 地图跟随从远端同步配置信息
         */
        WB_SYNC_MAP_ATTENTION_CONFIG,


        /**
         * 获取兴趣爱好列表
         */
        WB_GET_HOBBY_LIST,


        /**
         * 根据兴趣爱好获取附近人列表
         */
        WB_GET_USER_LIST_BY_HID,



        /**
         * The send constants are split by target kind (UID, GROUPID, ORGID) and by content kind,
         * one constant per combination, so a subscriber that wants every text send has to match
         * each target's constant separately; the enum has no grouping that a single test could
         * use.
         */
        WB_SEND_TEXT_BY_UID,
        WB_SEND_POS_BY_UID,

        WB_SEND_TEXT_BY_GROUPID,
        WB_SEND_POS_BY_GROUPID,

        WB_SEND_TEXT_BY_ORGID,
        WB_SEND_POS_BY_ORGID,

        WB_SEND_SOUND_BY_UID,
        WB_SEND_SOUND_BY_GROUPID,
        WB_SEND_SOUND_BY_ORGID,

        WB_SEND_PIC_BY_UID,

        /**
         * 发送O2O图片消息
         */
        WB_SEND_O2O_IMG_API,

        WB_SEND_FILE_BY_UID,

        WB_SEND_PIC_BY_GROUPID,

        /**
         * 发送群图片消息
         */
        WB_SEND_QUN_IMG_API,

        WB_SEND_FILE_BY_GROUPID,

        WB_SEND_PIC_BY_ORGID,

        /**
         * 发送组织图片消息
         */
        WB_SEND_ORG_PIC_API,

        WB_SEND_FILE_ORGID,

        WB_SEND_VIDEO_BY_UID,

        WB_SEND_VIDEO_BY_GROUPID,

        WB_SEND_VIDEO_BY_ORGID,

        /**
         * 获取组织的最后的seq值
         */
        WB_GET_ORG_LAST_SEQ,


        /**
         * 获取群的最后的seq值
         */
        WB_GET_GROUP_LAST_SEQ,


        /**
         * 获取个人的seq值
         */
        WB_GET_PERSON_LAST_SEQ,


        /**
         * 群分页拉去聊天记录
         */
        WB_GROUP_CHAT_HISTORY_LIST_PAGING,


        /**
         * 组织分页拉去聊天记录
         */
        WB_ORG_CHAT_HISTORY_LIST_PAGING,


        /**
         * 个人分页拉去聊天记录
         */
        WB_PERSION_CHAT_HISTORY_LIST_PAGING,


        /**
         * 删除本地的一条消息
         */
        WB_DELETE_NORMAL_MSG_ONE,


        /**
         * 删除本地所有消息
         */
        WB_DELETE_NORMAL_MSG_ALL,


        /**
         * 删除本地的多条消息
         */
        WB_DELETE_NORMAL_MSG_MANY,


        /**
         * 获取个人未读消息数量
         */
        WB_GET_PERSION_OFFLINE_UNREAD_COUNT,


        /**
         * 分享消息
         */
        WB_SHARE_MSG,



        /**
         * Constants carry no type information about data; a subscriber has to know from the option
         * alone which class to cast getData() to, and a cast to the wrong class throws
         * ClassCastException inside that subscriber.
         */
        WB_SCREEN_MSG_NOTIFY,


        /**
         * 获取单聊的分页消息
         */
        WB_GET_O2O_MSG_LIST_PAGE_INFO,

        /**
         * 从机构分页获取消息
         */
        WB_GET_ORG_MSG_LIST_PAGE_INFO,

        /**
         * 从群分页获取消息
         */
        WB_GET_QUN_MSG_LIST_PAGE_INFO,

        /**
         * 从活动分页获取消息
         */
        WB_GET_ACTION_MSG_LIST_PAGE_INFO,
        WB_SHARE_MSG_API,
        WB_COLLECT_MSG_API,

        /**
         * 获取收藏的消息列表API
         */
        WB_GET_COLLECT_MSGS_API,


        /**
         * 删除收藏的消息
         */
        WB_REMOVE_COLLECT_MSG_MANY_API,


        WB_REMOVE_SERVICE_POINT_API,

        /**
         * 清空我的收藏
         */
        WB_EMPTY_COLLECT_MSG_ALL_API,

        /**
         * 消息撤回
         */
        WB_REVOKE_MSG_API,

        /**
         * 消息撤回notify
         */
        WB_REVOKE_MSG_API_NOTIFY,

        /**
         * 将用户加入黑名单
         */
        WB_ADD_SYS_BLACK_USERS_BY_UIDS_API,

            /**
             * 发送群文件,图片或者成员名片
             */
            WB_SEND_QUN_SHARE_MEDIA_API,

            /**
             * 发送组织文件,图片或者...名片
             */
            WB_SEND_ORG_SHARE_MEDIA_API,

            /**
             * 发送组织名片
             */
            WB_SEND_ORG_CARD_API,

            /**
             * 发送群名片
             */
            WB_SEND_QUN_CARD_API,

        /**
         * 组织应用消息
         */
        WB_APP_MSG_ORG,

        /**
         * 公告应用消息
         */
        WB_APP_MSG_NOTICE,

        /**
         * 一对一应用消息
         */
        WB_APP_MSG_O2O,

        /**
         * 群应用消息
         */
        WB_APP_MSG_QUN,

        /**
         * 活动应用消息
         */
        WB_APP_MSG_ACTION,

        /**
         * 搜索组织消息
         */
        WB_SEARCH_ORG_MSG_API,

        /**
         * 搜索O2O消息
         */
        WB_SEARCH_O2O_MSG_API,

            /**
             * 删除组织的某一条消息
             */
            WB_CLEAR_ORG_ONE_MSG_API,

            /**
             * 删除某个组织的所有消息
             */
            WB_CLEAR_ORG_ALL_MSG_API,

            /**
             * 删除组织的多条消息
             */
            WB_CLEAR_ORG_MANY_MSG_API,

            /**
             * 删除群某一条消息
             */
            WB_CLEAR_GROUP_ONE_MSG_API,

            /**
             * 删除某群所有消息
             */
            WB_CLEAR_GROUP_ALL_MSG_API,

            /**
             * 删除群聊某几条消息
             */
            WB_CLEAR_GROUP_MANY_MSG_API,

        /**
         * 获取个人婚姻对话的详情
         */
        WB_GET_O2O_MARRIAGE_DIALOG_DETAIL,


        /**
         * As with every constant, nothing ties this key to any particular code, text, tag or data
         * layout; that agreement lives only between the code that posts it and the subscribers
         * that read it.
         */
        WB_DELETE_NOTICE_BOARD,

        /**
         * 获取公告列表
         */
        WB_GET_ORG_NOTICE_BOARD_LIST,

        /**
         * 获取最新公告
         */
        WB_GET_LAST_NOTICE_BOARD,

        /**
         * 发送组织公告文字快捷消息
         */
        WB_SEND_NOTICE_BOARD_TEXT_BY_ORG,

        /**
         * 发送组织公告短信快捷消息
         */
        WB_SEND_NOTICE_BOARD_SMS_BY_ORG,

        /**
         * 发送组织公告图片快捷消息
         */
        WB_SEND_NOTICE_BOARD_PIC_BY_ORG,

        /**
         * 发送组织公告语音快捷消息
         */
        WB_SEND_NOTICE_BOARD_VOICE_BY_ORG,

        /**
         * 发送组织公告视频快捷消息
         */
        WB_SEND_NOTICE_BOARD_VIDEO_BY_ORG,

        /**
         * 发送组织公告分享快捷消息
         */
        WB_SEND_NOTICE_BOARD_SHARE_BY_ORG,

        /**
         * 发送组织公告快捷消息
         */
        WB_SEND_ORG_NOTICE_BOARD_MSG,


        /**
         * 发送公告标准格式消息
         */
        WB_SEND_ORG_NOTICE_MSG,

        /**
         * 显示组织发送公告的进度条
         */
        WB_SEND_ORG_NOTICE_BOARD_MSG_PROGRESS,

        /**
         * 组织公告回复
         */
        WB_REPLY_NOTICE_BOARD,

        /**
         * 获取某一条组织公告
         */
        WB_GET_ORG_NOTICE_BOARD_DETAIL,


        /**
         * 获取公告详情
         */
        WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE,


        /**
         * 获取公告参数
         */
        WB_GET_NOTICE_PARAM_API,


        /**
         * 获取公告未读数
         */
        WB_GET_ORG_NOTICE_BOARD_UNREAD_COUNT,


        /**
         * 获取公告相关短信扣费信息
         */
        WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO,


        /**
         * 发送网络投票消息
         */
        WB_SEND_ORG_NOTICE_BOARD_VOTE,


        /**
         * 获取组织公告列表
         */
        WB_GET_ORG_NOTICE_BOARD_LIST_0,


        /**
         * 修改组织公告
         */
        WB_MODIFY_ORG_NOTICE_API,


        /**
         * 修改公告简拼
         */
        WB_MODIFY_NOTICE_SHORTHAND_API,


        /**
         * 修改头条链接
         */
        WB_MODIFY_NOTICE_TOP_URL_API,


        /**
         * 重新获取头条公告通知
         */
        WB_NOTICE_MSG_NOTIFY,


        /**
         * 公告文章点赞
         */
        WB_EULOGIZE_NOTICE_API,


        /**
         * 刷新获取公告评论
         */
        WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API,


        /**
         * 刷新获取公告评论
         */
        WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API,


        /**
         * 刷新获取热点公告评论
         */
        WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API,


        /**
         * 获取用户的评论信息
         */
        WB_GET_MY_NOTICE_COMMENTS_API,


        /**
         * 获取视频类公告播放的url
         */
        WB_GET_VIDEO_NOTICE_CMCC_URL_API,


        /**
         * 获取系统频道下的视频信息
         */
        WB_GET_SYSTEM_VIDEOS_API,


        /**
         * 获取系统视频的详情
         */
        WB_GET_SYSTEM_VIDEOS_DETAIL_API,


        /**
         * 获取从对方赠送的花获取榜单
         */
        WB_GET_FLOWER_RANKING_LIST_API,


        /**
         * 获取从对方赠送的花获取榜单
         */
        WB_GET_FLOWER_RANKING_LIST_SAMPLE_API,

        /**
         * 获取赠送鲜花免密支付开关状态
         */
        WB_GET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API,


        /**
         * 设置赠送鲜花免密支付开关状态
         */
        WB_SET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API,


        /**
         * 视频直播赠送鲜花API
         */
        WB_GIVE_FLOWER_BY_VIDEO_LIVE_API,


        /**
         * 视频直播赠送鲜花校验密码API
         */
        WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API,


        /**
         * 获取视频直播赠送花的扣费标准
         */
        WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API,


        /**
         * 获赠鲜花数量API
         */
        WB_GET_MY_GIVE_FLOWER_NUMBER_API,


        /**
         * 获取可转发的分享对象列表
         */
        WB_GET_NOTICE_SHARE_TYPE_LIST_API,


        /**
         * 我是团长置顶
         */
        WB_SET_TOP_OF_ORG_LIST_API,


        /**
         * 我是团员置顶
         */
        WB_SET_TOP_OF_ORG_USER_LIST_API,


        /**
         * 改变后接收通知
         */
        WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY,


        /**
         * 获取随机公告ID
         */
        WB_CREATE_NOTICE_ID_API,


        /**
         * 获取频道认证信息
         */
        WB_GET_VIDEO_VERIFY_INFOS_API,


        /**
         * 获取视频频道列表
         */
        WB_GET_VIDEO_CHANNELS_API,


        /**
         * 获取热门视频推送认证详情
         */
        WB_GET_HOT_VIDEO_VERIFY_INFO_API,


        /**
         * 申请推送视频到频道
         */
        WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API,


        /**
         * 公告申请推送热点视频官方频道
         */
        WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API,


        /**
         * 取消推送视频到频道
         */
        WB_CANCEL_VERIFY_API,


        /**
         * 取消推送热门视频到官网频道
         */
        WB_CANCEL_HOT_VIDEO_VERIFY_API,


        /**
         * 获取用户有权限管理的标签信息
         */
        WB_GET_MANAGE_VIDEO_TAGS_API,


        /**
         * 获取组织票据列表
         */
        WB_GET_ORG_TICKETS_API,


        /**
         * 组织票据发送视频的联系方式
         */
        WB_VIDEO_CONTACT_TICKET_API,


        /**
         * 同意接受邀请
         */
        WB_AGREE_INVITE_JOIN_ORG_API,


        /**
         * 拒绝接受邀请
         */
        WB_REFUSE_INVITE_JOIN_ORG_API,


        /**
         * 关键字搜索组织公告列表
         */
        WB_SEARCH_ORG_NOTICE_API,


        /**
         * 获取组织详情
         */
        WB_GET_ORG2_INFO,


        /**
         * 获取可管理的机构
         */
        WB_GET_MANAGE_ORG_INFO,


        /**
         * 设置机构的简介
         */
        WB_EDIT_ORG2_INTRODUCTION,


        /**
         * 搜索可加入的上级组织
         */
        WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,


        /**
         * 申请成为下级机构
         */
        WB_APPLYFOR_THE_LOWER_ORG2,

        /**
         * 获取机构的上级组织列表
         */
        WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,


        /**
         * 获取可管理组织的下级组织列表
         */
        WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST,


        /**
         * 获取下级组织的统计信息
         */
        WB_GET_DIRECTLY_LOWER_ORG_STATISTICS,


        /**
         * 查找下级机构
         */
        WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST,


        /**
         * 同意下级组织的申请
         */
        WB_AGREE_APPLYFOR_THE_LOWER_ORG2,


        /**
         * 拒绝下级组织的申请
         */
        WB_REFUSE_APPLYFOR_THE_LOWER_ORG2,


        /**
         * 解除下级组织的关系
         */
        WB_REMOVE_THE_LOWER_ORG2_RELATIONSHIP,



        /**
         * 上传组织新头像
         */
        WB_UPLOAD_ORG2_AVATAR,

        WB_GET_ORG_STATISTICS,


        /**
         * 组织进入公告列表界面的常规信息
         */
        WB_ENTER_ORG_NOTICE_INFO,


        /**
         * This and WB_ORG_SYNC follow the same pattern as the CATEGORY and GROUP pairs earlier
         * (…_USER_SYNC_BY_ID and …_SYNC); they are still unrelated constants to the compiler, so
         * code handling all three kinds must list all six.
         */
        WB_ORG_USER_SYNC_BY_ID,
        WB_ORG_SYNC,

        /**
         * 获取标签
         */
        WB_GET_LABELS,

        /**
         * 获取擅长的标签
         */
        WB_GET_GOOD_AT_LABELS,

        /**
         * 获取需要的标签
         */
        WB_GET_NEED_LABELS,

        /**
         * 拉取拥有擅长或需要该标签的用户列表
         */
        WB_GET_LABEL_USER_LIST_RANDOM,

        /**
         * 根据当前输入的标签名称随机获取推荐标签（用户输入时自动提示）
         */
        WB_GET_RECOMMEND_LABELS_RANDOM,

        /**
         * 添加标签
         */
        WB_ADD_LABEL,

        /**
         * 删除标签
         */
        WB_REMOVE_LABEL,

        /**
         * 查看他人对某用户某标签的评价
         */
        WB_GET_USER_LABEL_COMMENTS,

        /**
         * 修改自评
         */
        WB_MODIFY_SELF_ASSESSMENT,

        /**
         * 获取我对某标签的评价列表
         */
        WB_GET_MY_COMMENTS,

        /**
         * 发送评论
         */
        WB_SEND_LABEL_COMMENT,

        /**
         * 点赞/点踩操作
         */
        WB_DO_GOOD_OR_BAD_REVIEW,

        /**
         * 避免打扰
         */
        WB_LABEL_DISTURB,

        /**
         * 是否只显示志愿者
         */
        WB_LABEL_ONLY_SHOW_VOLUNTEER,

        /**
         * 获取某个标签的推荐标签列表
         */
        WB_GET_RECOMMEND_LABEL_LIST,

        /**
         * 获取标签详细信息
         */
        WB_GET_LABEL_USER_INFO,

        /**
         * 禁止评价
         */
        WB_DISABLE_COMMENTS,

        /**
         * 认证标签
         */
        WB_YOUTH_QUORA_USER_AUTH,

        /**
         * 标签禁言
         */
        WB_YOUTH_QUORA_USER_BANNED,

        /**
         * 获取标签的标签群聊历史消息
         */
        WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST,

        /**
         * 获取标签群聊详情
         */
        WB_GET_DISCUSSION_GROUP_DETAIL,

        /**
         * 获取群聊内的用户
         */
        WB_GET_DISCUSSION_GROUP_USER_LIST,

        /**
         * 进入标签群聊
         */
        WB_ENTER_DISCUSSION_GROUP,

        /**
         * 退出标签群聊
         */
        WB_EXIT_DISCUSSION_GROUP,

        /**
         * 发送标签群聊消息
         */
        WB_SEND_LABEL_DISCUSSION_GROUP_MSG,

        /**
         * 同步讨论组列表
         */
        WB_SYNC_DISCUSSION_GROUP,


        /**
         * 阿里支付充值
         */
        WB_ALI_USER_CHARGE,

        /**
         * 组织阿里支付充值
         */
        WB_ALI_ORG_CHARGE,

        /**
         * 群组阿里支付充值
         */
        WB_ALI_GROUP_CHARGE,

        /**
         * 人员账户信息获取
         */
        WB_USER_ACCOUNT_INFO,


        /**
         * 组织账户信息
         */
        WB_ORG_ACCOUNT_INFO,


        /**
         * 群组账户信息
         */
        WB_GROUP_ACCOUNT_INFO,


        /**
         * 获取多个组织账户信息
         */
        WB_ORG_ACCOUNT_INFOS,


        /**
         * 我的分享交易记录
         */
        WB_MY_SHARE_PAYMENT_TRADE_LIST,


        /**
         * 自己的交易记录
         */
        WB_USER_TRADE_LIST,


        /**
         * 组织的交易记录
         */
        WB_ORG_TRADE_LIST,


        /**
         * 群组的交易记录
         */
        WB_GROUP_TRADE_LIST,


        /**
         * 阿里支付完成后,上传支付结果
         */
        WB_UPLOAD_ALI_PAYMENT_RESULT,


        /**
         * 交易记录变更通知
         */
        WB_TRADE_LIST_NOTIFY,


        /**
         * 帐号信息变更通知
         */
        WB_ACCOUNT_INFO_NOTIFY,


        /**
         * 终端回拨电话,收费和免费
         */
        WB_RECALL_PHONE,


        /**
         * 人员钱包转账到人员钱包
         */
        WB_TRANSFER_BETWEEN_PERSON,


        /**
         * 组织钱包转账到组织钱包
         */
        WB_TRANSFER_BETWEEN_ORG,


        /**
         * 人员钱包转账到组织钱包
         */
        WB_TRANSFER_PERSON_TO_ORG,


        /**
         * 组织钱包转账到人员钱包
         */
        WB_TRANSFER_ORG_TO_PERSON,


        /**
         * 组织开发票需要的信息
         */
        WB_GET_INVOICE_DATA_API,


        /**
         * 人员钱包的开票服务
         */
        WB_APPLY_INVOICE_BY_USER_WALLET_API,


        /**
         * 组织钱包开发票
         */
        WB_APPLY_INVOICE_BY_ORG_WALLET_API,


        /**
         * 群钱包申请开票
         */
        WB_APPLY_INVOICE_BY_QUN_WALLET_API,


        /**
         * 获取全国范围的服务分类统计集合
         */
        WB_GET_SERVICE_STATISTICS_NATION_API,


        /**
         * 获取根据省份区分的服务分类统计集合
         */
        WB_GET_SERVICE_STATISTICS_PROVINCE_API,


        /**
         * 获取根据城市区分的服务分类统计集合
         */
        WB_GET_SERVICE_STATISTICS_CITY_API,


        /**
         * 根据区域获取服务板块
         */
        WB_SEARCH_SERVICE_POINTS_COLLECTION_BY_AREAID_API,

        /**
         * 创建行业
         */
        WB_CREATE_INDUSTRY,

        /**
         * 获取全部或搜索行业列表
         */
        WB_GET_INDUSTRY_LIST,

        /**
         * 获取管理的行业列表
         */
        WB_GET_MANAGER_INDUSTRY_LIST,

        /**
         * 获取机构创建之前能获取的行业列表
         */
        WB_GET_CREATE_ORG_INDUSTRY_LIST,

        /**
         * 标记行业
         */
        WB_ADD_TAG_INDUSTRY,

        /**
         * 获取用户标记的所有行业标签列
         */
        WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID,

        /**
         * 根据标签行业名称随机获取标记该行业的用户
         */
        WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM,

        /**
         * 根据关键字获取系统随机推荐的行业标签
         */
        WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST,

        /**
         * 删除用户某个行业标签
         */
        WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID,

        /**
         * 根据用户行业标签ID获取某用户某行业标签评论
         */
        WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,

        /**
         * 获取自己所有行业标签的评论
         */
        WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID,

        /**
         * 用户标签行业自评
         */
        WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID,

        /**
         * 评论标签行业
         */
        WB_SEND_TAG_INDUSTRY_COMMENT,

        /**
         * 点赞/点踩
         */
        WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW,

        /**
         * 禁止评论
         */
        WB_DISABLE_TAG_INDUSTRY_COMMENTS,

        /**
         * 用户所有行业
         */
        WB_GET_TAG_INDUSTRY_NAMES_BY_AUTH,

        /**
         * 获取行业标签免打扰和只显示志愿者标志
         */
        WB_GET_TAG_INDUSTRY_DISTURB_INFO,

        /**
         * 设置行业标签免打扰和只显示志愿者标志
         */
        WB_SET_TAG_INDUSTRY_DISTURB_INFO,


        /**
         * 设置组织认证的机构管理员
         */
        WB_SET_INDUSTRY_AUTH_ORG_MANAGER,


        /**
         * 删除组织认证的机构管理员
         */
        WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER,


        /**
         * 获取认证的机构管理员列表
         */
        WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST,


        /**
         * 根据行业创建组织
         */
        WB_CREATE_ORG_BY_INDUSTRY_ID,


        /**
         * 同步APP列表
         */
        WB_SYNC_APP_LIST,


        /**
         * 获取行业版的跳转链接
         */
        WB_GET_INDUSTRY_LOGIN_URL,


        /**
         * 获取公告的评论列表
         */
        WB_GET_COMMENTS_BY_NOTICE_ID,


        /**
         * 发送公告文本评论
         */
        WB_SEND_TEXT_COMMENT_BY_NOTICE_ID,


        /**
         * 发送公告视频评论
         */
        WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID,


        /**
         * 发送公告图片评论
         */
        WB_SEND_PIC_COMMENT_BY_NOTICE_ID,


        /**
         * 发送公告语音评论
         */
        WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID,


        /**
         * 发送公告文件评论
         */
        WB_SEND_FILE_COMMENT_BY_NOTICE_ID,


        /**
         * 阅读公告
         */
        WB_READ_NOTICE_BOARD,


        /**
         * 获取某个组织的直属下级组织的公告阅读情况
         */
        WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG,


        /**
         * 获取公告的阅读情况统计
         */
        WB_GET_NOTICE_STATISTICS,


        /**
         * 获取某个组织的直属下级组织的公告阅读情况的刷新
         */
        WB_GET_NOTICE_FREQUENT_REFRESH,


        /**
         * 获取某个组织的公告的阅读人员列表
         */
        WB_GET_ORG_USERS_BY_NOTICE_READ,


        /**
         * 获取某个公告的评论列表
         */
        WB_GET_NOTICE_COMMENTS,


        /**
         * 更新item的评论数目
         */
        WB_UPDATE_ITEM_VIEW_COMMENT_COUNT,


        /**
         * 获取公告的评论列表失败
         */
        WB_GET_COMMENTS_BY_NOTICE_ID_ERROR,


        /**
         * 视频直播错误上传
         */
        WB_VIDEO_LIVE_ERROR,


        /**
         * 获取置顶广告列表
         */
        WB_TOP_ADVERTISEMENT_LIST,


        /**
         * 获取轮播更新广告列表
         */
        WB_TOP_LOOPER_AD_LIST,


        /**
         * 获取系统管理集合
         */
        WB_GET_SYSADMINISTRATION_COLLECTION,



        /**
         * 上传公共资源
         */
        WB_UPLOAD_RESOURCE,


        /**
         * 根据公告ID获取投票列表
         */
        WB_GET_VOTES_BY_ORI_NOTICE_ID,


        /**
         * 根据投票ID获取投票详情
         */
        WB_GET_VOTE_DETAIL,


        /**
         * 获取投选条目详情
         */
        WB_GET_VOTE_ITEM_DETAIL,


        /**
         * 投票接口
         */
        WB_NOTICE_VOTE,


        /**
         * 获取公告已投票人员
         */
        WB_GET_ORG_NOTICE_VOTED_USERS,


        /**
         * 导出投票人员到excel
         */
        WB_EXPORT_VOTED_USERS_TO_EXCEL,


        /**
         * 导出公告的评论列表Excel
         */
        WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL,


        /**
         * 公告评论点赞接口
         */
        WB_PRAISE_NOTICE_COMMENT,


        /**
         * 点击空的评论框是否拉起评论框
         */
        WB_IS_SEND_COMMENT_REPLY,


        /**
         * 获取创建公告类型的列表
         */
        WB_NOTICE_GET_CREAT_LIST,


        /**
         * 组织带签到的公告报名
         */
        WB_NOTICE_SIGNUPING_API,


        /**
         * 获取报名数据
         */
        WB_GET_SIGNUP_DETAIL_API,


        /**
         * 获取已报名的人员列表
         */
        WB_GET_NOTICE_SIGNUP_USERS_API,


        /**
         * 已签到用户列表
         */
        WB_GET_CONFIRM_SIGN_USERS_API,


        /**
         * 已报名/已签到人员列表
         */
        WB_GET_SIGNUP_AND_IN_USERS_API,


        /**
         * 待核准人员列表
         */
        WB_GET_READY_CONFIRM_USERS_API,


        /**
         * 确认可以签到人员列表
         */
        WB_GET_CONFIRM_YES_USERS_API,


        /**
         * 拒绝签到人员列表
         */
        WB_GET_CONFIRM_NO_USERS_API,


        /**
         * 导出报名签到人员Excel
         */
        WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API,


        /**
         * 发送签到确认消息
         */
        WB_SEND_SIGNUP_RECONFIRM_MSG_API,


        /**
         * 发送签到反馈消息
         */
        WB_SEND_SIGNUP_RECEIPT_MSG_API,


        /**
         * 核准签到
         */
        WB_SIGNUP_RECONFIRM_API,


        /**
         * 获取短信扣费标准
         */
        WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API,


        /**
         * 发送签到确认短信给报名人
         */
        WB_SEND_SIGNUP_RECONFIRM_SMS_API,


        /**
         * 批量修改报名签到信息
         */
        WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API,


        /**
         * 发送报名消息
         */
        WB_SEND_NOTICE_SIGNUP_API,


        /**
         * 获取短信扣费标准
         */
        WB_GET_NOTICE_SMS_DEDUCT_INFO_API,


        /**
         * 用户通过二维码签到
         */
        WB_USER_SIGN_API,


        /**
         * 代理人替其他用户签到消息代理
         */
        WB_MANAGER_SIGN_AGENT_USER_API,


        /**
         * 公告打分接口
         */
        WB_NOTICE_DOSCORE_API,


        /**
         * 获取分数详情
         */
        WB_GET_SCORE_DETAIL_API,


        /**
         * 获取组织的开发类型的公告填写积分的成员填报情况列表
         */
        WB_GET_ORG_NOTICE_SCORE_USERS_API,

        /**
         * 导出组织的开发类型的公告填写积分的成员填报情况列表
         */
        WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API,


        /**
         * 发送积分公告
         */
        WB_SEND_NOTICE_SCORE_API,


        /**
         * 发布公告简拼
         */
        WB_SEND_NOTICE_TEXT_SHORTHAND_API,


        /**
         * 发布图片简拼
         */
        WB_SEND_NOTICE_PIC_SHORTHAND_API,


        /**
         * 简拼列表
         */
        WB_GET_NOTICE_SHORTHANDS_API,


        /**
         * 删除简拼
         */
        WB_REMOVE_NOTICE_SHORTHANDS_API,


        /**
         * 删除多个简拼
         */
        WB_REMOVE_ALL_NOTICE_SHORTHANDS_API,


        /**
         * 修改简拼
         */
        WB_CHANGE_NOTICE_SHORTHANDS_API,


        /**
         * 上传位置信息
         */
        WB_UPLOAD_ORG_POS_API,


        /**
         * 获取组织服务分类列表
         */
        WB_GET_ORG_SERVICE_LIST_API,
        /**
         * Shares its prefix with WB_GET_ORG_SERVICE_LIST_API above, but a shared prefix means
         * nothing to an enum: a subscriber matching only the shorter name never sees events posted
         * with this one.
         */
        WB_GET_ORG_SERVICE_LIST_DEF_API,


        /**
         * 获取组织服务板块集合
         */
        WB_GET_ORG_SERVICE_POINTS_API,
        /**
         * This and the next constant extend WB_GET_ORG_SERVICE_POINTS_API in name only; each needs
         * its own case wherever the three are handled.
         */
        WB_GET_ORG_SERVICE_POINTS_API_ALL,
        WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF,


        /**
         * 获取服务板块详情
         */
        WB_GET_ORG_SERVICE_DETAIL_API,


        /**
         * 获取服务信息
         */
        WB_GET_ORG_SERVICE_POINT_DETAIL_API,


        /**
         * 获取地图上的热门服务
         */
        WB_GET_ORG_HOT_MAP_SERVICE_API,


        /**
         * 获取服务分类列表
         */
        WB_GET_ORG_SERVICE_TAGS_API,


        /**
         * 获取活动分类列表
         */
        WB_GET_ACT_TAGS_API,


        /**
         * 服务板块信息搜索
         */
        WB_SEARCH_ORG_SERVICE_POS_API,
        /**
         * Constants without the WB_ prefix, here and later, are ordinary members of the same enum
         * and travel through the same post path; the prefix has no effect in code.
         */
        SEARCH_MAP_POINTS_BY_STATISTICS,
        SEARCH_MAP_POINTS_BY_CITY,


        /**
         * 服务板块信息获取更多
         */
        WB_SEARCH_ORG_SERVICE_POS_API_FORM_SEARCH,


        /**
         * 获取服务板块的会话列表
         */
        WB_GET_ORG_SERVICE_POINT_CS_LIST_API,


        /**
         * 获取地理编码信息
         */
        WB_GET_GEOCODER_INFO_API,

        /**
         * 设置成员是否为审核人
         */
        WB_SET_ORG_USER_IS_ASSESSOR_API,


        /**
         * 根据位置获取附近的热门服务板块标签
         */
        WB_GET_NEAR_HOT_TAGS_API,


        /**
         * 根据位置获取所有标签
         */
        WB_GET_TAGS_API,


        /**
         * 获取可以管理的服务板块
         */
        WB_GET_CAN_MANGEAGE_ORG_POINTS,


        /**
         * 创建服务分类
         */
        WB_CREATE_ORG_SERVICE_API,


        /**
         * 设置编辑服务
         */
        WB_EDIT_SERVICE_API,


        /**
         * 设置服务的信息状态到下级组织
         */
        WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API,


        /**
         * 设置服务信息到当前的组织
         */
        WB_SET_SERVICE_SWITCH_TO_SELF_API,


        /**
         * 上传服务分类头像
         */
        WB_UPLOAD_SERVICE_AVATAR_API,


        /**
         * 添加服务板块
         */
        WB_ADD_SERVICE_POINTS_API,


        /**
         * 修改服务板块的名称
         */
        WB_EDIT_SERVICE_POINT_API,

        /**
         * 上传分类板块的头像
         */
        WB_UPLOAD_SERVICE_PPOINT_AVATAR_API,


        /**
         * 在服务版块添加职能
         */
        WB_ADD_ORG_SERVICE_POINT_CS_API,


        /**
         * 删除服务板块的职能
         */
        WB_REMOVE_ORG_SERVICE_POINT_CS_API,


        /**
         * 上传组织下的多个服务板块位置信息
         */
        WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API,


        /**
         * 添加服务板块的活动
         */
        WB_ADD_SERVICE_POINT_ACTION_API,


        /**
         * 更新服务板块的活动
         */
        WB_MODIFY_SERVICE_POINT_ACTIVITY_API,


        /**
         * 获取服务板块的活动详情
         */
        WB_GET_SERVICE_POINT_ACTIVITY_DETAIL_API,


        /**
         * 获取服务板块的活动列表
         */
        WB_GET_SERVICE_POINT_ACTIVITIES_API,


        /**
         * 修改手机号前校验密码
         */
        WB_VALIDATE_PASSWORD_API,


        /**
         * 获取修改手机号的短信验证码
         */
        WB_GET_MODIFY_USER_MOBILE_CODE_API,


        /**
         * 修改用户的手机号
         */
        WB_MODIFY_USER_MOBILE_API,


        /**
         * 设置组织号
         */
        WB_SET_ORG_SMS_JOIN_API,


        /**
         * 获取组织号信息
         */
        WB_GET_ORG_SMS_JOIN_INFO_API,


        /**
         * 获取视频的详情
         */
        WB_GET_VIDEO_DETAIL_API,


        /**
         * 更新最后观看记录根据公告ＩＤ
         */
        WB_SET_VIDEO_LAST_WATCH_TIME,


        /**
         * 添加收藏根据视频ID
         */
        WB_ADD_COLLECT_VIDEO_API,


        /**
         * 获取我的收藏和历史记录
         */
        WB_GET_MY_NOTICE_DATA_API,


        /**
         * 删除收藏根据视频ID
         */
        WB_REMOVE_COLLECT_VIDEO_API,


        /**
         * 设置编辑人员
         */
        WB_SET_ORG_USER_IS_DDITOR_API,


        /**
         * 设置微官网的编辑
         */
        WB_SET_NOTICE_SMS_JOIN_API,


        /**
         * 获取微官网组织的短链接
         */
        WB_GET_NOTICE_SMS_JOIN_INFO_API,


        /**
         * 获取第三方标准应用
         */
        WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API,


        /**
         * 获取第二层标准应用
         */
        WB_GET_MY_SUB_COLLECTION_API,


        /**
         * 针对返回键，判断是否应该返回首页
         */
        WB_BACK_PRESSED_QNZS_APP_LSIT,


        /**
         * 管理人员删除评论
         */
        WB_DELETE_NOTICE_COMMENTS_API,


        /**
         * 提交反馈API
         */
        WB_SUBMIT_FEEDBACK_API,


        /**
         * 关键字搜索人员列表界面： 关闭界面显示选择控件行
         */
        WB_MULI_SELECT_AUTH_COLOSE,


        /**
         * 管理员删除鲜花
         */
        WB_DELETE_NOTICE_FLOWER_API,

        WB_GET_QNZS_CHILD_URL_API,


        /**
         * 设置权限界面增加公司组织选项卡
         */
        WB_SELECT_ADMINISTRATIVE,


        /**
         * 广场版块的消息发送
         */
        WB_UPLOAD_RES_API_POINT,


        /**
         * 广场活动的消息发送
         */
        WB_UPLOAD_RES_API_ACT,


        /**
         * 广场所有接口信封
         */
        WB_UPLOAD_RES_API,


        /**
         * 获取流量包列表
         */
        WB_GET_FLOW_COLLECTIONS_API,


        /**
         * 支付宝购买流量包
         */
        WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API,


        /**
         * 钱包购买流量包
         */
        WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API,


        /**
         * 阿里支付购买会员记录
         */
        WB_ALIPAY_BUY_VIP_MEMBER_API,


        /**
         * 钱包购买会员
         */
        WB_WEIBANG_BUY_VIP_MEMBER_API,

        /**
         * 订单咨询问题
         */
        WB_ORDER_ANSWER_QUESTION_API,

        /**
         * 申请退款
         */
        WB_APPLY_REFUND_API,

        /**
         * 获取咨询列表
         */
        WB_GET_ORDER_ANSWER_QUESTIONS_API,

        /**
         * 获取钱包可用余额
         */
        WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API,

        /**
         * 获取二维码信息
         */
        WB_GET_QR_CODE_API,

        /**
         * 二维码扫描
         */
        WB_QR_SCAN_API,

        /**
         * 登录二维码扫描
         */
        WB_LOGIN_QR_SCAN_API,

        /**
         * 报名二维码扫描
         */
        WB_SIGNUP_MANAGER_SCAN_API,

        /**
         * 举报图片相关
         */
        WB_SUBMIT_PIC_REPORT,

        /**
         * 获取验证码图片
         */
        WB_GET_VALIDATE_CODE_PIC,

        /**
         * 解析schema
         */
        WB_ANALYZE_SCHEMA,

        /**
         * 本地会话列表未读消息项获取
         */
        WB_LOCAL_SESSION_SELECT_UNREAD_ITEM,

        /**
         * 按照置顶seq排序
         */
        WB_SORT_BY_TOP_SEQ,

        /**
         * 处理返回通知创建公告界面
         */
        WB_HANDLE_REMOVE_CREATE_PAGE,

        /**
         * 发公告选择类型
         */
        WB_NOTICE_CREATE_SELECT_TYPE,

        /**
         * 多活动会议隐藏活动详情页二维码活动
         */
        WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY,

        /**
         * 通知进入单聊界面
         */
        WB_NOTIFY_ENTER_O2O_DIALOG,

        /**
         * 上传坐标位置
         */
        WB_NOTIFY_UPLOAD_POS,

        /**
         * 证书错误
         */
        WB_CERT_PATH_VALIDATOR_EXCEPTION,

        /**
         * 处理带Indentify的页面关闭
         */
        WB_HANDLE_POP_PAGE_WITH_IDENTIFY,

        /**
         * 链接分享
         */
        WB_SEND_O2O_STANDARD_CARD_API,


        /**
         * 机构分享
         */
        WB_SEND_ORG_SHARE_CARD_API,


        /**
         * 群分享
         */
        WB_SEND_QUN_SHARE_CARD_API,


        /**
         * 获取推荐显示的服务列表
         */
        SWG_GET_RECOMMEND_SHARE_MEDIA_LIST,


        /**
         * 获取组织的服务列表
         */
        SWG_GET_ORG_SHARE_MEDIA_LIST,


        /**
         * 获取分享服务的详情
         */
        SWG_GET_ORG_SHARE_MEDIA_INFO,


        /**
         * 获取分享服务的活动列表
         */
        SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC,


        /**
         * 公告发送分享服务消息
         */
        SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC,


        /**
         * 分享模块的公告消息发送通知
         */
        SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC_NOTIFY,


        /**
         * 删除一个分享模块
         */
        SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC,


        /**
         * 收藏分享模块
         */
        SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC,


        /**
         * 删除分享模块的关联
         */
        SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC,


        /**
         * 获取地图图标
         */
        SWG_GET_MAP_ICON_POST_ASYNC,


        /**
         * 获取附件的分享版块详情
         */
        WB_GET_SHARE_MEDIAS_BY_POINT,



        //SDK 接口
        SWG_GET_ORG_SERVICE_POINT_DETAIL_API,
        /**
         * The SWG_ constants are posted and matched exactly like the WB_ ones; no method here
         * treats any prefix differently.
         */
        SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API,
        SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API,
        SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC,

        /**
         * 置顶post
         */
        SWG_SET_TOP_POST_ASYNC,


        /**
         * 取消置顶post
         */
        SWG_CANCEL_TOP_POST_ASYNC,


        /**
         * 获取自己的更加详细信息
         */
        SWG_GET_MY_USER_DETAIL_POST_ASYNC,


        /**
         * 获取有赞接口访问令牌
         */
        SWG_GET_YOU_ZAN_ACCESS_TOKEN,


        /**
         * 访问通道接口结果
         */
        SWG_WEI_BANG_VISIT,


        /**
         * 获取版本列表
         */
        SWG_GET_ANDROID_VERSION_LIST,


        /**
         * 获取帮助列表
         */
        SWG_GET_ANDROID_HELP_LIST,


        /**
         * 收藏图片
         */
        SWG_USER_COLLECT_IMAGE,

        /**
         * 删除收藏图片
         */
        SWG_DELETE_COLLECT_IMAGES,

        /**
         * 设置图片置顶
         */
        SWG_SET_TOP_COLLECT_IMAGES,

        /**
         * 获取置顶图片列表
         */
        SWG_GET_TOP_COLLECT_IMAGES,

        /**
         * 获取用户标签
         */
        SWG_GET_USER_TAGS,

        /**
         * 设置用户标签
         */
        SWG_SET_USER_TAGS,

        /**
         * 获取组织标签
         */
        SWG_GET_ORG_TAGS,

        /**
         * 设置组织标签
         */
        SWG_SET_ORG_TAGS,

        /**
         * 获取随机系统标签
         */
        SWG_GET_RANDOM_SYSTEM_TAGS,

        /**
         * 搜索标签
         */
        SWG_GET_SEARCH_TAGS,

        /**
         * 增加组织标签
         */
        SWG_ADD_ORG_TAG,

        /**
         * 增加用户标签
         */
        SWG_ADD_USER_TAG,

        /**
         * 移除组织标签
         */
        SWG_REMOVE_ORG_TAG,

        /**
         * 移除用户标签
         */
        SWG_REMOVE_USER_TAG,

        /**
         * 上传通用开关配置
         */
        SWG_UPLOAD_USER_COMMON_CONFIG,

        /**
         * 隐藏会话
         */
        SWG_HIDE_CONVERSATION,

        /**
         * 显示会话
         */
        SWG_SHOW_CONVERSATION,

        /**
         * 修改组织扩展属性
         */
        SWG_USER_MODIFY_ORG_USER_EXTEND_ATTRIBUTE,

        /**
         * 修改组织标签
         */
        SWG_MODIFY_ORG_TAG,

        /**
         * 修改用户标签
         */
        SWG_MODIFY_USER_TAG,

        /**
         * 获取标签评论
         */
        SWG_GET_TAG_COMMENTS,

        /**
         * 标签点赞
         */
        SWG_PRAISE_TAG,

        /**
         * 发布标签评论
         */
        SWG_LAUNCH_TAG_COMMENT,

        /**
         * 获取标签详细
         */
        SWG_GET_TAG_DETAIL,

        /**
         * 删除标签评论列表
         */
        SWG_TAG_COMMENTS_DELETE,

        /**
         * 删除标签评论
         */
        SWG_TAG_COMMENT_DELETE,

        /**
         * 设置组织涉及的属性
         */
        SWG_SET_ORG_EXTEND_ATTRIBUTE,

        /**
         * 获取第三方用户列表
         */
        SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST,

        /**
         * 取消授权的第三方用户
         */
        SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS,

        /**
         * 根据机构Id获取收款列表
         */
        SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID,

        /**
         * 根据组织ID获取用户签到活动列表
         */
        SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID,

        /**
         * 支付宝指定个人用户共享接口的sign
         */
        SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN,

        /**
         * 货币获取货币列表
         */
        SWG_CURRENCY_GET_CURRENCY_LIST,

        /**
         * 加入话题活动
         */
        SWG_ADD_TOPIC_ACTIVITIES,

        /**
         * 创建话题活动
         */
        SWG_CREATE_TOPIC,

        /**
         * 获取创建的话题活动列表
         */
        SWG_GET_CREATE_TOPIC_ACTIVITY_LIST,

        /**
         * 获取话题活动详情
         */
        SWG_GET_TOPIC_DETAIL,

        /**
         * 修改话题活动
         */
        SWG_MODIFY_TOPIC
        ,
        /**
         * 发送通知
         */
        SWG_SEND_TOPIC_NOTIFY
        ,
        /**
         * 获取话题系统图标
         */
        SWG_GET_TOPIC_SYSTEM_ICONS,

        /**
         * 婚姻通知:NOTIFY
         *     有人喜欢你；
         *     相配对
         */
        NOTIFY_MARRIAGE_MATCH,

        /**
         * 通知婚恋有人取关，更新界面
         */
        NOTIFY_MARRIAGE_REMOVE,


        /**
         * 获取用户的婚姻详情
         */
        SWG_MARRAGE_USER_DETAILL,

        /**
         * 获取初始化的用户的配置
         */
        SWG_MARRAGE_USER_CONFIG,

        /**
         * 获取婚姻的匹配建议
         */
        SWG_MARRAGE_SUGGEST_LIST,

        /**
         * 初始化婚姻信息
         */
        SWG_MARRAGE_INIT_USER_INFO,

        /**
         * 获取初始化婚姻信息
         */
        SWG_MARRAGE_GET_INIT_USER_INFO,

        /**
         * 获取婚姻banner
         */
        SWG_MARRAGE_GET_BANNERS,

        /**
         * 判断当前用户是否使用了婚恋功能
         */
        SWG_MARRAGE_IS_USED_MARRIAGE,

        /**
         * 获取匹配列表
         */
        SWG_MARRAGE_GET_MATCH_MARRIAGE_LIST,

        /**
         * 获取推荐列表的喜欢的列表
         */
        SWG_MARRAGE_GET_LIKE_MARRIAGE_LIST,

        /**
         * 获取喜欢我的列表
         */
        SWG_MARRAGE_GET_LIKE_ME_MARRIAGE_LIST,

        /**
         * 获取待审核列表
         */
        SWG_MARRAGE_GET_WAIT_MARRIAGE_LIST,

        /**
         * 获取审核通过列表
         */
        SWG_MARRAGE_GET_PASS_MARRIAGE_LIST,

        /**
         * 获取用户基本信息
         */
        SWG_MARRAGE_GET_USER_INFO,

        /**
         * 获取用户兴趣列表
         */
        SWG_MARRAGE_GET_ACTION_LIST,

        /**
         * 搜索用户兴趣活动列表
         */
        SWG_MARRAGE_SERACH_ACTION_LIST,

        /**
         * 添加多个兴趣
         */
        SWG_MARRAGE_ADD_ACTION_MANY,

        /**
         * 删除多个兴趣
         */
        SWG_MARRAGE_REMOVE_ACTION_MANY,

        /**
         * 修改我的婚恋信息
         */
        SWG_MARRAGE_UPDATE_MY_INFO,

        /**
         * 取关
         */
        SWG_MARRAGE_REMOVE_MATCH,

        /**
         * 获取匹配基本信息
         */
        SWG_MARRAGE_GET_MATCH_LIST_BASIC,

        /**
         * 喜欢他
         */
        SWG_MARRAGE_LIKE_MARRIAGE,

        /**
         * 添加到待审
         */
        SWG_MARRAGE_WAIT_MARRIAGE,

        /**
         * 添加到婚恋匹配已通过
         */
        SWG_MARRAGE_PASS_MARRIAGE,

        /**
         * 匹配婚恋成功
         */
        SWG_MARRAGE_MATCH_SUCESS,

        /**
         * 选择不推荐时候调用
         */
        SWG_MARRAGE_CLOSE_RECOMMEND,

        /**
         * 打招呼
         */
        SWG_MARRAGE_SAY_HELLO,

        /**
         * 打招呼列表
         */
        SWG_MARRAGE_SAY_HELLO_LIST,

        /**
         * 婚姻举报
         */
        MARRAGE_REPORT,

        /**
         * 婚恋建议
         */
        MARRAGE_SUGGESTION,

        /**
         * 婚恋更改自己的信息
         */
        MARRAGE_MY_USER_INFO_CHANGED,

        /**
         * 婚恋用户更改自己的信息
         */
        MARRIAGE_USER_CHANGE,

        /**
         * 婚恋随机标签
         */
        MARRIAGE_RANDOM_SYSTEM_TAGS_API,

        /**
         * 婚恋列表右上角菜单
         */
        MARRIAGE_ACTION_MENU,

        /**
         * 修改ListItem的数据
         */
        MODIFY_LIST_ITEMS,

        /**
         * 发现页面显示未读数
         */
        SHOW_DISCOVER_UNREAD,


        /**
         * 检测申请执行帐号注销的资格
         */
        CHECK_APPLY_LOGOUT_ACCOUNT_API,

        /**
         * 申请执行帐号注销
         */
        APPLY_LOGOUT_ACCOUNT_API,

        /**
         * A run of undocumented constants; as everywhere in this enum, their meaning is fixed only
         * by the code that posts them and the subscribers that check for them.
         */
        APPLY_SERVICE_POINT_TO_MAP_SERVICE,
        GET_SERVICE_POINT_APPLY_TO_MAP_SERVICE_STATUS,
        CANCEL_POINT_TO_MAP_SERVICE,
        CLOSE_POINT_TO_MAP_SERVICE,
        SEARCH_MAP_POINTS,
        GET_MAP_POINTS_BY_ORGID,
        /**
         * 发送给react-native
         */
        REACT_NATIVE_EMITTER_EVENT,
        /**
         * 本地活动积分变更
         */
        REACT_ACTIVITY_SCORE_CHANGE_EVENT,
        /**
         * Appending new constants at the end of the list, after the last one, leaves every
         * existing ordinal unchanged, which is the only placement that does.
         */
        YOUZAN_LOGIN_API,
        YOUZAN_SYNC_MYSCORE_API,

        /**
         * Both constants here differ only in word order, yet they are unrelated keys; code that
         * posts one and code that checks the other will never meet.
         */
        WX_USER_BIND_BY_WBSECRETARY,
        BIND_WX_USER_BY_WBSECRETARY,
        LIVE_VIDEO_PUSH_STREAM_INFO,
        LIVE_VIDEO_UPLOAD_PUSH_STREAM_STATUS,
        NOTIFY_STOP_LIVE_PUSH_STREAM,
        /**
         * BG 直播背景活动结束
        * */
        ALI_RTC_CHAT_BG_ACTIVITY_FINISH,
        /**
         * BG 直播通知BG直播麦位变更了
         * */
        ALI_RTC_NOTIFY_LIVE_WHEAT_SETTINGS,
    }

    /**
     * Starts as WB_NONE so that a freshly built instance never returns null from getEventOption();
     * setEventOption can still store null, because it does no check.
     */
    private WBEventOption eventOption = WBEventOption.WB_NONE;
    /**
     * Defaults to 0, and every overload without a code parameter passes 0, so a subscriber reading
     * 0 cannot tell whether the poster set it.
     */
    private int code = 0;
    /**
     * Defaults to an empty string. Only post(option, code, tag), post(option, code, tag, data) and
     * the five-argument post forward a caller's tag; every other overload passes an empty string.
     * A caller's null is stored as null.
     */
    private String tag = "";
    /**
     * Set only by postWithText and the five-argument post; every other overload passes an empty
     * string, so any text a subscriber sees came from one of those two paths.
     */
    private String text = "";
    /**
     * Untyped payload. getInt and getString read it only when it is an
     * android.content.ContentValues; any other type has to be cast by the subscriber, which must
     * know the expected class from the event option.
     */
    private Object data = null;

    /**
     * Stores the argument without a null check. A null option later makes a switch on
     * getEventOption() throw NullPointerException in the subscriber, and an == comparison simply
     * fails for every constant.
     */
    public void setEventOption(WBEventOption eventOption) {
        this.eventOption = eventOption;
    }

    /**
     * Returns the stored reference itself, so changes a subscriber makes to a mutable payload,
     * such as a ContentValues, are visible to every subscriber that runs after it.
     */
    public Object getData() {
        return data;
    }

    /**
     * May return null when a caller passed a null tag, for example through post(option, code,
     * null), which resolves to the String-tag overload.
     */
    public String getTag() {
        return tag;
    }

    public WBEventOption getEventOption() {
        return eventOption;
    }

    public String getText() {
        return text;
    }

    /**
     * Zero is both the default and a legal posted code, so 0 alone says nothing about whether the
     * poster supplied it.
     */
    public int getCode() {
        return code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Accepts any object including null; getInt and getString treat null data the same as data of
     * any other non-ContentValues type.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The only overload that fills text without also needing a tag: the String goes to text and
     * the tag is forced empty. Compare post(option, 1, "x"), where the same String lands in tag
     * instead; postWithText(option, 1, "x", null) gives text "x", tag empty, data null.
     */
    public static void postWithText(WBEventOption option, int code, String text, Object data) {

        post(option, code, text, "", data);

    }

    /**
     * Sends the bare option with every other field at its default: code 0, empty text and tag,
     * null data. Subscribers that need only the option to react can use this form.
     */
    public static void post(WBEventOption option) {

        post(option, 0, "", "", null);

    }

    /**
     * Java overload rules pick this form only when the third argument is not a String.
     * post(option, 5, "abc") binds to post(option, int, String) because String is more specific
     * than Object, so "abc" becomes the tag and data stays null; casting it to Object routes it
     * here as data. A bare null third argument also picks the String form, giving tag null and
     * data null.
     */
    public static void post(WBEventOption option, int code, Object data) {

        post(option, code, "", "", data);

    }

    /**
     * The String is stored as the tag, never as text; text stays empty and data null. For example
     * post(option, 2, "row") gives code 2, tag "row", text empty.
     */
    public static void post(WBEventOption option, int code, String tag) {

        post(option, code, "", tag, null);

    }

    /**
     * Carries only a code. A call such as post(option, 5) with an int literal picks this overload
     * rather than post(option, Object), because Java tries matches without boxing first.
     */
    public static void post(WBEventOption option, int code) {

        post(option, code, "", "", null);

    }

    /**
     * Receives data with code 0. Which overload a number picks depends on its static type:
     * post(option, 5) with an int goes to the code overload above, while post(option,
     * Integer.valueOf(5)) comes here, because an Integer fits Object by subtyping, a match Java
     * prefers over unboxing to int; the event then has code 0 and data 5.
     */
    public static void post(WBEventOption option, Object data) {

        post(option, 0, "", "", data);

    }

    /**
     * Fills code, tag and data while forcing text empty; postWithText is the four-argument form
     * that sets text, and the two differ only in where their String goes.
     */
    public static void post(WBEventOption option, int code, String tag, Object data) {

        post(option, code, "", tag, data);

    }

    /**
     * Every other post overload ends here. A new instance per call keeps events independent: two
     * posts in a row never share fields, so a subscriber that keeps an earlier event still sees
     * that event's values. Arguments are stored as given with no checks, so a null text, tag or
     * data reaches subscribers as null rather than as the field default. Example: post(WB_LOGIN,
     * 1, "ok", "t", values) yields option WB_LOGIN, code 1, text "ok", tag "t", data values.
     */
    public static void post(WBEventOption option, int code, String text, String tag, Object data) {

        WBEventBus bus = new WBEventBus();
        // All fields are set before the post call because EventBus can start delivering inside
        // post on this thread and can hand the same object to other threads; a value set after
        // posting could be missed by a subscriber or seen by it only part of the time.
        bus.setCode(code);
        bus.setEventOption(option);
        bus.setText(text);
        bus.setData(data);
        bus.setTag(tag);

        // The default EventBus is one shared instance for the whole process, so only subscribers
        // registered on it receive this event. The event is not sticky, so a subscriber registered
        // after this call never receives it.
        EventBus.getDefault().post(bus);
    }

    /**
     * Returns 0 for null data, data that is not a ContentValues, a missing key, or a value
     * ContentValues cannot convert, so 0 cannot be told apart from a stored 0. A String "12"
     * converts to 12 and a String "x" gives 0. A stored Long is narrowed with intValue, so
     * 5000000000 comes back as 705032704.
     */
    public static int getInt(Object data, String key) {
        // instanceof is already false for null, so either half of this test alone sends null data
        // to the 0 result; together they make that case explicit.
        if (data == null || !(data instanceof ContentValues)) {
            return 0;
        }
        ContentValues values = (ContentValues) data;
        Integer value = values.getAsInteger(key);
        // getAsInteger returns null for both a missing key and a failed conversion; checking for
        // it before unboxing keeps a NullPointerException out of this return.
        return value != null ? value : 0;

    }

    /**
     * Differs from getInt in its empty cases: data that is null or not a ContentValues gives an
     * empty string, but a key missing from a ContentValues gives null, because getAsString returns
     * null when no value is stored. Callers that use the result directly must handle both. Any
     * stored non-null value comes back through toString, so an int 7 is returned as "7".
     */
    public static String getString(Object data, String key) {
        if (data == null || !(data instanceof ContentValues)) {
            return "";
        }
        ContentValues values = (ContentValues) data;
        // No null fallback here, unlike the branch above, so a missing key passes null through to
        // the caller.
        return values.getAsString(key);
    }

}
