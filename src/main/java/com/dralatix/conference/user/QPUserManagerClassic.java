/*
 * Keeps one process-wide token in a single, eagerly created instance; tests set it to "T" or null
 * before requests run.
 */
package com.dralatix.conference.user;

/**
 * The signed-in user. Sign-in itself is not in this project; it sets the token here.
 */
public class QPUserManagerClassic {

	private static final QPUserManagerClassic sInstance = new QPUserManagerClassic ();

	/**
	 * Volatile, so a token set on the test thread is seen by the threads that run requests.
	 */
	private volatile String mUserAuthenticationToken;

	public static QPUserManagerClassic sharedUserManager () {
		return sInstance;
	}

	/**
	 * The signed-in user's token, or null when nobody is signed in.
	 */
	public String getUserAuthenticationToken () {
		return mUserAuthenticationToken;
	}

	public void setUserAuthenticationToken (String token) {
		mUserAuthenticationToken = token;
	}
}
