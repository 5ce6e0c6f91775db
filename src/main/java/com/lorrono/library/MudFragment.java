/*
 * Shows a pull-to-refresh list of content items for the id held by MudActivity, each item rendered
 * as either an image or a text block. onCreate builds the items list and the adapter that reads
 * it, and turns dp sizes into pixels. onCreateView wires the views and click handlers.
 * onActivityCreated adds the header, sets the adapter and starts the first load. loadData and the
 * list's pull gesture both call ApiRequests.fetchThemeMudV2, whose response and error handlers get
 * this fragment and a pull flag.
 */
package com.lorrono.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.model.ThemeHtmlImage;
import com.lorrono.library.model.ThemeHtmlItem;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.UriParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MudFragment extends ListBaseFragment{

    /**
     * 字符串，图片的集合
     */
    List<ThemeHtmlItem> items;

    PullToRefreshListView refreshListView;

    /**
     * First bound in onCreateView, then reassigned to the header's title view by createHeaderView,
     * which runs later in onActivityCreated.
     */
    TextView titleView3;
    /**
     * Starts hidden; on click its tag is read as the target URL, so whoever shows it must set a
     * String tag.
     */
    TextView mudButton;

    /**
     * Rebuilt for each image row inside getView, so it holds no per-row state between calls.
     */
    private LinearLayout.LayoutParams imageLayoutParams;
    private AbsListView.LayoutParams footerLayoutParams;
    MudAdapter adapter;

    private String mudId;

    /**
     * 20dp in pixels, subtracted from the screen width to get the widest an image may be drawn.
     */
    private int imagePadding=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<ThemeHtmlItem>();
        adapter = new MudAdapter(getActivity(), items);
        // 60dp converted with the display metrics; at density 2.0 this gives a 120px footer.
        int footerHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,metrics);
        footerLayoutParams=new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,footerHeight);
        imagePadding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,metrics);
        FragmentActivity activity=getActivity();
        if(activity!=null){
            // The cast assumes the host is MudActivity; any other host throws ClassCastException
            // here.
            mudId=((MudActivity)activity).getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any views left in the container are removed before the layout is inflated into it.
        if(container.getChildCount()>0){
            container.removeAllViews();
        }
        View root = inflater.inflate(R.layout.fragment_mud_list, container, isOffline);
        //夜间模式
        showNightMode(root);
        titleView3 = (TextView) root.findViewById(R.id.title_within);
        mudButton = (TextView) root.findViewById(R.id.mud_button);
        mudButton.setOnClickListener(this);
        mudButton.setVisibility(View.GONE);
        //刷新控件
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.listview);
        refreshListView.setShowIndicator(false);
        // The transparent footer adds 60dp of blank space below the last row and is attached
        // before any adapter is set.
        refreshListView.getRefreshableView().addFooterView(hasProgressViews());
        refreshListView.setOnScrollListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads with isPull true so the handlers can tell it apart from
                // the first load.
                loadData(true);
            }
        });
        //加载进度控件
        bindProgressViews(root);
        // emptyText has id R.id.title, so tapping it goes to the scroll-to-top branch of onClick.
        emptyText = (TextView) root.findViewById(R.id.title);
        emptyText.setOnClickListener(this);
        root.findViewById(R.id.back).setOnClickListener(this);
        return root;
    }
    @Override
    public void onStart() {
        super.onStart();
        // MudBegin in onStart and MudEnd in onStop bracket the time the screen is visible.
        SearchTracker.MudBegin(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        SearchTracker.MudEnd(getActivity());
    }

    /**
     * Builds the 60dp transparent spacer used as the list footer; it must run after onCreate has
     * set footerLayoutParams.
     */
    private View hasProgressViews(){
        int highlight = getResources().getColor(R.color.transparent);
        TextView textView=new TextView(getActivity());
        textView.setLayoutParams(footerLayoutParams);
        textView.setBackgroundColor(highlight);
        return textView;
    }

    /**
     * The header is added and the adapter set here, after onCreateView has created
     * refreshListView; the first load starts with isPull false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        //标题显示的地方
        refreshListView.getRefreshableView().addHeaderView(createHeaderView());
        //在addHeaderView后再设置adapter
        refreshListView.setAdapter(adapter);
        //此请求不在onResume中进行
        loadData(false);
    }

    private View createHeaderView(){
        // Inflated with no parent, so the header list item gets its own layout parameters when the
        // list adds it.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_mud_title, null,false);
        titleView3 = (TextView) root.findViewById(R.id.title_within);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Clearing loadingData and cancelling the activity's requests keeps callbacks from
        // reaching a fragment whose views are gone.
        loadingData=false;
        ApiRequests.cancelAll(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(items!=null){
            items.clear();
        }
    }

    void loadData(boolean isPull){
        // The progress indicator is shown and loadingData set before the request is sent.
        showProgress(R.string.loading);
        loadingData=true;
        ApiRequests.fetchThemeMudV2(getActivity(), mudId, new MudResponseHandler(this, isPull), new ListBaseErrorListener(this, isPull));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            ((MudActivity)getActivity()).back();
        }else if(id==R.id.title){
            if(refreshListView!=null) {
                refreshListView.getRefreshableView().smoothScrollToPosition(0);
            }
        }else if(id==R.id.mud_button){
            // The tag set on the button is passed to both tracking and UriParser.openUrl.
            String target=(String)v.getTag();
            //这里统计
            SearchTracker.mud_button(getActivity(),target);
            UriParser.openUrl(getActivity(),target);
        }
    }

    /**
     * 列表适配器
     */
    class MudAdapter extends BaseAdapter {
        /**
         * The same list object the fragment owns, not a copy, so any change to the fragment's
         * items shows in the rows once the adapter is refreshed.
         */
        private final List<ThemeHtmlItem> items;
        private final LayoutInflater inflater;

        public MudAdapter(Context ctx, List<ThemeHtmlItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row inflates list_item_mud and stores its ViewHolder in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_mud, parent, false);
                //通用的ViewHolder
                vh = new ViewHolder();
                vh.findViews(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final ThemeHtmlItem data = (ThemeHtmlItem) getItem(position);
            // A null item clears the row's text and image and hides it, and nothing else is set.
            if(data==null){
                vh.titleView.setText("");
                vh.imageView.setImageDrawable(null);
                vh.rootView.setVisibility(View.GONE);
                return convertView;
            }
            // Only "img" and "text" are handled; a row of any other type keeps whatever its
            // recycled view last showed.
            String type = data.getT();
            if ("img".equals(type)) {
                final ThemeHtmlImage image = data.getImage();
                if (image == null) {
                    vh.imageView.setImageDrawable(null);
                    vh.rootView.setVisibility(View.GONE);
                } else {
                    vh.rootView.setVisibility(View.VISIBLE);
                    vh.imageView.setVisibility(View.VISIBLE);
                    // Example with 1080px width and 40px padding, so maxWidth is 1040: a 1200x600
                    // image is drawn 1040x520, a 600x300 image also 1040x520 since 1200 exceeds
                    // 1040, and a 400x200 image is drawn 800x400. Heights use integer division, so
                    // they round down. A width of 0 goes to the doubling branch and gives a 0x0
                    // view without dividing.
                    int maxWidth = metrics.widthPixels-imagePadding;
                    //宽于可用宽度的一半时按可用宽度缩放，否则放大两倍
                    if(image.getW()>maxWidth){
                        imageLayoutParams = new LinearLayout.LayoutParams(
                                maxWidth,
                                image.getH() * maxWidth / image.getW());
                    }else if(image.getW()*2>maxWidth){
                        imageLayoutParams = new LinearLayout.LayoutParams(
                                maxWidth,
                                image.getH() * maxWidth / image.getW());
                    }else{
                        imageLayoutParams = new LinearLayout.LayoutParams(
                                image.getW()*2,
                                image.getH()*2);
                    }
                    //居中
                    imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    vh.imageView.setLayoutParams(imageLayoutParams);
                    String image_url = AppUtils.formatImageUrl(image.getU());
                    // The URL is normalised by AppUtils.formatImageUrl and then loaded by the
                    // inherited imageLoader with holderOptions.
                    imageLoader.displayImage(image_url, vh.imageView, holderOptions);
                }
                //隐藏文字
                vh.titleView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                // The text view gets zero-size parameters as well as GONE, so a recycled text row
                // leaves no space in an image row.
                vh.titleView.setVisibility(View.GONE);
            } else if ("text".equals(type)) {
                String text = data.getText();
                // Empty or null text hides the whole row and shrinks both child views to zero.
                if (TextUtils.isEmpty(text)) {
                    vh.titleView.setText("");
                    vh.titleView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    //隐藏图片
                    vh.imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    vh.rootView.setVisibility(View.GONE);
                } else {
                    vh.rootView.setVisibility(View.VISIBLE);
                    vh.titleView.setVisibility(View.VISIBLE);
                    vh.titleView.setText(text);
                    // Wrap-content width, aligned left, replacing the zero size a recycled image
                    // row may have set.
                    LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lps.gravity = Gravity.LEFT;
                    vh.titleView.setLayoutParams(lps);
                    //隐藏图片
                    vh.imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    vh.imageView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Static so it holds no reference to the fragment; findViews must run once per new row before
     * the fields are used.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
        View rootView;

        public void findViews(View root) {
            rootView=root;
            titleView = (TextView) root.findViewById(R.id.text);
            imageView = (ImageView) root.findViewById(R.id.image);
        }
    }

}
