/*
 * Copies the launching intent's paraId and bookId string extras into the matching activity fields
 * when ARouter injection runs; the target must be a QuizPostQuizActivity or the cast throws.
 */
package com.calvolio.andr.quiz.book;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuizPostQuizActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuizPostQuizActivity substitute = (QuizPostQuizActivity)target;
    substitute.paraId = substitute.getIntent().getStringExtra("paraId");
    substitute.bookId = substitute.getIntent().getStringExtra("bookId");
  }
}
