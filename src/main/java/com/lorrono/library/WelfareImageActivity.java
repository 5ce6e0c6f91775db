/*
 * Shows one welfare image full screen, taken from the serializable "welfare" extra, with a like
 * counter, a download action and a share panel. onCreate wires the click handlers, builds the
 * share grid in registerPush and reads the signed-in user's id and token, which onEvent refreshes
 * on a UserChangedEvent. It then starts the image load and draws the like state in
 * isProgressViewsBound. onClick routes the taps: the image closes the screen, like sends an up or
 * down request through ApiRequests with listener objects, download checks DCIM space and runs at
 * most one ImageDownloadTask at a time, and share opens the panel only once a bitmap is shown.
 */
package com.lorrono.library;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.Welfare;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;
import com.ortiz.touch.TouchImageView;

import de.greenrobot.event.EventBus;

public class WelfareImageActivity extends BaseShareFragmentActivity implements View.OnClickListener {
    /**
     * Stays 0 while no user is signed in; the like handler treats 0 as signed out and opens
     * sign-in instead.
     */
    private int userId;
    private String userToken;
    private ImageDownloadTask downloadTask;
    TouchImageView imageView;
    ImageView loadingView;
    Welfare welfare;
    private ViewGroup likeLayout;
    private TextView likeButton;
    private ViewGroup downloadLayout;
    private TextView shareButton;
    ViewGroup shareLayout;
    private GridView shareGridView;
    private SimpleAdapter shareAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_welfare_image);
        EventBus.getDefault().register(this);
        setNightMode(findViewById(R.id.container));
        Intent i = getIntent();
        // welfare is null when there is no launching intent.
        welfare = i == null ? null : (Welfare) i.getSerializableExtra("welfare");

        imageView = (TouchImageView) findViewById(R.id.touch_imageview);
        imageView.setOnClickListener(this);
        loadingView = (ImageView) findViewById(R.id.loading);
        likeLayout = (ViewGroup) findViewById(R.id.welfare_like_layout);
        likeLayout.setOnClickListener(this);
        downloadLayout = (ViewGroup) findViewById(R.id.download_welfare_layout);
        downloadLayout.setOnClickListener(this);
        // Enlarges the like layout's tappable area by 50 on each side through AppUtils, so a tap
        // slightly outside it still counts.
        AppUtils.expandViewTouchDelegate(likeLayout, 50, 50, 50, 50);
        likeButton = (TextView) findViewById(R.id.welfare_like);
        likeButton.setOnClickListener(this);
        shareButton = (TextView) findViewById(R.id.welfare_share);
        shareButton.setOnClickListener(this);
        registerPush();
        bindProgressViews();
        // Without a signed-in user, userId stays 0 and userToken stays null.
        BaoDianUser user = UserUtils.getSignInUser(this);
        if (user != null) {
            userId = user.getId();
            userToken = user.getToken();
        }

        // With no image, the loading view is made visible and the image view is cleared instead.
        if (welfare.getImg() != null) {
            imageLoader.displayImage(welfare.getImg().getU(), imageView,
                    diskOnlyImageOptions, new WelfareImageLoadListener(this));
        } else {
            loadingView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(null);
        }

        // A null welfare shows "0" with the unliked icon; otherwise the up count is shown, with
        // the liked icon when upped is 1.
        isProgressViewsBound();
    }

    public void back() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the credentials current after a sign-in; a changed event that carries no user leaves
     * the previous id and token in place.
     */
    public void onEvent(UserChangedEvent event) {
        if (event.isChanged()) {
            BaoDianUser user = event.getUser();
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            }
        }
    }

    private void registerPush() {
        initShareItems(false);
        findViewById(R.id.cancel_share).setOnClickListener(this);
        shareLayout = (ViewGroup) findViewById(R.id.share_layout);
        shareAdapter = new SimpleAdapter(getApplicationContext(), shareItems,
                R.layout.list_item_share, new String[]{"icon", "name"}, new int[]{
                R.id.image, R.id.text});
        shareGridView = (GridView) findViewById(R.id.share_gridview);
        shareGridView.setAdapter(shareAdapter);
        shareGridView.setOnItemClickListener(new WelfareShareItemClickListener(this));
    }

    final void isProgressViewsBound() {
        if (welfare == null) {
            likeButton.setText("0");
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.welfare_image_unlike, 0, 0, 0);
        } else {
            likeButton.setText(String.valueOf(welfare.getUp_count()));
            likeButton.setCompoundDrawablesWithIntrinsicBounds(
                    welfare.getUpped() == 1 ? R.drawable.welfare_image_like : R.drawable.welfare_image_unlike, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.welfare_share) {
            getSocialService();

        } else if (id == R.id.cancel_share) {
            // Cancel only hides the panel here; this screen keeps no visible flag for it.
            hideViewToBottom(shareLayout);

        } else if (id == R.id.welfare_like) {
            // Taps that AppUtils counts as a fast double click are dropped, so one gesture does
            // not send two requests.
            if (AppUtils.isFastDoubleClick()) {
                return;
            }

            if (userId == 0) {
                LoginNavigator.gotoSignIn(this);
                return;
            }

            //取消点赞
            if (welfare.getUpped() == 1) {
                // An upped value of 1 means the user already liked it, so a down request is sent;
                // any other value sends an up request. The outcome is handled by the listener
                // objects passed in.
                if (welfare != null) {
                    ApiRequests.postWelfareDownV2(this, welfare.getId(), userId, userToken,
                            new UnlikeSuccessListener(this), new UnlikeErrorListener(this));
                }
                //为点赞
            } else {
                if (welfare != null) {
                    ApiRequests.postWelfareUpV2(this, welfare.getId(), userId, userToken, new LikeSuccessListener(this),
                            new LikeErrorListener(this));
                }
            }

        } else if (id == R.id.touch_imageview) {
            back();

        } else if (id == R.id.download_welfare_layout || id == R.id.download_welfare) {
            // The tap is tracked before the URL check, so it is counted even when nothing
            // downloads.
            SearchTracker.welfareImageDownload(this);

            if (welfare.getImg() != null && !TextUtils.isEmpty(welfare.getImg().getU())) {
                //检测DCIM有没有足够的空间
                int result = StorageManager.getInstance().hasEnoughDiskSpaceOnDCIM(getApplicationContext(), config);
                //空间不足
                if (result == -1) {
                    // The space check reports -1 when DCIM lacks room; any other result is handed
                    // to ImageDownloadTask.
                    showToast(R.string.disk_no_space_hint);
                    //检测成功并且当前没有图片正在下载，则开始下载图片
                } else if (downloadTask == null) {
                    // The first download creates the task; after that, a new task is made only
                    // once the previous one has FINISHED, because an AsyncTask can execute only
                    // once. A pending or running task instead shows the toast below.
                    downloadTask = new ImageDownloadTask(WelfareImageActivity.this, result);
                    downloadTask.execute(welfare.getImg().getU());

                } else if (downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    downloadTask = new ImageDownloadTask(WelfareImageActivity.this, result);
                    downloadTask.execute(welfare.getImg().getU());
                } else {
                    showToast("图片还在下载中，别心急嘛");
                }
            }
        }
    }

    /** The welfare picture, which the share panel offers (it opens only once the picture is loaded). */
    @Override
    protected android.graphics.Bitmap shareBitmap() {
        // Yields null when the image view holds no BitmapDrawable, for example while a placeholder
        // or nothing is shown.
        return imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
    }

    private void getSocialService() {
        // A NinePatchDrawable in the image view is treated as the picture not having loaded yet.
        if (imageView.getDrawable() instanceof NinePatchDrawable) {
            showToast(R.string.waiting_loading);
            return;
        }

        // The panel opens only when there is a bitmap to share; otherwise the same waiting toast
        // appears.
        if (shareBitmap() != null) {
            showViewFromBottom(shareLayout);
        } else {
            showToast(R.string.waiting_loading);
        }
    }

}
