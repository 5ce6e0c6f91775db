/*
 * Shows a bottom-anchored dialog with three sex options and a cancel button; picking an option
 * passes that option's displayed text to the SexChoiceListener and closes the dialog, while cancel
 * closes it without calling the listener. Views are looked up and wired in onCreate, so clicks are
 * handled only once the dialog has been shown.
 */
package com.telrivo.android.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.R;

/**
 * 选择性别对话框
 */
public class ChooseSexDialog extends Dialog implements View.OnClickListener {

    TextView maleView;
    TextView femaleView;
    TextView secretView;
    TextView cancelView;
    SexChoiceListener listener;

    public ChooseSexDialog(Context context, SexChoiceListener listener) {
        super(context, R.style.stand_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_sex);
        getWindow().setGravity(Gravity.BOTTOM);
        // Sets the window width to the full display width in pixels so the bottom panel spans edge
        // to edge.
        getWindow().getAttributes().width = getContext().getResources().getDisplayMetrics().widthPixels;

        maleView = findViewById(R.id.txt_male);
        femaleView = findViewById(R.id.txt_female);
        secretView = findViewById(R.id.txt_secret);
        cancelView = findViewById(R.id.btn_cancel);

        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        secretView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch has no default, so a click from any other view is ignored and leaves the
        // dialog open.
        switch (v.getId()) {
            case R.id.txt_male:
                // The listener receives the label text from the layout rather than a fixed code,
                // so changing the label string changes the reported value.
                listener.onSexSelected(maleView.getText().toString());
                dismiss();
                break;
            case R.id.txt_female:
                listener.onSexSelected(femaleView.getText().toString());
                dismiss();
                break;
            case R.id.txt_secret:
                listener.onSexSelected(secretView.getText().toString());
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Called with the chosen option's visible text, before the dialog is dismissed.
     */
    public interface SexChoiceListener {

        void onSexSelected(String sex);
    }
}
