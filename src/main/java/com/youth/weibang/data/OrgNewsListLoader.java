/*
 * Pages the organizations' news out of the local org_news_list table: the public methods hand off
 * to the paging kept by KeptPages, which reads rows through kept and asks the server through
 * request. A server answer only adds news whose newsId is not stored yet, so repeated pages never
 * duplicate rows.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.OrgNewsListDef;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The news of the organizations' news app (collection orgnews), kept in org_news_list with the
 * user's read marks, newest first.
 */
public class OrgNewsListLoader extends KeptPages<OrgNewsListDef> {

    private final String uid;

    public OrgNewsListLoader(String uid, int pageSize) {
        super(pageSize);
        this.uid = uid;
    }

    public List<OrgNewsListDef> getNewsList() {
        return list;
    }

    public boolean loadLocal() {
        return fill();
    }

    public void loadPage(int page) {
        pageIndex = page;
        fill();
    }

    public boolean hasLoadedPage() {
        return grew();
    }

    public void requestPage(int page) {
        request(page);
    }

    @Override
    List<OrgNewsListDef> kept(int count) {
        try {
            // The count limits the rows read, newest createTime first; if the query throws, the
            // error is logged and an empty list is returned, never null.
            return DbHelper.findAllByArgsOrderBy(OrgNewsListDef.class, "1 = 1", "createTime DESC LIMIT " + count);
        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    @Override
    void request(int page) {
        DataRequest.send("orgnews.list.getOrgNewsList", DataRequest.body(), WBEventOption.WB_GET_ORG_NEWS_LIST, answer -> {
            JSONArray array = answer.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                OrgNewsListDef def = OrgNewsListDef.parse1(array.optJSONObject(i));
                // Entries that fail to parse are skipped, and an existing newsId is left as stored
                // rather than overwritten.
                if (def != null && DbHelper.findAllByArgs(OrgNewsListDef.class, "newsId = ?", def.getNewsId()).isEmpty()) {
                    OrgNewsListDef.save(def);
                }
            }
            // The requested page number becomes the answer's event data.
            return page;
        });
    }
}
