/*
 * Shows the followers screen. It inflates the my_fans layout, tints the system bar and sets up the
 * shared title bar with a back button and title while hiding its other controls. Page resume and
 * pause are reported to the Umeng analytics agent. The back button is the only click it handles,
 * and it finishes the activity.
 */
package com.telrivo.android.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FansActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn, setBtn, addNotesBtn, divider;
    private TextView titleView, finishView, manageView;
    private RelativeLayout messageBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.my_fans);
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
        divider = findViewById(R.id.my_line);
        // Of the title-bar views, only back, title and divider are shown. The set, message,
        // finish, manage and add-notes controls are hidden.
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("粉丝");
        setBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        manageView.setVisibility(View.GONE);
        addNotesBtn.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so analytics can track the time the page
        // is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled. Any other view id is ignored.
        switch (v.getId()) {
        case R.id.my_back_btn:
            finish();
            break;
        }
    }

}
