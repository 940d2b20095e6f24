/*
 * A manual driver. It reads token, gallery and photo from system properties, runs contributePhoto
 * and then changePhotoGallery, each with its own service and callback, waits for each to end and
 * prints its lines. A missing property arrives as null, so with a token but no -Dgallery the
 * server answers "no gallery id".
 */
package com.dralatix.webservice;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.samsunggroup.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.stubs.StandInEventServer;
import com.dralatix.webservice.module.PhotosModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: the app's part around the photo jobs, against the stand-in event server. Left out of
 * the default test run; run it as
 * mvn -q test -Dtest=PhotosExample -Dtoken=T -Dgallery=G -Dphoto=P
 * (without -Dtoken nobody is signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosExample {

	@Test
	public void run () throws Exception {
		Globals.context = RuntimeEnvironment.getApplication ();
		QPUserManagerClassic.sharedUserManager ().setUserAuthenticationToken (System.getProperty ("token"));
		StandInEventServer server = new StandInEventServer (Globals.context.getString (R.string.RPC_URL));
		server.start ();
		try {
			RecordingCallback contribute = new RecordingCallback ();
			PhotosModule.contributePhoto (new JSONRPCWebService (contribute));
			// Waiting here keeps the first job's lines apart from the second job's.
			contribute.awaitEnd ();
			print ("contributePhoto", contribute);
			RecordingCallback move = new RecordingCallback ();
			PhotosModule.changePhotoGallery (new JSONRPCWebService (move), System.getProperty ("gallery"), System.getProperty ("photo"));
			move.awaitEnd ();
			print ("changePhotoGallery", move);
		} finally {
			server.stop ();
		}
	}

	private static void print (String call, RecordingCallback callback) {
		for (String line : callback.mLines) {
			System.out.println (call + ": " + line);
		}
	}
}
