/*
 * Runs one JSON-RPC call for a WebServiceModule and turns the reply into callbacks. request asks
 * the module for a RequestBundle, keeps the module in mModule and hands URL, method name, method
 * type and parameters to invoke. invoke calls the server and passes the decoded object to
 * parseResponse. parseResponse reports the raw JSON, then either failure or success, using the
 * module to convert a successful reply. The mExtras Bundle is created on demand and sent with each
 * notification.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.core.tools.log.QL;
import com.dralatix.multievent.samsunggroup.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.quickstart.localization.L;
import com.dralatix.webservice.module.WebServiceModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCWebService extends WebService{

	public JSONRPCWebService (WebServiceCallback callback) {
		super(callback);
	}
	
	public JSONRPCWebService (WebServiceCallback callback, Bundle callbackExtras) {
		super (callback, callbackExtras);
	}
	
	/**
	 * Overload for a ready-made JSONArray. Unlike the Object... overload it catches every
	 * Exception, so a reply that is not a JSONObject fails the cast and is reported as a failure
	 * instead of propagating.
	 */
	protected void invoke (String url, String method, int methodType, JSONArray params) {
		if (mExtras == null) {
			mExtras = new Bundle ();
		}
		try {
			JSONRPCClient client = JSONRPCClient.create (url);
			JSONObject response = (JSONObject) client.call(method, String.valueOf (methodType), params);
			parseResponse (response, methodType);
		} catch (JSONRPCException e) {
			e.printStackTrace ();
			QL.with(this).e("web service failed: " + e.getMessage ());
			notifyWebserviceFailed (e.getMessage (), mExtras);
		} catch (JSONException e) {
			e.printStackTrace ();
			QL.with(this).e("web service failed: " + e.getMessage ());
			notifyWebserviceFailed (e.getMessage (), mExtras);
		} catch (Exception e) {
			e.printStackTrace ();
			QL.with(this).e("web service failed: " + e.getMessage ());
			notifyWebserviceFailed (e.getMessage (), mExtras);
		}
	}

	protected final void parseResponse (JSONObject response, int methodType) throws JSONException {
		if (mExtras == null) {
			mExtras = new Bundle ();
		}
		// The raw-JSON callback fires before the error check, so listeners get it for failed
		// replies too.
		notifyWebserviceFinishedWithJson(response, mExtras);
		// Only the presence of the isError key is tested, so a reply carrying it with any value
		// goes to the failure path with that value's text as the message.
		if (response.has("isError")) {
			// notify onFail
			notifyWebserviceFailed (response.get("isError").toString (), mExtras);
		} else {
			// notify onSucceeded
			if (mModule != null) {
				// Exceptions from handleResponse and from the success callback itself both end
				// here. They are replaced by the localized connection-error text, with the string
				// resource as fallback.
				try {
					notifyWebserviceSucceeded (mModule.handleResponse(methodType, response, mExtras), mExtras);
				} catch (Exception e) {
				    QL.with(this).key(QL.LOG_KEY.RPC).e("Error handling JSON RPC response.", e);
					notifyWebserviceFailed(L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE,Globals.context.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE)), mExtras);
				}
			} else {
				try {
					notifyWebserviceSucceeded(null, mExtras);
				} catch (Exception e) {
					QL.with(this).key(QL.LOG_KEY.RPC).e("Error handling JSON RPC response.", e);
					notifyWebserviceFailed(L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE,Globals.context.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE)), mExtras);
				}

			}
		}
	}

	@Override
	protected void invoke(String url, String method, int methodType,
			Object... params) {
		if (mExtras == null) {
			mExtras = new Bundle ();
		}
		// Only JSON-RPC and JSON exceptions are reported as failures here; any other exception
		// propagates out of invoke.
		try {
			JSONRPCClient client = JSONRPCClient.create (url);
			JSONObject response = (JSONObject) client.call(method, String.valueOf (methodType), params);
			parseResponse (response, methodType);
		} catch (JSONRPCException e) {
		    QL.with(this).key(QL.LOG_KEY.RPC).e("web service failed for method : " + method, e);
			notifyWebserviceFailed (e.getMessage (), mExtras);
		} catch (JSONException e) {
		    QL.with(this).key(QL.LOG_KEY.RPC).e("web service failed for method : " + method, e);
			notifyWebserviceFailed (e.getMessage (), mExtras);
		}
		
	}

	/**
	 * A null module returns false and leaves mModule untouched. A module that yields no bundle
	 * raises NullPointerException after mModule has already been replaced.
	 */
	@Override
	public boolean request (int methodType, WebServiceModule module) {
		if( module == null ) return false;
		mModule = module;
		WebServiceModule.RequestBundle bundle = module.getRequestParams(methodType);
		if (bundle == null) {
			throw new NullPointerException ("-RequestBundle cannot be null where type = " + methodType);
		}
		// getParams returns Object[], so this resolves to the varargs overload. The bundle's own
		// method type is sent, not the methodType argument.
		invoke(bundle.getUrl(), bundle.getMethod(), bundle.getMethodType(), bundle.getParams());
		return true;
	}

	/**
	 * Only one listener gets the raw JSON: mCallback wins over mAdapter, and nothing is sent when
	 * both are null.
	 */
	private void notifyWebserviceFinishedWithJson(JSONObject response, Bundle callbackExtras) {
        if (mCallback != null) {
        	mCallback.webServiceCalbackWithJson(response, callbackExtras);
        } else if (mAdapter != null){
			mAdapter.webServiceCalbackWithJson(response,callbackExtras);
        }
	}
}
