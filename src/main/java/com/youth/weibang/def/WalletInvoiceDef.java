/*
 * Models one invoice request tied to a wallet order, and maps it both from a server JSON reply and
 * to the local wallet_invoice_list table. parseObject reads the nested invoice object, plus the
 * outer order total, into a fresh instance. The static helpers then look rows up by invoiceId or
 * orderId and store them keyed by orderId. Each database call goes through DbHelper inside a try
 * block, so failures are printed rather than thrown. Text values put into where clauses pass
 * through escapeSql first, and equality and hashing use only invoiceId and accountId.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 钱包-发票
 */
@Table(name = "wallet_invoice_list")
public class WalletInvoiceDef {

    /**
     * Row id for the table; parseObject never sets it, so it stays 0 on instances built from JSON.
     */
    private int id             = 0;
    /**
     * The string fields start as empty strings, so a fresh or default instance compares and hashes
     * without nulls until a setter stores null.
     */
    private String invoiceId   = ""; // 发票申请id
    private String accountId   = ""; // 发票对应帐号(个人或单位)的id
    private String orderId     = ""; // 订单id
    private String projectName = ""; // 缴费项目名称
    private String invoiceTitle   = ""; // 发票标题
    private String invoiceContent = ""; // 发票内容

    private double money                = 0.00; // 费用金额
    private double standardPostage      = 0.00; // 标准邮费
    /**
     * Filled from the outer object's total_price rather than from the nested invoice object, so it
     * describes the whole parent order.
     */
    private double orderTotalPrice      = 0.00; // 此发票申请订单所属总订单的总额
    private double realPostage          = 0.00; // 实际邮费
    private String             address            = ""; // 联系地址
    private String             phone              = ""; // 联系电话
    private String             remarks            = ""; // 备注
    private String             addressee          = ""; // 收件人
    /**
     * Kept as the raw integer from dispose_status; the meaning of each value is not decoded here.
     */
    private int                disposeStatus      = 0; // 处理状态
    private int                smsSendCount       = 0; // 短信发送次数

	private String             expressCompany     = ""; // 快递公司名称
	private String             expressOrderId     = ""; // 快递单号

    private String applyName       = ""; // 申请人名称
    private String applyUserName   = ""; // 缴费人名称
    private String disposeName     = ""; // 处理人名称
    private String postageDesc     = ""; // 邮费描述文字

    private long               createTime         = 0; // 申请时间
    private long               modifyTime         = 0; // 处理时间


    public static WalletInvoiceDef parseObject(JSONObject objBase, String orderId) {
        // A null reply yields a blank instance, and the orderId argument is not applied to it, so
        // its orderId stays empty.
        if (objBase == null) return new WalletInvoiceDef();

        // Every invoice field below is read from this nested "invoice" object; only the order
        // total comes from objBase.
        JSONObject objInvoice = JsonUtils.getJSONObject(objBase, "invoice");
        WalletInvoiceDef def = new WalletInvoiceDef();

        // orderId comes from the caller, not from the JSON, so the same invoice data can be
        // attached to whichever order the caller names.
        def.setOrderId(orderId);
        def.setInvoiceId(JsonUtils.getString(objInvoice, "invoice_id"));
        def.setAccountId(JsonUtils.getString(objInvoice, "account_id"));
        def.setProjectName(JsonUtils.getString(objInvoice, "project_name"));
        def.setInvoiceTitle(JsonUtils.getString(objInvoice, "invoice_title"));
        def.setMoney(JsonUtils.getDouble(objInvoice, "money"));
        def.setAddress(JsonUtils.getString(objInvoice, "address"));
        def.setPhone(JsonUtils.getString(objInvoice, "phone"));
        def.setRemarks(JsonUtils.getString(objInvoice, "remarks"));
        def.setCreateTime(JsonUtils.getLong(objInvoice, "create_time"));
        def.setModifyTime(JsonUtils.getLong(objInvoice, "modify_time"));

        def.setAddressee(JsonUtils.getString(objInvoice, "addressee"));
        def.setInvoiceContent(JsonUtils.getString(objInvoice, "invoice_content"));
        def.setStandardPostage(JsonUtils.getDouble(objInvoice, "standard_postage"));
        def.setRealPostage(JsonUtils.getDouble(objInvoice, "real_postage"));

        def.setDisposeStatus(JsonUtils.getInt(objInvoice, "dispose_status"));
        def.setSmsSendCount(JsonUtils.getInt(objInvoice, "sms_send_count"));
        def.setExpressCompany(JsonUtils.getString(objInvoice, "express_company"));
        // The JSON key is express_order_no, while the field is expressOrderId.
        def.setExpressOrderId(JsonUtils.getString(objInvoice, "express_order_no"));
        def.setApplyName(JsonUtils.getString(objInvoice, "apply_name"));
        def.setDisposeName(JsonUtils.getString(objInvoice, "dispose_name"));
        def.setPostageDesc(JsonUtils.getString(objInvoice, "postage_desc"));
        def.setApplyUserName(JsonUtils.getString(objInvoice, "apply_user_name"));

        // Example: a reply whose outer total_price is 120.5 and whose invoice money is 20 yields
        // orderTotalPrice 120.5 and money 20.
        def.setOrderTotalPrice(JsonUtils.getDouble(objBase, "total_price"));

        return def;
    }

    
    /**
     * Looks up the stored invoice by invoiceId and returns a blank instance instead of null when
     * the id is empty or no row matches.
     */
    public static WalletInvoiceDef getDbWalletInvoiceDef(String invoiceId) {

        if (TextUtils.isEmpty(invoiceId)) return new WalletInvoiceDef();

        // The id is escaped so a quote inside it stays part of the literal; if several rows match,
        // the first one returned is used.
        List<WalletInvoiceDef> dbList = findAllByWhere("invoiceId = '" + escapeSql(invoiceId) + "'");

        return (dbList != null && dbList.size() > 0) ? dbList.get(0) : new WalletInvoiceDef();
    }

