/*
 * Shows a grid of comic templates whose entries are fetched from a remote text file and whose
 * thumbnails are loaded by Universal Image Loader. onCreate creates an empty list, and initList
 * binds the views, attaches an adapter holding that same list, then starts the load. The load
 * callback refills the shared list in place and notifies the adapter. When the result is empty and
 * the device is offline, a tip is shown; tapping it inflates the layout again and repeats the
 * whole initialisation. The lifecycle hooks report to the Umeng and Google analytics trackers.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.Muban;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.util.DataLoader.DataCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MubanActivity extends Activity implements OnClickListener {

    private LinearLayout loadLayout;

    // data loader
    private DataLoader dataLoader;

    private MubanAdapter adapter;

    private GridView gridView;
    /**
     * Thumbnails show a placeholder drawable while loading, are cached on disc but not in memory,
     * and are decoded as RGB_565, which uses 2 bytes per pixel. They are scaled down by an integer
     * sample factor.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.muban_none)
            .cacheInMemory(false).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    private TextView noNetworkTip;
    /**
     * The adapter holds this exact instance, so the load callback must change it in place. A new
     * list only takes effect together with the new adapter that initList builds.
     */
    ArrayList<Muban> mubanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        setContentView(R.layout.muban_activity);
        // The list must exist before initList, because the adapter stores the reference it is
        // given.
        mubanList = new ArrayList<Muban>();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initList() {
        initViews();

        // set adapter
        adapter = new MubanAdapter(this, gridView, mubanList);
        gridView.setAdapter(adapter);

        dataLoader = new DataLoader();
        loadMubanList();
        
        gridView.setOnItemClickListener(new MubanItemClickListener(this));
    }

    private void loadMubanList() {
        dataLoader.loadNaocanMuban(getMubanUrl(), new MubanLoadCallback());
    }

    private String getMubanUrl() {
        return "http://static.comicsite.example/VersionControl/ncdh_moban.txt";
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        // loading
        loadLayout = (LinearLayout) findViewById(R.id.load_layout);
        ((TextView) loadLayout.findViewById(R.id.title)).setText("模板加载中...");

        gridView = (GridView) findViewById(R.id.muban_gv);
        sendBroadcast(new Intent("com.lormeza.refresh"));

        noNetworkTip = (TextView) findViewById(R.id.no_network_tip);
        noNetworkTip.setVisibility(View.GONE);
        noNetworkTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.no_network_tip:
                noNetworkTip.setVisibility(View.GONE);
                // Inflating the layout again discards every previously found view, so initList has
                // to look them all up again and build a new adapter and DataLoader.
                setContentView(R.layout.muban_activity);
                mubanList = new ArrayList<Muban>();
                initList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Google Analytics.
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MubanActivity.this);
    }

    class MubanLoadCallback implements DataCallback {

        @Override
        public void dataBack(String response, List<?> list) {
            // The loading layout is hidden for every response, success or failure.
            loadLayout.setVisibility(View.GONE);
            ArrayList<Muban> mlist = (ArrayList<Muban>) list;
            // On a null or empty result the grid keeps its previous entries. The retry tip appears
            // only when no network is available, so an empty response while online leaves the grid
            // as it is.
            if (mlist == null || mlist.size() == 0) {
                if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                    noNetworkTip.setVisibility(View.VISIBLE);
                }
                return;
            }
            // The entries are replaced inside the list instance the adapter holds rather than by
            // assigning a new list.
            mubanList.clear();
            mubanList.addAll(mlist);
            adapter.notifyDataSetChanged();
        }
    }

    public class MubanAdapter extends BaseAdapter {
        private ArrayList<Muban> items;
        private LayoutInflater inflater;

        public MubanAdapter(Activity activity, GridView mGridView,
                ArrayList<Muban> mubanList) {
            this.items = mubanList;
            inflater = (LayoutInflater) ApplicationContext.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the ViewHolder stored as the view's tag, so findViewById runs only
         * when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.muban_item, parent,
                        false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Muban picture = items.get(position);

            holder.titleView.setText(picture.getTitle());
            ImageLoader.getInstance().displayImage(picture.getUrl(),
                    holder.photoView, displayOptions, new MubanImageLoadingListener(this));
            return convertView;
        }

        /**
         * This swaps the adapter's list without notifying the grid, so the caller must call
         * notifyDataSetChanged. Afterwards the adapter no longer shares the activity's mubanList.
         */
        public void setFunList(ArrayList<Muban> list) {
            items = list;
        }

        class ViewHolder {
            TextView titleView;
            ImageView photoView;

            public ViewHolder(View view) {
                titleView = (TextView) view.findViewById(R.id.title);
                photoView = (ImageView) view.findViewById(R.id.photo);
            }
        }
    }
}
