/*
 * Builds a three-tab screen (favorite, recent, download) on a FragmentTabHost whose tab contents
 * are child fragments, with back, edit and clear buttons above it. editMode is shared state: the
 * edit button toggles it and passes it to the current recent or download fragment through
 * changeEditMode, and it is reset on tab changes, in cleared, and after a successful clear in
 * doPositiveClick. Clearing first opens a ClearConfirmAlertFragment; doPositiveClick then clears
 * the current tab. On each resume a marker on the first tab is shown or hidden from the host
 * activity's retryCount.
 */
package com.lorrono.library;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.library.fragment.ClearConfirmAlertFragment;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.view.FragmentTabHost;

public class MyComicFragment extends Fragment implements View.OnClickListener,TabHost.OnTabChangeListener{

    /**
     * Set in onCreateView and nulled in onDestroyView; the click and tag helpers return early when
     * it is null.
     */
    private FragmentTabHost tabHost;

    private TextView editButton;
    private TextView clearButton;
    private ImageView backButton;

    /**
     * When true, the edit button reads "完成", clear is visible and back is hidden; when false the
     * reverse. Every place that changes it repeats these three updates.
     */
    private boolean editMode=false;
    /**
     * Index into the tabs in the order addTab adds them: 0 favorite, 1 recent, 2 download.
     */
    private int initialTab=1;

