package com.youth.weibang.data;

import android.os.Handler;
import android.os.Looper;

import com.youth.weibang.pomelo.DataEvent;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.PomeloEventListener;

/**
 * Registers the listener that hands server pushes to the session.
 */
public class ListenerServerNotify {

    private static boolean registered = false;

    public static void registerServerNotify() {
        // One listener for the client: a later call (another start of the app) adds none.
        if (registered) {
            return;
        }
        registered = true;
        PomeloClient.getInstance().addListener(new ServerNotifyListener() {
            @Override
            public void onEvent(DataEvent event) {
                // The push arrives off the main thread. Posting to the main looper keeps the
                // session's message handling on the UI thread. The arguments 1 and false are
                // passed as they are for every pushed message.
                new Handler(Looper.getMainLooper()).post(() ->
                        UserSession.handleServerMessage(event.getMessage(), 1, false));
            }
        });
    }

    /**
     * Marker type, so that server-notify listeners can be told apart from other Pomelo listeners.
     */
    public interface ServerNotifyListener extends PomeloEventListener {
    }

    /**
     * Wire codes of server message types. Each constant's value is the integer the server sends,
     * so values must never be renumbered or reused. The declaration order does not matter for
     * lookup, because getType matches on value and not on ordinal. Codes 34, 64, 117, 118 and
     * every number from 180 to 216, 218, and 220 to 9998 have no constant here. getType maps all
     * of them to MSG_NONE. No two constants share a value. If two did, getType would return
     * whichever is declared first.
     */
    public enum MessageType {
        /**
         * type = 0 < 未定义 >
         */
        MSG_NONE(0),
        /**
         * type = 1 < 系统消息 >
         */
        MSG_SYSTEM(1),
        /**
         * type = 2 < 私聊消息 >，包含文本
         */
        MSG_USER_TEXT(2),
        /**
         * type = 3 < 申请添加好友 >
         */
        MSG_ADD_FRIEND(3),
        /**
         * type = 4 < 同意添加好友 >
         */
        MSG_AGREE_ADD_FRIEND(4),
        /**
         * type = 5 < 拒绝添加好友 >
         */
        MSG_REFUSE_ADD_FRIEND(5),
        /**
         * type = 6 < 私聊语音消息 >
         */
        MSG_USER_AUDIO(6),
        /**
         * type = 7 < 确认语音消息已到达 >
         */
        MSG_RECEIVE_AUDIO_SUCCESS(7),
        /**
         * type = 8 < 私聊文件消息 >
         */
        MSG_USER_FILE(8),
        /**
         * type = 9 < 确认文件消息已到达 >
         */
        MSG_USER_RECEIVE_FILE_SUCCESS(9),
        /**
         * type = 10 < 私聊图片消息 >
         */
        MSG_USER_PICTURE(10),
        /**
         * type= 11 < 确认图片消息已到达 >
         */
        MSG_RECEIVE_PICTURE_SUCCESS(11),
        /**
         * type = 12 < 邀请添加入群 >
         */
        MSG_INVITE_ADD_TO_QUN(12),
        /**
         * type = 13 < 同意添加入群 >
         */
        MSG_AGREE_ADD_TO_QUN(13),
        /**
         * type = 14 < 拒绝添加入群 >
         */
        MSG_REFUSE_ADD_TO_QUN(14),
        /**
         * type = 15 < 申请加入群 >
         */
        MSG_APPLY_ADD_TO_QUN(15),
        /**
         * type = 16 < 同意用户进群申请 >
         */
        MSG_AGREE_USER_ADD_TO_QUN(16),
        /**
         * type = 17 < 拒绝用户进群申请 >
         */
        MSG_REFUSE_USER_ADD_TO_QUN(17),
        /**
         * type = 18 < 需要申请人复核 >
         */
        MSG_REVIEW_USER(18),
        /**
         * type = 19 < QUN_TEXT >
         */
        MSG_QUN_TEXT(19),
        /**
         * type = 20 < QUN_AUDIO >
         */
        MSG_QUN_AUDIO(20),
        /**
         * type = 21 < QUN_PICTURE >
         */
        MSG_QUN_PICTURE(21),
        /**
         * type = 22 < QUN_FILE >
         */
        MSG_QUN_FILE(22),
        /**
         * type = 23
         */
        MSG_IGNORE_23(23),
        /**
         * type = 24 < 组织中文本聊天 >
         */
        MSG_ORG_TEXT(24),
        /**
         * type = 25 < 组织中语音聊天 >
         */
        MSG_ORG_AUDIO(25),
        /**
         * type = 26 < 组织中图片聊天 >
         */
        MSG_ORG_PICTURE(26),
        /**
         * type = 27 < 组织中文件聊天 >
         */
        MSG_ORG_FILE(27),
        /**
         * type = 28 < 将用户踢出群（不再允许这个用户这个群聊天）>
         */
        MSG_QUN_KICK_USER(28),
        /**
         * type = 29 < 用户退群 >
         */
        MSG_USER_QUIT_QUN(29),
        /**
         * type = 30 < 解散群 >
         */
        MSG_DISBAND_QUN(30),
        /**
         * type = 31 < 用户（员工）加入组织 >
         */
        MSG_USER_ADD_TO_ORG(31),
        /**
         * type = 32 < 用户离开组织 >
         */
        MSG_USER_LEAVE_FROM_ORG(32),
        /**
         * type = 33 < 组织解散 >
         */
        MSG_DISBAND_ORG(33),
        /**
         * type = 35 < 语音/视频电话无响应 >
         */
        MSG_PHONE_CALL_NO_RESPONSE(35),
        /**
         * type = 36 < 公告板：文本 >
         */
        MSG_NOTICE_BOARD_TEXT(36),
        /**
         * type = 37 < 公告板：语音 >
         */
        MSG_NOTICE_BOARD_VOICE(37),
        /**
         * type = 38 < 公告板：图片 >
         */
        MSG_NOTICE_BOARD_PIC(38),
        /**
         * type = 39 < 修改聊天模式 >
         */
        MSG_ORG_CHAT_MODE_CHANGED(39),
        /**
         * type = 40 < 修改管理员 >
         */
        MSG_ORG_ADMIN_CHANGED(40),
        /**
         * type = 41 < 设置免打扰 >
         */
        MSG_ORG_USER_NO_DISTURB(41),
        /**
         * type = 42 < 设置隐身 >
         */
        MSG_ORG_USER_INVISIBLE(42),
        /**
         * type = 43 < 超级管理员转移权限 >
         */
        MSG_ORG_USER_TRANSFER_AUTHORITY(43),
        /**
         * type = 44 < 修改备注 >
         */
        MSG_ORG_USER_REMARK(44),
        /**
         * type = 45 < 组织下级申请 >
         */
        MSG_ORG2_APPLY_FOR_LOWER(45),
        /**
         * type = 46 < 同意组织下级申请 >
         */
        MSG_ORG2_AGREE_APPLY_FOR_LOWER(46),
        /**
         * type = 47 < 拒绝组织下级申请 >
         */
        MSG_ORG2_REFUSE_APPLY_FOR_LOWER(47),
        /**
         * type = 48 < 解除上下级关系 >
         */
        MSG_ORG2_REMOVE_LOWER_RELATIONSHIP(48),
        /**
         * type = 49 < 私信语音视频通话消息 >
         */
        MSG_USER_VIDEO(49),
        /**
         * type = 50 < 群聊语音视频通话消息 >
         */
        MSG_QUN_VIDEO(50),
        /**
         * type = 51 < 组织语音视频通话消息 >
         */
        MSG_ORG_VIDEO(51),
        /**
         * type = 52 < 公告板语音视频通话消息 >
         */
        MSG_NOTICE_BOARD_VIDEO(52),
        /**
         * type = 53 < 创建行动消息 >
         */
        MSG_CREATE_ACTION(53),
        /**
         * type = 54 < 行动停用消息 >
         */
        MSG_DISBAND_ACTION(54),
        /**
         * type = 55 < 行动聊天消息：文本消息 >
         */
        MSG_ACTION_TEXT(55),
        /**
         * type = 56 < 行动聊天消息：图片消息 >
         */
        MSG_ACTION_PIC(56),
        /**
         * type = 57 < 行动聊天消息：语音消息 >
         */
        MSG_ACTION_VOICE(57),
        /**
         * type = 58 < 行动聊天消息：视频消息 >
         */
        MSG_ACTION_VIDEO(58),
        /**
         * type = 59 < 行动聊天消息：短信 >
         */
        MSG_ACTION_SMS(59),
        /**
         * type = 60 < 申请关注 >
         */
        MSG_LAUNCH_MAP_ATTENTION(60),
        /**
         * type = 61 < 解除关注 >
         */
        MSG_DISBAND_MAP_ATTENTION(61),
        /**
         * type = 62 < 同意申请关注 >
         */
        MSG_AGREE_MAP_ATTENTION(62),
        /**
         * type = 63 < 拒绝申请关注 >
         */
        MSG_REFUSE_MAP_ATTENTION(63),
        /**
         * type = 65 < 标签动态消息：文本消息 >
         */
        MSG_LABEL_HOBBY_TEXT(65),
        /**
         * type = 66 < 标签动态消息：图片消息 >
         */
        MSG_LABEL_HOBBY_PIC(66),
        /**
         * type = 67 < 标签动态消息：语音消息 >
         */
        MSG_LABEL_HOBBY_AUDIO(67),
        /**
         * type = 68 < 标签动态消息：视频消息 >
         */
        MSG_LABEL_HOBBY_VIDEO(68),
        /**
         * type = 69 < 标签特长消息：文本消息 >
         */
        MSG_LABEL_GOODAT_TEXT(69),
        /**
         * type = 70 < 标签特长消息：图片消息 >
         */
        MSG_LABEL_GOODAT_PIC(70),
        /**
         * type = 71 < 标签特长消息：语音消息 >
         */
        MSG_LABEL_GOODAT_AUDIO(71),
        /**
         * type = 72 < 标签特长消息：视频消息 >
         */
        MSG_LABEL_GOODAT_VIDEO(72),
        /**
         * type = 73 < 标签需求评论消息：文本消息 >
         */
        MSG_LABEL_NEED_TEXT(73),
        /**
         * type = 74 < 标签需求评论消息：图片消息 >
         */
        MSG_LABEL_NEED_PIC(74),
        /**
         * type = 75 < 标签需求评论消息：语音消息 >
         */
        MSG_LABEL_NEED_AUDIO(75),
        /**
         * type = 76 < 标签需求评论消息：视频消息 >
         */
        MSG_LABEL_NEED_VIDEO(76),
        /**
         * type = 77 < 公共标签评论消息：文本消息 >
         */
        MSG_LABEL_DISCUSSION_GROUP_TEXT(77),
        /**
         * type = 78 < 公共标签评论消息：图片消息 >
         */
        MSG_LABEL_DISCUSSION_GROUP_PIC(78),
        /**
         * type = 79 < 公共标签评论消息：语音消息 >
         */
        MSG_LABEL_DISCUSSION_GROUP_AUDIO(79),
        /**
         * type = 80 < 公共标签评论消息：视频消息 >
         */
        MSG_LABEL_DISCUSSION_GROUP_VIDEO(80),
        /**
         * type = 81 < 辅导通告评论消息：文本消息 >
         */
        MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT(81),
        /**
         * type = 82 < 辅导通告评论消息：图片消息 >
         */
        MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC(82),
        /**
         * type = 83 < 辅导通告评论消息：语音消息 >
         */
        MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO(83),
        /**
         * type = 84 < 辅导通告评论消息：视频消息 >
         */
        MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO(84),
        /**
         * type = 85 < 辅导供应评论消息：文本消息 >
         */
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT(85),
        /**
         * type = 86 < 辅导供应评论消息：图片消息 >
         */
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC(86),
        /**
         * type = 87 < 辅导供应评论消息：语音消息 >
         */
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO(87),
        /**
         * type = 88 < 辅导供应评论消息：视频消息 >
         */
        MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO(88),
        /**
         * type = 89 < 公告板文件消息 >
         */
        MSG_NOTICE_BOARD_FILE(89),
        /**
         * type = 90 < 接收一对一文件 >
         */
        MSG_RECEIVE_O2O_FILE(90),
        /**
         * type = 91 < 接收组织文件 >
         */
        MSG_RECEIVE_ORG_FILE(91),
        /**
         * type = 92 < 接收群文件 >
         */
        MSG_RECEIVE_QUN_FILE(92),
        /**
         * type = 93 < 群内动态评论消息：文本消息 >，暂时不用
         */
        MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG(93),
        /**
         * type = 94 < 群内动态评论消息：图片消息 >，暂时不用
         */
        MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG(94),
        /**
         * type = 95 < 群内动态评论消息：语音消息 >，暂时不用
         */
        MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG(95),
        /**
         * type = 96 < 群内动态评论消息：视频消息 >，暂时不用
         */
        MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG(96),
        /**
         * type = 97 < 群内回答评论消息：文本消息 >，暂时不用
         */
        MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG(97),
        /**
         * type = 98 < 群内回答评论消息：图片消息 >，暂时不用
         */
        MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG(98),
        /**
         * type = 99 < 群内回答评论消息：语音消息 >，暂时不用
         */
        MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG(99),
        /**
         * type = 100 < 群内回答评论消息：视频消息 >，暂时不用
         */
        MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG(100),
        /**
         * type = 101 < 钱包-订单结果 >
         */
        MSG_WALLET_ORDER_RESULT_MSG(101),
        /**
         * type = 102 < 撤回电话消息 >
         */
        MSG_RECALL_PHONE_MSG(102),
        /**
         * type = 103 < 分享钱包消息(下级组织) >
         */
        MSG_SHARE_WALLET_TO_LOWER_ORG_ALL(103),
        /**
         * type = 104 < 设置管理员行政级别 >
         */
        MSG_SET_ADMINISTRATIVE_LEVEL(104),
        /**
         * type = 105 < 业界资讯-文本评论 >
         */
        MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG(105),
        /**
         * type = 106 < 业界资讯-图片评论 >
         */
        MSG_TAG_INDUSTRY_COMMENT_PIC_MSG(106),
        /**
         * type = 107 < 业界资讯-语音评论 >
         */
        MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG(107),
        /**
         * type = 108 < 业界资讯-视频评论 >
         */
        MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG(108),
        /**
         * type = 109 < 组织短信 >
         */
        MSG_ORG_NOTICE_BOARD_SMS(109),
        /**
         * type = 110 < 圈子审核状态改变消息 >
         */
        MSG_INDUSTRY_SYSTEM(110),
        /**
         * type = 111 < 通知管理员给某个组织添加了成员,现在在该组织管理页面有待审核人员,审核通过可以到组织共享,不通过,不允许使用该组织的服务 >
         */
        MSG_NOTIFY_ORG_ADD_USERS(111),
        /**
         * type = 112 < 通知管理员某个组织UKey 唯一ID发生变化, 请在组织管理页面-审核成员列表中点击重新绑定UKEY按钮进行重新绑定 >
         * 该消息只有管理员帐户才能收到
         */
        MSG_NOTIFY_ORG_RESET_USERS(112),
        /**
         * type = 113 < 组织信息评论消息：文本消息 >
         */
        MSG_ORG_NOTICE_COMMENT_TEXT(113),
        /**
         * type = 114 < 组织信息评论消息：图片消息 >
         */
        MSG_ORG_NOTICE_COMMENT_PIC(114),
        /**
         * type = 115 < 组织信息评论消息：语音消息 >
         */
        MSG_ORG_NOTICE_COMMENT_VOICE(115),
        /**
         * type = 116 < 组织信息评论消息：视频消息 >
         */
        MSG_ORG_NOTICE_COMMENT_VIDEO(116),

