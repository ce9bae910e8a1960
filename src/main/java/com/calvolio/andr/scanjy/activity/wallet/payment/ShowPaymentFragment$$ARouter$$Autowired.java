/*
 * Copies routing arguments from a ShowPaymentFragment's argument Bundle into its public fields.
 * Each key fills the field of the same name, except "VIPCard", which fills vipCard. The target's
 * getArguments() must be non-null.
 */
package com.calvolio.andr.scanjy.activity.wallet.payment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShowPaymentFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ShowPaymentFragment substitute = (ShowPaymentFragment)target;
        substitute.money = substitute.getArguments().getString("money");
        substitute.type = substitute.getArguments().getString("type");
        // Without a default, Bundle.getBoolean returns false for a missing "isAct" key, so the
        // field's initial true is overwritten whenever the key is absent.
        substitute.isAct = substitute.getArguments().getBoolean("isAct");
        substitute.raId = substitute.getArguments().getString("raId");
        substitute.racId = substitute.getArguments().getString("racId");
        substitute.businessContext = substitute.getArguments().getString("businessContext");
        substitute.vipCard = substitute.getArguments().getString("VIPCard");
        substitute.targetId = substitute.getArguments().getString("targetId");
        substitute.targetType = substitute.getArguments().getString("targetType");
    }
}
