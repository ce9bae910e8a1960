/*
 * Shows a slider puzzle captcha in a dialog and reports an encrypted result once the user solves
 * it. onCreate wires the views and requests a puzzle. A successful load stores the token and key,
 * puts both decoded images into DragImageView and attaches the drag listener. Releasing the slider
 * calls submitPoint, which sends the encrypted position. A pass notifies SuccessListener and
 * closes the dialog, while any failure resets the slider and loads a fresh puzzle. token and
 * secretKey are shared by the load and check steps, so a check depends on a load that has
 * succeeded first.
 */
package com.calvolio.andr.user.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.user.GraphicCheckResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.GraphicGetResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockPuzzleDialog extends Dialog {

    private Context context;

    private ImageView deleteView;
    private ImageView refreshView;
    private DragImageView dragView;

    /**
     * The handler is created on the thread that builds the dialog, so the delayed dismiss in
     * submitPoint runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private String originalImage;
    private String jigsawImage;
    private String token;
    private String secretKey;
    private SuccessListener successListener;

    public BlockPuzzleDialog(@NonNull Context context) {
        super(context, R.style.WDResetDialogStyle);

        this.context = context;
        setContentView(R.layout.user_dialog_block_puzzle);

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The context must be an Activity, or this cast throws. The width is set to nine tenths of
        // the display width; for example, 1080 px gives 972 px.
        Display d = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (d.getWidth()) * 9 / 10;
        getWindow().setAttributes(params);
        // Touches outside the window do not close the dialog while the user is dragging.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, because the callbacks of loadCaptcha use dragView.
        initViews();
        loadCaptcha();

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Refresh requests a new puzzle, which replaces token and secretKey once it arrives.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadCaptcha();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * load view
     */
    private void initViews() {
        deleteView = findViewById(R.id.tv_delete);
        refreshView = findViewById(R.id.tv_refresh);
        dragView = findViewById(R.id.dragView);

        // A local placeholder image fills both image slots, and setSBUnMove gets false. Only a
        // successful load switches it to true.
        Bitmap bitmap = BitmapDecodeUtil.decodeResourceNoScale(getContext(), R.drawable.bg_default);
        dragView.setUp(bitmap, bitmap);
        dragView.setSBUnMove(false);
    }

    /**
     * load captcha info
     */
    private void loadCaptcha() {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("captchaType", "blockPuzzle");
        JSONObject jsonObject = new JSONObject(bodyMap);
        // The request body is the JSON object {"captchaType":"blockPuzzle"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        WDMainHttp.getInstance().postGraphicGet(body, new Callback<GraphicGetResponse>() {
            @Override
            public void onResponse(Call<GraphicGetResponse> call, Response<GraphicGetResponse> response) {
                if (response.isSuccessful()) {
                    GraphicGetResponse graphicGetResponse = response.body();
                    // A puzzle is accepted only with an HTTP success, a non-null body, code 200
                    // and a result. The drag listener is bound only on this path, so submitPoint
                    // is reached only after token and secretKey have been set.
                    if (graphicGetResponse != null && graphicGetResponse.code == 200 && graphicGetResponse.result != null) {
                        originalImage = graphicGetResponse.result.originalImageBase64;
                        jigsawImage = graphicGetResponse.result.jigsawImageBase64;
                        token = graphicGetResponse.result.token;
                        secretKey = graphicGetResponse.result.secretKey;
                        dragView.setUp(BitmapDecodeUtil.decodeBase64Bitmap(originalImage), BitmapDecodeUtil.decodeBase64Bitmap(jigsawImage));
                        dragView.setSBUnMove(true);
                        bindDragListener();
                    } else {
                        dragView.setSBUnMove(false);
                        Toast.makeText(context, context.getString(R.string.user_block_3), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GraphicGetResponse> call, Throwable t) {
                WDL.e("", "postGraphicGet onFailure: ", t);
                dragView.setSBUnMove(false);
            }
        });
    }

    /**
     * do check
     *
     * @param x slider position
     */
    private void submitPoint(double x) {
        SlidePoint slidePoint = new SlidePoint();
        // Y is fixed at 5.0 and only the dragged x varies. The point is serialised with Gson and
        // AES-encrypted with the secretKey from the latest load.
        slidePoint.setY(5.0);
        slidePoint.setX(x);
        Gson gson = new Gson();
        String pointJson = gson.toJson(slidePoint);

        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("captchaType", "blockPuzzle");
        bodyMap.put("token", token);
        bodyMap.put("pointJson", AesEncryptUtil.encryptAes(pointJson, secretKey));
        JSONObject jsonObject = new JSONObject(bodyMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        WDMainHttp.getInstance().postGraphicCheck(body, new Callback<GraphicCheckResponse>() {
            @Override
            public void onResponse(Call<GraphicCheckResponse> call, Response<GraphicCheckResponse> response) {
                if (response.isSuccessful()) {
                    GraphicCheckResponse graphicCheckResponse = response.body();
                    if (graphicCheckResponse != null && graphicCheckResponse.code == 200 && graphicCheckResponse.result != null) {
                        dragView.showSuccess();
                        if (successListener != null) {
                            // The payload joins the check response's token and the plain point
                            // JSON with "---". For example, token abc gives abc---{...}. It is
                            // encrypted with the same key before it goes to the listener.
                            String result = graphicCheckResponse.result.token + "---" + pointJson;
                            successListener.onSuccess(AesEncryptUtil.encryptAes(result, secretKey));
                        }
                        // The 100 ms delay lets the success state show before the dialog closes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);
                    } else {
                        // A rejected attempt throws the puzzle away: the slider resets and a new
                        // token and new images are fetched, so every retry uses a fresh token.
                        dragView.reset();
                        loadCaptcha();
                    }
                } else {
                    dragView.reset();
                    loadCaptcha();
                }
            }

            @Override
            public void onFailure(Call<GraphicCheckResponse> call, Throwable t) {
                WDL.e("", "postGraphicCheck onFailure: ", t);
                // A network failure is handled the same way as a rejected check.
                dragView.reset();
                loadCaptcha();
            }
        });
    }

    /**
     * bind event
     */
    private void bindDragListener() {
        // Each finished drag submits its final x for checking.
        dragView.setDragListenner(new DragImageView.DragListener() {
            @Override
            public void onDragFinished(double x) {
                submitPoint(x);
            }
        });
    }

    /**
     * set listener
     */
    public void setSuccessListener(SuccessListener successListener) {
        // The listener is read only when a check passes; null means that no callback is made.
        this.successListener = successListener;
    }

    public interface SuccessListener {
        public void onSuccess(String result);
    }
}