        /**
         * Code 119. This constant has no doc comment, unlike its neighbours.
         */
        MSG_NOTICE_BOARD_VOTE(119),
        /**
         * type = 120 < 公告板：报名 >
         */
        MSG_NOTICE_BOARD_SIGNUP(120),
        /**
         * type = 121 < 报名 > 需要复核的消息
         */
        MSG_SIGNUP_RECONFIRM(121),
        /**
         * type = 122 < 报名 > 复核结果消息
         */
        MSG_SIGNUP_RECONFIRM_RESULT(122),
        /**
         * type = 123 < 报名 > 成功回执消息
         */
        MSG_SIGNUP_RECEIPT(123),
        /**
         * type = 124 < 计绩 > 消息
         */
        MSG_NOTICE_BOARD_SCORE(124),
        /**
         * type = 125 < 速记：文本消息 >
         */
        MSG_NOTICE_TEXT_SHORTHAND(125),
        /**
         * type = 126 < 速记：图片消息 >
         */
        MSG_NOTICE_PIC_SHORTHAND(126),
        /**
         * type = 127 < 速记：时间轴 >
         */
        MSG_SHORTHAND_TIME_LINE(127),
        /**
         * 发送 一对一POS消息
         */
        MSG_SEND_O2O_POS(128),
        /**
         * 发送 组织POS消息
         */
        MSG_SEND_ORG_POS(129),
        /**
         * 发送 群组POS消息
         */
        MSG_SEND_QUN_POS(130),
        /**
         * 发送 活动POS消息
         */
        MSG_ACTIVITY_POS(131),

