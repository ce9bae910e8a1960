/*
 * Handles a tap on an answer row by opening a private chat with the answering user and passing
 * along a summary of the question and answer. It reads the question text and the book and
 * paragraph data from the AnswerAdapter that created it. It packs these with the answer text and
 * images into a ChatQuesMsgInfo, serialises that to JSON and routes to "/chat/msg" through
 * ARouter. The click is reported to Sensors Data whether or not navigation happened.
 */
package com.calvolio.andr.quiz.book;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.ChatQuesMsgInfo;
import com.calvolio.andr.corelib.entity.appself.QuizAnswerBean;
import com.calvolio.andr.corelib.entity.responsev2.book.BookQuestionsListRsp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;

class AnswerClickListener implements View.OnClickListener {

    final AnswerAdapter adapter;
    final BookQuestionsListRsp.AnswerBean answer;
    final QuizAnswerBean quizAnswer;

    AnswerClickListener(AnswerAdapter adapter, BookQuestionsListRsp.AnswerBean answer, QuizAnswerBean quizAnswer) {
        this.adapter = adapter;
        this.answer = answer;
        this.quizAnswer = quizAnswer;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a user there is no userId to chat with, so the tap only sends the analytics
        // report.
        if (answer.userSimpleViewVTO != null) {
            ChatQuesMsgInfo info = new ChatQuesMsgInfo();
            info.answer = quizAnswer.text;
            if (quizAnswer.images != null && quizAnswer.images.size() > 0) {
                // Images travel as a JSON array string; with no images, info.image is left unset.
                info.image = new Gson().toJson(quizAnswer.images);
            }
            info.myQues = adapter.content.text;
            // Missing paragraph or book data becomes an empty string in the payload, not null.
            info.scanStr = adapter.item.bookParagraphVTO == null ? "" : adapter.item.bookParagraphVTO.originalFilterText;
            info.from = adapter.item.bookVTO == null ? "" : adapter.item.bookVTO.name;
            ARouter.getInstance().build("/chat/msg")
                    .withString("extra_userid", answer.userSimpleViewVTO.userId)
                    .withString("extra_ques_content", new Gson().toJson(info))
                    .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                    .withString("extra_is_ss", "S")
                    .navigation();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
