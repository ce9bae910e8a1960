/*
 * Mutable holder for the values of one share action, written through setters, read through getters
 * and Serializable so it can be passed whole. Title and content start as empty strings while the
 * link and image fields start null, so a reader gets "" rather than null for text never set,
 * unless a setter stored null. The two boolean flags default to false.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;

/**
 *分享时候的实体对象
 */
public class WDShareBean implements Serializable {

    private String mShareUrl;//分享需要跳转的链接 图片和视频类型不需要传
    private String mTitle = "";// 图片,视频类型分享必传
    private String mContent = "";//图片,视频类型分享必传
    private String mImagePath;// 图片,视频类型分享必传 !!!不适用！！！
    private String mImageUrl;// 图片,视频类型分享必传
    private boolean mShareOnlyImage;// code码--返回的url只有图片地址--不用拼接
    private boolean mShareWeChatMin;// 是否分享微信小程序

    public String getContent() {
        return mContent;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Stores the argument as given, so passing null replaces the empty default.
     */
    public void setContent(String content) {
        mContent = content;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean ismShareOnlyImage() {
        return mShareOnlyImage;
    }

    public void setmShareOnlyImage(boolean mShareOnlyImage) {
        this.mShareOnlyImage = mShareOnlyImage;
    }

    public boolean ismShareWeChatMin() {
        return mShareWeChatMin;
    }

    public void setmShareWeChatMin(boolean mShareWeChatMin) {
        this.mShareWeChatMin = mShareWeChatMin;
    }
}
