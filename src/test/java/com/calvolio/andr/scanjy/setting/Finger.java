package com.calvolio.andr.scanjy.setting;

import android.view.View;

import apphost.AppDriver;

/**
 * A tap as a finger makes it: on the view with the id or text, taken by the first clickable view
 * under it (list rows listen on the row, not on their texts).
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(AppDriver d, String idOrText) {
        View view = d.find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on\n" + d.screen());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        d.settle();
    }
}
