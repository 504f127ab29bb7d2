/*
 * Collects the details of one top-up order: account and session, user and role name, target
 * servers, pay type, action, source, the items bought, and the Google token, package name,
 * purchase time and money check. Game and area IDs come from ElbeLix rather than from stored
 * fields. Only one order is held at a time, and setting a value for a new order replaces the old
 * one.
 */
package com.elbelix.model;

import com.elbelix.ElbeLix;

public class OrderInfo{
	/**
	 * Every field is static but read through instance methods, so all instances share one set of
	 * order values.
	 */
	private static OrderInfo orderinfo=null;
	private static String accountid;
	private static String sessionid;
	private static String username;
	private static String rolename;
	private static String topupserverid;
	private static String gametoserverid;
	private static String paytype;
	/**
	 * doaction starts at 0 and the String fields start null, so getters return those until set.
	 */
	private static int doaction=0;
	private static String source;
	private static String buyitem;
	private static String buyPaypalitem;
	private static String googletoken;
	private static String packagename;
	private static String purchasetime;
	private static String checkmoney;
	
    public static OrderInfo getInstance() {
        if (orderinfo== null) {
        	orderinfo = new OrderInfo();
        }
        return orderinfo;
    }

    /**
     * Setters store the value as given, with no check on null or format.
     */
    public void setBuyItem(String sku){
    	buyitem=sku;
    }

    public String getBuyItem() {
        return buyitem;
    }

    public void setPaypalBuyItem(String sku){
    	buyPaypalitem=sku;
    }

    public String getPaypalBuyItem() {
        return buyPaypalitem;
    }
    
    public void setTopupServerID(String sid){
    	topupserverid=sid;
    }

    public String getTopupServerID() {
        return topupserverid;
    }
    
    /**
     * The action is a plain int; nothing here limits it to any set of codes.
     */
    public void setDoAction(int Action){
    	doaction=Action;
    }

    public int getDoAction() {
        return doaction;
    }
    
    public void setRoleName(String sRoleName){
    	rolename=sRoleName;
    }

    public String getRoleName() {
        return rolename;
    }
    
    public void setGameToServerID(String GameToServerID){
    	gametoserverid=GameToServerID;
    }

    public String getGameToServerID() {
        return gametoserverid;
    }
    
    public void setUsername(String Uname){
    	username=Uname;
    }

    public String getUsername() {
        return username;
    }
    
    public void setAccountID(String AccountID){
    	accountid=AccountID;
    }

    public String getAccountID() {
        return accountid;
    }
    
    public void setSessionID(String SessionID){
    	sessionid=SessionID;
    }

    public String getSessionID() {
        return sessionid;
    }


    public void setPayType(String PayType){
    	paytype=PayType;
    }

    public String getPayType() {
        return paytype;
    }
    
    /**
     * Game and area IDs are not stored here. They are read from ElbeLix on each call, so an
     * order cannot carry its own values.
     */
    public  int getGameID(){
    	return ElbeLix.getInstance().getGameID();
    }

    public int getGameAreaID(){
    	return ElbeLix.getInstance().getGameAreaID();
    }

    public void setSource(String Source){
    	source=Source;
    }

    public String getSource() {
        return source;
    }
    
    public void setGoogleToken(String token){
    	googletoken =token;
    }

    public String getGoogleToken() {
        return googletoken;
    }
    
    public void setPackageName(String name){
    	packagename =name;
    }

    public String getPackageName() {
        return packagename;
    }
    
    /**
     * Purchase time and money check are kept as strings, so callers convert them if they need
     * numbers.
     */
    public void setPurchaseTime(String time){
    	purchasetime =time;
    }

    public String getPurchaseTime() {
        return purchasetime;
    }
    
    public void setCheckMoney(String CheckMoney){
    	checkmoney =CheckMoney;
    }

    public String getCheckMoney() {
        return checkmoney;
    }


}
