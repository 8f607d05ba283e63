/*
 * Holds advertisement rows for the advertisement_list table and the static helpers that query,
 * flag and store them through DbHelper. Server JSON passes through parseArray and parseObject into
 * instances, which saveSafelyByWhere writes. Readers then use queries built on findAllBySql to
 * count rows, test whether an activityId is present, or list ads by validity ordered by
 * publishTime newest first. The hasNewHomeAD column is read by hasNewHomeADInTop and cleared per
 * activity by updateNewHomeAD. Database failures are printed and swallowed, so reads fall back to
 * empty lists and writes fail silently.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 广告
 *
 */
@Table(name = "advertisement_list")
public class AdvertisementDef {
    @Transient
    private static final long serialVersionUID = 1L;
    
    /**
     * Stored in activityType by ordinal, so declaration order is part of the stored meaning: NONE
     * is 0, INTERNAL 1, THIRD_PARTY 2, and reordering would change what saved rows mean.
     */
    public enum ADType {
        NONE, // 暂不支持的广告类型
        INTERNAL, // 应用内广告
        THIRD_PARTY; // 应用外广告

        /**
         * Maps an ordinal back to a constant; any value outside 0 to 2, such as -1 or 5, becomes
         * NONE.
         */
        public static ADType getType(int index) {
            if (index < 0 || index >= values().length) {
                return NONE;
            }

            return values()[index];
        }
    }

    /**
     * Chooses which rows getDbTopAdvertisementList returns; by ordinal ALL is 0, VALID 1 and
     * INVALID 2.
     */
    public enum ADValidType {
        ALL, VALID, INVALID;

        /**
         * Out-of-range indexes fall back to ALL, the filter that returns every row.
         */
        public static ADValidType getType(int index) {
            if (index < 0 || index >= values().length) {
                return ALL;
            }

            return values()[index];
        }
    }

    private int id = 0; // ID, 主键
    private String      activityId    = "";    // 活动ID
    private String      title         = "";    // 标题
    private String      indexPicture  = "";    // 封面URL
    private String      indexUrl      = "";    // 主页Url
    private String      visitUrl      = "";    // 活动地址
    private String      subTitle      = "";    // 副标题
    private String      optHistory    = "";
    private String      source        = "";    // 来源
    private String      sponsor       = "";    // 主办方
    private int        needWeibangID = 0;
    private String      extraId       = "";    // 额外ID字符串
    private int        extraType     = 0; // 额外类型
    private String      extraDesc     = "";    // 额外描述字符串
    private String      outUrl        = "";    // 外链URL
    private String      urlDetail     = "";    // 外链详情URL

    /**
     * Holds an ADType ordinal. It defaults to NONE, but parseObject stores the server number
     * without a range check, so readers should map it through ADType.getType.
     */
    private int        activityType  = ADType.NONE.ordinal(); // 活动类型
    private int        sortNumber    = 0; //排序序号
    private boolean isValidActivity = false; // 是否生效的活动
    private long      startTime     = 0; // 开始时间
    private long      endTime       = 0; // 结束时间
    private long      createTime    = 0; // 创建时间
    private long      publishTime   = 0; // 发布时间

    private boolean hasNewHomeAD = false; // 是否包含新广告内容

