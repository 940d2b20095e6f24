/*
 * Runs the photo jobs over real HTTP. Each test starts a StandInEventServer on RPC_URL's host,
 * port and path, triggers a PhotosModule job through JSONRPCWebService, waits with awaitEnd, then
 * checks RecordingCallback's lines. Entry 0 is usually the JSON callback, so the outcome sits at
 * index 1.
 */
package com.dralatix.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.samsunggroup.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.stubs.StandInEventServer;
import com.dralatix.webservice.module.PhotosModule;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo jobs as the app calls them, against the stand-in event server at RPC_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	private final RecordingCallback mCallback = new RecordingCallback ();
	private final JSONRPCWebService mService = new JSONRPCWebService (mCallback);
	private String mRpcUrl;
	private StandInEventServer mServer;

	@Before
	public void setUp () throws Exception {
		Globals.context = RuntimeEnvironment.getApplication ();
		QPUserManagerClassic.sharedUserManager ().setUserAuthenticationToken ("T");
		mRpcUrl = Globals.context.getString (R.string.RPC_URL);
		mServer = new StandInEventServer (mRpcUrl);
		mServer.start ();
	}

	@After
	public void tearDown () {
		// Stopping frees the port, which the next test's server binds again in its constructor.
		mServer.stop ();
	}

	@Test
	public void contributedPhotoUrlArrivesWithSuccess () throws Exception {
		PhotosModule.contributePhoto (mService);
		mCallback.awaitEnd ();
		// The server builds the url from token "T", and it arrives in callbackExtras under
		// PHOTO_CONTRIBUTE_URL.
		assertEquals ("success records=null url=http://localhost:8765/contribute?token=T", mCallback.mLines.get (1));
	}

	@Test
	public void movedPhotoSucceedsWithItsJson () throws Exception {
		PhotosModule.changePhotoGallery (mService, "g1", "p9");
		mCallback.awaitEnd ();
		// previousGalleryId is null because each test's server starts with no photos placed.
		assertEquals (Arrays.asList ("json {\"isOk\":true,\"photoId\":\"p9\",\"galleryId\":\"g1\",\"previousGalleryId\":null}",
				"success records=null"), mCallback.mLines);
	}

	@Test
	public void notSignedInFails () throws Exception {
		// A null token reaches the server as a missing first parameter, which the server answers
		// with isError "not signed in".
		QPUserManagerClassic.sharedUserManager ().setUserAuthenticationToken (null);
		PhotosModule.contributePhoto (mService);
		mCallback.awaitEnd ();
		assertEquals ("fail not signed in", mCallback.mLines.get (1));
	}

	@Test
	public void rpcErrorAndUnreachableServerFailWithTheExceptionMessage () throws Exception {
		// An unknown method draws a JSON-RPC error, and the failure comes with no JSON callback
		// before it.
		mService.invoke (mRpcUrl, "noSuchMethod", 0, "T");
		mCallback.awaitEnd ();
		assertEquals (Arrays.asList ("fail JSON-RPC error -32601 for noSuchMethod: Method not found: noSuchMethod"), mCallback.mLines);
		JSONRPCWebService adapterOnly = new JSONRPCWebService (null);
		RecordingCallback adapter = new RecordingCallback ();
		adapterOnly.mAdapter = adapter;
		// With no callback set, the adapter hears the same lines; they are compared without
		// waiting, which relies on invoke reporting before it returns.
		adapterOnly.invoke (mRpcUrl, "noSuchMethod", 0, "T");
		assertEquals (mCallback.mLines, adapter.mLines);
		// Once the server is stopped, the refused connection fails with the client's "Could not
		// reach" text. It lands at index 1 because the earlier failure still holds index 0.
		mServer.stop ();
		PhotosModule.contributePhoto (mService);
		mCallback.awaitEnd ();
		assertTrue (mCallback.mLines.get (1), mCallback.mLines.get (1).startsWith ("fail Could not reach " + mRpcUrl + " for contributePhoto: java.net.ConnectException"));
	}
}
