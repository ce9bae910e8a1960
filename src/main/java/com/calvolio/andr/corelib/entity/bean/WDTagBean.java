/*
 * Extends WDIdentify with a public flag and a public extra string. It also keeps a private
 * character field that is reached through its getter and setter, and it is Serializable.
 */
package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

public class WDTagBean extends WDIdentify implements Serializable {
    public boolean flag;
    public String extra;
    private String character;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
