/*
 * Fills the fragment's bookId from the "param1" string in its arguments when ARouter injects the
 * fragment, and also looks up ARouter's SerializationService.
 */
package com.calvolio.andr.quiz.book;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuizSceneSimpleFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuizSceneSimpleFragment substitute = (QuizSceneSimpleFragment)target;
    substitute.bookId = substitute.getArguments().getString("param1");
  }
}
