/*
 * Shows a paged list of users linked to a target user by following, either the users the target
 * follows or the target's followers, and lets the logged-in user follow or unfollow people from
 * their own following list. Page loads go through apiMethod to loadFollowPage, which sends page,
 * mode, target and an optional keyword, then passes the reply to postOnSuccess or postOnFailure. A
 * row's follow button either posts "add" at once or posts "remove" after a confirm dialog. On a
 * code 200 reply, updateFollowState marks the row as followed or removes it. In search mode the
 * first load is turned off and setSearchKeyword drives reloads.
 */
package com.calvolio.andr.user.follow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 好友页面
 */
public class FollowFragment extends ListSimpleFragment<UserFollowResponse.UserFollowBean, String> {

    /**
     * Sent as the "follow" request parameter. When true, rows can show the follow button, and a
     * successful load copies the total into the cached follow count.
     */
    private boolean isFollowMode; // 关注或粉丝
    private String targetUserId; // 用户id
    /**
     * Only compared with "search" in onCreate, where a match turns off the default first load.
     */
    private String searchMode; // 搜索
    /**
     * Set only through setSearchKeyword, and sent as "q" only when it is non-empty.
     */
    private String searchKeyword; // 搜索词

    public FollowFragment() {
        super();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.wd_item_follow_er;
    }

    @Override
    protected void apiMethod(int pn) {
        loadFollowPage(pn);
    }

