/*
 * Pages through the trades of one wallet. kept reads stored trades for relationId and the account
 * type's ordinal, newest createTime first. request only sends the request through
 * AccountDataLoader and returns; once the reply has been stored, loadTrades refills the list from
 * the table.
 */
package com.youth.weibang.data;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The trades of one wallet (a user's, an organization's or a group's), asked for through
 * AccountDataLoader and kept in the trade table, newest first.
 */
public class TradeListManager extends KeptPages<TradeListDef> {

    private final AccountInfoDef.AccountType accountType;
    private final String relationId;

    public TradeListManager(AccountInfoDef.AccountType accountType, String relationId, int pageSize) {
        super(pageSize);
        this.accountType = accountType;
        this.relationId = relationId;
    }

    public List<TradeListDef> getTradeList() {
        return list;
    }

    /** Refills the list from the kept trades; true when trades were added. */
    public boolean loadTrades() {
        return fill();
    }

    public void requestPage(int page) {
        request(page);
    }

    public void reloadPage(int page) {
        request(page);
    }

    @Override
    List<TradeListDef> kept(int count) {
        try {
            return DbHelper.findAllByArgsOrderBy(TradeListDef.class, "relationId = ? AND accountType = ?",
                    "createTime DESC LIMIT " + count, relationId, String.valueOf(accountType.ordinal()));
        } catch (Exception e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    @Override
    void request(int page) {
        // pageIndex is set before sending, so it names the page asked for even if no reply ever
        // arrives.
        pageIndex = page;
        String myUid = UserSession.getMyUid();
        int start = 0;
        // Every request starts at 0 and asks for all pages up to this one. With pageSize 20, page
        // 2 asks for 0 to 60.
        int end = (page + 1) * pageSize;
        if (accountType == AccountInfoDef.AccountType.ORG) {
            AccountDataLoader.requestOrgTradeList(myUid, relationId, start, end, "", "");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            AccountDataLoader.requestGroupTradeList(myUid, relationId, start, end);
        } else {
            AccountDataLoader.requestUserTradeList(myUid, relationId, start, end);
        }
    }
}
