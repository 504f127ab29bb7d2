/*
 * Fetches the news headlines for the current game and returns them as maps with keys "title" and
 * "id", in the order the server lists them. The request goes through the same PostUtility and
 * InvokeWebHelp path as Member. No network, or a reply whose action is not "newslist" or whose
 * newsnum is not positive, gives an empty list. A parse error keeps whatever items were added
 * before it.
 */
package com.elbelix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elbelix.ElbeLix;
import com.elbelix.model.GraphObject;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class News {
	public static String NewsID;

	private String sUrl = SDKConfig.getInstance().getBaseUrl();

	public ArrayList<HashMap<String, Object>> NewsList() {

		ArrayList<HashMap<String, Object>> arraylist_news = new ArrayList<HashMap<String, Object>>();  

		Map<String, String> params = new HashMap<String, String>();
		params.put("gameid", String.valueOf(ElbeLix.getInstance().getGameID()));
		
		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/News/NewsList.aspx"));
		pu.SetPostParams(params);
				
		Context context = GraphObject.getInstance().getContext();// 取得GetContext

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			String JsonResult = connectpost.connectNework();
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject newslist = (JSONObject) jsonParser.nextValue();
				String sAction = newslist.getString("action");

				int iNewsNum = newslist.getInt("newsnum");
				// newsnum only gates the loop; the item count comes from the content array, so
				// newsnum 3 with two entries gives two maps.
				if (sAction.equals("newslist") && iNewsNum > 0) {
					
					JSONArray newsarray = newslist.getJSONArray("content");
					for (int i = 0; i < newsarray.length(); i++ ) {

						// An entry missing NewsTitle or NewsID throws and stops the loop, so later
						// entries are dropped.
						JSONObject jsonobj = newsarray.getJSONObject(i);
						HashMap<String, Object> newsmap = new HashMap<String,Object>();
						newsmap.put("title",jsonobj.getString("NewsTitle"));
						newsmap.put("id",jsonobj.getString("NewsID"));
						arraylist_news.add(newsmap);
					}
					
				}

			} catch (JSONException | ClassCastException ex) {
				
			}
		}

		return arraylist_news;
	}
}
