/*
 * Plays one video from the URL in the launch intent, using a NicePLVideoPlayer driven by a
 * TxVideoPlayerController, and starts playback as soon as the screen is created. When playback
 * completes and the launch type is 1, it reports a finished task to the server with the logged-in
 * user id, showing a toast only on failure. onCreate fills videoUrl and videoType through ARouter
 * injection and then again from the intent, before initView uses them. onDestroy releases the
 * player.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.external.videoui.TxVideoPlayerController;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/po/fullvideo")
public class FullVideoPlayActivity extends WDBaseActivity {

    @BindView(R.id.videoplayer)
    NicePLVideoPlayer mVideoplayer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    /**
     * Set in initView and set to null in onDestroy.
     */
    public TxVideoPlayerController playerController;

    @Autowired(name = "extra_url")
    String videoUrl;

    /**
     * Only the value 1 triggers the task report on completion. Any other value, including the -1
     * default from onCreate, plays without reporting.
     */
    @Autowired(name = "extra_type")
    int videoType;

    private void initView() {
        playerController = new TxVideoPlayerController(this);
        playerController.setmHideFullScreen(true);
        playerController.setTitle("");
        // Loads an empty URL into the controller's cover image, with R.color.black passed as the
        // colour.
        WDImageLoaderManager.getInstance().showImage(
                WDImageLoaderManager.getDefaultOptions(playerController.imageView(), "",
                        R.color.black));
        mVideoplayer.setController(playerController);
        // setUp receives the URL that onCreate read, so initView must run after those fields are
        // set.
        mVideoplayer.setUp(videoUrl, null);
        mVideoplayer.start();

        // The listener is attached after start, and only completion is acted on.
        playerController.setmITxControllerListener(new TxVideoPlayerController.ITxControllerListener() {
            @Override
            public void onCompleted(boolean canExit) {
                if (videoType == 1) {
                    finishVideoTask();
                }
            }

            @Override
            public void onVideoPos(long time, boolean isBuffering) {

            }

            @Override
            public void onSeekComplete() {

            }
        });
    }

    /**
     * With no network it shows a toast and sends nothing. The request carries the fixed task id
     * "18". A failure or a non-success HTTP status shows a toast, and a successful reply is not
     * inspected further.
     */
    private void finishVideoTask() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("taskId", "18");
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postUserTaskDoFinishTask(map, new WDBaseCallback<WDBaseBeanJava>(){

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                showToastByStr(getString(R.string.wd_network_not_tip));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (!response.isSuccessful()) {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_video_play);
        // Injection fills the annotated fields, but the two reads below overwrite them, and a
        // missing type then becomes -1.
        ARouter.getInstance().inject(this);//自动注入参数
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        videoUrl = getIntent().getStringExtra("extra_url");
        videoType = getIntent().getIntExtra("extra_type", -1);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Resets the player state to 0 and releases it, then drops the controller reference.
        super.onDestroy();

        if (mVideoplayer != null) {
            mVideoplayer.setmCurrentState(0);
            mVideoplayer.release();
        }
        playerController = null;
    }

    /**
     * Stores the two extras under the same keys that onCreate and the injector read.
     */
    public static void start(Activity context, String videoUrl, int videoType) {
        Intent intent = new Intent(context, FullVideoPlayActivity.class);
        intent.putExtra("extra_url", videoUrl);
        intent.putExtra("extra_type", videoType);
        context.startActivity(intent);
    }
}
