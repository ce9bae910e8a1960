package com.calvolio.andr.corelib.weixinselectimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.calvolio.andr.user.profileedit.ProfileAvatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import apphost.AppDriver;
import apphost.AppServer;
import apphost.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The picker as a caller opens it: the avatar screen opens the album, a picture from the device's
 * picture folder is ticked, the icon crop screen cuts it, and the cropped file comes back to the
 * avatar screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerPathTest {

    @Test
    public void pickCropAndReturnToCaller() throws Exception {
        // A picture put on the device (into its Pictures folder, which the album scans).
        File beach = new File(Files.createTempDirectory("picker").toFile(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(beach)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        File picture = Device.picture(beach.getPath());

        AppServer.start();
        AppDriver d = new AppDriver().launch(ProfileAvatarActivity.class);
        Object caller = d.top();
        d.click("rl_add");
        assertTrue(d.screen(), d.top() instanceof WDAlbumActivity);
        assertEquals(d.screen(), "beach.png", d.find("img_pic").getContentDescription());

        d.click("img_pic");
        d.click("tv_done");
        assertTrue(d.screen(), d.top() instanceof WDIconCropImageActivity);

        d.click("tv_save_top");
        assertEquals(d.screen(), caller, d.top());
        assertEquals(View.VISIBLE, d.find("riv_pic").getVisibility());

        Field field = ProfileAvatarActivity.class.getDeclaredField("imagePath");
        field.setAccessible(true);
        String cropped = (String) field.get(caller);
        assertNotNull(cropped);
        assertNotEquals(picture.getPath(), cropped);
        assertTrue(cropped, new File(cropped).isFile());
        Bitmap clipped = BitmapFactory.decodeFile(cropped);
        assertNotNull(clipped);
        assertEquals("a square cut", clipped.getWidth(), clipped.getHeight());
        // cut from the picture (a JPEG, so close to its blue, not exact)
        int pixel = clipped.getPixel(clipped.getWidth() / 2, clipped.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
    }
}
