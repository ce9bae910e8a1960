package com.calvolio.andr.corelib.weixinselectimage;

import android.os.Bundle;

/**
 * Avatar crop: the crop screen with a round window. Takes the picture's path in
 * EXTRA_IMAGE_PATH and returns the cropped file's path under the same key.
 */
public class WDIconCropImageActivity extends WDCropImageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mImgModifyAvatarImage != null && !isFinishing()) {
            mImgModifyAvatarImage.setmIsArc(true);
        }
    }
}
