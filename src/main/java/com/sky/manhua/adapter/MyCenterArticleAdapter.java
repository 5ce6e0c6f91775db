package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.PeopleCenter;
import com.telrivo.android.PeopleCenterFather;
import com.telrivo.android.PeopleDetailActivity;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * MyCenterActivity's works (the older generation of the people-center article list): a header with
 * the user (name, avatar, badges, "详细资料" opening PeopleDetailActivity) and two tabs, all works
 * (the people center's list) and the featured ones (pubArticleList); the hidden "footview" row
 * pages. Switching tabs tells the screen whether the tab has works.
 */
public class MyCenterArticleAdapter extends BaseAdapter {
    public boolean isAllArticles = true;
    public ArrayList<Article> pubArticleList = new ArrayList<Article>();
    private final Activity activity;
    private final PeopleCenterFather father;
    private final View header;
    private PeopleCenter people;
    private ArrayList<String> badges;

    public MyCenterArticleAdapter(Activity activity, ListView listView, ArrayList<Article> featured, PeopleCenter people,
            boolean isMine, int titleRes, ArrayList<String> badges, PeopleCenterFather father) {
        this.activity = activity;
        this.father = father;
        this.badges = badges;
        header = View.inflate(activity, R.layout.my_center_header, null);
        header.setBackgroundResource(titleRes);
        if (badges != null) resetBadges(badges);
        listView.addHeaderView(header, null, false);
        View footView = View.inflate(activity, R.layout.footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
        header.findViewById(R.id.my_center_all_tab).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTab(true);
            }
        });
        header.findViewById(R.id.my_center_featured_tab).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTab(false);
            }
        });
        header.findViewById(R.id.my_center_detail_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MyCenterArticleAdapter.this.activity, PeopleDetailActivity.class);
                intent.putExtra(PeopleDetailActivity.PEOPLE_DETAIL, MyCenterArticleAdapter.this.people);
                intent.putExtra("shenzuo_count", all().size());
                intent.putExtra("jingxuan", pubArticleList.size());
                MyCenterArticleAdapter.this.activity.startActivity(intent);
            }
        });
        resetData(featured, people);
    }

    private ArrayList<Article> all() {
        return people == null || people.getArticleList() == null ? new ArrayList<Article>() : people.getArticleList();
    }

    private ArrayList<Article> shown() {
        return isAllArticles ? all() : pubArticleList;
    }

    final void showTab(boolean allArticles) {
        isAllArticles = allArticles;
        notifyDataSetChanged();
        if (shown().isEmpty()) father.refreshNone(allArticles);
        else father.refreshHas();
    }

    /** The featured works and the people center (its name, figures and all works) to show. */
    public void resetData(ArrayList<Article> featured, PeopleCenter people) {
        this.people = people;
        pubArticleList = featured;
        ((TextView) header.findViewById(R.id.my_center_name_tv)).setText(people == null || people.getName() == null ? "" : people.getName());
        if (people != null) ImageLoader.getInstance().displayImage(people.getAvatar(), (ImageView) header.findViewById(R.id.my_center_avatar_iv));
        notifyDataSetChanged();
    }

    public void resetBadges(ArrayList<String> badges) {
        this.badges = badges;
        ((TextView) header.findViewById(R.id.my_center_badges_tv)).setText(android.text.TextUtils.join(" ", badges));
    }

    /** The newly uploaded head photo. */
    public void setHeadPhoto(Bitmap photo) {
        ((ImageView) header.findViewById(R.id.my_center_avatar_iv)).setImageBitmap(photo);
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(activity, R.layout.my_center_work_item, null);
        Article article = shown().get(position);
        ((TextView) convertView.findViewById(R.id.my_center_work_title)).setText(article.getTitle());
        ((TextView) convertView.findViewById(R.id.my_center_work_status)).setText(article.getStatus());
        ImageLoader.getInstance().displayImage(article.getPicUrl(), (ImageView) convertView.findViewById(R.id.my_center_work_pic));
        return convertView;
    }
}
