/*
 * Shows a screen with the shared title bar reduced to the back button, the title and the divider
 * line, above a ListView whose adapter reports no rows and whose item clicks do nothing. The back
 * button is the only interaction handled, and it finishes the activity.
 */
package com.telrivo.android.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SinaActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;
    private TextView titleView;
    private View setBtn;
    private RelativeLayout messageBtn;
    private TextView finishView;
    private TextView manageView;
    private View addNotesBtn;
    private View lineView;

    private ListView xinaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_xina);
        initViews();
    }

    private void initViews() {
        backBtn = findViewById(R.id.my_back_btn);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        setBtn = findViewById(R.id.my_set_btn);
        messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
        finishView = (TextView) findViewById(R.id.my_finish_tv);
        manageView = (TextView) findViewById(R.id.my_manage_tv);
        addNotesBtn = findViewById(R.id.add_notes_btn);
        lineView = findViewById(R.id.my_line);
        xinaList = (ListView) findViewById(R.id.xina_lv);

        // Title-bar views come from a shared layout, so each one is set visible or gone explicitly
        // to leave only back, title and divider on this screen.
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("新浪");
        setBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        manageView.setVisibility(View.GONE);
        addNotesBtn.setVisibility(View.GONE);
        lineView.setVisibility(View.VISIBLE);

        // Adapter and listener are installed once here; nothing in this class replaces them later.
        xinaList.setAdapter(new PlaceholderAdapter());
        xinaList.setOnItemClickListener(new PlaceholderItemClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These paired calls report the screen's visible time to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this activity as its click listener, so its id is the
        // only one matched.
        switch (v.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    private class PlaceholderItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private class PlaceholderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With a count of zero the ListView never asks this adapter for row views or items.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(SinaActivity.this, R.layout.item_find_friend_in_sina, null);
            }
            return convertView;
        }
    }

}
