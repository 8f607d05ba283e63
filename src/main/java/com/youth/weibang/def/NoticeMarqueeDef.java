/*
 * Stores a notice's carousel entries in notice_marquee_list and converts them between server JSON
 * and the submission format. parseArray maps each JSON element through parseObject and stamps it
 * with the caller's noticeId. saveSafelyByWhere(def) keys storage on marqueeId, and the lookups
 * and deletes filter on noticeId or marqueeId with values escaped by
 * DatabaseUtils.sqlEscapeString. Each DbHelper call here catches and prints its exceptions, so
 * callers see a failure only as an empty or null result.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播信息定义类
 * 
 */
@net.tsz.afinal.annotation.sqlite.Table(name = "notice_marquee_list")
public class NoticeMarqueeDef implements Serializable{
	
	/**
	 * Local row key; the server's identifier for an entry is marqueeId, read from the JSON key id.
	 */
	private int id = 0;
	private String noticeId = "";
	private String marqueeId = "";
	private String title = "";
	private String des = "";
    private String picId = "";
	private String picFileName = "";
	private String picUrl = "";
	private String targetUrl = "";
    private String outUrl = "";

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
	public String getMarqueeId() {
		return marqueeId;
	}
	public void setMarqueeId(String marqueeId) {
		this.marqueeId = marqueeId;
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
	public void setPicFileName(String picFileName) {
		this.picFileName = picFileName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

    public static void saveSafelyByWhere(NoticeMarqueeDef def) {
        if (null == def) return;

        // Entries without a marqueeId are skipped because no matching where clause can be built.
        if (TextUtils.isEmpty(def.getMarqueeId())) return;
        String where = "marqueeId = " + DatabaseUtils.sqlEscapeString(def.getMarqueeId());
        saveSafelyByWhere(def, where);
    }

    //获取某一通知的轮播列表
    public static List<NoticeMarqueeDef> getDbNoticeMarqueeDefsByNoticeId(String noticeId){
        // Returns null, not an empty list, both for an empty noticeId and when nothing matches.
        if (TextUtils.isEmpty(noticeId)) return null;

        List<NoticeMarqueeDef> dbDefs = NoticeMarqueeDef.findAllByWhere("noticeId = " + DatabaseUtils.sqlEscapeString(noticeId));
        if (null != dbDefs && dbDefs.size() > 0) return dbDefs;
        return null;
    }

    //通过轮播ID获取实例
    public static NoticeMarqueeDef getDbNoticeMarqueeDefByMarqueeId(String marqueeId){
        if (TextUtils.isEmpty(marqueeId)) return null;

        // LIMIT 1 is appended to the where text and only the first matching row is returned.
        List<NoticeMarqueeDef> dbDefs = NoticeMarqueeDef.findAllByWhere("marqueeId = " + DatabaseUtils.sqlEscapeString(marqueeId) + " LIMIT 1");
        if (null != dbDefs && dbDefs.size() > 0) return dbDefs.get(0);
        return null;
    }

    public static void deleteByWhere(String id) {
        try {
            DbHelper.deleteByWhere(NoticeMarqueeDef.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过动态ID/轮播ID来删除
     * @param type
     * @param typeId
     */
    public static void deleteByWhere(String type, String typeId){
        // An empty typeId returns early; type notice filters on noticeId, type marquee on
        // marqueeId, and any other type, such as link, deletes nothing.
        if(TextUtils.isEmpty(typeId)){
            return;
        }

        String where = "";
        if(TextUtils.equals(type, "notice")){
            where = "noticeId = " + DatabaseUtils.sqlEscapeString(typeId);
        }
        else if(TextUtils.equals(type, "marquee")){
            where = "marqueeId = " + DatabaseUtils.sqlEscapeString(typeId);
        }

        if(!TextUtils.isEmpty(where)){
            deleteByWhere(where);
        }
    }

    /**
     * Never returns null: a thrown exception or a null DbHelper result becomes an empty list.
     */
    public static List<NoticeMarqueeDef> findAllByWhere(String id) {
        if (TextUtils.isEmpty(id)) new ArrayList<NoticeMarqueeDef>();
        List<NoticeMarqueeDef> defs = null;
        try {
            defs = DbHelper.findAllByWhere(NoticeMarqueeDef.class, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null == defs) defs = new ArrayList<NoticeMarqueeDef>();
        return defs;
    }

    /**
     * The where clause is passed straight to DbHelper; a null def is ignored.
     */
    public static void saveSafelyByWhere(NoticeMarqueeDef def, String where) {
        if (null == def) return;
        try {
            DbHelper.saveSafelyByWhere(def, where, NoticeMarqueeDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NoticeMarqueeDef> parseArray(JSONArray json, String noticeId) {
        // A null or empty array yields an empty list.
        if (null == json || json.length() <= 0) return new ArrayList<NoticeMarqueeDef>();
        List<NoticeMarqueeDef> retList = new ArrayList<NoticeMarqueeDef>();
        for (int i = 0; i < json.length(); i++) {
            NoticeMarqueeDef childDef = NoticeMarqueeDef.parseObject(JsonUtils.getJSONObject(json, i), noticeId);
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
    public static NoticeMarqueeDef parseObject(JSONObject json, String noticeId) {
        // A null object still yields a blank entry without a noticeId, which parseArray keeps in
        // its result.
        if (null == json) return new NoticeMarqueeDef();
        NoticeMarqueeDef def = new NoticeMarqueeDef();

        // Every key is read unconditionally, unlike NoticeExternalLinkDef.parseObject which checks
        // has first, so what an absent key produces depends on JsonUtils.getString.
        def.setMarqueeId(JsonUtils.getString(json, "id"));
        def.setTitle(JsonUtils.getString(json, "title"));
        def.setDes(JsonUtils.getString(json, "des"));
        def.setPicId(JsonUtils.getString(json, "pid"));
        def.setPicFileName(JsonUtils.getString(json, "pfilename"));
        def.setPicUrl(JsonUtils.getString(json, "pic_url"));
        def.setTargetUrl(JsonUtils.getString(json, "target_url"));
        def.setOutUrl(JsonUtils.getString(json, "out_url"));

        // The noticeId comes from the caller rather than the JSON.
        def.setNoticeId(noticeId);
        return def;
    }

    /**
     * 将数据解析成可提交的数据格式
     * @param defs
     * @return
     */
    public static JSONArray getJSONArray(List<NoticeMarqueeDef> defs){
        // Seven keys are written per entry; picUrl and noticeId are not, and a JSONException on
        // one entry skips only that entry.
        JSONArray jsonArray = new JSONArray();
        if (null != defs && defs.size() > 0) {
            for (int i = 0; i < defs.size(); i++) {
                NoticeMarqueeDef def = defs.get(i);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id", def.getMarqueeId());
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
     * 创建
     * @param title
     * @param targetUrl
     * @return
     */
    public static NoticeMarqueeDef newInsDef(String title,String targetUrl){
        // The entry has no marqueeId yet, so saveSafelyByWhere(def) ignores it until one is set.
        NoticeMarqueeDef def = new NoticeMarqueeDef();
        def.setTitle(title);
        def.setTargetUrl(targetUrl);
        return def;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

}
