/*
 * Bottom-sheet dialog where the user picks one dialog role from a horizontally scrolling, snapping
 * list and confirms it. The roles arrive as a serializable fragment argument and are read in
 * onCreate. They are handed to QuizRoleSelectAdapter, which marks the chosen role by setting its
 * isSelect flag in that same list. Views are bound in onCreateView with confirm disabled, the list
 * is built in onViewCreated, and the first selection enables confirm. Confirm passes the first
 * flagged role to the listener and dismisses the sheet. onStart makes the sheet's container
 * transparent and stops the sheet from being hidden.
 */
package com.calvolio.andr.quiz.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.responsev2.book.BookSceneDetailRsp;
import com.calvolio.andr.corelib.widget.CenterLayoutManager;
import com.calvolio.andr.corelib.widget.GalleryItemDecoration;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.Serializable;
import java.util.List;

public class QuizRoleSelectFragment extends FixBottomSheetDialogFragment {

    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<BookSceneDetailRsp.DialogRoleInfo> roles;
    private OnRoleConfirmListener confirmListener;
    private QuizRoleSelectAdapter adapter;

    /**
     * roles must be a Serializable list implementation, or the cast throws ClassCastException.
     */
    public static QuizRoleSelectFragment newInstance(String mType, List<BookSceneDetailRsp.DialogRoleInfo> roles) {
        QuizRoleSelectFragment quizRoleSelectFragment = new QuizRoleSelectFragment();
        Bundle args = new Bundle();
        args.putString("type", mType);
        args.putSerializable("roles", (Serializable) roles);
        quizRoleSelectFragment.setArguments(args);
        return quizRoleSelectFragment;
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound mRecyclerView and onCreate has read
     * roles. If roles is null, the list is simply empty.
     */
    private void initView() {
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // LinearSnapHelper makes a fling settle on a single item.
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new GalleryItemDecoration());

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(defaultItemAnimator);

        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(centerLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new QuizRoleSelectAdapter(roles, getContext());
        mRecyclerView.setAdapter(adapter);
        // The selected position is ignored: any selection enables confirm, and nothing here
        // disables it again.
        adapter.setOnRoleSelectListener(position -> {
            updateConfirmState(true);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is an unchecked cast of the argument. Without arguments, roles stays null.
            roles = (List<BookSceneDetailRsp.DialogRoleInfo>) getArguments().getSerializable("roles");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.quiz_fragment_role_select, container, false);
        // Binding must come before updateConfirmState, which dereferences mTvConfirm.
        ButterKnife.bind(this, contentView);
        // Confirm starts disabled even if a role arrives already flagged as selected.
        updateConfirmState(false);
        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        // The posted work casts the view's parent's layout params to
        // CoordinatorLayout.LayoutParams and reads a BottomSheetBehavior from them. Any other
        // parent setup throws here.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                // A transparent container leaves only the fragment layout's own background
                // visible.
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                // With hiding turned off, dragging the sheet down cannot hide it.
                behavior.setHideable(false);
            }
        });
    }


    @OnClick({R2.id.v_line_top, R2.id.tv_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.v_line_top) {
            // clicks on the top line are ignored
        } else if (id == R.id.tv_confirm) {
            // Without a listener, confirm does nothing and the sheet stays open.
            if (confirmListener == null) {
                return;
            }

            // Confirm does nothing when there are no roles.
            if (roles == null || roles.isEmpty()) {
                return;
            }

            //返回选中的角色
            for (BookSceneDetailRsp.DialogRoleInfo role : roles) {
                if (role.isSelect) {
                    confirmListener.onRoleConfirmed(role);
                    dismiss();
                    break;
                }
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the bound views, so it runs here rather than in onCreate.
        initView();
    }

    /**
     * Selected and enabled are always set together, so the confirm button never shows one state
     * without the other.
     */
    private void updateConfirmState(boolean isEnable){
        mTvConfirm.setSelected(isEnable);
        mTvConfirm.setEnabled(isEnable);
    }

    public void setOnRoleConfirmListener(OnRoleConfirmListener listener) {
        this.confirmListener = listener;
    }
    public interface OnRoleConfirmListener {
        void onRoleConfirmed(BookSceneDetailRsp.DialogRoleInfo role);
    }
}
