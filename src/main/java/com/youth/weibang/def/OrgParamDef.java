/*
 * Builds the parameter object for organization commands and turns it into JSON. Each static
 * factory sets the caller's uid and the organization id, then adds either a uid string or a list
 * of per-user entries built from phone contacts, chosen members or single values. getJSONObject
 * writes these under my_uid, org_id, uids and user_list, and getUserJSONArray turns each entry
 * into one JSON object. The organization name is stored on the object but is not written to the
 * JSON.
 */
package com.youth.weibang.def;

import com.youth.weibang.ui.AddByWeibangContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织命令参数
 */
public class OrgParamDef {
    /**
     * Fields default to empty strings so the JSON always gets a value. userParamDefs stays null
     * until a factory sets it, and the serializer turns null into an empty array.
     */
    private String myUid ="";
    private String orgId = "";
    private String orgName = ""; // 组织名称
    private String uids = "";
    private List<OrgUserParamDef> userParamDefs = null;

    /**
     * A JSONException is only printed, so the caller may get a partly filled object. For example,
     * if the uids put fails, my_uid and org_id are already present but user_list is not.
     */
    public static JSONObject getJSONObject(OrgParamDef def) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", def.getMyUid());
            jsonObject.put("org_id", def.getOrgId());
            jsonObject.put("uids", def.getUids());
            jsonObject.put("user_list", getUserJSONArray(def.getUserParamDefs()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null or empty list gives an empty array, never null. Each user's fields are put first and
     * the object is added to the array last, so a user whose put throws is left out instead of
     * added half-filled.
     */
    public static JSONArray getUserJSONArray(List<OrgUserParamDef> orgUserParamDefs) {

        JSONArray userParamArray = new JSONArray();
        if ((orgUserParamDefs != null) && (orgUserParamDefs.size() > 0)) {
            for (OrgUserParamDef def : orgUserParamDefs) {
                JSONObject userParam = new JSONObject();
                try {
                    userParam.put("uid", def.getUid());
                    userParam.put("org_remark", def.getRemark());
                    userParam.put("phone", def.getPhone());
                    userParam.put("name", def.getDisplayName());
                    userParam.put("nickname", def.getNickName());

                    userParamArray.put(userParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return userParamArray;
    }

    /**
     * Spaces are stripped from each phone number, so "138 0000 1111" becomes "13800001111". The
     * contact's name is used as both display name and nickname. With a null or empty list no user
     * list is set, and user_list later serializes as an empty array.
     */
    public static OrgParamDef newInsDef(String myUid, String orgId, List<PhoneContactsDef> contactsDefs) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        if (contactsDefs != null && contactsDefs.size() > 0) {
            List<OrgUserParamDef> userParamDefs = new ArrayList<>();
            for (PhoneContactsDef contactsDef : contactsDefs) {
                OrgUserParamDef userDef = new OrgUserParamDef();
                userDef.setPhone(contactsDef.getPhoneNum().replaceAll(" ", ""));
                userDef.setDisplayName(contactsDef.getPersonName());
                userDef.setNickName(contactsDef.getPersonName());

                userParamDefs.add(userDef);
            }
            def.setUserParamDefs(userParamDefs);
        }
        return def;
    }

    /**
     * The list is always set, even when empty. Each member's nickname is stored as the remark,
     * which serializes under org_remark.
     */
    public static OrgParamDef newRemarkDef(String myUid, String orgId, List<AddByWeibangContact.Member> members) {
        List<OrgUserParamDef> userParamDefs = new ArrayList<>();
        if (members != null && members.size() > 0) {
            for (AddByWeibangContact.Member member : members) {
                OrgUserParamDef userDef = new OrgUserParamDef();
                userDef.setUid(member.getUid());
                userDef.setRemark(member.getNickname());
                userParamDefs.add(userDef);
            }
        }

        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUserParamDefs(userParamDefs);
        return def;
    }

    public static OrgParamDef newRemarkDef(String myUid, String orgId, String uid, String remark) {
        List<OrgUserParamDef> userParamDefs = new ArrayList<>();
        OrgUserParamDef userDef = new OrgUserParamDef();
        userDef.setUid(uid);
        userDef.setRemark(remark);
        userParamDefs.add(userDef);

        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUserParamDefs(userParamDefs);
        return def;
    }

    /**
     * The name goes to nickname and the remark goes to displayName. In the JSON, the remark
     * therefore appears under "name" and the name under "nickname".
     */
    public static OrgParamDef newInsDef(String myUid, String orgId, String mobile, String name, String remark) {
        List<OrgUserParamDef> userParamDefs = new ArrayList<>();
        OrgUserParamDef userDef = new OrgUserParamDef();
        userDef.setPhone(mobile.replaceAll(" ", ""));
        userDef.setNickName(name);
        userDef.setDisplayName(remark);

        userParamDefs.add(userDef);

        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUserParamDefs(userParamDefs);
        return def;
    }

    /**
     * Only the uid string is set, so the JSON carries uids with an empty user_list.
     */
    public static OrgParamDef newInsDef(String myUid, String orgId, String uids) {
        OrgParamDef def = new OrgParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setUids(uids);
        return def;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUids() {
        return uids;
    }

    public List<OrgUserParamDef> getUserParamDefs() {
        return userParamDefs;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }

    public void setUserParamDefs(List<OrgUserParamDef> userParamDefs) {
        this.userParamDefs = userParamDefs;
    }
}
