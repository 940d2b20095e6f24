/*
 * Base for services that send a module's request and report the outcome. A subclass implements
 * request to build the call for a method type and invoke to send it, then reports through the
 * notify methods. requestAsynchronously only moves request onto an AsyncTask executor and drops
 * its boolean result.
 */
package com.dralatix.webservice;

import android.os.AsyncTask;
import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.module.WebServiceModule;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class WebService {

	protected WebServiceCallback mCallback;
	/**
	 * Hears what the callback would when no callback is set. A subclass may set it.
	 */
	protected WebServiceCallback mAdapter;
	protected Bundle mExtras;
	protected WebServiceModule mModule;

	public WebService (WebServiceCallback callback) {
		mCallback = callback;
	}

	public WebService (WebServiceCallback callback, Bundle callbackExtras) {
		this (callback);
		mExtras = callbackExtras;
	}

	public abstract boolean request (int methodType, WebServiceModule module);

	protected abstract void invoke (String url, String method, int methodType, Object... params);

	/**
	 * Runs request in the background. Serial requests run one after another in the order given.
	 */
	public void requestAsynchronously (final int methodType, final WebServiceModule module, boolean serial) {
		// SERIAL_EXECUTOR is shared by the whole process, so serial requests also queue behind
		// other serial AsyncTask work; the thread pool runs requests in parallel and keeps no
		// order.
		Executor executor = serial ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR;
		executor.execute (new Runnable () {
			@Override
			public void run () {
				request (methodType, module);
			}
		});
	}

	protected void notifyWebserviceSucceeded (ArrayList<? extends ActiveRecord> records, Bundle callbackExtras) {
		// Exactly one listener hears each report: the callback when it is set, otherwise the
		// adapter. When neither is set, the report is dropped.
		if (mCallback != null) {
			mCallback.webServiceSuccess (records, callbackExtras);
		} else if (mAdapter != null) {
			mAdapter.webServiceSuccess (records, callbackExtras);
		}
	}

	protected void notifyWebserviceFailed (String message, Bundle callbackExtras) {
		if (mCallback != null) {
			mCallback.webServiceFail (message, callbackExtras);
		} else if (mAdapter != null) {
			mAdapter.webServiceFail (message, callbackExtras);
		}
	}
}
