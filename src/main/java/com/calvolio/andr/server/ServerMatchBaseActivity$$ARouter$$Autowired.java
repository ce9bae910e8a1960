/*
 * Copies eight string extras from the target activity's Intent into the ServerMatchBaseActivity
 * fields that carry the same @Autowired names. inject casts its argument, so it must be given a
 * ServerMatchBaseActivity, and it reads getIntent(), so it can only run once the activity has its
 * Intent.
 */
package com.calvolio.andr.server;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ServerMatchBaseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServerMatchBaseActivity substitute = (ServerMatchBaseActivity)target;
    // getStringExtra returns null for an absent key, so a missing extra sets the field to null.
    substitute.courseId = substitute.getIntent().getStringExtra("extra_course_id");
    substitute.courseResId = substitute.getIntent().getStringExtra("extra_course_res_id");
    substitute.courseLng = substitute.getIntent().getStringExtra("extra_course_lng");
    substitute.resIdType = substitute.getIntent().getStringExtra("extra_res_id_type");
    substitute.bookId = substitute.getIntent().getStringExtra("extra_book_id");
    substitute.paragraphId = substitute.getIntent().getStringExtra("extra_paragraph_id");
    substitute.scanText = substitute.getIntent().getStringExtra("extra_scan_text");
    substitute.bookInfo = substitute.getIntent().getStringExtra("extra_book_info");
  }
}
