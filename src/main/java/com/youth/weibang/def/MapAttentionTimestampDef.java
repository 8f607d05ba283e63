/*
 * Holds progress for fetching one person's footprints for the day in segments: the last time
 * reached and whether the day is complete.
 */
package com.youth.weibang.def;


/**
 * 描述：分段拉取某人当天足迹的进度
 */
public class MapAttentionTimestampDef {
    private long todayValidEndTime = 0;    // 已拉到的最后时间，下次从这里接着拉
    private boolean finished = false;    // 当天的足迹已拉完



    public long getTodayValidEndTime() {
        return todayValidEndTime;
    }

    public boolean isFinished() {
        return finished;
    }
}
