/*
 * Performs a synchronous form POST using the URL and parameters most recently stored in the
 * PostUtility singleton, and returns the response body as one string. Callers must set both values
 * right before calling connectNework. Each call builds a new DefaultHttpClient, encodes the
 * parameters as UTF-8 form fields and reads the body line by line. An exception during encoding,
 * sending or reading yields an empty string, so callers see such failures only as unparseable
 * text.
 */
package com.elbelix.internal;

import com.elbelix.model.PostUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class InvokeWebHelp {

	private HttpResponse response;
	public static  String JSPSESSID = null;
	
	/**
	 * A null parameter map sends a POST with an empty form body.
	 */
	public String connectNework() {
		PostUtility pu = PostUtility.getInstance();
		String sUrl = pu.GetPostUrl();
		Map<String,String> params = pu.GetPostParams();
		
		HttpPost httpPost = new HttpPost(sUrl);
		DefaultHttpClient client = new DefaultHttpClient();
		String returnContent;	
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		if (params != null) {
			Set<String> keys = params.keySet();
	        for(Iterator<String> i = keys.iterator(); i.hasNext();) {
	            String key = i.next();
	            pairs.add(new BasicNameValuePair(key, params.get(key)));
	        }
		}
		try {		
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "utf-8");
			httpPost.setEntity(p_entity);		
			
			// Blocks the calling thread until the response arrives.
			response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			InputStream content = entity.getContent();			
			returnContent = convertStreamToString(content);			
		} catch (Exception ex) {			
			ex.printStackTrace();
			returnContent = "";
		}		
		return returnContent;
	}
	/**
	 * Joins lines without separators, so "{\n\"a\":1\n}" becomes "{\"a\":1}", and decodes with the
	 * platform default charset. An IOException during reading returns the text read so far, and
	 * the finally block closes the stream in every case.
	 */
	private static String convertStreamToString(java.io.InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		return sb.toString();
	}
	
}