    /**
     * Empties the whole table; exceptions are printed and swallowed.
     */
    public static void deleteAll() {
       
        try {
             DbHelper.deleteAll(AdvertisementDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * <p>是否存在在最新的顶部列表</p>
     * 
     * @param actid 
     * @return
     */
    public static boolean existInTopList(String actid) {
    	// Blank ids return false without querying.
    	if (TextUtils.isEmpty(actid)) {
    		return false;
    	}
    	
    	// SELECT 1 with LIMIT 1 only tests existence; nothing but the size of the returned list is
    	// used.
    	String strSQL = "SELECT 1 FROM advertisement_list WHERE activityId = " + DatabaseUtils.sqlEscapeString(actid) + " LIMIT 1";

        List<AdvertisementDef> list = findAllBySql(strSQL);

        if (list == null || list.size() <= 0) {
            return false;
        }

        return true;
    }
    
    /**
     * <p>根据SQL语句，获取到广告列表</p>
     *
     * @param strSQL
     * @return
     */
    public static List<AdvertisementDef> findAllBySql(String strSQL) {

        // Blank SQL, a thrown exception and a null result from DbHelper all end in an empty list,
        // so this never returns null.
        if (TextUtils.isEmpty(strSQL)) {
            return new ArrayList<AdvertisementDef>();
        }

        List<AdvertisementDef> folders = null;
        try {
            folders = DbHelper.findAllBySql(AdvertisementDef.class, strSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return folders != null ? folders : new ArrayList<AdvertisementDef>();
    }
    
    /**
     * <p>获取最新消息顶部总数</p>
     * 
     * @return
     */
    public static int getDbTopAdTotalCount() {
    	// Loads one row per record and returns the list size, e.g. 4 stored ads give 4; an empty
    	// table or a failed query gives 0.
    	String strSQL = "SELECT 1 FROM advertisement_list";
    	List<AdvertisementDef> folders = findAllBySql(strSQL);
    	if (folders == null || folders.size() <= 0) {
    		return 0;
    	}
    	
    	return folders.size();
    }
    
    /**
     * <p>根据最新消息查询顶部广告列表</p>
     * 
     * @param type
     * @return
     */
    public static List<AdvertisementDef> getDbTopAdvertisementList(ADValidType type, int count) {
        // VALID and INVALID filter on isValidActivity, stored as 1 or 0, and apply count as LIMIT;
        // ALL ignores count and returns every row. A null type matches no branch, leaves strSQL
        // empty and yields an empty list. In SQLite a negative LIMIT places no upper bound.
        Timber.i("getDbTopAdvertisementList >>> type = %s, limit = %s", type, count);

        String strSQL = "";

    	if (ADValidType.VALID == type) {
    		strSQL = "SELECT * FROM advertisement_list WHERE isValidActivity = 1 ORDER BY publishTime DESC LIMIT " + count;
    	} else if (ADValidType.ALL == type) {
    		strSQL = "SELECT * FROM advertisement_list ORDER BY publishTime DESC";
    	} else if (ADValidType.INVALID == type) {
            strSQL = "SELECT * FROM advertisement_list WHERE isValidActivity = 0 ORDER BY publishTime DESC LIMIT " + count;
        }

        Timber.i("getDbTopAdvertisementList >>> strSQL = %s", strSQL);

    	// An empty query result also ends in a fresh empty list, so callers never receive null.
    	if (!TextUtils.isEmpty(strSQL)) {
    		List<AdvertisementDef> folders = findAllBySql(strSQL);
        	if (folders != null && folders.size() > 0) {
        		return folders;
        	}
    	}

    	return new ArrayList<AdvertisementDef>();
    }
    
    /**
     * <p>得到活动ID的筛选条件</p>
     * 
     * @param strActivityId
     * @return
     */
    public static String getWhereActivityId(String strActivityId) {
    	// String.valueOf turns null into the text null before escaping, so the clause is always
    	// well formed.
    	return "activityId = " + DatabaseUtils.sqlEscapeString(String.valueOf(strActivityId));
    }
    
    /**
     * <p>顶部最新消息是否有新广告</p>
     * 
     * @return
     */
    public static boolean hasNewHomeADInTop() {
    	// True while at least one row still has hasNewHomeAD set; updateNewHomeAD clears the flag
    	// one activity at a time, so this turns false once every flagged activity has been
    	// cleared.
    	String strSQL = "SELECT 1 FROM advertisement_list WHERE hasNewHomeAD = 1 LIMIT 1";
        List<AdvertisementDef> list = findAllBySql(strSQL);

        if (list == null || list.size() <= 0) {
            return false;
        }

        return true;
    }
    
    /**
     * Returns null rather than an empty list for null or empty input, so callers must check for
     * null. Entries that parseObject returns as null are skipped.
     */
    public static List<AdvertisementDef> parseArray(JSONArray json){
    	if (json == null || json.length() <= 0) {
    		return null;
    	}
    	
    	List<AdvertisementDef> advertisementList = new ArrayList<AdvertisementDef>();
    	for (int i = 0; i < json.length(); i++) {
    		AdvertisementDef advertisementDef = parseObject(JsonUtils.getJSONObject(json, i));
    		if (advertisementDef != null) {
    			advertisementList.add(advertisementDef);
    		}
    	}
    	return advertisementList;
    }
    
    /**
     * The server key id fills activityId, and isValidActivity arrives as an int where any nonzero
     * value means true. extraId, extraType, extraDesc and hasNewHomeAD are not read here and keep
     * their defaults.
     */
    public static AdvertisementDef parseObject(JSONObject json){
    	if (json == null) {
    		return null;
    	}
    	
    	AdvertisementDef advertisementDef = new AdvertisementDef();
    	advertisementDef.setActivityId(JsonUtils.getString(json, "id"));
    	advertisementDef.setActivityType(JsonUtils.getInt(json, "activityType"));
    	advertisementDef.setTitle(JsonUtils.getString(json, "title"));
    	advertisementDef.setIndexPicture(JsonUtils.getString(json, "indexPicture"));
    	advertisementDef.setIndexUrl(JsonUtils.getString(json, "indexUrl"));
    	advertisementDef.setVisitUrl(JsonUtils.getString(json, "visitUrl"));
    	advertisementDef.setSubTitle(JsonUtils.getString(json, "subTitle"));
    	advertisementDef.setOptHistory(JsonUtils.getString(json, "optHistory"));
    	advertisementDef.setSource(JsonUtils.getString(json, "source"));
    	advertisementDef.setSponsor(JsonUtils.getString(json, "sponsor"));
    	advertisementDef.setSortNumber(JsonUtils.getInt(json, "sortNumber"));
    	advertisementDef.setIsValidActivity(JsonUtils.getInt(json, "isValidActivity") != 0);
    	advertisementDef.setStartTime(JsonUtils.getLong(json, "startTime"));
    	advertisementDef.setEndTime(JsonUtils.getLong(json, "endTime"));
    	advertisementDef.setCreateTime(JsonUtils.getLong(json, "createTime"));
    	advertisementDef.setNeedWeibangID(JsonUtils.getInt(json, "needWeibangID"));
    	advertisementDef.setPublishTime(JsonUtils.getLong(json, "publishTime"));
    	// The link fields use the snake_case keys out_url and url_detail, unlike the camelCase
    	// keys above.
    	advertisementDef.setOutUrl(JsonUtils.getString(json, "out_url"));
    	advertisementDef.setUrlDetail(JsonUtils.getString(json, "url_detail"));
    	
    	return advertisementDef;
    }

    
    /**
     * <p>根据筛选条件, 插入或更新广告</p>
     * 
     * @param def
     * @param activityId
     */
    public static void saveSafelyByWhere(AdvertisementDef def, String activityId) {
    	// A null def is ignored; activityId is passed to DbHelper unchanged, and exceptions are
    	// printed and swallowed.
    	if (null == def){
            return;
        }
    	
    	try {
             DbHelper.saveSafelyByWhere(def, activityId, AdvertisementDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * <p>根据SQL语句，更新广告信息</p>
     * 
     * @param strSQL
     */
    public static void update(String strSQL) {
    	// Runs caller-built SQL as is, so values must already be escaped, as updateNewHomeAD does
    	// with sqlEscapeString.
    	try {
             DbHelper.update(strSQL, AdvertisementDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * <p>更新广告信息为非最新广告状态</p>
     * 
     * @param strActivityId
     */
    public static void updateNewHomeAD(String strActivityId) {
    	// Blank ids are ignored, so no UPDATE runs without a target activity.
    	if (TextUtils.isEmpty(strActivityId)) {
    		return;
    	}
    	
    	// Only the hasNewHomeAD flag of matching rows changes to 0; other columns stay as stored.
    	String strSQL = "UPDATE advertisement_list SET hasNewHomeAD = 0 WHERE activityId = " + DatabaseUtils.sqlEscapeString(strActivityId);
    	update(strSQL);
    }

    public String getActivityId() {
        return activityId;
    }

    public int getActivityType() {
		return activityType;
	}

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getExtraId() {
        return extraId;
    }

    public int getExtraType() {
        return extraType;
    }

    public int getId() {
        return id;
    }

    public String getIndexPicture() {
        return indexPicture;
    }

    public String getIndexUrl() {
        return indexUrl;
    }
    
    public int getNeedWeibangID() {
		return needWeibangID;
	}
    
    public String getOptHistory() {
		return optHistory;
	}
    
    public String getOutUrl() {
    	return outUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getSortNumber() { return sortNumber; }

    public String getSource() {
		return source;
	}
    
    public String getSponsor() {
		return sponsor;
	}

    public long getStartTime() {
        return startTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
    
    public String getUrlDetail() {
    	return urlDetail;
    }

    public String getVisitUrl() {
        return visitUrl;
    }
    
    public boolean isHasNewHomeAD() {
		return hasNewHomeAD;
	}

    public boolean isValidActivity() {
        return isValidActivity;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }
    
    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }
    
    public void setHasNewHomeAD(boolean hasNewHomeAD) {
        this.hasNewHomeAD = hasNewHomeAD;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndexPicture(String indexPicture) {
        this.indexPicture = indexPicture;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public void setIsValidActivity(boolean isValidActivity) {
        this.isValidActivity = isValidActivity;
    }
    
    public void setNeedWeibangID(int needWeibangID) {
        this.needWeibangID = needWeibangID;
    }

    public void setOptHistory(String optHistory) {
        this.optHistory = optHistory;
    }
    
    public void setOutUrl(String outUrl) {
    	this.outUrl = outUrl;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUrlDetail(String urlDetail) {
    	this.urlDetail = urlDetail;
    }

    /**
     * Writes the same field as setIsValidActivity; either setter may be used.
     */
    public void setValidActivity(boolean isValidActivity) {
        this.isValidActivity = isValidActivity;
    }
    
    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
