/*
 * Fills a PoReportActivity's keyId and reportType from the "key_id" and "type" string extras of
 * the intent that launched it when inject is called with that activity. Before that, it looks up
 * the router's SerializationService and keeps it in a field.
 */
package com.calvolio.andr.scanjy.activity.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PoReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PoReportActivity substitute = (PoReportActivity)target;
    substitute.keyId = substitute.getIntent().getStringExtra("key_id");
    substitute.reportType = substitute.getIntent().getStringExtra("type");
  }
}
