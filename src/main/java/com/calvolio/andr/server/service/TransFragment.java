/*
 * Shows a translation result inside a fragment. translate clears the last result, shows a progress
 * bar and posts the source language, text and target language with a fixed channel. The JSON
 * string inside the response is then parsed into a phonetic line and result lines. showResult
 * fills the bound views, and the send button passes the first result line to the
 * TransSendListener. Views are bound in onCreateView, so translate needs the view to exist first.
 */
package com.calvolio.andr.server.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransFragment extends WDBaseFragment {

    /**
     * These fields are set by the generated binding in onCreateView and are null before that.
     */
    @BindView(R2.id.tv_trans_query)
    TextView mTvTransQuery;
    @BindView(R2.id.tv_trans_phonetic)
    TextView mTvTransPhonetic;
    @BindView(R2.id.tv_trans_content)
    TextView mTvTransContent;
    @BindView(R2.id.tv_trans_send)
    TextView mTvTransSend;
    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;

    private static final String ARG_TRANS = "arg_trans";

    /**
     * Source text, shown as the result heading.
     */
    private String query;
    private String phonetic;
    /**
     * Result lines joined, each followed by a blank line.
     */
    private String content;
    /**
     * The line that send delivers; it stays null or empty when nothing was parsed.
     */
    private String firstResult;
    /**
     * Counts completed responses; it rises before the attachment check, so responses that arrive
     * after detach are counted too.
     */
    private int responseCount;

    private TransSendListener listener;

    /**
     * Puts the text in the arguments bundle so it survives when the framework recreates the
     * fragment.
     */
    public static TransFragment newInstance(String trans) {
        TransFragment fragment = new TransFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRANS, trans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_TRANS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.server_fragment_trans, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click does nothing until a result exists and a listener is set.
        mTvTransSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(firstResult) && listener != null) {
                    listener.onSend(firstResult);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showResult() {
        responseCount++;

        // A response can arrive after the fragment has left its activity; the views are not
        // touched then.
        if (!checkActivityAttached())
            return;

        mProgressBar.setVisibility(View.GONE);

        mTvTransQuery.setText(query);
        if (TextUtils.isEmpty(phonetic)) {
            mTvTransPhonetic.setVisibility(View.GONE);
        } else {
            mTvTransPhonetic.setVisibility(View.VISIBLE);
            // The phonetic is wrapped in slashes, so "ni" shows as "/ ni /".
            mTvTransPhonetic.setText("/ " + phonetic + " /");
        }

        mTvTransContent.setText(content);

        // The send button appears only when there is result content.
        if (!TextUtils.isEmpty(content)) {
            mTvTransSend.setVisibility(View.VISIBLE);
        } else {
            mTvTransSend.setVisibility(View.GONE);
        }
    }

    /**
     * If any argument is empty the method returns without a request, leaving the previous result
     * on screen.
     */
    public void translate(String from, String trans, String to) {
        if (TextUtils.isEmpty(from)) return;
        if (TextUtils.isEmpty(trans)) return;
        if (TextUtils.isEmpty(to)) return;

        // Clearing these stops a stale result from being sent while the new request is pending.
        query = trans;
        phonetic = "";
        content = "";
        firstResult = null;
        mProgressBar.setVisibility(View.VISIBLE);

        Map<String, String> map = new HashMap<>();
        map.put("channel", WDTranslateResponse.TransChannel.TRANS_CHANNEL_YOUDAO.getValue());
        map.put("from", from);
        map.put("query", trans);
        map.put("to", to);
        WDMainHttp.getInstance().postTranslator(map, new Callback<WDTranslateResponse>() {
            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                // On failure showResult is not called, so the cleared fields stay empty and only a
                // toast is shown.
                WDL.e("TAG", "postTranslator onFailure:", t);
                if (!checkActivityAttached())
                    return;

                mProgressBar.setVisibility(View.GONE);
                showToastByStr(getString(R.string.wd_request_fail));
            }

            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                // Malformed JSON in the result text makes Gson throw; the catch below swallows it,
                // which also skips showResult.
                try {
                    if (response.isSuccessful()) {
                        WDTranslateResponse resp = response.body();
                        if (resp != null) {
                            // 200 here is the response body's own code, checked after HTTP
                            // success.
                            if (resp.code == 200) {
                                if (null != resp.result) {
                                    String youdaoResult = resp.result.youdaoResult;
                                    if (!TextUtils.isEmpty(youdaoResult)) {
                                        Gson gson = new Gson();
                                        // The result field is itself a JSON string and is parsed a
                                        // second time.
                                        WDTranslateResponse.YoudaoTransInfo transInfo = gson.fromJson(youdaoResult, WDTranslateResponse.YoudaoTransInfo.class);
                                        if (transInfo != null) {
                                            WDTranslateResponse.BasicInfo basic = transInfo.basic;
                                            StringBuffer strBuf = new StringBuffer();
                                            // Without basic explanations the plain translation
                                            // list is used and the phonetic is dropped. For
                                            // example, ["hello"] gives the content "hello\n\n" and
                                            // firstResult "hello".
                                            if (basic == null || basic.explains == null) {
                                                phonetic = "";
                                                if (transInfo.translation != null && transInfo.translation.size() > 0) {
                                                    for (int i = 0, len = transInfo.translation.size(); i < len; i++) {
                                                        firstResult = transInfo.translation.get(0);
                                                        strBuf.append(transInfo.translation.get(i));
                                                        strBuf.append("\n\n");
                                                    }
                                                    content = strBuf.toString();
                                                }
                                            } else {
                                                // With explanations, ["n. apple", "n. fruit"] gives
                                                // "n. apple\n\nn. fruit\n\n", firstResult "n. apple"
                                                // and the phonetic from basic.
                                                phonetic = basic.phonetic;
                                                if (basic.explains.size() > 0) {
                                                    for (int i = 0, len = basic.explains.size(); i < len; i++) {
                                                        firstResult = basic.explains.get(0);
                                                        strBuf.append(basic.explains.get(i));
                                                        strBuf.append("\n\n");
                                                    }
                                                    content = strBuf.toString();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // For a non-200 code the server message is shown only if it is
                                // present.
                                if (!TextUtils.isEmpty(resp.codemsg)) {
                                    showToastByStr(resp.codemsg);
                                }
                            }
                        }
                    }
                    // This runs for HTTP errors, non-200 codes and empty results too. Content and
                    // firstResult then stay empty, as translate cleared them.
                    showResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set this before the user can press send; a null listener makes send do nothing.
     */
    public void setListener(TransSendListener listener) {
        this.listener = listener;
    }

    public interface TransSendListener {
        void onSend(String result);
    }
}
