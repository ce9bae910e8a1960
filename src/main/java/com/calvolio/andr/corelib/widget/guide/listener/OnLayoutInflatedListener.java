package com.calvolio.andr.corelib.widget.guide.listener;

import android.view.View;

import com.calvolio.andr.corelib.widget.guide.core.Controller;

/**
 * Told when a guide page's own layout has been inflated, to wire up its views.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
