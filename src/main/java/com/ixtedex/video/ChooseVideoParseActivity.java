/*
 * Shows a screen where the user enters a video URL, prefilled from the clipboard, and hands it
 * back to the activity that launched it. initViews, called from onCreate after the layout is set,
 * binds the input and description views and registers this activity as the click listener for the
 * clear, add and cancel buttons. onClick checks the text on add and returns it under the "url"
 * extra with result code 2, while cancel finishes without setting a result.
 */
package com.ixtedex.video;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

public class ChooseVideoParseActivity extends Activity implements View.OnClickListener {
    TextView parseDesView;

    EditText  urlInput;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video_parse);
        AppUtils.setSystemBarTint(this, R.color.transparent);
        initViews();
    }

    private void initViews(){
        urlInput = (EditText) findViewById(R.id.edit_btn);
        parseDesView = (TextView)findViewById(R.id.parse_des);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The input starts with whatever text the clipboard holds, so a copied link needs no
        // typing.
        urlInput.setText(clipboardManager.getText());

        // The description from the layout is kept unless the global config is loaded and carries a
        // non-empty parse_des.
        if(ApplicationContext.config != null && !TextUtils.isEmpty(ApplicationContext.config.parse_des)) {
            parseDesView.setText(ApplicationContext.config.parse_des);
        }
        findViewById(R.id.parse_cancle).setOnClickListener(this);
        findViewById(R.id.parse_add).setOnClickListener(this);
        findViewById(R.id.parse_clear).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parse_clear:
                urlInput.setText("");
                break;
            case R.id.parse_add:
                String urlString = urlInput.getText().toString();
                if(TextUtils.isEmpty(urlString)){
                    AppUtils.showToastFromThreeBottom("请输入内容...");
                    return ;
                }
                if(!urlString.startsWith("http:") && !urlString.startsWith("https:")){
                    AppUtils.showToastFromThreeBottom("请输入正确格式地址");
                    return ;
                }
                Intent intent = new Intent();
                intent.putExtra("url", urlString);
                // The launching activity receives code 2 and the "url" extra in its
                // onActivityResult.
                setResult(2, intent);
                finish();
                break;
            case R.id.parse_cancle:
                finish();
                break;
            default : break ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
