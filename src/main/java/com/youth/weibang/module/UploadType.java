/*
 * Holds the three upload frequency levels, which are saved and restored by ordinal.
 */
package com.youth.weibang.module;

/**
 * How often the map attention upload sends the position (UploadMapAttentionGpsInfo); stored by
 * ordinal in the preference "map_attention_upload_type".
 */
public enum UploadType {
    BATTERY_SAVING, STANDARD, HIGHT_ACCURACY;

    /** The type of a stored ordinal; an unknown one is BATTERY_SAVING, the default. */
    public static UploadType fromIndex(int index) {
        // A stored value outside 0..2 maps to BATTERY_SAVING, so a bad preference never throws.
        return index >= 0 && index < values().length ? values()[index] : BATTERY_SAVING;
    }
}
