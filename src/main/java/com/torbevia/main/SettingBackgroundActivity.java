/*
 * Lets the user pick three colors and a wedge pattern, then on back or close hands the chosen
 * pattern to TemplateEditorActivity through its static patternInfo_ field. Each of the three slot
 * views carries its current color as an Integer tag. Each slot's choice is also kept as a
 * two-digit code in colorIndexes, with the tens digit for the color group and the units digit for
 * the shade. Slot and swatch taps go through selColor, which repaints the slot, refills the shade
 * row and moves the highlight; swatch taps then redraw all ten pattern tiles from the slot tags.
 * initView must run before setListener and initData, and every slot needs its tag before any tile
 * is drawn.
 */
package com.torbevia.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrivo.android.R;
import com.torbevia.constants.DisplayUtils;
import com.torbevia.constants.PatternInfo;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;

/**
 * Every tap reaches onClick, because setListener registers this activity as the click listener on
 * each interactive view.
 */
public class SettingBackgroundActivity extends BaseActivity {
	/**
	 * Seven base colors, one per group; position g here is group g in both switches and in the
	 * tens digit of colorIndexes. A code whose shade digit is 0 shows baseColors[g] itself.
	 */
	private Integer[] baseColors ={Color.BLACK,
			Color.RED,
			0xFFFF8000,
			Color.YELLOW,
			Color.GREEN,
			Color.BLUE,
			0xFFFF00FF
			
	};
	
	/**
	 * Shade rows for groups 0 to 6 in the order white, red, orange, yellow, green, blue, purple. A
	 * nonzero shade digit s selects element s - 1 of the group's row, so code 14 gives
	 * redShades[3].
	 */
	private Integer[] whiteShades ={Color.WHITE,
			0xFFDBDBDB,
			0xFFB6B6B6,
			0xFF929292,
			0xFF6D6D6D,
			0xFF494949,
			0xFF242424
	};
	private Integer[] redShades ={
			0xFFFFBFBF,
			0xFFDB8080,
			0xFFB64040,
			0xFFCC0000,
			0xFF990000,
			0xFF660000,
			0xFF330000
	};
	private Integer[] orangeShades ={
			0xFFFFDFBF,
			0xFFFFBF80,
			0xFFFF9F40,
			0xFFCC6600,
			0xFF994D00,
			0xFF663300,
			0xFF331A00
	};
	private Integer[] yellowShades ={
			0xFFFFFFBF,
			0xFFFFFF40,
			0xFFFF9F40,
			0xFFCCCC00,
			0xFF999900,
			0xFF666600,
			0xFF333300
	};
	private Integer[] greenShades ={
			0xFFBFFFBF,
			0xFF80FF80,
			0xFF40FF40,
			0xFF00CC00,
			0xFF009900,
			0xFF006600,
			0xFF003300
	};
	private Integer[] blueShades ={
			0xFFBFBFFF,
			0xFF8080FF,
			0xFF4040FF,
			0xFF0000CC,
			0xFF000099,
			0xFF000066,
			0xFF000033
	};
	private Integer[] purpleShades ={
			0xFFFFBFFF,
			0xFFFF80FF,
			0xFFFF40FF,
			0xFFCC00CC,
			0xFF990099,
			0xFF660066,
			0xFF330033
	};
	
	/**
	 * Ten pattern descriptions built in initData and indexed like the tiles pattern01 to
	 * pattern10. A tapped tile's element is handed out by reference as selectedPattern.
	 */
	private ArrayList<PatternInfo> patternInfos = new ArrayList<PatternInfo>();
	/**
	 * One code per slot, group * 10 + shade. The defaults decode as 10 -> baseColors[1], 14 ->
	 * redShades[3] and 50 -> baseColors[5]; nonzero codes from the incoming pattern replace them.
	 */
	private int[] colorIndexes = {10, 14, 50};
	/**
	 * Slot (0, 1 or 2) that swatch taps write into; it starts at the first slot.
	 */
	private int selectedSection = 0;
	/**
	 * Group and shade of the last decoded or tapped swatch. A shade tap keeps the current group
	 * and only replaces the shade, so the group must already match the shade row on screen.
	 */
	private int selectedColorGroup = 0;
	private int selectedColorShade = 0;
	/**
	 * Index of the highlighted tile, derived from the tile's view id. It stays 0 until a tile is
	 * tapped, so the first tile starts framed whatever pattern came in.
	 */
	private int selectedPatternIndex = 0;
	/**
	 * Pattern returned to the editor: the one from the intent, an element of patternInfos once a
	 * tile is tapped, or null if neither.
	 */
	private PatternInfo selectedPattern = null;
	
	/**
	 * The two tile rows, resized in initView to fit the screen width.
	 */
	private LinearLayout patternLayout1 = null;
	private LinearLayout patternLayout2 = null;
	private Button closeButton = null;
	
