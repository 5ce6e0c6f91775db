/*
 * Base fragment for paged lists. It keeps the paging state (pageIndex, loadingData, loadingMore).
 * Its scroll listener calls registerPush when the last item shows, and subclasses override
 * registerPush to load the next page. It also holds shared click listeners and opens a user
 * profile from whatever object a view carries as its tag.
 */
package com.lorrono.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.library.listener.ListLoader;
import com.lorrono.library.model.Comment;
import com.lorrono.library.model.Reply;
import com.lorrono.library.model.Topic;
import com.telrivo.share.entity.BaoDianUser;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ListBaseFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener {

    public boolean loadingMore = false;
    /**
     * Subclasses set this while a request is running; onScroll will not page while it or
     * loadingMore is true.
     */
    public boolean loadingData = false;
    private View headerView;
    private TextView footerText;
    protected ImageView emptyImage;
    protected TextView emptyText;
    protected LayoutInflater inflater;
    /**
     * Set to 0 in onCreate; subclasses number their pages from it.
     */
    protected int pageIndex;
    protected PauseOnScrollListener displayOptions;
    protected ListLoader listLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        pageIndex = 0;
        loadingMore = false;
        // imageLoader is told not to pause on scroll but to pause on fling, and still passes
        // scroll events to this fragment.
        displayOptions = new PauseOnScrollListener(imageLoader, false, true, this);
        listLoader = new ListFragmentLoader(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The empty image drawable is dropped when the view goes away.
        if (emptyImage != null) {
            emptyImage.setImageDrawable(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inflater != null) {
            inflater = null;
        }
    }

    protected void setFooterText(String text) {
        // Only writes when both views are set; the text goes through emptyIfNull.
        if (headerView != null && footerText != null) {
            footerText.setText(emptyIfNull(text));
        }
    }

    AdapterView.OnItemClickListener openItemClickListener = new OpenItemClickListener(this);

    AdapterView.OnItemClickListener subjectItemClickListener = new SubjectItemClickListener(this);

    AdapterView.OnItemClickListener appListItemClickListener = new AppListItemClickListener(this);

    AdapterView.OnItemClickListener fourthItemClickListener = new FourthItemClickListener(this);

    View.OnClickListener openComicClickListener = new OpenComicClickListener(this);

    View.OnClickListener openUserClickListener = new OpenUserClickListener(this);

    /**
     * Finds the user from the view's tag: a BaoDianUser directly, a Topic's user_info, or for a
     * Reply the user_info of its comment's reply. Any other tag, or a null anywhere in the chain,
     * opens nothing.
     */
    protected void openUserProfile(View view) {
        Object descendant = view.getTag();
        BaoDianUser user = null;
        if (descendant instanceof BaoDianUser) {
            user = (BaoDianUser) descendant;
        } else if (descendant instanceof Topic) {
            user = ((Topic) descendant).getUser_info();
        } else if (descendant instanceof Reply) {
            Reply self = ((Reply) descendant);
            if (self != null) {
                Comment child = self.getComment();
                if (child != null) {
                    Comment reply = child.getReply();
                    if (reply != null) {
                        user = reply.getUser_info();
                    }
                }

            }
        }
        if (user != null) {
            Intent intent = new Intent(getActivity(),
                    UserOtherActivity.class);
            // Extras "type" = 1 and "user" go to UserOtherActivity.
            intent.putExtra("type", 1);
            intent.putExtra("user", user);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the last item becomes visible.
        if (totalItemCount != 0 && totalItemCount > visibleItemCount) {
            // Only for lists longer than the screen, and only when the last item is visible. For
            // example, with 30 items, 12 visible and the last visible position at 29, registerPush
            // runs. With 9 items all visible, it never does.
            if ((view.getLastVisiblePosition() >= totalItemCount - 1)
                    && !loadingData && !loadingMore) {
                registerPush();
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to load the next page.
     */
    protected void registerPush() {

    }

    @Override
    public void onClick(View v) {

    }

}
