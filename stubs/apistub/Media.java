// Stand-in for the CDN and the Qiniu upload host behind the app's API: form uploads stored in
// memory and served back by key, generated cover/page/avatar pictures, silent audio of a given
// length, and the block-puzzle captcha pictures.
package apistub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class Media {

    static final int PUZZLE_W = 310;
    static final int PUZZLE_H = 155;
    static final int PIECE = 44;

    private Media() {
    }

    /** GET: an upload by its key (also under cdn/), img/NAME.png, media/NAME_Ns.wav. */
    static ApiStubServer.Reply serve(String path) throws IOException {
        byte[] up;
        synchronized (StubState.LOCK) {
            StubState st = ApiStubServer.state();
            up = st.uploads.get(path);
            if (up == null && path.startsWith("cdn/")) {
                up = st.uploads.get(path.substring(4));
            }
        }
        if (up != null) {
            return ApiStubServer.Reply.bytes(typeOf(up), up);
        }
        if (path.startsWith("img/") && path.endsWith(".png")) {
            return ApiStubServer.Reply.bytes("image/png", picture(path.substring(4, path.length() - 4)));
        }
        if (path.startsWith("media/") && path.endsWith(".wav")) {
            return ApiStubServer.Reply.bytes("audio/wav", silence(seconds(path)));
        }
        return new ApiStubServer.Reply(404, "text/plain", null).withBytes("not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu form upload: fields token, key and the file part; answers {"key","hash"}. */
    static ApiStubServer.Reply qiniuUpload(ApiStubServer.Req r) {
        String token = r.get("token", "");
        String[] t = token.split(":");
        long deadline = 0;
        // Only the deadline in the token's third, Base64 policy part is read here, while its
        // access key, signature and scope are not checked at all; Qiniu, by contrast, rejects an
        // upload whose token signature does not match.
        if (t.length == 3) {
            try {
                String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
                deadline = ApiStubServer.GSON.fromJson(policy, com.google.gson.JsonObject.class).get("deadline").getAsLong();
            } catch (RuntimeException ignored) {
                deadline = 0;
            }
        }
        if (deadline * 1000 < System.currentTimeMillis()) {
            ApiStubServer.Reply bad = new ApiStubServer.Reply(401, "application/json", ApiStubServer.obj("error", "bad token"));
            return bad;
        }
        byte[] data = r.parts.get("file");
        String hash = ApiStubServer.sha1(new String(data, StandardCharsets.ISO_8859_1));
        // Without a key field the upload is stored under auto/ followed by the hash, whereas Qiniu
        // by default uses the file's hash itself as the key.
        String key = r.has("key") ? r.get("key") : "auto/" + hash;
        synchronized (StubState.LOCK) {
            // An existing key is overwritten here whatever the policy says, whereas Qiniu refuses
            // an upload to an existing key unless the policy's scope names that key.
            ApiStubServer.state().uploads.put(key, data);
        }
        ApiStubServer.log("stored upload " + key + " (" + data.length + " bytes)");
        return ApiStubServer.Reply.json(ApiStubServer.obj("key", key, "hash", hash));
    }

    /** The address an uploaded key is served at. */
    static String uploadUrl(String key) {
        return ApiStubServer.file(key);
    }

    /** The stored bytes behind an upload address (ours or the CDN form the app builds), or null. */
    static byte[] uploaded(String url) {
        if (url == null) {
            return null;
        }
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]+/", "");
        byte[] b = ApiStubServer.state().uploads.get(path);
        return b != null || !path.startsWith("cdn/") ? b : ApiStubServer.state().uploads.get(path.substring(4));
    }

    // ---------------------------------------------------------------- pictures

    /** A plain picture whose colours follow its name; the same name gives the same bytes. */
    static byte[] picture(String name) {
        boolean tall = name.startsWith("cover-") || name.startsWith("page-");
        int w = tall ? 240 : 160;
        int h = tall ? 320 : 160;
        Random rnd = new Random(name.hashCode());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
            g.fillOval(rnd.nextInt(w), rnd.nextInt(h), 20 + rnd.nextInt(w / 2), 20 + rnd.nextInt(h / 2));
        }
        g.dispose();
        return png(img);
    }

    /** The block puzzle: background with a hole at (x, y) and the piece cut from it. */
    static String[] puzzle(int x, int y, long seed) {
        Random rnd = new Random(seed);
        BufferedImage bg = new BufferedImage(PUZZLE_W, PUZZLE_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
        g.fillRect(0, 0, PUZZLE_W, PUZZLE_H);
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
            g.fillOval(rnd.nextInt(PUZZLE_W), rnd.nextInt(PUZZLE_H), 20 + rnd.nextInt(90), 20 + rnd.nextInt(60));
        }
        BufferedImage piece = new BufferedImage(PIECE, PUZZLE_H, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < PIECE; i++) {
            for (int j = 0; j < PIECE; j++) {
                piece.setRGB(i, y + j, 0xFF000000 | bg.getRGB(x + i, y + j));
            }
        }
        g.setColor(new Color(255, 255, 255, 170));
        g.fillRect(x, y, PIECE, PIECE);
        g.dispose();
        Base64.Encoder b64 = Base64.getEncoder();
        return new String[]{b64.encodeToString(png(bg)), b64.encodeToString(png(piece))};
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- audio

    /** media/NAME_3s.wav lasts 3 seconds; without the suffix, 2. */
    static int seconds(String path) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)s\\.wav$").matcher(path);
        return m.find() ? Math.max(1, Math.min(60, Integer.parseInt(m.group(1)))) : 2;
    }

    /** An address of silent audio lasting about as long as reading text aloud takes. */
    static String audioFor(String name, String text) {
        return ApiStubServer.file("media/" + name + "_" + readSeconds(text) + "s.wav");
    }

    static int readSeconds(String text) {
        int words = text == null ? 1 : text.trim().split("\\s+").length;
        return Math.max(1, (words * 2 + 2) / 3);
    }

    /** 8 kHz, 8-bit mono PCM silence. */
    static byte[] silence(int seconds) {
        int n = 8000 * seconds;
        byte[] wav = new byte[44 + n];
        put(wav, 0, "RIFF");
        le(wav, 4, 36 + n, 4);
        put(wav, 8, "WAVEfmt ");
        le(wav, 16, 16, 4);
        le(wav, 20, 1, 2);
        le(wav, 22, 1, 2);
        le(wav, 24, 8000, 4);
        le(wav, 28, 8000, 4);
        le(wav, 32, 1, 2);
        le(wav, 34, 8, 2);
        put(wav, 36, "data");
        le(wav, 40, n, 4);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }

    private static void put(byte[] b, int at, String s) {
        byte[] x = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(x, 0, b, at, x.length);
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static String typeOf(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 11 && b[8] == 'W' && b[9] == 'A') {
            return "audio/wav";
        }
        return "application/octet-stream";
    }

    static Map<String, Object> wdMedia(String id, String url, int seconds) {
        return ApiStubServer.obj("id", id, "name", id, "url", url, "ft", "wav", "t", "audio",
                "du", seconds, "sz", String.valueOf(8044 + 8000 * seconds), "n", id + ".wav");
    }
}
