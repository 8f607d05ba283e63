package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgExtendInfoDef {
	//extend_id      	String         自定义编号
	//title      	String          自定义标题
	//content      	String           自定义信息
	//showForAll      	int             是否对用户可见
	private String extendId = "";
	
	private String title = "";
	
	private String content = "";
	
	private int showForAll = 0;
	
	public static String ListDeftoString(List<OrgExtendInfoDef> orgExtendInfoDefs) {
		JSONArray ja = new JSONArray();
		
		int size = orgExtendInfoDefs == null ? 0 : orgExtendInfoDefs.size();
		
		if(orgExtendInfoDefs == null || size == 0) {
			return "[]";
		}
		
		for(int i = 0; i<size ; i ++) {
			JSONObject j = new JSONObject();
			try {
				j.put("extend_id", orgExtendInfoDefs.get(i).getExtendId());
				j.put("title", orgExtendInfoDefs.get(i).getTitle());
				j.put("content", orgExtendInfoDefs.get(i).getContent());
				j.put("showForAll", orgExtendInfoDefs.get(i).getShowForAll());
				ja.put(j);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String strJson = ja.toString();
		
		Timber.i("ListDeftoString extendAttribute---> %s", strJson);
		
		return strJson;
	}
	
	public static List<OrgExtendInfoDef> getOrgExtendInfoDefOfJson(String json) {
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		
		List<OrgExtendInfoDef> orgExtendInfoDefs = new ArrayList<OrgExtendInfoDef>(0);
		JSONObject jsonObject;

		try {
			JSONArray jsonArray = new JSONArray(json);

			if (jsonArray.length() > 0) {
				for (int position = 0; position < jsonArray.length(); position++) {
					jsonObject = jsonArray.getJSONObject(position);
					OrgExtendInfoDef orgExtendInfoDef = new OrgExtendInfoDef();
					orgExtendInfoDef.setExtendId(JsonUtils.getString(jsonObject, "extend_id"));
					orgExtendInfoDef.setTitle(JsonUtils.getString(jsonObject, "title"));
					orgExtendInfoDef.setContent(JsonUtils.getString(jsonObject, "content"));
					orgExtendInfoDef.setShowForAll(JsonUtils.getInt(jsonObject, "showForAll"));
					orgExtendInfoDefs.add(orgExtendInfoDef);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orgExtendInfoDefs;
	}
	
	public static OrgExtendInfoDef newDef(String extendId, String title, String content, int showForAll) {
		OrgExtendInfoDef def = new OrgExtendInfoDef();
		
		def.setExtendId(extendId);
		def.setTitle(title);
		def.setContent(content);
		def.setShowForAll(showForAll);
		
		return def;
	}
	
	public String getContent() {
		return content;
	}

	public String getExtendId() {
		return extendId;
	}

	public int getShowForAll() {
		return showForAll;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtendId(String extendId) {
		this.extendId = extendId;
	}

	public void setShowForAll(int showForAll) {
		this.showForAll = showForAll;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
}
