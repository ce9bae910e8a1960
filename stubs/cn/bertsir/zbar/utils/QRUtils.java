// Stand-in for the zbar scanner's helpers (cn.bertsir.zbar.utils.QRUtils): screen size, pinch
// distance, and reading and drawing codes with zxing.
package cn.bertsir.zbar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QRUtils {
    private static final List<BarcodeFormat> QR = Arrays.asList(BarcodeFormat.QR_CODE);
    private static final List<BarcodeFormat> BAR_CODES = Arrays.asList(BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    private static final List<BarcodeFormat> MATRIX_CODES = Arrays.asList(BarcodeFormat.QR_CODE,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);

    private static QRUtils instance;

    public static synchronized QRUtils getInstance() {
        if (instance == null) {
            instance = new QRUtils();
        }
        return instance;
    }

    /** Screen height in pixels. */
    public int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Screen width in pixels. */
    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Distance between the first two pointers. */
    public float getFingerSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** A bar code (EAN, UPC, Code 128...) in the picture, or null. */
    public String decodeBarcode(String imagePath) {
        return decode(imagePath, BAR_CODES, false);
    }

    /** A QR code in the picture, or null. */
    public String decodeQRcode(String imagePath) {
        return decode(imagePath, QR, false);
    }

    /** Any two-dimensional code in the picture, searched harder, or null. */
    public String decodeQRcodeByZxing(String imagePath) {
        return decode(imagePath, MATRIX_CODES, true);
    }

    /** A black-on-white QR code of the text, width x height pixels, or null for no text. */
    public Bitmap createQRCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /** The first code of the given formats in an image file, or null. */
    public static String decode(String imagePath, Collection<BarcodeFormat> formats, boolean tryHarder) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        String text = decode(bitmapSource(imagePath), hints);
        if (text == null) {
            text = decode(jvmImageSource(imagePath), hints);
        }
        return text;
    }

    /** The formats a scan type (Symbol.scanType) looks for. */
    public static List<BarcodeFormat> formatsFor(int scanType) {
        if (scanType == 1) {
            return QR;
        }
        if (scanType == 2) {
            return BAR_CODES;
        }
        List<BarcodeFormat> all = new ArrayList<>(MATRIX_CODES);
        all.addAll(BAR_CODES);
        return all;
    }

    private static String decode(LuminanceSource source, Map<DecodeHintType, Object> hints) {
        if (source == null) {
            return null;
        }
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result = new MultiFormatReader().decode(bitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static LuminanceSource bitmapSource(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    /**
     * On a JVM host (Robolectric) the bitmap may hold no real pixels, so the picture is read again
     * with the JVM's own image reader. On a device that reader is absent and this gives null.
     */
    private static LuminanceSource jvmImageSource(String imagePath) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(imagePath));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return new RGBLuminanceSource(width, height, pixels);
        } catch (Throwable t) {
            return null;
        }
    }
}
