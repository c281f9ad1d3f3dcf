/*
 * Groups TaskInfo entries into three lists, daily, dailyTime and fresh, beside an int roomTime;
 * with only getters, the lists stay null unless filled reflectively.
 */
package com.pelridor.xchat_core.room.bean;

public class TaskBean {
    private java.util.List<TaskInfo> daily;
    private java.util.List<TaskInfo> dailyTime;
    private java.util.List<TaskInfo> fresh;
    private int roomTime;

    public java.util.List<TaskInfo> getDaily() {
        return daily;
    }

    public java.util.List<TaskInfo> getDailyTime() {
        return dailyTime;
    }

    public java.util.List<TaskInfo> getFresh() {
        return fresh;
    }

    public int getRoomTime() {
        return roomTime;
    }
}
