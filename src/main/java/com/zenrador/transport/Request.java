/*
 * Runs one blocking HTTP exchange per call: send opens the connection, serializes getBody with the
 * shared Gson, reads the reply and turns it into a RequestResult. Subclasses fix only the path,
 * and may change the body, parse a success into mAdditionalInfo or map a failing status to their
 * own exception. Each call opens and closes its own connection and reads the server address and
 * session token again, so both must be set before sending.
 */
package com.zenrador.transport;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenrador.config.AppConfig;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One server call: a JSON POST of the request object (its non-transient fields) to
 * AppConfig.serverUrl + "/" + getPath(), with the session token in the "Session" header.
 */
public abstract class Request {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 30000;

	/** The call's name, e.g. "claims/all". */
	protected abstract String getPath();

	/** What is sent as the JSON body; the request itself unless a subclass says otherwise. */
	protected Object getBody() {
		return this;
	}

	/** What a successful reply also yields for the caller (RequestResult.mAdditionalInfo). */
	protected Object getAdditionalInfo(String body) {
		return null;
	}

	/** The exception an error reply stands for; by default one whose message is the reply. */
	protected Throwable toException(int status, String body) {
		return new IOException(body);
	}

	/**
	 * Sends the request and waits for the reply, so it must not run on the UI thread. HTTP 200 is a
	 * success; any other status or an IO failure gives a failed result.
	 */
	public RequestResult send() {
		RequestResult result = new RequestResult();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(AppConfig.serverUrl + "/" + getPath()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Session", AppConfig.sessionToken);
			OutputStream out = connection.getOutputStream();
			out.write(AppUtils.getGson().toJson(getBody()).getBytes(StandardCharsets.UTF_8));
			out.close();
			int status = connection.getResponseCode();
			// Replies of 400 and up come on the error stream, and getInputStream would throw for
			// them, so the stream is chosen by status.
			String body = read(status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
			result.mMessage = body;
			// Only exactly 200 succeeds; a 201 or a 204 still takes the failure branch.
			if (status == HttpURLConnection.HTTP_OK) {
				result.mSuccess = true;
				result.mAdditionalInfo = getAdditionalInfo(body);
			} else {
				// The exception comes from the subclass; the text shown comes from the reply's
				// Message when there is one.
				result.mErrorInfo = new ErrorInfo(toException(status, body), messageOf(body));
			}
		} catch (IOException e) {
			// Connection, timeout and stream failures leave mSuccess false and do not set
			// mMessage.
			result.mErrorInfo = new ErrorInfo(e, e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	/** The "Message" of a {"Id":n,"Message":"..."} reply, else the reply itself. */
	private static String messageOf(String body) {
		try {
			JsonElement reply = JsonParser.parseString(body);
			if (reply.isJsonObject() && reply.getAsJsonObject().has("Message")) {
				return reply.getAsJsonObject().get("Message").getAsString();
			}
		} catch (RuntimeException e) {
			// not JSON: the body is the message
		}
		return body;
	}

	private static String read(InputStream in) throws IOException {
		// getErrorStream can return null when there is no body; that reads as an empty reply.
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads to the end of the stream (-1) and decodes all the bytes as UTF-8 at once, so a
		// multi-byte character split across buffers stays intact.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
