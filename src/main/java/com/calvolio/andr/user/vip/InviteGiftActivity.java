/*
 * Shows a single invite card in a paged carousel and lets the user share it. onCreate binds views
 * and calls initView, which sets up the ViewPager2 and posts work that inflates an off-screen card
 * layout. That work sizes the card to the screen, fills in the user's name, avatar and a QR code,
 * and draws it to a bitmap. The bitmap goes back to the UI thread, is appended to bitmaps and
 * shown by the adapter. Both share rows save that first bitmap to storage and pass it to a share
 * provider looked up by route, and the menu item opens the invite record list.
 */
package com.calvolio.andr.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.utils.QRUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.ScaleInTransformer;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class InviteGiftActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.viewpager)
    ViewPager2 mViewpager;
    @BindView(R2.id.ll_friend)
    LinearLayout mLlFriend;
    @BindView(R2.id.ll_friend_circle)
    LinearLayout mLlFriendCircle;

    /**
     * Filled on the UI thread with the card built by the worker runnable in initView, and read on
     * the UI thread. Only one bitmap is ever added.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Built on the first share click with the image path saved by that click, then reused by later
     * clicks on either row.
     */
    private WDShareBean shareBean;

    /**
     * Turns on the view's drawing cache with a white background, draws the view into a new bitmap
     * through drawViewToBitmap, then destroys the cache and returns that bitmap.
     */
    private Bitmap captureView(View view) {
        // 开启view的缓存功能，调用此方法之后再调用view.getDrawingCache()
        // 将获得view的像素数据源。
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bmp = drawViewToBitmap(view);
        // 停止缓存
        view.destroyDrawingCache();
        return bmp;
    }

    private void initView() {
        // Pages are spaced 10dp apart, converted to pixels by the density helper.
        int pageMargin = WDDensityUtil.getInstance(this).dip2px(10f);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(pageMargin));
        // The composite applies its transformers in the order added, so each page is offset by the
        // margin and then scaled.
        compositePageTransformer.addTransformer(new ScaleInTransformer());
        mViewpager.setPageTransformer(compositePageTransformer);
        // Up to three pages on each side stay attached, though at most one card is ever added
        // here.
        mViewpager.setOffscreenPageLimit(3);
        //设置adapter为返回图片
        RecyclerView.Adapter adapter = new RecyclerView.Adapter<ImageViewHolder>() {

            @Override
            public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
                // The position indexes straight into bitmaps, and getItemCount reports the same
                // list's size, so the index stays in range.
                holder.image.setImageBitmap(bitmaps.get(position));
            }

            @Override
            public int getItemCount() {
                // Until the worker posts the card back the list is empty and the pager shows no
                // page.
                return bitmaps==null ? 0: bitmaps.size();
            }

            @NonNull
            @Override
            public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(InviteGiftActivity.this).inflate(R.layout.user_item_viewpager, parent, false);
                return new ImageViewHolder(inflate);
            }
        };
        mViewpager.setAdapter(adapter);
        // The card is built inside post2WorkRunnable, and adding it to bitmaps and the adapter
        // notify go through post2UIRunnable.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                final Bitmap card = createInviteBitmap();
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bitmaps.add(card);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Holds the single ImageView found by id in the pager item layout.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
        }
    }

    /**
     * 转为bitmap
     */
    public Bitmap createInviteBitmap() {
        // Inflated with a null parent, so the card is never attached to a window and has to be
        // measured and laid out by hand in fillInviteCard.
        View inviteCard = LayoutInflater.from(this).inflate(R.layout.user_item_viewpager_img, null);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        // The full display width and height in pixels become the card's bounds, for example 1080
        // by 2340.
        wm.getDefaultDisplay().getMetrics(metrics);
        return fillInviteCard(inviteCard, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Both rows save the same first card to storage and share only the image. The friend row
     * passes channel code 2 and the activity, while the friend-circle row passes code 5 and the
     * application context. With no card built yet, a click does nothing beyond the analytics call.
     */
    @OnClick({R2.id.ll_friend, R2.id.ll_friend_circle})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_friend) {
            if(bitmaps != null && bitmaps.size() > 0) {
                String imgPath = WDCommonUtil.saveBitmapToSDLocal(bitmaps.get(0));
                // The bean is created and given its image path only when it is still null, so
                // later clicks reuse the path set on the first click.
                if(shareBean == null) {
                    shareBean = new WDShareBean();
                    shareBean.setImagePath(imgPath);
                    shareBean.setmShareOnlyImage(true);
                }
                // The share provider is looked up through the router path on each click. Its share
                // call gets the bean, the channel code, a context and a business type tag.
                WDShareIProvider wdShareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
                wdShareIProvider.showShareShortvd(shareBean, 2, this, "biztype_invite", null);
            }
        } else if(id == R.id.ll_friend_circle) {
            if(bitmaps != null && bitmaps.size() > 0) {
                String imgPath = WDCommonUtil.saveBitmapToSDLocal(bitmaps.get(0));
                if(shareBean == null) {
                    shareBean = new WDShareBean();
                    shareBean.setImagePath(imgPath);
                    shareBean.setmShareOnlyImage(true);
                }
                WDShareIProvider wdShareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
                wdShareIProvider.showShareShortvd(shareBean, 5, this.getApplicationContext(), "biztype_invite", null);
            }
        }
        // The click is reported to analytics on every path, including when no card exists yet.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_invite_gift);
        // Views must be bound before initView runs, because it uses mViewpager.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.user_invite_gift));
        setSupportActionBar(mToolbar);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // The menu's single text item is relabeled with the invite record title, and returning
        // true lets the menu show.
        if(menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_text);
            menuItem.setTitle(getString(R.string.user_invite_record));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The text item opens the invite records and is tracked. Any other item goes to the
        // superclass, and that result is returned after it is tracked too.
        if (id == R.id.action_text) {
            InviteRecordActivity.start(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item); return true;
        }
        boolean handled = super.onOptionsItemSelected(item); SensorsDataAutoTrackHelper.trackMenuItem(this, item); return handled;
    }

    /**
     * 绘图
     */
    public Bitmap drawViewToBitmap(View view) {
        // Uses the view's current size, which fillInviteCard set from the measured size.
        // Bitmap.createBitmap throws if either side is zero.
        int width = view.getWidth() ;
        int height = view.getHeight() ;
        // ARGB_8888 stores four bytes per pixel, so a 1080 by 2340 card takes 1080 × 2340 × 4 =
        // 10,108,800 bytes, about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ;
        Canvas canvas = new Canvas(bitmap) ;
        // Filling the canvas white first makes transparent parts of the view come out white rather
        // than clear.
        canvas.drawColor(Color.WHITE) ;
        view.layout(0 , 0 , width , height) ;
        view.draw(canvas) ;

        return bitmap ;
    }

    /**
     * 填充邀请卡
     * @param inviteCardView
     */
    public Bitmap fillInviteCard(View inviteCardView, int looperW, int looperH) {

        // The card is first laid out at full screen size, then measured with an exact width and an
        // at-most height, then laid out again at its measured size. This makes it as wide as the
        // screen and only as tall as its content, capped at the screen height. For example, on a
        // 1080 by 2340 screen with content needing 1600 px, the card ends up 1080 by 1600.
        int width = looperW;
        int height = looperH;
        inviteCardView.layout(0, 0, width, height);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        inviteCardView.measure(widthMeasureSpec, heightMeasureSpec);

        inviteCardView.layout(0, 0, inviteCardView.getMeasuredWidth(),
                inviteCardView.getMeasuredHeight());

        final ImageView imgCode = inviteCardView.findViewById(R.id.img_code);
        WDCircleImageView imgAvatar = inviteCardView.findViewById(R.id.img_avatar);
        TextView tvName = inviteCardView.findViewById(R.id.tv_name);
        // The name comes from the logged-in user's info held by the application.
        tvName.setText(WDApplication.getInstance().getUserInfo().userNickName);
        final WDCircleImageView avatarView = imgAvatar;
        // The avatar is loaded synchronously on this worker thread, so the capture at the end
        // includes it.
        try {
            // If the thread is interrupted, the interrupt flag is set again. If the load fails,
            // the avatar view keeps what the layout gave it. In both cases the card is still
            // captured.
            Drawable avatar = Glide.with(this).load(WDApplication.getInstance().getUserInfo().userAvatar)
                    .submit().get();
            avatarView.setImageDrawable(avatar);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
        }

        // 生成二维码设置
        String codeUrl = "";
        // Without a configured invite URL, no QR code is drawn and the code view stays as
        // inflated. Otherwise the login user id, activityType=2 and type=vipActivity are appended
        // with '&'.
        if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().scan_invite_activity_url)) {
            codeUrl = WDApplication.getInstance().getConfigsInfo().scan_invite_activity_url + "&userId="
                    + WDApplication.getInstance().getLoginUserId() + "&activityType=2&type=vipActivity";
            // The QR bitmap is requested 85dp square, converted to pixels.
            Bitmap codeImg = QRUtils.getInstance().createQRCode(codeUrl, WDDensityUtil.getInstance(this).dip2px(85f),
                    WDDensityUtil.getInstance(this).dip2px(85f));
            imgCode.setImageBitmap(codeImg);
        }
        // The capture runs after every view has been filled, so the name, avatar and QR code all
        // appear in the bitmap.
        return captureView(inviteCardView);
    }

    /**
     * Launches with no extras, since the screen needs nothing passed in.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, InviteGiftActivity.class);
        context.startActivity(starter);
    }
}