    @Override
    protected boolean canRefresh() {
        // Reports the same flag that onCreate clears in search mode, so a search instance refuses
        // refresh as well as the first load.
        return mDefaultLoad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match the ones the newInstance factories write. Without arguments all three
        // fields stay null or false.
        if (getArguments() != null) {
            isFollowMode = getArguments().getBoolean("arg_param1");
            targetUserId = getArguments().getString("arg_param2");
            searchMode = getArguments().getString("arg_search");
        }
        if (TextUtils.equals(searchMode, "search")) {
            mDefaultLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_follow);
        }
    }

    /**
     * The code argument is ignored; only the message is shown, and only while the fragment is
     * attached.
     */
    private void showFailToast(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(codeMsg);
    }

    /**
     * Needs network before it does anything. Every reply path dismisses the loading dialog shown
     * here. The position is the row index captured at bind time and is handed on unchanged to
     * updateFollowState.
     */
    private void postFollowAction(final String action, final String followedUserId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        // The logged-in user is the one who follows; followedUserId is the user on the tapped row.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("followedUserId", followedUserId);

        WDMainHttp.getInstance().postFollow(action, params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postFollow onFailure:", t);
                if (checkActivityAttached()) {
                    showFailToast(-1, getString(R.string.wd_network_onfailure));
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // There are three failure paths: an HTTP error, an empty body, and a body whose
                // code is not 200. Each ends in a toast.
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp == null) {
                        showFailToast(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                    if (rsp.code == 200) {
                        updateFollowState(action, followedUserId, position);
                    } else {
                        showFailToast(rsp.code, rsp.codemsg);
                    }
                } else {
                    showFailToast(response.code(), response.message());
                }
                // Reached after both the success branch and the server-error branch. The
                // empty-body path has already dismissed the dialog and returned.
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Leaves arg_search out, so searchMode stays null and the default first load stays on.
     */
    public static FollowFragment newInstance(boolean isFollowMode, String targetUserId) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_param1", isFollowMode);
        args.putString("arg_param2", targetUserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing "search" makes onCreate turn off the default first load. Any other value behaves
     * like the two-argument factory.
     */
    public static FollowFragment newInstance(boolean isFollowMode, String targetUserId, String search) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_param1", isFollowMode);
        args.putString("arg_param2", targetUserId);
        args.putString("arg_search", search);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, UserFollowResponse.UserFollowBean item, int viewType, final int position) {
        WDCircleImageView civAvatar = holder.getViewById(R.id.civ_avatar);
        TextView tvNickName = holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = holder.getViewById(R.id.img_level);
        TextView tvCountry = holder.getViewById(R.id.tv_country);
        View vLine = holder.getViewById(R.id.v_line_country);
        ImageView imgNative = holder.getViewById(R.id.img_native);
        ImageView imgSecond = holder.getViewById(R.id.img_second);
        TextView tvSTips = holder.getViewById(R.id.tv_second_tips);
        TextView tvFollow = holder.getViewById(R.id.tv_follow);
        TextView tvLoginTime = holder.getViewById(R.id.tv_login_time);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, civAvatar, item.getSexCode());
        tvNickName.setText(item.userNickName);
        // Prefixes the localized "recent login" label to the formatted updatedAtStamp.
        tvLoginTime.setText(getString(R.string.user_recent_login) + " " + WDCommonUtil.getTimeTypeByLanguage(item.updatedAtStamp));

        // Every optional view is hidden first and shown again only when this item has data for it,
        // so a reused row does not keep the previous user's country, second language or level.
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
        // Cleared for the same reason. When the language has no mapping, the icon stays empty
        // instead of showing the previous row's flag.
        imgNative.setImageDrawable(null);
        if (item.nativeLanguage != null) {
            int imgRes = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            // Only positive values are used as drawable ids. A missing mapping leaves the image
            // empty.
            if (imgRes > 0) {
                imgNative.setImageResource(imgRes);
            }
        }
        // The second language icon and its tip appear together, and only when the server language
        // maps to a positive resource id.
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
            // The level badge needs both a non-null mapping and a positive drawable id; otherwise
            // it stays hidden.
            WDAppConfigsInfo.LevelNewResources levelNewResources = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(item.getServerLevel());
            if (levelNewResources != null && levelNewResources.drawable > 0) {
                imgLevel.setVisibility(View.VISIBLE);
                imgLevel.setImageResource(levelNewResources.drawable);
            }
        }

        // The button appears only in following mode and only when the target is the logged-in
        // user. In every other case it is hidden.
        if (isFollowMode) {
            // 只能自己看关注状态
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), targetUserId)) {
                tvFollow.setVisibility(View.VISIBLE);
                if (item.canFollow) {
                    tvFollow.setBackgroundResource(R.drawable.wd_shape_btn_20r);
                    tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tvFollow.setText(getString(R.string.wd_follow_act)); // 关注
                } else {
                    tvFollow.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h2));
                    tvFollow.setText(getString(R.string.wd_followed_act)); // 已关注
                }
                tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // canFollow is read at click time, not bind time. After a successful "add"
                        // sets it to false and rebinds the row, the next tap opens the unfollow
                        // confirmation.
                        if (item.canFollow) {
                            postFollowAction("add", item.userId, position);
                        } else {
                            showCancelFollowDialog(item.userId, position);
                        }
                    }
                });
            } else {
                tvFollow.setVisibility(View.GONE);
            }

        } else {
            tvFollow.setVisibility(View.GONE);
        }

        // Tapping the row opens the "/chat/msg" route as a private chat, passing this user's id,
        // nickname and avatar.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/chat/msg").withString("extra_userid", item.userId).withString("extra_username",
                        item.userNickName).withString("extra_userhead", item.userAvatar).withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name()).withString("extra_is_ss", "S").navigation();
            }
        });
    }

    /**
     * Only the confirm button sends "remove"; cancel closes the dialog and does nothing else.
     */
    private void showCancelFollowDialog(final String userId, final int position) {
        // 取消
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(getContext());
        builder.setMessage(getString(R.string.wd_follow_cancel))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        postFollowAction("remove", userId, position);
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    /**
     * Without network it reports networkError and sends no request. Page size is fixed at 20, and
     * pn comes from the caller.
     */
    private void loadFollowPage(int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pn));
        params.put("follow", String.valueOf(isFollowMode));
        params.put("targetUserId", targetUserId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("q", searchKeyword);
        }

        WDMainHttp.getInstance().postFollowPages(params, new WDBaseCallback<UserFollowResponse>() {

            @Override
            public void onFailureResult(Call<UserFollowResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postFollowPages onFailure:", t);
                if (!checkActivityAttached()) {
                    return;
                }
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<UserFollowResponse> call, final Response<UserFollowResponse> response) {
                if (response.isSuccessful()) {
                    final UserFollowResponse rsp = response.body();
                    if (rsp == null) {
                        postOnFailure(response.code(), response.message());
                        return;
                    }
                    // Success needs both code 200 and a non-null result. A 200 reply with no
                    // result is reported through postOnFailure with the server's codemsg.
                    if (rsp.code == 200 && rsp.result != null) {
                        // The title count is updated only when the host activity is
                        // FollowFansActivity; other hosts just get the list.
                        if (getActivity() instanceof FollowFansActivity) {
                            ((FollowFansActivity) getActivity()).updateTitleCount(rsp.result.totalItemsCount);
                        }
                        postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);

                        // In following mode the reported total becomes the cached followNum on a
                        // worker runnable. Any exception there is swallowed, so the list result
                        // does not depend on it.
                        if (isFollowMode) {
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        WDApplication.getInstance().getUserInfo().followNum = rsp.result.totalItemsCount;
                                        WDAppConfigsInfo.getInstance().setUpdateUserFollow(true);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        postOnFailure(rsp.code, rsp.codemsg);
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }
        });
    }

    /**
     * Does nothing when detached or when the position is out of range. For example, with 3 rows a
     * stale position of 3 is ignored.
     */
    private void updateFollowState(String action, String followedUserId, int position) {
        if (!checkActivityAttached()) {
            return;
        }
        if (mList != null && mList.size() > position) {
            // "add" keeps the row and only flips canFollow, redrawing that single item. Any other
            // action removes the row and redraws the whole list.
            if (TextUtils.equals(action, "add")) {
                mList.get(position).canFollow = false;
                mAdapter.notifyItemChanged(position);
            } else {
                mList.remove(position);
                // When the last row is removed, view type -2 is set before the full redraw.
                if (mList.size() == 0) {
                    mAdapter.setmViewType(-2);
                }
                mAdapter.notifyDataSetChanged();
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Decrements the cached count by one, for example from 5 to 4, on a
                            // worker runnable with exceptions swallowed.
                            WDApplication.getInstance().getUserInfo().followNum--;
                            WDAppConfigsInfo.getInstance().setUpdateUserFollow(true);
                        } catch (Exception e) {
                        }
                    }
                });
            }

        }
    }

    // 搜索词
    public void setSearchKeyword(String keyword) {
        // Always clears the rows, resets view type 0 and redraws. It reloads only for a non-empty
        // keyword, so clearing the keyword leaves an empty list without a request. It uses
        // mAdapter without a null check, so it must run after the view exists.
        searchKeyword = keyword;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.setmViewType(0);
        mAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(searchKeyword)) {
            refreshData();
        }
    }
}
