/*
 * Builds and sends the SDK server's requests. A caller takes a fresh header map from
 * getHeaderParams, signs its params and those headers with Sign, adds the result as X-App-Sign,
 * and passes both maps to sendPost from a background thread, as RealNameActivity and YSDK do. The
 * header must be added only after signing, since Sign reads every header in the map.
 */
package com.lorrato.sdk.utils;

import android.os.Build;
import android.util.Log;

import com.lorrato.sdk.SLSDK;
import com.lorrato.sdk.SLSDKTools;
import com.tencent.yybsdk.apkpatch.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK server's requests: signed form posts with the device headers.
 */
public class SLHttpUtils {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * MD5 hex of the params and the headers, each as name=value& sorted by name (header names in
	 * lower case), followed by the app key.
	 */
	public static String Sign(Map params, Map headers, String appKey) {
		StringBuilder text = new StringBuilder();
		// Example: params {b=2, a=1}, headers {X-App-OS=Android} and key K give the text
		// a=1&b=2&x-app-os=Android&K, whose MD5 is hex-encoded.
		appendSorted(text, params, false);
		appendSorted(text, headers, true);
		text.append(appKey);
		try {
			return ByteUtils.toHex(MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void appendSorted(StringBuilder text, Map values, boolean lowerCaseNames) {
		TreeMap sorted = new TreeMap();
		for (Object key : values.keySet()) {
			// Lower-casing happens before sorting, so header names sort case-insensitively; two
			// names that differ only in case keep whichever value comes later in iteration.
			sorted.put(lowerCaseNames ? key.toString().toLowerCase() : key.toString(), values.get(key));
		}
		for (Object key : sorted.keySet()) {
			text.append(key).append('=').append(sorted.get(key)).append('&');
		}
	}

	/**
	 * Posts the params form-encoded with the headers; the reply body, or null on failure.
	 */
	public static String sendPost(String url, Map params, Map headers) {
		try {
			StringBuilder body = new StringBuilder();
			// The body follows the map's own iteration order, not the sorted order used for
			// signing; names and values are URL-encoded as UTF-8, and a null value is sent as the
			// text null.
			for (Object key : params.keySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Headers are set after Content-Type, so a map entry with that name would replace it.
			for (Object key : headers.keySet()) {
				connection.setRequestProperty(key.toString(), String.valueOf(headers.get(key)));
			}
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status getInputStream throws, so the caller gets null just as for
			// any other failure.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			Log.e("SLHttpUtils", "post " + url + " failed: " + e);
			return null;
		}
	}

	/**
	 * A new map of the device headers, with X-App-Time taken now.
	 */
	public static Map<String, String> getHeaderParams() {
		SLSDK sdk = SLSDK.getInstance();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-App-IMEI", sdk.getImei(sdk.getContext()));
		headers.put("X-App-AndroidId", SLSDKTools.getAndroidID(sdk.getContext()));
		headers.put("X-App-MAC", SLSDKTools.getMac());
		headers.put("X-App-DeviceId", sdk.getImei(sdk.getContext()));
		headers.put("X-App-DeviceModel", Build.MODEL);
		headers.put("X-App-PackId", sdk.getCurrChannelBid());
		headers.put("X-App-OS", "Android");
		headers.put("X-App-OSVersion", Build.VERSION.RELEASE);
		headers.put("X-App-NetType", SLSDKTools.GetNetworkType(sdk.getContext()));
		headers.put("X-App-Time", Long.toString(System.currentTimeMillis()));
		return headers;
	}
}