	/**
	 * Each slot has a content frame, the color view the user taps, and a pointer view shown only
	 * for the selected slot.
	 */
	private RelativeLayout firstContentLayout = null;
	private ImageView firstImageView = null;
	private ImageView firstTrigImageView = null;
	
	private RelativeLayout secondContentLayout = null;
	private ImageView secondImageView = null;
	private ImageView secondTrigImageView = null;
	
	private RelativeLayout thirdContentLayout = null;
	private ImageView thirdImageView = null;
	private ImageView thirdTrigImageView = null;
	
	/**
	 * Tiles: frames that take the taps and show the highlight, and image views that hold the drawn
	 * pie bitmaps.
	 */
	private RelativeLayout patternLayout01 = null;
	private RelativeLayout patternLayout02 = null;
	private RelativeLayout patternLayout03 = null;
	private RelativeLayout patternLayout04 = null;
	private RelativeLayout patternLayout05 = null;
	private RelativeLayout patternLayout06 = null;
	private RelativeLayout patternLayout07 = null;
	private RelativeLayout patternLayout08 = null;
	private RelativeLayout patternLayout09 = null;
	private RelativeLayout patternLayout10 = null;
	private ImageView patternImageView01 = null;
	private ImageView patternImageView02 = null;
	private ImageView patternImageView03 = null;
	private ImageView patternImageView04 = null;
	private ImageView patternImageView05 = null;
	private ImageView patternImageView06 = null;
	private ImageView patternImageView07 = null;
	private ImageView patternImageView08 = null;
	private ImageView patternImageView09 = null;
	private ImageView patternImageView10 = null;
	
	/**
	 * Shade row (detail) and base row (panel) swatches. Detail colors change with the group; base
	 * colors are set once in initView.
	 */
	private ImageView panelDetailImageView1 = null;
	private ImageView panelDetailImageView2 = null;
	private ImageView panelDetailImageView3 = null;
	private ImageView panelDetailImageView4 = null;
	private ImageView panelDetailImageView5 = null;
	private ImageView panelDetailImageView6 = null;
	private ImageView panelDetailImageView7 = null;
	private ImageView panelImageView1 = null;
	private ImageView panelImageView2 = null;
	private ImageView panelImageView3 = null;
	private ImageView panelImageView4 = null;
	private ImageView panelImageView5 = null;
	private ImageView panelImageView6 = null;
	private ImageView panelImageView7 = null;
	
	/**
	 * Swatch frames that receive taps and carry the single selection highlight.
	 */
	private RelativeLayout panelLayout1 = null;
	private RelativeLayout panelLayout2 = null;
	private RelativeLayout panelLayout3 = null;
	private RelativeLayout panelLayout4 = null;
	private RelativeLayout panelLayout5 = null;
	private RelativeLayout panelLayout6 = null;
	private RelativeLayout panelLayout7 = null;
	
	private RelativeLayout panelDetailLayout1 = null;
	private RelativeLayout panelDetailLayout2 = null;
	private RelativeLayout panelDetailLayout3 = null;
	private RelativeLayout panelDetailLayout4 = null;
	private RelativeLayout panelDetailLayout5 = null;
	private RelativeLayout panelDetailLayout6 = null;
	private RelativeLayout panelDetailLayout7 = null;
	
