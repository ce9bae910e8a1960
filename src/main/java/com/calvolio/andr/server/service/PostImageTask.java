/*
 * Sends one image: takes the entry at index from the generator's list and passes it, with the
 * built URL, key and index, to sendImageMessage.
 */
package com.calvolio.andr.server.service;

class PostImageTask implements Runnable {
	final ImageKeyGenerator generator;
	final int index;
	final String url;
	final String key;

	PostImageTask(final ImageKeyGenerator generator, final int index, final String url, final String key) {
		this.generator = generator;
		this.index = index;
		this.url = url;
		this.key = key;
	}

	@Override
	public void run() {
		generator.activity.sendImageMessage(generator.images.get(index), url, key, index);
	}

}
