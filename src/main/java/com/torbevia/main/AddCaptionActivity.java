/*
 * Lets the user edit a top and a bottom caption that arrive as the "top" and "bottom" extras of
 * the starting intent. onCreate sets the layout, finds the fields and buttons, registers the
 * activity as their click listener and only then fills the fields, so the views exist before
 * initData runs. Done writes both texts back under the same keys into that same intent and returns
 * it with RESULT_OK. Cancel finishes without a result, which the caller receives as
 * RESULT_CANCELED.
 */
package com.torbevia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

public class AddCaptionActivity extends BaseActivity {
    private Button cancelButton = null;
    private Button doneButton = null;
    private EditText topEditText = null;
    private EditText bottomEditText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initLayout(this, R.layout.activity_captions);
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        initView();
        setListener();
        initData();
    }

    public void initView() {
        cancelButton = (Button) findViewById(R.id.cancelButton);
        doneButton = (Button) findViewById(R.id.doneButton);
        topEditText = (EditText) findViewById(R.id.topEditText);
        bottomEditText = (EditText) findViewById(R.id.bottomEditText);
        topEditText.setBackgroundColor(getResources().getColor(R.color.white));
        bottomEditText.setBackgroundColor(getResources().getColor(
                R.color.white));
    }

    public void setListener() {
        // Passing this compiles only because the activity is a View.OnClickListener; its onClick
        // override below handles both buttons.
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    public void initData() {

        topEditText.setText(getIntent().getStringExtra("top"));
        bottomEditText.setText(getIntent().getStringExtra("bottom"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.cancelButton:
            finish();
            break;
        case R.id.doneButton:
            // Reusing the incoming intent means any other extras the caller sent are returned
            // along with the edited captions.
            Intent intent = getIntent();
            intent.putExtra("top", topEditText.getText().toString());
            intent.putExtra("bottom", bottomEditText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }
}
