package com.calvolio.andr.corelib.widget.guide.model;

import android.view.View;

import com.calvolio.andr.corelib.widget.guide.listener.OnHighlightDrewListener;

/**
 * What goes with a highlight: a guide layout placed beside it, a listener for taps on it and a
 * hook to draw over it.
 */
public class HighlightOptions {

    public View.OnClickListener onClickListener;
    public RelativeGuide relativeGuide;
    public OnHighlightDrewListener onHighlightDrewListener;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
