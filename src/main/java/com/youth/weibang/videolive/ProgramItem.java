/*
 * Plain holder with public fields and no checks; any of them may be null.
 */
package com.youth.weibang.videolive;

/**
 * One playable program of the live player's list: its display name, stream url and title.
 */
public class ProgramItem {
    public String name;
    public String url;
    public String title;
}
