package com.lorrono.library;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.library.model.MessageCount;
import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;
import com.lorrono.library.util.LoginState;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.view.FragmentTabHost;
import com.zhuge.analysis.stat.ZhugeSDK;

public class BaseTabFragmentActivity extends BaseFragmentActivity {

    public static final int IS_NEW_COUNT_QUERY = 0;

    protected FragmentTabHost tabHost;
    protected BadgeQueryHandler queryHandler;

    /**
     * index is the tab's child position. A missing host, widget or child is ignored. The child is
     * assumed to contain R.id.new_tag.
     */
    protected void clearTabBadge(int index) {
        if (tabHost == null) {
            return;
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget == null) {
            return;
        }
        View v = tabWidget.getChildAt(index);
        if (v != null) {
            TextView badge = ((TextView) v.findViewById(R.id.new_tag));
            badge.setText("");
            badge.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTabBadge(int index, String text) {
        if (tabHost == null) {
            return;
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget == null) {
            return;
        }

        View v = tabWidget.getChildAt(index);
        if (v != null) {
            TextView badge = ((TextView) v.findViewById(R.id.new_tag));
            badge.setText(text);
            badge.setVisibility(View.VISIBLE);
        }
    }

    // counts the favorites flagged as new
    protected void queryNewFavoriteCount() {
        if (queryHandler != null) {
            // Only the row count of is_new = "1" favorites is used. The projection is kept to a
            // single column.
            queryHandler.startQuery(IS_NEW_COUNT_QUERY,
                    null,
                    FavoriteContract.CONTENT_URI,
                    new String[]{"comic_id"},
                    "is_new=?", new String[]{"1"},
                    null);
        }
    }

    class BadgeQueryHandler extends AsyncQueryHandler {
        public BadgeQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            if (cursor == null) {
                return;
            }

            switch (token) {
                case IS_NEW_COUNT_QUERY:
                    try {
                        retryCount = cursor.getCount();

                        // The cast assumes the fragment tagged "account" is an AccountFragment.
                        Fragment f = getSupportFragmentManager().findFragmentByTag("account");

                        if (f != null) {
                            ((AccountFragment)f).updateFavoriteBubble(retryCount);
                        }

                        boolean isLogin = LoginState.parseResponse(getApplicationContext());

                        MessageCount messageCount = PreferenceUtil.getMessageCount(getApplicationContext());
                        int unread = messageCount != null ? messageCount.getUnread() : 0;

                        // The badge is cleared first, then shows unread + new favorites, plus 1
                        // when logged in. For example, with 2 unread and 3 new it shows "6" logged
                        // in and "5" logged out.
                        clearTabBadge(3);
                        if (!isLogin && unread <= 0 && retryCount <= 0) {
                            clearTabBadge(3);
                        } else {
                            if (isLogin) {
                                setTabBadge(3, String.valueOf(unread + retryCount + 1));
                            } else {
                                setTabBadge(3, String.valueOf(unread + retryCount));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed even when the badge update throws. All exceptions
                        // are only logged.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Initialisation runs on every resume, not just once.
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

}
