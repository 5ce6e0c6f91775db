/*
 * Runs a four-step caption editor for a picture. Step 0 chooses a mode, step 1 a picture from the
 * camera, the album or picker screens, step 2 adds two draggable captions over it, and step 3
 * saves, shares or uploads the result. selButtonFunc is the one place that switches panels,
 * indicator images and titles, while currentStep and maxStepReached track progress. Child screens
 * report back through onActivityResult, keyed by the request codes that onClick and startPhotoZoom
 * pass to startActivityForResult. Pressing Done copies drawLayout's drawing cache into
 * composedBitmap, which step 3 displays and doSave watermarks, writes to storage and hands to the
 * upload task.
 */
package com.torbevia.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MainActivity;
import com.telrivo.android.R;
import com.torbevia.constants.DisplayUtils;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 神图生成界面
 */
public class TocaoMainActivity extends BaseActivity implements View.OnTouchListener{

    private ImageView leftButtonImage = null;
    private ImageView rightButtonImage = null;
    /**
     * Step indicator buttons for steps 0 to 3. initView disables the second to fourth. The mode
     * buttons enable the second. A picture result enables the third, and Done enables the fourth,
     * so the user can only jump to steps already made reachable.
     */
    private ImageView firstStepImage = null;
    private ImageView secondStepImage = null;
    private ImageView thirdStepImage = null;
    private ImageView forthStepImage = null;
    private EditText nameEditText;
    
    /**
     * Most recently started upload. uploadWork asks a still-running one to cancel before starting
     * another.
     */
    private com.sky.manhua.maker.task.ImageUploadTask uploadTask;
    /**
     * Index of the shown step, 0 to 3. The right arrow clamps it at 3, and back or the left arrow
     * at 0 finishes the activity instead of going below 0.
     */
    int currentStep = 0;
    /**
     * Highest index ever passed to selButtonFunc. It is only raised, never lowered, in this class.
     */
    private int maxStepReached = 0;
    /**
     * True by default and after the animal button, false after the demote button. It decides
     * whether step 1 shows the popular and template sources, which font-size controls step 2
     * shows, and whether captions can be dragged.
     */
    private boolean animalMode = true;
    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels. The decrease button floors it at
     * 0, and the increase button raises it without a limit.
     */
    private int captionTextSize = 20;
    
    private TextView titleTextView = null;
    private View firstStepPanel = null;
    private View secondStepPanel = null;
    private View thirdStepPanel = null;
    private View forthStepPanel = null;
    
    private RelativeLayout cameraButtonLayout = null;
    private RelativeLayout albumButtonLayout = null;
    private RelativeLayout popularButtonLayout = null;
    private RelativeLayout templatesButtonLayout = null;
    /**
     * Holds the picture and both captions. Its drawing cache is the source of composedBitmap, so
     * whatever it shows when Done is pressed is what gets saved.
     */
    RelativeLayout drawLayout = null;
    private ImageView drawImageView = null;
    TextView topCaptionView = null;
    TextView bottomCaptionView = null;
    
    private Button fontDecreaseButton = null;
    private Button fontIncreaseButton = null;
    private Button fontColorButton = null;
    private Button doneButton = null;
    private RelativeLayout fontSizeLayout = null;
    private RelativeLayout drawShareLayout = null;
    /**
     * Snapshot taken on Done. Step 3 uses it as the share panel background and doSave writes it
     * out. It is null until Done has been pressed once.
     */
    private Bitmap composedBitmap = null;
    private Button backMenuButton = null;
    
