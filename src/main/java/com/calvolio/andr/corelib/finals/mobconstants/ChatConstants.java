/*
 * Holds chat length limits, intent-extra keys, a scene key and the ChatType enum. ChatType has no
 * code field, so only its name() or ordinal identifies GROUP and PRIVATE.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class ChatConstants {

    public static final int MSG_MAX_AUDIO_LG = 60;
    public static final int MSG_MAX_SEND_TEXT_LG = 500;

    public static final String EXTRA_USER_ID = "extra_userid";
    public static final String EXTRA_USER_NAME = "extra_username";
    public static final String EXTRA_USER_HEAD = "extra_userhead";

    public enum ChatType {
        GROUP, PRIVATE
    }

    public static final String SCENE_EXPRESS = "express";

}
