package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.DiscoveryClassifyDetailsEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.module.series.detail.SeriesDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All items of a discovery section ("title", "type", "code" as NewDiscoveryActivity passes them):
 * their names, a tap opens the series, the user's page or the activity.
 */
public class DiscoveryMoreActivity extends BaseActivity {
    private final List<DiscoveryClassifyDetailsEntity> items = new ArrayList<DiscoveryClassifyDetailsEntity>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        findViewById(R.id.my_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_title_tv)).setText(getIntent().getStringExtra("title"));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        ListView list = (ListView) findViewById(R.id.article_lv);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(items.get(position));
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    private void open(DiscoveryClassifyDetailsEntity item) {
        String type = getIntent().getStringExtra("type");
        if ("Series".equals(type)) {
            SeriesDetailActivity.goToSeries(item, item.getName(), this);
        } else if ("User".equals(type)) {
            Intent intent = new Intent(this, UserPageActivity.class);
            intent.putExtra("title", item.getName());
            intent.putExtra("user_id", item.getRef_id());
            startActivity(intent);
        } else if ("Activity".equals(type)) {
            Intent intent = new Intent(this, ActivityActivity.class);
            intent.putExtra("title", item.getName());
            startActivity(intent);
        }
    }

    private int code() {
        try {
            return Integer.parseInt(String.valueOf(getIntent().getStringExtra("code")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void load() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoNetToast();
            refreshLayout.setRefreshing(false);
            return;
        }
        String url = MUrl.getDiscoveryBaoUrl(1, 50, getIntent().getStringExtra("type"), code());
        HttpUtils.doGet(url, new HttpUtils.HttpCallback<List<DiscoveryClassifyDetailsEntity>>() {
            @Override
            public List<DiscoveryClassifyDetailsEntity> parseObect(String str) {
                return UserApi.parseList(str, DiscoveryClassifyDetailsEntity.class);
            }

            @Override
            public void onSuccess(List<DiscoveryClassifyDetailsEntity> result) {
                refreshLayout.setRefreshing(false);
                items.clear();
                items.addAll(result);
                names.clear();
                for (DiscoveryClassifyDetailsEntity item : result) names.add(item.getName());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                refreshLayout.setRefreshing(false);
                AppUtils.showToast("加载失败，请稍后重试");
            }
        });
    }
}
