package com.calvolio.andr.corelib.entity.appself;

/**
 * One row of the "mine" tab: id picks the action, icon is a drawable id, redTips a count of unread
 * items and hint a short text shown beside the row.
 */
public class MineInfo {
    private String id;
    private String display;
    private int icon;
    private int redTips;
    private String hint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getRedTips() {
        return redTips;
    }

    public void setRedTips(int redTips) {
        this.redTips = redTips;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
