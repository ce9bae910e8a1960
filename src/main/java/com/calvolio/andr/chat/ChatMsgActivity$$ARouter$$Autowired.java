/*
 * Fills routing fields of a ChatMsgActivity from its launching Intent, one extra key per field.
 */
package com.calvolio.andr.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

@SuppressWarnings("ALL")
public class ChatMsgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException if the target is anything other than a ChatMsgActivity.
    ChatMsgActivity substitute = (ChatMsgActivity)target;
    // String extras that are absent leave the field null.
    substitute.userId = substitute.getIntent().getStringExtra("extra_userid");
    substitute.userName = substitute.getIntent().getStringExtra("extra_username");
    substitute.userAvatar = substitute.getIntent().getStringExtra("extra_userhead");
    // If "extra_can_send" is absent, canSend keeps the value it already had.
    substitute.canSend = substitute.getIntent().getBooleanExtra("extra_can_send", substitute.canSend);
    substitute.channel = substitute.getIntent().getStringExtra("extra_is_ss");
    substitute.chatType = substitute.getIntent().getStringExtra("extra_chat_type");
    substitute.quesContent = substitute.getIntent().getStringExtra("extra_ques_content");
  }
}
