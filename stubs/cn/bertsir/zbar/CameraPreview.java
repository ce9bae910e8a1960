// Stand-in for the zbar scanner's camera preview (cn.bertsir.zbar.CameraPreview). There is no
// camera here: what the camera would see is handed in with scanText (a code's text) or scanImage
// (a picture), and the running preview reports it to its ScanCallback on the main thread. In book
// mode (function mode 1) a picture is reported as a photographed page (type 3); in the QR modes
// the code in the picture is read with zxing and reported as type 1, and a picture without one
// is passed over, as a camera frame would be.
package cn.bertsir.zbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.utils.QRUtils;

public class CameraPreview extends FrameLayout {
    private static final String TAG = "CameraPreview";
    private static final int MAX_ZOOM = 10;

    private static String pendingText;
    private static File pendingImage;
    private static CameraPreview running;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private boolean allowAnalyze = true;
    private int functionMode = 1;
    private boolean flashOn;
    private int zoom;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts a code with this text in front of the camera. */
    public static void scanText(String text) {
        synchronized (CameraPreview.class) {
            pendingText = text;
            pendingImage = null;
        }
        analyzeRunning();
    }

    /** Puts this picture in front of the camera. */
    public static void scanImage(File image) {
        synchronized (CameraPreview.class) {
            pendingImage = image;
            pendingText = null;
        }
        analyzeRunning();
    }

    private static void analyzeRunning() {
        CameraPreview preview;
        synchronized (CameraPreview.class) {
            preview = running;
        }
        if (preview != null) {
            preview.mainHandler.post(preview::analyze);
        }
    }

    /** 1 reads books, 2 reads QR codes, 3 reads QR codes only. */
    public void setFunctionMode(int functionMode) {
        this.functionMode = functionMode;
    }

    public void setAllowAnalyze(boolean allowAnalyze) {
        this.allowAnalyze = allowAnalyze;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Starts the preview; whatever is in front of the camera is read next. */
    public boolean start() {
        synchronized (CameraPreview.class) {
            running = this;
        }
        mainHandler.post(this::analyze);
        return true;
    }

    /** Stops the preview. */
    public void stop() {
        synchronized (CameraPreview.class) {
            if (running == this) {
                running = null;
            }
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Zooms one step in or out. */
    public void handleZoom(boolean zoomIn) {
        zoom = Math.max(0, Math.min(MAX_ZOOM, zoom + (zoomIn ? 1 : -1)));
    }

    public void setFlash(boolean on) {
        flashOn = on;
    }

    /** Toggles the flash. */
    public void setFlash() {
        flashOn = !flashOn;
    }

    public boolean getFlashOn() {
        return flashOn;
    }

    private void analyze() {
        String text;
        File image;
        synchronized (CameraPreview.class) {
            if (running != this || !allowAnalyze || scanCallback == null) {
                return;
            }
            text = pendingText;
            image = pendingImage;
            pendingText = null;
            pendingImage = null;
        }
        ScanResult result = null;
        if (!TextUtils.isEmpty(text)) {
            result = new ScanResult();
            result.setType(1);
            result.setContent(text);
        } else if (image != null && image.isFile()) {
            result = new ScanResult();
            if (functionMode == 1) {
                result.setType(3);
                result.file = image;
            } else {
                String code = QRUtils.decode(image.getAbsolutePath(),
                        QRUtils.formatsFor(Symbol.scanType), false);
                if (code == null) {
                    Log.i(TAG, "no code in " + image);
                    return;
                }
                result.setType(1);
                result.setContent(code);
            }
        }
        if (result == null) {
            return;
        }
        if (!Symbol.looperScan) {
            allowAnalyze = false;
        }
        scanCallback.onScanResult(result);
    }
}
