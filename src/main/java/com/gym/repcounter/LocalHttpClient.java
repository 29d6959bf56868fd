package com.gym.repcounter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts a JSON object to the account server and returns the reply parsed. When the setting
 * repcounter.server (a system property such as http://127.0.0.1:8765) is given, it takes the place
 * of the scheme and host of every address, so the callers keep their own addresses.
 */
public class LocalHttpClient {

	public static JSONObject SendHttpPost(String url, JSONObject jsonObjSend) throws Exception {
		String server = System.getProperty("repcounter.server");
		if (server != null) {
			url = server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(jsonObjSend.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			Scanner reply = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return new JSONObject(reply.hasNext() ? reply.next() : "");
		} finally {
			conn.disconnect();
		}
	}
}
