// Small working replacement for the app's fork of CircularFloatingActionMenu's SubActionButton
// (com.oguzdev:CircularFloatingActionMenu; the served 1.0.2 lacks the fork's isAnimated() and boolean close()).
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/** One round item of the menu: its content view on the given background. */
public class SubActionButton extends FrameLayout {
    public SubActionButton(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private Drawable background;
        private View contentView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            SubActionButton button = new SubActionButton(activity);
            if (background != null) button.setBackground(background.getConstantState() != null ? background.getConstantState().newDrawable() : background);
            if (contentView != null) button.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return button;
        }
    }
}
