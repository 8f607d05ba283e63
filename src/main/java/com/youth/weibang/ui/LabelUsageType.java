/*
 * Ordinals 0, 1 and 2 are what travels, so the order matters.
 */
package com.youth.weibang.ui;

/**
 * What a label map is used for; passed to LabelActivity by ordinal as "map_usage", in the order of
 * LabelActivity.MapUsage.
 */
enum LabelUsageType {
    HOBBY, TUTOR, VOLUNTEER
}
