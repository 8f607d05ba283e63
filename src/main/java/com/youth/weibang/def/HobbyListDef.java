package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 描述：兴趣爱好
 */
public class HobbyListDef implements Serializable {
    private String hobbyName = "";

    public String getHobbyName() {
        return hobbyName;
    }

    public void setHobbyName(String hobbyName) {
        this.hobbyName = hobbyName;
    }
}
