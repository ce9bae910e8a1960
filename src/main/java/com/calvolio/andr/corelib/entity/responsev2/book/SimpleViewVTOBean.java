package com.calvolio.andr.corelib.entity.responsev2.book;

import java.io.Serializable;

/**
 * Question Answer
 */

public class SimpleViewVTOBean implements Serializable {
    /**
     * userId : string
     * userNickName : string
     * userAvatar : string
     */

    public String userId;
    /**
     * Serializable because it is held inside the Serializable answer and question beans.
     */
    public String userNickName;
    public String userAvatar;

}
