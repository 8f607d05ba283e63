/*
 * Stores the external links attached to a notice, activity or work point in the
 * notice_external_list table through DbHelper, and converts them to and from the server's JSON
 * form. Server data enters through parseArray, which calls parseObject for each element and stamps
 * every entry with the caller's noticeId. Entries are stored with saveSafelyByWhere keyed on
 * linkId, read back by noticeId, actId, spId or linkId, and deleted by the same columns. Every
 * query and delete builds its where clause with DatabaseUtils.sqlEscapeString, so a value like a'b
 * becomes 'a''b' in the SQL text. getJSONArray turns a list back into the array for submission.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity/point/notice 外联链接列表
 */
@net.tsz.afinal.annotation.sqlite.Table(name = "notice_external_list")
public class NoticeExternalLinkDef implements Serializable{
	/**
	 * Marked transient so the afinal table mapping does not treat the serialization constant as a
	 * column.
	 */
	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Local row key; the server's own identifier for a link is kept in linkId, which parseObject
	 * fills from the JSON key id.
	 */
	private int id = 0;
	private String noticeId = "";
	private String linkId = "";
	private String title = "";
	private String des = "";
	private String picId = "";
	private String picFileName = "";
	private String picUrl = "";
	private String targetUrl = "";
	private String actId = "";          //活动ID
	private String spId = "";           //工作点ID
	private String outUrl = "";         //第三方链接地址

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNoticeId() {
		return noticeId;
	}
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
	public String getLinkId() {
		return linkId;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getPicId() {
		return picId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public String getPicFileName() {
		return picFileName;
	}
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
	public void setPicFileName(String picFileName) {
		this.picFileName = picFileName;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    // 获取单个活动下的推广链接
	public static List<NoticeExternalLinkDef> getDbActLinkDefs(String actId){
	    
        // An empty or null actId skips the query and yields an empty list rather than null, so
        // callers can iterate the result directly.
        if (!TextUtils.isEmpty(actId)) {
            
            String where = "actId = " + DatabaseUtils.sqlEscapeString(actId);
            List<NoticeExternalLinkDef> list = findAllByWhere(where);
            
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return new ArrayList<NoticeExternalLinkDef>();
    }

    // 获取单个工作点下的推广链接
	public static List<NoticeExternalLinkDef> getDbPointLinkDefs(String spId){
        
        // Same shape as getDbActLinkDefs, filtering on the spId column instead.
        if (!TextUtils.isEmpty(spId)) {
            
            String where = "spId = " + DatabaseUtils.sqlEscapeString(spId);
            List<NoticeExternalLinkDef> list = findAllByWhere(where);
            
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return new ArrayList<NoticeExternalLinkDef>();
    }

    //获取某一通知的外联列表
	public static List<NoticeExternalLinkDef> getDbNoticeExternalLinkDefsByNoticeId(String noticeId){
		// Unlike the activity and work point lookups, this returns null both for an empty noticeId
		// and when no rows match, so callers must check for null.
		if (TextUtils.isEmpty(noticeId)) return null;
		
		List<NoticeExternalLinkDef> dbDefs = NoticeExternalLinkDef.findAllByWhere("noticeId = " + DatabaseUtils.sqlEscapeString(noticeId));
		if (null != dbDefs && dbDefs.size() > 0) return dbDefs;
		return null;
	}

	//通过链接ID获取实例
	public static NoticeExternalLinkDef getDbNoticeExternalLinkDefByLinkId(String linkId){
		if (TextUtils.isEmpty(linkId)) return null;
		
		// The LIMIT 1 suffix travels inside the where text, and only the first match is returned
		// even if several rows share a linkId.
		List<NoticeExternalLinkDef> dbDefs = NoticeExternalLinkDef.findAllByWhere("linkId = " + DatabaseUtils.sqlEscapeString(linkId) + " LIMIT 1");
		if (null != dbDefs && dbDefs.size() > 0) return dbDefs.get(0);
		return null;
	}

	/**
	 * Takes a complete where clause, not an id; DbHelper exceptions are printed and swallowed, so
	 * a failed delete leaves rows in place with no signal to the caller.
	 */
	public static void deleteByWhere(String id) {
		try {
			DbHelper.deleteByWhere(NoticeExternalLinkDef.class, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 根据活动ID删除
     * @param actId
     */
	public static void deleteByActId(String actId){
        if(!TextUtils.isEmpty(actId)){
            deleteByWhere("actId = " + DatabaseUtils.sqlEscapeString(actId));
        }
    }

    /**
     * 根据工作点ID删除
     * @param spId
     */
    public static void deleteBySpId(String spId){
        if(!TextUtils.isEmpty(spId)){
            deleteByWhere("spId = " + DatabaseUtils.sqlEscapeString(spId));
        }
    }

    /**
     * 通过动态ID/链接ID来删除
     * @param type
     * @param typeId
     */
    public static void deleteByWhere(String type, String typeId){
        // An empty typeId deletes nothing, which keeps an empty where clause from reaching
        // DbHelper.
        if(TextUtils.isEmpty(typeId)){
            return;
        }

        String where = "";
        // Only the types notice and link select a column; for example type activity leaves where
        // empty and the method returns without deleting.
        if(TextUtils.equals(type, "notice")){
            where = "noticeId = " + DatabaseUtils.sqlEscapeString(typeId);
        }
        else if(TextUtils.equals(type, "link")){
            where = "linkId = " + DatabaseUtils.sqlEscapeString(typeId);
        }

        if(!TextUtils.isEmpty(where)){
            deleteByWhere(where);
        }
    }

	/**
	 * Always returns a non-null list: a DbHelper exception or a null result becomes an empty list,
	 * so a failure and no match look the same to callers.
	 */
	public static List<NoticeExternalLinkDef> findAllByWhere(String id) {
		if (TextUtils.isEmpty(id)) new ArrayList<NoticeExternalLinkDef>();
		List<NoticeExternalLinkDef> defs = null;
		try {
			defs = DbHelper.findAllByWhere(NoticeExternalLinkDef.class, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null == defs) defs = new ArrayList<NoticeExternalLinkDef>();
		return defs;
	}

	/**
	 * The second argument is passed to DbHelper as the where clause, as the one-argument overload
	 * below shows when it passes a linkId clause here.
	 */
	public static void saveSafelyByWhere(NoticeExternalLinkDef def, String noticeId) {
		if (null == def) return;
		try {
			DbHelper.saveSafelyByWhere(def, noticeId, NoticeExternalLinkDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveSafelyByWhere(NoticeExternalLinkDef def) {
		if (null == def) return;
		
		// Entries without a linkId are not saved, since no where clause can be built to match
		// them.
		if (TextUtils.isEmpty(def.getLinkId())) return;
		String where = "linkId = " + DatabaseUtils.sqlEscapeString(def.getLinkId());
		saveSafelyByWhere(def, where);
	}

	/**
	 * Hands the entry to DbHelper.save with no where clause; exceptions are printed and dropped.
	 */
	public static void save(NoticeExternalLinkDef def) {
		if (null == def) return;
		try {
			DbHelper.save(def);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<NoticeExternalLinkDef> parseArray(JSONArray json, String noticeId) {
		// A null or empty array yields an empty list.
		if (null == json || json.length() <= 0) return new ArrayList<NoticeExternalLinkDef>();
		List<NoticeExternalLinkDef> retList = new ArrayList<NoticeExternalLinkDef>();
		for (int i = 0; i < json.length(); i++) {
			NoticeExternalLinkDef childDef = NoticeExternalLinkDef.parseObject(JsonUtils.getJSONObject(json, i), noticeId);
			if (null != childDef) {
				retList.add(childDef);
			}
		}
		return retList;
	}

	/**
	 * 解析通知的JSONObject对象
	 * @param json
	 * @param noticeId 通知的ID
	 * @return
	 */
	public static NoticeExternalLinkDef parseObject(JSONObject json, String noticeId) {
		// A null object, for example when JsonUtils.getJSONObject gives null for an element, still
		// yields a blank entry whose noticeId stays empty, and parseArray adds it.
		if (null == json) return new NoticeExternalLinkDef();
		NoticeExternalLinkDef def = new NoticeExternalLinkDef();

		// Each field is set only when its key is present, so absent keys keep the empty-string
		// defaults.
		if (json.has("id")) def.setLinkId(JsonUtils.getString(json, "id"));
		if (json.has("des")) def.setTitle(JsonUtils.getString(json, "des"));
		if (json.has("des")) def.setDes(JsonUtils.getString(json, "des"));
		if (json.has("pid")) def.setPicId(JsonUtils.getString(json, "pid"));
		if (json.has("pfilename")) def.setPicFileName(JsonUtils.getString(json, "pfilename"));
		if (json.has("target_url")) def.setTargetUrl(JsonUtils.getString(json, "target_url"));
		if (json.has("pic_url")) def.setPicUrl(JsonUtils.getString(json, "pic_url"));
		if (json.has("out_url")) def.setOutUrl(JsonUtils.getString(json,"out_url"));

		// The noticeId comes from the caller, not from the JSON, and links every parsed entry to
		// its notice.
		def.setNoticeId(noticeId);
		return def;
	}

	/**
	 * 将数据解析成可提交的数据格式
	 * @param defs
	 * @return
	 */
	public static JSONArray getJSONArray(List<NoticeExternalLinkDef> defs){
		// Writes seven keys per entry; picUrl, actId, spId and noticeId are not included, and a
		// JSONException on one entry drops only that entry.
		JSONArray jsonArray = new JSONArray();
        if (null != defs && defs.size() > 0) {
            for (int i = 0; i < defs.size(); i++) {
                NoticeExternalLinkDef def = defs.get(i);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id", def.getLinkId());
                    obj.put("title", def.getTitle());
                    obj.put("des", def.getDes());
                    obj.put("pid", def.getPicId());
                    obj.put("pfilename", def.getPicFileName());
                    obj.put("target_url", def.getTargetUrl());
                    obj.put("out_url", def.getOutUrl());
                    jsonArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
		return jsonArray;
    }

	/**
	 * Builds an unsaved entry with no linkId, so saveSafelyByWhere(def) would skip it until a
	 * linkId is set.
	 */
	public static NoticeExternalLinkDef newInsDef(String imgId, String filename, String targetUrl){
		NoticeExternalLinkDef def = new NoticeExternalLinkDef();
		def.setPicId(imgId);
		def.setPicFileName(filename);
		def.setTargetUrl(targetUrl);
		return def;
	}

	public static NoticeExternalLinkDef newInsDef(String imgUrl, String targetUrl){
	    NoticeExternalLinkDef def = new NoticeExternalLinkDef();
	    def.setPicUrl(imgUrl);
	    def.setTargetUrl(targetUrl);
	    return def;
	}

	/**
	 * The actId set here is the column that getDbActLinkDefs and deleteByActId match on;
	 * newPointDef does the same with spId.
	 */
	public static NoticeExternalLinkDef newActDef(String actId, String imgUrl, String targetUrl){
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicUrl(imgUrl);
        def.setTargetUrl(targetUrl);
        def.setActId(actId);
        return def;
    }

    public static NoticeExternalLinkDef newPointDef(String spId, String imgUrl, String targetUrl){
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicUrl(imgUrl);
        def.setTargetUrl(targetUrl);
        def.setSpId(spId);
        return def;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
