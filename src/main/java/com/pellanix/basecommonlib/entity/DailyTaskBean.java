package com.pellanix.basecommonlib.entity;

public class DailyTaskBean {
    public static class TaskBean {
    }
}
