package com.sky.manhua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sky.manhua.entity.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/** The task list rows: name, then description and award of the current stage. */
public class TaskInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    private String taskFromPage;
    private boolean closed;

    public TaskInfoAdapter(Context context) {
        this.context = context;
    }

    public void setTaskFromPage(String taskFromPage) {
        this.taskFromPage = taskFromPage;
    }

    /** Whether the screen holding the list is stopped. */
    public void isClose(boolean closed) {
        this.closed = closed;
    }

    public void setData(List<TaskInfo> list, boolean refresh) {
        if (refresh) tasks.clear();
        tasks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TaskInfo task = tasks.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(task.name);
        String desc = task.desc == null ? "" : task.desc;
        if (task.stage != null) desc += "  " + task.stage.current_count + "/" + task.stage.count + "  +" + task.stage.award;
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(desc);
        return convertView;
    }
}
