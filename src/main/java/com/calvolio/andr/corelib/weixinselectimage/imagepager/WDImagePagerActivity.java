package com.calvolio.andr.corelib.weixinselectimage.imagepager;

import android.content.Intent;
import android.os.Bundle;

import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Image viewer opened with IMAGE_URLS (a String[] of URLs, or one URL as a String) and
 * IMAGE_INDEX (the page to open on); shown by the gallery viewer.
 */
public class WDImagePagerActivity extends WDGalleryViewActivity {

    public static final String IMAGE_URLS = "image_urls";
    public static final String IMAGE_INDEX = "image_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ArrayList<String> urls = new ArrayList<>();
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get(IMAGE_URLS);
        if (extra instanceof String[]) {
            urls.addAll(Arrays.asList((String[]) extra));
        } else if (extra instanceof String) {
            urls.add((String) extra);
        }
        intent.putExtra(EXTRA_INDEX, intent.getIntExtra(IMAGE_INDEX, 0));
        intent.putStringArrayListExtra(WDGalleryViewActivity.EXTRA_IMAGE_URLS, urls);
        super.onCreate(savedInstanceState);
    }
}
