/*
 * Holds a player's open-ID profile fields, namely site name, prefix, game ID, user ID, email, user
 * name, role, app ID, source and local IP, each stored and read through a plain setter and getter.
 */
package com.elbelix.model;

public class FacebookUserInfo{
	/**
	 * Every field below is static, so all instances, not just the one getInstance returns, share
	 * the same values; a set through any instance is seen by all.
	 */
	private static FacebookUserInfo facebookuserinfo=null;
	/**
	 * Each field starts as the empty string, so a getter called before its setter returns ""
	 * rather than null.
	 */
	private static String SiteName="";//玩家网站名
	private static String Prefix="";//网站前缀
	private static String GameID="";//游戏类型ID
	private static String OpenUserID="";//玩家openID，可用来做登入用
	private static String OpenIDEmail="";//玩家openid email
	private static String OpenIDUserName="";//玩家openID 帳號名稱
	private static String OpenIDGener="";//玩家角色
	private static String OpenIDAppID="";//玩家對應openid appid
	private static String Source="";//操作是否來源為mol
	private static String LocalIP="";//操作來源

    /**
     * Creates the instance on its first call and returns that same object afterwards.
     */
    public static FacebookUserInfo getInstance() {
        if (facebookuserinfo== null) {
        	facebookuserinfo = new FacebookUserInfo();
        }
        return facebookuserinfo;
    }


    /**
     * Setters store the argument as given, null included, with no checks.
     */
    public void setSiteName(String sitename){
    	SiteName=sitename;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setPrefix(String prefix){
    	Prefix=prefix;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setGameID(String gameid){
    	GameID=gameid;
    }

    public String getGameID() {
        return GameID;
    }

    public void setOpenUserID(String openUserID){
    	OpenUserID=openUserID;
    }

    public String getOpenUserID() {
        return OpenUserID;
    }

    public void setOpenIDEmail(String openidEmail){
    	OpenIDEmail=openidEmail;
    }
    
    public String getOpenIDEmail() {
        return OpenIDEmail;
    }

    public void setOpenIDUserName(String openidUserName){
    	OpenIDUserName=openidUserName;
    }
    
    public String getOpenIDUserName() {
        return OpenIDUserName;
    }

    public void setOpenIDGener(String openidGener){
    	OpenIDGener=openidGener;
    }
    
    public String getOpenIDGener() {
        return OpenIDGener;
    }

    public void setOpenIDAppID(String openidAppID){
    	OpenIDAppID=openidAppID;
    }
    
    public String getOpenIDAppID() {
        return OpenIDAppID;
    }
    
    public void setSource(String source){
    	Source=source;
    }
    
    public String getSource() {
        return Source;
    }
  
    public void setLocalIP(String localip){
    	LocalIP=localip;
    }
    
    public String getLocalIP() {
        return LocalIP;
    }
}
