/*
 * Edits a caption's text, colour and size for LormezaMakerActivity. onCreate sets a day or night
 * theme before inflating the layout, builds the colour-to-button map and the size limits, then
 * reads the text, colour, position, size and update mode from the launching intent into the edit
 * field. The size buttons move textSize and increaseCount together in steps of 2, and the colour
 * buttons replace textColor. Confirm packs the values, including the unchanged x and y, into a
 * result intent returned with REQUEST_CODE_TEXT, or with REQUEST_CODE_TEXT_UPDATE when the update
 * extra was true.
 */
package com.ixtedex.lormeza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑表情文字
 */
public class LormezaTextEditActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Values for the mClassType extra; FACE_MAKER is used when the extra is absent.
     */
    public static final int LORMEZA_MAKER = 1;
    public static final int FACE_MAKER = 2;
    View rootView;
    TextView publishButton;
    EditText faceEditText;
    Intent resultIntent;
    private int textColor;
    /**
     * Position of the text, read from the x and y extras (-1 when absent) and written back
     * unchanged.
     */
    private int positionX, positionY;
    private int classType;
    private boolean isUpdate;
    /**
     * Size counter bounded by minSize and maxSize. It is restored from the increaseCount extra and
     * sent back, so the limits carry over between edits.
     */
    private float increaseCount = 0;
    private View colorSizeLayout;
    private float textSize;
    private float sizeStep;
    private float minSize;
    private float maxSize;
    private Map<Integer, Integer> colorButtonMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout uses it.
        if (AppUtils.isNightMode()) {
            setTheme(R.style.LormezaMaker_text_night);
        } else {
            setTheme(R.style.LormezaMaker_text_day);
        }
        setContentView(R.layout.lormeza_maker_text_edit_activity);
        if (AppUtils.canImm()) {
            ActivityAssist.assistActivity(this);
        }
        initColorMap();
        initTextSizes();
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.my_back_btn).setOnClickListener(this);
        rootView = findViewById(R.id.rl_rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new RootLayoutListener(this));
        publishButton = (TextView) findViewById(R.id.my_publish_btn);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText("确认");
        publishButton.setOnClickListener(this);
        findViewById(R.id.increase_size).setOnClickListener(this);
        findViewById(R.id.decrease_size).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.color_select_btn))
                .setOnCheckedChangeListener(this);
        faceEditText = (EditText) findViewById(R.id.face_maker_et);
        colorSizeLayout = findViewById(R.id.color_size_layout);
        faceEditText
                .addTextChangedListener(new FaceTextWatcher(
                        LormezaTextEditActivity.this));
        faceEditText.setText(getIntent().getStringExtra("text"));
        faceEditText.setSelection(faceEditText.getText().length());
        textColor = getIntent().getIntExtra("textColor",
                Color.parseColor("#000000"));
        positionX = getIntent().getIntExtra("x", -1);
        positionY = getIntent().getIntExtra("y", -1);
        classType = getIntent().getIntExtra("mClassType", FACE_MAKER);
        isUpdate = getIntent().getBooleanExtra("update", false);
        // Relies on initTextSizes having run first, so a missing textSize extra falls back to 20.
        textSize = getIntent().getFloatExtra("textSize", textSize);
        try {
            // Checks the radio button whose colour equals textColor. Any exception from the lookup
            // or from setChecked is caught and printed, so the colour and size below are still
            // applied.
            RadioButton butt = (RadioButton) findViewById(findColorButtonId(
                    colorButtonMap, textColor));
            butt.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        faceEditText.setTextColor(textColor);
        faceEditText.setTextSize(textSize);
    }

    /**
     * Linear search for the first key whose value equals the boxed colour; returns 0 when no entry
     * matches.
     */
    private Integer findColorButtonId(Map<Integer, Integer> map, Object value) {
        for (Integer id : map.keySet()) {
            if (map.get(id).equals(value)) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Maps each of the fifteen colour radio button ids to its colour. The same map drives both the
     * preselection in onCreate and onCheckedChanged.
     */
    private void initColorMap() {
        colorButtonMap = new HashMap<Integer, Integer>();
        colorButtonMap.put(R.id.rb_color_btn_a, Color.parseColor("#bfbfbf"));
        colorButtonMap.put(R.id.rb_color_btn_b, Color.parseColor("#808080"));
        colorButtonMap.put(R.id.rb_color_btn_c, Color.parseColor("#404040"));
        colorButtonMap.put(R.id.rb_color_btn_d, Color.parseColor("#000000"));
        colorButtonMap.put(R.id.rb_color_btn_e, Color.parseColor("#cf1828"));
        colorButtonMap.put(R.id.rb_color_btn_f, Color.parseColor("#ff6600"));
        colorButtonMap.put(R.id.rb_color_btn_g, Color.parseColor("#ffcc00"));
        colorButtonMap.put(R.id.rb_color_btn_h, Color.parseColor("#cecb02"));
        colorButtonMap.put(R.id.rb_color_btn_i, Color.parseColor("#4ab801"));
        colorButtonMap.put(R.id.rb_color_btn_j, Color.parseColor("#00b8b8"));
        colorButtonMap.put(R.id.rb_color_btn_k, Color.parseColor("#00aad6"));
        colorButtonMap.put(R.id.rb_color_btn_l, Color.parseColor("#0057d8"));
        colorButtonMap.put(R.id.rb_color_btn_m, Color.parseColor("#9b00d7"));
        colorButtonMap.put(R.id.rb_color_btn_n, Color.parseColor("#ff41c9"));
        colorButtonMap.put(R.id.rb_color_btn_o, Color.parseColor("#ff83c7"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key builds the result intent from the current values and finishes, consuming
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prepareResultIntent();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stores the current text, colour, size, counter and the untouched position in resultIntent.
     */
    private void prepareResultIntent() {
        resultIntent = new Intent(LormezaTextEditActivity.this,
                LormezaMakerActivity.class);
        resultIntent.putExtra("text", faceEditText.getText().toString());
        resultIntent.putExtra("textColor", textColor);
        resultIntent.putExtra("textSize", textSize);
        resultIntent.putExtra("increaseCount", increaseCount);
        Logger.d("qiuqiuqiu","setTextView"+increaseCount);
        resultIntent.putExtra("x", positionX);
        resultIntent.putExtra("y", positionY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back_btn: {
                // finish edit activity
                setResult(RESULT_CANCELED);
                AppUtils.hideSoftInput(faceEditText, LormezaTextEditActivity.this);
                finish();
            }
            break;
            case R.id.increase_size: {
                // Grows only while the counter is below maxSize: with the defaults it goes from 20
                // to 40 in ten steps of 2, and textSize gains the same amount.
                if (!(increaseCount >= maxSize)) {
                    increaseCount += sizeStep;
                    textSize += sizeStep;
                    faceEditText.setTextSize(textSize);
                    Logger.d("qiuqiuqiu", textSize + "," + sizeStep + "," + maxSize);
                }
            }
            break;
            case R.id.decrease_size: {
                // Shrinks only while the counter is above minSize: with the defaults it goes from
                // 20 down to 10 in five steps of 2.
                if (!(increaseCount <= minSize)) {
                    increaseCount -= sizeStep;
                    textSize -= sizeStep;
                    Logger.d("qiuqiuqiu", textSize + "," + sizeStep + "," + minSize);
                    faceEditText.setTextSize(textSize);
                }
            }
            break;
            case R.id.my_publish_btn: {
                // 确定
                prepareResultIntent();
                // The result code, rather than a request code, tells the caller whether this is a
                // new caption or an update to an existing one.
                if (!isUpdate) {
                    setResult(LormezaMakerActivity.REQUEST_CODE_TEXT, resultIntent);
                } else {
                    setResult(LormezaMakerActivity.REQUEST_CODE_TEXT_UPDATE, resultIntent);

                }
                AppUtils.hideSoftInput(faceEditText, LormezaTextEditActivity.this);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Applies the chosen colour to both the text and its hint.
        textColor = colorButtonMap.get(checkedId);
        faceEditText.setTextColor(textColor);
        faceEditText.setHintTextColor(textColor);
    }

    /**
     * A base size of 20 and a step of 2 give minSize 20 - 5*2 = 10 and maxSize 20 + 10*2 = 40. A
     * missing or zero increaseCount extra starts the counter at the base size of 20.
     */
    private void initTextSizes() {

        textSize = 20;
        sizeStep = 2;
        increaseCount = getIntent().getFloatExtra("increaseCount", 0);
        if (increaseCount == 0) {
            increaseCount = textSize;
        }
        minSize = textSize - 5 * sizeStep;
        maxSize = textSize + 10 * sizeStep;

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
