// Stand-in for banner 1.x's image loader (com.youth.banner.loader.ImageLoader): the app loads each
// banner image into the view the banner gives it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
