/*
 * Sorts tag beans by character string, with "@" at the front, "#" at the end and every other pair
 * by String.compareTo.
 */
package com.calvolio.andr.corelib.utils;

import com.calvolio.andr.corelib.entity.bean.WDTagBean;

import java.util.Comparator;

public class WDPinyinComparatorState implements Comparator<WDTagBean> {

    public int compare(WDTagBean o1, WDTagBean o2) {
        if (o1.getCharacter().equals(o2.getCharacter())) {
            return 0;
        } else if (o1.getCharacter().equals("@")
                || o2.getCharacter().equals("#")) {
            return -1;
        } else if (o1.getCharacter().equals("#")
                || o2.getCharacter().equals("@")) {
            return 1;
        } else {
            // Example: "A" against "Z" gives a negative value, so "A" sorts first.
            return o1.getCharacter().compareTo(o2.getCharacter());
        }
    }
}
