/*
 * Keeps a content string, an extra string, a service code and a user id under a nullable Long id.
 * Each value has plain accessors, and none is validated or derived. The full constructor sets all
 * five fields. The empty constructor leaves every field null.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * 点击申请召集后的存储在本地的需要调用的接口类
 */
public class GDServiceEndApiInfo {
    private Long id;

    private String content;
    private String extra;
    private String serviceCode;
    private String userId;

    public String getContent() {
        return this.content;
    }

    public String getExtra() {
        return this.extra;
    }

    public Long getId() {
        return this.id;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GDServiceEndApiInfo() {
    }

    /**
     * Four adjacent String parameters, so swapping content, extra, serviceCode or userId still
     * compiles and stores each value in the wrong field.
     */
    public GDServiceEndApiInfo(Long id, String content, String extra, String serviceCode, String userId) {
        this.id = id;
        this.content = content;
        this.extra = extra;
        this.serviceCode = serviceCode;
        this.userId = userId;
    }
}
