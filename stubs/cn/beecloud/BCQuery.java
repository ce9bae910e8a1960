// Stand-in for BeeCloud's bill queries (cn.beecloud.BCQuery). Payments here are never made (see
// BCPay), so there are no bills: every query answers not found, on the main thread.
package cn.beecloud;

import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCQueryBillResult;

public class BCQuery {
    private static BCQuery instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BCQuery() {
    }

    public static synchronized BCQuery getInstance() {
        if (instance == null) {
            instance = new BCQuery();
        }
        return instance;
    }

    public void queryBillByIDAsync(final String id, final BCCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.done(
                new BCQueryBillResult(1, "BILL_NOT_FOUND", "no bill with id " + id, null)));
    }
}
