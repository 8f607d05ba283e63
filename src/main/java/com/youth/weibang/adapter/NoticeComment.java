package com.youth.weibang.adapter;

import android.text.TextUtils;

/**
 * One comment of a live notice: who wrote it, its text, praise and flower state, and its
 * verification and essence/top marks. A comment without a user id is anonymous.
 */
public class NoticeComment {
    private String id = "";
    private String uid = "";
    private String name = "";
    private String text = "";
    private int eulogizeCount = 0;
    private boolean flower = false;
    private boolean praised = false;
    private String verifyStatusDes = "";
    private int verifyStatus = 0;
    private boolean needVerify = false;
    private boolean essence = false;
    private boolean top = false;

    public boolean isAnonymous() {
        return TextUtils.isEmpty(uid);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(int eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
