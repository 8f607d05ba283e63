package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 描述：我的足迹（地图关注）设置：定位方式、上传方式与时段、轨迹显示方式与精度半径
 */
@Table(name = "map_atten_setting_list")
public class MapAttenSettingDef {
    private int id = 0;
    private String uid = "";
    private int locMode = 0;    // FootprintUploadServer.LocModelEnum
    private String locModeJson = "";    // 定位方式的原始json
    private int uploadMode = 0;    // FootprintUploadServer.UploadModelEnum
    private String uploadTimeStr = "";    // 上传时段
    private int showMode = 0;    // FootprintUploadServer.DrawTypeEnum
    private int showRadius = 0;    // 显示的精度半径（米）

    /**
     * 某用户的设置；没有时为null
     */
    public static MapAttenSettingDef getSettingDef(String uid) {
        try {
            List<MapAttenSettingDef> list = DbHelper.findAllByWhere(MapAttenSettingDef.class,
                    "uid = '" + String.valueOf(uid).replace("'", "''") + "' LIMIT 1");
            return list.size() > 0 ? list.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public int getLocMode() {
        return locMode;
    }

    public String getLocModeJson() {
        return locModeJson;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public String getUploadTimeStr() {
        return uploadTimeStr;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getShowRadius() {
        return showRadius;
    }
}
