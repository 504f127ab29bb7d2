/*
 * Performs the SDK's account network calls: password login, registration, OpenID login and fast
 * registration. Each fills a parameter map, stores it with a formatted URL on the shared
 * PostUtility, lets InvokeWebHelp send the request, and parses the JSON reply. Results go into
 * singletons (LoginInfo or XiXiUser), which are then returned, so every caller sees the same
 * object. Each method checks for an active network first and records -6 when there is none and -5
 * when the reply is not the expected JSON object. The first three are called from LoginHandler's
 * worker threads and block until the reply arrives.
 */
package com.elbelix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.ADActionType;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Member {
	
	/**
	 * Used as a String.format pattern with the service path as its one argument, so it needs a
	 * placeholder for the path to appear in the URL.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();

	public LoginInfo AccountLogin(XiXiUser xixiuser)
	{
		Log.v("Member", "AccountLogin开始");

		// The shared LoginInfo is reused, so fields not overwritten below, such as the server ID,
		// keep values from earlier calls.
		LoginInfo logininfo = LoginInfo.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("Account", xixiuser.getLoginAccount());
		params.put("Password", xixiuser.getLoginPassword());
		params.put("GameID", xixiuser.getGameID());
		params.put("lan", SDKConfig.getInstance().getLanguage());
		
		PostUtility pu = PostUtility.getInstance();
		// connectNework takes no arguments, so URL and params must be set on PostUtility before it
		// is called.
		pu.SetPostUrl(String.format(sUrl, "Services/Phone/Member/UserCheckLog.aspx"));
		pu.SetPostParams(params);

		Log.v("Member-AccountLogin", this.sUrl);
		Context context = GraphObject.getInstance().getContext();// 取得GetContext

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which leads to code -6.
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			String JsonResult = connectpost.connectNework();
			Log.v("Member-AccountLogin", "tests|response received");
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = (JSONObject) jsonParser.nextValue();
				// The server's error field becomes the account ID; LoginHandler treats a positive
				// value as the logged-in account.
				logininfo.setLoginAccountID(userinfo.getString("error"));
				logininfo.setLoginMessage(URLDecoder.decode(userinfo
						.getString("message")));
				logininfo.setLoginSessionID(userinfo.getString("sessionid"));
				logininfo.setLoginAccountName(xixiuser.getLoginAccount());

				//Plus Ad Action
				ShowAD showad = new ShowAD();
				// Reported for any reply that parses, including ones whose error value marks a
				// failed login.
				showad.postADActionInfo(logininfo.getLoginAccountID(), "0", "0",ADActionType.Login, "");
				Log.v("ShowAD","ShowAD#Login");
				
			} catch (JSONException | ClassCastException ex) {
				// Both fallback codes are negative numbers, so LoginHandler sends them to its
				// failure branch and shows this message.
				logininfo.setLoginAccountID("-5");
				logininfo.setLoginMessage("Please try again later");
			}
		} else {
			logininfo.setLoginAccountID("-6");
			logininfo.setLoginMessage("Abnormal network.Please try again later.");
		}

		return logininfo;
	}

	public LoginInfo AccountRegister(XiXiUser xixiuser)
	{

		LoginInfo logininfo = LoginInfo.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", xixiuser.getLoginAccount());
		params.put("pwd", xixiuser.getLoginPassword());
		params.put("gameid", xixiuser.getGameID());
		params.put("Source",ElbeLix.getInstance().RegisterSource);
		params.put("language", SDKConfig.getInstance().getLanguage());
		//MD5 code加密
		String scode = ElbeLix.getInstance().MD5(xixiuser.getLoginAccount() + xixiuser.getGameID() + ElbeLix.getInstance().RegisterSource + "xixiReg");
		params.put("code", scode);
				
		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "Services/Member/UserRegister.aspx"));
		pu.SetPostParams(params);
		
		Context context = GraphObject.getInstance().getContext();// 取得GetContext
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			String JsonResult = connectpost.connectNework();
			
			
			try {
				Log.v("sdkdebug", "sdkdebug register start");
				
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = (JSONObject) jsonParser.nextValue();
				// Registration reuses the login fields, so LoginHandler can judge a registration
				// reply by the same positive-ID rule.
				logininfo.setLoginAccountID(userinfo.getString("error"));
				logininfo.setLoginMessage(URLDecoder.decode(userinfo
						.getString("message")));
				logininfo.setLoginSessionID(userinfo.getString("sessionid"));
				
				Log.v("sdkdebug", "sdkdebug register end");
				//Plus Ad Action
				ShowAD showad = new ShowAD();
				showad.postADActionInfo(logininfo.getLoginAccountID(),"0", "0",ADActionType.Register, "");
				Log.v("ShowAD","ShowAD#Register");
				
			} catch (JSONException | ClassCastException ex) {
				Log.v("sdkdebug", "sdkdebug register catch");
				logininfo.setLoginAccountID("-5");
				logininfo.setLoginMessage("Please try again later");
			}
		} else {
			logininfo.setLoginAccountID("-6");
			logininfo.setLoginMessage("Abnormal network.Please try again later.");
		}
		
		return logininfo;
	}
	
	public LoginInfo OpenIDLogin(FacebookUserInfo fbuserinfo)
	{
		LoginInfo logininfo = LoginInfo.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("sitename", fbuserinfo.getSiteName());
		params.put("prefix", fbuserinfo.getPrefix());  //用户账号前缀
		params.put("gameid", fbuserinfo.getGameID());  //游戏序号
		params.put("fbuserid", fbuserinfo.getOpenUserID());
		params.put("fbemail", fbuserinfo.getOpenIDEmail());
		params.put("fbusername", fbuserinfo.getOpenIDUserName());
		params.put("fbgender", fbuserinfo.getOpenIDGener());
		params.put("appid", fbuserinfo.getOpenIDAppID());   
		params.put("source", fbuserinfo.getSource());
		params.put("ip", fbuserinfo.getLocalIP());

		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Member/OpenID.aspx"));
		pu.SetPostParams(params);
		
		
		Context context = GraphObject.getInstance().getContext();// 取得GetContext
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			String JsonResult = connectpost.connectNework();
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = (JSONObject) jsonParser.nextValue();
				
				// Status is read as an int only to test its sign; on failure the same field as
				// text becomes the account ID, so status -2 gives account ID "-2".
				int iStatus = userinfo.getInt("status");
				if(iStatus < 0)
				{
					logininfo.setLoginAccountID(userinfo.getString("status"));
					logininfo.setLoginMessage(URLDecoder.decode(userinfo.getString("message")));
				}
				else
				{
					// On success the server supplies account and password, copied into XiXiUser so
					// LoginHandler can save them; the game ID is taken from the SDK, not from the
					// reply.
					XiXiUser.getInstance().setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
					XiXiUser.getInstance().setLoginAccount(userinfo.getString("account"));
					XiXiUser.getInstance().setLoginPassword(userinfo.getString("password"));
					logininfo.setLoginAccountID(userinfo.getString("accountid"));
					logininfo.setLoginMessage("");
				}
				
				// Read on both branches; if the key is missing, the exception replaces the fields
				// set above with -5.
				logininfo.setLoginSessionID(userinfo.getString("sessionid"));
				
			} catch (JSONException | ClassCastException ex) {
				logininfo.setLoginAccountID("-5");
				logininfo.setLoginMessage("Please try again later");
			}
		} else {
			logininfo.setLoginAccountID("-6");
			logininfo.setLoginMessage("Abnormal network.Please try again later.");
		}
		
		return logininfo;
	}
	
	/**
	 * Requests a new account for this device's UUID and returns the XiXiUser singleton holding the
	 * new credentials. The result is carried by status, set to -5 or -6 on failure instead of an
	 * account ID.
	 */
	public XiXiUser FastRegister(String Prefix ,String GameID)
	{
		XiXiUser xixiuser = XiXiUser.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("prefix", Prefix);   //用户账号前缀
		params.put("gameid", GameID);  //游戏序号
		params.put("source",ElbeLix.getInstance().RegisterSource);  //记录推广渠道
		String sUUID = ElbeLix.getInstance().getUUID();
		params.put("uuid", sUUID);
		
		PostUtility pu = PostUtility.getInstance();
		pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Member/FastRegister.aspx"));
		pu.SetPostParams(params);
		
		Context context = GraphObject.getInstance().getContext();// 取得GetContext
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		
		if (mNetworkInfo != null) {
			InvokeWebHelp connectpost = new InvokeWebHelp();
			String JsonResult = connectpost.connectNework();
			Log.v("sdk", "fastreg:json received");
			try {
				JSONTokener jsonParser = new JSONTokener(JsonResult);
				JSONObject userinfo = (JSONObject) jsonParser.nextValue();
				// A missing field throws partway, leaving the fields already set in place and
				// status at -5.
				xixiuser.setLoginAccount(userinfo.getString("account"));
				xixiuser.setLoginAccountID(userinfo.getString("accountid"));
				xixiuser.setLoginPassword(userinfo.getString("password"));
				xixiuser.setStatus(userinfo.getInt("status"));
				//Plus Ad Action
				ShowAD showad = new ShowAD();
				showad.postADActionInfo(userinfo.getString("accountid"), "0","0", ADActionType.Register, "");
				Log.v("ShowAD","ShowAD#FastRegister");
				
			} catch (JSONException | ClassCastException jsonex) {
				Log.v("sdk", "fastreg:json="+jsonex.toString());
				xixiuser.setStatus(-5);
			}
		} else {
			xixiuser.setStatus(-6);
		}
		
		return xixiuser;
	}
}
