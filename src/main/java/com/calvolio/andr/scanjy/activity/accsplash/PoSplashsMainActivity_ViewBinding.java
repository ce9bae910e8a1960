/*
 * Binds the splash activity's mImgText field to the R.id.img_text view under the given root, and
 * clears that field on unbind.
 */
package com.calvolio.andr.scanjy.activity.accsplash;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.scanjy.R;

public class PoSplashsMainActivity_ViewBinding implements Unbinder {

    private PoSplashsMainActivity target;

    @UiThread
    public PoSplashsMainActivity_ViewBinding(PoSplashsMainActivity target, View source) {
        this.target = target;

        target.mImgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'mImgText'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoSplashsMainActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mImgText = null;
    }

}
