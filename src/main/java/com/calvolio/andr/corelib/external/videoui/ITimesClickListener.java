/*
 * Hands the position of a clicked item to a listener.
 */
package com.calvolio.andr.corelib.external.videoui;

public interface ITimesClickListener {
    void TimesClick(int position);
}
