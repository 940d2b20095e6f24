/*
 * Names the Bundle keys for a request's URL, method, method id, request and JSON parameter array;
 * tests read the URL and params entries.
 */
package com.dralatix.common;

public interface QMBundleKeys {
	String WEBSERVICE_REQUEST_BUNDLE_URL = "webserviceRequestBundleUrl";
	String WEBSERVICE_REQUEST_BUNDLE_METHOD = "webserviceRequestBundleMethod";
	String WEBSERVICE_REQUEST_BUNDLE_METHOD_ID = "webserviceRequestBundleMethodId";
	String WEBSERVICE_REQUEST_BUNDLE_REQUEST = "webserviceRequestBundleRequest";
	String WEBSERVICE_REQUEST_BUNDLE_PARAMS = "webserviceRequestBundleParams";
}
