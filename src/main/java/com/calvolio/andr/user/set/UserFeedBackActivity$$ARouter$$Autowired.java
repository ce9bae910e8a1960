/*
 * Copies the launching intent's "extra_order_id" string extra into UserFeedBackActivity.orderId
 * when inject is given that activity.
 */
package com.calvolio.andr.user.set;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserFeedBackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type, and a missing extra leaves
    // orderId null.
    UserFeedBackActivity substitute = (UserFeedBackActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("extra_order_id");
  }
}
