/*
 * Copies the "extra_is_server" boolean extra from the launching Intent into
 * WalletTopUpActivity.isServer when ARouter injects the activity, keeping the field's current
 * value if the extra is absent.
 */
package com.calvolio.andr.scanjy.activity.wallet.topup;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WalletTopUpActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WalletTopUpActivity substitute = (WalletTopUpActivity)target;
    substitute.isServer = substitute.getIntent().getBooleanExtra("extra_is_server", substitute.isServer);
  }
}
