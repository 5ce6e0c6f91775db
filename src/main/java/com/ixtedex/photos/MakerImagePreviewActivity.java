/*
 * Lets the user preview a set of picked images and publish them. The image list arrives as the
 * "urlList" extra and is shown in a PicCollectionLayout that serves as the screen's content.
 * onCreate first binds the images, then the views, then the click handlers. upload() shows the
 * publish dialog and posts a delayed message to the handler. finish() reports which pictures were
 * deleted back to the calling screen.
 */
package com.ixtedex.photos;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.ixtedex.BasePreviewActivity;
import com.ixtedex.UploadRequest;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi.UploadTask;
import com.sky.manhua.view.PicCollectionLayout;

import java.util.ArrayList;
import java.util.List;

public class MakerImagePreviewActivity extends BasePreviewActivity implements View.OnClickListener {

    private TextView publishButton2;
    PicCollectionLayout picLayout;
    UploadTask uploadTask;
    boolean uploading = false;
    UploadRequest uploadRequest;
    /**
     * Upload percentage, advanced by progressStep per picture. It is volatile so that a write on
     * one thread is seen on the others.
     */
    volatile  int  progress ;
    int progressStep ;
    Handler handler = new UploadHandler(MakerImagePreviewActivity.this);
    List<LormezaPicCollectionBean> picUrls;
    RelativeLayout bgLayout;

    View.OnClickListener cancelClickListener = new CancelClickListener(this);
   View cancelView;
     /**
      * Collects the URLs of deleted pictures. finish() sends them back to the caller under
      * "delete_urls_key".
      */
     ArrayList<String> deletedUrls = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle saved){
	    // initPublishDialog uses picLayout, so this relies on getContentView having assigned
	    // picLayout by the time super.onCreate returns.
	    super.onCreate(saved);
	    initPublishDialog();
	    initView();
	    restoreDraft();
	}
	/**
	 * Hides the background layer and routes its clicks and the three navigation buttons to
	 * onClick. It also wires cancelling for the dialog's cancel view and the dialog itself.
	 */
	private void restoreDraft(){
        bgLayout = (RelativeLayout)findViewById(R.id.layout_bg);
        bgLayout.setVisibility(View.GONE);
         bgLayout.setOnClickListener(this);
         findViewById(R.id.to_share_btn).setOnClickListener(this);
         findViewById(R.id.to_maker_btn).setOnClickListener(this);
         findViewById(R.id.to_home_btn).setOnClickListener(this);
        cancelView = publishDialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(cancelClickListener);
        publishDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    @Override
    public View getContentView() {
        picLayout = new PicCollectionLayout(this);
        return picLayout;
    }

    @Override
    public FrameLayout.LayoutParams getContentViewAttribute() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void cancelPublish() {

    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("delete_urls_key",deletedUrls);
        intent.putExtra("photo_select_group_id",groupId);
        // setResult must come before super.finish() so the result reaches the caller.
        setResult(PhotosSelectActivity.DELET_PICS_LIST_CODE,intent);
        super.finish();
    }

    private void initPublishDialog(){
        picUrls = getIntent().getParcelableArrayListExtra("urlList");
        picLayout.setPics(picUrls,2);
        picLayout.setOnDeleteLis(new DeleteListener(this));
    }

    private void initView() {
        publishButton2 = (TextView) findViewById(R.id.my_publish_btn);
        ((RelativeLayout.LayoutParams) publishButton2.getLayoutParams()).setMargins(
            0, 0, AppUtils.dip2px(this, 12.0F), 0);
    }

    @Override
    public void upload() {
        super.upload();
        List  pics = picLayout.getPics();
        if(pics == null){
            return;
        }
        // Integer share of 100 per picture. For example, 3 pictures give 33, so the steps add up
        // to 99, not 100.
        progressStep = 100/picLayout.getPics().size();
        progress = 0;
        cancelView.setVisibility(View.VISIBLE);
        progressMsg.setText("正在上传神作...   ");
        progressMsg.setTextColor(Color.parseColor("#404040"));
        progressBar.setVisibility(View.VISIBLE);
        // Cancels any earlier task so two uploads never run at once.
        if(uploadTask!= null){
            uploadTask.cancel(true);
        }
        // Showing a dialog on a finishing activity can throw a window token error.
        if(!isFinishing()){
            publishDialog.show();
        }
        uploadRequest = null;
        // Message 0 reaches UploadHandler after a 2000 ms delay.
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessageDelayed(message, 2000);
    }


    @Override
    public void onPublishFailed() {
        cancelView.setVisibility(View.GONE);
        super.onPublishFailed();
    }

    @Override
    public String getArticleId() {
        return "";
    }

}
