package com.calvolio.andr.quiz;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.scanjy.activity.mainindex.EarthSearchActivity;
import com.calvolio.andr.scanjy.activity.mainstudy.MainStudyV2Fragment;
import com.calvolio.andr.scanjy.activity.mainstudy.QRActivity;
import com.calvolio.andr.scanjy.activity.setting.PoUseCDkeyActivity;
import com.calvolio.andr.scanjy.setting.StubAccount;
import com.calvolio.andr.quiz.book.QuizBookDetailsV2Activity;
import com.calvolio.andr.quiz.book.QuizBookListV2Activity;
import com.calvolio.andr.quiz.book.QuizChooseLearnContentEmptyActivity;
import com.calvolio.andr.quiz.book.QuizChooseLearnContentV2Activity;
import com.calvolio.andr.quiz.book.QuizPostQuizV2Activity;
import com.calvolio.andr.quiz.book.QuizSwitchBookListFrgment;
import com.calvolio.andr.quiz.book.QuizTotalBookSceneActivity;
import com.calvolio.andr.quiz.course.QuizExpressionActivity;
import com.calvolio.andr.quiz.course.QuizFantingActivity;
import com.calvolio.andr.quiz.course.QuizFantingV2Activity;
import com.calvolio.andr.quiz.course.QuizSceneTalkActivity;
import com.calvolio.andr.quiz.course.QzExpressionRecordFrgment;
import com.calvolio.andr.quiz.course.QuizTalkRecordFragment;
import com.calvolio.andr.quiz.course.QuizTalkResultActivity;
import com.calvolio.andr.quiz.course.QuizTestActivity;
import com.calvolio.andr.quiz.course.QzMusicPlayService;
import com.calvolio.andr.quiz.course.interestlearn.QuizInterestLearnActivity;
import com.calvolio.andr.quiz.course.interestlearn.QzInterestFeedbackActivity;
import com.calvolio.andr.quiz.course.jingting.QuizJingTingActivity;
import com.calvolio.andr.quiz.course.jingting.QuizJingtingFeedbackActivity;
import com.calvolio.andr.quiz.course.dictation.DictationWriteFragment;
import com.calvolio.andr.quiz.course.dictation.QuizDictationActivity;
import com.calvolio.andr.quiz.course.dictation.QuizDictationFeedbackActivity;
import com.calvolio.andr.quiz.course.dictation.QuizDictationSubmitActivity;
import com.calvolio.andr.quiz.course.recitation.QuizMindMapActivity;
import com.calvolio.andr.quiz.course.recitation.QuizRecitationActivity;
import com.calvolio.andr.quiz.course.recitation.QuizRecitationFeedbackActivity;
import com.calvolio.andr.quiz.ocr.CameraActivity;
import com.calvolio.andr.quiz.qus.PoQuestionDetailActivity;
import com.calvolio.andr.quiz.qus.QuizQuestionAnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import apphost.AppDriver;
import apphost.AppServer;
import apphost.Device;

