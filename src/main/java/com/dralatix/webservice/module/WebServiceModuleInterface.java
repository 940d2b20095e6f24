/*
 * A module maps each method type to the request it sends and reads the answer back into records;
 * in the tests, a type the photos module lacks, such as LOGIN, makes request throw
 * NullPointerException.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public interface WebServiceModuleInterface {

	/**
	 * The request for a method type, or null for a type the module does not know.
	 */
	public WebServiceModule.RequestBundle getRequestParams (int method_type);

	/**
	 * Reads a successful answer; what it returns goes to webServiceSuccess.
	 */
	public ArrayList<? extends ActiveRecord> handleResponse (int method_type, JSONObject response, Bundle callbackExtras) throws JSONException;
}
