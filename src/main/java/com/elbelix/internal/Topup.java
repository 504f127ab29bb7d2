/*
 * Creates top-up orders and asks the server whether payment options are shown. Every method
 * follows one pattern: fill a parameter map, then set the target URL and parameters on the shared
 * PostUtility singleton. When a network is active it calls InvokeWebHelp.connectNework and returns
 * the raw reply; otherwise it returns an empty string. Google in-app orders take their values from
 * LoginInfo, XiXiUser, OrderInfo and the arguments, and carry an MD5 signature. The PayPal and
 * generic order calls read every value from the OrderInfo singleton, which must be filled before
 * they are called, and they go to the payment base URL while the rest use the general base URL.
 */
package com.elbelix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.AppStore;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Topup
{
	/**
	 * Both base URLs are read once at construction and used as format patterns, with each endpoint
	 * path put in by String.format.
	 */
	private String sUrl = SDKConfig.getInstance().getBaseUrl();
	private String sPaysUrl = SDKConfig.getInstance().getPaysUrl();
		
	/**
	 * Returns the server's reply to order creation unparsed, or an empty string when no network is
	 * active.
	 */
	public String TopupGoogleCreateOrder(String serverid,String TopupSku,String RechargeType,String linkorderno,String Payload,String purchaseState,String RoleName)
	{
		Log.v("createorder","co#post begin");		
		XiXiUser xixiuser = XiXiUser.getInstance();
    	LoginInfo logininfo = LoginInfo.getInstance();
		String gameid = Integer.toString(ElbeLix.getInstance().getGameID());
		String Source = "android";					
    	
		Map <String, String> params = new HashMap<String, String>();
        Log.v("createorder","co#post accountid=" + logininfo.getLoginAccountID()); 
        params.put("accountid", logininfo.getLoginAccountID());

        Log.v("createorder","co#post Account=" + xixiuser.getLoginAccount()); 
    	params.put("account", xixiuser.getLoginAccount());
    	
        params.put("Source", Source);
        params.put("gid", Integer.toString(ElbeLix.getInstance().getGameID()));
        params.put("sid", serverid);
        params.put("topupsku",TopupSku);
        params.put("rechargetype",RechargeType);
        params.put("language", SDKConfig.getInstance().getLanguage());                   
        params.put("paytype", String.valueOf(AppStore.TOPUP_PAY_GOOGLE_INAPP));
        
        // The signature is the MD5 of game id, account id, account, session id, server id, source
        // and SKU, joined in this order with no separators and followed by a fixed suffix.
        // Changing the order or any single value changes the digest, and the session id is also
        // sent as its own parameter.
        String scode = ElbeLix.getInstance().MD5(gameid +
        											logininfo.getLoginAccountID() +     		        	 	
        											xixiuser.getLoginAccount() + 
        											logininfo.getLoginSessionID() + 
        											serverid +                 			         
        	        								Source + 
        	        								TopupSku + 
        	        								"XiXiPhoneCreateOrder");
    	
        Log.v("createorder","co#post begin");
        params.put("code", scode);    	
        params.put("linkorderno", linkorderno);
        params.put("payload", Payload);
        params.put("paystate", purchaseState);  
        params.put("sessionid", logininfo.getLoginSessionID());
        Log.v("createorder","co#post ServerID=" + logininfo.getLoginServerID());         
        params.put("rolename", RoleName); 
        
        // Token, package name and purchase time come from OrderInfo, so it must hold the current
        // purchase before this call.
        params.put("token", OrderInfo.getInstance().getGoogleToken());
        params.put("packagename", OrderInfo.getInstance().getPackageName());
        params.put("time", OrderInfo.getInstance().getPurchaseTime());
        
        // URL and parameters go on the shared PostUtility singleton before connectNework, which is
        // called with no arguments.
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Topup/CreateOrder.aspx"));
        pu.SetPostParams(params);
        
        String RegisterJSON = "";
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();        	
        	RegisterJSON = connectpost.connectNework();
        	Log.v("createorder","co#post end:" + RegisterJSON);
        	
        }                        
		return RegisterJSON;		
	}
	
	/**
	 * Reports a PayPal result to the payment callback endpoint. Every other value comes from
	 * OrderInfo, and the pay type is sent twice, as paytype and as source.
	 */
	public String TopupPayPalCreateOrder(String Result)
	{
		OrderInfo order = OrderInfo.getInstance();
        
		HashMap<String, String> params = new HashMap<String, String>();
		 
        params.put("gameid",String.valueOf(order.getGameID()));
        params.put("areaid",String.valueOf(order.getGameAreaID()));
        params.put("accountid",order.getAccountID());
        params.put("account",order.getUsername());
        params.put("serverid",order.getTopupServerID());
        params.put("rolename",order.getRoleName());
        params.put("paytype",order.getPayType());
        params.put("source",order.getPayType());
        params.put("sessionid",order.getSessionID());
        params.put("itemmoney",order.getPaypalBuyItem());
        // Result is passed on unchanged as the result parameter.
        params.put("result", Result);
        
        Log.v("TopupPayPalCreateOrder","tests#" + order.getPaypalBuyItem());
               
        
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sPaysUrl, "/CallBack/mobile/paypalcallback.aspx"));
        pu.SetPostParams(params);
        
        String sRegister = "";
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();        	
        	sRegister = connectpost.connectNework();
        }
        
		return sRegister;		
	}
	
	/**
	 * Sends the same parameters as the PayPal call, minus the result field, to the order-creation
	 * endpoint on the payment base URL.
	 */
	public String TopupCreateOrder()
	{
		OrderInfo order = OrderInfo.getInstance();
        
		HashMap<String, String> params = new HashMap<String, String>();
		 
        params.put("gameid",String.valueOf(order.getGameID()));
        params.put("areaid",String.valueOf(order.getGameAreaID()));
        params.put("accountid",order.getAccountID());
        params.put("account",order.getUsername());
        params.put("serverid",order.getTopupServerID());
        params.put("rolename",order.getRoleName());
        params.put("paytype",order.getPayType());
        params.put("source",order.getPayType());
        params.put("sessionid",order.getSessionID());
        params.put("itemmoney",order.getPaypalBuyItem());
        
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sPaysUrl, "/CallBack/mobile/createorder.aspx"));
        pu.SetPostParams(params);
        
        String sRegister = "";
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();        	
        	sRegister = connectpost.connectNework();
        }
                
		return sRegister;		
	}
	
	/**
	 * Sends only the game id and returns the raw reply, or an empty string when no network is
	 * active. Reading the reply is left to the caller.
	 */
	public String TopupIsShow()
	{
		HashMap<String, String> params = new HashMap<String, String>();
    	params.put("gameid",String.valueOf(ElbeLix.getInstance().getGameID()));
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Topup/isshow.aspx"));
        pu.SetPostParams(params);
        
        String sRegister = "";
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();        	
        	sRegister = connectpost.connectNework();
        }		        
		return sRegister;
	}
	
	/**
	 * Identical to TopupIsShow except for the endpoint path.
	 */
	public String MolWalletIsShow()
	{
		HashMap<String, String> params = new HashMap<String, String>();
    	params.put("gameid",String.valueOf(ElbeLix.getInstance().getGameID()));
        PostUtility pu = PostUtility.getInstance();
        pu.SetPostUrl(String.format(sUrl, "/Services/Phone/Topup/molwalletisshow.aspx"));
        pu.SetPostParams(params);
        
        String sRegister = "";
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) GraphObject.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) 
        {
        	InvokeWebHelp connectpost = new InvokeWebHelp();        	
        	sRegister = connectpost.connectNework();
        }
        
		return sRegister;
	}
}
