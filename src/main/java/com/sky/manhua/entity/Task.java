package com.sky.manhua.entity;

/** One challenge task (api/v2/tasks/{id}): status 1 joined another team, 3 completed. */
public class Task {
    private int id;
    private String title;
    private String description;
    private int status;
    private int channel_id;
    private String channel_name;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
