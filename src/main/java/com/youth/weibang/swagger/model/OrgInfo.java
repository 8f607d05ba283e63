/*
 * Carries an organization's id, name and avatar URL as read by Gson, with every field defaulting
 * to an empty string; two instances are equal when their org ids match, whatever their names or
 * avatars.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 组织信息
 */
public class OrgInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("org_id")
    private String orgId = "";

    @SerializedName("org_name")
    private String orgName = "";

    @SerializedName("orgAvatarBUrl")
    private String orgAvatarBUrl = "";

    public String getOrgAvatarBUrl() {
        return orgAvatarBUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgAvatarBUrl(String orgAvatarBUrl) {
        this.orgAvatarBUrl = orgAvatarBUrl;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof OrgInfo)) {
            return false;
        }

        OrgInfo other = (OrgInfo) obj;

        // Only orgId decides equality, and hashCode hashes that same id so equal objects share a
        // hash; a null orgId set through setOrgId would make both calls throw.
        return !this.getOrgId().equals(other.getOrgId()) ? false : true;
    }

    @Override
    public int hashCode() {
        return this.getOrgId().hashCode();
    }
}
