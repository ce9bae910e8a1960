// Stand-in for RongCloud IMLib's io.rong.imlib.MessageTag: names a message body type and says
// whether the in-process message service (RongIMClient) stores and counts it.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /**
     * Neither stored nor counted: handed to the receive listener only.
     */
    int NONE = 0;
    /**
     * Persist bit: stored in its conversation and read back by history.
     */
    int ISPERSISTED = 1;
    /**
     * Persist bit plus count bit (2): stored, and counted unread while not read.
     */
    int ISCOUNTED = 3;

    /**
     * Object name the body travels under, e.g. "RC:TxtMsg".
     */
    String value();

    int flag() default NONE;
}
