/*
 * First step of an image upload. Once a Qiniu upload token arrives, it uploads file under key and
 * leaves sending the chat message to UploadCompleteCallback. If the token request fails, the
 * message is wrapped in a RongCloud Message and marked FAILED on the activity.
 */
package com.calvolio.andr.server.service;

import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.rongcloud.WDMyServiceChatMessage;

import io.rong.imlib.model.Message;

import java.io.File;

/**
 * 
 * 上传七牛的 token 回调
 *
 */
class QiNiuTokenCallback implements WDCdnQiNiuUtil.IQiNiuTokenCallback {

	final WDMyServiceChatMessage message;
	final SerChataplLearnerActivity activity;
	final String key;
	final File file;

	QiNiuTokenCallback(final SerChataplLearnerActivity activity, final File file,
					   final String key, final WDMyServiceChatMessage message) {
		this.activity = activity;
		this.file = file;
		this.key = key;
		this.message = message;
	}

	@Override
	public void onFailure(final String msg) {
		WDL.e(SerChataplLearnerActivity.logTag, "updateQiNiuFailure:" + msg);
		Message rongMsg = new Message();
		rongMsg.setContent(message);
		activity.updateSentStatus(rongMsg, Message.SentStatus.FAILED);
	}

	@Override
	public void onSuccess(final String token) {
		// The completion callback keeps this object so it can reach the same activity and message
		// after the upload ends.
		WDCdnQiNiuUtil.getInstance().uploadFile(file, key, token, new UploadCompleteCallback(this));
	}

}
