/*
 * Sends HTTP form POSTs through one shared Apache HttpClient and returns the response body as a
 * string, or null when anything fails. getHttpClient builds the client on first use with timeouts,
 * UTF-8 and http/https schemes, and keeps it in a static field. destroy shuts down its connection
 * pool and clears the field, so the next post builds a fresh client. The public post turns the
 * parameter array into a list for the private post, which does the request and handles every
 * error.
 */
package com.midevio.helixjumpforever;

import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class DHttpClient {
	private static final String CHARSET = "UTF-8";

	/**
	 * Connection attempts and reads give up after 5000 ms. FETCH_TIMEOUT instead limits the wait
	 * for a pooled connection to 1000 ms.
	 */
	private static final int CON_TIMEOUT = 5000;
	private static final int FETCH_TIMEOUT = 1000;
	
	/**
	 * Shared by all posts until destroy; ThreadSafeClientConnManager lets concurrent requests draw
	 * connections from one pool.
	 */
	private static HttpClient httpClient = null;
	
	private DHttpClient() {
	}
	
	public static void destroy() {
		if(httpClient != null){
			ClientConnectionManager connectionManager = httpClient.getConnectionManager(); 
			if(connectionManager != null)
				connectionManager.shutdown();
			httpClient = null;
		}
	}
	
	private static HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams httpParams = new BasicHttpParams();

			ConnManagerParams.setTimeout(httpParams, FETCH_TIMEOUT);
			HttpConnectionParams.setConnectionTimeout(httpParams, CON_TIMEOUT);
			// The read timeout stops a server that accepts but never answers from blocking the
			// calling thread.
			HttpConnectionParams.setSoTimeout(httpParams, CON_TIMEOUT);
			HttpProtocolParams.setContentCharset(httpParams, CHARSET);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register( new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register( new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			httpClient = new DefaultHttpClient(
					new ThreadSafeClientConnManager(httpParams, schemeRegistry),
					httpParams);
		}
		
		return httpClient;
	}
	
	/**
	 * post web
	 */
	public static String post(String url, NameValuePair[] params) {
		List pairs = null;

		// A null array sends no body at all; an empty array, as Ads passes, still sets an empty
		// form entity.
		if (params != null)
			pairs = Arrays.asList(params);

		return post(url, pairs);
	}

	/**
	 * post web root; returns the response body, or null on failure
	 */
	private static String post(String url, List pairs) {
		String result = null;
		
		try {
			HttpPost httpPost = new HttpPost(url);
			
			if (pairs != null)
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
			
			HttpResponse response = getHttpClient().execute(httpPost);
			
			// Any status but 200, such as 404 or 500, aborts the request so its connection is
			// released, and the method returns null.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpPost.abort();
				Log.w("crazy Http Request", "Response error:" + url);
			} else {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.w("crazy Http Request", "Connection failed:" + url);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
