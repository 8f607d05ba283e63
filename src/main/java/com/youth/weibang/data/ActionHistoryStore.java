/*
 * Pages an action's chat history out of the local database, and when a page falls short it
 * downloads the action's whole history once. getInstance hands out one store per user and action
 * from HistoryRecords, so pageIndex survives reopening the chat. requestHistory moves the current
 * page and either answers from local rows or checks the action on the server, fetches its
 * messages, saves them and posts the outcome. HistoryData remembers under key() that the server
 * has nothing older.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活动会话的聊天记录分页：第 0 页是最新的 PAGE_SIZE 条，页号越大越早。各页从本地库读；本地不够一页时向服务器取
 * 这个活动的消息（集合 actionmsgs，activity_id 为活动）存进本地库，再发 WB_GET_ACTION_MSG
 * （200 有新消息，3 没有更早的消息，活动已解散时 81204）。
 */
public class ActionHistoryStore {

    /**
     * Page p covers the rows from p*20 to p*20+19 counted back from the newest; e.g. page 2 reads
     * offset 40, limit 20.
     */
    private static final int PAGE_SIZE = 20;

    private final String myUid;
    private final String actionId;
    /**
     * The current page; getList returns everything up to and including it.
     */
    private int pageIndex = 0;

    private ActionHistoryStore(String myUid, String actionId) {
        this.myUid = myUid;
        this.actionId = actionId;
    }

    /** 我在活动 actionId 的聊天记录；同一活动再打开时用同一个 */
    public static ActionHistoryStore getInstance(String myUid, String actionId) {
        String key = myUid + ":" + actionId;
        ActionHistoryStore store = HistoryRecords.get(key);
        if (store == null) {
            store = new ActionHistoryStore(myUid, actionId);
            HistoryRecords.put(key, store);
        }
        return store;
    }

    /**
     * Names the reached-top flag in HistoryData, and the action segment keeps it apart from the
     * person-chat keys of the form myUid:optUid.
     */
    private String key() {
        return myUid + ":action:" + actionId;
    }

    public void setPageIndex(int pageIndex) {
        // Negative pages clamp to 0.
        this.pageIndex = Math.max(0, pageIndex);
    }

    private List<ActionChatHistoryListDef> rows(int offset, int count) {
        // Reads newest first so that LIMIT offset, count counts back from the latest message, then
        // reverses the slice into time order; e.g. offset 20, count 20 yields the 21st to 40th
        // newest, oldest first.
        List<ActionChatHistoryListDef> rows = ContactDataHelper.findOrdered(ActionChatHistoryListDef.class, "actionId = ?",
                "msgTime DESC LIMIT " + offset + ", " + count, actionId);
        Collections.reverse(rows);
        return rows;
    }

    /** 第 0 页到当前页的全部消息（按时间先后的新列表） */
    public List<ActionChatHistoryListDef> getList() {
        // With pageIndex 1 this reads the 40 newest rows.
        return rows(0, (pageIndex + 1) * PAGE_SIZE);
    }

    /** 第 pageIndex 页（按时间先后），本地没有时为 null；当前页随之移到这一页 */
    public List<ActionChatHistoryListDef> getPage(int pageIndex) {
        setPageIndex(pageIndex);
        List<ActionChatHistoryListDef> rows = rows(pageIndex * PAGE_SIZE, PAGE_SIZE);
        return rows.isEmpty() ? null : rows;
    }

    /**
     * 翻到第 pageIndex 页：本地够这一页或服务器已没有更早的消息时返回 true；否则向服务器取，返回 false，
     * 结果以 WB_GET_ACTION_MSG 发出。
     */
    public boolean requestHistory(int pageIndex) {
        setPageIndex(pageIndex);
        // Local data wins. A full page, or a key already marked as having nothing older, answers
        // true at once without any request.
        if (rows(pageIndex * PAGE_SIZE, PAGE_SIZE).size() >= PAGE_SIZE || HistoryData.hasReachedTop(key())) {
            return true;
        }
        WBEventOption option = WBEventOption.WB_GET_ACTION_MSG;
        // The action itself is fetched first to learn whether it is still valid, and only then are
        // its messages requested.
        PomeloClient.getInstance().request("actions.get.getActionHistory", DataRequest.body("activity_id", actionId), action -> {
            int code = action.optInt("code");
            JSONObject actionItem = action.optJSONObject("data");
            // is_valid defaults to 1 when absent, so only an explicit 0 counts as dissolved.
            if (code == 200 && actionItem != null && actionItem.optInt("is_valid", 1) == 0) {
                // 活动已解散
                WBEventBus.post(option, 81204, (Object) actionId);
                return;
            }
            // A 404 still goes on to the message list; any other non-200 code is posted with the
            // server's text and stops here.
            if (code != 200 && code != 404) {
                WBEventBus.postWithText(option, code, action.optString("ds"), null);
                return;
            }
            ContactDataHelper.ask("actionmsgs.list.getActionHistory", DataRequest.body("activity_id", actionId), option, null, answer -> {
                // Counting all local rows before and after the save tells whether anything new
                // arrived.
                int before = rows(0, Integer.MAX_VALUE).size();
                List<ActionChatHistoryListDef> defs = new ArrayList<>();
                for (JSONObject message : ContactDataHelper.list(ContactDataHelper.items(answer))) {
                    // messageJson fills msg_id and time from id and createTime; parses that give
                    // null are skipped.
                    ActionChatHistoryListDef def = ActionChatHistoryListDef.parseObject(ChatHistoryPager.messageJson(message));
                    if (def != null) {
                        // The action id is set on each row because rows() selects by actionId.
                        def.setActionId(actionId);
                        defs.add(def);
                    }
                }
                for (ActionChatHistoryListDef def : defs) {
                    ActionChatHistoryListDef.saveByMsgId(def, actionId, def.getMsgId());
                }
                // 服务器一次给出了这个活动的全部消息
                HistoryData.setReachedTop(key(), true);
                int after = rows(0, Integer.MAX_VALUE).size();
                // Posts 200 when the local count grew, otherwise 3, with the action id as data.
                WBEventBus.post(option, after > before ? 200 : 3, (Object) actionId);
            });
        });
        // false means the page isn't ready yet and the outcome arrives by event.
        return false;
    }
}
