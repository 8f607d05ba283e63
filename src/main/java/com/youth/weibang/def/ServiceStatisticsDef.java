/*
 * Carries per-area service statistics parsed from a server JSON array. Each element becomes one
 * instance holding area and province names, service, site, customer and activity counts, a city
 * code and a center position.
 */
package com.youth.weibang.def;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceStatisticsDef implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * parseObject sets neither id nor tagName, so both keep their defaults after parsing.
     */
    public int id = 0;
    public String areaName = "";            //区域名称
    public String areaId = "";              //区域ID
    public int serviceCount = 0;            //服务数
    public int servicePointCount = 0;       //服务站点数
    public int customerCount = 0;           //客服数
    public int activityCount = 0;           //活动数
    public int cityCode = 0;                //城市码
    public String provinceName = "";        //所在省名称
    public double lat = 0;                  //地理位置
    public double lng = 0;                  //地理位置
    public String tagName = "";             //标签名称
    
    public ServiceStatisticsDef(){
    	
    }
    
    /**
     * Returns null, not an empty list, for a null or empty array, so callers must null-check.
     * Otherwise every element is added, because parseObject always returns an instance.
     */
    public static List<ServiceStatisticsDef> parseArray(JSONArray serviceStatJsonArray){
    	if(serviceStatJsonArray == null || serviceStatJsonArray.length() <= 0) return null;
    	List<ServiceStatisticsDef> defList = new ArrayList<ServiceStatisticsDef>();
    	for(int x = 0; x < serviceStatJsonArray.length(); x++){
    		ServiceStatisticsDef def = parseObject(JsonUtils.getJSONObjectAt(serviceStatJsonArray, x));
    		if(def != null) defList.add(def);
    	}
    	
    	return defList;
    }
    
    /**
     * Always builds a new instance and fills it from the snake_case keys of the given object.
     */
    public static ServiceStatisticsDef parseObject(JSONObject serviceStatJsonObj){
    	ServiceStatisticsDef def = new ServiceStatisticsDef();
    	
    	def.areaName = JsonUtils.getString(serviceStatJsonObj, "area_name");
    	def.areaId = JsonUtils.getString(serviceStatJsonObj, "area_id");
    	def.serviceCount = JsonUtils.getInt(serviceStatJsonObj, "service_count");
    	def.servicePointCount = JsonUtils.getInt(serviceStatJsonObj, "service_point_count");
    	def.customerCount = JsonUtils.getInt(serviceStatJsonObj, "customer_count");
    	def.cityCode = JsonUtils.getInt(serviceStatJsonObj, "city_code");
    	def.activityCount = JsonUtils.getInt(serviceStatJsonObj, "activity_count");
    	def.provinceName = JsonUtils.getString(serviceStatJsonObj, "province_name");
    	
    	// The coordinates come from the nested center_pos object, not from the top level.
    	JSONObject latLngObj = JsonUtils.getJSONObject(serviceStatJsonObj, "center_pos");
    	def.lat = JsonUtils.getDouble(latLngObj, "lat");
    	def.lng = JsonUtils.getDouble(latLngObj, "lng");
    	
    	return def;
    }
}
