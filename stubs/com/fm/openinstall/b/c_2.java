// Stand-in for OpenInstall's wake-up adapter (com.fm.openinstall.b.c_2, the name the code calls).
package com.fm.openinstall.b;

import com.fm.openinstall.c.a_2;
import com.fm.openinstall.c.b_2;

public abstract class c_2 {

    /** The wake-up data; called by the two-argument form when there is no error. */
    public abstract void a(a_2 appData);

    /** Every wake-up lookup ends here. */
    public void a(a_2 appData, b_2 error) {
        if (error == null) {
            a(appData);
        }
    }
}
