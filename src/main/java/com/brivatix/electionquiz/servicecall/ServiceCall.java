/*
 * Sends one HTTP request to a fixed URL and returns the whole reply body as a string. The
 * constructor stores the URL and body. Each call to the POST or GET method builds a fresh
 * AndroidHttpClient, sets timeouts and JSON headers, joins the reply lines and closes the client
 * in finally. Failures yield an empty string, and the HTTP code lands in the static status_code,
 * which callers read after the call returns.
 */
package com.brivatix.electionquiz.servicecall;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;

public class ServiceCall {


	/**
	 * Timeouts are in milliseconds, as HttpConnectionParams takes them; 800000 allows 800 seconds
	 * of silence on an open connection.
	 */
	public static final int SOCKET_TIME_OUT=800000;
	public static final int CONNECTION_TIME_OUT=500000;
	private HttpPost post;
	private StringEntity stringEntity;
	String url;
	private Context mContext;
	/**
	 * Static, so it is shared by all instances. Each request resets it to 0 first, so 0 after a
	 * call means no status line arrived.
	 */
	public static int status_code = 0;

	public ServiceCall(Context mContext,String url,StringEntity entity){

		this.url=url;
		this.stringEntity=entity;
		this.mContext = mContext;
	}

	public String getHttpPostServiceResponse(){
		post=new HttpPost(url);
		String stringResponse="";
		AndroidHttpClient androidHttpClient=AndroidHttpClient.newInstance("Android");
		HttpConnectionParams.setConnectionTimeout(androidHttpClient.getParams(), CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(androidHttpClient.getParams(), SOCKET_TIME_OUT);

		StringBuffer buffer=new StringBuffer("");
		status_code = 0;
		try {
			post.setHeader(Constant.CONTENT_TYPE, Constant.APPLICATION_JSON);
			post.setHeader(Constant.ACCESS, Constant.APPLICATION_JSON);
			post.setEntity(stringEntity);
			HttpResponse httpResponse=androidHttpClient.execute(post);
			status_code=httpResponse.getStatusLine().getStatusCode();
			BufferedReader reader=new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent(), Constant.UTF_8));

			String tempString=null;

			// readLine drops line breaks, so a reply of the two lines "{" and "}" comes back as
			// "{}".
			while((tempString=reader.readLine())!=null){
				buffer.append(tempString);
			}
			stringResponse=buffer.toString();
			Log.e("Response", "length: " + stringResponse.length());
		} catch (Exception e) {

			// Any exception, from connecting through reading, lands here before stringResponse is
			// assigned, so the caller gets the empty string.
			e.printStackTrace();
			System.out.println("ex.message: " + e.getMessage());
		}finally{
			System.out.println("FINAL Enter");
			if (androidHttpClient != null) {
				androidHttpClient.close();
			}
		}
		return stringResponse;
	}

	/**
	 * Works like the POST method but sends no body. Only the three IO-type exceptions are caught,
	 * so other runtime exceptions propagate once finally has closed the client.
	 */
	public String getHttpGetServiceResponse(){
		HttpGet httpGet = new HttpGet(url);
		String stringResponse="";
		AndroidHttpClient androidHttpClient=AndroidHttpClient.newInstance("Android");
		HttpConnectionParams.setConnectionTimeout(androidHttpClient.getParams(), CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(androidHttpClient.getParams(), SOCKET_TIME_OUT);
		StringBuffer buffer=new StringBuffer("");
		status_code = 0;
		try {
			httpGet.setHeader(Constant.CONTENT_TYPE, Constant.APPLICATION_JSON);
			httpGet.setHeader(Constant.ACCESS, Constant.APPLICATION_JSON);

			HttpResponse httpResponse = androidHttpClient.execute(httpGet);
			status_code=httpResponse.getStatusLine().getStatusCode();

			BufferedReader reader=new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent(), Constant.UTF_8));
			String tempString=null;
			while((tempString=reader.readLine())!=null){
				buffer.append(tempString);
			}
			stringResponse=buffer.toString();

			Log.e("Response", "length: " + stringResponse.length());
		} catch (ConnectTimeoutException connectTimeoutException) {
			// the client is closed below; an empty response is returned
		} catch (SocketTimeoutException socketTimeoutException) {
			// the client is closed below; an empty response is returned
		} catch (IOException ioException) {
			// the client is closed below; an empty response is returned
		}finally{
			if (androidHttpClient != null) {
				androidHttpClient.close();
			}
		}
		return stringResponse;
	}

}
