// Stand-in for shanyan's auth-page open listener
// (com.chuanglan.shanyan_sdk.e.g, the name the code calls).
package com.chuanglan.shanyan_sdk.e;

public interface g {

    void a(int code, String result);
}
