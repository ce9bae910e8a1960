/*
 * Describes an image by its local and remote locations plus its width and height, each with plain
 * accessors. The dimensions are strings, so callers must parse them before doing arithmetic.
 * Unlike WDAudioBean, it does not implement Serializable.
 */
package com.calvolio.andr.corelib.entity.bean;

public class WDImageBean {
    private String height;
    private String imageLocal;
    private String imageRemote;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public String getImageRemote() {
        return imageRemote;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public void setImageRemote(String imageRemote) {
        this.imageRemote = imageRemote;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