	/**
	 * Views are bound first, listeners attached next and initData run last, because initData
	 * decodes colors into the bound views and draws tiles that read their tags.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initLayout(this, R.layout.activity_settingbackground);
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		// Hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		setListener(); 
		initData();
	}
	
	/**
	 * Binds every view and sizes the two tile rows. All later methods dereference these fields, so
	 * nothing else may run before this.
	 */
	public void initView() {
		patternLayout1 = (LinearLayout)findViewById(R.id.pattern1LinearLayout);
		patternLayout2 = (LinearLayout)findViewById(R.id.pattern2LinearLayout);

		// Row width is the screen width less 10dp, and row height is one tile width, (screen width
		// - 60dp) / 5 as in drawArch, plus 5dp. For a 1080 px screen at density 3 that gives a
		// width of 1050, a tile of 180 and a height of 195.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)patternLayout1.getLayoutParams();
		linearParams.width  = DisplayUtils.getWidth(this) - (int)(10 * DisplayUtils.DISPLAY_FDENSITY);
		linearParams.height = (DisplayUtils.getWidth(this) - (int)(60 * DisplayUtils.DISPLAY_FDENSITY)) / 5
				+ (int)(5 * DisplayUtils.DISPLAY_FDENSITY);
		patternLayout1.setLayoutParams(linearParams);
		
		// The second row gets the same size; linearParams is re-read from that row before it is
		// changed.
		linearParams = (LinearLayout.LayoutParams)patternLayout2.getLayoutParams();
		linearParams.width  = DisplayUtils.getWidth(this) - (int)(10 * DisplayUtils.DISPLAY_FDENSITY);
		linearParams.height = (DisplayUtils.getWidth(this) - (int)(60 * DisplayUtils.DISPLAY_FDENSITY)) / 5
				+ (int)(5 * DisplayUtils.DISPLAY_FDENSITY);
		patternLayout2.setLayoutParams(linearParams);
		
		closeButton  =(Button)findViewById(R.id.closeButton);
		
		firstContentLayout  =(RelativeLayout)findViewById(R.id.firstContentLayout);
		firstImageView  =(ImageView)findViewById(R.id.firstImageView);
		firstTrigImageView  =(ImageView)findViewById(R.id.firstTrigImageView);
		secondContentLayout  =(RelativeLayout)findViewById(R.id.secondContentLayout);
		secondImageView  =(ImageView)findViewById(R.id.secondImageView);
		secondTrigImageView  =(ImageView)findViewById(R.id.secondTrigImageView);
		thirdContentLayout  =(RelativeLayout)findViewById(R.id.thirdContentLayout);
		thirdImageView  =(ImageView)findViewById(R.id.thirdImageView);
		thirdTrigImageView  =(ImageView)findViewById(R.id.thirdTrigImageView);
		
		patternLayout01  =(RelativeLayout)findViewById(R.id.pattern01Layout);
		patternLayout02  =(RelativeLayout)findViewById(R.id.pattern02Layout);
		patternLayout03  =(RelativeLayout)findViewById(R.id.pattern03Layout);
		patternLayout04  =(RelativeLayout)findViewById(R.id.pattern04Layout);
		patternLayout05  =(RelativeLayout)findViewById(R.id.pattern05Layout);
		patternLayout06  =(RelativeLayout)findViewById(R.id.pattern06Layout);
		patternLayout07  =(RelativeLayout)findViewById(R.id.pattern07Layout);
		patternLayout08  =(RelativeLayout)findViewById(R.id.pattern08Layout);
		patternLayout09  =(RelativeLayout)findViewById(R.id.pattern09Layout);
		patternLayout10  =(RelativeLayout)findViewById(R.id.pattern10Layout);
		patternImageView01  =(ImageView)findViewById(R.id.pattern01ImageView);
		patternImageView02  =(ImageView)findViewById(R.id.pattern02ImageView);
		patternImageView03  =(ImageView)findViewById(R.id.pattern03ImageView);
		patternImageView04  =(ImageView)findViewById(R.id.pattern04ImageView);
		patternImageView05  =(ImageView)findViewById(R.id.pattern05ImageView);
		patternImageView06  =(ImageView)findViewById(R.id.pattern06ImageView);
		patternImageView07  =(ImageView)findViewById(R.id.pattern07ImageView);
		patternImageView08  =(ImageView)findViewById(R.id.pattern08ImageView);
		patternImageView09  =(ImageView)findViewById(R.id.pattern09ImageView);
		patternImageView10  =(ImageView)findViewById(R.id.pattern10ImageView);
		
		panelLayout1  =(RelativeLayout)findViewById(R.id.panelLayout1);
		panelLayout2  =(RelativeLayout)findViewById(R.id.panelLayout2);
		panelLayout3  =(RelativeLayout)findViewById(R.id.panelLayout3);
		panelLayout4  =(RelativeLayout)findViewById(R.id.panelLayout4);
		panelLayout5  =(RelativeLayout)findViewById(R.id.panelLayout5);
		panelLayout6  =(RelativeLayout)findViewById(R.id.panelLayout6);
		panelLayout7  =(RelativeLayout)findViewById(R.id.panelLayout7);
		panelImageView1  =(ImageView)findViewById(R.id.panelImageView1);
		panelImageView2  =(ImageView)findViewById(R.id.panelImageView2);
		panelImageView3  =(ImageView)findViewById(R.id.panelImageView3);
		panelImageView4  =(ImageView)findViewById(R.id.panelImageView4);
		panelImageView5  =(ImageView)findViewById(R.id.panelImageView5);
		panelImageView6  =(ImageView)findViewById(R.id.panelImageView6);
		panelImageView7  =(ImageView)findViewById(R.id.panelImageView7);
		
		panelDetailLayout1  =(RelativeLayout)findViewById(R.id.panelDetailLayout1);
		panelDetailLayout2  =(RelativeLayout)findViewById(R.id.panelDetailLayout2);
		panelDetailLayout3  =(RelativeLayout)findViewById(R.id.panelDetailLayout3);
		panelDetailLayout4  =(RelativeLayout)findViewById(R.id.panelDetailLayout4);
		panelDetailLayout5  =(RelativeLayout)findViewById(R.id.panelDetailLayout5);
		panelDetailLayout6  =(RelativeLayout)findViewById(R.id.panelDetailLayout6);
		panelDetailLayout7  =(RelativeLayout)findViewById(R.id.panelDetailLayout7);
		panelDetailImageView1  =(ImageView)findViewById(R.id.panelDetailImageView1);
		panelDetailImageView2  =(ImageView)findViewById(R.id.panelDetailImageView2);
		panelDetailImageView3  =(ImageView)findViewById(R.id.panelDetailImageView3);
		panelDetailImageView4  =(ImageView)findViewById(R.id.panelDetailImageView4);
		panelDetailImageView5  =(ImageView)findViewById(R.id.panelDetailImageView5);
		panelDetailImageView6  =(ImageView)findViewById(R.id.panelDetailImageView6);
		panelDetailImageView7  =(ImageView)findViewById(R.id.panelDetailImageView7);
		
		// The base row shows the seven group colors in group order and is never repainted after
		// this.
		panelImageView1.setImageDrawable(new ColorDrawable(baseColors[0]));
		panelImageView2.setImageDrawable(new ColorDrawable(baseColors[1]));
		panelImageView3.setImageDrawable(new ColorDrawable(baseColors[2]));
		panelImageView4.setImageDrawable(new ColorDrawable(baseColors[3]));
		panelImageView5.setImageDrawable(new ColorDrawable(baseColors[4]));
		panelImageView6.setImageDrawable(new ColorDrawable(baseColors[5]));
		panelImageView7.setImageDrawable(new ColorDrawable(baseColors[6]));
	}

