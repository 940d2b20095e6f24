/*
 * A stand-in for the event server, which can't be had here: a small JSON-RPC 2.0 server over HTTP
 * that answers contributePhoto and changePhotoGallery. Tests and the example start and stop it.
 */
package com.dralatix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInEventServer {

	private final HttpServer mServer;
	private final String mBaseUrl;
	/** Each photo's gallery, by photo id. Requests are handled one at a time. */
	private final Map<String, String> mGalleries = new HashMap<> ();

	/**
	 * Listens on the host, port and path of the given URL, such as the app's RPC_URL.
	 */
	public StandInEventServer (String rpcUrl) throws IOException {
		URI uri = URI.create (rpcUrl);
		mBaseUrl = uri.getScheme () + "://" + uri.getAuthority ();
		mServer = HttpServer.create (new InetSocketAddress (uri.getHost (), uri.getPort ()), 0);
		mServer.createContext (uri.getPath (), this::handle);
	}

	public void start () {
		mServer.start ();
	}

	public void stop () {
		mServer.stop (0);
	}

	private void handle (HttpExchange exchange) throws IOException {
		try {
			JSONObject request = new JSONObject (new String (exchange.getRequestBody ().readAllBytes (), StandardCharsets.UTF_8));
			JSONObject response = new JSONObject ().put ("jsonrpc", "2.0").put ("id", request.opt ("id"));
			Object result = answer (request.getString ("method"), request.optJSONArray ("params"));
			if (result == null) {
				response.put ("error", new JSONObject ().put ("code", -32601).put ("message", "Method not found: " + request.getString ("method")));
			} else {
				response.put ("result", result);
			}
			byte[] body = response.toString ().getBytes (StandardCharsets.UTF_8);
			exchange.getResponseHeaders ().set ("Content-Type", "application/json");
			exchange.sendResponseHeaders (HttpURLConnection.HTTP_OK, body.length);
			try (OutputStream out = exchange.getResponseBody ()) {
				out.write (body);
			}
		} catch (JSONException e) {
			throw new IOException (e);
		}
	}

	/**
	 * The result for a method, or null for a method this server does not have.
	 */
	private JSONObject answer (String method, JSONArray params) throws JSONException {
		if (!method.equals ("contributePhoto") && !method.equals ("changePhotoGallery")) {
			return null;
		}
		String token = param (params, 0);
		if (token.isEmpty ()) {
			return new JSONObject ().put ("isError", "not signed in");
		}
		if (method.equals ("contributePhoto")) {
			return new JSONObject ().put ("url", mBaseUrl + "/contribute?token=" + URLEncoder.encode (token, StandardCharsets.UTF_8));
		}
		String galleryId = param (params, 1);
		String photoId = param (params, 2);
		if (galleryId.isEmpty () || photoId.isEmpty ()) {
			return new JSONObject ().put ("isError", galleryId.isEmpty () ? "no gallery id" : "no photo id");
		}
		String previous = mGalleries.put (photoId, galleryId);
		return new JSONObject ().put ("isOk", true).put ("photoId", photoId).put ("galleryId", galleryId)
				.put ("previousGalleryId", previous == null ? JSONObject.NULL : previous);
	}

	/** A string parameter, empty where it is missing or null. */
	private static String param (JSONArray params, int index) {
		return params == null || params.isNull (index) ? "" : params.optString (index);
	}
}
