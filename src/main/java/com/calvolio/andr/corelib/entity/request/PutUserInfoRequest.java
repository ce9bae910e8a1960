/*
 * Holder for a profile update: sex, avatar, birthday, current location with latitude and
 * longitude, and a home country, state and city, each paired with a Diaplay field. Every value is
 * a string read and written through a plain getter and setter, with no validation, defaults or
 * links between fields.
 */
package com.calvolio.andr.corelib.entity.request;

/**
 * 修改用户个人信息
 */
public class PutUserInfoRequest {

    private String sex;
    private String avatar;
    private String birthday;
    private String location;
    /**
     * Latitude and longitude are kept as strings, so no numeric range such as -90 to 90 is
     * checked; they sit beside the location value and are not derived from it.
     */
    private String locationLat;
    private String locationLon;
    private String homeCountry;
    private String homeState;
    private String homeCity;
    /**
     * The three Diaplay fields are separate from homeCountry, homeState and homeCity; setting one
     * of a pair never updates the other, so both must be set if both are to change.
     */
    private String homeCountryDiaplay;
    private String homeStateDiaplay;
    private String homeCityDiaplay;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeCityDiaplay() {
        return homeCityDiaplay;
    }

    public String getHomeCountry() {
        return homeCountry;
    }

    public String getHomeCountryDiaplay() {
        return homeCountryDiaplay;
    }

    public String getHomeState() {
        return homeState;
    }

    public String getHomeStateDiaplay() {
        return homeStateDiaplay;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLon() {
        return locationLon;
    }

    public String getSex() {
        return sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public void setHomeCityDiaplay(String homeCityDiaplay) {
        this.homeCityDiaplay = homeCityDiaplay;
    }

    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public void setHomeCountryDiaplay(String homeCountryDiaplay) {
        this.homeCountryDiaplay = homeCountryDiaplay;
    }

    public void setHomeState(String homeState) {
        this.homeState = homeState;
    }

    public void setHomeStateDiaplay(String homeStateDiaplay) {
        this.homeStateDiaplay = homeStateDiaplay;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLon(String locationLon) {
        this.locationLon = locationLon;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
