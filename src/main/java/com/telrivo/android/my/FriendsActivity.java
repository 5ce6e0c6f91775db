/*
 * Shows a friends screen whose shared header keeps only the back button, the title and the divider
 * line. Its one find-friends row opens FindFriendsActivity and closes this screen.
 */
package com.telrivo.android.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FriendsActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;
    private TextView titleTv;
    private View setBtn;
    private RelativeLayout messageBtn;
    private TextView finishTv;
    private TextView manageTv;
    private View addNotesBtn;
    private View line;
    private TextView findFriendsTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.my_friends);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The header views come from a layout shared with other screens, so everything except back,
     * title and line is hidden.
     */
    private void initViews() {
        backBtn = findViewById(R.id.my_back_btn);
        titleTv = (TextView) findViewById(R.id.my_title_tv);
        setBtn = findViewById(R.id.my_set_btn);
        messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
        finishTv = (TextView) findViewById(R.id.my_finish_tv);
        manageTv = (TextView) findViewById(R.id.my_manage_tv);
        addNotesBtn = findViewById(R.id.add_notes_btn);
        line = findViewById(R.id.my_line);

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("好友");
        setBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        finishTv.setVisibility(View.GONE);
        manageTv.setVisibility(View.GONE);
        addNotesBtn.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        // find_friends_tv is the only content view wired here, and it shares onClick with the back
        // button.
        findFriendsTv = (TextView)findViewById(R.id.find_friends_tv);
        findFriendsTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
            case R.id.find_friends_tv: {
                Intent toFindFriends = new Intent(this, FindFriendsActivity.class);
                startActivity(toFindFriends);
                // finish comes right after startActivity, so this screen leaves the back stack.
                // Backing out of FindFriendsActivity then skips past it.
                finish();
                break;
            }
        }
    }
}