	/**
	 * Replaces the default back handling. The tile and swatch views are passed to
	 * recycleImageView, then the pattern is handed back and the activity finished. The close
	 * button also comes here.
	 */
	@Override
	public void onBackPressed(){
		recycleImageView(patternImageView01);
		recycleImageView(patternImageView02);
		recycleImageView(patternImageView03);
		recycleImageView(patternImageView04);
		recycleImageView(patternImageView05);
		recycleImageView(patternImageView06);
		recycleImageView(patternImageView07);
		recycleImageView(patternImageView08);
		recycleImageView(patternImageView09);
		recycleImageView(patternImageView10);
		recycleImageView(panelDetailImageView1);
		recycleImageView(panelDetailImageView2);
		recycleImageView(panelDetailImageView3);
		recycleImageView(panelDetailImageView4);
		recycleImageView(panelDetailImageView5);
		recycleImageView(panelDetailImageView6);
		recycleImageView(panelDetailImageView7);
		recycleImageView(panelImageView1);
		recycleImageView(panelImageView2);
		recycleImageView(panelImageView3);
		recycleImageView(panelImageView4);
		recycleImageView(panelImageView5);
		recycleImageView(panelImageView6);
		recycleImageView(panelImageView7);
		
		// The pattern goes to the editor through its static field only when one is set; with null
		// the field keeps whatever it held. A pattern read from the intent and never re-tapped is
		// written back with any color changes made here.
		if (selectedPattern == null) {
			finish();
		} else {
			TemplateEditorActivity.patternInfo_ = selectedPattern;
			finish();
		}
	}
	
	/**
	 * Routes taps on the close button, the three slots, the ten tiles and the fourteen swatches to
	 * onClick.
	 */
	public void setListener() {
		closeButton.setOnClickListener(this);
		firstImageView.setOnClickListener(this);
		secondImageView.setOnClickListener(this);
		thirdImageView.setOnClickListener(this);
		patternLayout01.setOnClickListener(this);
		patternLayout02.setOnClickListener(this);
		patternLayout03.setOnClickListener(this);
		patternLayout04.setOnClickListener(this);
		patternLayout05.setOnClickListener(this);
		patternLayout06.setOnClickListener(this);
		patternLayout07.setOnClickListener(this);
		patternLayout08.setOnClickListener(this);
		patternLayout09.setOnClickListener(this);
		patternLayout10.setOnClickListener(this);
		panelLayout1.setOnClickListener(this);
		panelLayout2.setOnClickListener(this);
		panelLayout3.setOnClickListener(this);
		panelLayout4.setOnClickListener(this);
		panelLayout5.setOnClickListener(this);
		panelLayout6.setOnClickListener(this);
		panelLayout7.setOnClickListener(this);
		panelDetailLayout1.setOnClickListener(this);
		panelDetailLayout2.setOnClickListener(this);
		panelDetailLayout3.setOnClickListener(this);
		panelDetailLayout4.setOnClickListener(this);
		panelDetailLayout5.setOnClickListener(this);
		panelDetailLayout6.setOnClickListener(this);
		panelDetailLayout7.setOnClickListener(this);
	}
	
