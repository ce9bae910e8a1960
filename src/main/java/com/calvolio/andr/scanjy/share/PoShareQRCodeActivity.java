/*
 * Shows a share card for an item described by a JSON string from the launching Intent, with a QR
 * code of the item's URL, its cover image and its title. onCreate parses the JSON into shareType,
 * coverUrl, shareTitle and shareUrl, draws the QR bitmap and fills the card. The card's drawing
 * cache becomes cardBitmap the first time it is needed and is reused by both the save path and the
 * share path. The options menu's sheet item saves the card as a JPEG on a worker thread; the share
 * rows write it to local storage, wrap the path in a WDShareBean and hand it to WechatShare or
 * QqShare.
 */
package com.calvolio.andr.scanjy.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.utils.QRUtils;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.entity.share.WDShareUiInfo;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * PoShareQRCodeActivity 共享二维码
 */
public class PoShareQRCodeActivity extends MyBaseActivity {
    /**
     * Bound by ButterKnife.bind(this) in onCreate, which must come after setContentView so the ids
     * can be found.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_qr)
    ImageView mImgQr;
    @BindView(R.id.tv_click_tips)
    TextView mTvClickTips;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.tv_tips_user)
    TextView mTvTipsUser;
    @BindView(R.id.img_line_user)
    ImageView mImgLineUser;
    @BindView(R.id.img_qr_user)
    ImageView mImgQrUser;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.img_line)
    ImageView mImgLine;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.ll_third)
    LinearLayout mLlThird;
    @BindView(R.id.cv_user)
    CardView mCvUser;
    @BindView(R.id.cv_share)
    CardView mCvShare;
    @BindView(R.id.rela_qr)
    RelativeLayout mRelaQr;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_wechat_moments)
    TextView mTvWechatMoments;
    @BindView(R.id.tv_facebook)
    TextView mTvFacebook;
    @BindView(R.id.tv_twitter)
    TextView mTvTwitter;
    @BindView(R.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R.id.tv_popon)
    TextView mTvPopon;

    /**
     * Built once in onCreate from shareUrl and shown in mImgQr.
     */
    private Bitmap qrBitmap; // 二维码
    /**
     * Captured from mCvShare on first use and then reused, so later changes to the card do not
     * reach saved or shared images.
     */
    private Bitmap cardBitmap; // 名片图片

