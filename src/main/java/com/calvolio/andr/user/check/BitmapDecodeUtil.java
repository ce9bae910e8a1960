/*
 * Decodes bitmaps from a Base64 string, or from a resource at the resource's own density with no
 * scaling to the screen.
 */
package com.calvolio.andr.user.check;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.TypedValue;

import java.io.IOException;

public class BitmapDecodeUtil {

    public static Bitmap decodeBase64Bitmap(String base64) {
        // Flag 0 is Base64.DEFAULT. decodeByteArray returns null when the bytes are not a
        // decodable image.
        byte[] bytes = Base64.decode(base64, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    public static Bitmap decodeResourceNoScale(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        final TypedValue value = new TypedValue();
        try {
            // Opening the raw resource fills value with the density of the resource folder that
            // was chosen. The stream is needed only for that, so it is closed at once.
            context.getResources().openRawResource(id, value).close();
        } catch (IOException e) {
        }
        // Setting the target density to the source density, with inScaled false, keeps the pixel
        // size as stored.
        options.inTargetDensity = value.density;
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }
}
