// Stand-in for the zbar scanner's process-wide scan settings (cn.bertsir.zbar.Qr.Symbol).
package cn.bertsir.zbar.Qr;

public class Symbol {
    /** QrConfig.TYPE_QRCODE, TYPE_BARCODE or TYPE_ALL. */
    public static int scanType;
    public static int scanFormat;
    public static boolean is_only_scan_center;
    public static boolean is_auto_zoom;
    public static boolean doubleEngine;
    /** Keep scanning after a hit instead of stopping. */
    public static boolean looperScan;
    public static int screenWidth;
    public static int screenHeight;
}
