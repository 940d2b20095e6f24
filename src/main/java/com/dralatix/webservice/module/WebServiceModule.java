/*
 * Base for web-service modules: each subclass maps a numeric method type to a RequestBundle and
 * may override handleResponse, which returns null here, to turn the reply into ActiveRecord lists.
 * The final getRequestParams wraps the subclass's bundle and stamps it with the URL from getUrl,
 * so subclasses build bundles without one. METHOD_TYPES holds the numeric ids that modules switch
 * on, and METHOD_NAMES holds the server method strings. RequestBundle is an inner class, so it is
 * created through a module instance, as subclasses do inside their own methods.
 */
package com.dralatix.webservice.module;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMSnapBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TODO: can we simplify the workings of the methods and information needed to add WebServiceModules
 *
 */
abstract public class WebServiceModule  implements WebServiceModuleInterface{

	/**
	 * Same strings as the reply keys. JSONRPCWebService.parseResponse tests the isError key with
	 * its own literal rather than this constant.
	 */
	static final String IS_ERROR = "isError";
	static final String IS_OK = "isOk";

	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_HIGH = 3;

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int method_type, JSONObject response, Bundle callbackExtras) throws JSONException {
		return null;
	}

	/**
	 * Ids are grouped by feature in separate ranges, e.g. 16 for login, 128 upward for meetings
	 * and 304 upward for contacts. Every value here is distinct, which modules rely on when they
	 * switch on them, so a new id must not reuse one.
	 */
	public static interface METHOD_TYPES {
        //Android System
        int REGISTER_PUSH_NOTIFICATION = 1;
        int UNREGISTER_PUSH_NOTIFICATION = 2;

		//BOOTSTRAP
		int LOGIN = 16;
		int FORGET_PASSWORD = 17;

		//Survey UI
		int SUBMIT_SURVEY = 32;
		int GET_COMOPLETED_SURVEYS = 33;
		int SUBMIT_POST = 34;

		//Message UI
		int GET_MESSAGES = 51;
		int SEND_EMAIL_MESSAGE = 52;
		int SEND_APP_MESSAGE = 53;
		
		//Meeting UI
		int MEETING_CREATE = 128;
		int MEETING_GET = 129;
		int MEETING_EDIT = 130;
		int MEETING_SEND_MEETING_RESPONSE = 131;
		int MEETING_OWNER_HAS_READ_MEETING = 132;
		
		//Agenda UI
		int ADD_MY_SCHEDULE = 83;
		int SYNC_MY_SCHEDULE = 81;
		int REMOVE_MY_SCHEDULE = 82;
		int GET_MY_SCHEDULE = 80;
		
		//My Profile UI
		int SAVE_SETTINGS = 96;
		int GET_SETTINGS = 97;
		int MY_PROFILE_SAVE = 98;
		int MY_PROFILE_UPDATE_PHOTO = 99;
		int MY_PROFILE_REMOVE_PHOTO = 100;

		//Bootstrap
		int GET_APP_XML = 64;
		int GET_DB_LIST = 65;

		//dbupdate
		int DATABASE_UPDATE_CHECK = 256;
		int DATABASE_UPDATE = 257;
		
		//Localization
		int LOCALIZATION_GET_AVAILABLE_LOCALES = 288;

		//Snap
		int SNAP_GET_SNAP_EVENTS = 272;
		int SNAP_GET_SNAP_SYNOPSIS = 273;
        int SNAP_GET_SNAP_INFO = 274;
		int SNAP_VERIFY_EVENT_PWD = 275;

		int ADD_MY_CONTACT = 306;
		int REMOVE_MY_CONTACT = 305;
		int GET_MY_CONTACT = 304;

		int ADD_MY_LEAD = 322;
		int REMOVE_MY_LEAD = 321;
		int GET_MY_LEAD = 320;

		int SUBMIT_SPEAKOUT = 145;
		int DELETE_SPEAKOUT = 144;
		int GET_SPEAKOUTS = 146;

		int CONTRIBUTE_PHOTO = 112;
		int CHANGE_PHOTO_GALLERY = 113;

		int GAME_SUBMIT = 336;

		int RPC_LOG = 352;

	}

	/**
	 * A name need not be unique: ADD_MY_SCHEDULE and REMOVE_MY_SCHEDULE both call
	 * AddRemoveMySchedule, and on the client side their types, 83 and 82, keep them apart. Not
	 * every type has a name constant here, and DATABASE_DOWNLOAD has no matching type.
	 */
	public static interface METHOD_NAMES {
        //Android System
        String PUSH_MESSAGE_REGISTER = "pushRegister";
        String PUSH_MESSAGE_UNREGISTER = "pushUnregister";

		//BOOTSTRAP
		String LOGIN = "login";
		String FORGET_PASSWORD = "forgetPassword";

		//Survey UI
		String SUBMIT_SURVEY = "submitSurvey";
		String GET_COMOPLETED_SURVEYS = "getCompletedSurveys";
		String SUBMIT_POST = "submitPost";

		//Message UI
		String GET_MESSAGES = "getMessages";
		String SEND_EMAIL_MESSAGE = "sendEmailMessage";
		String SEND_APP_MESSAGE = "sendInAppMessage";
		
		//Meeting UI
		String MEETING_CREATE = "createMeeting";
		String MEETING_GET = "getMyMeetings";
		String MEETING_EDIT = "editMeeting";
		String MEETING_SEND_MEETING_RESPONSE = "sendMeetingResponse";
		String MEETING_OWNER_HAS_READ_MEETING = "ownerHasReadMeetingResponse";
		
		//Agenda UI
		String ADD_MY_SCHEDULE = "AddRemoveMySchedule";
		String REMOVE_MY_SCHEDULE = "AddRemoveMySchedule";
		String GET_MY_SCHEDULE = "getMySchedule";
		
		//My Profile UI
		String SAVE_SETTINGS = "saveSettings";
		String GET_SETTINGS = "getSettings";
		String MY_PROFILE_SAVE = "updateAttendeeProfile";
		String MY_PROFILE_UPDATE_PHOTO = "updateAttendeePhoto";
		String MY_PROFILE_REMOVE_PHOTO = "removeAttendeeProfilePhoto";

		//Bootstrap
		String DATABASE_DOWNLOAD = "downloadDB";
		String DATABASE_UPDATE = "downloadDeltaDB";
		String DATABASE_UPDATE_CHECK = "checkDBUpdates";
		String GET_DB_LIST = "getDBList";
		
		//Localization
		String LOCALIZATION_GET_AVAILABLE_LOCALES = "getLocaleList";

		//Snap
		String SNAP_GET_SNAP_EVENTS = "getSnapEvents";
		String SNAP_GET_SNAP_SYNOPSIS = "getSnapEventSynopsis";
		String SNAP_VERIFY_EVENT_PWD = "verifySnapEventPwd";

		String ADD_MY_CONTACT = "addMyContact";
		String REMOVE_MY_CONTACT = "removeMyContact";
		String GET_MY_CONTACT = "getMyContacts";

		String ADD_MY_LEAD = "addMyLead";
		String REMOVE_MY_LEAD = "removeMyLead";
		String GET_MY_LEAD = "getMyLeads";

		String SUBMIT_SPEAKOUT = "submitSpeakOut";
		String DELETE_SPEAKOUT = "deleteSpeakOut";
		String GET_SPEAKOUTS = "getSpeakOuts";

		String CONTRIBUTE_PHOTO = "contributePhoto";
		String CHANGE_PHOTO_GALLERY = "changePhotoGallery";

		String GAME_SUBMIT = "gameSubmit";

		String RPC_LOG = "logError";


	}
	
	/**
	 * Subclasses may override this to return another PRIORITY_ constant. The base answers
	 * PRIORITY_MEDIUM.
	 */
	public int getPriority() {
		return PRIORITY_MEDIUM;
	}
	
	/**
	 * Overridable hook. The URL can depend on both the method name and the type, and it is looked
	 * up again each time a bundle is built.
	 */
	public String getUrl (String method, int methodType) {
		return QMSnapBase.getOptRpcUrl(method, methodType);
	}

	@Override
	public final WebServiceModule.RequestBundle getRequestParams(int method_type) {
		// A null bundle from the subclass passes through unchanged, so the caller has to handle
		// it.
		WebServiceModule.RequestBundle requestBundle = getWebServiceRequestParams(method_type);
		// set the URL here instead of everywhere else
		if (requestBundle != null) {
			requestBundle.setUrl(getUrl(requestBundle.getMethod(), requestBundle.getMethodType()));
		}
		return requestBundle;
	}
	
	protected abstract RequestBundle getWebServiceRequestParams(int method_type);
	
	/**
	 * Describes one call: server method, numeric type, a request string, positional parameters,
	 * target URL and a callback key.
	 */
	public class RequestBundle {
		private String mUrl;
		private String mMethod;
		private int mMethodType;
		private String mRequest;
		private Object[] mParams;
		/**
		 * Constructors without a callbackKey leave it as the empty string rather than null.
		 */
		private String mCallbackKey = "";
		
		public RequestBundle (Cursor cursor) {
			
		}
		
		public RequestBundle (String method, int methodType, String request, Object[] params) {
			mMethod = method;
			mMethodType = methodType;
			mRequest = request;
			mParams = params;
		}
		
		public RequestBundle (String method, int methodType, String request, Object[] params, String callbackKey) {
			this (method, methodType, request, params);
			mCallbackKey = callbackKey;
		}
		
		/**
		 * The URL-taking constructors chain through the callback-key constructor and then set
		 * mUrl. The others leave mUrl null until getRequestParams fills it.
		 */
		public RequestBundle (String url, String method, int methodType, String request, Object[] params) {
			this (url, method, methodType, request, params, "");
		}
		
		public RequestBundle (String url, String method, int methodType, String request, Object[] params, String callbackKey) {
			this (method, methodType, request, params, callbackKey);
			mUrl = url;
		}
		
		public String getMethod () {
			return mMethod;
		}
		public void setMethod (String method) {
			mMethod = method;
		}
		public int getMethodType () {
			return mMethodType;
		}
		public void setMethodType (int methodType) {
			mMethodType = methodType;
		}
		public String getRequest () {
			return mRequest;
		}
		public void setRequest (String request) {
			mRequest = request;
		}
		public void setParams (Object[] params) {
			mParams = params;
		}
		public Object[] getParams() {
			return mParams;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setUrl(String url) {
			this.mUrl = url;
		}

		public String getCallbackKey() {
			return mCallbackKey;
		}

		public void setCallbackKey(String callbackKey) {
			this.mCallbackKey = callbackKey;
		}
		
		/**
		 * Copies the params element by element into a JSONArray and stores its JSON text, e.g.
		 * {"t", "g1", "p9"} becomes ["t","g1","p9"]. With null params the params key is left out,
		 * the callback key is not included, and the URL is null if this runs before
		 * getRequestParams has set it.
		 */
		public Bundle toBundle () {
			Bundle b = new Bundle ();
			b.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL, getUrl());
			b.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD, getMethod ());
			b.putInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID, getMethodType ());
			b.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_REQUEST, getRequest ());
			if (getParams() != null) {
				JSONArray params = new JSONArray ();
				for (int i = 0; i < getParams().length; i++) {
					params.put(getParams ()[i]);
				}
				b.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, params.toString());
			}
			return b;
		}
	}
}
