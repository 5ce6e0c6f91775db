/*
 * A list row that inflates a title and a checkbox into itself and takes its checked state from
 * that checkbox, so a list that checks it through Checkable toggles the box.
 */
package com.ixtedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;

public class SingleView extends LinearLayout implements Checkable {


    private CheckBox checkBox;
    private TextView titleView;

    public SingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the layout's children are added to this view and this
        // view is returned, so the lookups below search this row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
    }

    /**
     * No state is kept here: all three Checkable methods go straight to the checkbox.
     */
    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    public void setTitle(String title) {
        titleView.setText(title);

    }
}
