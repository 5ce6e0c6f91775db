/*
 * Binds each ArticleBean to an update row: cover, series name, title, like and comment counts, and
 * a date header shown only on the first article of its date section. Which article owns a section
 * is kept in dateSectionIds, which persists across binds until clearDateSections is called when
 * the list is replaced.
 */
package com.telrivo.android.module.update;

import android.content.Context;
import android.support.annotation.Nullable;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.ArticleBean;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class UpdateAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {
  /**
   * Maps each dateSection to the article_id of the first article bound in it.
   */
  private HashMap<String, Long> dateSectionIds = new HashMap<>();
  private Context context;

  public UpdateAdapter(Context ctx, @Nullable List<ArticleBean> data) {
    super(R.layout.item_adapter_home_update, data);
    this.context = ctx;
  }

  @Override
  protected void convert(BaseViewHolder helper, ArticleBean article) {
    bindArticle(helper, article);
  }

  protected void bindArticle(BaseViewHolder helper, ArticleBean article) {
    RatioImageView iv = helper.getView(R.id.iv_cover);
    // The 9f makes this a float division of about 1.78, where 16 / 9 would give the integer 1.
    iv.setRatio(16 / 9f);
    ImageLoadUtils.loadImage(context, article.cover_picture, iv);
    helper.setText(R.id.tv_name, article.series_name);
    helper.setText(R.id.tv_title, article.words + " " + article.title);
    ((TipView) helper.getView(R.id.tip_like)).setCount(article.pos);
    ((TipView) helper.getView(R.id.tip_comment)).setCount(article.comment_count);

    // The setGone flag here is the visible state: true shows the header and false removes it from
    // the layout.
    if (isNewDateSection(article.dateSection, article.article_id)) {
      helper.setText(R.id.tv_date_section, DateUtils.formatUpdateTime(article.dateSection));
      helper.setGone(R.id.tv_date_section, true);
    } else {
      helper.setGone(R.id.tv_date_section, false);
    }
    helper.getView(R.id.tv_date_section).setOnClickListener(view -> {
    });
    iv.setOnClickListener(view -> {
      Navigator.openArticle(context, article.article_id);
    });
  }

  // The date header belongs to the first article seen in each section.
  private boolean isNewDateSection(String section, long article_id) {
    // For example, binding article 5 and then article 6 in section A returns true and then false;
    // rebinding article 5 after scrolling back returns true again, because the stored id is
    // compared by value.
    if (dateSectionIds.get(section) == null) {
      dateSectionIds.put(section, article_id);
      return true;
    } else return dateSectionIds.get(section) == article_id;
  }

  public void clearDateSections() {
    dateSectionIds.clear();
  }

  @Override
  public long getItemId(int position) {
    // Returns series_id, not the article id; the fragment's item click uses it to open the series
    // detail.
    return mData.get(position).series_id;
  }
}