    /**
     * Same lookup as getDbWalletInvoiceDef but keyed by orderId, which matches the key the
     * one-argument saveSafelyByWhere writes with.
     */
    public static WalletInvoiceDef getDbWalletInvoiceDefByOrderID(String orderId) {

        Timber.i("getDbWalletInvoiceDefByOrderID >>> orderId = %s", orderId);

        if (TextUtils.isEmpty(orderId)) return new WalletInvoiceDef();

        List<WalletInvoiceDef> dbList = findAllByWhere("orderId = '" + escapeSql(orderId) + "'");

        return (dbList != null && dbList.size() > 0) ? dbList.get(0) : new WalletInvoiceDef();
    }

    /**
     * Passes the where text to DbHelper as-is; any exception is printed and swallowed, and a null
     * result becomes an empty list, so callers get a list to iterate either way.
     */
    public static List<WalletInvoiceDef> findAllByWhere(String where) {

        List<WalletInvoiceDef> list = null;
        try {
            list = DbHelper.findAllByWhere(WalletInvoiceDef.class, where);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return (list != null) ? list : new ArrayList<WalletInvoiceDef>();
    }

    public static void saveSafelyByWhere(WalletInvoiceDef def) {
        // Records with an empty orderId are skipped entirely, because without it there is no key
        // for the where clause.
        if (TextUtils.isEmpty(def.getOrderId())) return;
        // Example: orderId a'b produces the clause orderId = 'a''b'.
        saveSafelyByWhere(def, "orderId = '" + escapeSql(def.getOrderId()) + "'");
    }

    /**
     * Hands the object, clause and class to DbHelper; exceptions are printed and not rethrown, so
     * the caller cannot tell whether the save happened.
     */
    public static void saveSafelyByWhere(WalletInvoiceDef def, String strWhere) {
        Timber.i("saveSafelyByWhere >>> strWhere = %s", strWhere);
        try {
            DbHelper.saveSafelyByWhere(def, strWhere, WalletInvoiceDef.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The where text is used unchanged, and errors are printed and swallowed like the other
     * helpers.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(WalletInvoiceDef.class, where);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, for example
        // it becomes it''s; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取账户ID
     * @return
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 获取联系地址
     * @return
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取收件人
     * @return
     */
    public String getAddressee() {
        return addressee;
    }

    /**
     * 获取申请人名称
     * @return
     */
    public String getApplyName() {
        return applyName;
    }

    /**
     * 获取缴费人名称
     * @return
     */
    public String getApplyUserName() {
        return applyUserName;
    }

    /**
     * 获取创建时间
     * @return
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取处理人名称
     * @return
     */
    public String getDisposeName() {
        return disposeName;
    }

    /**
     * 获取处理状态
     * @return
     */
    public int getDisposeStatus() {
        return disposeStatus;
    }

    /**
     * 获取快递公司
     * @return
     */
	public String getExpressCompany() {
		return expressCompany;
	}

    /**
     * 获取快递单号
     * @return
     */
	public String getExpressOrderId() {
		return expressOrderId;
	}

    public int getId() {
        return id;
    }

    /**
     * 获取发票内容
     * @return
     */
    public String getInvoiceContent() {
        return invoiceContent;
    }

    /**
     * 获取发票申请ID
     * @return
     */
    public String getInvoiceId() {
        return invoiceId;
    }

    /**
     * 获取发票标题
     * @return
     */
    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    /**
     * 获取修改时间
     * @return
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * 获取费用金额
     * @return
     */
    public double getMoney() {
        return money;
    }

    /**
     * 获取订单ID
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Total of the parent order, taken from the outer JSON object in parseObject.
     */
    public double getOrderTotalPrice() {
        return orderTotalPrice;
    }

    /**
     * 获取电话
     * @return
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 获取邮费描述
     * @return
     */
    public String getPostageDesc() {
        return postageDesc;
    }

    /**
     * 获取缴费项目名称
     * @return
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * 获取实际邮费
     * @return
     */
    public double getRealPostage() {
        return realPostage;
    }

    /**
     * 获取备注
     * @return
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * 获取短信发送次数
     * @return
     */
    public int getSmsSendCount() {
        return smsSendCount;
    }

    /**
     * 获取标准邮费
     * @return
     */
    public double getStandardPostage() {
        return standardPostage;
    }

    /**
     * 设置账户ID
     * @param accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * 设置联系地址
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置收件人
     * @param addressee
     */
    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    /**
     * 设置申请人名称
     * @param applyName
     */
    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    /**
     * 设置缴费人名称
     * @param applyUserName
     */
    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    /**
     * 设置创建时间
     * @param createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置处理人名称
     * @param disposeName
     */
    public void setDisposeName(String disposeName) {
        this.disposeName = disposeName;
    }

    /**
     * 设置处理状态
     * @param disposeStatus
     */
    public void setDisposeStatus(int disposeStatus) {
        this.disposeStatus = disposeStatus;
    }

    /**
     * 设置快递公司
     * @param expressCompany
     */
	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

    /**
     * 设置快递单号
     * @param expressOrderId
     */
	public void setExpressOrderId(String expressOrderId) {
		this.expressOrderId = expressOrderId;
	}

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置发票内容
     * @param invoiceContent
     */
    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    /**
     * 设置发票申请ID
     * @param invoiceId
     */
    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * 设置发票标题
     * @param invoiceTitle
     */
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * 设置修改时间
     * @param modifyTime
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 设置费用金额
     * @param money
     */
    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * 设置订单ID
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTotalPrice(double orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    /**
     * 设置电话
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 设置邮费描述
     * @param postageDesc
     */
    public void setPostageDesc(String postageDesc) {
        this.postageDesc = postageDesc;
    }

    /**
     * 设置缴费项目名称
     * @param projectName
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * 设置实际邮费
     * @param realPostage
     */
    public void setRealPostage(double realPostage) {
        this.realPostage = realPostage;
    }

    /**
     * 设置备注
     * @param remarks
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 设置短信发送次数
     * @param smsSendCount
     */
    public void setSmsSendCount(int smsSendCount) {
        this.smsSendCount = smsSendCount;
    }

    /**
     * 设置标准邮费
     * @param standardPostage
     */
    public void setStandardPostage(double standardPostage) {
        this.standardPostage = standardPostage;
    }
    

    /**
     * Two instances are equal when invoiceId and accountId both match; orderId, amounts, status
     * and row id are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof com.youth.weibang.def.WalletInvoiceDef)) {
            return false;
        }

        com.youth.weibang.def.WalletInvoiceDef currentDef = (com.youth.weibang.def.WalletInvoiceDef) o;

        // Relies on invoiceId and accountId being non-null, which holds for the defaults and for
        // values set only to non-null strings.
        if (!invoiceId.equals(currentDef.invoiceId)) return false;
        return accountId.equals(currentDef.accountId);
    }

    /**
     * Built from the same two fields as equals, so equal instances share a hash; the result is 31
     * times the invoiceId hash plus the accountId hash.
     */
    @Override
    public int hashCode() {
        int result = invoiceId.hashCode();
        result = 31 * result + accountId.hashCode();
        return result;
    }
}
