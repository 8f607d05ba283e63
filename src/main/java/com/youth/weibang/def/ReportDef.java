/*
 * Holds one user report and turns it into a JSON request body. newReportDef copies its arguments
 * into a fresh instance. getJSONObject reads them back through the getters under snake_case keys,
 * with the images converted by FileDef.getJSONArray.
 */
package com.youth.weibang.def;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDef {
	
	private String myUid = "";
	private String targetUid= "";
	private String nickName = "";
	private String myAvatarUrl = "";
	private String text = "";
	private String validateCode = "";
	private String validateId = "";
	/**
	 * Sent unchanged as an integer under is_anonymous; 0 by default.
	 */
	private int anonymous = 0;
	
	/**
	 * Null until set; getJSONObject passes it to FileDef.getJSONArray to build the imgs entry.
	 */
	private List<FileDef> reportImgs = null;

	/**
	 * 创建用户检举类
	 * @param myuid
	 * @param targetid
	 * @param nickname
	 * @param avatar
	 * @param text
	 * @param imgs
	 * @param validateId
	 * @param validateCode
	 * @param anonymous
	 * @return
	 */
	public static ReportDef newReportDef(String myuid, String targetid, String nickname,
										 String avatar, String text, List<FileDef> imgs,
										 String validateId, String validateCode, int anonymous){
		ReportDef def = new ReportDef();

		def.setMyUid(myuid);
		def.setTargetUid(targetid);
		def.setNickName(nickname);
		def.setMyAvatarUrl(avatar);
		def.setText(text);
		def.setReportImgs(imgs);
		def.setValidateId(validateId);
		def.setValidateCode(validateCode);
		def.setAnonymous(anonymous);

		return def;
	}

	/**
	 * 转换Json对象
	 * @param def
	 * @return
	 */
	public static JSONObject getJSONObject(ReportDef def){
		// The same JSONObject is returned on every path. It is empty for a null def and complete
		// on success. If a JSONException is thrown, its stack trace is printed and the object
		// holds only the keys put before the failure.
		JSONObject request = new JSONObject();

		if (def != null) {
			try {
				request.put("my_uid", def.getMyUid());
				request.put("target_uid", def.getTargetUid());
				request.put("nickname", def.getNickName());
				request.put("my_avatar_url", def.getMyAvatarUrl());
				request.put("text", def.getText());
				request.put("validate_id", def.getValidateId());
				request.put("validate_code", def.getValidateCode());
				// The int is put as-is, so the receiver sees the number, not a boolean.
				request.put("is_anonymous", def.getAnonymous());

				// Images go last, so a failure here still leaves every text field already put in
				// the request.
				JSONArray imgsArr = FileDef.getJSONArray(def.getReportImgs());
				request.put("imgs", imgsArr);

				return request;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return request;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public String getMyAvatarUrl() {
		return myAvatarUrl;
	}

	public String getMyUid() {
		return myUid;
	}

	public String getNickName() {
		return nickName;
	}

	public List<FileDef> getReportImgs() {
		return reportImgs;
	}

	public String getTargetUid() {
		return targetUid;
	}

	public String getText() {
		return text;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public String getValidateId() {
		return validateId;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public void setMyAvatarUrl(String myAvatarUrl) {
		this.myAvatarUrl = myAvatarUrl;
	}

	public void setMyUid(String myUid) {
		this.myUid = myUid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setReportImgs(List<FileDef> reportImgs) {
		this.reportImgs = reportImgs;
	}

	public void setTargetUid(String targetUid) {
		this.targetUid = targetUid;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public void setValidateId(String validateId) {
		this.validateId = validateId;
	}
}
