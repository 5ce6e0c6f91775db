package com.telrivo.android.data.greendao.db;

import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.greendao.ArticleDetailBeanDao;

import java.util.List;

/**
 * The reading history: each article opened is stored (or replaced) with the time it was read.
 */
public class ArticleDetailBeanDaoManager {

    private static ArticleDetailBeanDao dao() {
        return DBManager.getInstance().getDaoSession().getArticleDetailBeanDao();
    }

    public static void insert(ArticleDetailBean article) {
        if (article.series != null && article.series.id != null) {
            article.setSeries_id(article.series.id);
            article.setSeries_name(article.series.name);
        }
        article.setRead_at(System.currentTimeMillis());
        dao().insertOrReplace(article);
    }

    /** All read articles, the latest read first. */
    public static List<ArticleDetailBean> query() {
        return dao().queryBuilder().orderDesc(ArticleDetailBeanDao.Properties.Read_at).list();
    }

    public static long size() {
        return dao().count();
    }

    public static boolean isRead(long articleId) {
        return dao().load(articleId) != null;
    }

    /** The article of the series read last, or null when none was read. */
    public static ArticleDetailBean lastRead(long seriesId) {
        List<ArticleDetailBean> list = dao().queryBuilder()
                .where(ArticleDetailBeanDao.Properties.Series_id.eq(seriesId))
                .orderDesc(ArticleDetailBeanDao.Properties.Read_at).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
