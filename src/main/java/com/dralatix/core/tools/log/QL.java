/*
 * Builds a new logger for each use; its tag is the caller's simple class name, with "/" and the
 * key appended once key is called, so a class Foo logging with RPC uses the tag "Foo/RPC".
 */
package com.dralatix.core.tools.log;

import android.util.Log;

/**
 * Logging tagged with the caller's class and, when given, a key: QL.with(this).key(LOG_KEY.RPC).e(...).
 */
public class QL {

	public enum LOG_KEY {
		RPC
	}

	private final String mTag;
	private LOG_KEY mKey;

	private QL (String tag) {
		mTag = tag;
	}

	public static QL with (Object caller) {
		return new QL (caller.getClass ().getSimpleName ());
	}

	public QL key (LOG_KEY key) {
		mKey = key;
		return this;
	}

	public void e (String message) {
		Log.e (tag (), message);
	}

	public void e (String message, Throwable throwable) {
		Log.e (tag (), message, throwable);
	}

	private String tag () {
		return mKey == null ? mTag : mTag + "/" + mKey;
	}
}