        /**
         * type = 132 < 服务点评论消息：文本消息 >
         */
        MSG_SERVICE_POINT_COMMENT_TEXT(132),
        /**
         * type = 133 < 服务点评论消息：图片消息 >
         */
        MSG_SERVICE_POINT_COMMENT_PIC(133),
        /**
         * type = 134 < 服务点评论消息：语音消息 >
         */
        MSG_SERVICE_POINT_COMMENT_VOICE(134),
        /**
         * type = 135 < 服务点评论消息：视频消息 >
         */
        MSG_SERVICE_POINT_COMMENT_VIDEO(135),


        /**
         * type = 136 < 服务点活动评论消息：文本消息 >
         */
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_TEXT(136),
        /**
         * type = 137 < 服务点活动评论消息：图片消息 >
         */
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_PIC(137),
        /**
         * type = 138 < 服务点活动评论消息：语音消息 >
         */
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_VOICE(138),
        /**
         * type = 139 < 服务点活动评论消息：视频消息 >
         */
        MSG_SERVICE_POINT_ACTIVITY_COMMENT_VIDEO(139),


        /**
         * 发送 标签组发送POS消息
         */
        MSG_SEND_TAG_GROUP_POS(140),
        /**
         * 撤消消息
         */
        MSG_REVOKE_MSG(141),

