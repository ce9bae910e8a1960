/*
 * Shows the result of one dictation as a score header above a two-column grid with one cell per
 * word. newInstance serializes a result bean into the arguments. onCreate keeps only the first
 * page of its items and copies that page's study entries into studyInfos. onViewCreated then fills
 * the header and gives studyInfos to ResultAdapter, which reads the same list instance. Each cell
 * shows the correct spelling plus a verdict chosen from the entry's retCode.
 */
package com.calvolio.andr.quiz.course.dictation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDictationPageRsp;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.quiz.R;

import java.util.ArrayList;
import java.util.List;

public class DictationLearnCurrentFragment extends WDBaseFragment {

    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.tv_fraction)
    TextView mTvFraction;
    @BindView(R.id.tv_domestic_words)
    TextView mTvDomesticWords;
    @BindView(R.id.tv_correct_words)
    TextView mTvCorrectWords;
    @BindView(R.id.tv_wrong_words)
    TextView mTvWrongWords;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Deserialized bean; only its first item is ever used.
     */
    private BookDictationPageRsp.ResultBean result;
    private BookDictationPageRsp.DictationPage page;
    /**
     * Created at construction so the adapter gets a non-null list even when the arguments carry no
     * items, which yields an empty grid.
     */
    private List<BookDictationPageRsp.StudyInfo> studyInfos = new ArrayList<>();


    public DictationLearnCurrentFragment() {
        // Required empty public constructor
    }

    public static DictationLearnCurrentFragment newInstance(BookDictationPageRsp.ResultBean resultBean) {
        DictationLearnCurrentFragment fragment = new DictationLearnCurrentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, resultBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            result = (BookDictationPageRsp.ResultBean) getArguments().getSerializable(ARG_PARAM1);
            // With a missing bean or no items, page stays null, the header keeps its layout text
            // and studyInfos stays empty.
            if (result != null && result.items != null && result.items.size() > 0) {
                page = result.items.get(0);
                // Clearing first keeps the list equal to this page's entries rather than appending
                // to what it already held.
                studyInfos.clear();
                studyInfos.addAll(page.dictationStudyInfo);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.quiz_fragment_dictation_learn_current, container, false);
        // Binds the annotated fields to views in this layout; initView relies on them, and
        // onViewCreated runs only after this method has returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (page != null) {
            // Concatenating with "" turns score into its string form for setText.
            mTvFraction.setText("" + page.score);
            // For example, totalWord 10 shows "听写10题"; the two lines below follow the same
            // pattern.
            mTvDomesticWords.setText("听写" + page.totalWord + "题");
            mTvCorrectWords.setText("正确" + page.correctWord + "题");
            mTvWrongWords.setText("错误" + page.errorWord + "题");
        }
        // Two columns that scroll vertically.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new WDMarginDecoration(getActivity(), 9, 2, 12));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        ResultAdapter adapter = new ResultAdapter(getContext(), studyInfos);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Non-static inner class, so it can call the fragment's getResources and getString and read
     * studyInfos directly; binding therefore needs the fragment to be attached.
     */
    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<BookDictationPageRsp.StudyInfo> items;

        public ResultAdapter(Context context, List<BookDictationPageRsp.StudyInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // An empty list gives zero cells.
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates ResultViewHolder, so this check always passes.
            if (holder instanceof ResultViewHolder) {
                ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
                // studyInfos and items are the same list. Correct words are joined with a trailing
                // space, e.g. ["go","went"] gives "go went ". With no correct answers the title is
                // cleared.
                if (studyInfos.get(position).correctAnswer.size() > 0) {
                    StringBuilder sbuffer = new StringBuilder();
                    for (String correctWord : items.get(position).correctAnswer) {
                        sbuffer.append(correctWord).append(" ");
                    }
                    resultViewHolder.contentText.setText(sbuffer);

                } else {
                    resultViewHolder.contentText.setText("");
                }
                // retCode "1" means correct: normal text color and the correct label.
                if (items.get(position).retCode.equals("1")) {
                    resultViewHolder.contentText.setTextColor(getResources().getColor(R.color.clr_text_h2));
                    resultViewHolder.judgeText.setText(getString(R.string.qz_correct));
                } else if (items.get(position).retCode.equals("-1")) {
                    resultViewHolder.contentText.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
                    resultViewHolder.judgeText.setText(getString(R.string.qz_not_answer));
                } else {
                    // Any other retCode is a wrong answer. Only the first answer is checked for
                    // text. If it has some, all answers are joined with trailing spaces as the
                    // verdict, so ["goed"] shows "goed ". Otherwise the generic mistake label is
                    // shown.
                    if (items.get(position).answer.size() > 0 && !TextUtils.isEmpty(items.get(position).answer.get(0))) {
                        resultViewHolder.contentText.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
                        StringBuilder sbuffer = new StringBuilder();
                        for (String answer : items.get(position).answer) {
                            sbuffer.append(answer).append(" ");
                        }
                        resultViewHolder.judgeText.setText(sbuffer);
                    } else {
                        resultViewHolder.contentText.setTextColor(getResources().getColor(R.color.clr_FF5F5F));
                        resultViewHolder.judgeText.setText(getString(R.string.qz_mistake));
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so the layout params come from the parent while RecyclerView
            // adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_scene_dictation, parent, false);
            ResultViewHolder viewHolder = new ResultViewHolder(view);
            return viewHolder;
        }

        /**
         * Looks up both text views once per holder, so binding does not repeat findViewById.
         */
        private class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView contentText;
            TextView judgeText;

            public ResultViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_title);
                judgeText = itemView.findViewById(R.id.tv_judge);
            }
        }
    }
}
