/*
 * A single-method callback; the section arrives as the sort letter string.
 */
package com.youth.weibang.ui;

/**
 * Tells a side index bar which section (sort letter) a list has scrolled to, so the bar can mark
 * it.
 */
public interface SectionListener {
    void onSectionChanged(String section);
}