        /**
         * 组织信息公告中转发消息
         */
        MSG_ORG_NOTICE_BOARD_SHARE(142),

        /**
         * 邀请加入组织消息
         */
        MSG_INVITE_JOIN_ORG_MSG(143),

        /**
         * 申请加入组织消息
         */
        MSG_APPLY_JOIN_ORG_MSG(144),

        /**
         * 申请加入群消息
         */
        MSG_APPLY_JOIN_QUN_MSG(145),

        /**
         * 组织共享材料通知
         */
        MSG_ORG_SHARE_MEDIA_NOTICE_MSG(146),

        /**
         * 一对一共享
         */
        MSG_O2O_SHARE_MEDIA(147),

        /**
         * 组织共享
         */
        MSG_ORG_SHARE_MEDIA(148),

        /**
         * 群组共享
         */
        MSG_QUN_SHARE_MEDIA(149),

        /**
         * 活动共享
         */
        MSG_ACTIVITY_SHARE_MEDIA(150),

        /**
         * 标签广场组共享
         */
        MSG_TAG_GROUP_SHARE_MEDIA_MSG(151),


        /**
         * type = 152 < 共享评论消息：文本消息 >
         */
        MSG_SHARE_MEDIA_COMMENT_TEXT_MSG(152),
        /**
         * type = 153 < 共享评论消息：图片消息 >
         */
        MSG_SHARE_MEDIA_COMMENT_PIC_MSG(153),
        /**
         * type = 154 < 共享评论消息：语音消息 >
         */
        MSG_SHARE_MEDIA_COMMENT_VOICE_MSG(154),
        /**
         * type = 155 < 共享评论消息：视频消息 >
         */
        MSG_SHARE_MEDIA_COMMENT_VIDEO_MSG(155),

