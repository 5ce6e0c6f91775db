/*
 * Shows a user's subscribed series in a pull-to-refresh list that loads page by page through
 * ApiClient. onCreate reads the user id, binds the views, sets the title, then wires the refresh
 * layout and adapter and starts an automatic refresh. The refresh listener calls refreshSeries for
 * page 1 and subscribeEvents for the next page. The two observers change the shared series list,
 * page counter and adapter from outside this class, which is why those fields are package-visible.
 */
package com.telrivo.android.module.user.subscriptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.module.user.adapter.SubscriptionInAllAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllSubscriptionsActivity extends BaseActivity {

    /**
     * Number of the last page loaded: a successful refresh sets it to 1 and each successful page
     * load adds one.
     */
    int page = 1;

    private long userId;
    private boolean isSelf;

    @Nullable
    @BindView(R.id.rcv_update)
    RecyclerView mRcvUpdate;
    @Nullable
    @BindView(R.id.refresh_container)
    SmartRefreshLayout mRefreshContainer;

    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    List<SerialBean> series = new ArrayList<>();

    SubscriptionInAllAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong gives 0 when the key is absent.
        userId = getIntent().getExtras().getLong("extra_user_id");
        setContentView(R.layout.activity_all_subscription);
        ButterKnife.bind(this);

        showStatusBar(mToolbar);
        // Whether the listed user is the signed-in one picks the title, and the same flag is
        // handed to the adapter.
        isSelf = (userId == PreferenceUtils.getInstance().getUserId());
        toolbarTitle.setText((isSelf ? R.string.subscription_all_me : R.string.subscription_all));

        setTransparentStatusBar();


    }

    private void setTransparentStatusBar() {
        mRefreshContainer.setOnRefreshLoadMoreListener(new AllSubscriptionsRefreshListener(this));

        mRcvUpdate.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the same list instance that the observers clear and fill, so they only
        // need to notify it.
        adapter = new SubscriptionInAllAdapter(this, series, isSelf);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Navigator.openSeriesDetail(this, adapter1.getItemId(position));
        });
        mRcvUpdate.setAdapter(adapter);
        // Starts a refresh at once, so the first page arrives through refreshSeries and no
        // separate initial load is needed.
        mRefreshContainer.autoRefresh(0);
    }

    final void subscribeEvents() {
        // Asks for page + 1 but leaves page unchanged. The observer advances it only on success,
        // so a failed load retries the same page.
        ApiClient.getInstance().getAllSubscriptions(className, userId, page + 1, new SubscriptionsPageObserver(this));
    }

    final void refreshSeries() {
        ApiClient.getInstance().getAllSubscriptions(className, userId, 1, new SubscriptionsRefreshObserver(this));
    }


    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
