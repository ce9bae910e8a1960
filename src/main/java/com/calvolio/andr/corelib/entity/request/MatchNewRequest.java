/*
 * Serializable set of matching parameters, filled through setters and read back through getters:
 * business type, district, coupon, duration, mode, serve user, language, resource, level and camp
 * identifiers. clear() lets one instance be reused between requests by nulling most fields.
 * levelName and levelNum survive clear(), so a caller reusing the object must overwrite those two
 * separately. Every field is a string except levelNum, an int.
 */
package com.calvolio.andr.corelib.entity.request;

import java.io.Serializable;

public class MatchNewRequest implements Serializable {
    private String buType;
    private String district;
    private String couponId;
    /**
     * Duration is held as text, not a number, so no range or unit is enforced here.
     */
    private String duration;
    private String mode;
    private String serveUserId;
    private String serveLanguage;
    private String resource;
    private String resourceType;
    private String serveLevelType;
    private String levelName;
    /**
     * The only primitive field; it starts at 0 and cannot hold null.
     */
    private int levelNum;
    private String campId;
    private String resourceName;

    /**
     * The no-argument constructor leaves every field at its default: null strings and levelNum 0.
     */
    public MatchNewRequest() {

    }

    /**
     * Nulls twelve of the fourteen fields; levelName keeps its text and levelNum its number, so
     * after clear() a request may still carry a level from its previous use.
     */
    public void clear() {
        buType = null;
        couponId = null;
        duration = null;
        mode = null;
        serveUserId = null;
        resource = null;
        resourceType = null;
        serveLanguage = null;
        district = null;
        serveLevelType = null;
        campId = null;
        resourceName = null;
    }

    public String getBuType() {
        return buType;
    }

    public String getCampId() {
        return campId;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDistrict() {
        return district;
    }

    public String getDuration() {
        return duration;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public String getMode() {
        return mode;
    }

    public String getResource() {
        return resource;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getServeLanguage() {
        return serveLanguage;
    }

    public String getServeLevelType() {
        return serveLevelType;
    }

    public String getServeUserId() {
        return serveUserId;
    }

    public void setBuType(String buType) {
        this.buType = buType;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setServeLanguage(String serveLanguage) {
        this.serveLanguage = serveLanguage;
    }

    public void setServeLevelType(String serveLevelType) {
        this.serveLevelType = serveLevelType;
    }

    public void setServeUserId(String serveUserId) {
        this.serveUserId = serveUserId;
    }
}