	/**
	 * Fills the shade row with the seven shades of one group, in array order. An index outside 0
	 * to 6 leaves every swatch white. For example, 2 paints orangeShades[0..6] into detail
	 * swatches 1 to 7.
	 */
	public void setSubColor(int index) {
		// White is the starting value so the default branch still paints every swatch.
		int first = whiteShades[0];
		int second = whiteShades[0];
		int third = whiteShades[0];
		int four = whiteShades[0];
		int five = whiteShades[0];
		int six = whiteShades[0];
		int seven = whiteShades[0];
		switch(index) {
		case 0:
			first = whiteShades[0];
			second = whiteShades[1];
			third = whiteShades[2];
			four = whiteShades[3];
			five = whiteShades[4];
			six = whiteShades[5];
			seven = whiteShades[6];
			break;
		case 1:
			first = redShades[0];
			second = redShades[1];
			third = redShades[2];
			four = redShades[3];
			five = redShades[4];
			six = redShades[5];
			seven = redShades[6];
			break;
		case 2:
			first = orangeShades[0];
			second = orangeShades[1];
			third = orangeShades[2];
			four = orangeShades[3];
			five = orangeShades[4];
			six = orangeShades[5];
			seven = orangeShades[6];
			break;
		case 3:
			first = yellowShades[0];
			second = yellowShades[1];
			third = yellowShades[2];
			four = yellowShades[3];
			five = yellowShades[4];
			six = yellowShades[5];
			seven = yellowShades[6];
			break;
		case 4:
			first = greenShades[0];
			second = greenShades[1];
			third = greenShades[2];
			four = greenShades[3];
			five = greenShades[4];
			six = greenShades[5];
			seven = greenShades[6];
			break;
		case 5:
			first = blueShades[0];
			second = blueShades[1];
			third = blueShades[2];
			four = blueShades[3];
			five = blueShades[4];
			six = blueShades[5];
			seven = blueShades[6];
			break;
		case 6:
			first = purpleShades[0];
			second = purpleShades[1];
			third = purpleShades[2];
			four = purpleShades[3];
			five = purpleShades[4];
			six = purpleShades[5];
			seven = purpleShades[6];
			break;
		default:
			break;
		}
		
		panelDetailImageView1.setImageDrawable(new ColorDrawable(first));
		panelDetailImageView2.setImageDrawable(new ColorDrawable(second));
		panelDetailImageView3.setImageDrawable(new ColorDrawable(third));
		panelDetailImageView4.setImageDrawable(new ColorDrawable(four));
		panelDetailImageView5.setImageDrawable(new ColorDrawable(five));
		panelDetailImageView6.setImageDrawable(new ColorDrawable(six));
		panelDetailImageView7.setImageDrawable(new ColorDrawable(seven));
	}
	
	/**
	 * Keeps a single highlight across both swatch rows: all fourteen backgrounds are cleared, then
	 * only the sender gets the black_corner frame. sender must be non-null.
	 */
	public void selPanelFunc(RelativeLayout sender) {
		panelLayout1.setBackgroundResource(0);
		panelLayout2.setBackgroundResource(0);
		panelLayout3.setBackgroundResource(0);
		panelLayout4.setBackgroundResource(0);
		panelLayout5.setBackgroundResource(0);
		panelLayout6.setBackgroundResource(0);
		panelLayout7.setBackgroundResource(0);
		panelDetailLayout1.setBackgroundResource(0);
		panelDetailLayout2.setBackgroundResource(0);
		panelDetailLayout3.setBackgroundResource(0);
		panelDetailLayout4.setBackgroundResource(0);
		panelDetailLayout5.setBackgroundResource(0);
		panelDetailLayout6.setBackgroundResource(0);
		panelDetailLayout7.setBackgroundResource(0);
		sender.setBackgroundResource(R.drawable.black_corner);
	}
	
	/**
	 * Applies the same single-highlight rule to the ten tiles.
	 */
	public void selPatternFunc(RelativeLayout sender) {
		patternLayout01.setBackgroundResource(0);
		patternLayout02.setBackgroundResource(0);
		patternLayout03.setBackgroundResource(0);
		patternLayout04.setBackgroundResource(0);
		patternLayout05.setBackgroundResource(0);
		patternLayout06.setBackgroundResource(0);
		patternLayout07.setBackgroundResource(0);
		patternLayout08.setBackgroundResource(0);
		patternLayout09.setBackgroundResource(0);
		patternLayout10.setBackgroundResource(0);
		sender.setBackgroundResource(R.drawable.black_corner);
	}
	
