/*
 * Lists saved Lormeza drafts in a three-column grid and lets the user reopen or delete them.
 * onCreate reads the draft folders from DraftStorage into drafts and then builds the grid, whose
 * adapter shows one cell per draft plus a final add cell. The manager button toggles a selection
 * mode in which each cell shows a checkbox bound to its item's isCheck; updateButtons recounts
 * those flags to enable the select-all and delete buttons and to set allSelected, which
 * toggleSelectAll reads. Outside that mode, tapping a draft opens LormezaPublishTempActivity with
 * its maker file and closes this screen, and tapping the add cell just closes it.
 */
package com.ixtedex.lormeza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.google.gson.Gson;
import com.ixtedex.lormeza.draft.DraftStorage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.tool.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LormezaDraftActivity extends BaseActivity implements View.OnClickListener {

    private TextView managerButton;
    private TextView backButton;
    private RecyclerView draftList;
    private DraftAdapter adapter;

    /**
     * Thumbnails load without memory or disk caching and are decoded with whole-number subsampling
     * into RGB_565.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    Gson gson = new Gson();
    /**
     * 15% of the screen width, set in initViews; an eighth of it pads the grid and each cell.
     */
    int thumbSize;

    List<DraftItem> drafts;
    private TextView selectAllView;
    private TextView deleteButton;
    private View bottomLayout;
    /**
     * Set by updateButtons when every draft is checked; toggleSelectAll reads it to choose between
     * select-all and deselect-all.
     */
    boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);

        setContentView(R.layout.activity_lormeza_maker_draft);
        if (AppUtils.canImm()) {
            // The root gets top padding equal to the status bar height, so content starts below
            // the bar.
            findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }

        // Drafts must be loaded before initViews creates the adapter, whose item count reads
        // drafts.
        loadDrafts();
        initViews();

    }


    /**
     * Builds drafts from the storage folders. A folder with no files, or one that can't be listed,
     * is skipped but kept. A folder with files but no maker file is deleted, and the rest become
     * unchecked items in folder order. An exception for one folder is printed and the loop moves
     * on.
     */
    private void loadDrafts() {
        File[] files = DraftStorage.getFileList(this);
        drafts = new ArrayList<>();
        for (File file : files) {
            try {
                if (file.listFiles() != null && file.listFiles().length != 0) {
                    // 获取草稿数据
                    DraftItem draftItem = new DraftItem();
                    draftItem.index = file.getName();
                    draftItem.root = file;
                    draftItem.makerFileUri = DraftStorage.getLormezaDraftFile(file, DraftStorage.MAKERFILENAME);
                    draftItem.thumbUri = Uri.fromFile(DraftStorage.getLormezaDraftFile(file, DraftStorage.MAKERTHUMB));
                    draftItem.isCheck = false;
                    if (draftItem.makerFileUri.exists()) {
                        drafts.add(draftItem);
                    } else {
                        DraftStorage.deleteFolder(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initViews() {
        managerButton = (TextView) findViewById(R.id.btn_manager);
        backButton = (TextView) findViewById(R.id.back_btn);
        selectAllView = (TextView) findViewById(R.id.select_all_tv);
        deleteButton = (TextView) findViewById(R.id.delete_tv);
        bottomLayout = findViewById(R.id.maker_bottom_layout);

        draftList = (RecyclerView) findViewById(R.id.draft_box_list);

        managerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        draftList.setLayoutManager(manager);
        draftList.setHasFixedSize(true);


        adapter = new DraftAdapter();
        draftList.setAdapter(adapter);
        // e.g. a 1080 px wide screen gives a thumbSize of 162 and a padding of 162 / 8 = 20 by
        // integer division.
        thumbSize = (int) (ApplicationContext.dWidth * 0.15);
        int padding = thumbSize / 8;
        draftList.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.btn_manager:
                // The button's selected state marks manager mode; passing it tells setManagerMode
                // the current mode, which that method then flips.
                setManagerMode(managerButton.isSelected());
                updateButtons();
                break;
            case R.id.select_all_tv:
                toggleSelectAll();
                break;
            case R.id.delete_tv:
                deleteSelected();
                break;
        }
    }

    /**
     * Only the flags change here; notifyDataSetChanged rebinds the cells, and onBindViewHolder
     * sets each checkbox from isCheck with its listener removed.
     */
    private void selectAll() {
        Iterator<DraftItem> iter = drafts.iterator();
        while (iter.hasNext()) {
            DraftItem item = iter.next();
            item.isCheck = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes each checked draft's folder and removes the item through the iterator, which avoids
     * ConcurrentModificationException during the loop; the grid is then rebound.
     */
    private void deleteSelected() {
        int drift = drafts.size();
        Iterator<DraftItem> iter = drafts.iterator();
        while (iter.hasNext()) {
            DraftItem item = iter.next();
            if (item.isCheck) {
                DraftStorage.deleteFolder(item.root);
                iter.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * isManager is the mode being left. false enters manager mode: the bottom bar is shown and the
     * button reads "完成". true leaves it: the button reads "管理" and every check is cleared. The
     * button's selected state is set to the new mode, and setIsManager rebinds all cells.
     */
    private void setManagerMode(boolean isManager) {

        managerButton.setSelected(!isManager);

        if (!isManager) {
            bottomLayout.setVisibility(View.VISIBLE);
            managerButton.setText("完成");
            adapter.setIsManager(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            managerButton.setText("管理");
            Iterator<DraftItem> iter = drafts.iterator();
            while (iter.hasNext()) {
                DraftItem item = iter.next();
                item.isCheck = false;
            }
            adapter.setIsManager(false);
        }
    }

    /**
     * Counts the checked drafts. Some but not all enables both buttons; all of them enables both
     * and sets allSelected; none disables only delete. With an empty list, 0 equals the size, so
     * the all-checked branch is taken.
     */
    final void updateButtons() {
        if (drafts == null) {
            selectAllView.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            int checkCount = 0;
            for (DraftItem item : drafts) {
                if (item.isCheck) checkCount++;
            }
            allSelected = false;
            if (checkCount < drafts.size() && checkCount > 0) {
                selectAllView.setEnabled(true);
                deleteButton.setEnabled(true);
            } else if (checkCount == drafts.size()) {
                deleteButton.setEnabled(true);
                selectAllView.setEnabled(true);
                allSelected = true;
            } else if (checkCount == 0) {
                deleteButton.setEnabled(false);
                selectAllView.setEnabled(true);
            }
        }
    }

    private void toggleSelectAll() {
        if (allSelected) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    private void deselectAll() {
        Iterator<DraftItem> iter = drafts.iterator();
        while (iter.hasNext()) {
            DraftItem item = iter.next();
            item.isCheck = false;
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * One draft folder: index is the folder name, root is the folder deleted on removal, thumbUri
     * is a file Uri of its thumbnail, makerFileUri is the maker file passed when reopening, and
     * isCheck is the selection in manager mode.
     */
    class DraftItem {
        public String index;
        public File root;
        public Uri thumbUri;
        public File makerFileUri;
        public boolean isCheck;
    }


    /**
     * Cells 0 to size - 1 show drafts and the last cell is the add cell, e.g. 4 drafts give 5
     * cells with the add cell at position 4.
     */
    class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftViewHolder> {

        private final int itemType = 0;
        private final int addType = 1;
        private boolean managerMode = false;

        class DraftViewHolder extends RecyclerView.ViewHolder {
            public ImageView picture_iv;
            public View select_bg;
            public CheckBox cb_select;

            public DraftViewHolder(View itemView) {
                super(itemView);
                cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
                picture_iv = (ImageView) itemView.findViewById(R.id.picture_iv);
                select_bg = itemView.findViewById(R.id.select_bg);
            }
        }


        @Override
        public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_draft_content, null);

            int padding = thumbSize / 8;
            View layout = view.findViewById(R.id.content_layout);
            // The cast needs content_layout's parent in item_draft_content to be a RelativeLayout.
            // Each cell is a square one third of the screen wide, e.g. 360 x 360 px on a 1080 px
            // screen, padded by thumbSize / 8.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.width =  ApplicationContext.dWidth / 3;
            params.height = params.width;
            layout.setPadding(padding, padding, padding, padding);
            layout.setLayoutParams(params);
            return new DraftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DraftViewHolder holder, int position) {
            // index is captured so the listeners below refer to this bind's position.
            final int index = position;
            // Scale type and placeholder are reset on every bind because holders are reused, so an
            // earlier thumbnail does not stay visible while the new one loads.
            holder.picture_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.picture_iv.setImageDrawable(getResources().getDrawable(R.drawable.load_bg));
            switch (getItemViewType(position)) {
                case itemType:
                    if (managerMode) {
                        holder.select_bg.setVisibility(View.VISIBLE);
                        // The listener from this holder's previous binding is cleared first, so
                        // this call does not reach it.
                        holder.cb_select.setOnCheckedChangeListener(null);
                        holder.cb_select.setChecked(drafts.get(position).isCheck);
                        // Tapping the overlay flips the checkbox, which then runs the listener set
                        // just below.
                        holder.select_bg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.cb_select.setChecked(!holder.cb_select.isChecked());
                            }
                        });

                        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Stores the new state in the item and recounts the buttons.
                                drafts.get(index).isCheck = isChecked;
                                updateButtons();
                            }
                        });
                    } else {
                        holder.select_bg.setVisibility(View.INVISIBLE);
                    }

                    // Any disk-cache entry for this thumbnail URI is removed before loading, so
                    // the current file is read.
                    ImageLoader.getInstance().getDiskCache().remove(drafts.get(position).thumbUri.toString());
                    ImageLoader.getInstance().displayImage(drafts.get(position).thumbUri.toString(), holder.picture_iv, displayOptions);
                    holder.picture_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a thumbnail in manager mode does nothing.
                            if (!managerMode) {
                                // 打开草稿继续制作
                                Intent intent = new Intent(LormezaDraftActivity.this
                                        , LormezaPublishTempActivity.class);
                                intent.putExtra("class", "LormezaDraftActivity");
                                // makerFileUri is a File, so it is put as a Serializable extra.
                                intent.putExtra("file", drafts.get(index).makerFileUri);
                                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result
                                // target on to the started one before this screen finishes.
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    break;
                case addType:
                    holder.select_bg.setVisibility(View.INVISIBLE);
                    // The add cell drops the background and shows add_img centred without scaling
                    // it up; tapping it only closes this screen.
                    holder.picture_iv.setBackgroundDrawable(null);
                    holder.picture_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.picture_iv.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
                    holder.picture_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    break;
            }
        }

        @Override
        public int getItemCount() {
            return drafts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < drafts.size()) {
                return itemType;
            }
            return addType;
        }

        public boolean isManager() {
            return managerMode;
        }

        public void setIsManager(boolean isManager) {
            this.managerMode = isManager;
            // A full rebind is needed because every draft cell shows or hides its overlay
            // depending on managerMode.
            notifyDataSetChanged();
        }
    }
}
