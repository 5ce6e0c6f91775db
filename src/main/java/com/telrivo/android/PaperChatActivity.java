/*
 * Shows a private message conversation. It loads pages of chat history through UserApi into the
 * shared messages list, which ChatAdapter draws as incoming and outgoing rows, and it lets the
 * user type text with an emoji pager and send it. Sending first adds a local row with status 2
 * (sending) through addMessage, then runs SendChatMessageTask; onSendResult sets that row to 0
 * (sent) or 1 (failed) and reloads page 1. Messages pushed by the bound ChatPaperService arrive as
 * local broadcasts carrying JSON and are appended only when their message list id equals msgId.
 * msgId may start at -1 and is then taken from the first loaded message. Touch, back-key and
 * face-button handlers switch between the face bar and the soft keyboard.
 */
package com.telrivo.android;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.view.LoadingDialog;
import com.telrivo.android.service.ChatPaperService;
import com.telrivo.android.systembar.ActivityAssist;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.adapter.ChatFaceAdapter;
import com.sky.manhua.adapter.ChatMsgFacePagerAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.ChatMsgFaceInfo;
import com.sky.manhua.entity.ChatMsgFaceList;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MsgChats;
import com.sky.manhua.entity.SmallNoteChatEntity;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.EffectUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.MainViewPullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for face pager pages, clicks, face grid taps, editor actions
 * and pull-to-refresh, so all of these events reach methods of this class.
 */
public class PaperChatActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, MainViewPullToRefresh.PullUpdateListener 
{
	/**
	 * Values for the FROM_KEY extra; onCreate stores the extra in fromKey and uses 1
	 * (FROM_LIST_CREATE) when the extra is absent.
	 */
	public static final int FROM_LIST_CREATE = 1;
	public static final int FROM_TOP_CREATE = 2;
	public static final int FROM_FRIEND_CREATE = 3;
	public static final int FROM_FENSI_CREATE = 4;
	public static final String FROM_KEY = "from_key";
	AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * Conversation id. It comes from the "msgId" extra, is filled from the first loaded message
	 * while it is still -1, filters rows in addMessage, and is handed back to the caller in the
	 * result intent.
	 */
	int msgId = -1;
	View faceBar;
	private List<ImageView> dotViews;
	private ViewPager facePager;
    private List<View> facePages;
    private LinearLayout dotBar;
    private LinearLayout inputLayout;
    private ImageView faceButton;
    private TextView sendButton;
    private Intent serviceIntent;
    private ServiceConnection serviceConnection;
    ChatPaperService chatService;
    View contentView;
    /**
     * Id of the other participant; buildUrl uses it only for the "msgByUser" request form.
     */
    int msgUserId;
    ListView msgListView;
    private ChatAdapter adapter;
    /**
     * Backing list for ChatAdapter and the one state that the load callbacks, the broadcast
     * receiver and the send path all change.
     */
    ArrayList<MsgChats> messages;
    private UserApi userApi;
    private MainViewPullToRefresh pullToRefresh;
    private LayoutInflater inflater;
    private ProgressBar progressBar;
    private String msgUserName;
    private String msgAvatar;
    EditText editText;
    private Dialog loadingDialog;
    private TextView dialogMsg;
    /**
     * Chooses the request form in buildUrl: "msgByDialog" or "msgByUser". Any other value gives an
     * empty URL.
     */
    private String type;

    /**
     * Pixel size of the emoji spans that onItemClick inserts, read from dimension resources in
     * initDimens.
     */
    private int faceWidth;
	private int faceHeight;
	/**
	 * Index into facePages, which includes the leading blank page, so the matching dot index is
	 * currentPage - 1.
	 */
	private int currentPage = 0;
	/**
	 * The state the user asked for, as opposed to current visibility. The delayed runnable in
	 * onClick checks it so that a quick second tap cancels a pending show.
	 */
	private boolean faceBarShown = false;
	private View chatLine;
	private ChatMsgFaceList faceList;
	private int fromKey = 0;

    /**
     * Shows default_avatar while loading and caches in memory and on disk. RGB_565 stores 2 bytes
     * per pixel instead of 4, at the cost of alpha.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Registered in initService. An "inglore" value of true marks broadcasts that onSendResult
	 * sends itself, so the row already in the list is not appended again.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			boolean inglore = intent.getBooleanExtra("inglore", false);
			if(!inglore)
			{
				String content = intent.getStringExtra("chat_msg_key");
				onMessageReceived(content);
			}
		}
	};
	
	/**
	 * Duplicate-send guard. sendMessage rejects content equal to this value; each failure path and
	 * the retry path reset it to "" so the same text can go out again.
	 */
	private String lastSentText ="";
	
