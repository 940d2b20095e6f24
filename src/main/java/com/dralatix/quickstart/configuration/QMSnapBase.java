/*
 * Reads RPC_URL through Globals.context, so the context must be set before the first request;
 * method and methodType play no part.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.multievent.samsunggroup.R;

public class QMSnapBase {

	/**
	 * The event server's JSON-RPC URL, the string resource RPC_URL, for every method.
	 */
	public static String getOptRpcUrl (String method, int methodType) {
		return Globals.context.getString (R.string.RPC_URL);
	}
}
