/*
 * Talks to the server through PomeloClient routes and hands results to screens as WBEventBus
 * events, mirroring accounts and trades into the local database. Reads go through account, which
 * creates a zero-balance account when the server answers 404, and requestTrades, which sorts and
 * pages trades locally. Wallet spending follows a fixed chain: checkPay verifies the pay password
 * and balance, setBalance writes the new balance, and only then is a trade record built by trade
 * and sent. Third-party charges and purchases skip that chain and only create a pending order.
 */
package com.youth.weibang.data;

import android.content.ContentValues;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.google.gson.Gson;
import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.OrderAQDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.pomelo.PomeloClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Wallets: the accounts of users, organizations and groups (collection accounts: relation_id,
 * account_type, account_balance), their trades (collection trades), payments, transfers, orders'
 * questions and refunds. Money is only ever moved between accounts by a checked transfer or
 * purchase (pay password and balance); charges by a third party create a pending order that the
 * payment provider's answer settles on the server side.
 */
public class AccountDataLoader {

    /**
     * USER, and any type that is neither ORG nor GROUP, maps to the user option.
     */
    private static WBEventOption accountOption(AccountType type) {
        return type == AccountType.ORG ? WBEventOption.WB_ORG_ACCOUNT_INFO
                : type == AccountType.GROUP ? WBEventOption.WB_GROUP_ACCOUNT_INFO : WBEventOption.WB_USER_ACCOUNT_INFO;
    }

    /**
     * Deleting the stored row with the same relationId and accountType first makes each save
     * replace the local copy of that account instead of adding another.
     */
    private static AccountInfoDef keepAccount(JSONObject item) {
        AccountInfoDef def = AccountInfoDef.parseObject(item);
        DbHelper.deleteByArgs(AccountInfoDef.class, "relationId = ? AND accountType = ?", def.getRelationId(),
                String.valueOf(def.getAccountType()));
        DbHelper.save(def);
        return def;
    }

    /**
     * account is the answer's data object and may be null when code is not 200; ds is the server's
     * error text.
     */
    private interface OnAccount {
        void on(JSONObject account, int code, String ds);
    }

    /** The account of relationId (opened, empty, on its first use). */
    private static void account(String relationId, AccountType type, OnAccount onAccount) {
        JSONObject filter = DataRequest.body("relation_id", relationId, "account_type", type.ordinal());
        PomeloClient.getInstance().request("accounts.get.getAccountInfo", filter, answer -> {
            if (answer.optInt("code") != 404) {
                onAccount.on(answer.optJSONObject("data"), answer.optInt("code"), answer.optString("ds"));
                return;
            }
            PomeloClient.getInstance().request("accounts.create.getAccountInfo", DataRequest.body("relation_id", relationId,
                    "account_type", type.ordinal(), "account_balance", "0.00", "contribution_balance", "0.00",
                    "subscription_balance", "0.00", "total_asset", "0.00", "_idKey", "_id"),
                    created -> onAccount.on(created.optJSONObject("data"), created.optInt("code"), created.optString("ds")));
        });
    }

    /**
     * On 200 the account is stored locally and its parsed def is the event's data with an empty
     * error text; on any other code data is null and ds is passed on. A null tag is sent as an
     * empty string.
     */
    private static void requestAccount(String relationId, AccountType type, String tag) {
        account(relationId, type, (item, code, ds) -> WBEventBus.post(accountOption(type), code,
                code == 200 ? "" : ds, tag == null ? "" : tag, code == 200 ? keepAccount(item) : null));
    }

    public static void getUserAccountInfo(String myUid, String uid) {
        requestAccount(uid, AccountType.USER, "");
    }

    /**
     * Only the organization lookup forwards the caller's tag into the event; user and group
     * lookups send an empty one.
     */
    public static void getOrgAccountInfo(String myUid, String orgId, String tag) {
        requestAccount(orgId, AccountType.ORG, tag);
    }

    public static void getGroupAccountInfo(String myUid, String groupId) {
        requestAccount(groupId, AccountType.GROUP, "");
    }