    /**
     * Tag of the last non-favorite tab, used to switch the old fragment out of edit mode; it
     * starts as "recent" even when initialTab picks another tab.
     */
    private String currentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With arguments but no "tab" key, getInt returns 0, so the favorite tab opens; with no
        // arguments at all, recent opens.
        initialTab=getArguments()!=null?getArguments().getInt("tab"):1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(container.getChildCount()>0){
            container.removeAllViews();
        }
        View root=inflater.inflate(R.layout.fragment_tabs_mycomics,container,false);
        tabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);
        // setup must come before any addTab call, which needs the child fragment manager and the
        // content container id.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        removeDividers();
        //返回按钮
        backButton = (ImageView) root.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        //清空按钮
        clearButton = (TextView) root.findViewById(R.id.clear_recent);
        clearButton.setOnClickListener(this);
        //编辑按钮
        editButton = (TextView) root.findViewById(R.id.edit_recent);
        editButton.setOnClickListener(this);
        //收藏
        addTab(FavoriteFragment.class, "favorite", "收藏", R.drawable.tab_indicator_left);
        //最近阅读
        addTab(RecentFragment.class, "recent", "最近阅读", R.drawable.tab_indicator_center);
        //下载
        addTab(DownloadFragment.class, "download", "下载", R.drawable.tab_indicator_right);
        currentTag="recent";
        //当默认是收藏时隐藏编辑
        if(initialTab==0){
            // INVISIBLE rather than GONE keeps the button's space in the header.
            editButton.setVisibility(View.INVISIBLE);
        }
        //设置当前tab
        tabHost.setCurrentTab(initialTab);
        //为tabHost添加监听
        tabHost.setOnTabChangedListener(this);
        return tabHost;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the first tab's marker follows the host activity's current
        // retryCount.
        refreshNewTag();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //添加多个tab
    private void addTab(Class<?> fragmentClass,String tabSpec,String tabName,int resId){
        // Each child fragment gets its own tab tag under the key "t".
        Bundle arg = new Bundle();
        arg.putString("t", tabSpec);
        View root=getActivity().getLayoutInflater().inflate(R.layout.my_custom_tab_indicator,null,false);
        // Each tab has its own indicator view, with a left, center or right background.
        root.setBackgroundResource(resId);
        TextView textview=(TextView)root.findViewById(R.id.tab_name);
        textview.setText(tabName);
        tabHost.addTab(tabHost.newTabSpec(tabSpec)
                .setIndicator(root), fragmentClass, arg);
    }

    /**
     * 当Fragment的View销毁时
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so later click, tag and refresh calls find null and do nothing.
        tabHost = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            FragmentActivity activity=getActivity();
            // Back is handled only when the host is MyComicActivity; under any other host the tap
            // does nothing.
            if(activity!=null&&activity instanceof MyComicActivity){
                ((MyComicActivity)activity).back();
            }
        } else if (id == R.id.clear_recent) {//清空
            if(tabHost==null) return;
            final String tabSpec = tabHost.getCurrentTabTag();
            // The current tab's tag is also its child fragment's tag, which is how the visible
            // fragment is found.
            Fragment cur = getChildFragmentManager().findFragmentByTag(tabSpec);
            if(cur!=null){
                int msgId=0;
                if (cur instanceof RecentFragment) {
                    msgId=R.string.clear_recent_dialog_message;
                } else if (cur instanceof DownloadFragment) {
                    msgId=R.string.clear_download_dialog_message;
                }else{
                    // The favorite tab, or any fragment other than recent or download, gets no
                    // confirm dialog.
                    return;
                }
                ClearConfirmAlertFragment.newInstance(0,msgId).show(getChildFragmentManager(),"clear dialog");
            }
        } else if (id == R.id.edit_recent) {//编辑
            if(tabHost==null) return;
            final String tabSpec = tabHost.getCurrentTabTag();
            Fragment cur = getChildFragmentManager().findFragmentByTag(tabSpec);
            if(cur!=null){
                // Edit mode toggles only when the current child fragment exists; the buttons and
                // that fragment are then updated together.
                editMode = !editMode;
                editButton.setText(editMode ? "完成" : "编辑");
                clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                backButton.setVisibility(editMode?View.GONE:View.VISIBLE);
                if (cur instanceof RecentFragment) {
                    ((RecentFragment) cur).changeEditMode(editMode);
                } else if (cur instanceof DownloadFragment) {
                    ((DownloadFragment) cur).changeEditMode(editMode);
                }
            }
        }
    }


    //新标签的功能
    public void refreshNewTag(){
        FragmentActivity activity=getActivity();
        if(activity!=null&&activity instanceof FragmentTabs){
            // Only a FragmentTabs host drives the marker; a positive retryCount shows it on tab 0
            // and zero or less hides it.
            if(((FragmentTabs) activity).retryCount>0){
                showNewTag(0,"");
            }else{
                hideNewTag(0);
            }
        }
    }

    private void showNewTag(int which, String content) {
        if(tabHost==null) return;
        TabWidget tw = tabHost.getTabWidget();
        if(tw==null) return;
        // getChildAt returns null for an index out of range, in which case nothing is changed.
        final View child = tw.getChildAt(which);
        if(child!=null) {
            ((ImageView) child.findViewById(R.id.new_tag)).setVisibility(View.VISIBLE);
        }
    }
    private void hideNewTag(int which) {
        if(tabHost==null) return;
        TabWidget tw = tabHost.getTabWidget();
        if(tw==null) return;
        final View child = tw.getChildAt(which);
        if(child!=null){
            ((ImageView)child.findViewById(R.id.new_tag)).setVisibility(View.GONE);
        }
    }


    //方便清空之后恢复EditMode
    //清空之后将editMode设为false
    public void cleared(){
        // Resets edit mode and the three buttons without telling the child fragment.
        editMode = false;
        editButton.setText(editMode ? "完成" : "编辑");
        clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        backButton.setVisibility(editMode?View.GONE:View.VISIBLE);
    }

    //编辑按钮的显示与隐藏
    public void showEditButton(boolean show){
        // INVISIBLE keeps the edit button's space; clear is always hidden here, whatever editMode
        // is.
        editButton.setVisibility(show? View.VISIBLE:View.INVISIBLE);
        clearButton.setVisibility(View.GONE);
        backButton.setVisibility(editMode?View.GONE:View.VISIBLE);
    }

    public void doPositiveClick(){
        final String tabSpec = tabHost.getCurrentTabTag();
        Fragment cur = getChildFragmentManager().findFragmentByTag(tabSpec);
        if(cur!=null){
            if (cur instanceof RecentFragment) {
                // Edit mode ends only when doClear reports a positive count; a count of 0 leaves
                // the buttons as they are.
                int count = ((RecentFragment) cur).doClear();
                //将editMode = false
                if(count>0){
                    editMode = false;
                    editButton.setText(editMode ? "完成" : "编辑");
                    clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                    backButton.setVisibility(editMode?View.GONE:View.VISIBLE);
                }
            } else if (cur instanceof DownloadFragment) {
                int count = ((DownloadFragment) cur).doClear();
                if(count>0){
                    //将editMode = false
                    editMode = false;
                    editButton.setText(editMode ? "完成" : "编辑");
                    clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                    backButton.setVisibility(editMode?View.GONE:View.VISIBLE);
                }
            }
        }
    }

    public void doNegativeClick(){

    }

    @Override
    public void onTabChanged(String tabId) {
        // Every tab change is reported to tracking before the buttons are updated.
        SearchTracker.tabChangedOnMyComic(getActivity(),tabId);
        // Switching to favorite hides edit and clear but leaves editMode and currentTag as they
        // were, so a later switch away still finds the old fragment.
        if ("favorite".equals(tabId)) {
            editButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }else {
            //切换时检查editMode
            if(editMode){
                // The fragment of the previous non-favorite tab is taken out of edit mode first.
                Fragment old = getChildFragmentManager().findFragmentByTag(currentTag);
                if(old!=null){
                    if (old instanceof RecentFragment) {
                        ((RecentFragment) old).changeEditMode(false);
                    } else if (old instanceof DownloadFragment) {
                        ((DownloadFragment) old).changeEditMode(false);
                    }
                }
                Fragment cur = getChildFragmentManager().findFragmentByTag(tabId);
                // If the new tab's fragment is not found yet, editMode stays true and currentTag
                // is not updated.
                if(cur==null)return;
                editMode = false;
                editButton.setText(editMode ? "完成" : "编辑");
                clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
                backButton.setVisibility(editMode?View.GONE:View.VISIBLE);
                if (cur instanceof RecentFragment) {
                    ((RecentFragment) cur).changeEditMode(editMode);
                } else if (cur instanceof DownloadFragment) {
                    ((DownloadFragment) cur).changeEditMode(editMode);
                }
            }
            // Updated only for non-favorite tabs.
            currentTag=tabId;
        }
    }

    /**
     * 去除分割线
     */
    @TargetApi(11)
    private void removeDividers(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setShowDividers exists from API 11 on, hence the version check; older devices keep
            // the default dividers.
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }
}
