package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "org_news_list")
public class OrgNewsListDef {

	private int id = 0;                 //自增长ID
	
	private String newsId = "";         //新闻ID
	private String newsTitle = "";      //新闻标题
	private String newsUrl = "";        //新闻URL
	private long createTime = 0l;       //创建时间
	
	private boolean newsReaded = false;  //浏览状态

	public static List<OrgNewsListDef> findAllBySql(String selectSql) {
		if (TextUtils.isEmpty(selectSql)) return new ArrayList<OrgNewsListDef>();

		List<OrgNewsListDef> data = null;

		try {
			data = DbHelper.findAll(OrgNewsListDef.class, selectSql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data == null ? new ArrayList<OrgNewsListDef>() : data;
	}

	public static DbModel findDbModelBySQL(String sql) {
		if (TextUtils.isEmpty(sql)) return new DbModel();

		DbModel dm = null;
		try {
			dm = DbHelper.findDbModel(sql, OrgNewsListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dm == null) {
			dm = new DbModel();
		}

		return dm;
	}
	
	/**
	 * 解析新闻列表数据
	 */
	public static List<OrgNewsListDef> parse(JSONArray jsonArray){

		if (jsonArray == null || jsonArray.length() <= 0) {
			return null;
		}

		List<OrgNewsListDef> data = new ArrayList<>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject obj = JsonUtils.getJSONObject(jsonArray, i);
			OrgNewsListDef orgNewsListDef = parse1(obj);
			if (orgNewsListDef != null) {
				data.add(orgNewsListDef);
			}
		}

		return data;
	}
	
	/**
	 * 解析单个新闻数据
	 */
	public static OrgNewsListDef parse1(JSONObject jsonObject) {
		if(jsonObject == null) {
			return null;
		}
		OrgNewsListDef orgNewsListDef = new OrgNewsListDef();
		
		orgNewsListDef.setNewsId(JsonUtils.getString(jsonObject, "id"));
		orgNewsListDef.setNewsTitle(JsonUtils.getString(jsonObject, "title"));
		orgNewsListDef.setNewsUrl(JsonUtils.getString(jsonObject, "url"));
		orgNewsListDef.setCreateTime(JsonUtils.getLong(jsonObject, "create_time"));
		
		return orgNewsListDef;
	}

	public static void save(OrgNewsListDef def) {
		if (def == null) return;

		try {
			DbHelper.save(def);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void update(String where) {
		if (TextUtils.isEmpty(where)) return;

		try {
			DbHelper.update(where, OrgNewsListDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrgNewsListDef other = (OrgNewsListDef) obj;
		if (createTime != other.createTime)
			return false;
		if (newsUrl == null) {
			if (other.newsUrl != null)
				return false;
		} else if (!newsUrl.equals(other.newsUrl))
			return false;
		return true;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (createTime ^ (createTime >>> 32));
		result = prime * result
				+ ((newsUrl == null) ? 0 : newsUrl.hashCode());
		return result;
	}

	public boolean isNewsReaded() {
		return newsReaded;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setNewsReaded(boolean newsReaded) {
		this.newsReaded = newsReaded;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
	
	
}
