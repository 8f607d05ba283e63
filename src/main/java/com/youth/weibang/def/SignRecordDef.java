/*
 * Serializable pair of a date string and a Boolean flag, defaulting to empty and false, with plain
 * getters and setters.
 */
package com.youth.weibang.def;

import java.io.Serializable;

public class SignRecordDef implements Serializable {

    private String signDate = "";
    private Boolean isSign = false;

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public Boolean getSign() {
        return isSign;
    }

    public void setSign(Boolean sign) {
        isSign = sign;
    }
}
