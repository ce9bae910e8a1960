package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * One tribe the user belongs to. Kept in the Serializable user profile, so it is Serializable too.
 */
public class WDTribeIdBean implements Serializable {
    public String id;
}
