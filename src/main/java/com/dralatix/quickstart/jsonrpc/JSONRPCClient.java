/*
 * Posts one JSON-RPC 2.0 request per call to the URL given to create, and returns the reply's
 * result or throws a JSONRPCException. Each call opens its own HttpURLConnection, writes the
 * request, checks the status, reads the whole body as UTF-8 and disconnects. The client keeps only
 * its URL, so one instance can serve many calls.
 */
package com.dralatix.quickstart.jsonrpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON-RPC 2.0 requests over HTTP POST, one a call.
 */
public class JSONRPCClient {

	private final String mUrl;

	private JSONRPCClient (String url) {
		mUrl = url;
	}

	public static JSONRPCClient create (String url) {
		return new JSONRPCClient (url);
	}

	public Object call (String method, String id, Object... params) throws JSONRPCException {
		JSONArray array = new JSONArray ();
		// Parameters keep their order, and a call with no parameters sends an empty array.
		for (Object param : params) {
			array.put (param);
		}
		return call (method, id, array);
	}

	/**
	 * Returns the answer's result; an error answer, an HTTP error or an I/O failure throws.
	 */
	public Object call (String method, String id, JSONArray params) throws JSONRPCException {
		HttpURLConnection connection = null;
		try {
			JSONObject request = new JSONObject ();
			request.put ("jsonrpc", "2.0");
			request.put ("method", method);
			request.put ("params", params);
			request.put ("id", id);
			connection = (HttpURLConnection) new URL (mUrl).openConnection ();
			connection.setRequestMethod ("POST");
			connection.setRequestProperty ("Content-Type", "application/json");
			connection.setDoOutput (true);
			// The stream is closed before getResponseCode, which then waits for the reply.
			try (OutputStream out = connection.getOutputStream ()) {
				out.write (request.toString ().getBytes (StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode ();
			// Any status other than 200 throws before the body is read, and that includes other
			// 2xx codes.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new JSONRPCException ("HTTP " + status + " from " + mUrl + " for " + method);
			}
			JSONObject response = new JSONObject (read (connection.getInputStream ()));
			JSONObject error = response.optJSONObject ("error");
			if (error != null) {
				// For example, the tests' unknown method gives "JSON-RPC error -32601 for
				// noSuchMethod: Method not found: noSuchMethod".
				throw new JSONRPCException ("JSON-RPC error " + error.optInt ("code") + " for " + method + ": " + error.optString ("message"));
			}
			// An answer with neither error nor result throws JSONException here, so it is reported
			// as a bad answer.
			return response.get ("result");
		} catch (IOException e) {
			// Appending e itself keeps the exception's class name, so a refused connection reads
			// "...: java.net.ConnectException...".
			throw new JSONRPCException ("Could not reach " + mUrl + " for " + method + ": " + e, e);
		} catch (JSONException e) {
			throw new JSONRPCException ("Bad JSON-RPC answer for " + method + ": " + e.getMessage (), e);
		} finally {
			if (connection != null) {
				connection.disconnect ();
			}
		}
	}

	private static String read (InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read (buffer)) != -1; ) {
				bytes.write (buffer, 0, n);
			}
			return bytes.toString ("UTF-8");
		}
	}
}