    /** What the user can spend on a kind of trade: the user account's balance; data = the amount text. */
    public static void getMyAccountCanUsePrice(String myUid, int tradeType, boolean unused) {
        account(myUid, AccountType.USER, (item, code, ds) -> WBEventBus.postWithText(
                WBEventOption.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API, code, ds,
                code == 200 ? keepAccount(item).getAccountBalance() : null));
    }

    /** The trades of an account from start to end (newest first); data = List<TradeListDef>. */
    private static void requestTrades(String relationId, AccountType type, int start, int end, WBEventOption option) {
        DataRequest.send("trades.list.requestTradeList", DataRequest.body("relation_id", relationId, "account_type",
                type.ordinal()), option, answer -> {
            JSONArray array = answer.optJSONArray("data");
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(array.optJSONObject(i));
            }
            // A trade without create_time reads as 0 and sorts last.
            Collections.sort(items, (a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
            List<TradeListDef> list = new ArrayList<>();
            for (int i = Math.max(start, 0); i < items.size() && i < end; i++) {
                TradeListDef def = TradeListDef.parseObject(items.get(i));
                // Records are stamped with the requested relation and type before saving, so the
                // local copy is tied to this account.
                def.setRelationId(relationId);
                def.setAccountType(type.ordinal());
                TradeListDef.saveSafelyByWhere(def);
                list.add(def);
            }
            return list;
        });
    }

    public static void requestUserTradeList(String myUid, String uid, int start, int end) {
        requestTrades(uid, AccountType.USER, start, end, WBEventOption.WB_USER_TRADE_LIST);
    }

    public static void requestOrgTradeList(String myUid, String orgId, int start, int end, String recordType, String paymentId) {
        requestTrades(orgId, AccountType.ORG, start, end, WBEventOption.WB_ORG_TRADE_LIST);
    }

    public static void requestGroupTradeList(String myUid, String groupId, int start, int end) {
        requestTrades(groupId, AccountType.GROUP, start, end, WBEventOption.WB_GROUP_TRADE_LIST);
    }

    /** The order states (by OrderStatus ordinal) as a trade's record and detail show them. */
    private static final String[] STATES = {"未处理", "付款处理中", "确认付款成功", "确认付款失败", "余额不足", "支付成功", "支付失败",
            "放弃支付", ""};

    /**
     * Every record gets the session's uid as my_uid whatever account it is for, one timestamp for
     * create and modify time, and the status text from STATES. payment_mode is the enum name
     * lowercased with Locale.ROOT, so ALIPAY becomes "alipay" on any device locale.
     */
    private static JSONObject trade(String relationId, AccountType type, TradeListDef.OrderType orderType, String money,
                                    String name, TradeListDef.OrderStatus status, TradeListDef.PaymentMode mode) {
        long now = System.currentTimeMillis();
        return DataRequest.body("relation_id", relationId, "account_type", type.ordinal(), "my_uid", UserSession.getMyUid(),
                "order_type", orderType.ordinal(), "money", money, "order_name", name, "order_status", status.ordinal(),
                "order_status_description", STATES[status.ordinal()],
                "payment_mode", mode.name().toLowerCase(java.util.Locale.ROOT), "create_time", now, "modify_time", now, "_idKey", "_id");
    }

    /**
     * A charge of the account by the third-party payment: a pending order (the payment app pays it;
     * the server settles it); data = the order.
     */
    private static void charge(String relationId, AccountType type, String amount, WBEventOption option) {
        // The amount text is sent as given, with no password or balance check, and the order
        // starts as PAYMENT_PROCESSING; the server's copy is stored and becomes the event's data.
        DataRequest.send("trades.create.chargeWallet", trade(relationId, type, TradeListDef.OrderType.WB_CHARGE, amount,
                "充值", TradeListDef.OrderStatus.PAYMENT_PROCESSING, TradeListDef.PaymentMode.ALIPAY), option, answer -> {
            TradeListDef def = TradeListDef.parseObject(answer.optJSONObject("data"));
            TradeListDef.saveSafelyByWhere(def);
            return def;
        });
    }

    public static void chargeUserWallet(String myUid, String uid, String amount) {
        charge(uid, AccountType.USER, amount, WBEventOption.WB_ALI_USER_CHARGE);
    }

    public static void chargeOrgWallet(String myUid, String orgId, String amount) {
        charge(orgId, AccountType.ORG, amount, WBEventOption.WB_ALI_ORG_CHARGE);
    }

    public static void chargeGroupWallet(String myUid, String groupId, String amount) {
        charge(groupId, AccountType.GROUP, amount, WBEventOption.WB_ALI_GROUP_CHARGE);
    }

    /**
     * Reports the payment app's result of an order to the server (which settles the order): the order's state is the
     * one reported, a payment or a failure being confirmed (CONFIRM_PAYMENT_SUCCEED, CONFIRM_PAYMENT_FAIL) until the
     * payment provider settles it; the server pushes the order so recorded to the payer as the order's result.
     */
    public static void reportPayResult(String api, String uid, String orderId, int status, String message) {
        // A reported PAYMENT_SUCCEED is recorded as CONFIRM_PAYMENT_SUCCEED and PAYMENT_FAIL as
        // CONFIRM_PAYMENT_FAIL; any other status goes through OrderStatus.getType. The raw status
        // still goes out as client_pay_status.
        int state = status == TradeListDef.OrderStatus.PAYMENT_SUCCEED.ordinal()
                ? TradeListDef.OrderStatus.CONFIRM_PAYMENT_SUCCEED.ordinal() : status == TradeListDef.OrderStatus.PAYMENT_FAIL.ordinal()
                ? TradeListDef.OrderStatus.CONFIRM_PAYMENT_FAIL.ordinal() : TradeListDef.OrderStatus.getType(status).ordinal();
        // The answer is only logged; no event is posted from here.
        PomeloClient.getInstance().request("trades.modify.reportPayResult", DataRequest.body("_where",
                DataRequest.body("_id", orderId), "client_pay_status", status, "client_pay_message", message, "api", api,
                "order_status", state, "order_status_description", STATES[state], "_push", DataRequest.body("toUid", uid,
                "msg_type", ListenerServerNotify.MessageType.MSG_WALLET_ORDER_RESULT_MSG.getValue())),
                answer -> Timber.i("reportPayResult >>> orderId = %s, code = %s", orderId, answer.optInt("code")));
    }

    // ------------------------------------------------------------------ checked payments

    interface Checked {
        void run(JSONObject account);
    }

    /**
     * Runs paid when the pay password (encoded) is the user's and the account of relationId holds
     * amount; else posts the refusal (602 wrong password, 73102 too little money) on option.
     */
    static void checkPay(String encodedPassword, String relationId, AccountType type, String amount,
                                 WBEventOption option, Checked paid) {
        String uid = UserSession.getMyUid();
        PomeloClient.getInstance().request("users.get.checkPayPassword", DataRequest.body("uid", uid, "pwd", encodedPassword), user -> {
            if (user.optInt("code") != 200) {
                WBEventBus.post(option, 602, "", "支付密码错误", (Object) "支付密码错误");
                return;
            }
            account(relationId, type, (account, code, ds) -> {
                if (code != 200) {
                    WBEventBus.postWithText(option, code, ds, null);
                    return;
                }
                if (new BigDecimal(amount).signum() < 0
                        || new BigDecimal(account.optString("account_balance", "0")).compareTo(new BigDecimal(amount)) < 0) {
                    WBEventBus.post(option, 73102, "", "余额不足", (Object) "余额不足");
                    return;
                }
                paid.run(account);
            });
        });
    }

    static void setBalance(JSONObject account, BigDecimal change, WBEventOption option, Runnable done) {
        // The new balance is computed here from the balance read during the check: "12.50" with a
        // change of -3.333 gives 9.167, rounded half up to "9.17". The same value is written as
        // total_asset.
        String balance = new BigDecimal(account.optString("account_balance", "0")).add(change)
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        PomeloClient.getInstance().request("accounts.modify.setBalance", DataRequest.body("_where",
                DataRequest.body("_id", account.optString("_id")), "account_balance", balance, "total_asset", balance), answer -> {
            // On failure done never runs, so the chain stops here and the option hears the
            // server's code and ds.
            if (answer.optInt("code") != 200) {
                WBEventBus.postWithText(option, answer.optInt("code"), answer.optString("ds"), null);
                return;
            }
            // account is now the account after the change
            keepAccount(ApiRequest.merge(account, answer.optJSONObject("data")));
            done.run();
        });
    }

    /** Moves amount from one account to another after the checks; data = the result text. */
    private static void transfer(String fromId, AccountType fromType, String toId, AccountType toType, String amount,
                                 String comment, String encodedPassword, WBEventOption option) {
        checkPay(encodedPassword, fromId, fromType, amount, option, from -> account(toId, toType, (to, code, ds) -> {
            if (code != 200) {
                WBEventBus.postWithText(option, code, ds, null);
                return;
            }
            BigDecimal money = new BigDecimal(amount);
            // a record on each account: its side of the transfer (P2P_OUT, O2P_IN, ...) and its balance after it
            String kind = (fromType == AccountType.ORG ? "O2" : "P2") + (toType == AccountType.ORG ? "O" : "P");
            setBalance(from, money.negate(), option, () -> setBalance(to, money, option, () -> {
                PomeloClient.getInstance().request("trades.create.transfer",
                        transferTrade(toId, toType, to, from, to, amount, comment, kind + "_IN"), in -> { });
                JSONObject trade = transferTrade(fromId, fromType, from, from, to, amount, comment, kind + "_OUT");
                DataRequest.send("trades.create.transfer", trade, option, answer -> {
                    TradeListDef.saveSafelyByWhere(TradeListDef.parseObject(answer.optJSONObject("data")));
                    return "转账成功";
                });
            }));
        }));
    }

    /**
     * Both records carry the payer's _id as my_account_id and the payee's as opt_account_id; only
     * relationId, type and the snapshot in order_current_account_info differ between the sides.
     * comment is both the order name and the remarks.
     */
    private static JSONObject transferTrade(String relationId, AccountType type, JSONObject account, JSONObject from,
                                            JSONObject to, String amount, String comment, String transferType) {
        return ApiRequest.merge(trade(relationId, type, TradeListDef.OrderType.WB_TRANSFER, amount, comment,
                TradeListDef.OrderStatus.PAYMENT_SUCCEED, TradeListDef.PaymentMode.WEIBANG), DataRequest.body(
                "opt_account_id", to.optString("_id"), "my_account_id", from.optString("_id"), "remarks", comment,
                "order_detail", DataRequest.body("transfer_type", TradeListDef.TransferType.valueOf(transferType).ordinal()),
                "order_current_account_info", account));
    }

    public static void transferBetweenPerson(String myUid, String toUid, double amount, String comment, String password) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes "0.1" rather than its
        // long binary expansion, and toPlainString turns 1.0E7 into "10000000" so no exponent
        // reaches the server.
        transfer(myUid, AccountType.USER, toUid, AccountType.USER, BigDecimal.valueOf(amount).toPlainString(), comment, password,
                WBEventOption.WB_TRANSFER_BETWEEN_PERSON);
    }