import static com.calvolio.andr.quiz.QuizTestKit.BOOK_ID;
import static com.calvolio.andr.quiz.QuizTestKit.BOOK_NAME;
import static com.calvolio.andr.quiz.QuizTestKit.DICTATION_ID;
import static com.calvolio.andr.quiz.QuizTestKit.SECTION_ID;
import static com.calvolio.andr.quiz.QuizTestKit.await;
import static com.calvolio.andr.quiz.QuizTestKit.exactlyOnScreen;
import static com.calvolio.andr.quiz.QuizTestKit.expect;
import static com.calvolio.andr.quiz.QuizTestKit.fragment;
import static com.calvolio.andr.quiz.QuizTestKit.onScreen;
import static com.calvolio.andr.quiz.QuizTestKit.pause;
import static com.calvolio.andr.quiz.QuizTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The quiz part's jobs (books, scan results, questions, courses), run from their screens
 * against the API stand-in's learning content.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {
    private static final String QUESTION = "What does \"nice to meet you\" mean?";
    private AppDriver d;

    @Before
    public void setUp() {
        AppServer.start();
        d = new AppDriver();
        QuizTestKit.logIn(d);
    }

    @Test
    public void aBooksDetailsListItsUnits() {
        QuizBookDetailsV2Activity.start(d.top(), BOOK_ID);
        d.settle();
        expect(d, 5000, () -> d.top() instanceof QuizBookDetailsV2Activity && onScreen(d, BOOK_NAME));
        expect(d, 5000, () -> onScreen(d, "Unit 1 Hello!"));
        // A tap on a type's tab (no listener of its own) selects it, which loads its page.
        d.click("Recitation");
        expect(d, 5000, () -> onScreen(d, "Recite the text from memory"));
    }

    @Test
    public void theBookListOffersTheLearnersGradesBooks() {
        QuizBookListV2Activity.start(d.top(), "");
        d.settle();
        // The learner is in grade three: its books are listed.
        expect(d, 5000, () -> d.top() instanceof QuizBookListV2Activity && onScreen(d, BOOK_NAME));
        pause();
        d.click(BOOK_NAME);
        expect(d, 5000, () -> d.top() instanceof QuizBookDetailsV2Activity && onScreen(d, "Unit 1 Hello!"));
    }

    @Test
    public void theBookListsGradePickerOffersGradeThreesSecondTerm() {
        QuizBookListV2Activity.start(d.top(), "");
        d.settle();
        expect(d, 5000, () -> d.top() instanceof QuizBookListV2Activity && onScreen(d, BOOK_NAME));
        d.click("tv_right");
        expect(d, 5000, () -> d.dialog() != null && onScreen(d, "四年级"));
        // The second term's tab lists each grade's second term.
        d.click("tv_term22");
        pause();
        d.click("三年级");
        pause();
        d.click("tv_submit");
        expect(d, 5000, () -> exactlyOnScreen(d, "三年级下") && onScreen(d, BOOK_NAME));
    }

    @Test
    public void aScannedCoverListsTheWholeBooksContent() throws Exception {
        d.click("img_top_scan");
        expect(d, 3000, () -> d.top() instanceof QRActivity);
        // The book's cover (no page, so no section) in front of the camera.
        Device.camera(ApiStubServer.url() + "/img/cover-" + BOOK_ID + ".png");
        expect(d, 8000, () -> d.top() instanceof QuizChooseLearnContentV2Activity && onScreen(d, BOOK_NAME));
        // The whole book's content is listed, the fun words of its second lesson among it.
        expect(d, 5000, () -> onScreen(d, "Fun words") && onScreen(d, "Lesson 2 My name"));
        // A first scan's guide: its two steps, each closed by its own button.
        d.click("Next");
        expect(d, 3000, () -> onScreen(d, "Tap a lesson to start learning.") && d.find("Next") == null);
        d.click("Got it");
        expect(d, 3000, () -> d.find("Got it") == null);
    }

    @Test
    public void aBookAddedToTheStudyPlanIsStudiedFromTheStudyTab() {
        QuizBookDetailsV2Activity.start(d.top(), BOOK_ID);
        d.settle();
        expect(d, 5000, () -> onScreen(d, "Add to study plan"));
        pause();
        d.click("tv_add_plan");
        // In the plan: the screen offers to leave it again, and to ask about the book.
        expect(d, 5000, () -> onScreen(d, "Remove from study plan"));
        assertTrue(texts(d), onScreen(d, "Post a question"));
        d.back();
        assertTrue(texts(d), d.top() instanceof MainActivity);
        d.click("rela_bottom_2");
        expect(d, 5000, () -> fragment(d, MainStudyV2Fragment.class) != null
                && QuizTestKit.shows(fragment(d, MainStudyV2Fragment.class).getView(), BOOK_NAME));
        // The lesson's intensive listening comes first: two paragraphs, none learned yet.
        expect(d, 5000, () -> onScreen(d, "Good morning, Miss Li!"));
        pause();
        d.click("Good morning, Miss Li!");
        // The sentence is played, then the learner repeats it and is scored.
        expect(d, 15000, () -> d.top() instanceof QuizJingTingActivity && exactlyOnScreen(d, "Great!"));
        pause();
        d.click("img_next");
        expect(d, 5000, () -> d.top() instanceof QuizJingtingFeedbackActivity);
        d.back();
        // The progress was saved: the Study tab counts the paragraph.
        expect(d, 5000, () -> d.top() instanceof MainActivity && "1".equals(((TextView) d.find("tv_learn_num")).getText().toString()));
        // Back on the tab, its resource list shows its first rows; the later ones come up as it scrolls.
        expect(d, 5000, () -> onScreen(d, "Recitation") && !onScreen(d, "Dictation"));
        d.scroll("recycler", 3);
        expect(d, 3000, () -> onScreen(d, "Dictation"));
    }

    @Test
    public void aSentenceLeftWhileItIsRecordedKeepsItsOwnScore() {
        QuizJingTingActivity.startWithIds(d.top(), "5105", BOOK_ID, SECTION_ID, "4102", "P", "English");
        d.settle();
        // The first sentence is played, then its recording starts by itself; the learner moves on.
        expect(d, 10000, () -> onScreen(d, "Good morning, Tom.") && d.find("circleview") != null);
        pause();
        d.click("img_next");
        expect(d, 3000, () -> onScreen(d, "Nice to meet you."));
        pause();
        // Back on the first sentence: the recording it got is scored there, accuracy and all.
        d.click("img_last");
        assertTrue(texts(d), onScreen(d, "Good morning, Tom.") && exactlyOnScreen(d, "正确率 100.0%"));
    }

    @Test
    public void aDictationsPhotographedWordsAreScoredAndTheFeedbackShowsTheScore() throws Exception {
        QuizDictationActivity.start(d.top(), DICTATION_ID, BOOK_ID, SECTION_ID, "", "S");
        d.settle();
        assertTrue(texts(d), d.top() instanceof QuizDictationActivity);
        // The detail loads, then the write mode (the default tab) starts.
        pause();
        expect(d, 5000, () -> {
            d.click("btn_dictation");
            return fragment(d, DictationWriteFragment.class) != null;
        });
        // Three words and a sentence are read out; the last "next" opens the photo screen.
        for (int i = 0; i < 4 && !(d.top() instanceof QuizDictationSubmitActivity); i++) {
            pause();
            // The sentence shows with its blank hidden: the learner writes the missing word.
            assertTrue(texts(d), i < 3 || onScreen(d, "Good _____, Miss Li.") && !onScreen(d, "Good morning"));
            d.click("img_audio_right");
        }
        assertTrue(texts(d), d.top() instanceof QuizDictationSubmitActivity);
        // The learner's paper, in front of the camera, reads (one word misspelt):
        Device.camera("page hello|morning|teachr|morning");
        pause();
        d.click("btn_next");
        assertTrue(texts(d), d.top() instanceof CameraActivity);
        d.click("iv_take_photo");
        expect(d, 10000, () -> d.top() instanceof QuizDictationSubmitActivity && onScreen(d, "teachr"));
        assertTrue(texts(d), onScreen(d, "hello") && onScreen(d, "morning"));
        pause();
        d.click("btn_submit_inspection");
        expect(d, 5000, () -> d.top() instanceof QuizDictationFeedbackActivity);
        // Three of the four items are right.
        expect(d, 5000, () -> onScreen(d, "75"));
    }

    @Test
    public void anExerciseGradesTheChosenAnswer() {
        QuizTestActivity.start(d.top(), "5103", BOOK_ID, SECTION_ID, "", "S");
        d.settle();
        expect(d, 5000, () -> onScreen(d, "How do you greet your teacher at eight o'clock?"));
        d.click("Good morning.");
        pause();
        d.click("tv_confirm");
        // Graded: the right option (B) is marked with the tick instead of its letter.
        assertTrue(texts(d), !exactlyOnScreen(d, "B") && exactlyOnScreen(d, "A") && exactlyOnScreen(d, "C"));
        // Then on to the next of the three questions.
        pause();
        d.click("Continue");
        assertTrue(texts(d), onScreen(d, "2") && onScreen(d, "/3"));
        assertTrue(texts(d), !onScreen(d, "How do you greet your teacher at eight o'clock?"));
        // The second fills a blank: the learner types the word on the keyboard, a letter at a
        // time, and ends it with Enter.
        expect(d, 3000, () -> onScreen(d, "Nice to"));
        d.type("edt", "meet");
        d.key("edt", "enter");
        assertTrue(texts(d), onScreen(d, "Nice to meet you.") && d.find("tv_confirm").isEnabled());
    }

    @Test
    public void funWordsAreReadAloudScoredAndReported() {
        QuizInterestLearnActivity.launch(d.top(), "5107", BOOK_ID, "3102", "", "S");
        d.settle();
        expect(d, 5000, () -> exactlyOnScreen(d, "/3"));
        for (int i = 0; i < 3; i++) {
            // Each word is played, then the recording starts by itself: the learner reads the
            // word and the speech service scores it.
            final String current = String.valueOf(i + 1);
            expect(d, 10000, () -> exactlyOnScreen(d, current) && exactlyOnScreen(d, "Great!"));
            pause();
            d.click("img_next");
        }
        expect(d, 8000, () -> d.top() instanceof QzInterestFeedbackActivity);
        expect(d, 5000, () -> onScreen(d, "name"));
    }

    @Test
    public void aScoredFunWordIsRecordedAgainWithOneTap() {
        QuizInterestLearnActivity.launch(d.top(), "5107", BOOK_ID, "3102", "", "S");
        d.settle();
        expect(d, 10000, () -> exactlyOnScreen(d, "/3") && exactlyOnScreen(d, "Great!"));
        assertNull(d.screen(), d.find("circleview"));
        // The learner records the word again: the record ring runs at once.
        pause();
        d.click("iv_record");
        expect(d, 1000, () -> d.find("circleview") != null);
    }

    @Test
    public void aSceneDialogueIsActedOutAndScored() {
        QuizSceneTalkActivity.launch(d.top(), "5102", BOOK_ID, SECTION_ID, "", "S", "English");
        d.settle();
        expect(d, 5000, () -> onScreen(d, "Nice to meet you, Tom."));
        pause();
        d.click("tv_btm_change");
        // The learner plays Tom.
        expect(d, 3000, () -> onScreen(d, "Tom"));
        d.click("Tom");
        d.click("tv_confirm");
        expect(d, 3000, () -> fragment(d, QuizTalkRecordFragment.class) != null);
        // Line by line: the other role's lines are played, the learner's are recorded and scored.
        for (int i = 0; i < 6 && !(d.top() instanceof QuizTalkResultActivity); i++) {
            d.waitMs(5000);
            if (exactlyOnScreen(d, "Tom")) {
                expect(d, 10000, () -> exactlyOnScreen(d, "Great!"));
            }
            pause();
            d.click("img_next");
        }
        expect(d, 5000, () -> d.top() instanceof QuizTalkResultActivity);
        expect(d, 5000, () -> onScreen(d, "Good morning! I'm Tom.") && onScreen(d, "100"));
    }

    @Test
    public void anExpressionIsRecordedAndTheExampleShown() throws Exception {
        // Free expression is for members: the learner redeems a card key of VIP days, and the Me
        // tab loads the profile with the membership.
        PoUseCDkeyActivity.start(d.top(), 0);
        d.settle();
        d.type("et_cdkey", StubAccount.cardKey("VIP days"));
        d.click("tv_convert");
        d.waitMs(1000);
        d.click("rela_bottom_3");
        d.waitMs(2000);
        // On the book's Free expression tab, the lesson's icon opens it.
        QuizBookDetailsV2Activity.start(d.top(), BOOK_ID);
        d.settle();
        d.click("Free expression");
        d.waitMs(1000);
        expect(d, 5000, () -> onScreen(d, "Say it in your own words") && d.find("tv_learnable") != null);
        d.click("tv_learnable");
        expect(d, 5000, () -> d.top() instanceof QuizExpressionActivity && exactlyOnScreen(d, "/2") && d.find("img_center") != null);
        // The topic is read out first; then the learner may record.
        expect(d, 10000, () -> d.find("img_center").isEnabled());
        pause();
        d.click("img_center");
        // The record countdown goes with its group as the recording starts.
        assertNull(d.screen(), d.find("tv_tick_tip"));
        // A stop at once is too short: the recording goes on.
        pause();
        d.click("wave");
        assertEquals(d.top().getString(com.calvolio.andr.quiz.R.string.wd_record_failed_shorttime), ShadowToast.getTextOfLatestToast());
        // The learner speaks for a few seconds, then stops the recording.
        d.waitMs(3000);
        pause();
        d.click("wave");
        expect(d, 3000, () -> onScreen(d, "Hello! My name is Amy. I'm in Class Two."));
        // The wave goes with the recording, so no second tap saves it again and counts the topic twice.
        expect(d, 1000, () -> d.find("wave") == null && onScreen(d, "My record"));
    }

    @Test
    public void aListeningTextIsPlayedThroughTheMusicService() {
        QuizFantingV2Activity.start(d.top(), "5109", BOOK_ID, "3102", "", "S", "English");
        d.settle();
        // The text's recording is handed to the music service; its length shows.
        expect(d, 5000, () -> exactlyOnScreen(d, "00:16") && exactlyOnScreen(d, "00:00"));
        // Play: the service plays it, and the position moves on.
        pause();
        d.click("img_play");
        expect(d, 5000, () -> exactlyOnScreen(d, "00:02"));
        // The translation can be shown in place of the original.
        pause();
        d.click("tv_ying_tips");
        expect(d, 3000, () -> d.find("yh_trans") != null && d.find("yh_original") == null);
        // Leaving the screen lets go of the service.
        d.back();
        expect(d, 3000, () -> d.top() instanceof MainActivity);
        assertNull(QzMusicPlayService.getInstance());
    }

    @Test
    public void theFirstListeningScreenLetsGoOfTheMusicServiceWhenLeft() {
        d.top().startActivity(new Intent(d.top(), QuizFantingActivity.class).putExtra("resId", "5109")
                .putExtra("bookId", BOOK_ID).putExtra("sectionId", "3102"));
        d.settle();
        expect(d, 5000, () -> d.top() instanceof QuizFantingActivity && QzMusicPlayService.getInstance() != null);
        d.back();
        pause();
        d.click("tv_confirm");
        expect(d, 3000, () -> d.top() instanceof MainActivity);
        assertNull(QzMusicPlayService.getInstance());
    }

    @Test
    public void aRecitationShowsItsLinesAndOpensItsMindMap() {
        QuizRecitationActivity.start(d.top(), "5106", BOOK_ID, SECTION_ID, "4102", "P", "English");
        d.settle();
        expect(d, 5000, () -> onScreen(d, "Good morning, Tom.") && onScreen(d, "Nice to meet you."));
        pause();
        d.click("tv_mind_map");
        expect(d, 3000, () -> d.top() instanceof QuizMindMapActivity);
    }

    @Test
    public void aRecitationsRecordTabListsEachAttempt() {
        QuizRecitationActivity.start(d.top(), "5106", BOOK_ID, SECTION_ID, "4102", "P", "English");
        for (int attempt = 0; attempt < 2; attempt++) {
            d.settle();
            expect(d, 5000, () -> onScreen(d, "Good morning, Tom."));
            pause();
            d.click("tv_record");
            // Each line is recited and scored; after the last the learner submits.
            for (int i = 0; i < 6; i++) {
                d.waitMs(4000);
                if (d.top() instanceof QuizRecitationFeedbackActivity) {
                    break;
                }
                pause();
                d.click(d.dialog() != null ? "tv_confirm" : "iv_right");
            }
            expect(d, 8000, () -> d.top() instanceof QuizRecitationFeedbackActivity);
            pause();
            d.click(attempt == 0 ? "btn_again" : "tv_record");
        }
        // Both attempts are listed, newest first, with their words.
        expect(d, 5000, () -> exactlyOnScreen(d, "2") && exactlyOnScreen(d, "1") && exactlyOnScreen(d, "7 words"));
    }

    @Test
    public void theLastLineReRecitedFromTheSubmitPromptIsSubmitted() {
        QuizRecitationActivity.start(d.top(), "5106", BOOK_ID, SECTION_ID, "4102", "P", "English");
        d.settle();
        expect(d, 5000, () -> onScreen(d, "Good morning, Tom."));
        pause();
        d.click("tv_record");
        // The learner recites each line; after the last, the submit prompt asks.
        for (int i = 0; i < 6 && !onScreen(d, "Keep reciting"); i++) {
            d.waitMs(4000);
            if (!onScreen(d, "Keep reciting")) {
                pause();
                d.click("iv_right");
            }
        }
        expect(d, 8000, () -> onScreen(d, "Keep reciting"));
        // The learner recites the last line again, then submits.
        pause();
        d.click("tv_cancel");
        d.waitMs(4000);
        pause();
        d.click("iv_right");
        expect(d, 8000, () -> onScreen(d, "Submit recitation"));
        pause();
        d.click("tv_confirm");
        expect(d, 8000, () -> d.top() instanceof QuizRecitationFeedbackActivity);
    }

    @Test
    public void aHotWordFindsTheBookOfItsUnit() {
        EarthSearchActivity.start(d.top());
        d.settle();
        // The hot words are numbered; "Hello" is in the name of one of the book's units.
        expect(d, 5000, () -> onScreen(d, "2 Hello"));
        pause();
        d.click("2 Hello");
        expect(d, 5000, () -> onScreen(d, BOOK_NAME));
    }

    @Test
    public void aPostedQuestionAppearsInTheLearnersQuestionList() {
        QuizPostQuizV2Activity.launch(d.top(), null, BOOK_ID);
        d.settle();
        assertTrue(texts(d), d.top() instanceof QuizPostQuizV2Activity);
        d.type("et_input", QUESTION);
        pause();
        d.click("tv_btn");
        // Posted: the dialog offers to look at it.
        expect(d, 5000, () -> onScreen(d, "View it"));
        d.click("View it");
        expect(d, 3000, () -> d.top() instanceof QuizQuestionAnswerActivity);
        // Nobody has answered yet, so it is under the second tab.
        d.click("Unanswered");
        expect(d, 5000, () -> d.find(QUESTION) != null);
        // Its details open from the list.
        pause();
        d.click(QUESTION);
        expect(d, 5000, () -> d.top() instanceof PoQuestionDetailActivity && onScreen(d, QUESTION));
    }

    @Test
    public void aQuestionNeedsFiveCharactersBeforeItCanBePosted() {
        QuizPostQuizV2Activity.launch(d.top(), null, BOOK_ID);
        d.settle();
        // Three Chinese characters are six bytes, but still too short to post.
        d.type("et_input", "你好吗");
        assertFalse(texts(d), d.find("tv_btn").isEnabled());
        d.type("et_input", "你今天好吗");
        assertTrue(texts(d), d.find("tv_btn").isEnabled());
    }

    @Test
    public void theEmptyScanResultRetriesItsRecommendationsOnceBackOnline() {
        Device.network(false);
        QuizChooseLearnContentEmptyActivity.start(d.top());
        d.settle();
        expect(d, 3000, () -> onScreen(d, "No network connection") && d.find("tv_connect") != null);
        // Still offline: the retry fails again and stays on offer.
        d.click("tv_connect");
        expect(d, 3000, () -> onScreen(d, "No network connection") && d.find("tv_connect") != null);
        Device.network(true);
        d.click("tv_connect");
        expect(d, 5000, () -> onScreen(d, BOOK_NAME));
    }

    @Test
    public void theBooksStudyResourcesScreenTakesItInAndOutOfTheStudyPlan() {
        QuizTotalBookSceneActivity.launch(d.top(), BOOK_ID);
        d.settle();
        expect(d, 5000, () -> onScreen(d, "Add to study plan") || onScreen(d, "Remove from study plan"));
        if (onScreen(d, "Remove from study plan")) {
            pause();
            d.click("tv_add");
            expect(d, 5000, () -> onScreen(d, "Add to study plan"));
        }
        pause();
        d.click("tv_add");
        expect(d, 5000, () -> onScreen(d, "Remove from study plan"));
        // The plan holds the book: the book's details say so too.
        QuizBookDetailsV2Activity.start(d.top(), BOOK_ID);
        d.settle();
        expect(d, 5000, () -> d.top() instanceof QuizBookDetailsV2Activity && onScreen(d, "Remove from study plan"));
    }

    @Test
    public void theSwitchBookSheetAsksOnceWhenTheServerIsDown() {
        ApiStubServer.stop();
        int toasts = ShadowToast.shownToastCount();
        QuizSwitchBookListFrgment.newInstance().show(((FragmentActivity) d.top()).getSupportFragmentManager(), "switchBookList");
        d.waitMs(2000);
        // One failure, one toast and the spinner gone: the sheet does not ask again on its own.
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertTrue(d.screen(), onScreen(d, "Study this book") && d.find("progress_bar") == null);
    }
}
