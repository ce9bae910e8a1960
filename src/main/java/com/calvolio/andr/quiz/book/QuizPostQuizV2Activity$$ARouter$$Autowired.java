/*
 * Copies the route's intent extras into the fields of the QuizPostQuizV2Activity passed to inject.
 * Plain strings are read directly. listImg arrives as a serialized string and is parsed into a
 * List<String> only when a SerializationService is registered with ARouter; otherwise the field is
 * left as it was and an error is logged.
 */
package com.calvolio.andr.quiz.book;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class QuizPostQuizV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call, so a service registered after an
    // earlier call is still picked up.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuizPostQuizV2Activity substitute = (QuizPostQuizV2Activity)target;
    substitute.paraId = substitute.getIntent().getStringExtra("paraId");
    substitute.bookId = substitute.getIntent().getStringExtra("bookId");
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.bookImg = substitute.getIntent().getStringExtra("bookImg");
    substitute.aId = substitute.getIntent().getStringExtra("aId");
    if (null != serializationService) {
      substitute.listImg = serializationService.parseObject(substitute.getIntent().getStringExtra("listImg"), new TypeWrapper<List<String>>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'listImg' in class 'QuizPostQuizV2Activity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.questionContent = substitute.getIntent().getStringExtra("questionContent");
  }
}
