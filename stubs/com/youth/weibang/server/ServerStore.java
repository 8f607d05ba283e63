package com.youth.weibang.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's backend, which can't be had: the schema-less store behind WeibangServer.
 * Collections of JSON objects kept in memory, filled only by what clients sent; a route
 * "<collection>.<verb>.<methodName>" acts on its collection by its verb:
 * create/add/send store a copy of the body (new "id", the same id under the key(s) "_idKey" names, comma
 * separated, unless the body has it, "createTime" when missing, the same time under the key(s) "_timeKey" names where
 * the body has none or 0; a send item with toUid/toGroupId/toOrgId/toId is also
 * pushed), list/get/delete/count act on the items the body's filter matches, modify merges the body
 * into the items "_where" matches (an object field's fields into the item's object of that name; a "_push"
 * {"toUid", ...}: the first, with _push's other fields, is pushed to toUid), "user.login" signs in (a phone's first
 * login makes the account),
 * "users.get.checkPayPassword" (and any users.get with a "pwd") answers whether the sent password (MD5 hex) is the user's (602 if
 * not), "users.modify.resetPasswordByMobile" gives the account of the phone a new password and sends it to the
 * phone as an SMS (an "sms" item, printed; 802 if no account has the phone), "validatecodes.create.getValidateCodePic"
 * makes a 4-digit picture code (kept under "validatecodes", answered as {validate_id, svg}) that a reports.create with a
 * "validate_id" must carry as its "validate_code" (604 if not; a code is checked once),
 * "mobileCodes.create.getModifyMobileCode" makes a 6-digit code kept with the request under "mobileCodes" and sends it
 * to the request's phone (Base64) as an SMS; no answer carries a user's password ("pwd") or a kept code;
 * any other verb echoes the body. Fields starting with "_" are directives: never stored, never a filter
 * ("_id", the backend's id field, is an ordinary field: "_idKey": "_id" fills it, a filter on it matches).
 */
public class ServerStore {

    public static final int CODE_OK = 200;
    public static final int CODE_NOT_FOUND = 404;
    /** user.login: no such account (an empty phone). */
    public static final int CODE_NO_ACCOUNT = 601;
    /** user.login: wrong (or empty) password. */
    public static final int CODE_WRONG_PASSWORD = 602;
    /** users.modify.resetPasswordByMobile: no account has the phone. */
    public static final int CODE_NO_PHONE_ACCOUNT = 802;
    /** reports.create: the picture code is not the one kept for the validate_id. */
    public static final int CODE_WRONG_CAPTCHA = 604;

    /** One push: the uids it goes to and its frame {"route", "body"}. */
    public static class Push {
        public final Set<String> toUids;
        public final JSONObject frame;

        Push(Set<String> toUids, JSONObject frame) {
            this.toUids = toUids;
            this.frame = frame;
        }
    }

    /** What a request led to: the answer {"code", "ds", "data"}, the uid the connection is now, the pushes. */
    public static class Result {
        public final JSONObject answer;
        public final String uid;
        public final List<Push> pushes = new ArrayList<>();

        Result(JSONObject answer, String uid) {
            this.answer = answer;
            this.uid = uid;
        }
    }

    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private long lastId = 0L;

    /**
     * Acts on route with body for the connection of uid (null: no one's yet) and gives its result.
     */
    public synchronized Result handle(String route, JSONObject body, String uid) throws JSONException {
        if (body == null) {
            body = new JSONObject();
        }
        String myUid = body.optString("myUid", "");
        if (!myUid.isEmpty()) {
            uid = myUid;
        }
        if ("user.login".equals(route)) {
            return login(body, uid);
        }
        if ("users.modify.resetPasswordByMobile".equals(route)) {
            return resetPassword(body, uid);
        }
        if ("validatecodes.create.getValidateCodePic".equals(route)) {
            return validateCodePic(body, uid);
        }
        if ("mobileCodes.create.getModifyMobileCode".equals(route)) {
            return modifyMobileCode(body, uid);
        }
        if (route != null && route.startsWith("reports.create.") && !body.optString("validate_id").isEmpty()) {
            List<JSONObject> kept = find("validatecodes", new JSONObject().put("validate_id", body.optString("validate_id")));
            items("validatecodes").removeAll(kept);
            if (kept.isEmpty() || !kept.get(0).optString("code").equals(body.optString("validate_code"))) {
                return new Result(answer(CODE_WRONG_CAPTCHA, "验证码错误", null), uid);
            }
        }
        if ("users.get.checkPayPassword".equals(route) || (route != null && route.startsWith("users.get.") && body.has("pwd"))) {
            List<JSONObject> found = find("users", new JSONObject().put("uid", body.optString("uid")));
            boolean right = !found.isEmpty() && md5(found.get(0).optString("pwd")).equals(body.optString("pwd"));
            return new Result(right ? answer(CODE_OK, "ok", null) : answer(CODE_WRONG_PASSWORD, "支付密码错误", null), uid);
        }
        String[] parts = route == null ? new String[0] : route.split("\\.");
        String collection = parts.length > 0 ? parts[0] : "";
        String verb = parts.length > 1 ? parts[1] : "";
        switch (verb) {
            case "create":
            case "add":
                return new Result(answer(CODE_OK, "ok", copy(insert(collection, body))), uid);
            case "send": {
                JSONObject item = insert(collection, body);
                Result result = new Result(answer(CODE_OK, "ok", copy(item)), uid);
                Set<String> toUids = pushTargets(body, item);
                if (!toUids.isEmpty()) {
                    JSONObject frame = new JSONObject();
                    frame.put("route", collection + ".send");
                    frame.put("body", copy(item));
                    result.pushes.add(new Push(toUids, frame));
                }
                return result;
            }
            case "list": {
                List<JSONObject> found = find(collection, body);
                int offset = Math.max(0, body.optInt("_offset", 0));
                int limit = body.has("_limit") ? Math.max(0, body.optInt("_limit", 0)) : Integer.MAX_VALUE;
                JSONArray data = new JSONArray();
                for (int i = offset; i < found.size() && data.length() < limit; i++) {
                    data.put(hidePwd(hideCode(collection, copy(found.get(i)))));
                }
                return new Result(answer(CODE_OK, "ok", data), uid);
            }
            case "get": {
                List<JSONObject> found = find(collection, body);
                return new Result(found.isEmpty() ? answer(CODE_NOT_FOUND, "not found", null)
                        : answer(CODE_OK, "ok", hidePwd(hideCode(collection, copy(found.get(0))))), uid);
            }
            case "modify": {
                JSONObject where = body.optJSONObject("_where");
                List<JSONObject> found = find(collection, where != null ? where : body);
                for (JSONObject item : found) {
                    Iterator<String> keys = body.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject kept = item.optJSONObject(key);
                        JSONObject given = body.optJSONObject(key);
                        if (kept != null && given != null) {
                            for (Iterator<String> fields = given.keys(); fields.hasNext(); ) {
                                String field = fields.next();
                                kept.put(field, given.get(field));
                            }
                        } else if (!isDirective(key)) {
                            item.put(key, body.get(key));
                        }
                    }
                }
                Result result = new Result(found.isEmpty() ? answer(CODE_NOT_FOUND, "not found", null)
                        : answer(CODE_OK, "ok", hideCode(collection, copy(found.get(0)))), uid);
                JSONObject push = body.optJSONObject("_push");
                if (push != null && !push.optString("toUid").isEmpty() && !found.isEmpty()) {
                    JSONObject pushed = copy(found.get(0));
                    Iterator<String> pushKeys = push.keys();
                    while (pushKeys.hasNext()) {
                        String key = pushKeys.next();
                        pushed.put(key, push.get(key));
                    }
                    pushed.remove("toUid");
                    Set<String> toUids = new LinkedHashSet<>();
                    toUids.add(push.optString("toUid"));
                    result.pushes.add(new Push(toUids, new JSONObject().put("route", collection + ".modify").put("body", pushed)));
                }
                return result;
            }
            case "delete": {
                List<JSONObject> found = find(collection, body);
                items(collection).removeAll(found);
                return new Result(answer(CODE_OK, "ok", new JSONObject().put("count", found.size())), uid);
            }
            case "count": {
                int count = find(collection, body).size();
                return new Result(answer(CODE_OK, "ok", new JSONObject().put("count", count)), uid);
            }
            default:
                return new Result(answer(CODE_OK, "ok", copy(body)), uid);
        }
    }

    private Result login(JSONObject body, String uid) throws JSONException {
        String phone = body.optString("phone", "");
        String pwd = body.optString("pwd", "");
        if (phone.isEmpty()) {
            return new Result(answer(CODE_NO_ACCOUNT, "没有此帐号", null), uid);
        }
        if (pwd.isEmpty()) {
            return new Result(answer(CODE_WRONG_PASSWORD, "密码错误", null), uid);
        }
        List<JSONObject> found = find("users", new JSONObject().put("phone", phone));
        boolean isFirstLogin = found.isEmpty();
        JSONObject user;
        if (isFirstLogin) {
            JSONObject account = new JSONObject();
            account.put("phone", phone);
            account.put("pwd", pwd);
            account.put("_idKey", "uid");
            user = insert("users", account);
        } else {
            user = found.get(0);
            if (!pwd.equals(user.optString("pwd"))) {
                return new Result(answer(CODE_WRONG_PASSWORD, "密码错误", null), uid);
            }
        }
        JSONObject data = copy(user);
        // the password stays on the server
        data.remove("pwd");
        data.put("token", UUID.randomUUID().toString());
        data.put("isFirstLogin", isFirstLogin);
        return new Result(answer(CODE_OK, "ok", data), user.optString("uid"));
    }

    /** A new password for the account of the phone, sent to the phone as an SMS (kept with its SMS, printed). */
    private Result resetPassword(JSONObject body, String uid) throws JSONException {
        JSONObject where = body.optJSONObject("_where");
        List<JSONObject> found = find("users", new JSONObject().put("phone", where != null ? where.optString("phone") : ""));
        if (found.isEmpty()) {
            return new Result(answer(CODE_NO_PHONE_ACCOUNT, "账号不存在", null), uid);
        }
        String pwd = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        found.get(0).put("pwd", pwd);
        JSONObject sms = insert("sms", new JSONObject().put("phone", found.get(0).optString("phone"))
                .put("text", "您的新密码为" + pwd + "，请登录后修改"));
        System.out.println("WeibangServer: SMS to " + sms.optString("phone") + ": " + sms.optString("text"));
        return new Result(answer(CODE_OK, "ok", null), uid);
    }

    /** A 4-digit picture code for the report form, kept under validatecodes and answered only as its picture. */
    private Result validateCodePic(JSONObject body, String uid) throws JSONException {
        String code = String.format("%04d", new java.security.SecureRandom().nextInt(10000));
        JSONObject kept = insert("validatecodes", new JSONObject().put("uid", body.optString("uid")).put("code", code)
                .put("_idKey", "validate_id"));
        int width = body.optInt("width");
        int height = body.optInt("height");
        int textSize = body.optInt("text_size");
        String svg = String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\">"
                + "<text x=\"%d\" y=\"%d\" font-size=\"%d\">%s</text></svg>", width, height, width / 8,
                (height + textSize) / 2, textSize, code);
        return new Result(answer(CODE_OK, "ok", new JSONObject().put("validate_id", kept.optString("validate_id"))
                .put("svg", svg)), uid);
    }

    /** A 6-digit code for changing the account's phone, kept with the request and sent to its phone as an SMS. */
    private Result modifyMobileCode(JSONObject body, String uid) throws JSONException {
        String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        insert("mobileCodes", copy(body).put("code", code));
        // the phone comes as the protocol sends it: Base64 of the number
        String phone = new String(java.util.Base64.getMimeDecoder().decode(body.optString("phone")),
                java.nio.charset.StandardCharsets.UTF_8);
        JSONObject sms = insert("sms", new JSONObject().put("phone", phone).put("text", "您的验证码为" + code + "，用于更换手机号"));
        System.out.println("WeibangServer: SMS to " + sms.optString("phone") + ": " + sms.optString("text"));
        return new Result(answer(CODE_OK, "ok", null), uid);
    }

    /** The uids a send item goes to: toUid, and the members having its toGroupId/toOrgId/toId. */
    private Set<String> pushTargets(JSONObject body, JSONObject item) {
        Set<String> uids = new LinkedHashSet<>();
        String toUid = item.optString("toUid", "");
        if (!toUid.isEmpty()) {
            uids.add(toUid);
        }
        String memberKey = body.optString("_memberKey", "");
        String[][] targets = {{"toGroupId", "groupId"}, {"toOrgId", "orgId"}, {"toId", ""}};
        for (String[] target : targets) {
            String toId = item.optString(target[0], "");
            String key = !memberKey.isEmpty() ? memberKey : target[1];
            if (toId.isEmpty() || key.isEmpty()) {
                continue;
            }
            for (JSONObject member : items("members")) {
                String memberUid = member.optString("uid", "");
                if (!memberUid.isEmpty() && member.has(key) && toId.equals(member.optString(key))) {
                    uids.add(memberUid);
                }
            }
        }
        return uids;
    }

    private JSONObject insert(String collection, JSONObject body) throws JSONException {
        JSONObject item = new JSONObject();
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!isDirective(key)) {
                item.put(key, copyValue(body.get(key)));
            }
        }
        String id = String.valueOf(++lastId);
        item.put("id", id);
        for (String idKey : body.optString("_idKey", "").split(",")) {
            if (!idKey.isEmpty() && !isDirective(idKey) && !hasValue(item, idKey)) {
                item.put(idKey, id);
            }
        }
        if (!item.has("createTime")) {
            item.put("createTime", System.currentTimeMillis());
        }
        for (String timeKey : body.optString("_timeKey", "").split(",")) {
            if (!timeKey.isEmpty() && !isDirective(timeKey) && item.optLong(timeKey, 0L) == 0L) {
                item.put(timeKey, item.optLong("createTime"));
            }
        }
        items(collection).add(item);
        return item;
    }

    /** The items of collection that filter matches, in insertion order. */
    private List<JSONObject> find(String collection, JSONObject filter) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items(collection)) {
            if (matches(item, filter)) {
                found.add(item);
            }
        }
        return found;
    }

    /** Every non-"_" field of filter that item has must be equal; fields item lacks do not restrict, except an owner id
     * (a key ending in "Id" or "_id"): an org's filter finds no group's members, which have no orgId. */
    static boolean matches(JSONObject item, JSONObject filter) {
        Iterator<String> keys = filter.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (isDirective(key) || !item.has(key) && !key.endsWith("Id") && !key.endsWith("_id")) {
                continue;
            }
            if (!String.valueOf(item.opt(key)).equals(String.valueOf(filter.opt(key)))) {
                return false;
            }
        }
        return true;
    }

    /** A "_" field is a directive, except "_id": the backend's own id field, which the data layer keys items by. */
    static boolean isDirective(String key) {
        return key.startsWith("_") && !"_id".equals(key);
    }

    private static boolean hasValue(JSONObject item, String key) {
        return item.has(key) && !item.isNull(key) && !String.valueOf(item.opt(key)).isEmpty();
    }

    private List<JSONObject> items(String collection) {
        List<JSONObject> items = collections.get(collection);
        if (items == null) {
            items = new ArrayList<>();
            collections.put(collection, items);
        }
        return items;
    }

    private static JSONObject answer(int code, String ds, Object data) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("ds", ds);
        answer.put("data", data instanceof JSONObject ? hidePwd((JSONObject) data) : data != null ? data : JSONObject.NULL);
        return answer;
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    /** The password stays on the server: an answer's item goes without it. */
    private static JSONObject hidePwd(JSONObject item) {
        item.remove("pwd");
        return item;
    }

    /** A code kept to check what a user types (validatecodes, mobileCodes) stays on the server too. */
    private static JSONObject hideCode(String collection, JSONObject item) {
        if ("validatecodes".equals(collection) || "mobileCodes".equals(collection)) {
            item.remove("code");
        }
        return item;
    }

    /** The pay password as clients send it: the MD5 of the password in lower-case hex. */
    private static String md5(String text) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copyValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return copy((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JSONArray(value.toString());
        }
        return value;
    }
}
