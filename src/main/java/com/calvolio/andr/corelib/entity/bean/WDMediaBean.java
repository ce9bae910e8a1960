/*
 * A Serializable media record whose public fields are set and read directly, with no accessors or
 * checks.
 */
package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

public class WDMediaBean implements Serializable {
    public String id;
    public String name;
    public String url;
    public String murl;
    public String vrat;
    public String mrat;
    public String ft;
    public String t;    // audio or video
    /**
     * du is the only numeric field. It defaults to 0.
     */
    public int du;  //time
    public String sz;
    public String n;
}
