/*
 * Pages a one-to-one conversation out of the local database, and downloads the conversation from
 * the server when a page falls short. create keeps one pager per pair of users in HistoryStore,
 * replacing it when the page size changes, so the current page survives reopening. loadPage and
 * requestHistory move that page and call fetch, which asks for the messages sent each way and
 * hands both lists to keep. keep saves them, marks the conversation complete in HistoryData and
 * posts whether the local count grew.
 */
package com.youth.weibang.data;

import android.text.TextUtils;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.PersonChatHistoryListDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个人会话的聊天记录分页：第 0 页是最新的 pageSize 条，页号越大越早。各页从本地库读；本地不够一页时向服务器取
 * 这个会话的消息（集合 o2omsgs，my_uid 为发送方、opt_uid 为接收方）存进本地库，再发 WB_GET_PERSON_HISTORY_MSG
 * （200 有新消息，3 没有更早的消息）。
 */
public class ChatHistoryPager {

    private final String myUid;
    private final String optUid;
    private final int pageSize;
    private int pageIndex = 0;

    private ChatHistoryPager(String myUid, String optUid, int pageSize) {
        this.myUid = myUid;
        this.optUid = optUid;
        // A size of 0 or less falls back to 20.
        this.pageSize = pageSize > 0 ? pageSize : 20;
    }

    /** 我与 optUid 的会话的分页器；同一会话再打开时用同一个 */
    public static ChatHistoryPager create(String myUid, String optUid, int pageSize) {
        String key = myUid + ":" + optUid;
        ChatHistoryPager pager = HistoryStore.get(key);
        // A cached pager with a different page size is replaced, since its page numbers would map
        // to different rows.
        if (pager == null || pager.pageSize != pageSize) {
            pager = new ChatHistoryPager(myUid, optUid, pageSize);
            HistoryStore.put(key, pager);
        }
        return pager;
    }

    /**
     * Same format as the HistoryStore key; it also names the reached-top flag in HistoryData.
     */
    private String key() {
        return myUid + ":" + optUid;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = Math.max(0, pageIndex);
    }

    /** 本地库中从最新往前第 offset 条起的 count 条，按时间先后排列 */
    private List<PersonChatHistoryListDef> rows(int offset, int count) {
        String limit = offset + ", " + count;
        // A chat with oneself selects only messages both from and to that uid. Otherwise any
        // message sent by or to optUid belongs to the conversation.
        List<PersonChatHistoryListDef> rows = TextUtils.equals(myUid, optUid)
                ? ContactDataHelper.findOrdered(PersonChatHistoryListDef.class, "fromUId = ? AND toUId = ?", "msgTime DESC LIMIT " + limit,
                optUid, optUid)
                : ContactDataHelper.findOrdered(PersonChatHistoryListDef.class, "fromUId = ? OR toUId = ?", "msgTime DESC LIMIT " + limit,
                optUid, optUid);
        // The query runs newest first so LIMIT counts back from the latest, and reversing restores
        // time order.
        Collections.reverse(rows);
        return rows;
    }

    /** 第 pageIndex 页（按时间先后），本地没有时为 null */
    public List<PersonChatHistoryListDef> getPageData(int pageIndex) {
        List<PersonChatHistoryListDef> rows = rows(pageIndex * pageSize, pageSize);
        return rows.isEmpty() ? null : rows;
    }

    public boolean hasLocalData() {
        // Reading a single row is enough to tell whether anything is stored.
        return !rows(0, 1).isEmpty();
    }

    /** 第 0 页到当前页的全部消息（按时间先后的新列表） */
    public List<PersonChatHistoryListDef> getDataList() {
        // E.g. page size 20 with pageIndex 2 reads the 60 newest messages.
        return rows(0, (pageIndex + 1) * pageSize);
    }

    /**
     * 翻到第 pageIndex 页：本地够这一页或服务器已没有更早的消息时返回 true；否则向服务器取，返回 false，
     * 结果以 WB_GET_PERSON_HISTORY_MSG 发出。
     */
    public boolean loadPage(int pageIndex) {
        setPageIndex(pageIndex);
        // A full local page, or a conversation already marked complete, returns true with no
        // request.
        if (rows(pageIndex * pageSize, pageSize).size() >= pageSize || HistoryData.hasReachedTop(key())) {
            return true;
        }
        fetch(WBEventOption.WB_GET_PERSON_HISTORY_MSG);
        return false;
    }

    /** 向服务器取消息（未读多时用），count 条以内都能从本地分页读出 */
    public void requestHistory(int count) {
        // Sets the current page so that the count newest messages fall within it. With page size
        // 20, count 45 gives (44)/20 = page 2, count 20 gives page 0, and a count of 0 or less
        // clamps to 0. Unlike loadPage, it always fetches.
        setPageIndex(Math.max(0, (count - 1) / pageSize));
        fetch(WBEventOption.WB_GET_PERSON_HISTORY_MSG);
    }

    private void fetch(WBEventOption option) {
        // The first request lists the messages the user sent to optUid.
        JSONObject sent = DataRequest.body("my_uid", myUid, "opt_uid", optUid);
        ContactDataHelper.ask("o2omsgs.list.getPersonHistory", sent, option, null, mine -> {
            // In a chat with oneself both directions are the same list, so the received list is
            // left empty rather than asked again.
            if (TextUtils.equals(myUid, optUid)) {
                keep(ContactDataHelper.items(mine), new JSONArray(), option);
                return;
            }
            // The second request swaps the roles to list what optUid sent to the user; keep runs
            // only once both answers are in.
            JSONObject received = DataRequest.body("my_uid", optUid, "opt_uid", myUid);
            ContactDataHelper.ask("o2omsgs.list.getPersonHistory", received, option, null,
                    theirs -> keep(ContactDataHelper.items(mine), ContactDataHelper.items(theirs), option));
        });
    }

    private void keep(JSONArray mine, JSONArray theirs, WBEventOption option) throws JSONException {
        // Counting every stored row of the conversation before and after the save tells whether
        // the download added anything.
        int before = rows(0, Integer.MAX_VALUE).size();
        List<PersonChatHistoryListDef> defs = new ArrayList<>();
        for (JSONArray array : new JSONArray[]{mine, theirs}) {
            for (JSONObject message : ContactDataHelper.list(array)) {
                // Sent messages come first, then received ones, and saveDefs stores them together.
                defs.add(PersonChatHistoryListDef.parseObject(messageJson(message)));
            }
        }
        PersonChatHistoryListDef.saveDefs(defs);
        // 服务器一次给出了这个会话的全部消息
        HistoryData.setReachedTop(key(), true);
        int after = rows(0, Integer.MAX_VALUE).size();
        // Posts 200 when the count grew, otherwise 3, with optUid as the event data.
        WBEventBus.post(option, after > before ? 200 : 3, (Object) optUid);
    }

    /** 服务器项的 id 与时间填进消息解析读的 msg_id、time */
    static JSONObject messageJson(JSONObject message) throws JSONException {
        // Works on a copy, so the server's object is left unchanged.
        JSONObject json = new JSONObject(message.toString());
        // An existing msg_id is kept; only a missing or empty one takes the record id.
        if (TextUtils.isEmpty(json.optString("msg_id"))) {
            json.put("msg_id", json.optString("id"));
        }
        // A time that is absent, 0 or negative falls back to createTime.
        if (json.optLong("time") <= 0) {
            json.put("time", json.optLong("createTime"));
        }
        return json;
    }
}
