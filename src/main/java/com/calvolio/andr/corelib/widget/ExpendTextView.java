package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows long text folded to a few lines with an ellipsis; a tap unfolds it and a
 * second tap folds it again. New text starts folded.
 */
public class ExpendTextView extends AppCompatTextView {

    private static final int FOLDED_LINES = 4;
    private boolean mExpanded;

    public ExpendTextView(Context context) {
        this(context, null);
    }

    public ExpendTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(v -> setExpanded(!mExpanded));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // the constructor of TextView calls setText before the fields are set up
        if (mExpanded) {
            setExpanded(false);
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
