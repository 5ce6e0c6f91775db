/*
 * Shows the files saved in the TorbeVia folder on external storage as a grid, and closes on
 * Cancel. initData lists that folder and gives the array both to an AlbumAdapter bound to the grid
 * and to the package-visible albumFiles field. Taps on grid items go to an AlbumItemClickListener
 * built with this activity.
 */
package com.torbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.telrivo.android.R;
import com.torbevia.adapter.AlbumAdapter;
import com.sky.manhua.tool.AppUtils;

import java.io.File;

public class AlbumActivity extends BaseActivity {
    private GridView pictureGridView = null;
    private Button cancelButton = null;
    File[] albumFiles = null;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        initLayout(this, R.layout.activity_savedalbum);
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        // The fullscreen flag hides the status bar, so the grid can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        setListener();
        initData();

    }
    public void initView()
    {
        cancelButton=(Button)findViewById(R.id.cancelButton);
        pictureGridView=(GridView)findViewById(R.id.pictureGridView);
    }
    public void setListener()
    {
        cancelButton.setOnClickListener(this);
        pictureGridView.setOnItemClickListener(new AlbumItemClickListener(this));
    }
    public void initData()
    {
        // Saved images are read from the TorbeVia folder at the root of external storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TorbeVia/";
        File modelsFile = new File(path);
        if (modelsFile != null)
        {
            // listFiles returns null when the folder does not exist or is not a directory, and
            // that null then reaches both albumFiles and the adapter. File order is whatever the
            // file system reports.
            File files[] = modelsFile.listFiles();
            albumFiles=files;
            AlbumAdapter adapter = new AlbumAdapter(this, files,
                    pictureGridView);
            pictureGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onClick(View v) 
    {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.cancelButton:
            finish();
            break;
        default:
            break;
        }
    }
}
