/*
 * Renders one row per answer inside an expanded question card of QuizQuizListActivity. Each
 * answer's answerContent is a JSON string that is parsed into a QuizAnswerBean on every bind. Its
 * text fills the answer line, prefixed with a picture label when the answer has images, and the
 * row gets an AnswerClickListener that carries the parsed answer. The answering user's avatar and
 * nickname fill the rest of the row. The adapter holds the owning activity, the parsed question
 * content and the question item so that the click listener can read them later.
 */
package com.calvolio.andr.quiz.book;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.QuizAnswerBean;
import com.calvolio.andr.corelib.entity.appself.QuizContentBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookQuestionsListRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.quiz.R;

import java.util.List;

/**
 * Header rows have the String type but draw nothing here; QuizQuizListActivity builds this adapter
 * with hasHead false.
 */
class AnswerAdapter extends ListSimpleAdapter<BookQuestionsListRsp.AnswerBean, String> {

    /**
     * These fields are package-visible because AnswerClickListener reads content and item from the
     * adapter when a row is tapped.
     */
    final QuizQuizListActivity activity;
    final QuizContentBean content;
    final BookQuestionsListRsp.QuesItemBean item;

    AnswerAdapter(QuizQuizListActivity activity, Context context, List<BookQuestionsListRsp.AnswerBean> xList, boolean hasHead, int layoutId, QuizContentBean content, BookQuestionsListRsp.QuesItemBean item) {
        super(context, xList, hasHead, layoutId);
        this.activity = activity;
        this.content = content;
        this.item = item;
    }

    @Override
    public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
    }

    @Override
    public void convertItem(SuperRecyclerHolder holder, final BookQuestionsListRsp.AnswerBean answer, int viewType, int position) {
        if (answer == null) return;

        TextView tvAnswer = holder.getViewById(R.id.tv_anwser);
        ImageView imgAvatar = holder.getViewById(R.id.img_avatar);

        TextView tvName = holder.getViewById(R.id.tv_name);

        // The JSON is parsed again on each bind and not cached; Gson returns null for a null or
        // empty string, which leads to the else branch below.
        final QuizAnswerBean quizAnswer = new Gson().fromJson(answer.answerContent, QuizAnswerBean.class);

        if (quizAnswer != null) {
            if (quizAnswer.images != null && quizAnswer.images.size() > 0) {
                // Example: with one image and text "abc", the line shows the wd_msg_picture string
                // followed directly by "abc", with no separator added here.
                tvAnswer.setText(activity.getString(R.string.wd_msg_picture) + quizAnswer.text);
            } else {
                tvAnswer.setText(quizAnswer.text);
            }

            holder.itemView.setOnClickListener(new AnswerClickListener(this, answer, quizAnswer));
        } else {
            // Rows are recycled, so the text and the click listener are cleared explicitly;
            // otherwise a reused row would keep the previous answer's text and open that answer's
            // chat.
            tvAnswer.setText("");
            holder.itemView.setOnClickListener(null);
        }

        if (answer.userSimpleViewVTO != null) {
            WDCommonUtil.getUPic(activity, answer.userSimpleViewVTO.userAvatar, imgAvatar);
            tvName.setText(answer.userSimpleViewVTO.userNickName);
        } else {
            // Avatar and name are cleared for the same recycling reason.
            imgAvatar.setImageDrawable(null);
            tvName.setText("");
        }
    }
}
