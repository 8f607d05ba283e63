/*
 * Keeps a local table of matchmaker profiles parsed from JSON, each with a uid, nickname, avatar
 * and company. parseArray builds the defs and saveList passes each one to save, which writes it
 * keyed on uid. getUserInfo reads one profile back by uid, printing and swallowing query errors
 * and returning null in their place.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红娘基本信息
 */
@Table(name = "matchmaker_user_list")
public class MatchmakerUserInfoDef {
    private int id = 0;

    private String uid = "";

    private String nickname = "";

    /**
     * Filled from the JSON key avatarMUrl, not from a key named avatar.
     */
    private String avatar = "";

    private String company = "";

    private static void saveSafelyByWhere(MatchmakerUserInfoDef def, String whereCause) {
        // No try/catch here, so an exception from DbHelper.saveByWhere reaches the caller of save.
        DbHelper.saveByWhere(def, whereCause, MatchmakerUserInfoDef.class);
    }

    private static List<MatchmakerUserInfoDef> findAllByWhere(String whereCause) {
        List<MatchmakerUserInfoDef> matchDefList = null;
        try {
            matchDefList = DbHelper.findByWhere(MatchmakerUserInfoDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchDefList;
    }

    public static List<MatchmakerUserInfoDef> parseArray(JSONArray jsonArray) {
        // Null or empty input gives null; entries that are not objects or lack a uid are skipped,
        // so the result can be an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<MatchmakerUserInfoDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MatchmakerUserInfoDef userDef = parseObject(jsonArray.optJSONObject(i));
            if (userDef != null && !TextUtils.isEmpty(userDef.getUid())) {
                defList.add(userDef);
            }
        }

        return defList;
    }

    public static MatchmakerUserInfoDef parseObject(JSONObject jsonObject) {
        // Returns null for a null object, which lets parseArray skip array entries that
        // optJSONObject could not read as objects.
        if (jsonObject == null) {
            return null;
        }
        MatchmakerUserInfoDef def = new MatchmakerUserInfoDef();
        def.setUid(JsonUtils.getString(jsonObject, "uid"));
        def.setNickname(JsonUtils.getString(jsonObject, "nickname"));
        def.setAvatar(JsonUtils.getString(jsonObject, "avatarMUrl"));
        def.setCompany(JsonUtils.getString(jsonObject, "company"));

        return def;
    }

    public static void saveList(List<MatchmakerUserInfoDef> defList) {
        // Null or empty lists are ignored, and save drops any def that has no uid.
        if (defList != null && defList.size() > 0) {
            for (MatchmakerUserInfoDef def : defList) {
                MatchmakerUserInfoDef.save(def);
            }
        }
    }

    public static void save(MatchmakerUserInfoDef def) {
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            return;
        }

        // Single quotes in the uid are doubled, so o'k is matched as 'o''k'.
        String whereCause = "uid = '" + def.getUid().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereCause);
    }

    public static MatchmakerUserInfoDef getUserInfo(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            String whereCause = "uid = '" + uid.replace("'", "''") + "'";
            List<MatchmakerUserInfoDef> matchDefList = findAllByWhere(whereCause);
            if (matchDefList != null && matchDefList.size() > 0) {
                // The first matching row is returned; null covers an empty uid, no row and a
                // failed query.
                return matchDefList.get(0);
            }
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
