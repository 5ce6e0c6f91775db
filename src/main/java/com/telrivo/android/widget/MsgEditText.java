/*
 * Edit text that inserts colored mentions at the cursor and keeps each one as a unit.
 * insertMention writes prefix, text and a space, then marks that range with a color span and a
 * MentionSpan holding the text and id. onTextChanged drops a mention once it has been cut short,
 * and hasMentions and getMsgText read the MentionSpan marks back.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import com.telrivo.android.R;

public class MsgEditText extends AppCompatEditText {

    public static final String MENTION_PREFIX = "@";
    private StringBuilder insertBuffer;
    private int spanLength;

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void insertMention(String mentionPrefix, String mentionText, long mentionId) {
        insertBuffer = new StringBuilder();

        if (!TextUtils.isEmpty(mentionPrefix))
            insertBuffer.append(mentionPrefix).append(mentionText).append(" ");
        else
            insertBuffer.append(mentionText).append(" ");

        String str = insertBuffer.toString();

        Editable editable = getText();
        int start = getSelectionStart();
        // Insertion goes at the selection start; with a plain cursor this pushes the cursor just
        // past the inserted text, which the range computed below depends on.
        editable.insert(start, str);

        // Copying the editable keeps the spans already in it, including earlier mentions, so they
        // survive the setText at the end.
        SpannableString ss = new SpannableString(getText());
        // Prefix + text + trailing space, e.g. "@" + "abc" + " " gives 5; the color covers
        // the inserted mention.
        spanLength = mentionPrefix.length() + mentionText.length() + 1;
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_ff)), start,
                start + str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The range starts at the first inserted character.
        int startPos = getSelectionEnd() - insertBuffer.toString().length();
        int endPos = getSelectionEnd();

        SpanRange range = new SpanRange(startPos, endPos, insertBuffer.toString());
        applySpan(ss, range, mentionId);

        // Replacing the text installs the new spans; setText resets the cursor, so it is then put
        // back after the mention.
        setText(ss);
        setSelection(endPos);
    }

    private void applySpan(Spannable ss, SpanRange range, long id) {
        MentionSpan span = new MentionSpan(range.text, id);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the mention, whereas the
        // INCLUSIVE_EXCLUSIVE color span above also colors text typed at its start.
        ss.setSpan(span, range.start, range.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);

        // A single-character deletion that leaves a mention shorter than its own text removes the
        // rest of it, e.g. 5 chars cut to 4 are all deleted.
        if (before == 1 && count == 0) {
            // delete man hua hao
            MentionSpan[] mentionSpans = getText().getSpans(0, getText().length(), MentionSpan.class);
            // The span array is a snapshot, and each span's bounds are read again just before
            // deleting, so earlier deletions in this loop do not skew later ranges.
            for (MentionSpan span : mentionSpans) {
                int spanstart = getText().getSpanStart(span);
                int spanend = getText().getSpanEnd(span);

                int size = spanend - spanstart;
                // Each span is measured against the length of its own mention text.
                if (size < span.getMentionText().length())
                    getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
            }
        }

    }

    public boolean hasMentions() {
        MentionSpan[] mentionSpans = getText().getSpans(0, getText().length(), MentionSpan.class);
        return mentionSpans.length > 0;
    }

    /**
     * Returns the text without the mentions, wherever they stand; with no mention left (deleted
     * or reset), the whole text.
     */
    public String getMsgText() {
        SpannableStringBuilder msg = new SpannableStringBuilder(super.getText());
        // Bounds are looked up on the copy after each removal, so later spans reflect the shift;
        // the widget's own text is left untouched.
        for (MentionSpan span : msg.getSpans(0, msg.length(), MentionSpan.class))
            msg.delete(msg.getSpanStart(span), msg.getSpanEnd(span));
        return msg.toString();
    }

    /**
     * Length recorded by the latest insertMention, kept until resetSpanLength sets it back to 0;
     * later edits do not change it.
     */
    public int getSpanSize() {
        return spanLength;
    }

    public void resetSpanLength() {
        spanLength = 0;
    }

    /**
     * Both paint hooks are empty, so this span changes nothing on screen; it only marks a
     * mention's range and carries its text and id, while the color comes from the separate
     * ForegroundColorSpan.
     */
    private class MentionSpan extends MetricAffectingSpan {
        private String mentionText;
        private long mentionId;

        public MentionSpan(String text, long id) {
            mentionText = text;
            mentionId = id;
        }

        public String getMentionText() {
            return mentionText;
        }

        public long getMentionId() {
            return mentionId;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
        }

        @Override
        public void updateDrawState(TextPaint tp) {
        }

    }

    /**
     * Bundles the start, end and text that insertMention hands to applySpan.
     */
    private class SpanRange {
        int start;
        int end;
        String text;

        SpanRange(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

    }

}
