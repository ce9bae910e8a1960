/*
 * Describes a video by its local and remote file locations, its local and remote cover locations,
 * and its extension, size, duration, width and height. Every value is a string with a plain getter
 * and setter. No field is derived from another, so setting videoLocal leaves videoCoverLocal and
 * the other fields unchanged. The class does not implement Serializable.
 */
package com.calvolio.andr.corelib.entity.bean;

public class WDVideoBean {
    /**
     * Width and height are strings, so comparing or scaling them needs parsing at the caller. Both
     * are null until set.
     */
    private String height;
    private String videoCoverLocal;
    private String videoCoverRemote;
    private String videoExtension;
    private String videoLocal;
    private String videoRemote;
    /**
     * Size and time are also strings, with no unit fixed by this class.
     */
    private String videoSize;
    private String videoTime;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getVideoCoverLocal() {
        return videoCoverLocal;
    }

    public String getVideoCoverRemote() {
        return videoCoverRemote;
    }

    public String getVideoExtension() {
        return videoExtension;
    }

    public String getVideoLocal() {
        return videoLocal;
    }

    public String getVideoRemote() {
        return videoRemote;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setVideoCoverLocal(String videoCoverLocal) {
        this.videoCoverLocal = videoCoverLocal;
    }

    public void setVideoCoverRemote(String videoCoverRemote) {
        this.videoCoverRemote = videoCoverRemote;
    }

    public void setVideoExtension(String videoExtension) {
        this.videoExtension = videoExtension;
    }

    public void setVideoLocal(String videoLocal) {
        this.videoLocal = videoLocal;
    }

    public void setVideoRemote(String videoRemote) {
        this.videoRemote = videoRemote;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
