/*
 * Shows the user's note conversations in a RecyclerView. It loads them one page at a time through
 * UserApi and also takes chat messages as JSON. onCreate builds the views and the adapter over the
 * shared items list, then starts and binds ChatPaperService and registers chatReceiver for a local
 * broadcast action. applyChatJson parses a message, and applyChatEntity either updates the
 * matching row or inserts a new row at the top. loadNotes picks a page and a scroll target, and
 * SmallNoteLoadCallback.dataBack fills or extends items, recomputes hasMore from totalCount and
 * clears the loading flag through removeLoadingItem.
 */
package com.telrivo.android.my;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.service.ChatPaperService;
import com.sky.manhua.adapter.SmallNoteAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.entity.SmallNoteChatEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.JsonUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SmallNoteRecyclerViewActivity extends BaseActivity implements
        View.OnClickListener {
    private View backButton;
    private TextView titleView;
    private View setButton;
    private RelativeLayout messageButton;
    private TextView finishButton;
    private TextView manageButton;
    private TextView addNoteButton;
    private View dividerLine;

    SmallNoteAdapter adapter;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The same list object is handed to the adapter in initViews, so every change to it here is
     * followed by an adapter notify call.
     */
    ArrayList<SmallNote.SmallNoteItem> items;
    ChatPaperService.LocalBinder chatBinder;
    ChatPaperService chatService;
    private TextView emptyView;
    /**
     * While true, loadNotes returns without requesting. removeLoadingItem resets it to false.
     */
    private boolean loading;
    /**
     * Set only from a first-page result. A value of 0 keeps dataBack from updating hasMore.
     */
    int totalCount = 0;
    boolean hasMore = true;
    /**
     * One-based number of the last page requested. It is advanced before a next-page request and
     * is not rolled back if that request fails.
     */
    private int page = 1;
    /**
     * Set by a null result or by tapping the empty view. It sends the next plain loadNotes call
     * into the retry branch for the current page.
     */
    private boolean loadFailed = false;
    UserApi noteLoader;
    private UserApi.LoadTask loadTask;
    private SmallNote note;
    private View loadingView;
    private Intent serviceIntent;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver chatReceiver = new ChatMessageReceiver(this);

    /**
     * The conversation id comes from message_list_id and the sender becomes the teller. unread
     * starts at 0 so each caller sets its own count. A null sender makes this throw
     * NullPointerException.
     */
    public static SmallNote.SmallNoteItem formatToSmallNoteItem(
            SmallNoteChatEntity smallNoteChatEntity) {
        SmallNote.SmallNoteItem smallNoteItem = new SmallNote.SmallNoteItem();
        smallNoteItem.id = smallNoteChatEntity.message_list_id;
        smallNoteItem.last_message_content = smallNoteChatEntity.content;
        smallNoteItem.unread = 0;
        smallNoteItem.created_at = smallNoteChatEntity.created_at;
        smallNoteItem.updated_at = smallNoteChatEntity.updated_at;
        smallNoteItem.teller = new SmallNote.SmallNoteItem.NoteInfo();
        smallNoteItem.teller.avatar = smallNoteChatEntity.sender.avatar;
        smallNoteItem.teller.id = smallNoteChatEntity.sender.id;
        smallNoteItem.teller.login = smallNoteChatEntity.sender.login;
        return smallNoteItem;
    }

    /**
     * A parse failure, or any exception thrown while applying the entity, is printed and dropped,
     * so a bad message leaves the list as it was.
     */
    void applyChatJson(String jsonString, boolean pushed) {
        SmallNoteChatEntity notesItem;
        try {
            notesItem = JsonUtils.json2Bean(jsonString, SmallNoteChatEntity.class);
            applyChatEntity(notesItem, pushed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are matched by conversation id and only the first match is changed. When pushed is
     * false the row moves to the top and its unread count grows by one. When pushed is true only
     * that row is redrawn in place. With no match, a new row is built and added at the top with
     * unread 1. Nothing happens if the entity or items is null.
     */
    private synchronized void applyChatEntity(
            SmallNoteChatEntity smallNoteChatEntity,boolean pushed) {
        SmallNote.SmallNoteItem smallNoteItem;
        if (smallNoteChatEntity != null && items != null) {
            boolean updated = false;
            int i = 0;
            while (i < items.size()) {
                smallNoteItem = items.get(i);
                if (smallNoteItem.id == smallNoteChatEntity.message_list_id) {
                    smallNoteItem.last_message_content = smallNoteChatEntity.content;
                    smallNoteItem.updated_at = smallNoteChatEntity.updated_at;
                    if (!pushed) {
                        // move the conversation to the top of the list
                        items.remove(smallNoteItem);
                        // Removal at i is reported before insertion at 0, matching the two list
                        // operations. For example, with a match at index 3, position 3 is removed
                        // and position 0 inserted.
                        adapter.notifyItemRemoved(i);
                        items.add(0, smallNoteItem);

                        adapter.notifyItemInserted(0);
                        // Every row is rebound, since the move shifts the positions of all rows
                        // between 0 and the old index.
                        adapter.notifyItemRangeChanged(0, items.size());
                        smallNoteItem.unread = smallNoteItem.unread + 1;
                    } else {
                        adapter.notifyItemChanged(i);
                    }
                    updated = true;
                    break;
                }
                ++i;
            }
            if (!updated) {
                smallNoteItem = formatToSmallNoteItem(smallNoteChatEntity);
                smallNoteItem.unread = 1;
                items.add(0, smallNoteItem);
                adapter.notifyItemInserted(0);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_small_note_recyclerview);
        noteLoader = new UserApi();
        items = new ArrayList<SmallNote.SmallNoteItem>();
        initViews();
        bindChatService();
    }

    /**
     * The service is started as well as bound, so under Android rules it keeps running after
     * unbindService in onDestroy until it is stopped. BIND_AUTO_CREATE creates it if needed.
     */
    private void bindChatService() {
        IntentFilter filter = new IntentFilter(
                "com.telrivo.android.chatpaperservice.message");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, filter);
        this.serviceIntent = new Intent(this, ChatPaperService.class);
        this.serviceConnection = new ChatServiceConnection(this);
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the bind and the receiver registration made in bindChatService. The pending
        // page request is then cancelled and dropped.
        unbindService(serviceConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The adapter is built over items before the layout manager is attached. The scroll listener
     * receives that same layout manager, and long clicks on rows go to ItemLongClickListener.
     */
    private void initViews() {

        loadingView = findViewById(R.id.rl_smallnote_loading);

        backButton = findViewById(R.id.my_back_btn);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        setButton = findViewById(R.id.my_set_btn);
        messageButton = (RelativeLayout) findViewById(R.id.my_message_btn);
        finishButton = (TextView) findViewById(R.id.my_finish_tv);
        manageButton = (TextView) findViewById(R.id.my_manage_tv);
        addNoteButton = (TextView) findViewById(R.id.news_add_notes_btn);
        addNoteButton.setTypeface(ApplicationContext.mIconfont);
        dividerLine = findViewById(R.id.my_line);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText("小纸条");

        setButton.setVisibility(View.GONE);
        messageButton.setVisibility(View.GONE);

        finishButton.setVisibility(View.GONE);
        manageButton.setVisibility(View.GONE);
        addNoteButton.setVisibility(View.VISIBLE);
        addNoteButton.setOnClickListener(this);

        dividerLine.setVisibility(View.VISIBLE);

        emptyView = (TextView) findViewById(R.id.no_data);
        emptyView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_attention);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new SmallNoteAdapter(this, this.items);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this,
                layoutManager));

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new RecyclerGlobalLayoutListener(this));

        adapter.setItemLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * Modes are checked in this order: first page, retry after failure unless reloading, next
     * page, then reload.
     * Nothing is requested while offline or while loading is set.
     */
    final void loadNotes(boolean initPage, boolean loadMore, boolean reload) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast("你的网络正在开小差儿");
            return;
        }
        if (loading) {
            return;
        }
        // Any earlier request is cancelled, so only the newest callback is kept in loadTask.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (initPage) {
            page = 1;
            // Only the first-page mode shows the full-screen loading view.
            loadingView.setVisibility(View.VISIBLE);
            loadTask = noteLoader.loadSmallNote(MUrl.getPaperUrl(page),
                    new SmallNoteLoadCallback(true, 0));
        } else if (loadFailed && !reload) {
            if (page == 1) {
                loadTask = noteLoader.loadSmallNote(MUrl.getPaperUrl(page),
                        new SmallNoteLoadCallback(true, 0));
            } else {
                // Retrying a later page scrolls afterwards to three rows before the current end.
                // For example, with 40 rows the target is 37.
                loadTask = noteLoader.loadSmallNote(MUrl.getPaperUrl(page),
                        new SmallNoteLoadCallback(true, items.size() - 3));
            }
        } else if (loadMore) {
            // The page is advanced before the request. If the request fails, loadFailed makes the
            // next retry ask for this same page again.
            ++page;
            loadTask = noteLoader.loadSmallNote(MUrl.getPaperUrl(page),
                    new SmallNoteLoadCallback(true, -1));
        } else if (reload) {
            page = 1;
            loadTask = noteLoader.loadSmallNote(MUrl.getPaperUrl(page),
                    new SmallNoteLoadCallback(true, 0));
        } else {
            loading = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting loadFailed first makes loadNotes take the retry branch. On page 1 that
            // re-requests the first page and scrolls to 0.
            case R.id.no_data:
                loadFailed = true;
                emptyView.setVisibility(View.GONE);
                loadNotes(false, false, false);
                break;
            case R.id.my_back_btn:
                finish();
                break;

            case R.id.news_add_notes_btn:
                Intent intent = new Intent(SmallNoteRecyclerViewActivity.this,
                        PaperCreateActivity.class);
                // Request code 1 is sent, but onActivityResult decides only by the result code.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel only redraws the list. RESULT_FIRST_USER reloads page 1 with reload set, which
        // skips the retry branch even after a failure. Any other result code does nothing here.
        if (resultCode == RESULT_CANCELED) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_FIRST_USER) {
            loadNotes(false, false, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Removes the last element of items and reports it at its old index, which equals the size
     * after removal. On an empty list remove(-1) throws, the exception is caught, and loading is
     * not reset.
     */
    private void removeLoadingItem() {
        try {
            loadingView.setVisibility(View.GONE);
            Logger.i(TAG, items.size() + " remove begin");
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(items.size());
            Logger.i(TAG, items.size() + " remove after");
            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setSeriesList(ArrayList<SmallNote.SmallNoteItem> seriesList) {
        this.items = seriesList;
    }

    /**
     * The confirm and cancel listeners get the activity, and the confirm listener also gets the
     * row position. The dialog is shown only while the activity is not finishing.
     */
    final void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setMessage("删除该消息？");
        builder.setPositiveButton("确定", new DeleteConfirmListener(this, position));
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        AlertDialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The URL ends with the id of the row at position, so position must be a valid index into
     * items.
     */
    final String getDeleteUrl(int position) {
        return MUrl.IBAOZOU + MUrl.API_V2 + "/messages/dialogs/delete/" + items.get(position).id;
    }

    /**
     * Every call site passes replace as true, which forces a full redraw after the rows are added.
     * A scrollTarget of -1 disables scrolling.
     */
    class SmallNoteLoadCallback implements UserApi.NoteLoadListener {

        boolean replace = false;
        int scrollTarget;

        public SmallNoteLoadCallback(boolean replace, int scrollTarget) {
            this.replace = replace;
            this.scrollTarget = scrollTarget;
        }

        @Override
        public void dataBack(SmallNote smallNote) {
            // Called first so that loading is cleared and the loading view hidden on both success
            // and failure.
            removeLoadingItem();
            note = smallNote;
            // A null result counts as failure. On page 1 the empty view appears and tapping it
            // retries; on later pages a toast is shown instead.
            if (smallNote == null) {
                loadFailed = true;
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.showToast("加载失败，请重试~");
                }
            } else {

                loadFailed = false;
                emptyView.setVisibility(View.GONE);
                // Page 1 replaces all rows and takes total_count. Later pages only append.
                if (page == 1) {
                    items.clear();
                    if (smallNote.dialogs != null) {
                        items.addAll(smallNote.dialogs);
                    }
                    totalCount = note.total_count;
                    adapter.notifyDataSetChanged();
                } else {
                    if (smallNote.dialogs != null) {
                        items.addAll(smallNote.dialogs);
                    }
                }
                // A total of 0 leaves hasMore as it was. With total 45 and 45 rows (or more),
                // hasMore becomes false.
                if (totalCount != 0) {
                    hasMore = items.size() < totalCount;
                }
                if (replace && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A target equal to the row count is still accepted.
                if (scrollTarget != -1 && scrollTarget <= items.size()) {
                    recyclerView.scrollToPosition(scrollTarget);
                }
            }
        }
    }
}
