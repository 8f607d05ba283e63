/*
 * Serializable holder for SMS text, a template key and whether all users should be notified. It is
 * filled through setters and has no parsing or persistence of its own.
 */
package com.youth.weibang.def;

import java.io.Serializable;

public class SmsInfoDef implements Serializable {

    /**
     * Defaults to the empty string, not null.
     */
    private String smsContent = "";
    private String modeKey = "";
    private boolean isNotifyAllUsers = false;


    public String getModeKey() {
        return modeKey;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public boolean isNotifyAllUsers() {
        return isNotifyAllUsers;
    }

    public void setModeKey(String modeKey) {
        this.modeKey = modeKey;
    }

    public void setNotifyAllUsers(boolean notifyAllUsers) {
        isNotifyAllUsers = notifyAllUsers;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
}
