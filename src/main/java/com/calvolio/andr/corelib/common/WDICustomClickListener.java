package com.calvolio.andr.corelib.common;

/**
 * Click callback of the image grids and custom dialogs: position (or a type code) plus optional
 * texts such as image URLs.
 */
public interface WDICustomClickListener {
    void onMyClickListener(int position, String... msg);
}
