/*
 * Lets the user crop an image whose path arrives in the launching intent. onCreate binds views,
 * reads the path and screen size, then init decodes a downscaled, EXIF-rotated bitmap through
 * createBitmap and shows it in the ClipImageLayout. A save click writes the layout's clip() result
 * to a temporary file and returns that path to the caller under the same extra key; a cancel click
 * just finishes. A decoding failure shows a toast and closes the screen.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.photo.ClipImageLayout;

import java.io.File;
import java.io.IOException;

/**
 * Modify avatar activity
 */

public class WDCropImageActivity extends WDBaseActivity {
    /**
     * Decoded and rotated source image; set by init, field cleared after a successful save and in
     * onStop.
     */
    private Bitmap mBitmap;

    @BindView(R2.id.img_modify_avatar_image)
    ClipImageLayout mImgModifyAvatarImage;
    @BindView(R2.id.tv_cancel)
    TextView mTvModifyAvatarCancel;
    @BindView(R2.id.tv_save)
    TextView mTvModifyAvatarSave;
    @BindView(R2.id.tv_save_top)
    TextView mTvSaveTop;
    @BindView(R2.id.img_cancel)
    ImageView mImgCancel;

    /* 屏幕宽高信息 */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Path of the source image, read from the intent in onCreate before init uses it.
     */
    private String mImagePath;
    /**
     * Key for both the incoming source path and the outgoing cropped-file path in the result
     * intent.
     */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";

    /**
     *
     * @param path 图片路径名称
     * @param width 压缩的图片宽度（获取的可支持显示的宽度）
     * @param height 压缩的图片高度（获取的可支持显示的高度）
     * @return Bitmap
     */
    private Bitmap createBitmap(String path, int width, int height) {
        try {
            // First pass decodes only the header, so outWidth and outHeight give the size without
            // allocating pixels.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int imgWidth = opts.outWidth;
            int imgHeight = opts.outHeight;
            double be = 0.0;
            // Shrinking happens when the image exceeds the screen on both sides, or on one side at
            // least twice; otherwise be stays 0 and the image decodes at full size.
            if (imgWidth > width && imgHeight > height || imgWidth >= 2 * width || imgHeight >= 2 * height) {
                if (imgWidth > imgHeight) { // 宽度大于高度的图片
                    // Example: a 4000x3000 image on a 1080x1920 screen gives be = 4000/1080 ≈ 3.70
                    // and a scaled height of 3000/3.70 ≈ 810.
                    be = imgWidth / (double)width;
                    imgHeight = (int)(imgHeight / be);
                    imgWidth = width;
                } else {  // 高度大于宽度的图片
                    be = imgHeight / (double)height;
                    imgWidth = (int)(imgWidth / be);
                    imgHeight = height;
                }
            }
            int orientation = readPictureDegree(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The fraction of be is dropped and one added: be ≈ 3.70 becomes a sample size of 4,
            // while be = 0 gives 1.
            options.inSampleSize = (int)be + 1; // 图片大小被缩小的倍数，等于1不缩小，等于2拿出原图的1/2大小显示
            options.inJustDecodeBounds = false; // 得到的bitmap是有像素的
            options.outHeight = imgHeight;
            options.outWidth = imgWidth;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Rotation by the EXIF angle happens after decoding, so width and height swap for 90
            // and 270 degrees.
            bitmap = rotaingImageView(orientation, bitmap); // 使用矩阵进行图片旋转

            return bitmap;
        } catch (Exception e) {
            // Any failure, including a missing file or a null decode reaching the rotation, yields
            // null, which init treats as image not found.
            return null;
        }
    }

    /**
     * 放图片通过矩阵旋转
     *
     * @param angle 旋转角度
     * @param bitmap 图片
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return returnBm;
    }

    /**
     * 获取屏幕宽高
     */
    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        // Values are in pixels and serve as the bounds createBitmap shrinks the image toward.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    /**
     * 初始化操作
     */
    private void init() {
        try {
            mBitmap = createBitmap(mImagePath, mScreenWidth, mScreenHeight);
            // createBitmap reports every decoding failure as null, so this branch covers
            // unreadable or missing files.
            if (mBitmap == null) {
                showToastByID(R.string.wd_not_found_photo);
                finish();
            } else {
                mImgModifyAvatarImage.setImageBitmap(mBitmap);
            }
        } catch (Exception e) {
            showToastByID(R.string.wd_not_found_photo);
            finish();
        }
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 获得图片的旋转角度
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags map to an angle; normal, mirrored or missing tags
            // and a failed EXIF read all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 监听Activity OnClick
     *
     * @param view The view
     */
    @OnClick({R2.id.tv_cancel, R2.id.tv_save, R2.id.img_cancel, R2.id.tv_save_top})
    public void onClick(View view) {
        int id = view.getId();
        // Cancel finishes without setResult, so the caller receives the default canceled result.
        if (id == R.id.tv_cancel || id == R.id.img_cancel) {
            finish();
        } else if (id == R.id.tv_save || id == R.id.tv_save_top) {
            WDProgressDialogLoading.createDialog(this).showMessage("").show();
            try {
                // 根据用户的截图进行截取
                File dirFile = new File(WDFileContants.FilePathTmp, "crop_tmp");
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The name carries the time in whole seconds, so two saves within the same second
                // target the same file.
                File cropPath = new File(dirFile, "crop_path" + System.currentTimeMillis() / 1000);
                String path = cropPath.getPath();
                Bitmap bitmap = mImgModifyAvatarImage.clip();
                WDBitmapUtil.saveBitmap(bitmap, path);
                Intent intent = new Intent();
                // The result reuses EXTRA_IMAGE_PATH, so callers read the cropped file path with
                // the same key they used to pass the source.
                intent.putExtra(EXTRA_IMAGE_PATH, path);
                setResult(RESULT_OK, intent);
                if (mBitmap != null) {
                    mBitmap = null;
                }
                finish();
            } catch (Exception e) {
                // On failure no result is set and the activity stays open; the finally block still
                // dismisses the loading dialog.
                showToastByID(R.string.wd_operator_failure);
            } finally {
                WDProgressDialogLoading.dismissDialog();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wd_activity_iconcrop_image);
        // Binding must follow setContentView because the generated binding looks views up in the
        // window's decor view.
        ButterKnife.bind(this);

        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mTvModifyAvatarSave.setText(getString(R.string.wd_save));
        mImgModifyAvatarImage.setHorizontalPadding(2);
        mImgModifyAvatarImage.setmIsArc(false);
        // Screen size must be read before init, since createBitmap uses it as the target bounds.
        getWindowWH();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the field reference is dropped; no recycle call is made here.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
}
