package com.calvolio.andr.corelib.entity.request;

/**
 * One image of a request: a remote url (http/https) or a local file path.
 */
public class WDImageReq {
    public String image;
}
