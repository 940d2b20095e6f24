/*
 * Builds and reads the JSON-RPC calls for contributing a photo and for moving a photo to another
 * gallery. The two static helpers create a module instance and hand it to
 * WebService.requestAsynchronously. The service then asks getWebServiceRequestParams for a bundle,
 * whose URL the base class fills in, and later passes the reply to handleResponse with the same
 * method type.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosModule extends WebServiceModule {

	public static void contributePhoto(WebService webService) {
		webService.requestAsynchronously(WebServiceModule.METHOD_TYPES.CONTRIBUTE_PHOTO, new PhotosModule(), false);
	}
	
	public static void changePhotoGallery(WebService webService, String newGalleryId, String photoId) {
		webService.requestAsynchronously(WebServiceModule.METHOD_TYPES.CHANGE_PHOTO_GALLERY, new PhotosModule(newGalleryId, photoId), true);
	}
	
	/**
	 * Set only by the two-argument constructor and read only by the gallery-change request, so
	 * they stay null for contributions.
	 */
	private String mGalleryId, mPhotoId;
	
	private PhotosModule(){
		
	}
	
	private PhotosModule(String galleryId, String photoId){
		mGalleryId = galleryId;
		mPhotoId = photoId;		
	}
	
	/**
	 * Each method should have its own documentation that includes parameter order
	 */
	@Override
	public RequestBundle getWebServiceRequestParams(int method_type) {
		// An unknown type yields null, which JSONRPCWebService.request turns into a
		// NullPointerException.
		RequestBundle requestBundle = null;
		switch (method_type) {
			case METHOD_TYPES.CONTRIBUTE_PHOTO:
				requestBundle =  getContributePhotoParams(method_type);
				break;
			case METHOD_TYPES.CHANGE_PHOTO_GALLERY:
				requestBundle = getChangePhotoGalleryParams(method_type);
				break;
			default:
				QL.with(this).e("No matching Method types found in getRequestParams");
		}
		
		return requestBundle;
	}



	public static final String PHOTO_CONTRIBUTE_URL = "photoContriUrl";
	public static final String GALLERY_ID = "photoGalleryId";


			
	/**
	 * Each method should have its own documentation that includes parameter order
	 * @throws JSONException 
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int method_type, JSONObject response, Bundle callbackExtras) throws JSONException {
		ArrayList<? extends ActiveRecord> records = null;
		switch (method_type) {
			case METHOD_TYPES.CONTRIBUTE_PHOTO:
				records =  handleContributePhotoResponse(response, callbackExtras);
				break;
			// A gallery change parses nothing from the reply, so success reports null records.
			case METHOD_TYPES.CHANGE_PHOTO_GALLERY:
				break;
			default:
				QL.with(this).e("No matching Method types found in handleResponse");
		}
		return records;
	}
	private ArrayList<? extends ActiveRecord> handleContributePhotoResponse(JSONObject response, Bundle callbackExtras) throws JSONException {
		// A reply without a url field throws JSONException, which JSONRPCWebService reports as a
		// connection error. The URL reaches listeners only through callbackExtras, since the
		// returned list is null.
		String url = response.get("url").toString();
		callbackExtras.putString(PHOTO_CONTRIBUTE_URL, url);
		return null;
	}

	private RequestBundle getContributePhotoParams(int method_type) {
		// Both requests send the current user's authentication token as the first parameter. The
		// gallery change adds the gallery id and then the photo id.
		Object[] httpParams = {
				QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken()
		};
		return new RequestBundle(METHOD_NAMES.CONTRIBUTE_PHOTO, method_type, "", httpParams);
	}

	private RequestBundle getChangePhotoGalleryParams(int method_type) {
		Object[] httpParams = {
				QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(),
				mGalleryId,
				mPhotoId
		};
		return new RequestBundle(METHOD_NAMES.CHANGE_PHOTO_GALLERY, method_type, "", httpParams);
	}
}
