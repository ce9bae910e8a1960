/*
 * Builds an upload key and URL for each entry in images and posts one PostImageTask per image
 * through WDApplication.post2UIRunnable to send it.
 */
package com.calvolio.andr.server.service;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

import java.util.List;

class ImageKeyGenerator implements Runnable {
	final SerChataplLearnerActivity activity;
	final List<String> images;

	ImageKeyGenerator(final SerChataplLearnerActivity activity, final List<String> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void run() {
		try {
			if(images!=null&&images.size()>0){
				for(int i=0;i<images.size();i++){
					String fileName = String.valueOf(System.currentTimeMillis()) + "_" + WDCommonUtil.getPhoneDeviceId() + i;
					final String image = "https://image1.cdn.example/" + fileName;
					try {
						// Spaces the posted sends 400 ms apart; an interrupt only prints the
						// trace, and the loop goes on.
						Thread.sleep(400);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					WDApplication.post2UIRunnable(new PostImageTask(this, i, image, fileName));
				}
			}
		}catch(Exception e){}
	}

}
