package com.example.wbcommonlib;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import timber.log.Timber;

/**
 * 服务器响应回来的数据
 *
 */
@Table(name = "wb_response_list")
public class WBResponseDef {

    @Transient
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unused")
    private int id = 0;

    /** 客户端本地生成的Key，作唯一标识用 */
    private String localKey = "";

    /** 服务器返回的Key，作唯一标识用 */
    private String serverKey = "";

    /** 服务器返回的数据 */
    private String responseData = "";

    /** 数据创建时间（即获取到数据的时间） */
    private long createTime = 0;

    /**
     * Never returns null. A null result from WBAppDb becomes an empty list, so callers can call
     * size() directly.
     */
    public static List<WBResponseDef> findAllBySql(String sql) {
        List<WBResponseDef> findDatas = WBAppDb.findAllBySql(WBResponseDef.class, sql);
        if (findDatas == null) {
            return new ArrayList<WBResponseDef>();
        }

        return findDatas;
    }

    /**
     * The where text is passed on as raw SQL, so callers must escape quotes themselves, as the
     * lookups below do.
     */
    public static List<WBResponseDef> findAllByWhere(String where) {
        List<WBResponseDef> findDatas = WBAppDb.findAllByWhere(WBResponseDef.class, where);
        if (findDatas == null) {
            return new ArrayList<WBResponseDef>();
        }

        return findDatas;
    }

    /**
     * 获取数据最早的创建时间（即数据表中，最早存储进来的数据的时间）
     *
     * @return 如果当前数据表中找不到任何数据，那么返回0，否则返回数据创建时间
     */
    public static long getEarliestTime() {
        // Ascending createTime with LIMIT 1 picks the single oldest row. An empty table gives 0.
        List<WBResponseDef> currentDatas = findAllBySql("SELECT * FROM wb_response_list ORDER BY createTime LIMIT 1");
        if (currentDatas != null && currentDatas.size() > 0) {
            return currentDatas.get(0).getCreateTime();
        }

        return 0;
    }

    /**
     * 根据服务Key查询返回的数据
     *
     * @param serverKey 服务器Key
     */
    public static String getResponseDataFromServerKey(String serverKey) {
        // A null or empty key returns null without a query. A row whose stored data is empty also
        // gives null.
        if (TextUtils.isEmpty(serverKey)) {
            return null;
        }

        String responseData = null;
        // 转义单引号，防止SQL注入
        List<WBResponseDef> currentDatas = findAllByWhere("serverKey = '" + serverKey.replace("'", "''") + "' LIMIT 1");
        if (currentDatas != null && currentDatas.size() > 0 && currentDatas.get(0) != null) {
            String data = currentDatas.get(0).getResponseData();
            if (!TextUtils.isEmpty(data)) {
                // The stored data is the Base64 text written by newDef, and decoding restores the
                // original response.
                responseData = new String(Base64.decode(data, Base64.DEFAULT));
            }
        }
        return responseData;
    }

    /**
     * 根据文本内容，查询对应的服务器Key
     *
     * @param text 文本内容
     * @return 如果找不到对应的服务器Key，或者 text 为空，那么返回空字符串 ""，否则返回对应的服务器Key
     */
    public static String getServerKeyFromLocal(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String serverKey = "";
        // 转义单引号，防止SQL注入
        List<WBResponseDef> currentDatas = findAllByWhere("localKey = '" + text.replace("'", "''") + "' LIMIT 1");
        if (currentDatas != null && currentDatas.size() > 0 && currentDatas.get(0) != null) {
            serverKey = currentDatas.get(0).getServerKey();
        }
        return serverKey;
    }

    /**
     * 查询当前数据表的总量
     */
    public static int getTableCount() {
        String numCountKey = "num_count";
        DbModel dbModel = WBAppDb.findDbModelBySQL("SELECT COUNT(1) AS " + numCountKey + " FROM wb_response_list");
        // The count is read through the num_count alias. A missing model or column gives 0.
        if (dbModel != null && dbModel.get(numCountKey) != null) {
            return dbModel.getInt(numCountKey);
        }
        return 0;
    }

    public static WBResponseDef newDef(String localKey, String serverKey, String response) {
        String responseString = response;
        // A null or empty response is stored as given, without Base64. The read side skips
        // decoding for empty data.
        if (!TextUtils.isEmpty(response)) {
            responseString = Base64.encodeToString(response.getBytes(), Base64.DEFAULT);
        }
        WBResponseDef wbResponse = new WBResponseDef();
        wbResponse.setLocalKey(localKey);
        wbResponse.setServerKey(serverKey);
        wbResponse.setResponseData(responseString);
        // createTime is the build moment in epoch milliseconds, and sizeLimitCheck deletes rows by
        // this value.
        wbResponse.setCreateTime(System.currentTimeMillis());
        return wbResponse;
    }

    public static void save(WBResponseDef valueRes) {
        // A record without a serverKey is never written, but the size check below still runs.
        if (valueRes != null && !TextUtils.isEmpty(valueRes.getServerKey())) {
            // 转义单引号，防止SQL注入
            saveSafelyByWhere(valueRes, "serverKey = '" + valueRes.getServerKey().replace("'", "''") + "'");
        }

        // 保存的最后一步，进行大小尺寸、时间限制
        sizeLimitCheck();
    }

    /**
     * 按查询条件保存数据
     *
     * @param valueRes 需要保存的数据
     * @param where    查询条件
     */
    public static void saveSafelyByWhere(WBResponseDef valueRes, String where) {
        if (valueRes != null) {
            WBAppDb.saveSafelyByWhere(valueRes, where, WBResponseDef.class);
        }
    }

    /**
     * 大小尺寸、时间限制。当数据表存储过多数据时，删除一些最久远的数据。
     */
    public static void sizeLimitCheck() {
        int totalCount = getTableCount();
        Timber.i("sizeLimitCheck >>> totalCount = %s", totalCount);
        // Cleanup runs only above 1000 rows. It removes every row created within one hour after
        // the oldest. For example, if the oldest row is at 10,000,000, all rows below 13,600,000
        // are deleted. One pass can leave more than 1000 rows.
        if (totalCount > 1000) {
            // 删除最早数据起1小时内的数据
            long earliestTime = getEarliestTime();
            long deleteEndTime = earliestTime + DateUtils.HOUR_IN_MILLIS;
            WBAppDb.deleteByWhere(WBResponseDef.class, "createTime <" + deleteEndTime);
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getResponseData() {
        return responseData;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
