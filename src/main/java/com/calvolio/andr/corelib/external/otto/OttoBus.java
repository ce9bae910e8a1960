/*
 * Lazily creates one shared Otto Bus on the first getInstance call and returns that same instance
 * afterwards.
 */
package com.calvolio.andr.corelib.external.otto;

import com.squareup.otto.Bus;

public class OttoBus extends Bus {
    private static OttoBus _instance = null;

    private OttoBus() {
    }

    public static OttoBus getInstance() {
        if (_instance == null) {
            _instance = new OttoBus();
        }
        return _instance;
    }
}
