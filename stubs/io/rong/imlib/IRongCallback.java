// Stand-in for RongCloud IMLib's io.rong.imlib.IRongCallback: the send callback of
// RongIMClient.sendMessage. Calls come on the main looper.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /**
         * The message has been stored (or built, for a type that is not stored) and is going out.
         */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
