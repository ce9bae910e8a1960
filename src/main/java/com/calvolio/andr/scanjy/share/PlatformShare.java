package com.calvolio.andr.scanjy.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.scanjy.R;

import java.util.HashMap;

/**
 * Shares a WDShareBean to one ShareSDK platform: the picture alone when the bean is image-only,
 * otherwise a web page with its title, text, link and picture.
 */
abstract class PlatformShare {

    /**
     * url is the link shared for a web page. With no listener the result is shown as a toast.
     */
    void share(Context context, String platformName, WDShareBean bean, String url,
               PlatformActionListener listener) {
        PlatformActionListener resultListener = listener != null ? listener : new ToastListener(context);
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null || bean == null) {
            resultListener.onError(platform, Platform.ACTION_SHARE,
                    new IllegalArgumentException("nothing to share to " + platformName));
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        if (bean.ismShareOnlyImage()) {
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(bean.getTitle());
            params.setText(bean.getContent());
            params.setUrl(url);
        }
        if (!TextUtils.isEmpty(bean.getImagePath())) {
            params.setImagePath(bean.getImagePath());
        }
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            params.setImageUrl(bean.getImageUrl());
        }
        platform.setPlatformActionListener(resultListener);
        platform.share(params);
    }

    /**
     * Tells the user how the share ended; a cancel shows nothing.
     */
    private static class ToastListener implements PlatformActionListener {
        private final Context context;

        ToastListener(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            WDToastUtils.instance().showToastByID(context, R.string.po_share_success);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            WDToastUtils.instance().showToastByID(context, R.string.po_share_failed);
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }
}