    public static void transferPersonToOrg(String myUid, String orgId, double amount, String comment, String password) {
        transfer(myUid, AccountType.USER, orgId, AccountType.ORG, BigDecimal.valueOf(amount).toPlainString(), comment, password,
                WBEventOption.WB_TRANSFER_PERSON_TO_ORG);
    }

    public static void transferOrgToPerson(String myUid, String orgId, String toUid, double amount, String comment,
                                           String password) {
        transfer(orgId, AccountType.ORG, toUid, AccountType.USER, BigDecimal.valueOf(amount).toPlainString(), comment, password,
                WBEventOption.WB_TRANSFER_ORG_TO_PERSON);
    }

    public static void transferBetweenOrg(String myUid, String fromOrgId, String toOrgId, double amount, String comment,
                                          String password) {
        transfer(fromOrgId, AccountType.ORG, toOrgId, AccountType.ORG, BigDecimal.valueOf(amount).toPlainString(), comment, password,
                WBEventOption.WB_TRANSFER_BETWEEN_ORG);
    }

    private interface OnProduct {
        void on(JSONObject product);
    }

    private static void product(String productId, WBEventOption option, OnProduct onProduct) {
        PomeloClient.getInstance().request("products.get.getProduct", DataRequest.body("product_id", productId), answer -> {
            // A failed lookup or one without data posts the code and ds; the Alipay VIP option
            // gets them as ContentValues, the shape payByAlipay posts, with "没有这个商品" when ds is
            // absent, while other options get the ds string.
            if (answer.optInt("code") != 200 || answer.optJSONObject("data") == null) {
                ContentValues values = new ContentValues();
                values.put("", answer.optString("ds", "没有这个商品"));
                WBEventBus.post(option, answer.optInt("code"), "", answer.optString("ds"),
                        option == WBEventOption.WB_ALIPAY_BUY_VIP_MEMBER_API ? values : (Object) answer.optString("ds"));
                return;
            }
            onProduct.on(answer.optJSONObject("data"));
        });
    }

