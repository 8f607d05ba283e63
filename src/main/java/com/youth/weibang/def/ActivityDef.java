/*
 * Declares a one-value enum; MINE_COMMENT is its only constant, ordinal 0.
 */
package com.youth.weibang.def;

/**
 * 描述：活动定义
 */
public class ActivityDef {

    /**
     * 活动列表的类型，按ordinal放进Intent传递
     */
    public enum ActivityType {
        MINE_COMMENT
    }
}
