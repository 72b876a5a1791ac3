/*
 * Keeps a stored receipt's file key, -1 for none, and its upload date; fill and toJson use the
 * same keys so a receipt round-trips, and createBase64Json builds the separate body for a new
 * picture.
 */
package com.zenrador.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receipt stored on the server, known by its file key. Its JSON is an element of "ReceiptsInfo".
 */
public class Receipt implements Serializable {
	private int fileKey = -1;
	private String uploadDate;

	public Receipt() {
	}

	public Receipt(int fileKey) {
		this.fileKey = fileKey;
	}

	/**
	 * A receipt the server has not stored yet: the picture as Base64 JPEG.
	 */
	public static JSONObject createBase64Json(String base64) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Base64", base64);
		json.put("FileFormat", "jpg");
		return json;
	}

	public void fill(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Missing FileKey gives -1 and missing UploadDate null.
		fileKey = o.optInt("FileKey", -1);
		uploadDate = o.optString("UploadDate", null);
	}

	public JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("FileKey", fileKey);
		// putOpt leaves UploadDate out when it is null.
		o.putOpt("UploadDate", uploadDate);
		return o;
	}

	public int getFileKey() {
		return fileKey;
	}

	public String getUploadDate() {
		return uploadDate;
	}
}
