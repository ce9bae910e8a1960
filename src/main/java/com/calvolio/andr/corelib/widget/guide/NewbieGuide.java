/*
 * Collects a guide's settings in a Builder whose public fields Controller reads directly. show()
 * hands the builder to a new Controller and starts it, and the label, alwaysShow and page list
 * decide whether and what it shows.
 */
package com.calvolio.andr.corelib.widget.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calvolio.andr.corelib.widget.guide.core.Controller;
import com.calvolio.andr.corelib.widget.guide.listener.OnGuideChangedListener;
import com.calvolio.andr.corelib.widget.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for newbie guides: NewbieGuide.with(activity or fragment).setLabel(..)
 * .addGuidePage(..).show(). A labelled guide shows once, unless alwaysShow(true).
 */
public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        // getActivity() can be null when the fragment is not attached; Controller.show then
        // returns without showing anything.
        return new Builder(fragment.getActivity());
    }

    public static class Builder {
        public final Activity activity;
        /**
         * Used as the SharedPreferences key that records that the guide has been shown.
         */
        public String label = "";
        public boolean alwaysShow;
        public OnGuideChangedListener onGuideChangedListener;
        /**
         * Pages are shown in the order they were added.
         */
        public final List<GuidePage> guidePages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            guidePages.add(page);
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            this.onGuideChangedListener = listener;
            return this;
        }

        /**
         * Each call creates its own Controller and returns it, so the caller can advance or remove
         * the guide.
         */
        public Controller show() {
            Controller controller = new Controller(this);
            controller.show();
            return controller;
        }
    }
}
