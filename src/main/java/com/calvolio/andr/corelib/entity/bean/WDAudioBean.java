/*
 * Carries an audio item as six string fields: cover, extension, local and remote locations, size
 * and duration. Each field has a plain getter and setter, and nothing is checked or converted.
 * Size and time are strings, so any numeric use needs parsing by the caller. The bean is
 * Serializable.
 */
package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

public class WDAudioBean implements Serializable {
    private String albumCover;
    private String voiceExtension;
    /**
     * The local and remote locations are independent fields. No setter fills in or changes one
     * from the other.
     */
    private String voiceLocal;
    private String voiceRemote;
    private String voiceSize;
    private String voiceTime;

    public String getAlbumCover() {
        return albumCover;
    }

    public String getVoiceExtension() {
        return voiceExtension;
    }

    public String getVoiceLocal() {
        return voiceLocal;
    }

    public String getVoiceRemote() {
        return voiceRemote;
    }

    public String getVoiceSize() {
        return voiceSize;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setVoiceExtension(String voiceExtension) {
        this.voiceExtension = voiceExtension;
    }

    public void setVoiceLocal(String voiceLocal) {
        this.voiceLocal = voiceLocal;
    }

    public void setVoiceRemote(String voiceRemote) {
        this.voiceRemote = voiceRemote;
    }

    public void setVoiceSize(String voiceSize) {
        this.voiceSize = voiceSize;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
