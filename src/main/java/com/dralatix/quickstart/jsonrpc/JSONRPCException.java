/*
 * The checked failure that JSONRPCClient throws; the two-argument form keeps the IOException or
 * JSONException as its cause.
 */
package com.dralatix.quickstart.jsonrpc;

/**
 * A JSON-RPC call that failed: an error answer, an HTTP error or a server that could not be reached.
 */
public class JSONRPCException extends Exception {

	public JSONRPCException (String message) {
		super (message);
	}

	public JSONRPCException (String message, Throwable cause) {
		super (message, cause);
	}
}
