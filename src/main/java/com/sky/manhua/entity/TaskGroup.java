package com.sky.manhua.entity;

/** One team of the task challenge (api/v2/task_groups). */
public class TaskGroup {
    private int id;
    private String name;
    private String logo;
    private int users_count;
    private int scores;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getUsers_count() {
        return users_count;
    }

    public int getScores() {
        return scores;
    }
}
