// Stand-in for BeeCloud's request result (cn.beecloud.async.BCResult).
package cn.beecloud.async;

public interface BCResult {
}