    /** Buys a product with the user's wallet; data = the result text. */
    public static void buyProductByWallet(String myUid, String password, String productId) {
        // A product without a price is paid as "0"; the trade's detail holds only the product id.
        product(productId, WBEventOption.WB_WEIBANG_BUY_VIP_MEMBER_API, item -> payByWallet(password,
                item.optString("price", "0"), item.optString("name"), DataRequest.body("product_id", productId),
                WBEventOption.WB_WEIBANG_BUY_VIP_MEMBER_API));
    }

    /** Traffic for mobile bought with the user's wallet; data = the result text. */
    public static void trafficPurchaseByWallet(String myUid, String mobile, String password, String productInfo) {
        // A productInfo that is not valid JSON becomes an empty object, so price falls back to "0"
        // and name to an empty string.
        JSONObject product = productJson(productInfo);
        payByWallet(password, product.optString("price", "0"), product.optString("name"), DataRequest.body("mobile",
                mobile, "product", product), WBEventOption.WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API);
    }

    private static JSONObject productJson(String productInfo) {
        try {
            return new JSONObject(productInfo);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Same chain as a transfer on one account: check the user's password and balance, debit the
     * price, then record a WB_DEDUCT trade. If adding detail fails it is only logged and the
     * record goes without it; the server's copy is stored and the data is the purchase text.
     */
    private static void payByWallet(String password, String price, String name, JSONObject detail, WBEventOption option) {
        String uid = UserSession.getMyUid();
        checkPay(password, uid, AccountType.USER, price, option, account -> setBalance(account, new BigDecimal(price).negate(),
                option, () -> {
                    JSONObject trade = trade(uid, AccountType.USER, TradeListDef.OrderType.WB_DEDUCT, price, name,
                            TradeListDef.OrderStatus.PAYMENT_SUCCEED, TradeListDef.PaymentMode.WEIBANG);
                    try {
                        trade.put("order_detail", detail);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    DataRequest.send("trades.create.payByWallet", trade, option, answer -> {
                        TradeListDef.saveSafelyByWhere(TradeListDef.parseObject(answer.optJSONObject("data")));
                        return "购买成功：" + name;
                    });
                }));
    }

    /** A pending order paid by the payment app; data = {orderId, sign (from the server), "" = text}. */
    private static void payByAlipay(String price, String name, JSONObject detail, WBEventOption option) {
        String uid = UserSession.getMyUid();
        JSONObject trade = trade(uid, AccountType.USER, TradeListDef.OrderType.THIRD_PAY_MY, price, name,
                TradeListDef.OrderStatus.PAYMENT_PROCESSING, TradeListDef.PaymentMode.ALIPAY);
        try {
            trade.put("order_detail", detail);
        } catch (Exception e) {
            Timber.e(e);
        }
        PomeloClient.getInstance().request("trades.create.payByAlipay", trade, answer -> {
            ContentValues values = new ContentValues();
            JSONObject item = answer.optJSONObject("data");
            // A missing data object gives empty orderId and sign.
            values.put("orderId", item == null ? "" : item.optString("_id"));
            String sign = item == null ? "" : item.optString("alipay_sign");
            values.put("sign", sign);
            // with no sign the order can't go to Alipay: it stays unpaid
            values.put("", answer.optInt("code") != 200 ? answer.optString("ds")
                    : sign.isEmpty() ? "订单未支付：" + name : "购买成功：" + name);
            WBEventBus.post(option, answer.optInt("code"), values);
        });
    }

    public static void buyProductByAlipay(String myUid, String productId) {
        // Lookup failures post on the Alipay VIP option as ContentValues, the same shape a created
        // order is posted in.
        product(productId, WBEventOption.WB_ALIPAY_BUY_VIP_MEMBER_API, item -> payByAlipay(item.optString("price", "0"),
                item.optString("name"), DataRequest.body("product_id", productId), WBEventOption.WB_ALIPAY_BUY_VIP_MEMBER_API));
    }

    public static void trafficPurchaseByAlipay(String myUid, String mobile, String password, String productInfo) {
        JSONObject product = productJson(productInfo);
        // Same productJson fallback as the wallet version.
        payByAlipay(product.optString("price", "0"), product.optString("name"), DataRequest.body("mobile", mobile,
                "product", product), WBEventOption.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API);
    }

    /** The traffic products for the mobile number; data = {"dataFlowList": their groups} as WalletDataPurchaseActivity reads it. */
    public static void requestFlowCollections(String myUid, String mobile) {
        // The request body is empty; the answer's data array becomes the dataFlowList entry.
        DataRequest.send("flowproducts.list.requestFlowCollections", DataRequest.body(), WBEventOption.WB_GET_FLOW_COLLECTIONS_API,
                answer -> DataRequest.body("dataFlowList", answer.optJSONArray("data")));
    }

    // ------------------------------------------------------------------ orders' questions and refunds

    public static void getOrderAnswerQuestions(String myUid, String orderId) {
        DataRequest.send("orderaqs.list.getOrderAnswerQuestions", DataRequest.body("order_id", orderId),
                WBEventOption.WB_GET_ORDER_ANSWER_QUESTIONS_API, answer -> {
                    // A null parse result becomes an empty list so a successful answer never posts
                    // null data.
                    List<OrderAQDef> list = OrderAQDef.parseArray(answer.optJSONArray("data"));
                    return list == null ? new ArrayList<OrderAQDef>() : list;
                });
    }

    public static void askOrderQuestion(String myUid, String orderId, String text, int type, String nickname) {
        // aq_type_desc is fixed text whatever type is, del starts at 0 and ct is the device's
        // current time; the parsed server record is the data.
        DataRequest.send("orderaqs.create.askOrderQuestion", DataRequest.body("my_uid", myUid, "my_nickname", nickname,
                "order_id", orderId, "aq_text", text, "aq_type", type, "aq_type_desc", "提问", "del", 0, "ct",
                System.currentTimeMillis(), "_idKey", "aq_id"), WBEventOption.WB_ORDER_ANSWER_QUESTION_API,
                answer -> OrderAQDef.parseObject(answer.optJSONObject("data")));
    }

    public static void applyRefund(String myUid, String orderId, String reason, String nickname) {
        // Each application starts with status 0, and the event's data is the orderId passed in,
        // not the server's record.
        DataRequest.send("refunds.create.applyRefund", DataRequest.body("my_uid", myUid, "my_nickname", nickname,
                "order_id", orderId, "reason", reason, "status", 0), WBEventOption.WB_APPLY_REFUND_API, answer -> orderId);
    }

    /** The organization's tags; data = the body the screens parse. */
    public static void getOrgTags(String myUid, String orgId, String key) {
        // The answer's data object is wrapped as {"data": ...} and round-tripped through its JSON
        // text so Gson can map it onto ResBodyGetOrgTags.
        DataRequest.send("orgtags.get.getOrgTags", DataRequest.body("org_id", orgId), WBEventOption.SWG_GET_ORG_TAGS,
                answer -> new Gson().fromJson(DataRequest.body("data", answer.optJSONObject("data")).toString(),
                        ResBodyGetOrgTags.class));
    }
}
