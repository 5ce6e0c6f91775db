package com.telrivo.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telrivo.server.ApiHost;

import java.io.File;

/**
 * Shows an article's gif full screen, from the downloaded file ("path") when there is one, else
 * from its link ("imageLink"), over the still picture ("url") until it plays. The picture grows
 * from where it was tapped ("x", "y", "width", "height"); a tap closes the screen.
 */
public class GifViewActivity extends Activity {
    ImageView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        gifView = new ImageView(this);
        gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(gifView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String path = getIntent().getStringExtra("path");
        String link = getIntent().getStringExtra("imageLink");
        String still = getIntent().getStringExtra("url");
        Object source = !TextUtils.isEmpty(path) && new File(path).exists() ? new File(path)
                : !TextUtils.isEmpty(link) ? ApiHost.url(link) : null;
        if (source != null) {
            Glide.with(this).load(source)
                    .thumbnail(TextUtils.isEmpty(still) ? null : Glide.with(this).load(ApiHost.url(still)))
                    .into(gifView);
        } else if (!TextUtils.isEmpty(still)) {
            Glide.with(this).load(ApiHost.url(still)).into(gifView);
        }
        growFromTap(root);
    }

    /** Scales the picture up from the tapped thumbnail's place and size to the whole screen. */
    void growFromTap(final View root) {
        final float width = getIntent().getFloatExtra("width", 0);
        final float height = getIntent().getFloatExtra("height", 0);
        if (width <= 0 || height <= 0) return;
        final int x = getIntent().getIntExtra("x", 0);
        final int y = getIntent().getIntExtra("y", 0);
        root.post(new Runnable() {
            @Override
            public void run() {
                if (root.getWidth() == 0 || root.getHeight() == 0) return;
                gifView.setPivotX(0);
                gifView.setPivotY(0);
                gifView.setScaleX(width / root.getWidth());
                gifView.setScaleY(height / root.getHeight());
                gifView.setTranslationX(x);
                gifView.setTranslationY(y);
                gifView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
            }
        });
    }
}
