/*
 * When onCreate calls ARouter.inject, copies the open_main and one_login intent extras into
 * UserLoginV2Activity's fields. Each field's current value serves as the default, so an absent
 * extra leaves that field unchanged.
 */
package com.calvolio.andr.user.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserLoginV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserLoginV2Activity substitute = (UserLoginV2Activity)target;
    substitute.openMain = substitute.getIntent().getBooleanExtra("open_main", substitute.openMain);

    substitute.oneLogin = substitute.getIntent().getBooleanExtra("one_login", substitute.oneLogin);
  }
}
