/*
 * Copies the launching intent's "options" extra into QRActivity's config field when ARouter
 * injects the activity, and looks up the router's SerializationService into a field.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QRActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QRActivity substitute = (QRActivity)target;
    substitute.config = (QrConfig) substitute.getIntent().getSerializableExtra("options");
  }
}
