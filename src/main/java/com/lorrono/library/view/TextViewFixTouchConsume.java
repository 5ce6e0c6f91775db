package com.lorrono.library.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with clickable spans that takes the touch only when a span was hit, so a list item
 * holding it still gets its own clicks.
 */
public class TextViewFixTouchConsume extends TextView {
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        return getMovementMethod() instanceof LocalLinkMovementMethod ? linkHit : res;
    }

    /** The span under the touch, or null. */
    static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) return null;
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        return links.length == 0 ? null : links[0];
    }

    /** Clicks a span on touch up; any other touch is left to the views below. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) instance = new LocalLinkMovementMethod();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false;
            ClickableSpan link = spanAt(widget, buffer, event);
            if (link == null) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) link.onClick(widget);
            else Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
            if (widget instanceof TextViewFixTouchConsume) ((TextViewFixTouchConsume) widget).linkHit = true;
            return true;
        }
    }

    /** Like LocalLinkMovementMethod, for plain TextViews: spans click, other touches pass. */
    public static class ConsumeTouchMovement extends LocalLinkMovementMethod {
        private static ConsumeTouchMovement instance;

        public static ConsumeTouchMovement getInstance() {
            if (instance == null) instance = new ConsumeTouchMovement();
            return instance;
        }
    }
}
