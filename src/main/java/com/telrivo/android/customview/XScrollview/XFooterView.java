/*
 * Builds a footer view from the vw_footer layout and switches it between a hint label and a
 * progress indicator. setState drives the normal, ready and loading looks and remembers the
 * current state. normal and loading change visibility directly without touching that stored state.
 * setBottomMargin and getBottomMargin read and write the inflated content's bottom margin, and
 * hide and show collapse it to zero height or restore its wrap-content height.
 */
package com.telrivo.android.customview.XScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;

public class XFooterView extends LinearLayout {

    private View contentView;
    private View progressBar;
    private TextView hintText;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private final int animDuration = 180;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    /**
     * Last state passed to setState. normal and loading do not update it, so a later setState with
     * the same value returns early even if the visibility has changed since.
     */
    private int state = STATE_NORMAL;

    public XFooterView(Context context) {
        super(context);
        initView(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so it gets no layout params from the XML root. The params built
        // below are set before addView so the content spans the full width.
        contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        contentView.setLayoutParams(lp);
        this.addView(contentView);
        progressBar = contentView.findViewById(R.id.footer_progressbar);
        hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);
        // Each animation turns the view half a turn about its center, over animDuration
        // milliseconds. setFillAfter keeps the end angle once the animation stops.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(animDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(animDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int state){
        // Repeated calls with the current state do nothing, including the text updates below.
        if (state == this.state) return;
        // Loading shows only the progress bar, and any other value, including unknown ones, shows
        // only the hint. INVISIBLE keeps the hidden view's space, unlike the GONE used by normal
        // and loading.
        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state){
            case STATE_NORMAL:
                hintText.setText(R.string.footer_hint_load_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY)
                    hintText.setText(R.string.footer_hint_load_ready);
                break;
            // Loading and unknown values leave the text as it is but are still stored as the new
            // state.
            default:
                break;
        }

        this.state = state;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, leaving the previous margin in place.
        if (height < 0) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void normal() {
        hintText.setVisibility(View.VISIBLE);
        // GONE drops the progress bar from layout, so the hint alone sets the footer's height.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * loading status
     */
    public void loading() {
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer
     */
    public void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        // A zero height hides the content while the footer view itself stays in its parent. show
        // restores the wrap-content height.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