	/**
	 * Loads the incoming pattern, decodes the three slot colors, builds the ten tile patterns,
	 * draws them and frames the tile at selectedPatternIndex.
	 */
	public void initData() {
		// The extra is optional. Without it the defaults in colorIndexes are used and
		// selectedPattern stays null.
		selectedPattern = (PatternInfo)getIntent().getSerializableExtra("patternInfo");
		if (selectedPattern != null) {
			// A stored index of 0 counts as not set and the default is kept; for example,
			// secondColorIndex 0 leaves 14 in place.
			colorIndexes[0] = (selectedPattern.firstColorIndex != 0) ? selectedPattern.firstColorIndex : colorIndexes[0];
			colorIndexes[1] = (selectedPattern.secondColorIndex != 0) ? selectedPattern.secondColorIndex : colorIndexes[1];
			colorIndexes[2] = (selectedPattern.thirdColorIndex != 0) ? selectedPattern.thirdColorIndex : colorIndexes[2];
		}
		// Every slot gets its color tag here before drawAllRect reads the tags. Slot 0 goes last
		// so that the shade row, highlight and selectedColorGroup match selectedSection 0.
		selColor(1);
		selColor(2);
		selColor(0);
		// Ten presets. Each has count wedges whose colors cycle over the first colorNum slots,
		// with the first wedge at startAngle and each wedge spanning 360 / count degrees. Case 3,
		// for example, gives six 60-degree wedges at -10, 50, 110 and so on, alternating slots one
		// and two.
		for (int i = 0; i < 10; i ++) {
			PatternInfo patternInfo = new PatternInfo();
			switch(i) {
			case 0: 
				patternInfo.count = 1;
				patternInfo.colorNum = 1;
				patternInfo.startAngle = 0;
				patternInfo.offsetAngle = 360;
				break;
			case 1:
				patternInfo.count = 2;
				patternInfo.colorNum = 2;
				patternInfo.startAngle = 45;
				// Integer division is exact for every count used here, such as 360/12 = 30 and
				// 360/24 = 15.
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 2:
				patternInfo.count = 4;
				patternInfo.colorNum = 2;
				patternInfo.startAngle = 45;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 3:
				patternInfo.count = 6;
				patternInfo.colorNum = 2;
				patternInfo.startAngle = -10;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 4:
				patternInfo.count = 8;
				patternInfo.colorNum = 2;
				patternInfo.startAngle = -10;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 5:
				patternInfo.count = 8;
				patternInfo.colorNum = 2;
				patternInfo.startAngle = 0;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 6:
				patternInfo.count = 3;
				patternInfo.colorNum = 3;
				patternInfo.startAngle = -10;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 7:
				patternInfo.count = 6;
				patternInfo.colorNum = 3;
				patternInfo.startAngle = -10;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 8:
				patternInfo.count = 12;
				patternInfo.colorNum = 3;
				patternInfo.startAngle = 10;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
			case 9:
				patternInfo.count = 24;
				patternInfo.colorNum = 3;
				patternInfo.startAngle = 0;
				patternInfo.offsetAngle = 360/patternInfo.count;
				break;
				default:
					break;
			}
			// List order must follow tile order, because drawAllRect and the tile tap both index
			// it by position.
			patternInfos.add(patternInfo);
		}
		drawAllRect();
		// The tile view is found by id arithmetic. This assumes each tile frame's id is
		// pattern01Layout + 2 * index, the same spacing onClick uses in reverse.
		selPatternFunc((RelativeLayout) findViewById(R.id.pattern01Layout + selectedPatternIndex * 2));
	}
	
	/**
	 * Redraws all ten tiles from the current slot tags, so the previews follow every swatch
	 * change.
	 */
	public void drawAllRect() {
		drawArch(patternImageView01, patternInfos.get(0));
		drawArch(patternImageView02, patternInfos.get(1));
		drawArch(patternImageView03, patternInfos.get(2));
		drawArch(patternImageView04, patternInfos.get(3));
		drawArch(patternImageView05, patternInfos.get(4));
		drawArch(patternImageView06, patternInfos.get(5));
		drawArch(patternImageView07, patternInfos.get(6));
		drawArch(patternImageView08, patternInfos.get(7));
		drawArch(patternImageView09, patternInfos.get(8));
		drawArch(patternImageView10, patternInfos.get(9));
	}

