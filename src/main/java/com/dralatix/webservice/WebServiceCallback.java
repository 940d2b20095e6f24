/*
 * In the tests each request ends with one call to webServiceSuccess or webServiceFail, and records
 * arrive as null. A JSON-RPC error or an unreachable server brings only webServiceFail, with no
 * JSON call before it.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * What a caller of a web service hears back. Every method runs on the thread that ran the request.
 */
public interface WebServiceCallback {

	public void webServiceSuccess (ArrayList<? extends ActiveRecord> records, Bundle callbackExtras);

	public void webServiceFail (String message, Bundle callbackExtras);

	/**
	 * Receives every server answer, error answers too, before success or failure is reported.
	 */
	public void webServiceCalbackWithJson (JSONObject response, Bundle callbackExtras);
}
