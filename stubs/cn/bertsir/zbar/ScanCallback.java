// Stand-in for the zbar scanner's result callback (cn.bertsir.zbar.ScanCallback).
package cn.bertsir.zbar;

import cn.bertsir.zbar.Qr.ScanResult;

public interface ScanCallback {

    void onScanResult(ScanResult result);
}