    /**
     * Set on ACTION_DOWN over a caption and compared on ACTION_UP, so a press shorter than 150 ms
     * counts as a tap.
     */
    private long lastTouchTime=0;//最后一次点击的时间
    /**
     * Distance from the finger's raw position to the caption's margins at ACTION_DOWN, so a move
     * keeps the same point of the caption under the finger. Example: touching raw x 300 on a
     * caption with leftMargin 120 stores 180, and moving to x 350 sets leftMargin 170.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    private Handler handler = null;
    
    public static String captureString=null;
    /**
     * Assigned the newly created instance in onCreate.
     */
    public static TocaoMainActivity mainActivity_=null;
    /**
     * Loader options for a template picture. They show a placeholder while loading, skip the
     * memory cache, cache on disk, decode as RGB_565 and downsample by an integer factor.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.muban_none).cacheInMemory(false)
    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
    .build();
    
    /**
     * The handler is created before initData because initData may post message 3 to it. initView
     * must run before setListener, which attaches listeners to the views initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupContentView(this, R.layout.activity_main);
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());

        mainActivity_=this;
        handler = new TocaoHandler(this);
        initView();
        setListener();
        initData();
    }

    /**
     * Publish action. It hides the keyboard, then needs a network connection and a non-null user
     * from ApplicationContext.getUser before saving with upload. When the user is null this method
     * shows nothing further.
     */
    public void exitbutton0(View v){
    	Logger.i("pull","exitbutton0(View v)");
    	 //隐藏键盘
    	hideSoftInput(nameEditText.getWindowToken()); 
    	//检查网络
    	if(!AppUtils.isNetworkAvailable(ApplicationContext.mContext)){
  		   	  	AppUtils.showToast("请检查网络连接后重试!");
  	    }else{
  	    	//检查登录合法性
  	    	if (ApplicationContext.getUser(true, this)  != null) {
  	    		//友盟自定义事件
  	    		MobclickAgent.onEvent(this, "upload");
  	    		// getText().toString() does not return null, so the empty test is what rejects a
  	    		// missing title; a title of only spaces still passes.
  	    		String name = nameEditText.getText().toString();
    	       	if(name != null && !name.equals("")){
    	       		//上传
    	       		doSave(name, false, true);
    	       	}else{
    	       		AppUtils.showToast("请填写作品标题!");
    	       	}
  	    	}
  	    }
    }
    /**
     * Save-only action. It uses the same title check as exitbutton0 but has no network or login
     * check, and it tells doSave not to upload.
     */
    public void exitbutton1(View v){
    	Logger.i("pull","exitbutton1(View v)");
    	//隐藏键盘
    	hideSoftInput(nameEditText.getWindowToken()); 
    	//友盟自定义事件
    	MobclickAgent.onEvent(this, "snavi");
    	
    	String name = nameEditText.getText().toString();
    	if(name != null && !name.equals("")){
       		doSave(name, false, false);
       	}else{
       		AppUtils.showToast("请填写作品标题!");
       	}
    }
    
    /**隐藏键盘*/
    private void hideSoftInput(IBinder token) {
        // A view that is not attached to a window has no token, so there is nothing to hide then.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * 保存Bitmap
     * fname,文件名称
     */
    public void doSave(String fname, boolean doShare, boolean upload){
    	Logger.i("pull","doSave(String fname, boolean doShare, boolean upload)");
    	try {
        	// Each of these characters becomes an underscore, so the title a/b:c gives the file
        	// name a_b_c.jpg. Removing the slashes also keeps the name valid for openFileOutput,
        	// which rejects path separators.
        	char[] illegalchars = "|\\?*<\":>+[]/'".toCharArray();
        	for(char c : illegalchars){
        		fname = fname.replace(c, '_');
        	}
        	// Writes an extra PNG copy under the external storage root. saveBitmap catches its own
        	// write errors, so a failure there does not stop this save.
        	saveBitmap("tocaoPic");
        	Bitmap newBitmap = AppUtils.waterBitmap(composedBitmap, this, "shentucao");
        	
        	// A null watermark result ends the save with an error toast, before any file is
        	// written or upload is started.
        	if(newBitmap==null){
        		Toast.makeText(this, "出错了！", Toast.LENGTH_LONG).show();
        		return;
        	}
        	
    		String fn = com.sky.manhua.maker.util.DownloadPathHelper.getWorkSaveDire()+File.separator+fname+".jpg";
    		FileOutputStream fos = null;

    		// Starts as the app's private files directory. It is replaced by the work folder only
    		// when storage is mounted and that folder exists or can be created and is writable.
    		// mkdir creates only the last path segment.
    		File dir = getFilesDir();

    		if(isExternalStorageWritable()){
    			try{
    				dir = new File(com.sky.manhua.maker.util.DownloadPathHelper.getWorkSaveDire());
    				if(!dir.exists()){
    					dir.mkdir();
    				}
    				
                    if (dir.exists() && dir.canWrite()) {
                    } else {
						dir = getFilesDir();
                    }

    			}catch(Exception x){
    			}
    		}
            
    		Map<String,String> values = new HashMap<String,String>();
    		values.put("filename", fn);
    		
            // Writes through openFileOutput into private storage when dir fell back to the files
            // directory, and otherwise writes directly to fn.
            if(dir == getFilesDir()){
            	fos = this.openFileOutput(fname+ ".jpg", MODE_PRIVATE);
        	}else {
        		File f = new File(fn);
        		fos = new FileOutputStream(f);
            }
            // Writes the JPEG at quality 95.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();
            
            AppUtils.recyclyBm(newBitmap);

            String[] temp = new String[1];
            temp[0] = fn;

            // Offers the file to other apps through the system chooser, using a file URI built
            // from fn.
            if(doShare){
                Intent it = new Intent(android.content.Intent.ACTION_SEND);
                // The two literals never match, so the else branch sets image/jpeg, which agrees
                // with the .jpg file written above.
                if (".jpg".equals(".png")) {    // 哪种格式保存的就用哪种格式的share
                    it.setType("image/png");
                } else {
                    it.setType("image/jpeg");
                }
                // Only spaces are escaped, as %20; every other character of the path is passed as
                // it is.
                it.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fn.replace(" ", "%20")));
                it.putExtra(Intent.EXTRA_TITLE, fname);
                startActivity(Intent.createChooser(it,  this.getResources().getString(R.string.share_comic)));
            }
        } catch (Exception e) {
    		Map<String,String> values0 = new HashMap<String,String>();
    		values0.put("text", e.toString());
        	e.printStackTrace();
        	return;
        }catch(Error e){         	
    		Map<String,String> values1 = new HashMap<String,String>();
    		values1.put("text", e.toString());
        	e.printStackTrace();
        	return;
        }
        
