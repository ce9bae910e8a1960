/*
 * Fills the activity's bookId from the launching intent's "id" string extra when ARouter injects
 * into it.
 */
package com.calvolio.andr.quiz.book;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuizBookDetailsV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be this activity; injection runs from its onCreate.
    QuizBookDetailsV2Activity substitute = (QuizBookDetailsV2Activity)target;
    substitute.bookId = substitute.getIntent().getStringExtra("id");
  }
}
