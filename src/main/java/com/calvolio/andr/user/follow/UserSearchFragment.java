/*
 * Shows paged user search results for a keyword fixed at creation. Each row shows avatar,
 * nickname, country, native and server-language icons and a level badge, and opens a private chat
 * when tapped. apiMethod hands each page to loadSearchPage, which sends the user id, keyword, page
 * number and a page size of 20, then passes the reply to postOnSuccess or postOnFailure. When
 * searchType is "search", onCreate turns off the default first load and canRefresh refuses
 * refresh.
 */
package com.calvolio.andr.user.follow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户搜索
 */
public class UserSearchFragment extends ListSimpleFragment<UserSimpleInfo, String> {

    /**
     * The value "search" turns off both the default load and refresh. A null or any other value
     * keeps both on.
     */
    private String searchType; // 搜索类型
    /**
     * Sent as "q" exactly as given, including null when no arguments were set.
     */
    private String keyword; // 搜索关键词

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_search_list;
    }

    /**
     * Returns false only when searchType equals "search". A null searchType allows refresh.
     */
    @Override
    protected boolean canRefresh() {
        // 用户搜索不主动调用
        return !TextUtils.equals(searchType, "search");
    }

    @Override
    protected void apiMethod(int pn) {
        loadSearchPage(pn);
    }

    public UserSearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // param1 sets keyword. param2 sets searchType, which controls loading and refresh.
            keyword = getArguments().getString("param1");
            searchType = getArguments().getString("param2");
        }
        // Uses the same test as canRefresh, so a search instance neither loads on creation nor
        // refreshes.
        if (TextUtils.equals(searchType, "search")) {
            mDefaultLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAdapter != null) {
            // Uses the default empty-state image; FollowFragment uses a follow-specific one.
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    /**
     * Binds the same fields as FollowFragment's rows, without the follow button or login time.
     * Optional views are hidden first and shown only when the item maps to a positive resource id.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final UserSimpleInfo item, int position, int viewType) {
        WDCircleImageView civAvatar = holder.getViewById(R.id.civ_avatar);
        TextView tvNickName = holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = holder.getViewById(R.id.img_level);
        TextView tvCountry = holder.getViewById(R.id.tv_country);
        View vLine = holder.getViewById(R.id.v_line_country);
        ImageView imgNative = holder.getViewById(R.id.img_native);
        ImageView imgSecond = holder.getViewById(R.id.img_second);
        TextView tvSTips = holder.getViewById(R.id.tv_second_tips);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, civAvatar, item.getSexCode());
        tvNickName.setText(item.userNickName);

        tvCountry.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        imgSecond.setVisibility(View.GONE);
        tvSTips.setVisibility(View.GONE);
        imgLevel.setVisibility(View.GONE);

        if (item.homeCountry != null) {
            tvCountry.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            tvCountry.setText(item.homeCountry.display);
        }
        // Cleared before the lookup, so a reused row shows no flag when this user's language has
        // no mapping.
        imgNative.setImageDrawable(null);
        if (item.nativeLanguage != null) {
            int imgRes = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            if (imgRes > 0) {
                imgNative.setImageResource(imgRes);
            }
        }
        if (!TextUtils.isEmpty(item.getServerLng())) {
            int imgRes = WDAppConfigsInfo.getInstance().getLngMapByKey(item.getServerLng());
            if (imgRes > 0) {
                imgSecond.setVisibility(View.VISIBLE);
                tvSTips.setText(getString(R.string.wd_lng_server));
                tvSTips.setVisibility(View.VISIBLE);
                imgSecond.setImageResource(imgRes);
            }
        }
        if (!TextUtils.isEmpty(item.getServerLevel())) {
            WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(item.getServerLevel());
            if (levelNewResources != null && levelNewResources.drawable > 0) {
                imgLevel.setVisibility(View.VISIBLE);
                imgLevel.setImageResource(levelNewResources.drawable);
            }
        }

        // The listener is set on the holder's itemView itself. A tap opens a private chat with
        // this user's id, nickname and avatar.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/chat/msg").withString("extra_userid", item.userId).withString("extra_username",
                        item.userNickName).withString("extra_userhead", item.userAvatar).withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name()).withString("extra_is_ss", "S").navigation();
            }
        });
    }

    /**
     * Without network it reports networkError and sends no request.
     */
    private void loadSearchPage(int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("q", keyword);
        params.put("pn", String.valueOf(pn));
        params.put("ps", "20");
        WDMainHttp.getInstance().postServerSearchPage(params, new WDBaseCallback<QualityServerRsp>() {

            @Override
            public void onFailureResult(Call<QualityServerRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postSearchServer onFailure:", t);
                // Once the fragment is detached the failure is only logged, not posted to the
                // list.
                if (!checkActivityAttached()) {
                    return;
                }
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<QualityServerRsp> call, Response<QualityServerRsp> response) {
                if (response.isSuccessful()) {
                    QualityServerRsp rsp = response.body();
                    if (rsp == null) {
                        postOnFailure(response.code(), response.message());
                        return;
                    }
                    // A 200 reply with a null result counts as a successful empty last page, not
                    // as a failure.
                    if (rsp.code == 200 && rsp.result == null) {
                        // No result means an empty list, so the empty state is shown.
                        postOnSuccess(0, true, null);
                    } else if (rsp.code == 200) {
                        // A non-null result passes its total, last-page flag and items through
                        // unchanged.
                        postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                    } else {
                        // A non-200 code in the body is reported with the server's codemsg; an
                        // HTTP error uses the status code and message.
                        postOnFailure(rsp.code, rsp.codemsg);
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }
        });

    }


}
