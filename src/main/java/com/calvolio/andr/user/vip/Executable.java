/*
 * A callback contract whose single execute method runs one action.
 */
package com.calvolio.andr.user.vip;

public interface Executable {
    void execute();
}
