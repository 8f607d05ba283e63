/*
 * Keeps one local status row per notice in notice_my_status_list, holding a single isDoGood flag.
 * Reads, saves and deletes all select the row by an escaped noticeId where clause. An empty
 * noticeId makes each of them do nothing or return null.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 动态列表对于我们的实时操作状态
 * 
 */
@Table(name = "notice_my_status_list")
public class NoticeMyStatusDef {

	private int id = 0;
	private String noticeId = "";
	private boolean isDoGood = false;
	
	/**
	 * 根据动态ID删除数据
	 * @param noticeId
	 */
	public static void deleteByWhere(String noticeId){
		if (TextUtils.isEmpty(noticeId)) return;
		
		String where = "noticeId = " + DatabaseUtils.sqlEscapeString(noticeId);
		
		if(!TextUtils.isEmpty(where)){
			try {
				DbHelper.deleteByWhere(NoticeMyStatusDef.class, where);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		
	}
	
	/**
	 * 通过动态ID获取一条数据
	 * @param noticeId
	 * @return
	 */
	public static NoticeMyStatusDef getDbNoticeMyStatusDef(String noticeId){
		if (TextUtils.isEmpty(noticeId)) return null;
		
		// This lookup calls DbHelper without a try block, so a database exception reaches the
		// caller; a missing row gives null.
		List<NoticeMyStatusDef> dbDefs = DbHelper.findAllByWhere(
				NoticeMyStatusDef.class, "noticeId = " + DatabaseUtils.sqlEscapeString(noticeId) + " LIMIT 1");
		if (null != dbDefs && dbDefs.size() > 0) return dbDefs.get(0);
		return null;
	}
	
	/**
	 * 安全存储到数据库
	 * @param def
	 */
	public static void saveSafelyByWhere(NoticeMyStatusDef def) {
		if (null == def) return;
		if (TextUtils.isEmpty(def.getNoticeId())) return; 
		
		// Selects by noticeId alone, the same clause that the lookup and the delete use.
		String where = "noticeId = " + DatabaseUtils.sqlEscapeString(def.getNoticeId());
		try {
			DbHelper.saveSafelyByWhere(def, where, NoticeMyStatusDef.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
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

	public boolean isDoGood() {
		return isDoGood;
	}

	public void setIsDoGood(boolean isDoGood) {
		this.isDoGood = isDoGood;
	}
	
	
}
