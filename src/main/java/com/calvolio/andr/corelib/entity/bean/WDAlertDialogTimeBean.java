package com.calvolio.andr.corelib.entity.bean;

/**
 * A date picked in WDAlertDialogTime, each part as a decimal string (month and day from 1).
 */
public class WDAlertDialogTimeBean {
    private String year;
    private String mon;
    private String day;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
