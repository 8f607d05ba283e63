/*
 * Holds the three upload schedules, which are saved and restored by ordinal.
 */
package com.youth.weibang.module;

/**
 * When the map attention upload runs: always (DEF), never (STOP) or in the chosen time ranges
 * (CUSTOM); stored by ordinal in the preference "map_attention_custom_select_type".
 */
public enum CustomSelectType {
    DEF, STOP, CUSTOM;

    /** The type of a stored ordinal; an unknown one is DEF, the default. */
    public static CustomSelectType fromIndex(int index) {
        // A stored value outside 0..2, such as -1 or 5, maps to DEF instead of throwing.
        return index >= 0 && index < values().length ? values()[index] : DEF;
    }
}
