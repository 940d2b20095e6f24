/*
 * Checks, with no network, how JSONRPCWebService turns answers into callbacks. AnsweredWebService
 * feeds one fixed JSONObject to parseResponse and runs requests on the test thread, so
 * RecordingCallback's lines are complete when a PhotosModule job returns. setUp sets the context
 * that the resources need and the token "T" that comes first in every params array.
 */
package com.dralatix.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.samsunggroup.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.webservice.module.PhotosModule;
import com.dralatix.webservice.module.WebServiceModule;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules between the server's answer and the callbacks, with no server: the answer is given.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONRPCWebServiceTest {

	/** Runs requests at once and answers them with the given JSON instead of the network. */
	private static class AnsweredWebService extends JSONRPCWebService {
		private final JSONObject mAnswer;

		AnsweredWebService (WebServiceCallback callback, String answer) throws JSONException {
			super (callback);
			mAnswer = new JSONObject (answer);
		}

		@Override
		public void requestAsynchronously (int methodType, WebServiceModule module, boolean serial) {
			request (methodType, module);
		}

		@Override
		protected void invoke (String url, String method, int methodType, Object... params) {
			try {
				// The url, method and params are ignored, so every call on this service gets the
				// same answer.
				parseResponse (mAnswer, methodType);
			} catch (JSONException e) {
				// invoke declares no checked exception, so a parse failure fails the test this
				// way.
				throw new AssertionError (e);
			}
		}
	}

	private final RecordingCallback mCallback = new RecordingCallback ();

	@Before
	public void setUp () {
		Globals.context = RuntimeEnvironment.getApplication ();
		QPUserManagerClassic.sharedUserManager ().setUserAuthenticationToken ("T");
	}

	@Test
	public void errorAnswerFailsWithItsValueAfterTheJson () throws Exception {
		PhotosModule.contributePhoto (new AnsweredWebService (mCallback, "{\"isError\":\"gallery closed\"}"));
		// The JSON callback comes first, then the failure, whose message is the isError value
		// unchanged.
		assertEquals (Arrays.asList ("json {\"isError\":\"gallery closed\"}", "fail gallery closed"), mCallback.mLines);
	}

	@Test
	public void answerWithoutUrlFailsWithTheLocalizedConnectionError () throws Exception {
		// With nothing stored under the key, the failure text is the
		// ALERT_CONNECTION_ERROR_MESSAGE string resource.
		PhotosModule.contributePhoto (new AnsweredWebService (mCallback, "{}"));
		// commit writes synchronously, so the next call already reads the stored translation.
		Globals.context.getSharedPreferences ("localization", Context.MODE_PRIVATE).edit ()
				.putString ("ALERT_CONNECTION_ERROR_MESSAGE", "Keine Verbindung").commit ();
		PhotosModule.contributePhoto (new AnsweredWebService (mCallback, "{}"));
		assertEquals (Arrays.asList ("json {}", "fail " + Globals.context.getString (R.string.ALERT_CONNECTION_ERROR_MESSAGE),
				"json {}", "fail Keine Verbindung"), mCallback.mLines);
	}

	@Test
	public void requestRefusesNoModuleAndThrowsForAnUnknownType () throws Exception {
		AnsweredWebService service = new AnsweredWebService (mCallback, "{}");
		// A null module makes request return false.
		assertFalse (service.request (WebServiceModule.METHOD_TYPES.CONTRIBUTE_PHOTO, null));
		// Run only to get a module into service.mModule; its callbacks are not checked.
		PhotosModule.changePhotoGallery (service, "g1", "p9");
		WebServiceModule module = service.mModule;
		// The photos module has no request for LOGIN, and request throws NullPointerException
		// instead of returning false.
		assertThrows (NullPointerException.class, () -> service.request (WebServiceModule.METHOD_TYPES.LOGIN, module));
	}

	@Test
	public void bundleCarriesRpcUrlAndParamsAsJsonArray () throws Exception {
		AnsweredWebService service = new AnsweredWebService (mCallback, "{}");
		PhotosModule.changePhotoGallery (service, "g1", "p9");
		Bundle bundle = service.mModule.getRequestParams (WebServiceModule.METHOD_TYPES.CHANGE_PHOTO_GALLERY).toBundle ();
		// The URL is the RPC_URL resource, and the params are stored as one JSON array string in
		// order: token "T", gallery "g1", photo "p9".
		assertEquals ("http://localhost:8765/rpc", bundle.getString (QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL));
		assertEquals ("[\"T\",\"g1\",\"p9\"]", bundle.getString (QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS));
		// A RequestBundle built by hand with null params leaves the params key out of its Bundle
		// instead of storing null.
		Bundle withoutParams = service.mModule.new RequestBundle (WebServiceModule.METHOD_NAMES.CHANGE_PHOTO_GALLERY, WebServiceModule.METHOD_TYPES.CHANGE_PHOTO_GALLERY, "", null).toBundle ();
		assertFalse (withoutParams.containsKey (QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS));
	}
}
