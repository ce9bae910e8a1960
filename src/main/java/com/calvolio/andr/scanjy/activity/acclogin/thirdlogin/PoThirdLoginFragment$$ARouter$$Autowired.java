/*
 * ARouter injector for PoThirdLoginFragment: inject casts the target to the fragment and copies
 * the "arg_from" string from its arguments bundle into the from field, so getArguments() must be
 * non-null when inject runs.
 */
package com.calvolio.andr.scanjy.activity.acclogin.thirdlogin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PoThirdLoginFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PoThirdLoginFragment substitute = (PoThirdLoginFragment)target;
    substitute.from = substitute.getArguments().getString("arg_from");
  }
}
