/*
 * Fills FullVideoPlayActivity's videoUrl and videoType from the extra_url and extra_type extras of
 * its launching intent when ARouter injects it.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FullVideoPlayActivity substitute = (FullVideoPlayActivity)target;
    substitute.videoUrl = substitute.getIntent().getStringExtra("extra_url");
    // A missing extra_type keeps the field's current value, which is 0 for a new activity.
    substitute.videoType = substitute.getIntent().getIntExtra("extra_type", substitute.videoType);
  }
}