        // The upload is started and not waited for, so the dialog below appears while it may still
        // be running.
        if(upload){
        	//上传
        	uploadWork(fname+".jpg");
        }else{
        	//保存成功提示
        	AppUtils.showCustomToast(this, R.drawable.maker_send_success, 0);
        }
        
        showPublishedDialog();
    }
    
    /**
     * Both buttons finish this screen; the negative one also opens MainActivity.
     */
    private void showPublishedDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("神作已发布");
		builder.setPositiveButton("再做一篇",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("去首页看看",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				Intent intent = new Intent(
						TocaoMainActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
		builder.create().show();
    }
    
    /**
     * 上传 神图
     */
    private void uploadWork(String fname){
    	// cancel(true) only requests a stop; the new task is created regardless.
    	if (uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(true);
		}
		
    	//检查是否允许上传
		if(getSharedPreferences("RageComicMaker", 0).getBoolean("isupload", true)){	//默认允许上传到神图社区
			//上传
			uploadTask = new com.sky.manhua.maker.task.ImageUploadTask(new UploadListener(this, fname), 1);
			// fname already ends in .jpg. The task receives both the bare file name and its full
			// path from DownloadPathHelper.getWorkSavePath.
			uploadTask.execute(new String[] { fname , com.sky.manhua.maker.util.DownloadPathHelper.getWorkSavePath(fname) });
		}
    }
    
    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        // Only a fully mounted state counts; read-only storage is reported as not writable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    
    /**
     * Looks up all views. Both captions get white centered text with a hint, and they span the
     * full display width from ApplicationContext.dWidth with wrapped height. The later step
     * indicators and the right arrow start disabled with their disabled images.
     */
    public void initView() {
        backMenuButton = (Button) findViewById(R.id.backMenuButton);
        drawShareLayout = (RelativeLayout) findViewById(R.id.drawShareRelativeLayout);
        fontSizeLayout = (RelativeLayout) findViewById(R.id.drawlineRelativeLayout);
        fontDecreaseButton = (Button) findViewById(R.id.fontDecreaseButton);
        fontIncreaseButton = (Button) findViewById(R.id.fontIncreaseButton);
        fontColorButton = (Button) findViewById(R.id.fontColorButton);
        doneButton = (Button) findViewById(R.id.doneButton);
        topCaptionView = (TextView) findViewById(R.id.topCaptionTextView);
        bottomCaptionView = (TextView) findViewById(R.id.bottomCaptionTextView);
        topCaptionView.setHint("请输入文字");
        topCaptionView.setTextColor(0xFFFFFFFF);
        topCaptionView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topCaptionView.getLayoutParams();
        params.width=ApplicationContext.dWidth;
        params.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
        topCaptionView.setLayoutParams(params);
        
        bottomCaptionView.setHint("请输入文字");
        bottomCaptionView.setTextColor(0xFFFFFFFF);
        bottomCaptionView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomCaptionView.getLayoutParams();
        params1.width=ApplicationContext.dWidth;
        params1.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
        bottomCaptionView.setLayoutParams(params1);
        
        drawImageView = (ImageView) findViewById(R.id.drawImageView);
        drawLayout = (RelativeLayout) findViewById(R.id.drawlayout);

        cameraButtonLayout = (RelativeLayout) findViewById(R.id.cameraButton);
        albumButtonLayout = (RelativeLayout) findViewById(R.id.albumButton);
        popularButtonLayout = (RelativeLayout) findViewById(R.id.popularButton);
        templatesButtonLayout = (RelativeLayout) findViewById(R.id.templatesButton);

        leftButtonImage = (ImageView) findViewById(R.id.leftButton);
        rightButtonImage = (ImageView) findViewById(R.id.rightButton);
        firstStepImage = (ImageView) findViewById(R.id.firstButton);
        secondStepImage = (ImageView) findViewById(R.id.secondButton);
        thirdStepImage = (ImageView) findViewById(R.id.thirdButton);
        forthStepImage = (ImageView) findViewById(R.id.forthButton);
        
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        
        firstStepPanel = findViewById(R.id.firstInclude);
        secondStepPanel = findViewById(R.id.secondInclude);
        thirdStepPanel = findViewById(R.id.thirdInclude);
        forthStepPanel = findViewById(R.id.forthInclude);
        
        secondStepImage.setImageResource(R.drawable.btn_back_disabled);
        secondStepImage.setEnabled(false);
        thirdStepImage.setImageResource(R.drawable.btn_back_disabled);
        thirdStepImage.setEnabled(false);
        forthStepImage.setImageResource(R.drawable.btn_back_disabled);
        forthStepImage.setEnabled(false);
        rightButtonImage.setImageResource(R.drawable.btn_right_disabled);
        rightButtonImage.setEnabled(false);
        
        nameEditText=(EditText) findViewById(R.id.name_et);
    }
    
    public void setListener() {

        // Every click goes to this activity's onClick. The captions also get this touch listener,
        // and onTouch always returns true, so caption taps are handled in onTouch's ACTION_UP
        // rather than in the caption case of onClick.
        backMenuButton.setOnClickListener(this);
        fontDecreaseButton.setOnClickListener(this);
        fontIncreaseButton.setOnClickListener(this);
        fontColorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        topCaptionView.setOnClickListener(this);
        bottomCaptionView.setOnClickListener(this);
        cameraButtonLayout.setOnClickListener(this);
        albumButtonLayout.setOnClickListener(this);
        popularButtonLayout.setOnClickListener(this);
        templatesButtonLayout.setOnClickListener(this);
        findViewById(R.id.animalButton).setOnClickListener(this);
        findViewById(R.id.demoteButton).setOnClickListener(this);
        leftButtonImage.setOnClickListener(this);
        rightButtonImage.setOnClickListener(this);
        firstStepImage.setOnClickListener(this);
        secondStepImage.setOnClickListener(this);
        thirdStepImage.setOnClickListener(this);
        forthStepImage.setOnClickListener(this);
        topCaptionView.setOnTouchListener(this);
        bottomCaptionView.setOnTouchListener(this);
    }
    
    /**
     * The optional template extra is a file path. When present, the image is loaded into
     * drawImageView, steps 1 and 2 become reachable, and message 3 is posted. With no extra, or an
     * empty one, nothing happens.
     */
    public void initData() {
    	String fname = getIntent().getStringExtra("template");
    	if(fname!=null && fname.length()>0){
    		//图片不按下载大小判断，按图片文件实际大小算
    		BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opts.inScaled = false;
    		File f = new File(fname);
    		if(f.length()>3*1024*1024){
    			opts.inSampleSize =  6;
    		}else if(f.length()>2*1024*1024){
    			opts.inSampleSize =  4;
    		}else if(f.length()>1*1024*1024){
    			opts.inSampleSize =  2;
    		}
    		// Loads asynchronously from a file URI. On completion the listener only logs the
    		// decoded size; failures and cancellations are ignored.
    		ImageLoader.getInstance()
            .displayImage("file://" + fname, drawImageView, displayOptions, new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
				}
				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap bitmap) {
					Logger.i("wspp","bitmap.getWidth() = "+bitmap.getWidth());
		            Logger.i("wspp","bitmap.getHeight() = "+bitmap.getHeight());
				}
				@Override
				public void onLoadingCancelled(String arg0, View arg1)
				{
				}});
    		secondStepImage.setEnabled(true);
            secondStepImage.setImageResource(R.drawable.btn_back);
            thirdStepImage.setEnabled(true);
            thirdStepImage.setImageResource(R.drawable.btn_back);
            
            // Posted only when a template path was given.
            handler.sendEmptyMessage(3);
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	//友盟数据统计
		MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	//友盟数据统计
		MobclickAgent.onPause(this);
    }
    
    @Override
    public void onBackPressed() {
        // Back steps one page back and leaves only from step 0, the same as the left arrow.
        if (currentStep == 0) {
            finish();
        } else {
            currentStep--;
            this.selButtonFunc(currentStep);
        }
    }
    
    
    /**
     * Makes index the shown step. It marks that step's indicator as selected and the other enabled
     * ones as back, sets the title, shows the matching panel and hides the other three. The first
     * indicator is never disabled in this class, so it is updated without a check. Any index
     * outside 0 to 3 only updates maxStepReached.
     */
    public void selButtonFunc(int index) {
        // Keeps the larger value: with maxStepReached 2 and index 1 it stays 2, and with index 3
        // it becomes 3.
        maxStepReached = maxStepReached < index ? index : maxStepReached;
        switch (index) {
        // 模板
        case 0:
            firstStepImage.setImageResource(R.drawable.btn_select);
            if (secondStepImage.isEnabled()) {
                secondStepImage.setImageResource(R.drawable.btn_back);
            }
            if (thirdStepImage.isEnabled()) {
                thirdStepImage.setImageResource(R.drawable.btn_back);
            }
            if (forthStepImage.isEnabled()) {
                forthStepImage.setImageResource(R.drawable.btn_back);
            }

            this.currentStep = index;
            titleTextView.setText(getResources().getString(R.string.chooseastyle));
            firstStepPanel.setVisibility(View.VISIBLE);
            secondStepPanel.setVisibility(View.INVISIBLE);
            thirdStepPanel.setVisibility(View.INVISIBLE);
            forthStepPanel.setVisibility(View.INVISIBLE);
            break;
        // 图片
        case 1:
            firstStepImage.setImageResource(R.drawable.btn_back);
            if (secondStepImage.isEnabled()) {
                secondStepImage.setImageResource(R.drawable.btn_select);
            }
            if (thirdStepImage.isEnabled()) {
                thirdStepImage.setImageResource(R.drawable.btn_back);
            }
            if (forthStepImage.isEnabled()) {
                forthStepImage.setImageResource(R.drawable.btn_back);
            }

            this.currentStep = index;
            titleTextView.setText(getResources().getString(R.string.chooseapicture));
            firstStepPanel.setVisibility(View.INVISIBLE);
            secondStepPanel.setVisibility(View.VISIBLE);
            thirdStepPanel.setVisibility(View.INVISIBLE);
            forthStepPanel.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE, so the hidden sources still keep their space in the
            // layout.
            if (animalMode) {
				popularButtonLayout.setVisibility(View.VISIBLE);
				templatesButtonLayout.setVisibility(View.VISIBLE);
            } else {
				popularButtonLayout.setVisibility(View.INVISIBLE);
				templatesButtonLayout.setVisibility(View.INVISIBLE);
            }
            break;

        // 字幕
        case 2:
        	if (topCaptionView.getText().toString().length() > 0) {
				topCaptionView.setHint(R.string.nullhint);
			}
			if (bottomCaptionView.getText().toString().length() > 0) {
				bottomCaptionView.setHint(R.string.nullhint);
			}
            firstStepImage.setImageResource(R.drawable.btn_back);
            if (secondStepImage.isEnabled()) {
                secondStepImage.setImageResource(R.drawable.btn_back);
            }
            if (thirdStepImage.isEnabled()) {
                thirdStepImage.setImageResource(R.drawable.btn_select);
            }
            if (forthStepImage.isEnabled()) {
                forthStepImage.setImageResource(R.drawable.btn_back);
            }

            this.currentStep = index;
            titleTextView.setText(getResources().getString(R.string.addcaptions));
            
            firstStepPanel.setVisibility(View.INVISIBLE);
            secondStepPanel.setVisibility(View.INVISIBLE);
            thirdStepPanel.setVisibility(View.VISIBLE);
            forthStepPanel.setVisibility(View.INVISIBLE);

            // Reapplies the current caption size each time step 2 is shown.
            topCaptionView.setTextSize(captionTextSize);
            bottomCaptionView.setTextSize(captionTextSize);
            
            // In animal mode the increase and decrease buttons show, the other size layout is
            // hidden, and messages 1 and 2 are posted. In the other mode the buttons are removed
            // and that layout is shown instead.
            if(animalMode){
            	findViewById(R.id.fontIncreaseRelativeLayout).setVisibility(View.VISIBLE);
            	findViewById(R.id.fontDecreaseRelativeLayout).setVisibility(View.VISIBLE);
            	fontSizeLayout.setVisibility(View.GONE);
            	handler.sendEmptyMessage(1);
            	handler.sendEmptyMessage(2);
            }else{
            	findViewById(R.id.fontIncreaseRelativeLayout).setVisibility(View.GONE);
            	findViewById(R.id.fontDecreaseRelativeLayout).setVisibility(View.GONE);
            	fontSizeLayout.setVisibility(View.VISIBLE);
            }
            break;

        // 上传
        case 3:
            firstStepImage.setImageResource(R.drawable.btn_back);
            if (secondStepImage.isEnabled()) {
                secondStepImage.setImageResource(R.drawable.btn_back);
            }
            if (thirdStepImage.isEnabled()) {
                thirdStepImage.setImageResource(R.drawable.btn_back);
            }
            if (forthStepImage.isEnabled()) {
                forthStepImage.setImageResource(R.drawable.btn_select);
            }

            this.currentStep = index;
            titleTextView.setText(getResources().getString(R.string.shareyourmeme));
            firstStepPanel.setVisibility(View.INVISIBLE);
            secondStepPanel.setVisibility(View.INVISIBLE);
            thirdStepPanel.setVisibility(View.INVISIBLE);
            forthStepPanel.setVisibility(View.VISIBLE);

            if (composedBitmap != null) {
            	drawShareLayout.setBackgroundDrawable(new BitmapDrawable(composedBitmap));
            }
            int width = composedBitmap.getWidth();
            int height = composedBitmap.getHeight();
            
            // Fits the share panel to the display width and keeps the snapshot's aspect ratio. A
            // 600 by 450 bitmap on a 1080-wide display gives height 450*1080/600 = 810.
            // Multiplying before dividing keeps the integer result exact.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawShareLayout.getLayoutParams();
            params.width=ApplicationContext.dWidth;
            params.height=height*ApplicationContext.dWidth/width;
            drawShareLayout.setLayoutParams(params);
            // A new global layout listener is added to drawLayout each time step 3 is shown.
            drawLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DrawLayoutListener(this));
            break;
        default:
            break;
        }
    }

    /**
     * Request codes: 0 popular picker, 1 caption editor, 2 font, 3 color, 4 album, 5 camera, 101
     * crop. Code 6, started for templates, has no branch in this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            thirdStepImage.setEnabled(true);

            // -1 means no index came back. Otherwise selIndex is zero-based and is added to a
            // fixed base to form a drawable id: index 0 gives the base id and index 3 gives the
            // base plus 3.
            int resId = data.getIntExtra("selIndex", -1);
            if (resId > -1) {
            	this.currentStep = 2;
            	selButtonFunc(2);
                drawImageView.setImageResource(resId + 2130838067); // 从0开始标号
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
        	// Captions are replaced with the texts returned by the editor; an empty caption gets
        	// the tap-to-add hint back.
        	topCaptionView.setText(data.getStringExtra("top"));
        	bottomCaptionView.setText(data.getStringExtra("bottom"));
        	
        	if (topCaptionView.getText().toString().length() == 0) {
				topCaptionView.setHint(R.string.taptoaddacaption);
			} else {
				topCaptionView.setHint(R.string.nullhint);
			}
			if (bottomCaptionView.getText().toString().length() == 0) {
				bottomCaptionView.setHint(R.string.taptoaddacaption);
			} else {
				bottomCaptionView.setHint(R.string.nullhint);
			}
			
			// In animal mode messages 0, 1 and 2 are posted after the text changes.
			if(animalMode){
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(2);
			}

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
        	// fontname is an asset path, and the typeface loaded from it is applied to both
        	// captions.
        	topCaptionView.setTypeface(Typeface.createFromAsset(getAssets(), data.getStringExtra("fontname")));
        	bottomCaptionView.setTypeface(Typeface.createFromAsset(getAssets(), data.getStringExtra("fontname")));
        }else if (requestCode == 3 && resultCode == RESULT_OK) {
        	// color is a color resource id, resolved through getColor, with white as the default.
        	topCaptionView.setTextColor(getResources().getColor(data.getIntExtra("color", R.color.white)));
        	bottomCaptionView.setTextColor(getResources().getColor(data.getIntExtra("color", R.color.white)));
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
            	// The album returns a content URI, which goes straight to the cropper.
            	startPhotoZoom(data.getData());
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
        	// The camera returns nothing in data here. The photo was written to the fixed file
        	// named by EXTRA_OUTPUT in onClick, so that file is what gets cropped.
        	Uri uri = Uri.fromFile(new File(getSdcardFilePath("tucao_custom_photo.png")));
        	startPhotoZoom(uri);
        }else if (requestCode == 101) {
      	   	if (data != null) {
      	   		Bundle bundle = data.getExtras();
      	   		if (bundle != null) {
      	   			Bitmap photo = bundle.getParcelable("data");
      	   			
      	   			thirdStepImage.setEnabled(true);
  	    	    	
  	    	    	if (photo != null) {
  	    	    		drawImageView.setImageBitmap(photo);
  	    	    		currentStep = 2;
  	    	            selButtonFunc(2);
  	    	    	}
      	   		}
      	   	}
        } 
    }
    
    
    /**
     * Requests a square crop whose output side is two fifths of the display width minus 15 dp.
     * With dWidth 1080 and dip2px giving 45, that is 1080*2/5 - 45 = 387. With return-data true,
     * the cropped bitmap comes back in the data extra read by the 101 branch.
     */
    public void startPhotoZoom(Uri uri) {
   		int size = ApplicationContext.dWidth * 2 / 5 - AppUtils.dip2px(this, 15);
    	Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        
        startActivityForResult(intent, 101);
    }

    @Override
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix(); // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight); // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
    
    /**
     * Looks up the file path in the DATA column through an activity-managed cursor and returns the
     * first row. If no row matches, moveToFirst fails and getString throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    
    /* Checks if external storage is available to at least read */
    public boolean getExternalStorage() {
        // Unlike isExternalStorageWritable, this also accepts read-only mounted storage.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }else{
        	return false;
        }
    }
    
    /**
     * filepath is a folder under the external storage root, created with all parents if missing.
     * The file in it is named by the current time in milliseconds, so each call adds a new PNG.
     * PNG is lossless, so the quality of 90 has no effect. Write errors are printed and swallowed.
     */
    public void saveBitmap(String filepath){
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + filepath;
        File dir = new File(filepath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        Date date = new Date();
        File file = new File(dir, date.getTime() + ".png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            composedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        // The base class sees each click first, then this switch handles the ids it knows.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.doneButton:
        	forthStepImage.setEnabled(true);
        	rightButtonImage.setEnabled(true);
        	rightButtonImage.setImageResource(R.drawable.btn_right);
        	// Empty captions lose their hint before the snapshot, so hint text is not captured in
        	// the saved picture.
        	if(topCaptionView.getText().toString().length() == 0) {
    			topCaptionView.setHint("");
    		} 
    		if(bottomCaptionView.getText().toString().length() ==0) {
    			bottomCaptionView.setHint("");
    		}
        	
        	drawLayout.setDrawingCacheEnabled(true);
        	
            // The copy is taken before the cache is disabled, because disabling the drawing cache
            // discards the cached bitmap.
            composedBitmap = Bitmap.createBitmap(drawLayout.getDrawingCache());
            drawLayout.setDrawingCacheEnabled(false);
            this.currentStep = 3;
            this.selButtonFunc(3);
            
            // Hints come back after the snapshot; they show only on a caption whose text is empty.
            topCaptionView.setHint(R.string.taptoaddacaption);
            bottomCaptionView.setHint(R.string.taptoaddacaption);
            break;
        case R.id.leftButton:
            if (currentStep == 0) {
                finish();
            } else {
                currentStep--;
                this.selButtonFunc(currentStep);
            }
            break;
        case R.id.firstButton:
            this.currentStep = 0;
            this.selButtonFunc(0);
            break;
        case R.id.secondButton:
            this.currentStep = 1;
            this.selButtonFunc(1);
            break;
        case R.id.thirdButton:
            this.currentStep = 2;
            this.selButtonFunc(2);
            break;
        case R.id.forthButton:
            this.currentStep = 3;
            this.selButtonFunc(3);
            break;
        case R.id.rightButton:
            // Moves forward, capped at the last step.
            currentStep++;
            if (currentStep > 3)
                currentStep = 3;
            this.selButtonFunc(currentStep);
            break;
        case R.id.topCaptionTextView:
        case R.id.bottomCaptionTextView:
            // Opens the caption editor with both current texts; its result comes back under
            // request code 1.
            Intent i = new Intent(this, AddCaptionActivity.class);
            i.putExtra("top", topCaptionView.getText().toString());
            i.putExtra("bottom", bottomCaptionView.getText().toString());
            this.startActivityForResult(i, 1);
            break;
        case R.id.fontDecreaseButton:
        	// Floors at 0. The size change, the reset of both texts and messages 0, 1 and 2 happen
        	// whatever the mode.
        	captionTextSize--;
        	if(captionTextSize<0){
        		captionTextSize = 0;
        	}
            topCaptionView.setTextSize(captionTextSize);
            bottomCaptionView.setTextSize(captionTextSize);
            topCaptionView.setText(topCaptionView.getText(), TextView.BufferType.SPANNABLE);
            bottomCaptionView.setText(bottomCaptionView.getText(), TextView.BufferType.SPANNABLE);
            
            handler.sendEmptyMessage(0);
        	handler.sendEmptyMessage(1);
        	handler.sendEmptyMessage(2);
            break;
        case R.id.fontIncreaseButton:
        	captionTextSize++;
            topCaptionView.setTextSize(captionTextSize);
            bottomCaptionView.setTextSize(captionTextSize);
            topCaptionView.setText(topCaptionView.getText(), TextView.BufferType.SPANNABLE);
            bottomCaptionView.setText(bottomCaptionView.getText(), TextView.BufferType.SPANNABLE);
            
            handler.sendEmptyMessage(0);
        	handler.sendEmptyMessage(1);
        	handler.sendEmptyMessage(2);
            break;
        case R.id.fontColorButton:
            i = new Intent(this, PickColorActivity.class);
            this.startActivityForResult(i, 3);
            break;
        case R.id.cameraButton:
        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        	// The camera writes the full photo to a fixed file on external storage, and the
        	// request code 5 branch crops that same file.
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, 
        			Uri.fromFile(new File(getSdcardFilePath("tucao_custom_photo.png")))
        			);
			startActivityForResult(intent, 5);
            break;
        case R.id.albumButton:
            // Picks from the shared image collection; the result URI arrives under request code 4.
            Intent intent1 = new Intent(Intent.ACTION_PICK, null);
    		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    		startActivityForResult(intent1, 4);
            break;
        case R.id.popularButton:
            i = new Intent(this, TocaoPopularActivity.class);
            this.startActivityForResult(i, 0);
            break;
        case R.id.templatesButton:
            i = new Intent(this, MaskTemplatesActivity.class);
            this.startActivityForResult(i, 6);
            break;
        // The animal and demote buttons both unlock the step 1 indicator and move to step 1. They
        // differ only in animalMode.
        case R.id.animalButton:
            this.secondStepImage.setEnabled(true);
            this.animalMode = true;
            this.currentStep = 1;
            this.selButtonFunc(1);
            break;
        case R.id.demoteButton:
            this.animalMode = false;
            this.secondStepImage.setEnabled(true);
            this.currentStep = 1;
            this.selButtonFunc(1);
            break;
         case R.id.backMenuButton:
            finish();
            break;

        default:
            break;
        }
    }
    
    /**
     * 获取照片存储卡路径
     */
    private String getSdcardFilePath(String fileName){
    	// Joins the external storage root and the name with the platform separator.
    	return Environment.getExternalStorageDirectory()+File.separator+fileName;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	final int action = event.getAction();
		final int id = view.getId();
		int xx = (int) event.getRawX();
		int yy = (int) event.getRawY();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:{
				// Only captions record the drag offset and the press time.
				if(id == R.id.topCaptionTextView || id == R.id.bottomCaptionTextView){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					dragOffsetX = xx - params.leftMargin;
					dragOffsetY = yy - params.topMargin;
					
					lastTouchTime = new Date().getTime();
				}
				
				
				break;
			}
			case MotionEvent.ACTION_UP:{
				// Opens the caption editor when the press lasted under 150 ms, so a short tap
				// edits while a longer press only drags.
				long interval = new Date().getTime() - lastTouchTime;
				if(interval<150){
					Intent i = new Intent(this, AddCaptionActivity.class);
		            i.putExtra("top", topCaptionView.getText().toString());
		            i.putExtra("bottom", bottomCaptionView.getText().toString());
		            this.startActivityForResult(i, 1);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Dragging works only in animal mode; in the other mode moves are consumed and
				// ignored.
				if(animalMode){
					// The area extends to the display width minus 40 dp, and this same limit
					// bounds the vertical position below.
					int xMax = DisplayUtils.getWidth(this)- (int) (40*DisplayUtils.DISPLAY_FDENSITY);
					if(id == R.id.topCaptionTextView || id == R.id.bottomCaptionTextView){
						TextView tv = (TextView) view;
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
						// CENTER_HORIZONTAL is removed, otherwise the rule would keep overriding
						// the left margin set below.
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
						
						int height = tv.getMeasuredHeight();
						// A move is dropped, leaving the caption where it was, when the left edge
						// would pass 5 dp or the top would go above 0. It is also dropped when the
						// bottom plus 5 dp would exceed xMax. At density 2 on a 720-wide display
						// xMax is 640, so a 60-tall caption can reach topMargin 570.
						if( ((xx - dragOffsetX)<(int) (5*DisplayUtils.DISPLAY_FDENSITY)) 
								|| ((yy - dragOffsetY)<0) 
								|| (((yy - dragOffsetY) + height + (int) (5*DisplayUtils.DISPLAY_FDENSITY))>xMax) ){
							return true;
						}else{
							params.leftMargin = xx - dragOffsetX;
							params.topMargin = yy - dragOffsetY;
							view.setLayoutParams(params);
						}
					}else{
						// Not a caption: skips the move handling and goes straight to invalidate.
						break;
					}
				}else{
					return true;
				}

				break;
			}
			default:
				break;
		}

		// Redraws the view and consumes the event in every path that reaches here.
		view.invalidate();
		return true;
    }
    
    /**
     * Each call adds another global layout listener to the caption; it fires on later layout
     * passes, once the caption's size is measured.
     */
    public void checkBottomSide(TextView tv) {
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new SectionHandler(this, tv));
	}

	/**
	 * Needs measured sizes, so it only works after the caption has been laid out. It centers the
	 * caption across the display width minus 40 dp. Section 0 places it 5 dp from the top, and any
	 * other section places it 5 dp above the bottom limit. At density 2 on a 720-wide display, a
	 * 400 by 60 caption gets leftMargin (720-80-400)/2 = 120. At the bottom it gets topMargin
	 * 720-90-60 = 570, the same as the largest top margin onTouch allows.
	 */
	public void setCenterView(TextView tv, int section){
		int width = tv.getMeasuredWidth();
		int height = tv.getMeasuredHeight();
		RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) tv.getLayoutParams();
		
		params.leftMargin = (DisplayUtils.getWidth(this) - (int) (40*DisplayUtils.DISPLAY_FDENSITY) - width) /2;
		
		if(section == 0){
			params.topMargin = (int) (5*DisplayUtils.DISPLAY_FDENSITY);
		}else{
			params.topMargin = DisplayUtils.getWidth(this) - (int) (45*DisplayUtils.DISPLAY_FDENSITY) - height;
		}
		
		tv.setLayoutParams(params);
	}
}
