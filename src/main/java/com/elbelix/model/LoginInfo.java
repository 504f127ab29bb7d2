/*
 * Holds the logged-in player's account ID, name, server ID, session ID and server message as one
 * shared record, reached through getInstance.
 */
package com.elbelix.model;

import android.util.Log;

/**
 * This class is used to store ElbeLix User Information.
 * 
 */
public class LoginInfo{
	private static LoginInfo logininfo=null;
	/**
	 * All fields start null, so getters return null until the matching setter runs.
	 */
	private String loginaccountid;//玩家ID
	private String loginaccountname;//玩家名稱
	private String loginserverid;//登見Server
	private String loginsessionid;//登見conn
	private String loginmessage;//登見信息

    /**
     * Makes the record on the first call and hands back the same one afterwards, so a new login
     * overwrites the previous player's values.
     */
    public static LoginInfo getInstance() {
        if (logininfo == null) {
            logininfo = new LoginInfo();
        }
        return logininfo;
    }

    public void setLoginAccountID(String AccountID){
    	loginaccountid=AccountID;
    }

    public String getLoginAccountID() {
        return loginaccountid;
    }

    public void setLoginAccountName(String AccountName){
    	loginaccountname=AccountName;
    }

    public String getLoginAccountName() {
        return loginaccountname;
    }

    public void setLoginServerID(String ServerID){
    	// Logs each server ID at verbose level before storing it; this is the only setter here
    	// that logs.
    	Log.v("logininfo","setLoginServerID="+ServerID);
    	loginserverid=ServerID;
    }

    public String getLoginServerID() {
        return loginserverid;
    }

    public void setLoginSessionID(String SessionID){
    	loginsessionid=SessionID;
    }

    public String getLoginSessionID() {
        return loginsessionid;
    }

    public void setLoginMessage(String Message){
    	loginmessage=Message;
    }

    public String getLoginMessage() {
        return loginmessage;
    }

}
