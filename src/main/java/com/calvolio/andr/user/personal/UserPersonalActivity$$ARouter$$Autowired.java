/*
 * Injection helper that ARouter calls for UserPersonalActivity: it looks up the
 * SerializationService, then copies the "extra_target_userid" intent extra into targetUserId.
 */
package com.calvolio.andr.user.personal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserPersonalActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires a UserPersonalActivity; any other target throws ClassCastException.
    UserPersonalActivity substitute = (UserPersonalActivity)target;
    substitute.targetUserId = substitute.getIntent().getStringExtra("extra_target_userid");
  }
}
