/*
 * One task with its display fields and its current stage.
 */
package com.sky.manhua.entity;

public class TaskInfo {

    public String id;
    public String name;
    public String icon;
    public String desc;
    public Stage stage;
    public String action;
    public String end_icon;
    public boolean recommend;

    /**
     * Stage is an inner, non-static class, so each instance needs an enclosing TaskInfo.
     */
    public class Stage {
        public String id;
        public String name;
        public int count;
        public int current_count;
        public String goTo;
        public int award;
        public int receive_status;	//是否领取过   1.已领取  0.未领取
    }

    /**
     * Creates an empty Stage so stage is never null on a new task.
     */
    public TaskInfo(){
    	stage = new Stage();
    }
}