	/**
	 * A null or unparsable payload throws inside this try, whether in Gson or when addMessage
	 * reads a null row, and is only printed, so the broadcast is dropped.
	 */
	private void onMessageReceived(String content)
	{
		try
		{
			SmallNoteChatEntity uploadEntity = new Gson().fromJson(content, SmallNoteChatEntity.class);
			addMessage(uploadEntity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends only rows whose list id equals msgId, then scrolls to the last row. The converted
	 * row is returned even when it is not appended. sendMessage relies on the returned object to
	 * track send status, and because it sets message_list_id = msgId its row is always appended.
	 */
	private MsgChats addMessage(SmallNoteChatEntity uploadEntity)
	{
		MsgChats d = toMsgChats(uploadEntity);
		if(messages!=null && d.getMsgListId()==msgId)
		{
			messages.add(d);
			adapter.notifyDataSetChanged();
			msgListView.setSelection(messages.size()-1);
		}
		return d;
	}
	
	/**
	 * Builds the entity that onSendResult rebroadcasts after a successful send. It copies content
	 * and dates, marks it sent (0), and takes sender_id from the logged-in user, or 0 when there
	 * is none. Id, read flag and recipient are not copied, and sender is an empty MessageUserInfo.
	 */
	private SmallNoteChatEntity toEntity(MsgChats d)
	{
		SmallNoteChatEntity uploadEntity = null;
		if(d!=null)
		{
			uploadEntity = new SmallNoteChatEntity();
			uploadEntity.sendStatus = 0;
			uploadEntity.content = d.getContent();
			uploadEntity.sender = new SmallNoteChatEntity.MessageUserInfo();
			uploadEntity.created_at = d.getCreateDate();
			uploadEntity.updated_at = d.getUpdateDate();
			uploadEntity.message_list_id = msgId;
			uploadEntity.sender_id = ApplicationContext.user!=null?ApplicationContext.user.getUid():0;
		}
		return uploadEntity;
	}
	
	/**
	 * Field-by-field copy into the row model. The timestamp is derived from created_at by AppUtils
	 * and later drives bindTime. Any exception, such as an unparsable date, makes the whole
	 * conversion return null.
	 */
	private MsgChats toMsgChats(SmallNoteChatEntity uploadEntity)
	{
		try
		{
			MsgChats d = null;
			if(uploadEntity!=null)
			{
				d = new MsgChats();
				d.setContent(uploadEntity.content);
				d.setCreateDate(uploadEntity.created_at);
				d.setId(uploadEntity.id);
				d.setMsgListId(uploadEntity.message_list_id);
				d.setRead(uploadEntity.read);
				d.setRecipientId(uploadEntity.recipient_id);
				d.setSenderId(uploadEntity.sender_id);
				d.setUpdateDate(uploadEntity.updated_at);
				d.setTimestamp(AppUtils.getTimeStampByDate(uploadEntity.created_at));
				// The status code carries over unchanged: 0 sent, 1 failed, 2 sending, as
				// ChatAdapter.getView reads it.
				d.sendSuccess = uploadEntity.sendStatus;
			}
			return d;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The receiver is registered before the service starts, so pushes sent during binding are not
	 * missed. startService keeps the service running beyond this binding. chatService stays null
	 * until onServiceConnected runs asynchronously, and it returns to null on disconnect.
	 */
	private void initService()
	{
		IntentFilter filter = new IntentFilter("com.telrivo.android.chatpaperservice.message");
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
		
		serviceIntent = new Intent(this,ChatPaperService.class);
		serviceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				chatService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				localBinder = (ChatPaperService.LocalBinder) service;
				chatService = localBinder.getService();
			}
		};
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	ChatPaperService.LocalBinder localBinder;
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes both registrations made in initService; each is made once per onCreate, so each
		// is undone once here.
		unbindService(serviceConnection);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When opened from ChatFragmentActivity the keyboard state is left as the system decides;
		// otherwise the keyboard starts hidden. Both cases resize the window for the keyboard.
		if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("ChatFragmentActivity"))
		{
			getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		else
		{
			getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_paper_chat);
		ActivityAssist.assistActivity(this,0);
		// On devices where AppUtils.canImm() holds, the root view is padded down by the status bar
		// height so the title bar is not drawn under the status bar.
		if(AppUtils.canImm())
		{
			View root = findViewById(R.id.root_view);
			root.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		// These extras must be read before initList: initViews puts msgUserName in the title, and
		// loadMessages builds its URL from type, msgId and msgUserId.
		type = getIntent().getStringExtra("type");
		msgId = getIntent().getIntExtra("msgId",-1);
		msgUserId = getIntent().getIntExtra("msgUserId",-1);
		msgUserName = getIntent().getStringExtra("msgUserName");
		msgAvatar = getIntent().getStringExtra("msgAvatar");
		messages = new ArrayList<MsgChats>();
		initList();
		initGlobalLayoutListener();
		initService();
		Intent intent = getIntent();
		if(null!=intent)
		{
			fromKey = intent.getIntExtra(FROM_KEY, 1);
		}
		// initDimens must come before initFacePager, which reads faceList. Selecting item 1 skips
		// the leading blank page.
		initDimens();
		initFacePager();
		facePager.setCurrentItem(1);
	}
	
	private void initDimens()
	{
		faceWidth = (int) getResources().getDimension(R.dimen.cxFace);
		faceHeight = (int) getResources().getDimension(R.dimen.cyFace);
		this.faceList = ApplicationContext.faceList;
	}
	
	/**
	 * Builds one blank page, then one 7-column grid per face page, then a second blank page; N
	 * face pages give N + 2 views. The blank ends let onPageSelected bounce a swipe back onto the
	 * nearest real page.
	 */
	private void initFacePager() 
	{
		facePages = new ArrayList<View>();  
		View leadingBlankPage = new View(this);
		leadingBlankPage.setBackgroundColor(Color.TRANSPARENT);
		facePages.add(leadingBlankPage); 
        for(int pageNo=0; pageNo<this.faceList.getPageCount(); pageNo++) 
        {  
            GridView view = new GridView(this);  
            List<ChatMsgFaceInfo> list = this.faceList.getFacePage(pageNo);
            ChatFaceAdapter adapter = new ChatFaceAdapter(this, list);  
            view.setAdapter(adapter);  
            view.setOnItemClickListener(this);
            view.setNumColumns(7);  
            view.setBackgroundColor(Color.TRANSPARENT);  
            view.setHorizontalSpacing(1);  
            view.setVerticalSpacing(1);  
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);  
            view.setCacheColorHint(0);  
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置默认selector，防止点击时候有很难看的灰色框框  
            view.setLayoutParams(new RelativeLayout.LayoutParams(  
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
            view.setGravity(Gravity.CENTER);  
            facePages.add(view);  
        }  
        View trailingBlankPage = new View(this);
		trailingBlankPage.setBackgroundColor(Color.TRANSPARENT);
		facePages.add(trailingBlankPage);
        ChatMsgFacePagerAdapter pagerAdapter = new ChatMsgFacePagerAdapter(facePages);
        this.facePager.setAdapter(pagerAdapter);
        this.facePager.setOnPageChangeListener(this);
        initDots();
	}

	/**
	 * Adds one dot per real face page, but only when there are at least two (size > 3). Example: 3
	 * face pages give 5 views and 3 dots; a single face page gives 3 views and no dots, so
	 * selectDot then has nothing to mark.
	 */
	private void initDots() 
	{
		dotViews = new ArrayList<ImageView>(); 
        ImageView dotView;  
        if(this.facePages.size()>3) 
        {  
            for(int i=0; i<this.facePages.size()-2; i++) 
            {  
                dotView = new ImageView(this);  
                dotView.setBackgroundResource(R.drawable.common_indicator_nor);  
                LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dotLeftMargin);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dotRightMargin);
                this.dotBar.addView(dotView,layoutParams);
                this.dotViews.add(dotView); 
            }  
        } 
	}

	/**
	 * Worked case with 3 face pages (views 0 to 4): selecting 0 jumps to 1 and selecting 4 jumps
	 * to 3. Each jump fires this method again for the real page, which lights its dot; selecting 2
	 * lights dot 1.
	 */
	@Override
	public void onPageSelected(int pageNo) 
	{
		this.currentPage = pageNo;  
        if(pageNo==0) 
        {  
            this.facePager.setCurrentItem(pageNo+1);  
        } 
        else if(pageNo == this.facePages.size()-1) 
        {  
            this.facePager.setCurrentItem(pageNo-1);  
        } 
        else 
        {  
            selectDot(this.currentPage-1);  
        }  
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
	}

	@Override
	public void onPageScrollStateChanged(int state) 
	{
	}
	
	/**
	 * Marks the dot at pageNo as checked and resets every other dot. An index outside the list
	 * leaves all dots unchecked.
	 */
	private void selectDot(int pageNo)
	{
		for(int i=0; i<this.dotViews.size(); i++) 
        {  
            if(pageNo==i) 
            {  
            	this.dotViews.get(i).setBackgroundResource(R.drawable.common_indicator_checked);  
            } 
            else 
            {  
            	this.dotViews.get(i).setBackgroundResource(R.drawable.common_indicator_nor);  
            }  
        }  
	}
	/**
	 * The delete face sends a DEL key down to the edit text, so it deletes the way the keyboard's
	 * delete key does. Any other face becomes a SpannableString inserted at the cursor.
	 * requestFocus runs first so the selection read is the edit text's.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		ChatMsgFaceInfo face = (ChatMsgFaceInfo) ((GridView)parent).getItemAtPosition(position);
		if(face.m_nResId==R.drawable.f_static_delete) 
        {  
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
            this.editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);  
        }
		else
		{
			editText.requestFocus();
			int start = editText.getSelectionStart();
			SpannableString content = AppUtils.getSysFace(face, faceWidth, faceHeight);
			if (content != null)
			{
				editText.getText().insert(start, content);
			}
		}
	}
	
	private void initGlobalLayoutListener() 
	{
		contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
		new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout()
			{
			}
		});
	}
	
	/**
	 * initViews must run first because the adapter needs msgListView and the inflater. The adapter
	 * and userApi must exist before loadMessages, whose callback notifies the adapter.
	 */
	private void initList()
	{
		initViews();
        adapter = new ChatAdapter(this, msgListView,this.messages);
        msgListView.setAdapter(adapter);
        userApi  = new UserApi();
        loadMessages(true,false,false);
	}
	/**
	 * Sets up the shared title bar for this screen: back button and title shown, other actions
	 * hidden. The string concatenation turns a missing name extra into the text "null".
	 */
	private void initViews()
	{
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.my_title_tv)).setText(""+msgUserName);
		findViewById(R.id.my_set_btn).setVisibility(View.GONE);
		findViewById(R.id.my_message_btn).setVisibility(View.GONE);
		findViewById(R.id.my_finish_tv).setVisibility(View.GONE);
		findViewById(R.id.my_manage_tv).setVisibility(View.GONE);
		findViewById(R.id.add_notes_btn).setVisibility(View.GONE);
		findViewById(R.id.my_line).setVisibility(View.VISIBLE);
		msgListView = (ListView) findViewById(R.id.msg_msg_list);
		progressBar = (ProgressBar) findViewById(R.id.load_progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		pullToRefresh = (MainViewPullToRefresh) findViewById(R.id.pullDownView);
		pullToRefresh.setUpdateHandle(this);
		pullToRefresh.setUpdateDate("第一次的时间");
		// The light background is set only in day mode; in night mode the layout's own background
		// stays.
		if(!AppUtils.isNightMode())
		{
			pullToRefresh.getLayoutBg().setBackgroundColor(Color.parseColor("#f5f5f5"));
		}
		
		editText = (EditText)findViewById(R.id.paper_chat_edit);
		// Created here and dismissed in onSendResult; the dialog_msg text view is kept for
		// changing its message.
		loadingDialog = AppUtils.getDialog(this, R.string.loadtip);
		dialogMsg = (TextView)loadingDialog.findViewById(R.id.dialog_msg);
		editText.requestFocus();
		editText.setOnEditorActionListener(this);
		editText.addTextChangedListener(inputWatcher);
		editText.setOnClickListener(this);
		chatLine = findViewById(R.id.line_chat);
		faceButton = (ImageView) findViewById(R.id.chat_face_btn);
		faceBar = findViewById(R.id.chat_facebar);  
		facePager = (ViewPager) findViewById(R.id.chat_vpFace); 
		dotBar = (LinearLayout) findViewById(R.id.chat_dotbar);
		inputLayout = (LinearLayout) findViewById(R.id.input_layout);
		sendButton = (TextView)findViewById(R.id.chat_send_btn);
		faceButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
	/**
	 * page holds the number of the oldest loaded page. Pull-down increments it before the request,
	 * and dataBack decrements it again when that pull returns nothing.
	 */
	private boolean loadingMore = false;
	private int page = 1;
	/**
	 * The flags are checked in order (initial, loadingMore, pullDown, refresh) and only the first
	 * true one acts; all false sends nothing. Initial and refresh reset to page 1, and pull asks
	 * for page + 1. Every callback is created with scrollToBottom true; only pull passes fromPull.
	 */
	private void loadMessages(boolean initial,boolean pullDown,boolean refresh)
	{
		if(initial)
		{
			page = 1;
			userApi.loadMsgChats(buildUrl(page), new ChatDataCallback(true,false));
		}
		else if(loadingMore)
		{
			if(page==1)
			{
				userApi.loadMsgChats(buildUrl(page), new ChatDataCallback(true,false));
			}
			else
			{
				userApi.loadMsgChats(buildUrl(page), new ChatDataCallback(true,false));
			}
		}
		else if(pullDown)
		{
			++page;
			userApi.loadMsgChats(buildUrl(page), new ChatDataCallback(true,true));
		}
		else if(refresh)
		{
			page = 1;
			userApi.loadMsgChats(buildUrl(page), new ChatDataCallback(true,false));
		}
	}
	
	 /**
	  * Returns "" when no user is returned or type is neither known value. The signature joins
	  * key=value pairs with no separators, in alphabetical key order (access_token, client_id, id,
	  * page, timestamp, user_id), appends Constant.SECRET_KEY, URL-encodes the result as UTF-8 and
	  * hashes it with a 32-character MD5. Example start for msgId 5, page 2:
	  * "access_token=<token>client_id=<client>id=5page=2timestamp=...". The timestamp is in
	  * seconds.
	  */
	 private String buildUrl(int page)
	  {
	    String url = "";
	    String timestamp = ""+System.currentTimeMillis()/1000;
	    	if (ApplicationContext.getUser(true,this)!= null)
	    	{
		      if ("msgByDialog".equals(type))
		      {
		    	  String sign = "access_token=" + ApplicationContext.user.getToken()+"client_id=" + Constant.CLIENT_ID+"id=" + msgId+"page=" + page+"timestamp=" +timestamp+"user_id=" + ApplicationContext.user.getUid()+Constant.SECRET_KEY;
		    	  String str="";
		    	  try 
		    	  {
		    		  // UTF-8 is a charset every Java platform must support, so this exception
		    		  // does not occur in practice.
		    		  str = URLEncoder.encode(sign, "utf-8");
				  } 
		    	  catch (UnsupportedEncodingException e) 
				  {
					  e.printStackTrace();
				  }
		    	  String signMd5 = AppUtils.get32MD5(str);
		    	  url = Geft.Chat_Paper() + "dialogs/" + msgId+ 
		                  "?client_id=" + Constant.CLIENT_ID + 
		                  "&user_id=" + ApplicationContext.user.getUid() + 
		                  "&access_token=" + ApplicationContext.user.getToken() + 
		                  "&page="+page+"&timestamp="+timestamp+
		                  "&sign=" + signMd5; 
		      }
		      else if ("msgByUser".equals(type))
		      {
		    	  // Same signature scheme as the dialog form, but the id is the other user's id
		    	  // and the path is "with/{msgUserId}" instead of "dialogs/{msgId}".
		    	  String sign = "access_token=" + ApplicationContext.user.getToken()+"client_id=" + Constant.CLIENT_ID+"id=" + msgUserId+"page=" + page+"timestamp=" +timestamp+"user_id=" + ApplicationContext.user.getUid()+Constant.SECRET_KEY;
		    	  String str="";
		    	  try 
		    	  {
		    		  str = URLEncoder.encode(sign, "utf-8");
				  } 
		    	  catch (UnsupportedEncodingException e) 
				  {
					  e.printStackTrace();
				  }
		    	  String signMd5 = AppUtils.get32MD5(str);
		          url = Geft.Chat_Paper() + "with/" + msgUserId + 
		                  "?client_id=" + Constant.CLIENT_ID + 
		                  "&user_id=" + ApplicationContext.user.getUid() + 
		                  "&access_token=" + ApplicationContext.user.getToken() + 
		                  "&page="+page+"&timestamp="+timestamp+
		                  "&sign=" + signMd5; 
		      }
	    }
	    return url;
	  }

	 // 保留发送失败或发送中的消息，刷新后重新加入列表
	 private List<MsgChats> filterSent(ArrayList<MsgChats> list)
	 {
		 // Returns the rows with status 1 (failed) or 2 (sending) in their current order. It
		 // returns null only if iteration throws, for example on a null list, and dataBack checks
		 // for that.
		 try
		 {
			 List<MsgChats> sendingMsgs  = new ArrayList<MsgChats>();
			 for (MsgChats msgChats : list)
			{
				if(msgChats.sendSuccess==1 || msgChats.sendSuccess==2)
				{
					sendingMsgs.add(msgChats);
				}
			}
			 return sendingMsgs;
		}
		 catch (Exception e)
		{
			 e.printStackTrace();
		}
		return null;
	 }
	 
	 
	/**
	 * One instance per request. It carries whether to scroll after loading and whether the request
	 * came from a pull, which decides if an empty reply rolls page back.
	 */
	class ChatDataCallback implements UserApi.DataCallback
	{

		boolean scrollToBottom = false;
		boolean fromPull = false;
		
		
		public ChatDataCallback(boolean scrollToBottom, boolean fromPull)
		{
			super();
			this.scrollToBottom = scrollToBottom;
			this.fromPull = fromPull;
		}

		@Override
		public void dataBack(String netErr, List<?> list)
		{
			// The progress bar and the pull-to-refresh animation are ended before any checks, so
			// they stop even on a null or empty reply.
			progressBar.setVisibility(View.GONE);
			endRefresh();
			// Rolls back the increment from loadMessages so the next pull asks for the same page
			// again. Example: page 3 returns nothing, so page goes back to 2.
			if(fromPull && page>1 && (list==null || list.size()==0))
			{
				--page;
			}
			ArrayList<MsgChats> data = (ArrayList<MsgChats>) list;
			if(list!=null)
			{
				// An empty list shows a toast and changes nothing; a null list, such as after a
				// network error, changes nothing and shows no toast.
				if(list.size()==0)
				{
					AppUtils.showToast("没有更多聊天记录了...");
				}
				else
				{
					loadingMore = false;
					// A page-1 load replaces the list but re-adds local rows still sending or
					// failed, then sorts by createDate with String.compareTo. The order is
					// therefore the text order of the date strings.
					if(page==1)
					{
						List<MsgChats> sendingMsgs = filterSent(messages);
						messages.clear();
						messages.addAll(data);
						if(sendingMsgs!=null){
							messages.addAll(sendingMsgs);
						}
						Collections.sort(messages, new Comparator<MsgChats>() 
				        {
				        	@Override
				        	public int compare(MsgChats item1, MsgChats item2) 
				        	{
				        		return  item1.getCreateDate().compareTo(item2.getCreateDate());
				        	}
				        });
					}
					else
					{
						// Later pages are put in front of the rows already loaded, so each pull
						// adds older history above the current top.
						messages.addAll(0, data);
					}
					if(messages.size()>0 && msgId==-1)
					{
						msgId = messages.get(0).getMsgListId();
					}
					Logger.i("test", "加载成功==对话数量: "+messages.size());
					// Puts the last row of the new batch at the top, capped at index 24. Example:
					// a batch of 10 selects row 9 and a batch of 30 selects row 24. For a pull,
					// that row is the one just above the earlier top row.
					if(scrollToBottom && adapter!=null)
					{
						adapter.notifyDataSetChanged();
						try
						{
							if(data.size()<25)
							{
								msgListView.setSelection(data.size()-1);
							}
							else
							{
								msgListView.setSelection(24);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					if(fromPull && scrollToBottom && adapter!=null)
					{
						adapter.notifyDataSetChanged();
						try
						{
							if(data.size()<25)
							{
								msgListView.setSelection(data.size()-1);
							}
							else
							{
								msgListView.setSelection(24);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					// Goes through Context.sendBroadcast rather than LocalBroadcastManager, so it
					// reaches receivers registered for this action in the normal way, after every
					// non-empty load.
					sendBroadcast(new Intent("com.lormeza.refresh"));
				}
			}
		}
		
	}
	
	/**
	 * Reads the activity's messages field directly and picks one of two row layouts by comparing
	 * each sender with the logged-in user.
	 */
	class ChatAdapter extends BaseAdapter
	{
		private final int TYPE_RECEIVER = 0;
		private final int TYPE_TELLER = 1;
		LoadingDialog dialog;

		public ChatAdapter()
		{
			super();
		}
		/**
		 * Sets the activity's inflater field, which getView uses. The listView and data arguments
		 * are not kept; rows come from the outer messages list.
		 */
		public ChatAdapter(Activity context, ListView listView,ArrayList<MsgChats> data)
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			createDialog(context);
		}

		private void createDialog(Context context)
		{
			dialog = new LoadingDialog(context, R.style.dialog);
		}
		@Override
		public int getCount()
		{
			return messages.size();
		}

		/**
		 * A row counts as outgoing when its sender id equals ApplicationContext.user's uid, which
		 * must be set. The -1 for an empty list only happens when getCount is 0, so getView is not
		 * called then.
		 */
		@Override
		public int getItemViewType(int position)
		{
			if (messages == null || messages.size() == 0)
			{
				return -1;
			}
			else 
			{
				if(messages.get(position).getSenderId()!=ApplicationContext.user.getUid())//接收者
				{
					return TYPE_RECEIVER;
				}
				else //传送者
				{
					return TYPE_TELLER;
				}
			}
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		/**
		 * Caches the child lookups of an incoming row so recycled views skip findViewById.
		 */
		class ReceiverHolder
		{
			public ReceiverHolder(View contentView)
			{
				super();
				this.contentView = contentView;
				dateText = (TextView)contentView.findViewById(R.id.msg_date);
				avatar = (ImageView)contentView.findViewById(R.id.msg_user_avatar);
				contentText = (TextView)contentView.findViewById(R.id.msg_content);
			}
			View contentView;
			TextView dateText;
			ImageView avatar;
			TextView contentText;
		}
		
		/**
		 * Caches an outgoing row's views and its spin animator, so a recycled row reuses the same
		 * animator.
		 */
		class SenderHolder
		{
			public SenderHolder(View contentView)
			{
				super();
				this.contentView = contentView;
				dateText = (TextView)contentView.findViewById(R.id.msg_date);
				avatar = (ImageView)contentView.findViewById(R.id.msg_user_avatar);
				contentText = (TextView)contentView.findViewById(R.id.msg_content);
				sendProgress = (ImageView)contentView.findViewById(R.id.chat_content_send_progress_iv);
			}
		
			View contentView;
			TextView dateText;
			ImageView avatar;
			TextView contentText;
			ImageView sendProgress;
			ObjectAnimator sendAnim;
		}
		/**
		 * On recycling, the holder class is chosen by the same sender test as getItemViewType.
		 * Because getViewTypeCount is 2, ListView only passes back a view inflated for the same
		 * type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			final int type = getItemViewType(position);
			ReceiverHolder receiverHolder = null;
			SenderHolder senderHolder = null;
        	if(convertView==null)
        	{
	            if (type == TYPE_RECEIVER)
	            {
	              view = inflater.inflate(R.layout.msg_chat_receiver_item, null);
	              receiverHolder = new ReceiverHolder(view);
	              view.setTag(receiverHolder);
	            }
	            else if (type == TYPE_TELLER)
	            {
	              view = inflater.inflate(R.layout.msg_chat_teller_item, null);
	              senderHolder = new SenderHolder(view);
	              view.setTag((senderHolder));
	            }
        	}
        	else
        	{
        		if(messages.get(position).getSenderId()!=ApplicationContext.user.getUid())
        		{
        			receiverHolder = (ReceiverHolder) convertView.getTag();
        		}
        		else
        		{
        			senderHolder = (SenderHolder) convertView.getTag();
        		}
        	}
        	
        	if (type == TYPE_RECEIVER)
            {
		        final MsgChats d = messages.get(position);
		        // Incoming rows always show the avatar URL given in the intent, the other
		        // participant's, not one stored per message.
		        ImageLoader.getInstance().displayImage(msgAvatar, receiverHolder.avatar, avatarOptions);
		        receiverHolder.avatar.setOnClickListener(new View.OnClickListener()
		        {
		              @Override
		              public void onClick(View v)
		              {
		                // Opens the sender's profile when a user is logged in; otherwise it opens
		                // LoginActivity.
		                if (ApplicationContext.getUser(true,PaperChatActivity.this) != null)
		                {
		                  EffectUtils.gotoUserProfile(d.getSenderId(),PaperChatActivity.this);
		                }
		                else
		                {
		                  Intent intent = new Intent(PaperChatActivity.this, LoginActivity.class);
		                  intent.putExtra("from", "UserActivity");
		                  startActivity(intent);
		                }
		              }
		        });
		        receiverHolder.contentText.setText(AppUtils.getExpressionString(PaperChatActivity.this,
		        		  d.getContent()));
		        bindTime(position, d, receiverHolder.dateText);
            }
            else if (type == TYPE_TELLER)
            {
            	final MsgChats d = messages.get(position);
            	// Sending: a spinner turns 0 to 360 degrees every 2000 ms and repeats without end
            	// (-1 is ValueAnimator.INFINITE). The animator is created once per holder and
            	// started only if not already running. Clicks are cleared so a recycled failed-row
            	// listener cannot fire.
            	if(d.sendSuccess==2)
            	{
            		senderHolder.sendProgress.setImageResource(R.drawable.juhua_8);
            		senderHolder.sendProgress.setVisibility(View.VISIBLE);
            		senderHolder.sendProgress.setOnClickListener(null);
            		if(senderHolder.sendAnim==null)
            		{
            			ObjectAnimator spin = ObjectAnimator.ofFloat(
            					senderHolder.sendProgress, "rotation", 0.0F, 360.f);
            			spin.setDuration(2000);
            			spin.setRepeatCount(-1);
            			spin.setRepeatMode(ValueAnimator.RESTART);
            			senderHolder.sendAnim = spin;
            		}
            		if(!senderHolder.sendAnim.isStarted())
            		{
            			senderHolder.sendAnim.start();
            		}
            	}
            	else if(d.sendSuccess==1)
            	{
            		stopSendAnim(senderHolder);
            		senderHolder.sendProgress.setImageResource(R.drawable.msg_send_fail);
            		senderHolder.sendProgress.setVisibility(View.VISIBLE);
            		senderHolder.sendProgress.setOnClickListener(new View.OnClickListener()
            		{
            			
            			@Override
            			public void onClick(View v)
            			{
            				if(!AppUtils.isNetworkAvailable(PaperChatActivity.this))
            				{
            					AppUtils.showNoNetToast();
            				}
            				else
            				{
            					User user = ApplicationContext.getUser(true, PaperChatActivity.this);
            					if (user != null)
            					{
            						AppUtils.umengClickCount(getApplicationContext(),
            								AppUtils.UmengClickUtils.MESSAGE_SEND);
            						lastSentText = "";
            						messages.remove(d);
            						adapter.notifyDataSetChanged();
            						sendMessage(d.getContent());
            						lastSentText = "";
            					}
            				}
            			}
            		});
            	}
            	else
            	{
            		// Sent: stops any spinner and uses INVISIBLE rather than GONE, so the row
            		// keeps its width whatever the status.
            		stopSendAnim(senderHolder);
            		senderHolder.sendProgress.setVisibility(View.INVISIBLE);
            		senderHolder.sendProgress.setOnClickListener(null);
            	}
		        ImageLoader.getInstance().displayImage(ApplicationContext.user.getFaceUrl(), senderHolder.avatar, avatarOptions);
		        senderHolder.avatar.setOnClickListener(new View.OnClickListener()
		        {
		              @Override
		              public void onClick(View v)
		              {
		                if (ApplicationContext.getUser(true,PaperChatActivity.this) != null)
		                {
		                  EffectUtils.gotoUserProfile( ApplicationContext.user.getUid(),PaperChatActivity.this);
		                }
		                else
		                {
		                  Intent intent = new Intent(PaperChatActivity.this, LoginActivity.class);
		                  intent.putExtra("from", "UserActivity");
		                  startActivity(intent);
		                }
		              }
		        });
		        senderHolder.contentText.setText(AppUtils.getExpressionString(PaperChatActivity.this,
		        		  d.getContent()));
		        bindTime(position, d, senderHolder.dateText);
            }
        	return view;
		}

		/**
		 * Besides cancelling, the rotation is reset to 0 so a recycled row does not keep a
		 * half-turned icon.
		 */
		private void stopSendAnim(SenderHolder holder)
		{
			if(holder.sendAnim!=null)
			{
				holder.sendAnim.cancel();
				holder.sendProgress.setRotation(0);
			}
		}

		// 与上一条消息间隔较长时才显示时间
		private void bindTime(int position,
				final MsgChats d, TextView textView)
		{
			String date = "";
			try
			{
				date = AppUtils.formatTime("" + d.getCreateDate());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (position == 0)
			{
				textView
						.setVisibility(View.VISIBLE);
				textView.setText(date);
			}
			else if ((position - 1 >= 0))
			{
				if (((messages
						.get(position - 1))
						.getTimestamp() < (d
						.getTimestamp() - 100000l)))
				{
					textView.setText(date);
					textView
							.setVisibility(View.VISIBLE);
				}
				else
				{
					textView
							.setVisibility(View.GONE);
				}
			}
			else
			{
				textView
						.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Pull-down loads the next older page.
	 */
	@Override
	public void onUpdate() 
	{
		loadMessages(false, true, false);
	}
	
    private void endRefresh() 
    {
        pullToRefresh.endUpdate(AppUtils.getUpdateTime());
    }
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Closing the bar hands focus back and opens the keyboard. Opening hides the keyboard and
		// shows the bar 300 ms later. The runnable checks faceBarShown again, so a second tap
		// within that delay keeps the bar hidden.
		case R.id.chat_face_btn:
			if(faceBarShown)
			{
				faceBarShown = false;
				faceButton.setImageResource(R.drawable.chat_face_btn_selector);
				faceBar.setVisibility(View.GONE);
				editText.requestFocus();
				showKeyboard();
			}
			else
			{
				faceBarShown = true;
				faceButton.setImageResource(R.drawable.chat_keyboard_btn_selector);
				hideSoftInput();
				faceBar.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						if(faceBarShown)
			      		{
			      			faceBar.setVisibility(View.VISIBLE);
			      		}
					}
				}, 300);
			}
			break;

		case R.id.paper_chat_edit:
			// Tapping the edit text closes a visible face bar; the keyboard then opens from the
			// tap itself, so showKeyboard is not called.
			if(faceBarShown&&faceBar!=null&&faceBar.getVisibility()==View.VISIBLE)
			{
				faceBarShown = false;
				faceButton.setImageResource(R.drawable.chat_face_btn_selector);
				faceBar.setVisibility(View.GONE);
			}
			break;
		case R.id.chat_send_btn:
			// An empty argument tells sendMessage to take the text from the edit box.
			sendMessage("");
			break;
		case R.id.my_back_btn:
			// Result code 0 equals Activity.RESULT_CANCELED, so the caller can only learn the
			// conversation id from the "msgId" extra; onBackPressed returns the same result.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("msgId", msgId);
			setResult(0, resultIntent);
			finish();
			break;

		default:
			break;
		}
	}
	private void showKeyboard()
    {
    	InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
    	//得到InputMethodManager的实例
    	inputMethodManager.showSoftInput(editText, 0);
    }
    public void hideSoftInput() 
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
	
	/**
	 * A non-empty lastText is the retry path from a failed row; an empty one sends the trimmed
	 * edit text. Nothing is sent without a network or a logged-in user, blank content only shows a
	 * toast, and content equal to lastSentText is rejected.
	 */
	private void sendMessage(String lastText) 
	{
		// 检查网络
		if(!AppUtils.isNetworkAvailable(PaperChatActivity.this))
		{
			AppUtils.showNoNetToast();
		}
		else
		{
			User user = ApplicationContext.getUser(true, PaperChatActivity.this);
			if(user!=null)
			{
				String content ="";
				if(!TextUtils.isEmpty(lastText))
				{
					lastSentText = "";
					content = lastText;
				}
				else
				{
					content = editText.getText().toString().trim();
				}
				if(content!=null && !TextUtils.isEmpty(content.trim()))
				{
					if(!content.equals(lastSentText))
					{
						lastSentText = content;
						// Only composed text clears the edit box, so a retry leaves any draft the
						// user is typing.
						if(TextUtils.isEmpty(lastText))
						{
							editText.setText("");
						}
						SmallNoteChatEntity e1 = new SmallNoteChatEntity();
						e1.sendStatus = 2;
						e1.content = content;
						e1.sender_id = ApplicationContext.user.getUid();
						e1.sender = new SmallNoteChatEntity.MessageUserInfo();
						e1.sender.avatar = ApplicationContext.user.getFaceUrl();
						// The local row uses the current time and message_list_id = msgId, so
						// addMessage always appends it and sorting on a page-1 reload places it
						// with the others.
						e1.created_at = AppUtils.formatTime(System.currentTimeMillis()+"");
						e1.updated_at = e1.created_at;
						e1.message_list_id = msgId;
						MsgChats d = addMessage(e1);
						
						new SendChatMessageTask(PaperChatActivity.this, user, content,d).execute();
					}
					else
					{
						AppUtils.showToast("该消息已发送～");
						// A repeat of the last sent text is cleared from the box only when the box
						// still holds that exact text.
						if(content.equals(editText.getText().toString().trim()))
						{
							editText.setText("");
						}
					}
				}
				else
				{
					AppUtils.showToast("输入内容不能为空");
				}
			}
		}
	}
	
	/**
	 * Receives the raw reply for row d. A JSON object with a "message" key means success. Then the
	 * row turns sent (0) and is rebroadcast locally with inglore true: this activity's receiver
	 * skips it, other receivers of the action still get it. Page 1 is then reloaded, and
	 * filterSent keeps local rows that are still pending. All failure paths mark d failed (1) and
	 * clear the duplicate guard.
	 */
	void onSendResult(String result,MsgChats d)
	{
		try
		{
			Logger.v("pull", "result = " + result);
			loadingDialog.dismiss();
			if(!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject o = new JSONObject(result);
					if(o.has("message"))
					{
						// 发送成功
						d.sendSuccess = 0;
						adapter.notifyDataSetChanged();
						SmallNoteChatEntity e = toEntity(d);
						if(e!=null)
						{
							Intent intent = new Intent("com.telrivo.android.chatpaperservice.message");
							intent.setPackage(getPackageName());
							intent.putExtra("chat_msg_key",new Gson().toJson(e));
							intent.putExtra("inglore",true);
							LocalBroadcastManager.getInstance(PaperChatActivity.this).sendBroadcast(intent);
						}
						loadMessages(false, false, true);
					}
					else
					{
						// For error codes 201107 and 201102 the server's "detail" text is shown;
						// any other code shows a generic failure toast.
						if(o.getInt("error")==201107||o.getInt("error")==201102)
						{
							AppUtils.showToast(o.getString("detail"));
						}
						else
						{
							AppUtils.showToast("发送失败");
						}
						lastSentText = "";
						d.sendSuccess = 1;
						adapter.notifyDataSetChanged();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					AppUtils.showToast("发送失败");
					lastSentText = "";
					d.sendSuccess = 1;
					adapter.notifyDataSetChanged();
				}
			}
			else
			{
				AppUtils.showToast("发送失败");
				d.sendSuccess = 1;
				lastSentText = "";
				adapter.notifyDataSetChanged();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Starts and, in onPause, ends the Umeng analytics session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on every touch down before child views see it. It hides the keyboard when the focused
	 * EditText was touched outside its bounds, and closes a visible face bar when the touch falls
	 * outside inputLayout. The event is always passed on, so the touched view still gets it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN) 
		{
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) 
			{
				hideSoftInputFromToken(v.getWindowToken());
			}
			if(faceBarShown&&faceBar!=null&&faceBar.getVisibility()==View.VISIBLE
					&&isOutsideLayout(inputLayout, ev))
			{
				faceBarShown = false;
				faceButton.setImageResource(R.drawable.chat_face_btn_selector);
				faceBar.setVisibility(View.GONE);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares raw event coordinates with the view's window position, which works because the
	 * activity receives window-relative coordinates. The inequalities are strict, so a touch
	 * exactly on an edge counts as outside. A null or non-EditText view reports false.
	 */
	private boolean isOutsideEditText(View v, MotionEvent event)
	{
		if (v != null && (v instanceof EditText)) 
		{
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same bounds test as isOutsideEditText, applied to a LinearLayout; a null or other view type
	 * reports false.
	 */
	private boolean isOutsideLayout(View v, MotionEvent event)
	{
		if (v != null && (v instanceof LinearLayout)) 
		{
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	private void hideSoftInputFromToken(IBinder token)
	{
		if (token != null) 
		{
			InputMethodManager im = (InputMethodManager)getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * While the edit text is at most 6 lines, each change keeps the list scrolled to its last row.
     * A divider line is shown only while there is text; the face button stays visible either way.
     */
    private TextWatcher inputWatcher = new TextWatcher() 
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	int i = editText.getLineCount();// 获取显示的行数
        	if(i<=6)
        	{
        		if(editText!=null&&AppUtils.isNightMode())
				{
					editText.setBackgroundColor(getResources().getColor(R.color.white_night));
				}
				msgListView.setSelection(messages.size()-1);
        	}
        }

		@Override
		public void afterTextChanged(Editable s)
		{
			if(s.length() == 0)
			{
				chatLine.setVisibility(View.GONE);
				faceButton.setVisibility(View.VISIBLE);
			}
			else
			{
				chatLine.setVisibility(View.VISIBLE);
				faceButton.setVisibility(View.VISIBLE);	
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}
	};

	/**
	 * With a key event, only ACTION_DOWN sends, so a down and up pair sends once. Without an
	 * event, which is a pure IME action, the keyboard is hidden first and then the message is
	 * sent. It always returns true, so the editor's default handling of the action does not run.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		Logger.i(TAG, "onEditorAction   textview = "+v+"  actionId = "+actionId+" event = "+event);
		if (event != null) 
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
				{
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					sendMessage("");
				}
			}
		}
		else if (actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) 
		{
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) 
			{
				imm.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
			}
			sendMessage("");
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only logs; both overrides pass the event on unchanged.
		Logger.i(TAG, "onKeyDown keyCode = "+keyCode+"   event = "+event);
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		Logger.i(TAG, "dispatchKeyEvent event = "+event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onBackPressed()
	{
		// The first back press closes a visible face bar. Otherwise it returns the same msgId
		// result as the title bar's back button and finishes.
		if(faceBarShown&&faceBar!=null&&faceBar.getVisibility()==View.VISIBLE)
		{
			faceBarShown = false;
			faceButton.setImageResource(R.drawable.chat_face_btn_selector);
			faceBar.setVisibility(View.GONE);
		}
		else
		{
			Intent resultIntent = new Intent();
			resultIntent.putExtra("msgId", msgId);
			setResult(0, resultIntent);
			super.onBackPressed();
		}
	}
}
