package com.sky.manhua.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.CommentTreeElement;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.NewCommentsEntity;
import com.sky.manhua.tool.BiaoqingGraphicHelper;
import com.telrivo.android.ArticleDetailActivity;
import com.telrivo.callback.ActivityContextProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The article's comment tree as list rows: a section title before the hot and the new comments,
 * each comment indented by its level, its face codes drawn as the faces' pictures, its picture (a GIF) under it; a tap on a
 * comment replies to it, a tap on "展开" opens its replies under it.
 */
public class CommentAdapter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<CommentTreeElement> tree;
    private NewCommentsEntity sections;
    private ArrayList<Biaoqing> biaoqings;
    private int replyOtherState = -1;
    /** The last reply button tapped (its position is kept while the keyboard opens). */
    public View lastBtn;

    public CommentAdapter(Activity activity, ActivityContextProvider provider, ListView listView,
                          ArrayList<CommentTreeElement> tree, Article article, ArrayList<Biaoqing> biaoqings) {
        this.activity = activity;
        this.tree = tree;
        this.biaoqings = biaoqings;
    }

    /** The comments of MoviesDetailActivity (kept as given: the screen adds to the list), with the hidden "footview" row it pages with. */
    @SuppressWarnings("unchecked")
    public CommentAdapter(Activity activity, Activity host, ListView listView, ArrayList<? extends CommentTreeElement> items,
                          Article article, ArrayList<Biaoqing> biaoqings, android.widget.ImageView customImage) {
        this.activity = activity;
        this.tree = (ArrayList<CommentTreeElement>) items;
        this.biaoqings = biaoqings;
        View footView = View.inflate(activity, com.telrivo.android.R.layout.comic_list_footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    public void reSetList(ArrayList<CommentTreeElement> tree) {
        this.tree = tree;
    }

    public ArrayList<CommentTreeElement> getTreeList() {
        return tree;
    }

    public void resetNewCommentsEntity(NewCommentsEntity sections) {
        this.sections = sections;
    }

    public void resetBiaoqingList(ArrayList<Biaoqing> biaoqings) {
        this.biaoqings = biaoqings;
    }

    /** The position of the comment being replied to, -1 when none. */
    public int getReplyOtherState() {
        return replyOtherState;
    }

    public void setReplyOtherState(int position) {
        replyOtherState = position;
    }

    public void notifyDataSetChangedBySelf() {
        notifyDataSetChanged();
    }

    /** Voice comments show as text here, so no voice is playing. */
    public void stopPlayVoice() {
    }

    public void recyle() {
        stopPlayVoice();
    }

    @Override
    public int getCount() {
        return tree == null ? 0 : tree.size();
    }

    @Override
    public CommentTreeElement getItem(int position) {
        return tree.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String sectionTitle(int position, CommentTreeElement element) {
        if (sections == null || element.getParent() != null) return null;
        int hot = sections.getHotCommentsCount();
        if (position == 0 && hot > 0 && !sections.getHotCommentsList().isEmpty()) return "热门评论";
        int firstNew = position;
        for (int i = 0; i < position; i++) if (tree.get(i).getParent() != null) firstNew--;
        if (firstNew == Math.min(hot, sections.getHotCommentsList().size())) return "最新评论";
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentTreeElement element = tree.get(position);
        final Comments comment = element.getSelf();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad * (1 + element.getLevel()), pad / 2, pad, pad / 2);
        String title = sectionTitle(position, element);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.GRAY);
            row.addView(titleView);
        }
        TextView name = new TextView(activity);
        name.setText(comment.isAnonymous() ? "匿名" : comment.getUserName());
        name.setTextColor(Color.GRAY);
        row.addView(name);
        TextView content = new TextView(activity);
        HashMap<String, String> faces = new HashMap<String, String>();
        if (biaoqings != null) for (Biaoqing face : biaoqings) faces.put(face.getCode(), face.getUrl());
        new BiaoqingGraphicHelper(activity, biaoqings, faces).getGraphicMixed(content,
                comment.isCostom() && TextUtils.isEmpty(comment.getContent()) ? "[照片]" : comment.getContent(), 14);
        row.addView(content);
        if (comment.isCostom() && !TextUtils.isEmpty(comment.getCustomUrl())) {
            ImageView picture = new ImageView(activity);
            picture.setAdjustViewBounds(true);
            row.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pad * 10));
            Glide.with(activity).load(comment.getCustomUrl()).into(picture);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastBtn = v;
                replyOtherState = position;
                if (activity instanceof ArticleDetailActivity)
                    ((ArticleDetailActivity) activity).requestInputForcus(position, v.getHeight(), comment.getUserName(), comment.getId());
                else if (activity instanceof com.telrivo.android.MoviesDetailActivity)
                    ((com.telrivo.android.MoviesDetailActivity) activity).requestInputForcus(0, comment.getUserName(), comment.getId());
            }
        });
        if (element.isHasChild() && !element.isExpanded()) {
            TextView expand = new TextView(activity);
            expand.setText("展开" + element.getChildList().size() + "条回复");
            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand(element);
                }
            });
            row.addView(expand);
        }
        return row;
    }

    /** Puts the comment's replies right under it, one level deeper. */
    private void expand(CommentTreeElement element) {
        int at = tree.indexOf(element);
        element.setExpanded(true);
        ArrayList<CommentTreeElement> children = element.getChildList();
        for (int j = 0; j < children.size(); j++) {
            CommentTreeElement child = children.get(j);
            child.setLevel(element.getLevel() + 1);
            child.setExpanded(false);
            tree.add(at + j + 1, child);
        }
        for (int j = 0; j < tree.size(); j++) tree.get(j).setPosition(j);
        notifyDataSetChanged();
    }
}
