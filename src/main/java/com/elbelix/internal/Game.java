/*
 * Wraps four game-service requests: the server list, proxy game activation, the role list and the
 * newest server. Each method stores a URL and form parameters in the shared PostUtility singleton
 * and checks for an active network. It then lets InvokeWebHelp post those shared values, and every
 * method except ProxyActiveGame parses the JSON reply. The URL and parameters sit in a singleton
 * between setting and sending, so each set-then-send pair must not be interleaved with another
 * request. Failures are absorbed: callers get an empty list or map, null, an empty string or a
 * canned error JSON instead of an exception.
 */
package com.elbelix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.model.ADActionType;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.PostUtility;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Game {
  
	/**
	 * The base URL is used as a format pattern, and each method substitutes its service path into
	 * it through String.format.
	 */
	private String sXiXiInnerFaceUrl = SDKConfig.getInstance().getBaseUrl();
    /**
     * The game and area IDs are read once per Game instance, when it is constructed.
     */
    String GameID = Integer.toString(ElbeLix.getInstance().getGameID());
    String AreaID = Integer.toString(ElbeLix.getInstance().getGameAreaID());
    /**
     * Returns one map per server with the string keys servername and iserverid. The list is empty
     * when no network is active, when the reply fails to parse, when action is not "serverlist",
     * or when ServerNum is zero or less.
     */
    public ArrayList<HashMap<String, Object>> ServerList(String AccountID){
    	
    	Map<String,String> params = new HashMap<String,String>();
	    params.put("gameid", GameID);
	    params.put("areaid", AreaID);
	    params.put("naccountid", AccountID);
	    Log.v("serverlist","serverlist:gameid="+GameID+"|naccountid="+AccountID+"|areaid="+AreaID);
    PostUtility pu = PostUtility.getInstance();
    pu.SetPostUrl(String.format(sXiXiInnerFaceUrl, "/Services/Phone/Gameinfo/ServerList.aspx"));
    pu.SetPostParams(params);
    //初始化返回数组
    ArrayList<HashMap<String, Object>> arraylist_server = new ArrayList<HashMap<String, Object>>();
    Context context = GraphObject.getInstance().getContext();
    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    if (mNetworkInfo != null) {
    	 InvokeWebHelp connectpost = new InvokeWebHelp();
  	   // An HTTP failure returns an empty string, which makes nextValue throw and ends in the
  	   // empty list.
  	   String JsonResult = connectpost.connectNework();
  	 Log.v("serverlist","serverlist:readjson"+JsonResult);
  	   try {

              JSONTokener jsonParser = new JSONTokener(JsonResult);

              // A reply whose top level is not an object throws ClassCastException, which is
              // caught below like a parse error.
              JSONObject serverlist = (JSONObject) jsonParser.nextValue();
              
              String sAction = serverlist.getString("action");
              // ServerNum is read before action is checked, so a reply that lacks it yields an
              // empty list even when action matches.
              int iServerNum = serverlist.getInt("ServerNum");
              if (sAction.equals("serverlist"))
              {
              // ServerNum only gates entry, and the loop length follows the content array. For
              // example, ServerNum 2 with a content array of two entries
              // {"ServerName":"A","IServerID":"1"} and {"ServerName":"B","IServerID":"2"} gives
              // two maps in that order.
              if (iServerNum > 0)
              {
            	  JSONArray serverarray = serverlist.getJSONArray("content");
            	  Log.v("serverlist","serverlist:serverarray.length="+serverarray.length());
                  for (int i = 0; i < serverarray.length(); i++) {
                  	JSONObject jsonobj = serverarray.getJSONObject(i);
                  	HashMap<String, Object> servermap = new HashMap<String,Object>();
                  	servermap.put("servername", jsonobj.getString("ServerName"));
                  	servermap.put("iserverid", jsonobj.getString("IServerID"));
                  	arraylist_server.add(servermap);
                  }
                  return arraylist_server;
              }
              }
           } catch (JSONException | ClassCastException e) {
   	    	// The catch returns the same list, so servers added before a bad element are kept.
   	    	return arraylist_server;
   	    }
    }
     return arraylist_server;
    }
    /**
     * Sends the activation request, signed with an MD5 of the parameter values, and returns the
     * raw reply text. When no network is active it returns a canned error JSON with error -5
     * instead.
     */
    public String ProxyActiveGame(){
    	HashMap<String,String> params = new HashMap<String,String>();
	    params.put("naccountid", LoginInfo.getInstance().getLoginAccountID());
	    params.put("account", XiXiUser.getInstance().getLoginAccount());
	    params.put("gameid", GameID);
	    params.put("gameareaid", AreaID);
	    params.put("sid", LoginInfo.getInstance().getLoginServerID());
	    params.put("sourceid", "0");
	    params.put("ip", "");
 	    Log.v("Proxy","Proxy#gameid="+GameID+"|gameareaid="+AreaID+"|sid="+LoginInfo.getInstance().getLoginServerID()+"|naccountid="+LoginInfo.getInstance().getLoginAccountID());
    	// The signed string concatenates account ID, account, game ID, area ID and server ID in
    	// that order, then a fixed suffix. Changing the order or any value changes the sign.
    	String sSit= LoginInfo.getInstance().getLoginAccountID()+XiXiUser.getInstance().getLoginAccount()+GameID+AreaID+LoginInfo.getInstance().getLoginServerID()+"SIGN_SALT_PLACEHOLDER";
    	String sign = ElbeLix.getInstance().MD5(sSit);
    	params.put("sign", sign);
    	
	    PostUtility pu = PostUtility.getInstance();
	    pu.SetPostUrl(String.format(sXiXiInnerFaceUrl, "/Services/Game/ProxyActiveGame.aspx"));
	    pu.SetPostParams(params);
	    Context context = GraphObject.getInstance().getContext();
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	    String sResult;
	    if (mNetworkInfo != null) {
	    	 InvokeWebHelp connectpost = new InvokeWebHelp();
	  	   // On an HTTP failure sResult is an empty string, not the error JSON.
	  	   sResult = connectpost.connectNework();
	  	 // The activation ad event is posted once the request returns, whatever the reply says.
	  	 ShowAD showad = new ShowAD();
  	    showad.postADActionInfo(LoginInfo.getInstance().getLoginAccountID(), "0", "0", ADActionType.ActiveGame, "");
  	   Log.v("ShowAD","ShowAD#ActiveGame");
    }
	    else
	    {
	    	sResult="{\"error\":\"-5\",\"message\":\"Abnormal network.Please try again later.\"}";
	    }
	    return sResult;
    }
    /**
     * Returns the roleName of each entry in the reply's roles array, in order. It returns null
     * when no network is active or when parsing fails before the array is allocated. A failure at
     * a later element leaves the remaining slots null; for example, three roles with a bad second
     * entry give {name0, null, null}.
     */
    public String[] Roleslist(String ServerID, String AccountID){
    	
    	Map<String,String> params = new HashMap<String,String>();
	    params.put("gameid", GameID);
	    params.put("areaid", AreaID);
	    params.put("serverid", ServerID);
	    params.put("naccountid", AccountID);
	    
    PostUtility pu = PostUtility.getInstance();
    pu.SetPostUrl(String.format(sXiXiInnerFaceUrl, "/Services/Phone/Gameinfo/GetRoles.aspx"));
    pu.SetPostParams(params);
    //初始化返回数组
    String[] arraylist_Roles=null;    
    Context context = GraphObject.getInstance().getContext();
    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    if (mNetworkInfo != null) {
    	 InvokeWebHelp connectpost = new InvokeWebHelp();
  	   String JsonResult = connectpost.connectNework();
  	 Log.v("Roleslisturl","tests#JsonResult="+JsonResult);
  	   try {

              JSONObject jsonRoleMessage = new JSONObject(JsonResult);
              JSONArray jsonRslt = jsonRoleMessage.getJSONArray("roles");
              arraylist_Roles = new String[jsonRslt.length()] ;
              	for (int i = 0; i < jsonRslt.length(); i++) {
                  	JSONObject jsonobj = (JSONObject)jsonRslt.get(i);
                  	arraylist_Roles[i] = jsonobj.getString("roleName");
                  	
                  }
           } catch (JSONException e) {
   	    	return arraylist_Roles;
   	    }
    }
     return arraylist_Roles;
    }
    /**
     * Fetches the newest server as a map with the keys servername and iserverid. The map stays
     * empty without a network or on a parse failure. If IServerID is missing, the map holds only
     * servername, because the puts run in order until the first exception.
     */
    public HashMap<String,Object> NewServer(){

    	ElbeLix.getInstance();
    	Map<String,String> params = new HashMap<String,String>();
	    params.put("gameid", GameID);
	    params.put("areaid", AreaID);
	    
	    PostUtility pu = PostUtility.getInstance();
	    pu.SetPostUrl(String.format(sXiXiInnerFaceUrl, "/Services/Phone/Gameinfo/NewServer.aspx"));
	    pu.SetPostParams(params);
	    HashMap<String, Object> Newservermap = new HashMap<String,Object>();
	    Context context = GraphObject.getInstance().getContext();
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	    if (mNetworkInfo != null) {
	    	 InvokeWebHelp connectpost = new InvokeWebHelp();
	  	   String JsonResult = connectpost.connectNework();
	  	   try {

	              JSONTokener jsonParser = new JSONTokener(JsonResult);
	              
	              JSONObject NewServer = (JSONObject) jsonParser.nextValue();
	             
	              Newservermap.put("servername", NewServer.getString("ServerName"));
	              Newservermap.put("iserverid", NewServer.getString("IServerID"));
	               
	           } catch (JSONException | ClassCastException e) {
	   	    }
	    }
		return Newservermap;
	    	
    }
}
