// Stand-in for the zbar scanner's settings (cn.bertsir.zbar.QrConfig) and their builder. Each
// setter's field is named beside it.
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {
    /** Scan types: QR codes, bar codes, or every kind. */
    public static final int TYPE_QRCODE = 1;
    public static final int TYPE_BARCODE = 2;
    public static final int TYPE_ALL = 3;

    /** The raw sound played on a hit; the stand-in ships none. */
    private static int ding_path;

    /** Read by the scanner screen; set by no builder call. */
    public boolean canSkip;

    String des_text = "";
    String title_text = "";
    String open_album_text = "";
    int CORNER_COLOR = 0xff45d5e5;
    int LINE_COLOR = 0xff45d5e5;
    int line_speed = 3000;
    int scan_type = TYPE_QRCODE;
    int scan_view_type = 1;
    int custombarcodeformat = -1;
    int SCREEN_ORIENTATION = 1;
    int TITLE_BACKGROUND_COLOR = 0xff000000;
    int TITLE_TEXT_COLOR = 0xffffffff;
    boolean show_des = true;
    boolean show_title = true;
    boolean show_light = true;
    boolean show_swich;
    boolean show_album = true;
    boolean show_zoom;
    boolean need_crop;
    boolean play_sound = true;
    boolean only_center;
    boolean auto_zoom;
    boolean finger_zoom;
    boolean double_engine;
    boolean loop_scan;

    public QrConfig() {
    }

    public static int getDing_path() {
        return ding_path;
    }

    public String getDes_text() {
        return des_text;
    }

    public String getTitle_text() {
        return title_text;
    }

    public int getCORNER_COLOR() {
        return CORNER_COLOR;
    }

    public int getLINE_COLOR() {
        return LINE_COLOR;
    }

    public int getLine_speed() {
        return line_speed;
    }

    public int getScan_type() {
        return scan_type;
    }

    /** 2 is a QR-only scanner; anything else also reads books. */
    public int getScan_view_type() {
        return scan_view_type;
    }

    public int getCustombarcodeformat() {
        return custombarcodeformat;
    }

    /** 1 portrait, 2 landscape, 3 follows the sensor. */
    public int getSCREEN_ORIENTATION() {
        return SCREEN_ORIENTATION;
    }

    public int getTITLE_BACKGROUND_COLOR() {
        return TITLE_BACKGROUND_COLOR;
    }

    public int getTITLE_TEXT_COLOR() {
        return TITLE_TEXT_COLOR;
    }

    public boolean isShow_des() {
        return show_des;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public boolean isShow_light() {
        return show_light;
    }

    public boolean isShow_swich() {
        return show_swich;
    }

    public boolean isShow_zoom() {
        return show_zoom;
    }

    public boolean isNeed_crop() {
        return need_crop;
    }

    public boolean isPlay_sound() {
        return play_sound;
    }

    public boolean isOnly_center() {
        return only_center;
    }

    public boolean isAuto_zoom() {
        return auto_zoom;
    }

    public boolean isFinger_zoom() {
        return finger_zoom;
    }

    public boolean isDouble_engine() {
        return double_engine;
    }

    public boolean isLoop_scan() {
        return loop_scan;
    }

    public static class Builder {
        private final QrConfig config;

        public Builder() {
            config = new QrConfig();
        }

        /** des_text */
        public Builder setDesText(String text) {
            config.des_text = text;
            return this;
        }

        /** open_album_text */
        public Builder setOpenAlbumText(String text) {
            config.open_album_text = text;
            return this;
        }

        /** title_text */
        public Builder setTitleText(String text) {
            config.title_text = text;
            return this;
        }

        /** CORNER_COLOR */
        public Builder setCornerColor(int color) {
            config.CORNER_COLOR = color;
            return this;
        }

        /** custombarcodeformat */
        public Builder setCustombarcodeformat(int format) {
            config.custombarcodeformat = format;
            return this;
        }

        /** LINE_COLOR */
        public Builder setLineColor(int color) {
            config.LINE_COLOR = color;
            return this;
        }

        /** line_speed, ms per sweep */
        public Builder setLineSpeed(int speed) {
            config.line_speed = speed;
            return this;
        }

        /** scan_type */
        public Builder setScanType(int type) {
            config.scan_type = type;
            return this;
        }

        /** scan_view_type */
        public Builder setScanViewType(int type) {
            config.scan_view_type = type;
            return this;
        }

        /** SCREEN_ORIENTATION */
        public Builder setScreenOrientation(int orientation) {
            config.SCREEN_ORIENTATION = orientation;
            return this;
        }

        /** TITLE_BACKGROUND_COLOR */
        public Builder setTitleBackgroudColor(int color) {
            config.TITLE_BACKGROUND_COLOR = color;
            return this;
        }

        /** TITLE_TEXT_COLOR */
        public Builder setTitleTextColor(int color) {
            config.TITLE_TEXT_COLOR = color;
            return this;
        }

        /** finger_zoom */
        public Builder setFingerZoom(boolean value) {
            config.finger_zoom = value;
            return this;
        }

        /** loop_scan */
        public Builder setLooperScan(boolean value) {
            config.loop_scan = value;
            return this;
        }

        /** double_engine */
        public Builder setDoubleEngine(boolean value) {
            config.double_engine = value;
            return this;
        }

        /** auto_zoom */
        public Builder setAutoZoom(boolean value) {
            config.auto_zoom = value;
            return this;
        }

        /** show_album */
        public Builder setShowAlbum(boolean value) {
            config.show_album = value;
            return this;
        }

        /** play_sound */
        public Builder setPlaySound(boolean value) {
            config.play_sound = value;
            return this;
        }

        /** only_center */
        public Builder setIsOnlyCenter(boolean value) {
            config.only_center = value;
            return this;
        }

        /** need_crop */
        public Builder setNeedCrop(boolean value) {
            config.need_crop = value;
            return this;
        }

        /** show_des */
        public Builder setShowDes(boolean value) {
            config.show_des = value;
            return this;
        }

        /** show_swich */
        public Builder setShowSwich(boolean value) {
            config.show_swich = value;
            return this;
        }

        /** show_light */
        public Builder setShowLight(boolean value) {
            config.show_light = value;
            return this;
        }

        /** show_title */
        public Builder setShowTitle(boolean value) {
            config.show_title = value;
            return this;
        }

        /** show_zoom */
        public Builder setShowZoom(boolean value) {
            config.show_zoom = value;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