        /**
         * 一对一名片分享消息
         */
        MSG_SEND_O2O_CARD(156),

        /**
         * 组织分享名片
         */
        MSG_SEND_ORG_CARD(157),

        /**
         * 群组分享名片
         */
        MSG_SEND_QUN_CARD(158),

        /**
         * 活动分享名片
         */
        MSG_ACTIVITY_CARD(159),

        /**
         * 标签广场组分享名片
         */
        MSG_TAG_GROUP_CARD(160),

        /**
         * 一对一发送图片
         */
        MSG_SEND_O2O_IMG(161),

        /**
         * 组织发送图片
         */
        MSG_SEND_ORG_IMG(162),

        /**
         * 群组发送图片
         */
        MSG_SEND_QUN_IMG(163),

        /**
         * 活动发送图片
         */
        MSG_ACTIVITY_IMG(164),

        /**
         * 标签广场组发送图片
         */
        MSG_TAG_GROUP_IMG(165),

        /**
         * 组织多文件模板通知消息
         */
        MSG_ORG_MORE_FILE_NOTICE(166),

        /**
         * type = 167 < 发送文件到组织消息类型消息：文件消息 >
         */
        MSG_ORG_NOTICE_COMMENT_FILE(167),
        /**
         * 标签广场组文本评论
         */
        MSG_TAG_COMMENT_TEXT(168),

