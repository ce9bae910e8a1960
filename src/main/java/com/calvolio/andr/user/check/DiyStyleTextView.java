/*
 * Colours every part of its text that matches a regular expression. Each setText call routes the
 * text through applyHighlights, which finds the matches of pattern and covers each one with a
 * HighlightSpan. The span paints its text in highlightColor, and a click on it only reports to
 * analytics.
 */
package com.calvolio.andr.user.check;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that colours the parts of its text matching a pattern
 */
public class DiyStyleTextView extends AppCompatTextView {

    /**
     * While pattern is empty, the text passes through without spans, only wrapped in a
     * SpannableStringBuilder.
     */
    private String pattern = "";
    /**
     * These lists run in parallel: index i holds the start offset and the matched text of the same
     * match.
     */
    private ArrayList<Integer> matchStarts = new ArrayList<>();
    private ArrayList<String> matchTexts = new ArrayList<>();
    private int highlightColor = 0;

    public DiyStyleTextView(Context context) {
        super(context);
    }

    public DiyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // With flag false, applyHighlights only returns the spanned text, so super receives it
        // with the requested buffer type.
        super.setText(applyHighlights(text, false), type);
    }

    private CharSequence applyHighlights(CharSequence text, Boolean flag) {
        // Null or empty text is returned as it is. TextUtils.isEmpty also treats a still-null
        // pattern as empty, which matters if setText runs inside the superclass constructor before
        // the field initializers.
        if (TextUtils.isEmpty(text)) {
            if (flag) {
                super.setText(text);
            }
            return text;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(pattern)) {
            // The lists are cleared so that they hold only the matches of the current text.
            matchStarts.clear();
            matchTexts.clear();
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(text);
            while (m.find()) {
                matchTexts.add(m.group());
                matchStarts.add(m.start());
            }
            for (int i = 0; i < matchStarts.size(); i++) {
                int start = matchStarts.get(i);
                int last = matchTexts.get(i).length();
                HighlightSpan highlightSpan = new HighlightSpan(matchTexts.get(i));
                // For example, the pattern \d+ on "code 42 now" matches "42" at start 5, so the
                // span covers 5 to 7. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
                // of the span.
                sb.setSpan(highlightSpan, start, start + last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (flag) {
            super.setText(sb);
        }
        return sb;
    }

    private class HighlightSpan extends ClickableSpan {

        public HighlightSpan(String s) {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the ClickableSpan defaults first, and then the colour is replaced with
            // highlightColor.
            super.updateDrawState(ds);
            ds.setColor(highlightColor);
        }
    }
}
