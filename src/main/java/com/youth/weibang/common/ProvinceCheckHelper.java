/*
 * Decides from an area's name alone whether it is province-level, using its suffix and a fixed
 * list of four cities. One shared helper is created lazily under the class lock. release clears
 * it, so the next getInstance builds a fresh one.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tells province-level areas (省, 自治区, 直辖市, 特别行政区) from cities and counties by their
 * names, as the map statistics show them ("江苏省", "北京市", "广西壮族自治区", "香港特别行政区").
 */
public class ProvinceCheckHelper {

    private static ProvinceCheckHelper instance;

    /** The four cities that stand as provinces. */
    private static final String[] MUNICIPALITIES = {"北京", "天津", "上海", "重庆"};

    /**
     * The context is never used; every caller gets the same instance until release.
     */
    public static synchronized ProvinceCheckHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceCheckHelper();
        }
        return instance;
    }

    public boolean isProvince(String areaName) {
        if (TextUtils.isEmpty(areaName)) {
            return false;
        }
        String name = areaName.trim();
        // "江苏省" and "广西壮族自治区" match by suffix and " 北京市 " matches after trimming, while "南京市" and
        // "北京市朝阳区" do not.
        if (name.endsWith("省") || name.endsWith("自治区") || name.endsWith("特别行政区")) {
            return true;
        }
        for (String m : MUNICIPALITIES) {
            if (name.equals(m) || name.equals(m + "市")) {
                return true;
            }
        }
        return false;
    }

    public boolean isProvinceArea(String areaName) {
        return isProvince(areaName);
    }

    /** Drops the helper; the next getInstance makes a new one. */
    public void release() {
        // Takes the class lock, the same one the static synchronized getInstance holds, so
        // clearing and creating never interleave.
        synchronized (ProvinceCheckHelper.class) {
            instance = null;
        }
    }
}