        /**
         * 标签广场组图片评论
         */
        MSG_TAG_COMMENT_PIC(169),

        /**
         * 标签广场组语音评论
         */
        MSG_TAG_COMMENT_VOICE(170),

        /**
         * 标签广场组视频评论
         */
        MSG_TAG_COMMENT_VIDEO(171),

        /**
         * 举报文本消息
         */
        MSG_SYSTEM_REPORT_TEXT(172),

        /**
         * 举报多图像消息
         */
        MSG_SYSTEM_REPORT_PICS(173),


        /**
         * type = 174 < 共享评论消息：文件消息 >
         */
        MSG_SHARE_MEDIA_COMMENT_FILE(174),


        /**
         * type = 175 < O2O标准共享消息 >
         */
        MSG_O2O_STANDARD_SHARE(175),

        /**
         * type = 176 < 组织标准共享消息 >
         */
        MSG_ORG_STANDARD_SHARE(176),

        /**
         * type = 177 < 群组标准共享消息 >
         */
        MSG_QUN_STANDARD_SHARE(177),

        /**
         * type = 178 < 活动标准共享消息 >
         */
        MSG_ACTIVITY_STANDARD_SHARE(178),

        /**
         * type = 179 < 标签广场共享标准消息 >
         */
        MSG_TAG_GROUP_STANDARD_SHARE(179),

        /**
         * type = 217 < 婚恋活动未满意消息 >
         */
        MSG_O2O_MARRIAGE_ACTIVITY_UNMEET_MSG(217),

        /**
         * type = 219 < 亲密关系系统通知消息 >
         */
        MSG_O2O_SYSTEM_MSG(219),

        /**
         * type = 9999
         */
        MSG_PAROLE_NEW_MSGS_TIP(9999),


        /**
         * The semicolon closes the constant list. New constants go above it, each with a unique
         * value.
         */
        ;

        /**
         * The server integer for this constant, set once in the constructor.
         */
        private int value;

        MessageType(int value) {
            this.value = value;
        }

        /**
         * Linear search over all constants, costing one pass of about 190 entries per call. An
         * unknown code returns MSG_NONE. So does 0. Callers therefore cannot tell an undefined
         * code from an explicit 0. For example, getType(21) gives MSG_QUN_PICTURE, while
         * getType(34) and getType(-1) both give MSG_NONE.
         */
        public static MessageType getType(int value) {
            for (MessageType tt : MessageType.values()) {
                if (tt.getValue() == value) {
                    return tt;
                }
            }
            return MSG_NONE;
        }

        /**
         * Returns the value to send to or compare with the server, not ordinal().
         */
        public int getValue() {
            return value;
        }
    }
}
