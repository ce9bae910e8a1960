/*
 * Second step of an image upload; it holds the QiNiuTokenCallback to reach its activity and
 * message. On a successful Qiniu upload the chat message is sent. Otherwise the failure is logged
 * and the message, wrapped in a new RongCloud Message, is marked FAILED.
 */
package com.calvolio.andr.server.service;

import com.qiniu.android.http.ResponseInfo;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.utils.WDL;

import io.rong.imlib.model.Message;

import org.json.JSONObject;

class UploadCompleteCallback implements WDCdnQiNiuUtil.IUploadFileQiNiuCompleteCallback {
	final QiNiuTokenCallback tokenCallback;

	UploadCompleteCallback(final QiNiuTokenCallback tokenCallback) {
		this.tokenCallback = tokenCallback;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject res) {
		if (info.isOK()) {
			tokenCallback.activity.sendServiceMessage(tokenCallback.message);
		} else {
			WDL.e(SerChataplLearnerActivity.logTag, "updateQiNiuFailure");
			Message rongMsg = new Message();
			rongMsg.setContent(tokenCallback.message);
			tokenCallback.activity.updateSentStatus(rongMsg, Message.SentStatus.FAILED);
		}
	}

}
