// Stand-in for shanyan's phone-info pre-fetch listener
// (com.chuanglan.shanyan_sdk.e.c_2, the name the code calls).
package com.chuanglan.shanyan_sdk.e;

public interface c_2 {

    void a(int code, String result);
}
