/*
 * Builds and sends analytics GET requests for Play800Data. send turns a Bundle into a query string
 * under the configured endpoint and fires it asynchronously, only logging the response.
 * Play800Data.init fills the static appKey, appSite and appAid fields, and they are read when
 * request parameters are built.
 */
package com.jaldavex.play800data;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLEncoder;
import java.util.Set;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public class PDCommon {
	/**
	 * The endpoint can be overridden with the play800.url system property.
	 */
	private static String url = System.getProperty("play800.url", "http://data.play800.cn/api2");
	private static String TAG = "PDCommon";
	public static String appKey = "";
	public static String appSite = "";
	public static String appAid = "";
	
	public String getUUID(Context context)
	{
		DeviceUuidFactory factory = new DeviceUuidFactory(context);
		UUID uuid = factory.getDeviceUuid();
		return uuid.toString();
	}
	public String getCurrentTimeMillis()
	{
		return System.currentTimeMillis() + "";
	}
	public String getCurrentTime()
	{
		return (System.currentTimeMillis() / 1000) + "";
	}
	public String getModel()
	{
		String model = Build.MODEL;
		// The one-argument URLEncoder.encode uses the platform default charset.
		return URLEncoder.encode(model);
	}
	
	/**
	 * @param type
	 *            activate激活 / reg注册 / login登入/ level等级/ charge充值
	 */
	public static void send(final String type, Bundle bundle) {

		Set<String> keys = bundle.keySet();
		// Every pair is followed by &, so type login with uid 42 yields /login?uid=42& after the
		// base URL. Pair order follows the Bundle's key set.
		String param = "/" + type + "?";
		for (String key : keys) {
			Object val = bundle.get(key);
			param += URLEncoder.encode(key) + "=" + URLEncoder.encode(String.valueOf(val)) + "&";
		}

		String urlString = "";
		urlString += url;
		urlString += param;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(urlString, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String dataString = new String(responseBody);
				try {
					JSONObject dataJson = new JSONObject(dataString);

					LogUtil.d(TAG, dataJson.getString("data"));
				} catch (Exception e) {
					// A reply that is not JSON, or that has no data field, is only logged.
					LogUtil.d(TAG, "发送" + type + "数据是发生错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				LogUtil.d(TAG, "网络通信错误");
			}
		});

	}

}
