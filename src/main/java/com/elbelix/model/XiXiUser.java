/*
 * Holds the current player's account state as one shared record: account ID and name, current and
 * new password, game ID, email, registration status, last server, and the top-up list choice and
 * merchant type, each with a plain getter and setter.
 */
package com.elbelix.model;

/**
 * This class is used to store ElbeLix User Information.
 * 
 */
public class XiXiUser{
	private static XiXiUser xixiuser=null;
	private String loginaccountid;//玩家账号
	private String loginaccount;//玩家账号
	private String loginpassword;//玩家密码
	private String loginnewpassword;//玩家新密码	
	private String gameid;//玩家使用的gameid
	private String useremail;
	/**
	 * status, topupactiongo and topuptype start at 0, and the String fields start null until set.
	 */
	private int status;//玩家注册状态
	private String lastserverid;
	private String lastservername;
        /**
         * Any int is stored as given; no range is checked.
         */
        private int topupactiongo;//充值列表选择
        private int topuptype;//充值商家

    /**
     * Created on the first call and returned unchanged afterwards, so a new login overwrites the
     * previous player's fields.
     */
    public static XiXiUser getInstance() {
        if (xixiuser== null) {
        	xixiuser = new XiXiUser();
        }
        return xixiuser;
    }

    public void setLoginAccountID(String AccountID){
    	loginaccountid=AccountID;
    }

    public String getLoginAccountID() {
        return loginaccountid;
    }

    public void setLoginAccount(String Account){
    	loginaccount=Account;
    }

    public String getLoginAccount() {
        return loginaccount;
    }
    
    public void setLoginPassword(String Password){
    	loginpassword=Password;
    }

    public String getLoginPassword() {
        return loginpassword;
    }

    /**
     * The game ID here is a String, while SDKConfig and OrderInfo give it as an int, so compare
     * after converting.
     */
    public void setGameID(String GameID){
    	gameid=GameID;
    }

    public String getGameID() {
        return gameid;
    }

    public void setNewPassword(String NewPassword){
    	loginnewpassword=NewPassword;
    }

    public String getNewPassword() {
        return loginnewpassword;
    }
    
    public void setUserEmail(String UserEmail){
    	useremail=UserEmail;
    }

    public String getUserEmail() {
        return useremail;
    }

    public void setStatus(int Status){
    	status=Status;
    }

    public int getStatus() {
        return status;
    }

    public void setLastServerID(String ServerID){
    	lastserverid=ServerID;
    }

    public String getLastServerID() {
        return lastserverid;
    }

    public void setLastServerName(String ServerName){
    	lastservername=ServerName;
    }

    public String getLastServerName() {
        return lastservername;
    }
    
    public void setTopupActionGo(int TopupActionGo){
    	topupactiongo=TopupActionGo;
    }

    public int getTopupActionGo() {
        return topupactiongo;
    }
    
    public void setTopupType(int TopupType){
    	topuptype=TopupType;
    }

    public int getTopupType() {
       return topuptype;
    }
    
    private String platform;

}
