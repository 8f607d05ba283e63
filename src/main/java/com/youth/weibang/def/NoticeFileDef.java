/*
 * Keeps the files attached to a notice in notice_file_list and converts them to and from JSON
 * holding name, url and size. parseArray accepts a JSON string or array and tags each parsed file
 * with the caller's noticeId. saveDef stores a file keyed on its url, listFileDef reads all files
 * of a notice, and deleteDef removes one file by noticeId and url. Every value placed in a where
 * clause passes through quote.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 动态文件
 * 
 */
@Table(name = "notice_file_list")
public class NoticeFileDef implements Serializable {

	@Transient
	private static final long serialVersionUID = -3996826969114850574L;

	/**
	 * Local row key; the JSON form carries no id, only name, url and size.
	 */
	private int id = 0;
	private String noticeId = "";
	private String name = "";
	private String url = "";
	private String uuid = "";
	private String uri = "";
	private long size = 0;
	private long time = 0;

	public static List<NoticeFileDef> listFileDef(String noticeId) {
		return NoticeFileDef.findAllByWhere("noticeId = " + quote(noticeId));
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public static void deleteDef(String noticeId, String url) {
		// Both conditions must hold, so a url stored under a different notice is not removed.
		NoticeFileDef.deleteByWhere("noticeId = " + quote(noticeId) + " AND url = " + quote(url));
	}

	// 新建一个文件定义
	public static NoticeFileDef newInsDef(String noticeId, String name, String url, int size) {
		NoticeFileDef fileDef = new NoticeFileDef();
		fileDef.setNoticeId(noticeId);
		fileDef.setName(name);
		fileDef.setUrl(url);
		// The int size widens to the long field.
		fileDef.setSize(size);
		return fileDef;
	}

	public static NoticeFileDef parseObject(JSONObject json, String noticeId) {
		NoticeFileDef def = new NoticeFileDef();
		def.setNoticeId(noticeId);
		def.setName(JsonUtils.getString(json, "name"));
		def.setUrl(JsonUtils.getString(json, "url"));
		def.setSize(JsonUtils.getLong(json, "size"));
		return def;
	}

	public static JSONArray getJSONArray(List<NoticeFileDef> files) {
		JSONArray array = new JSONArray();
		if (null == files || files.size() <= 0) return array;
		for (NoticeFileDef def : files) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", def.getName());
				obj.put("url", def.getUrl());
				obj.put("size", def.getSize());
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	public static void deleteByWhere(String id) {
		try {
			DbHelper.deleteByWhere(NoticeFileDef.class, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<NoticeFileDef> findAllByWhere(String id) {
		// Always returns a non-null list; a DbHelper exception or a null result becomes an empty
		// list.
		if (TextUtils.isEmpty(id)) new ArrayList<NoticeFileDef>();
		List<NoticeFileDef> defs = null;
		try {
			defs = DbHelper.findAllByWhere(NoticeFileDef.class, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == defs) defs = new ArrayList<NoticeFileDef>();
		return defs;
	}

	public static List<NoticeFileDef> parseArray(String json, String noticeId) {
		JSONArray array = null;
		try {
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<NoticeFileDef>();
		}
		return parseArray(array, noticeId);
	}

	public static List<NoticeFileDef> parseArray(JSONArray array, String noticeId) {
		Timber.i("parseArray >>> array = %s", array);
		// A null or empty array yields an empty list; the array is logged before this check, so
		// null is logged too.
		if (null == array || array.length() <= 0) return new ArrayList<NoticeFileDef>();
		List<NoticeFileDef> defs = new ArrayList<NoticeFileDef>();
		for (int i = 0; i < array.length(); i++) {
			NoticeFileDef def = NoticeFileDef.parseObject(JsonUtils.getJSONObject(array, i), noticeId);
			if (null != def) defs.add(def);
		}
		return defs;
	}

	public static void saveSafelyByWhere(NoticeFileDef def, String where) {
		if (null == def) return;
		try {
			DbHelper.saveSafelyByWhere(def, where, NoticeFileDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveDef(NoticeFileDef def) {
		// The where clause matches on url alone, not on noticeId.
		if (null != def) NoticeFileDef.saveSafelyByWhere(def, "url = " + quote(def.getUrl()));
	}

	/**
	 * String.valueOf turns null into the text null, so quote(null) gives 'null' instead of
	 * throwing, and a value like it's becomes 'it''s'.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
