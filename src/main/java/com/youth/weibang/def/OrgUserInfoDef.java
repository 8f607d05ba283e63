package com.youth.weibang.def;


/**
 * 描述：我在某组织中的个人设置（是否隐身、屏蔽消息、铃声、振动）
 */
public class OrgUserInfoDef {
    private String orgId = "";
    private String orgName = "";
    private int orgUserVisible = 0;    // 1：在组织中可见
    private int orgBlackMsg = 0;    // 1：屏蔽组织消息
    private boolean bell = true;    // 消息铃声
    private boolean vibration = true;    // 消息振动



    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgUserVisible() {
        return orgUserVisible;
    }

    public void setOrgUserVisible(int orgUserVisible) {
        this.orgUserVisible = orgUserVisible;
    }

    public int getOrgBlackMsg() {
        return orgBlackMsg;
    }

    public void setOrgBlackMsg(int orgBlackMsg) {
        this.orgBlackMsg = orgBlackMsg;
    }

    public boolean isBell() {
        return bell;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }
}
