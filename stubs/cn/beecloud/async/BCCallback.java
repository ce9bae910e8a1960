// Stand-in for BeeCloud's request callback (cn.beecloud.async.BCCallback).
package cn.beecloud.async;

public interface BCCallback {

    void done(BCResult result);
}
