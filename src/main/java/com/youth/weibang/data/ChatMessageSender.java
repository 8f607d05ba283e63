/*
 * Sends one-to-one messages and handles the user's friends and profile against the server, keeping
 * local copies in step. Each message sender passes its route suffix, event option, type and a
 * field-filling lambda to the private send. send builds the common body, issues the request and
 * stores the answer as the sender's own read message, plus a session entry. Friend requests run
 * one request chain per target and count outcomes in a shared array until every target is settled.
 * Profile changes go through modifyUser or a modify-then-create-on-404 pattern, and the helpers at
 * the top read names and avatars from local rows.
 */
package com.youth.weibang.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.ListenerServerNotify.MessageType;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * One-to-one chat messages (collection o2omsgs: the server pushes each to "toUid", the sender
 * keeps its own copy), the user's own profile, friends and the names and avatars of users.
 */
public class ChatMessageSender {

    // ------------------------------------------------------------------ users' names and avatars

    public static String getNickname(String uid) {
        return UserInfoDef.getDbUserDef(uid).getNickname();
    }

    /** The friend remark of uid, else its nickname. */
    public static String getDisplayName(String uid) {
        // An empty uid and the user's own uid skip the friend lookup and go straight to the
        // nickname.
        if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, UserSession.getMyUid())) {
            PersonListDefRelational friend = PersonListDefRelational.getDbPersonRelationalDef(uid);
            // The row must belong to uid and carry a non-empty remark; otherwise the nickname is
            // used.
            if (friend != null && TextUtils.equals(friend.getUid(), uid) && !TextUtils.isEmpty(friend.getPersionRemark())) {
                return friend.getPersionRemark();
            }
        }
        return getNickname(uid);
    }

    public static String getAvatarUrl(String uid) {
        return UserInfoDef.getDbUserDef(uid).getAvatarUrl();
    }

    public static String getAvatarThumbnailUrl(String uid) {
        UserInfoDef def = UserInfoDef.getDbUserDef(uid);
        // An empty thumbnail falls back to the full-size avatar url.
        return TextUtils.isEmpty(def.getAvatarThumbnailUrl()) ? def.getAvatarUrl() : def.getAvatarThumbnailUrl();
    }

    public static String getCategoryName(String categoryId) {
        CategoryListDef def = CategoryListDef.getDbCategoryListDef(categoryId);
        // A category with no stored row gives the empty string.
        return def == null ? "" : def.getCategoryName();
    }

    /** Neither the user nor one of the user's friends. */
    public static boolean isStranger(String uid) {
        // The user is never a stranger to themselves, even though the friend list doesn't contain
        // their own uid.
        return !TextUtils.equals(uid, UserSession.getMyUid()) && !PersonListDefRelational.isExistinFriendList(uid);
    }

    /** The person session last entered from enterId (e.g. a marriage entry), or "". */
    public static String getSessionId(String enterId) {
        try {
            // Sessions are sorted newest first, so the most recently active person session for
            // that entry wins. The type is matched against the ordinal of SESSION_PERSON as text.
            List<SessionListDef1> rows = DbHelper.findAllByArgsOrderBy(SessionListDef1.class, "enterId = ? AND type = ?",
                    "time DESC", enterId, String.valueOf(SessionListDef1.SessionType.SESSION_PERSON.ordinal()));
            // No matching session, and also a failed query in the catch below, give the empty
            // string.
            return rows == null || rows.isEmpty() ? "" : rows.get(0).getSessionId();
        } catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }

    // ------------------------------------------------------------------ messages

    private interface Fields {
        /**
         * Lets each sender add its own fields; a JSONException thrown here is caught and logged in
         * send, and the request still goes out.
         */
        JSONObject build(JSONObject body) throws Exception;
    }

    /**
     * Sends one message to toUid; the answer (the stored message) is kept as the sender's copy
     * and in the session list. Event data: echo when given (share screens), else the kept message.
     */
    private static void send(String method, WBEventOption option, String toUid, MessageType type, String guid,
                             String enterId, String enterName, int enterType, Object echo, Fields fields) {
        // A guid passed in (only sendStandardCard does) is reused, so saveByGuid keys the stored
        // answer on the id the caller already holds; otherwise a new one is made.
        String msgGuid = TextUtils.isEmpty(guid) ? ChatStore.newGuid() : guid;
        // toUid and opt_uid both carry the recipient. The enter fields record where the chat was
        // opened from, with enterType as an EnterType ordinal.
        JSONObject body = ChatStore.msgBody(type.getValue(), msgGuid, "toUid", toUid, "opt_uid", toUid,
                "enter_id", enterId, "enter_name", enterName, "enter_type", enterType);
        try {
            fields.build(body);
        } catch (Exception e) {
            Timber.e(e, "send %s", method);
        }
        // The route is o2omsgs.send plus the method name, e.g. o2omsgs.send.sendText. The lambda's
        // return value becomes the event data posted under option.
        DataRequest.send("o2omsgs.send." + method, body, option, answer -> {
            PersonChatHistoryListDef def = PersonChatHistoryListDef.parseObject(answer.optJSONObject("data"));
            // Marked read because it is the sender's own message.
            def.setMsgReaded(true);
            PersonChatHistoryListDef.saveByGuid(def, msgGuid);
            // The session is titled with the recipient's remark or nickname and shows this
            // message's description, time and id as the latest.
            ChatStore.keepSession(toUid, SessionListDef1.SessionType.SESSION_PERSON, getDisplayName(toUid),
                    def.getSessionDesc(), def.getMsgTime(), def.getMsgId(), 0);
            return echo != null ? echo : def;
        });
    }

    public static void sendText(String myUid, String toUid, String content, String enterId, String enterName,
                                PersonChatHistoryListDef.EnterType enterType) {
        // enterType is passed as its ordinal, and the text travels in content rather than the
        // action chat's msg_content.
        send("sendText", WBEventOption.WB_SEND_TEXT_BY_UID, toUid, MessageType.MSG_USER_TEXT, null, enterId, enterName,
                enterType.ordinal(), null, body -> body.put("content", content));
    }

    public static void sendVoice(String myUid, String toUid, String path, String desc, String descColor, int length,
                                 String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        // The local path becomes a file url. The caption and its colour go in text and color, and
        // length goes in audio_length.
        send("sendVoice", WBEventOption.WB_SEND_SOUND_BY_UID, toUid, MessageType.MSG_USER_AUDIO, null, enterId, enterName,
                enterType.ordinal(), null, body -> body.put("sound_url", ChatStore.fileUrl(path)).put("audio_length", length)
                        .put("text", desc).put("color", descColor));
    }

    public static void sendVideo(String myUid, String toUid, String videoUrl, String desc, String descColor,
                                 String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        // The video url is sent as given, without fileUrl.
        send("sendVideo", WBEventOption.WB_SEND_VIDEO_BY_UID, toUid, MessageType.MSG_USER_VIDEO, null, enterId, enterName,
                enterType.ordinal(), null, body -> body.put("video_url", videoUrl).put("text", desc).put("color", descColor));
    }

    public static void sendPicture(String myUid, String toUid, String path, String desc, String descColor, long size,
                                   String name, String md5, String enterId, String enterName,
                                   PersonChatHistoryListDef.EnterType enterType) {
        // One file url fills both image fields, while size, name and md5 describe the file.
        send("sendPicture", WBEventOption.WB_SEND_PIC_BY_UID, toUid, MessageType.MSG_USER_PICTURE, null, enterId,
                enterName, enterType.ordinal(), null, body -> body.put("image_url", ChatStore.fileUrl(path))
                        .put("thumbnail_image_url", ChatStore.fileUrl(path)).put("text", desc).put("color", descColor)
                        .put("size", size).put("name", name).put("md5", md5));
    }

    public static void sendGif(String myUid, String toUid, String gifUrl, String enterId, String enterName,
                               PersonChatHistoryListDef.EnterType enterType) {
        // A GIF is sent by url under MSG_SEND_O2O_IMG, not as a picture message.
        send("sendGif", WBEventOption.WB_SEND_O2O_IMG_API, toUid, MessageType.MSG_SEND_O2O_IMG, null, enterId, enterName,
                enterType.ordinal(), null, body -> body.put("image_url", gifUrl).put("thumbnail_image_url", gifUrl));
    }

    public static void sendFile(String myUid, String toUid, String path, String data64, long size, String desc,
                                String descColor, String enterId, String enterName,
                                PersonChatHistoryListDef.EnterType enterType, SimpleUserInfoDef echo) {
        // The file name is the last path segment, or empty when there is no path. The base64 data
        // travels alongside the file url.
        String name = path == null ? "" : new java.io.File(path).getName();
        send("sendFile", WBEventOption.WB_SEND_FILE_BY_UID, toUid, MessageType.MSG_USER_FILE, null, enterId, enterName,
                enterType.ordinal(), echo, body -> body.put("name", name).put("file_url", ChatStore.fileUrl(path))
                        .put("file_data", data64).put("size", size).put("text", desc).put("color", descColor));
    }

    public static void sendPos(String myUid, String toUid, PosMsgDef pos, String enterId, String enterName,
                               PersonChatHistoryListDef.EnterType enterType) {
        send("sendPos", WBEventOption.WB_SEND_POS_BY_UID, toUid, MessageType.MSG_SEND_O2O_POS, null, enterId, enterName,
                enterType.ordinal(), null, body -> body.put("pos", posJson(pos)));
    }

    /** A position as the messages carry it (PosMsgDef.parseObject reads it back). */
    static JSONObject posJson(PosMsgDef pos) throws Exception {
        // A null position yields an empty object, so the pos field is still present in the body.
        JSONObject object = new JSONObject();
        if (pos == null) {
            return object;
        }
        // gps holds latitude then longitude, each as a string.
        object.put("gps", new JSONArray().put(String.valueOf(pos.getLatitude())).put(String.valueOf(pos.getLongitude())));
        object.put("city_id", pos.getCityId());
        object.put("city_name", pos.getCityName());
        object.put("address_title", pos.getAddressTitle());
        object.put("address", pos.getAddress());
        object.put("zoom", pos.getZoom());
        object.put("image_url", pos.getImageUrl());
        return object;
    }

    public static void sendCard(String myUid, String toUid, String cardId, String cardType, String enterId,
                                String enterName, int enterType, SimpleUserInfoDef echo) {
        // type_desc repeats cardType, and echo becomes the event data in place of the stored
        // message.
        send("sendCard", WBEventOption.WB_SEND_O2O_CARD_MSG_API, toUid, MessageType.MSG_SEND_O2O_CARD, null, enterId,
                enterName, enterType, echo, body -> body.put("card_msg", DataRequest.body("id", cardId, "type", cardType,
                        "type_desc", cardType)));
    }

    public static void sendShareMedia(String myUid, String toUid, String shareMediaId, SimpleUserInfoDef echo) {
        // Share media carry no entry point: an empty id and name with EnterType.NONE.
        send("sendShareMedia", WBEventOption.WB_SEND_O2O_SHARE_MEDIA_API, toUid, MessageType.MSG_O2O_SHARE_MEDIA, null,
                "", "", PersonChatHistoryListDef.EnterType.NONE.ordinal(), echo,
                body -> body.put("share_media_msg", DataRequest.body("id", shareMediaId)));
    }

    public static void sendStandardCard(String msgGuid, String myUid, String toUid, SchemeCardDef card, String enterId,
                                        String enterName, int enterType) {
        // The only person sender that passes a guid through.
        send("sendStandardCard", WBEventOption.WB_SEND_O2O_STANDARD_CARD_API, toUid, MessageType.MSG_O2O_STANDARD_SHARE,
                msgGuid, enterId, enterName, enterType, null,
                body -> body.put("standard_share_msg", SchemeCardDef.convertToJSONObject(card)));
    }

    /** The messages of the chat with targetId whose text holds keyword, 20 at a time before syncTag (a time). */
    public static void searchPersonMessages(String myUid, String targetId, String keyword, String syncTag) {
        // An empty syncTag starts from the newest message; otherwise only messages strictly older
        // than that time are searched.
        long before = TextUtils.isEmpty(syncTag) ? Long.MAX_VALUE : Long.parseLong(syncTag);
        JSONArray list = new JSONArray();
        long last = 0;
        try {
            // Matches keyword anywhere in iMContent with LIKE, newest first and at most 20, among
            // messages sent by or to targetId.
            List<PersonChatHistoryListDef> defs = DbHelper.findAllByArgsOrderBy(PersonChatHistoryListDef.class,
                    "(fromUId = ? OR toUId = ?) AND iMContent LIKE ? AND msgTime < ?", "msgTime DESC LIMIT 20",
                    targetId, targetId, "%" + keyword + "%", String.valueOf(before));
            for (PersonChatHistoryListDef def : defs) {
                list.put(DataRequest.body("msg_id", def.getMsgId(), "type", def.getMsgType(), "uid", def.getFromUId(),
                        "name", getDisplayName(def.getFromUId()), "thumbnail_avatar_url",
                        getAvatarThumbnailUrl(def.getFromUId()), "content", def.getIMContent(), "time", def.getMsgTime()));
                // last ends as the time of the oldest match, which is the cursor for the next
                // call.
                last = def.getMsgTime();
            }
        } catch (Exception e) {
            Timber.e(e, "searchPersonMessages");
        }
        // With no match last stays 0, and the incoming syncTag is returned so the cursor stays
        // where it was.
        JSONObject data = DataRequest.body("msg_list", list, "sync_tag", last == 0 ? syncTag : String.valueOf(last));
        // Posted directly with code 200, with no server request; the result sits under a data key
        // like a server answer.
        WBEventBus.post(WBEventOption.WB_SEARCH_O2O_MSG_API, 200, DataRequest.body("data", data));
    }

    // ------------------------------------------------------------------ friends

    public static void addFriendsByIds(String myUid, String ids, String invite, String remark, String categoryId) {
        List<ContentValues> list = new java.util.ArrayList<>();
        // ids is comma separated. Each id is trimmed and given the same remark, which becomes the
        // friend's nickname in sendFriendApply.
        for (String id : ids.split(",")) {
            ContentValues values = new ContentValues();
            values.put("friend_id", id.trim());
            values.put("name", remark);
            list.add(values);
        }
        addFriends(myUid, invite, list, categoryId);
    }

    /**
     * Friend requests to several users: those with a "friend_id" get the request; the others (a
     * "phone" only) are looked up among the server's users by phone first. WB_ADD_FRIENDS data =
     * the summary shown to the user.
     */
    public static void addFriends(String myUid, String invite, List<ContentValues> list, String categoryId) {
        JSONArray targets = new JSONArray();
        for (ContentValues values : list) {
            targets.put(ChatStore.json(values));
        }
        // counts[0] tallies friend requests sent, and counts[1] tallies targets not found or
        // failed.
        int[] counts = new int[3];
        int total = targets.length();
        // An empty list posts a result at once, since no callback would ever run done.
        if (total == 0) {
            WBEventBus.post(WBEventOption.WB_ADD_FRIENDS, 200, (Object) "没有可添加的好友");
            return;
        }
        for (int i = 0; i < total; i++) {
            JSONObject target = targets.optJSONObject(i);
            // friend_id is preferred and uid is the fallback; with neither, the target is looked
            // up by its phone.
            String uid = target.optString("friend_id", target.optString("uid"));
            // Every callback increments one count and then runs done. The summary is posted only
            // when the two counts reach total, which happens once, after the last target settles;
            // e.g. with 3 targets, 2 sent and 1 not found make 2+1=3 and post it.
            Runnable done = () -> {
                if (counts[0] + counts[1] == total) {
                    WBEventBus.post(WBEventOption.WB_ADD_FRIENDS, 200,
                            (Object) String.format("已向%s位好友发送邀请，%s位未找到", counts[0], counts[1]));
                }
            };
            if (!TextUtils.isEmpty(uid)) {
                sendFriendApply(uid, invite, target.optString("name"), categoryId, counts, done);
            } else {
                PomeloClient.getInstance().request("users.get.findUserByPhone", DataRequest.body("phone",
                        target.optString("phone")), answer -> {
                    JSONObject user = answer.optJSONObject("data");
                    // Only a 200 with a user object counts as found; anything else counts as not
                    // found.
                    if (answer.optInt("code") == 200 && user != null) {
                        // the contacts show the new friend by the user info kept here
                        UserInfoDef.saveSafely(UserInfoDef.parseBaseObject(user));
                        // The found user's uid is preferred, with the record id as fallback.
                        sendFriendApply(user.optString("uid", user.optString("id")), invite, target.optString("name"),
                                categoryId, counts, done);
                    } else {
                        counts[1]++;
                        done.run();
                    }
                });
            }
        }
    }

    /** uid joins the user's friends (category categoryId) and gets the friend request (MSG_ADD_FRIEND). */
    private static void sendFriendApply(String uid, String invite, String remark, String categoryId, int[] counts,
                                        Runnable done) {
        String me = UserSession.getMyUid();
        PomeloClient.getInstance().request("friends.add.addFriends", DataRequest.body("myUid", me, "uid", uid,
                "nickname", remark, "categoryId", categoryId), added -> {
            // A failed add counts as not found, and no friend request is sent.
            if (added.optInt("code") != 200) {
                counts[1]++;
                done.run();
                return;
            }
            PersonListDefRelational friend = PersonListDefRelational.parseObject(added.optJSONObject("data"));
            if (friend != null && !TextUtils.isEmpty(friend.getUid())) {
                // the contacts list friends by their category (as ContactDataHelper.addFriend keeps them)
                friend.setCategoryId(categoryId == null ? "" : categoryId);
                PersonListDefRelational.saveSafetyDef(friend);
            }
            // The friend-request message carries the user as notify_id and the invitation as
            // content; its answer code decides which count grows.
            PomeloClient.getInstance().request("friendapplys.send.addFriends", ChatStore.msgBody(
                    MessageType.MSG_ADD_FRIEND.getValue(), ChatStore.newGuid(), "toUid", uid, "opt_uid", uid,
                    "notify_id", me, "content", invite, "categoryId", categoryId), answer -> {
                // 200 counts as sent; any other code counts as not found.
                counts[answer.optInt("code") == 200 ? 0 : 1]++;
                done.run();
            });
        });
    }

    /** A new friend category; WB_ADD_CATEGORY data = its id. */
    public static void sendCreateCategory(String myUid, String name) {
        // _idKey names gid as the id field, and the stored category's id becomes the event data.
        DataRequest.send("categories.create.addCategory", DataRequest.body("uid", myUid, "group_name", name,
                "_idKey", "gid", "myUid", myUid), WBEventOption.WB_ADD_CATEGORY, answer -> {
            CategoryListDef def = CategoryListDef.parseObject(answer.optJSONObject("data"));
            CategoryListDef.saveSafely(def);
            return def.getCategoryId();
        });
    }

    // ------------------------------------------------------------------ the user's own profile

    private static void modifyUser(String uid, JSONObject fields, WBEventOption option) {
        try {
            // _where selects the user record by uid. It is put into fields itself, so the caller's
            // object is changed.
            fields.put("_where", DataRequest.body("uid", uid));
        } catch (Exception e) {
            Timber.e(e);
        }
        DataRequest.send("users.modify.updateUserInfo", fields, option, answer -> {
            // Only a def with a uid is stored, but the parsed def is returned as event data either
            // way.
            UserInfoDef def = UserInfoDef.parseLoginObject(answer.optJSONObject("data"));
            if (def != null && !TextUtils.isEmpty(def.getUid())) {
                UserInfoDef.saveSafely(def);
            }
            return def;
        });
    }

    public static void updateUserInfo(String uid, HashMap<String, String> values) {
        JSONObject fields = new JSONObject();
        // Each map entry becomes a top-level field of the update, passed as a string.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            try {
                fields.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        modifyUser(uid, fields, WBEventOption.WB_USER_INFO_UPDATE);
    }

    public static void updateAvatarUrl(String uid, String avatarUrl) {
        // One url fills the full, thumbnail and middle avatar fields.
        modifyUser(uid, DataRequest.body("avatar_url", avatarUrl, "thumbnail_avatar_url", avatarUrl,
                "middle_avatar_url", avatarUrl), WBEventOption.WB_USER_AVATAR_UPDATE);
    }

    /** A picked picture (base64) becomes the user's avatar: kept by the server, its data url set. */
    public static void uploadAvatar(String myUid, String uid, String data64, String fileName) {
        PomeloClient.getInstance().request("avatars.create.uploadAvatar", DataRequest.body("uid", uid, "name", fileName,
                "data", data64, "myUid", myUid), answer -> {
            // A failed upload posts its code and text under the avatar event and stops there.
            if (answer.optInt("code") != 200) {
                WBEventBus.postWithText(WBEventOption.WB_USER_AVATAR_UPDATE, answer.optInt("code"), answer.optString("ds"), null);
                return;
            }
            // On success the avatar fields are set to a data url built from the same base64, so
            // the final WB_USER_AVATAR_UPDATE comes from modifyUser.
            updateAvatarUrl(uid, "data:image/*;base64," + data64);
        });
    }

    /** The user's additional attributes (ContentValues keyed as the server's user_additional_attr). */
    public static void modifyUserAdditional(String uid, ContentValues values) {
        // The ContentValues become a JSON object, and an entry keyed string is dropped before
        // sending.
        JSONObject fields = ChatStore.json(values);
        fields.remove("string");
        JSONObject body = DataRequest.body("_where", DataRequest.body("uid", uid), "user_additional_attr", fields);
        PomeloClient.getInstance().request("useradditionals.modify.modifyUserAdditional", body, answer -> {
            // On 404 the attribute record is created instead, and DataRequest.send posts the event
            // for that path.
            if (answer.optInt("code") == 404) {
                DataRequest.send("useradditionals.create.modifyUserAdditional", DataRequest.body("uid", uid,
                        "user_additional_attr", fields), WBEventOption.WB_MODIFY_USER_ADDITIONAL_ATTR_API,
                        created -> keepAdditional(uid, created.optJSONObject("data")));
                return;
            }
            int code = answer.optInt("code");
            // Only a 200 stores the answer; other codes post null data with the server's text.
            Object data = code == 200 ? keepAdditional(uid, answer.optJSONObject("data")) : null;
            WBEventBus.postWithText(WBEventOption.WB_MODIFY_USER_ADDITIONAL_ATTR_API, code, answer.optString("ds"), data);
        });
    }

    private static UserAdditionalDef keepAdditional(String uid, JSONObject item) {
        // A null parse leaves the stored rows untouched and returns null.
        UserAdditionalDef def = UserAdditionalDef.parseObject(uid, item);
        if (def != null) {
            // Deleting before saving keeps a single attribute row per uid.
            DbHelper.deleteByArgs(UserAdditionalDef.class, "uid = ?", uid);
            UserAdditionalDef.save(def);
        }
        return def;
    }

    /** The pictures the user can pick as avatar; data = their fields as ContentValues. */
    public static void getUserDefaultAvatars(String myUid) {
        DataRequest.send("avatars.list.getUserDefaultAvatars", DataRequest.body("kind", "user"),
                WBEventOption.WB_GET_USER_DEFAULT_AVATARS_API, answer -> ChatStore.valuesList(answer.optJSONArray("data")));
    }

    /** The regions (three levels) the user can pick; data = the collection object. */
    public static void requestAdministrationCollection(String myUid) {
        DataRequest.send("administrations.get.getSysAdministrationCollection", DataRequest.body("kind", "administration"),
                WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE, answer -> answer.optJSONObject("data"));
    }

    /** The marriage dialog between the user and optUid; data = its object. */
    public static void requestMarriageDialogDetail(String optUid) {
        DataRequest.send("marriagedialogs.get.getO2OMarriageDialogDetail", DataRequest.body("uid", UserSession.getMyUid(),
                "opt_uid", optUid), WBEventOption.WB_GET_O2O_MARRIAGE_DIALOG_DETAIL, answer -> answer.optJSONObject("data"));
    }

    /** The user's QR code; a user who has none yet gets an empty one (for which the screen asks a new one). */
    public static void getMyQrCode(String myUid) {
        DataRequest.send("qrcodes.list.getMyQrCode", DataRequest.body("uid", myUid, "kind", "user"),
                WBEventOption.WB_GET_MY_QR_CODE_API, answer -> answer.optJSONArray("data").length() > 0
                        ? answer.optJSONArray("data").optJSONObject(0) : new JSONObject());
    }

    /** A new QR code of the user (the old one is dropped); expiredTime 0 = the default duration. */
    public static void setMyQrCode(String myUid, long expiredTime) {
        // The create runs in the delete's callback whatever the delete answered, so the new code
        // follows the removal of the old one. is_expired 0 and _idKey qr_code go with it, and the
        // created object is the event data.
        PomeloClient.getInstance().request("qrcodes.delete.setMyQrCode", DataRequest.body("uid", myUid, "kind", "user"),
                deleted -> DataRequest.send("qrcodes.create.setMyQrCode", DataRequest.body("uid", myUid, "kind", "user",
                        "expired_time", expiredTime, "is_expired", 0, "_idKey", "qr_code"),
                        WBEventOption.WB_SET_MY_QR_CODE_API, answer -> answer.optJSONObject("data")));
    }
}
