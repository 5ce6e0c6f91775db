/*
 * Static helpers that start screens. Most of them put extras under fixed string keys in a Bundle
 * and pass it to launch, which starts an explicit Intent from the given Context. The login helpers
 * instead cast the Context to BaseActivity and use its navigation methods. The email helpers start
 * a chooser over an ACTION_SEND intent. Target screens read the same key strings, so a renamed key
 * here leaves them without their extras.
 */
package com.telrivo.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.bean.FlexibleModule;
import com.telrivo.android.module.article.detail.ArticleDetailActivity;
import com.telrivo.android.module.article.ratings.RatingsActivity;
import com.telrivo.android.module.common.SerializableMap;
import com.telrivo.android.module.common.WebViewActivity;
import com.telrivo.android.module.login.AccountInitializeActivity;
import com.telrivo.android.module.login.LoginActivity;
import com.telrivo.android.module.login.LoginUseAccountActivity;
import com.telrivo.android.module.recommend.RecommendAllActivity;
import com.telrivo.android.module.series.all.AllSeriesActivity;
import com.telrivo.android.module.series.detail.SeriesDetailActivity;
import com.telrivo.android.module.setting.AccountPasswordActivity;
import com.telrivo.android.module.setting.AccountSecurityActivity;
import com.telrivo.android.module.setting.BindPhoneActivity;
import com.telrivo.android.module.setting.ProfileActivity;
import com.telrivo.android.module.setting.SettingsActivity;
import com.telrivo.android.module.setting.UnregisterAccountActivity;
import com.telrivo.android.module.user.creates.AllCreatesActivity;
import com.telrivo.android.module.user.history.HistoryActivity;
import com.telrivo.android.module.user.others.UserProfileActivity;
import com.telrivo.android.module.user.subscriptions.AllSubscriptionsActivity;

import java.util.Map;

/**
 * Navigator for the Activity class
 */

public class Navigator {

    /**
     * putExtras copies the bundle's entries into the intent. No FLAG_ACTIVITY_NEW_TASK is added,
     * so callers pass an Activity context.
     */
    public static void launch(Context context, Bundle bundle, Class targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The series id goes under the key SeriesDetailActivity reads; openAllSeries uses a different
     * key for the same kind of id.
     */
    public static void openSeriesDetail(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_mannga_detail_id", id);
        Navigator.launch(context, bundle, SeriesDetailActivity.class);
    }

    public static void openAllSeries(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_mannga_all_id", id);
        Navigator.launch(context, bundle, AllSeriesActivity.class);
    }

    /**
     * An id of 0 counts as "no chapter": a toast is shown and no screen opens. For example,
     * openArticle(ctx, 0) shows only the toast.
     */
    public static void openArticleDetail(Context context, long id, String word, String title) {
        if (id == 0) {
            ToastUtils.showBottomToast("\u6ca1\u6709\u6700\u65b0\u8bdd\u76ee");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("extra_article_id", id);
            bundle.putString("extra_article_word", word);
            bundle.putString("extra_article_title", title);
            Navigator.launch(context, bundle, ArticleDetailActivity.class);
        }
    }

    /**
     * Opens the article detail with empty word and title strings, so the id-0 rule above still
     * applies.
     */
    public static void openArticle(Context context, long id) {
        openArticleDetail(context, id, "", "");
    }

    /**
     * Reuses the article id key from openArticleDetail, so both screens read it under the same
     * name.
     */
    public static void openRatings(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_article_id", id);
        Navigator.launch(context, bundle, RatingsActivity.class);
    }

    /**
     * The user id key is shared by this method, openAllSubscriptions and openAllCreates.
     */
    public static void openUserProfile(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_user_id", id);
        Navigator.launch(context, bundle, UserProfileActivity.class);
    }

    public static void openAllSubscriptions(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_user_id", id);
        Navigator.launch(context, bundle, AllSubscriptionsActivity.class);
    }

    public static void openAllCreates(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_user_id", id);
        Navigator.launch(context, bundle, AllCreatesActivity.class);
    }

    public static void openLoginScreen(Context context) {
        openLoginScreen(context, true);
    }

    /**
     * The Context must be a BaseActivity, or the cast throws ClassCastException. finish true picks
     * navigateTo, and false picks navigateClearTask.
     */
    public static void openLoginScreen(Context context, boolean finish) {
        if (finish) {
            ((BaseActivity) context).navigateTo(LoginActivity.class);
        } else {
            ((BaseActivity) context).navigateClearTask(LoginActivity.class);
        }
    }

    public static void openWebView(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_web_title", title);
        bundle.putString("extra_web_url", url);
        Navigator.launch(context, bundle, WebViewActivity.class);
    }

    public static void openUseAccountLogin(Context context) {
        Navigator.launch(context, new Bundle(), LoginUseAccountActivity.class);
    }

    /**
     * The map is wrapped in SerializableMap because putSerializable needs a Serializable value,
     * and the Map interface does not promise one.
     */
    public static void openAccountInitialize(Context context,
                                             int accountType,
                                             Map<String, String> accountInfoData) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", accountType);
        bundle.putSerializable("extra_map", new SerializableMap(accountInfoData));
        Navigator.launch(context, bundle, AccountInitializeActivity.class);
    }

    public static void openSettings(Context context) {
        Navigator.launch(context, new Bundle(), SettingsActivity.class);
    }

    public static void openProfile(Context context) {
        Navigator.launch(context, new Bundle(), ProfileActivity.class);
    }

    public static void openAccountSecurity(Context context) {
        Navigator.launch(context, new Bundle(), AccountSecurityActivity.class);
    }

    public static void openAccountPassword(Context context) {
        Navigator.launch(context, new Bundle(), AccountPasswordActivity.class);
    }

    /**
     * EXTRA_EMAIL takes an array, so the single address is wrapped in one. The body is sent as an
     * empty string, and the chooser lets the user pick the mail app.
     */
    public static void sendFeedbackEmail(Context context, String subject, String address) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, "\u8bf7\u9009\u62e9\u90ae\u4ef6\u53d1\u9001\u8f6f\u4ef6"));
    }

    /**
     * Same as sendFeedbackEmail except that the caller's body text fills EXTRA_TEXT.
     */
    public static void sendEmailWithBody(Context context, String subject, String address, String body) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(emailIntent, "\u8bf7\u9009\u62e9\u90ae\u4ef6\u53d1\u9001\u8f6f\u4ef6"));
    }

    public static void openBindPhone(Context context) {
        Navigator.launch(context, new Bundle(), BindPhoneActivity.class);
    }

    public static void openHistory(Context context) {
        Navigator.launch(context, new Bundle(), HistoryActivity.class);
    }

    /**
     * putParcelable requires FlexibleModule to be Parcelable; RecommendAllActivity reads it under
     * the same key.
     */
    public static void openRecommendAll(Context context, FlexibleModule module) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_recommended_data", module);
        Navigator.launch(context, bundle, RecommendAllActivity.class);
    }

    public static void openUnregisterAccount(Context context) {
        Navigator.launch(context, new Bundle(), UnregisterAccountActivity.class);
    }
}
