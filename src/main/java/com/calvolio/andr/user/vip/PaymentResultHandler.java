/*
 * Bridges the payment sheet's result click to the VIP screen. It keeps the activity, the card type
 * and the sheet, queues the success work one second later, then dismisses the sheet.
 */
package com.calvolio.andr.user.vip;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;

class PaymentResultHandler
    implements FixBottomSheetDialogFragment.PaymentResultListener
{

    final VIPMemberActivity activity;
    final FixBottomSheetDialogFragment fragment;
    final String paymentType;

    public void onClickResult()
    {
        WDApplication.post2UIDelayed(new PaymentSuccessRunnable(this), 1000L);
        // The dismiss is allowed to lose state, so closing the sheet does not throw after the
        // activity has saved its state.
        fragment.dismissAllowingStateLoss();
    }

    PaymentResultHandler(VIPMemberActivity vipmemberactivity, String s, FixBottomSheetDialogFragment fixbottomsheetdialogfragment)
    {
        super();
        activity = vipmemberactivity;
        paymentType = s;
        fragment = fixbottomsheetdialogfragment;
    }
}