	/**
	 * Renders a pattern as a pie of count wedges into a new square bitmap twice the tile width and
	 * sets it on drawView. Each wedge's color comes from the Integer tag of slot j % colorNum, so
	 * those slot tags must already be set.
	 */
	public void drawArch(ImageView drawView, PatternInfo rectInfo) {
		// Tile width; 1080 px at density 3 gives (1080 - 180) / 5 = 180, so the bitmap is 360 by
		// 360.
		int width = (DisplayUtils.getWidth(this) - (int)(60 * DisplayUtils.DISPLAY_FDENSITY)) / 5;
		Bitmap patternBitmap = Bitmap.createBitmap(width * 2, width * 2, Bitmap.Config.ARGB_8888);
		Canvas patternCanvas = new Canvas(patternBitmap);
		for (int j = 0; j < rectInfo.count; j ++) {
			// Slot choice cycles; with colorNum 3, wedges 0 to 5 use slots 0, 1, 2, 0, 1, 2.
			int index = j % rectInfo.colorNum;
			int startAngle = 0;
			startAngle = rectInfo.startAngle;
			// Wedge j starts j offsets past the first wedge; with a start of 45 and an offset of
			// 90 that gives 45, 135, 225 and 315.
			startAngle += j * rectInfo.offsetAngle;
			ImageView colorView = firstImageView;
			switch(index) {
			case 0:	colorView = firstImageView; break;
			case 1: colorView = secondImageView; break;
			case 2: colorView = thirdImageView; break;
			}
			// Unboxes the tag set by selColor; an untagged slot view would make this cast fail.
			int color = (Integer)colorView.getTag();
			Paint paint = new Paint();
			RectF rf = new RectF();
			// The oval is a circle of radius 1.5 widths centered at (width, width), the bitmap
			// center. The bitmap corners are only about 1.41 widths away, so the wedges cover the
			// whole square and leave no transparent corners.
			rf.set(-0.5f * width, -0.5f * width, 2.5f * width, 2.5f * width);
			paint.setColor(color);
			// Passing true for useCenter draws filled pie slices rather than bare arcs.
			patternCanvas.drawArc(
					rf,
					startAngle,
					rectInfo.offsetAngle,
					true,
					paint);
		}
		drawView.setImageDrawable(new BitmapDrawable(patternBitmap));
	}
	/**
	 * Decodes colorIndexes[index] into its slot. It sets the slot view's drawable and Integer tag,
	 * records the group and shade, refills the shade row for that group and highlights the
	 * matching swatch.
	 */
	public void selColor(int index) {
		ImageView colorView = firstImageView;
		switch(index) {
		case 0:
			colorView = firstImageView;
			break;	
		case 1:
			colorView = secondImageView;
			break;
		case 2:
			colorView = thirdImageView;
			break;
		default:
			colorView = firstImageView;
			break;
		}
		int baseIndex   = colorIndexes[index] / 10;  // 0 <= baseIndex <= 6
		int subIndex = colorIndexes[index] % 10; // 0 <= subIndex  <= 6
		selectedColorGroup = baseIndex;
		selectedColorShade = subIndex;
		setSubColor(baseIndex);
		// Shade digit 0 means the plain base color and highlights the base-row swatch. Code 50,
		// for example, shows baseColors[5] and frames the view at panelLayout1 + 5 * 2.
		if (subIndex == 0) {
			colorView.setImageDrawable(new ColorDrawable(baseColors[baseIndex]));
			colorView.setTag(baseColors[baseIndex]);
			selPanelFunc((RelativeLayout) findViewById(R.id.panelLayout1 + baseIndex * 2));
		} else {
			switch(baseIndex) {
			case 0:
				colorView.setImageDrawable(new ColorDrawable(whiteShades[subIndex - 1]));
				colorView.setTag(whiteShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			case 1:
				colorView.setImageDrawable(new ColorDrawable(redShades[subIndex - 1]));
				colorView.setTag(redShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			case 2:
				colorView.setImageDrawable(new ColorDrawable(orangeShades[subIndex - 1]));
				colorView.setTag(orangeShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			case 3:
				colorView.setImageDrawable(new ColorDrawable(yellowShades[subIndex - 1]));
				colorView.setTag(yellowShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			case 4:
				colorView.setImageDrawable(new ColorDrawable(greenShades[subIndex - 1]));
				colorView.setTag(greenShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			case 5:
				colorView.setImageDrawable(new ColorDrawable(blueShades[subIndex - 1]));
				colorView.setTag(blueShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			case 6:
				colorView.setImageDrawable(new ColorDrawable(purpleShades[subIndex - 1]));
				colorView.setTag(purpleShades[subIndex - 1]);
				selPanelFunc((RelativeLayout)findViewById(R.id.panelDetailLayout1 + (subIndex - 1) * 2));
				break;
			}
		}
	}
	/**
	 * Adds nothing to the base class handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Handles every registered tap after the base class's own handling, branching on the view id
	 * into slot, tile and swatch steps.
	 */
	@Override
	public void onClick(View sender){
		super.onClick(sender);
		switch(sender.getId()){
		// Finishes without passing the pattern back, unlike the close button.
		case R.id.cancelButton:
			finish();
			break;
		case R.id.closeButton:
			onBackPressed();
			break;
		
		// Selecting a slot shows its pointer, frames it and makes later swatch taps write to it.
		// selColor then rebuilds the shade row and highlight for that slot's color.
		case R.id.firstImageView:
			firstTrigImageView.setVisibility(View.VISIBLE);
			secondTrigImageView.setVisibility(View.INVISIBLE);
			thirdTrigImageView.setVisibility(View.INVISIBLE);
			firstContentLayout.setBackgroundResource(R.drawable.black_corner);
			secondContentLayout.setBackgroundResource(0);
			thirdContentLayout.setBackgroundResource(0);
			selectedSection = 0;
			selColor(0);
			selectedColorGroup = colorIndexes[0] / 10;
			selectedColorShade = colorIndexes[0] % 10;
			break;
		case R.id.secondImageView:
			secondTrigImageView.setVisibility(View.VISIBLE);
			firstTrigImageView.setVisibility(View.INVISIBLE);
			thirdTrigImageView.setVisibility(View.INVISIBLE);
			firstContentLayout.setBackgroundResource(0);
			secondContentLayout.setBackgroundResource(R.drawable.black_corner);
			thirdContentLayout.setBackgroundResource(0);
			selectedSection = 1;
			selColor(1);
			selectedColorGroup = colorIndexes[1] / 10;
			selectedColorShade = colorIndexes[1] % 10;
			break;
		case R.id.thirdImageView:
			thirdTrigImageView.setVisibility(View.VISIBLE);
			firstTrigImageView.setVisibility(View.INVISIBLE);
			secondTrigImageView.setVisibility(View.INVISIBLE);
			firstContentLayout.setBackgroundResource(0);
			secondContentLayout.setBackgroundResource(0);
			thirdContentLayout.setBackgroundResource(R.drawable.black_corner);
			selectedSection = 2;
			selColor(2);
			selectedColorGroup = colorIndexes[2] / 10;
			selectedColorShade = colorIndexes[2] % 10;
			break;
		
		// All ten tiles share one branch. The tile index comes from id spacing, so the fourth tile
		// gives (id - pattern01Layout) / 2 = 3.
		case R.id.pattern01Layout:
		case R.id.pattern02Layout:
		case R.id.pattern03Layout:
		case R.id.pattern04Layout:
		case R.id.pattern05Layout:
		case R.id.pattern06Layout:
		case R.id.pattern07Layout:
		case R.id.pattern08Layout:
		case R.id.pattern09Layout:
		case R.id.pattern10Layout:
			selPatternFunc((RelativeLayout)sender);
			selectedPatternIndex = (sender.getId() - R.id.pattern01Layout) / 2;
			selectedPattern = patternInfos.get(selectedPatternIndex);
			// Colors are copied into the PatternInfo held in patternInfos at tap time. Later color
			// changes redraw the tiles and are copied into selectedPattern as well.
			copyColorsToSelectedPattern();
			break;
		
		// Base and shade swatches share one branch. A base tap sets the group and resets the shade
		// to 0, while a shade tap keeps the current group and sets the shade to its position + 1.
		// The new code goes into the selected slot, which is then re-decoded.
		case R.id.panelLayout1:
		case R.id.panelLayout2:
		case R.id.panelLayout3:
		case R.id.panelLayout4:
		case R.id.panelLayout5:
		case R.id.panelLayout6:
		case R.id.panelLayout7:
		case R.id.panelDetailLayout1:
		case R.id.panelDetailLayout2:
		case R.id.panelDetailLayout3:
		case R.id.panelDetailLayout4:
		case R.id.panelDetailLayout5:
		case R.id.panelDetailLayout6:
		case R.id.panelDetailLayout7:
			selectedColorShade = 0;
			selPanelFunc((RelativeLayout)sender);
			// Checks by id spacing whether the sender is a base swatch. For a shade swatch this
			// value must fall outside 0 to 6 so the group stays unchanged.
			int index = (sender.getId() - R.id.panelLayout1) / 2;
			if (index >= 0 && index <= 6) {
				setSubColor(index);
				selectedColorGroup = index;
			}
			// Applies the same check to the shade row. In slot 0, after tapping base swatch 4
			// (code 30), tapping shade swatch 3 gives shade 3 and code 33, shown as
			// yellowShades[2].
			index = (sender.getId() - R.id.panelDetailLayout1) / 2;
			if (index >= 0 && index <= 6) {
				selectedColorShade = index + 1;
			}
			// Only the selected slot's code changes; the else branch covers slot 2.
			if (selectedSection == 0) {
				colorIndexes[0] = selectedColorGroup * 10 + selectedColorShade;
				selColor(0);
			} else if (selectedSection == 1){
				colorIndexes[1] = selectedColorGroup * 10 + selectedColorShade;
				selColor(1);
			} else {
				colorIndexes[2] = selectedColorGroup * 10 + selectedColorShade;
				selColor(2);
			}
			// All tiles are redrawn because any of them may use the changed slot.
			drawAllRect();
			// With no tapped tile and no incoming pattern there is nothing to update.
			if (selectedPattern != null) {
				copyColorsToSelectedPattern();
			}
			break;
		default:
			break;
		}
	}

	/** Copies the three shown colors and their indexes into selectedPattern. */
	private void copyColorsToSelectedPattern() {
		// Tags are read as Integer, so all three slots must have been decoded by selColor first.
		// The write goes into the object selectedPattern refers to, which is either the shared
		// list element or the incoming pattern.
		selectedPattern.firstColor = (Integer)firstImageView.getTag();
		selectedPattern.firstColorIndex = colorIndexes[0];
		selectedPattern.secondColor = (Integer)secondImageView.getTag();
		selectedPattern.secondColorIndex = colorIndexes[1];
		selectedPattern.thirdColor = (Integer)thirdImageView.getTag();
		selectedPattern.thirdColorIndex = colorIndexes[2];
	}
}
