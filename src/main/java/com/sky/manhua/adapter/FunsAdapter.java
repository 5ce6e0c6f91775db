package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sky.manhua.entity.Fun;
import com.telrivo.android.SendMsgActivity;

import java.util.ArrayList;

/**
 * MsgFunsListActivity's followed users or fans: FunListAdapter's rows, and a tap writes a note to
 * that user (SendMsgActivity).
 */
public class FunsAdapter extends FunListAdapter {
    private final Activity activity;

    public FunsAdapter(ArrayList<Fun> funs, Activity activity, ListView listView) {
        super(activity, listView, funs, false);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final Fun fun = (Fun) getItem(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SendMsgActivity.class);
                intent.putExtra("tname", fun.getLogin());
                intent.putExtra("tid", fun.getId());
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