    /**
     * 保存图片到相册
     */
    private void saveCardImage() {
        // The capture reads view state, so it stays on the main thread; the worker Runnable below
        // only reads the finished bitmap.
        if (cardBitmap == null) {
            mCvShare.buildDrawingCache();
            Bitmap bitmap = mCvShare.getDrawingCache();
            cardBitmap = bitmap;
        }

        // File writing runs on a worker thread; each toast and the media-scan broadcast are posted
        // back to the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    File appDir = new File(WDFileContants.FilePathDownloadPic);//获取保存路径
                    if (!appDir.exists()) {
                        // mkdir creates only the last path segment, so the parent of
                        // FilePathDownloadPic must already exist for the write to succeed.
                        appDir.mkdir();
                    }
                    // Example: shareType "article" at time 1700000000000 gives
                    // "popon_article1700000000000.jpg". A null shareType yields "popon_null…".
                    String fileName = "popon_" + shareType + System.currentTimeMillis() + ".jpg";
                    final File file = new File(appDir, fileName);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // JPEG at quality 100 is written straight into the stream.
                        cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The toast text is the saved-message string followed by the
                                // target directory.
                                showToastByStr(getString(R.string.wd_other_save) + WDFileContants.FilePathDownloadPic);
                            }
                        });

                        // This is inside the inner try, so the scan is requested only after the
                        // write succeeded.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Copied into a final local so the posted Runnable can show the failure
                        // text as a toast.
                        final String msg = e.toString();
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                showToastByStr(msg);
                            }
                        });
                    } finally {
                        // On success the stream is already closed; closing a FileOutputStream
                        // again has no effect, and errors here are ignored.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Created on the first share tap and reused afterwards, so it keeps the image path from that
     * first save.
     */
    private WDShareBean shareBean;

    /**
     * Captures the card if needed, saves it through WDCommonUtil.saveBitmapToSDLocal and seeds
     * shareBean as an image-only share; a later call saves again but leaves the bean's first path
     * in place.
     */
    private String saveShareImage() {
        if (null == cardBitmap) {
            mCvShare.buildDrawingCache();
            Bitmap bitmap = mCvShare.getDrawingCache();
            cardBitmap = bitmap;
        }

        String path = WDCommonUtil.saveBitmapToSDLocal(cardBitmap);

        if (null == shareBean) {
            shareBean = new WDShareBean();
            shareBean.setImagePath(path);
            shareBean.setmShareOnlyImage(true);
        }

        return path;
    }

    /**
     * Both helpers are created on the first matching tap and reused; the WeChat and WeChat moments
     * rows share one instance.
     */
    private WechatShare wechatShareHelper; // 微信/朋友圈
    private QqShare weiboShareHelper;  // 微博

    // Get the args from intent
    private String uiInfoJson;
    /**
     * These stay null when the extra is missing or its JSON cannot be parsed.
     */
    private String shareType;
    private String coverUrl;
    private String shareTitle;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_share_qrcode);
        ButterKnife.bind(this);

        // Without the extra, getStringExtra returns null, Gson returns null, reading uiInfo.type
        // throws, and the catch leaves all share fields null.
        uiInfoJson = getIntent().getStringExtra("extra_ui_info");
        try {
            WDShareUiInfo uiInfo = new Gson().fromJson(uiInfoJson, WDShareUiInfo.class);
            shareType = uiInfo.type;
            coverUrl = uiInfo.cover;
            shareTitle = uiInfo.title;
            shareUrl = uiInfo.url;
            String shareId = uiInfo.id;
        } catch (Exception e) {

        }

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        //生成二维码
        qrBitmap = QRUtils.getInstance().createQRCode(shareUrl, WDDensityUtil.getInstance(this).dip2px(176.0F), WDDensityUtil.getInstance(this).dip2px(176.0F));

        mCvShare.setVisibility(View.VISIBLE);

        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgCover, coverUrl, R.color.clr_img));

        mTvTitle.setText(shareTitle);

        // qrBitmap was made above from shareUrl at 176 dp square, converted to pixels by
        // WDDensityUtil.
        mImgQr.setImageBitmap(qrBitmap);

        mLlThird.setVisibility(View.VISIBLE);
        // Same visibility rule as the share dialog: Facebook and Twitter appear only for a
        // "google" getmUtmSource value.
        if ("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
            mTvFacebook.setVisibility(View.VISIBLE);
            mTvTwitter.setVisibility(View.VISIBLE);
        } else {
            mTvFacebook.setVisibility(View.GONE);
            mTvTwitter.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the single inflated item show, with its icon replaced by the white
        // "more" drawable.
        getMenuInflater().inflate(R.menu.menu_icon, menu);
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_icon);
            item.setIcon(R.drawable.wd_menu_more_white);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The icon item opens a cancelable sheet whose one "save" entry runs saveCardImage.
        if (item.getItemId() == R.id.action_icon) {
            // 显示保存到图库
            WDSheetDialogFragment sheetDialogFragment = WDSheetDialogFragment.newInstance("");
            sheetDialogFragment.setCancelable(true);
            sheetDialogFragment.addSheetItem(getString(R.string.wd_save), R.drawable.wd_menu_icon_img,
                    new WDSheetDialogFragment.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            saveCardImage();
                        }
                    });
            sheetDialogFragment.showDialog(getSupportFragmentManager());
            // Tracking is called on both return paths so every menu selection is recorded.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    /**
     * Each share branch calls saveShareImage first, because it creates shareBean; sharing before
     * it on the first tap would pass a null bean.
     */
    @OnClick({R.id.tv_popon, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_wechat, R.id.tv_wechat_moments, R.id.tv_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_popon:
                saveShareImage();
                break;
            case R.id.tv_facebook:
                break;
            case R.id.tv_twitter:
                break;
            case R.id.tv_wechat:
                saveShareImage();
                if (wechatShareHelper == null) {
                    wechatShareHelper = new WechatShare();
                }
                // Wechat.NAME and WechatMoments.NAME pick the target platform for the same helper
                // and bean.
                wechatShareHelper.share(this, Wechat.NAME, shareBean);
                break;
            case R.id.tv_wechat_moments:
                saveShareImage();
                if (wechatShareHelper == null) {
                    wechatShareHelper = new WechatShare();
                }
                wechatShareHelper.share(this, WechatMoments.NAME, shareBean);
                break;
            case R.id.tv_weibo:
                saveShareImage();
                if (null == weiboShareHelper) {
                    weiboShareHelper = new QqShare();
                }
                weiboShareHelper.share(this, shareBean);
                break;
        }
    }

    /**
     * uiInfo is the JSON of a WDShareUiInfo, passed through unparsed; the context should be an
     * Activity, since a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void start(Context context, String uiInfo) {
        Intent intent = new Intent(context, PoShareQRCodeActivity.class);
        intent.putExtra("extra_ui_info", uiInfo);
        context.startActivity(intent);
    }

}
