/*
 * Carries values parsed from a server message's data object: an isAlert flag and, for sex and for
 * birth time, a modify count next to a total count. parseObject builds an instance by reading each
 * value by key from data, and the getters return the values unchanged.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class AlertModifyNumberDef {
	
	/**
	 * isAlert starts false and every count starts at 0 until parseObject fills them.
	 */
	private boolean isAlert = false;
	private int modifySexNumber = 0;
	private int totalCanModifySexNumber = 0;
	private int modifyBirthtimeNumber = 0;
	private int totalCanModifyBirthtimeNumber = 0;
	
	public AlertModifyNumberDef() {
		
	}

	/**
	 * <p>解析数据</p>
	 * 
	 * @param message
	 * @return
	 */
	public static final AlertModifyNumberDef parseObject(JSONObject message){
	    // The values sit under the message's data key, not at its top level; every field below is
	    // read from that nested object.
	    Timber.d("parseObject >>> message = %s", message);
	    JSONObject jsonData = JsonUtils.getJSONObject(message, "data");

	    AlertModifyNumberDef modifyNumberDef = new AlertModifyNumberDef();
	    modifyNumberDef.setAlert(JsonUtils.getBoolean(jsonData, "isAlert"));
	    modifyNumberDef.setModifySexNumber(JsonUtils.getInt(jsonData, "modifySexNumber"));
	    modifyNumberDef.setTotalCanModifySexNumber(JsonUtils.getInt(jsonData, "totalCanModifySexNumber"));
	    modifyNumberDef.setModifyBirthtimeNumber(JsonUtils.getInt(jsonData, "modifyBirthtimeNumber"));
	    modifyNumberDef.setTotalCanModifyBirthtimeNumber(JsonUtils.getInt(jsonData, "totalCanModifyBirthtimeNumber"));
	    return modifyNumberDef;
	}
	
	public int getModifyBirthtimeNumber() {
		return modifyBirthtimeNumber;
	}
	
	public int getModifySexNumber() {
		return modifySexNumber;
	}
	
	public int getTotalCanModifyBirthtimeNumber() {
		return totalCanModifyBirthtimeNumber;
	}
	
	public int getTotalCanModifySexNumber() {
		return totalCanModifySexNumber;
	}
	
	public boolean isAlert() {
		return isAlert;
	}
	
	public void setAlert(boolean isAlert) {
		this.isAlert = isAlert;
	}
	
	public void setModifyBirthtimeNumber(int modifyBirthtimeNumber) {
		this.modifyBirthtimeNumber = modifyBirthtimeNumber;
	}
	
	public void setModifySexNumber(int modifySexNumber) {
		this.modifySexNumber = modifySexNumber;
	}
	
	public void setTotalCanModifyBirthtimeNumber(int totalCanModifyBirthtimeNumber) {
		this.totalCanModifyBirthtimeNumber = totalCanModifyBirthtimeNumber;
	}
	
	public void setTotalCanModifySexNumber(int totalCanModifySexNumber) {
		this.totalCanModifySexNumber = totalCanModifySexNumber;
	}
}
