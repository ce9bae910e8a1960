// Stand-in for OpenInstall's wake-up data (com.fm.openinstall.c.a_2, the name the code calls).
package com.fm.openinstall.c;

import com.fm.openinstall.model.AppData;

public class a_2 extends AppData {

    public a_2(String channel, String data) {
        super(channel, data);
    }
}
