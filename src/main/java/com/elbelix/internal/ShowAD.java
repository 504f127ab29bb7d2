/*
 * Fetches the advertisement list for the current game from the server and reports ad actions back
 * to it. ADList and postADActionInfo each put a request URL and parameters on the shared
 * PostUtility singleton. Each then checks for an active network through the context held by
 * GraphObject, and only then calls InvokeWebHelp.connectNework, which is given no arguments.
 * ADList turns the JSON reply into one map per ad and records the reply's ad type in AdInfo. Both
 * requests send a device identifier built by getAndroidID.
 */
package com.elbelix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.AdInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShowAD
{
	
	/**
	 * Read once when the instance is built. The base URL is used as a format pattern, and each
	 * request path is put into it with String.format, so later changes in SDKConfig are not seen
	 * by this instance.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();
		
	/**
	 * Returns an empty list when no network is active. A reply with adtype 1, adcount 2 and a
	 * two-element content array gives two maps, in reply order, each with the keys mid, did, type,
	 * resurl, clickurl and local.
	 */
	public ArrayList<HashMap<String,Object>> ADList()
	{
		
		ArrayList<HashMap<String,Object>> arraylist_ad = new ArrayList<HashMap<String,Object>>();
		
		Map <String, String> params = new HashMap<String, String>();

        params.put("gameid", String.valueOf(ElbeLix.getInstance().getGameID()));
        params.put("decivetype", "android");
        params.put("language", SDKConfig.getInstance().getLanguage());
        params.put("EquipmentID", this.getAndroidID());
        
        // The URL and parameters go on the shared PostUtility singleton before connectNework runs,
        // because that call is made with no arguments.
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sUrl, "/Services/Phone/AD/getADResource.aspx"));
        pu.SetPostParams(params);
                
        Context context = GraphObject.getInstance().getContext();
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the request is then
        // skipped entirely.
        if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();
        	
        	String JsonResult = connectpost.connectNework();
        	
        	Log.v("showad",JsonResult);

        	//以下跟json相關
            try
            {        	
            	JSONTokener jsonParser = new JSONTokener(JsonResult); 
            	
            	// If the reply is not a JSON object, for example an array, nextValue returns
            	// something else and this cast throws ClassCastException, which the catch below
            	// handles.
            	JSONObject adlist = (JSONObject) jsonParser.nextValue();
            	
            	int iADType = adlist.getInt("adtype");
            	
            	int iADCount = adlist.getInt("adcount");
            	
            	// The ad type is stored even when adcount is zero.
            	AdInfo.getInstance().saveScreenType(iADType);
        									   
            	Log.v("showad","showad [adcount]=" + iADCount);
            	
            	
            	// adcount only decides whether to parse. The loop runs over the real length of the
            	// content array, so a count that differs from the array size neither limits nor
            	// pads the list.
            	if ( iADCount > 0 )
            	{     
                    JSONArray adarray = adlist.getJSONArray("content");                                                         
            		
                    
                	for (int i = 0; i < adarray.length(); i++) 
                	{     
	            		Log.v("showad","showad [array_index]=" + i);
                	                		
	                	JSONObject jsonobj = adarray.getJSONObject(i);
	                	
	                	
            			HashMap<String,Object> admap = new HashMap<String,Object>();
	                	
	                	admap.put("mid",jsonobj.getString("MID"));
	                	admap.put("did",jsonobj.getString("DID"));
	                	admap.put("type",jsonobj.getString("Type"));
	                	admap.put("resurl",jsonobj.getString("ResUrl"));
	                	admap.put("clickurl",jsonobj.getString("ClickUrl"));
	                	// local starts as null. A missing MID, DID, Type, ResUrl or ClickUrl field
	                	// throws JSONException and stops the loop.
	                	admap.put("local",null);
	                		
            			arraylist_ad.add(admap);
                	}                	    
                }                
            }
            catch (JSONException | ClassCastException jsonex)
            {            	
            	Log.v("showad","showad [catch]=" + jsonex.getMessage() );
            }
        	//以上跟json相關
        	
        }
        return arraylist_ad;
	}
	
	/**
	 * Returns null when the URL is malformed, when the connection fails, or when BitmapFactory
	 * cannot decode the stream.
	 */
	private Bitmap getBitmap(String imageUrl)
	{
		Log.v("showad","showad=" + imageUrl);				
		Bitmap mBitmap = null;
		
		try
		{		
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();			
			InputStream is = conn.getInputStream();
			mBitmap = BitmapFactory.decodeStream(is);

		}
		catch (MalformedURLException e){e.printStackTrace();}
		catch (IOException e){e.printStackTrace();}
		return mBitmap;				
	}
	
	/**
	 * Sends one ad event with the account, game, area, ad ids, action type, this app's package
	 * name as FromPackageID and the target package. The server's reply is discarded, and nothing
	 * is sent without an active network.
	 */
	public void postADActionInfo(String sAcountID,String mid,String did,String ActionType,String ToPackageID)
	{
		
		HashMap<String, String> params = new HashMap<String, String>();

        params.put("AcountID", sAcountID);
        params.put("decivetype", "android");
        params.put("language", SDKConfig.getInstance().getLanguage());
        params.put("gameid", String.valueOf(ElbeLix.getInstance().getGameID()));
        params.put("areaid", String.valueOf(ElbeLix.getInstance().getGameAreaID()));
        params.put("mid", mid);
        params.put("did", did);
        params.put("ActionType", ActionType);
        params.put("EquipmentID", this.getAndroidID());
        params.put("FromPackageID", GraphObject.getInstance().getContext().getPackageName());
        params.put("ToPackageID", ToPackageID);
        
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sUrl, "/Services/Phone/AD/ADAction.aspx"));
        pu.SetPostParams(params);
                
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		
		if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();
        	connectpost.connectNework();
        }
	}	
	
		
	/**
	 * Joins ANDROID_ID and Build.SERIAL with an ampersand, so an ANDROID_ID of abc and a serial of
	 * X1 give abc&X1. If reading the serial throws, the result is the ANDROID_ID alone.
	 */
	@SuppressLint("NewApi")
	private String getAndroidID()
	{
        String AndroidID = Settings.Secure.getString(GraphObject.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		String SerialNumber = "";
		
        try
        {
        	SerialNumber = "&" + Build.SERIAL;                 
        }
        catch (Exception e){}                

		return AndroidID + SerialNumber;
	}

}
