// Stand-in for iFlytek's engine start listener (com.iflytek.cloud.InitListener).
package com.iflytek.cloud;

public interface InitListener {

    /** 0 when the engine is ready. */
    void onInit(int code);
}
