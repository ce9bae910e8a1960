/*
 * Builds one viewer page in code: newInstance stores the image path or URL and the tap flag in the
 * fragment arguments, onCreateView makes a bare full-size ImageView, and onViewCreated reads the
 * arguments back, hands the view and URL to WDImageLoaderManager and, only when the flag is set,
 * makes a tap finish the host activity.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

/**
 * One page of an image viewer: the picture (file path or URL) fitted to the screen on black. With
 * finishOnTap, a tap on the picture closes the viewer.
 */
public class WDImageDetailFragment extends Fragment {

    private static final String ARG_IMAGE_URL = "arg_image_url";
    private static final String ARG_FINISH_ON_TAP = "arg_finish_on_tap";

    /**
     * Keeping the values in the arguments bundle rather than in fields lets them survive the
     * system recreating the fragment.
     */
    public static WDImageDetailFragment newInstance(String imageUrl, boolean finishOnTap) {
        WDImageDetailFragment fragment = new WDImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putBoolean(ARG_FINISH_ON_TAP, finishOnTap);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        // The view has no layout file, so it has no id from XML; a generated one is assigned here.
        imageView.setId(View.generateViewId());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        return imageView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, as for a fragment made with the bare constructor, an empty bundle is
        // used, so the URL becomes the empty string and the tap flag false.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String url = args.getString(ARG_IMAGE_URL, "");
        ImageView imageView = (ImageView) view;
        imageView.setContentDescription(url);
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imageView, url));
        if (args.getBoolean(ARG_FINISH_ON_TAP)) {
            // The activity is looked up at tap time and checked, because the fragment may be
            // detached from it by then.
            imageView.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
    }
}
