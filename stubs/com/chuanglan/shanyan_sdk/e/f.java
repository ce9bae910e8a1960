// Stand-in for shanyan's one-click login result listener
// (com.chuanglan.shanyan_sdk.e.f, the name the code calls).
package com.chuanglan.shanyan_sdk.e;

public interface f {

    void a(int code, String result);
}
