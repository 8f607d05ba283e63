/*
 * Holds one banned-user record parsed from a server JSON response: the banned user's name and uid,
 * the danmu they posted and its time, the ban time, the admin who acted, and the video title and
 * channel. getList unwraps the data.list array of a response and builds one bean per element
 * through getBannerPersonBean. BannedPersonDetailLayout displays a bean and sends its uid, name,
 * danmu and time back when lifting the ban.
 */
package com.youth.weibang.live.BarrageManage.Bean;

import com.youth.weibang.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerPersonBean implements Serializable {
    private String name = "";
    /**
     * Ban time and danmu time are boxed Longs that stay null until set. The parser sets both, and
     * optLong gives 0 for a missing key.
     */
    private Long time;
    private Long danmuTime;
    private String adminName = "";
    private String adminUid = "";
    private String danmu = "";
    private String videoTitle = "";
    private String channelId = "";
    private String uid = "";
    private String id = "";

    /**
     * Never returns null: a null object yields a bean with empty-string fields and null times.
     * Missing string keys become empty strings through optString, and the server's "_id" key fills
     * id.
     */
    public static BannerPersonBean getBannerPersonBean(JSONObject object) {
        BannerPersonBean personBean = new BannerPersonBean();
        if (object == null) {
            return personBean;
        }

        personBean.setName(object.optString("name"));
        personBean.setTime(object.optLong("time"));
        personBean.setDanmuTime(object.optLong("danmuTime"));
        personBean.setAdminName(object.optString("adminName"));
        personBean.setAdminUid(object.optString("adminUid"));
        personBean.setDanmu(object.optString("danmu"));
        personBean.setVideoTitle(object.optString("videoTitle"));
        personBean.setChannelId(object.optString("channelId"));
        personBean.setId(object.optString("_id"));
        personBean.setUid(object.optString("uid"));
        return personBean;
    }

    /**
     * Always returns a list, which is empty when data or data.list is missing. An element that is
     * not a JSON object comes back from optJSONObject as null, so it adds a default bean rather
     * than being skipped.
     */
    public static ArrayList<BannerPersonBean> getList(JSONObject object) {
        ArrayList<BannerPersonBean> bannerPersonBeanArrayList = new ArrayList<>();

        JSONObject data = JsonUtils.getJsonObject(object, "data");

        if (data == null) {
            return bannerPersonBeanArrayList;
        }

        JSONArray array = data.optJSONArray("list");

        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                BannerPersonBean bannerPersonBean = getBannerPersonBean(array.optJSONObject(i));
                if (bannerPersonBean != null) {
                    bannerPersonBeanArrayList.add(bannerPersonBean);
                }
            }
        }
        return bannerPersonBeanArrayList;
    }




    public String getAdminName() {
        return adminName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDanmu() {
        return danmu;
    }

    public Long getDanmuTime() {
        return danmuTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDanmu(String danmu) {
        this.danmu = danmu;
    }

    public void setDanmuTime(Long danmuTime) {
        this.danmuTime = danmuTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

}
