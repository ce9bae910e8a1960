package com.calvolio.andr.corelib.widget.guide.listener;

import com.calvolio.andr.corelib.widget.guide.core.Controller;

/**
 * Told when a guide appears on screen and when it is taken down.
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
