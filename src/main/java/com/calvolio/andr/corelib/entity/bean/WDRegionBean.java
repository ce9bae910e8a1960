/*
 * Describes a region by abbreviation, character, code and name. All four are strings with plain
 * getters and setters, and none is validated. The class does not implement Serializable.
 */
package com.calvolio.andr.corelib.entity.bean;

public class WDRegionBean {
    private String abbreviation;
    private String character;
    private String code;
    private String name;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCharacter() {
        return character;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
