package com.calvolio.andr.corelib.external.otto;

import b.d.a.b_2;

public class OttoBus extends b_2 {
    private static OttoBus _instance = null;

    private OttoBus() {
    }

    /**
     * Lazily creates one shared bus. The private constructor makes this the only way to get an
     * instance.
     */
    public static OttoBus getInstance() {
        if (_instance == null) {
            _instance = new OttoBus();
        }
        return _instance;
    }
}
