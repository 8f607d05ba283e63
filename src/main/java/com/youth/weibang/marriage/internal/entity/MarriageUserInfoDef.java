/*
 * Keeps a local table of basic profile fields for users seen in matching, keyed by uid, and reads
 * one row back by uid. Server data arrives as JSON or as one of three model types. Each is mapped
 * onto uid, nickname, avatar and company through newDef or parseObject and then written by
 * saveDef. saveBaseDefs also writes a MarriageUserRelationDef row per user, so the two tables are
 * filled together from that list. Lookup failures are printed and treated as no row.
 */
package com.youth.weibang.marriage.internal.entity;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.MarriageUserDetailBase;
import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 婚恋用户基本信息表
 */
@Table(name = "marriage_user_list")
public class MarriageUserInfoDef {
    private int id = 0;

    private String uid = "";

    private String nickname = "";

    private String avatar = "";

    private String company = "";

    /**
     * Fields are set exactly as given with no checks, so an empty uid is only rejected later, in
     * saveDef.
     */
    public static MarriageUserInfoDef newDef(String uid, String nickname, String avatar, String company) {
        MarriageUserInfoDef def = new MarriageUserInfoDef();
        def.setUid(uid);
        def.setNickname(nickname);
        def.setAvatar(avatar);
        def.setCompany(company);
        return def;
    }

    private static void saveSafelyByWhere(MarriageUserInfoDef def, String whereCause) {
        // Has no try/catch, so an exception from DbHelper.saveByWhere reaches the caller of
        // saveDef.
        DbHelper.saveByWhere(def, whereCause, MarriageUserInfoDef.class);
    }

    private static void saveSafely(MarriageUserInfoDef def, String whereCause) {
        DbHelper.saveSafely(def, whereCause, MarriageMatchDef.class);
    }

    private static List<MarriageUserInfoDef> findAllByWhere(String whereCause) {
        List<MarriageUserInfoDef> matchDefList = null;
        try {
            matchDefList = DbHelper.findByWhere(MarriageUserInfoDef.class, whereCause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchDefList;
    }

    public static List<MarriageUserInfoDef> parseArray(JSONArray jsonArray) {
        // A null or empty array gives null; a non-empty array in which no entry has a uid gives an
        // empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<MarriageUserInfoDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MarriageUserInfoDef userDef = parseObject(jsonArray.optJSONObject(i));
            // Entries without a uid are dropped here, before saveList is called; saveDef would
            // skip them anyway.
            if (userDef != null && !TextUtils.isEmpty(userDef.getUid())) {
                defList.add(userDef);
            }
        }

        return defList;
    }

    public static MarriageUserInfoDef parseObject(JSONObject jsonObject) {
        // Each field is read from the JSON key of the same name, including avatar.
        MarriageUserInfoDef def = new MarriageUserInfoDef();
        def.setUid(JsonUtils.getString(jsonObject, "uid"));
        def.setNickname(JsonUtils.getString(jsonObject, "nickname"));
        def.setAvatar(JsonUtils.getString(jsonObject, "avatar"));
        def.setCompany(JsonUtils.getString(jsonObject, "company"));

        return def;
    }

    public static void saveList(List<MarriageUserInfoDef> defList) {
        if (defList != null && defList.size() > 0) {
            for (MarriageUserInfoDef def : defList) {
                MarriageUserInfoDef.saveDef(def);
            }
        }
    }

    public static void saveDef(MarriageUserInfoDef def) {
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            return;
        }

        // Keyed on uid with single quotes doubled, so repeated saves of the same uid use the same
        // where clause.
        String whereCause = "uid = '" + def.getUid().replace("'", "''") + "'";

        saveSafelyByWhere(def, whereCause);
    }

    public static void saveDef(WholeMarriageUserInfo weUserInfo) {
        if (weUserInfo == null || TextUtils.isEmpty(weUserInfo.getUid())) {
            return;
        }
        Timber.i("saveDef >>> uid = %s, nickname = %s", weUserInfo.getUid(), weUserInfo.getNickname());
        // The server's img1 field is stored as the avatar.
        MarriageUserInfoDef userDef = newDef(weUserInfo.getUid(), weUserInfo.getNickname(),
                weUserInfo.getImg1(), weUserInfo.getCompany());

        saveDef(userDef);
    }

    public static void saveBaseDefs(List<MarriageUserDetailBase> userDetailList) {
        if (userDetailList != null && userDetailList.size() > 0) {
            for (MarriageUserDetailBase detail : userDetailList) {
                // The relation row is written before the user row, from the detail's
                // marriageStatusDesc, and both rows use the same uid.
                MarriageUserRelationDef.saveDef(MarriageUserRelationDef.newDef(detail.getUid(), detail.getMarriageStatusDesc()));
                // Base details supply no company, so an empty string is stored for it.
                MarriageUserInfoDef userDef = newDef(detail.getUid(), detail.getNickname(),
                        detail.getAvatar(), "");
                saveDef(userDef);
            }
        }
    }

    public static void saveDetailDefs(List<MarriageUserDetail> userDetailList) {
        if (userDetailList != null && userDetailList.size() > 0) {
            for (MarriageUserDetail detail : userDetailList) {
                // The detail's bUrl is stored as the avatar, and the company is left empty.
                MarriageUserInfoDef userDef = newDef(detail.getUid(), detail.getNickname(),
                        detail.getBUrl(), "");

                saveDef(userDef);
            }
        }
    }

    public static MarriageUserInfoDef getUserDef(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            String whereCause = "uid = '" + uid.replace("'", "''") + "'";
            List<MarriageUserInfoDef> matchDefList = findAllByWhere(whereCause);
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
