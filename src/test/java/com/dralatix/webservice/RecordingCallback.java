/*
 * Collects callback lines across threads and counts the calls that end a request with a semaphore;
 * awaitEnd takes one permit for each finished call.
 */
package com.dralatix.webservice;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.module.PhotosModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Writes down each callback as a line, in the order they arrive, and lets its user wait for the
 * success or failure that ends a call.
 */
class RecordingCallback implements WebServiceCallback {

	/**
	 * Copy-on-write, since request threads add lines while the test thread reads them.
	 */
	final List<String> mLines = new CopyOnWriteArrayList<> ();
	private final Semaphore mEnded = new Semaphore (0);

	@Override
	public void webServiceSuccess (ArrayList<? extends ActiveRecord> records, Bundle callbackExtras) {
		// callbackExtras must not be null here; a url, when present, is added to the line.
		String url = callbackExtras.getString (PhotosModule.PHOTO_CONTRIBUTE_URL);
		mLines.add ("success records=" + records + (url == null ? "" : " url=" + url));
		mEnded.release ();
	}

	@Override
	public void webServiceFail (String message, Bundle callbackExtras) {
		mLines.add ("fail " + message);
		mEnded.release ();
	}

	@Override
	public void webServiceCalbackWithJson (JSONObject response, Bundle callbackExtras) {
		// Releases no permit, because the JSON callback never ends a call.
		mLines.add ("json " + response);
	}

	void awaitEnd () throws InterruptedException {
		// Each awaitEnd uses up one ending, so a test that runs two jobs waits for each in turn.
		assertTrue ("no success or failure in time", mEnded.tryAcquire (20, TimeUnit.SECONDS));
	}
}
