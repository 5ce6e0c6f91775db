/*
 * Builds a pull-down header from the vw_header layout, whose visible part is the inflated
 * content's height, starting at zero. setVisibleHeight grows or shrinks that height. setState
 * picks one of nine spinner frames from how far the content has been pulled and moves between
 * normal, ready and refreshing. Refreshing shows the last frame and spins the image endlessly,
 * while other states stop the spin, and the hint text follows each change.
 */
package com.telrivo.android.customview.XScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.sky.manhua.tool.AppUtils;

public class XHeaderView extends LinearLayout {

    private LinearLayout contentView;
    private ImageView arrowImage;
    private TextView hintText;
    private ObjectAnimator rotateAnimator;

    /**
     * state
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private int state = STATE_NORMAL;


    /**
     * While false, setState runs the full transition on each call, even for the state it already
     * holds.
     */
    private boolean armed;

    private int maxHeight;

    private final int animDuration = 180;


    /**
     * Drawable ids for the nine spinner frames, indexed 0 to 8 by setState.
     */
    private int[] spinnerFrames = new int[9];


    public XHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public XHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // set default height
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_header, null);
        // The content starts at height 0, so the header is collapsed until setVisibleHeight raises
        // it. Bottom gravity keeps the content against the header's lower edge.
        addView(contentView, lp);
        setGravity(Gravity.BOTTOM);
        // These lookups search the content added just above, so they must come after addView.
        arrowImage = (ImageView)findViewById(R.id.header_arrow);
        hintText = (TextView)findViewById(R.id.header_hint_text);
        // One full linear turn per second, repeated without end until setState ends it.
        rotateAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 0.0f,360.0f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatMode(-1);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        spinnerFrames[0] = R.drawable.juhua_0;
        spinnerFrames[1] = R.drawable.juhua_1;
        spinnerFrames[2] = R.drawable.juhua_2;
        spinnerFrames[3] = R.drawable.juhua_3;
        spinnerFrames[4] = R.drawable.juhua_4;
        spinnerFrames[5] = R.drawable.juhua_5;
        spinnerFrames[6] = R.drawable.juhua_6;
        spinnerFrames[7] = R.drawable.juhua_7;
        spinnerFrames[8] = R.drawable.juhua_8;

    }

    public void setState(int state) {
        // pick the spinner frame that matches the pulled-down height
        try {
            // Maps the pulled height, less the pixel value AppUtils.dip2px gives for 10, onto
            // ninths of the header's own height. For example, a visible height of 65 px, an offset
            // of 20 px and a header height of 90 px give 45 / 10 = 4.5, which rounds to frame 5.
            int index = Math.round( ((float) getVisibleHeight() - AppUtils.dip2px(getContext(), 10.0F)) / ((getHeight() / 9F)));
            // Clamps to the array range. With a zero header height the quotient is infinite or
            // NaN, which Math.round turns into an extreme value or 0 before this clamp.
            if (index < 0) {
                index = 0;
            } else if (index > 8) {
                index = 8;
            }
            arrowImage.setImageDrawable(getResources().getDrawable(spinnerFrames[index]));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (state == this.state && armed == true){
            armed = true;
        } else {
            // Refreshing forces the last frame and starts the spin, and every other state ends it.
            if (state == STATE_REFRESHING){
                arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.juhua_8));
                rotateAnimator.start();
            } else {
                rotateAnimator.end();
            }
            switch (state){
                case STATE_NORMAL:
                    if (this.state == STATE_READY){
                    }
                    if (this.state == STATE_REFRESHING){
                        arrowImage.clearAnimation();
                    }
                    hintText.setText(R.string.header_hint_refresh_normal);
                    break;
                case STATE_READY:
                    if (this.state != STATE_READY) {
                        arrowImage.clearAnimation();
                        hintText.setText(R.string.header_hint_refresh_ready);
                    }
                    break;
                case STATE_REFRESHING:
                    hintText.setText(R.string.header_hint_refresh_loading);
                    break;
                default:
            }
            // The state is stored only when the transition branch ran.
            this.state = state;
        }
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0 rather than ignored.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Returns the height from the last layout pass, so it can lag a height just set by
        // setVisibleHeight until the view is laid out again.
        return contentView.getHeight();
    }

}
