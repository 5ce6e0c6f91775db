package com.lorrono.library;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrono.library.event.RefreshTopicListEvent;
import com.lorrono.library.model.Topic;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * A topic's menu from the topic list: type 0 reports another user's topic (with a reason), type 1
 * deletes the user's own topic; the lists reload after a delete.
 */
public class ReportActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Topic topic;
    private int type;
    private EditText reasonInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        topic = (Topic) getIntent().getSerializableExtra("topic");
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.title)).setText(type == 1 ? "删除吐槽" : "举报吐槽");
        ((TextView) findViewById(R.id.content)).setText(topic == null ? "" : nullToEmpty(topic.getContent()));
        reasonInput = (EditText) findViewById(R.id.report_reason);
        reasonInput.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.submit && topic != null) {
            BaoDianUser user = UserUtils.getSignInUser(getApplicationContext());
            if (user == null) {
                intercept();
                return;
            }
            ApiRequests.postTopicActionV2(this, topic.getId(), type == 1 ? "delete" : "report", user.getId(), user.getToken(),
                    reasonInput.getText().toString(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showToast(type == 1 ? "已删除" : "举报成功");
                            if (type == 1) EventBus.getDefault().post(new RefreshTopicListEvent());
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(R.string.operate_fail);
                        }
                    });
        }
    }
}
