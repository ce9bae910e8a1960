package apphost;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import com.baidu.ocr.sdk.OCR;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import cn.bertsir.zbar.CameraPreview;

/**
 * What the phone gives besides its screen, shared by the console start and the tests: a speaker
 * that plays each sound the app opens for the sound's length and then reports its end, the app's
 * services, created when the app binds them, a camera with something in front of it (a written
 * page, a code or a picture: what its photos show, the scanner of stubs/cn/bertsir/zbar decodes
 * and the OCR stand-in of stubs/com/baidu/ocr reads), a microphone that records silence for as
 * long as the app records, and the public Pictures folder.
 */
public final class Device {
    /** How long a sound plays whose length the speaker can't read (it reads WAV and other PCM). */
    private static final int SOUND_MS = 1000;

    private static byte[] scene;
    private static String sceneText;
    private static int scenes = 0;
    private static NetworkInfo network;

    private Device() {
    }

    /** Called for each new device (AppDriver), since Robolectric resets its shadows per test. */
    static void install() {
        scene = page();
        sceneText = "";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(soundMs(source), 0));
        // A bound service is created from the manifest, bound and handed back; it is destroyed
        // when its last connection unbinds.
        System.setProperty("robolectric.bindRealServices", "true");
        // The app's time passes only as the user waits: a frame does not move the clock on, it
        // comes when the clock moves (AppDriver.settle() moves it by a nanosecond for the frame a
        // tap asks for), so an animation runs over the time waited.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofNanos(1));
        // Robolectric starts each test's clock afresh but keeps the main thread's animation clock,
        // whose last reported time stays an earlier test's later time; a frame's animation time
        // (a list's snap, a pager's scroll) would stand still there. Read it once on the new clock.
        AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Puts something in front of the camera: "page LINE|LINE..." a sheet with these lines written
     * on it, "code TEXT" a bar code of an ISBN (13 digits) or else a QR code of TEXT, or a picture
     * (a file or an http address). A running scanner sees it at once, another when it starts.
     */
    public static void camera(String what) throws IOException {
        String[] words = what.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if ("page".equals(words[0])) {
            show(page(), rest.replace('|', '\n'));
        } else if ("code".equals(words[0])) {
            show(code(rest), "");
        } else {
            show(read(what.trim()), "");
        }
    }

    /** Turns the phone's network off or back on, as the app's network checks see it. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            network = cm.getActiveNetworkInfo();
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Copies a picture (a file or an http address) into the device's Pictures folder. */
    public static File picture(String fileOrAddress) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        String name = fileOrAddress.substring(fileOrAddress.replace('\\', '/').lastIndexOf('/') + 1);
        File file = new File(dir, name);
        Files.write(file.toPath(), read(fileOrAddress));
        return file;
    }

    private static void show(byte[] picture, String text) throws IOException {
        scene = picture;
        sceneText = text;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera-" + (++scenes) + ".png");
        Files.write(file.toPath(), picture);
        CameraPreview.scanImage(file);
    }

    private static byte[] read(String fileOrAddress) throws IOException {
        if (fileOrAddress.startsWith("http://") || fileOrAddress.startsWith("https://")) {
            URLConnection connection = new URL(fileOrAddress).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        }
        return Files.readAllBytes(Paths.get(fileOrAddress));
    }

    private static int soundMs(DataSource source) {
        try {
            // The address or path the app gave, which Robolectric keeps in a private field.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String where = String.valueOf(field.get(source));
            byte[] sound = where.startsWith("http") || new File(where).isFile() ? read(where) : null;
            if (sound != null) {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(sound));
                if (format.getFrameLength() > 0 && format.getFormat().getFrameRate() > 0) {
                    return (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
                }
            }
        } catch (Exception e) {
            // not a sound the speaker can measure: it plays for the usual length
        }
        return SOUND_MS;
    }

    // A sheet of ruled paper; what is written on it is sceneText, which the OCR reads.
    private static byte[] page() {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 320);
        g.setColor(Color.LIGHT_GRAY);
        for (int y = 40; y < 320; y += 40) {
            g.drawLine(16, y, 224, y);
        }
        g.dispose();
        return png(image);
    }

    private static byte[] code(String text) {
        boolean isbn = text.matches("\\d{13}");
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, isbn ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE,
                    isbn ? 400 : 300, isbn ? 200 : 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            return png(image);
        } catch (WriterException | IllegalArgumentException e) {
            throw new IllegalArgumentException("no code of " + text + ": " + e.getMessage());
        }
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The phone's media player, which also keeps the speed it is asked to play at. */
    @Implements(MediaPlayer.class)
    public static class SpeakerShadow extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * The phone's microphone, in a quiet room: what the app records is written to its output file
     * on stop() as a silent WAV as long as the time recorded (the app's clock), which the speaker
     * reads.
     */
    @Implements(MediaRecorder.class)
    public static class MicrophoneShadow extends ShadowMediaRecorder {
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputPath() == null) {
                return;
            }
            AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
            long frames = (SystemClock.uptimeMillis() - startedAt) * 8;
            try (AudioInputStream silence = new AudioInputStream(new ByteArrayInputStream(new byte[(int) frames * 2]),
                    format, frames)) {
                AudioSystem.write(silence, AudioFileFormat.Type.WAVE, new File(getOutputPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone's camera: its photos show what is in front of it. */
    @Implements(Camera.class)
    public static class CameraShadow extends ShadowCamera {

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            // The words on the photographed page, for the OCR of this photo.
            OCR.setTextLayer(sceneText);
            if (jpeg != null) {
                jpeg.onPictureTaken(scene.clone(), null);
            }
        }
    }
}
