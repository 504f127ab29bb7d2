/*
 * Loads the game's settings from Android string resources once, on first use. These are the
 * numeric game and area IDs, register source, PayPal display name, Google publish key, two
 * Facebook app IDs, the language, a fast-register prefix, and error and prompt texts for forms and
 * orders. The base and pay URL patterns switch to a sandbox host when the elbelix.sandbox system
 * property is set. The constructor reads the Context from GraphObject, so saveContext has to run
 * before the first getInstance.
 */
package com.elbelix.model;

import android.content.Context;

import com.elbelix.internal.XiXiGetResources;

public class SDKConfig {
	private static SDKConfig sdkConfig = null;
	private int gameid = 0;
	private int gameareaid = 0;
	private String registersource = "";
	private String paypalgamename = "";
	private String googlepublishkey ="";
	private String language = "";
	
	/**
	 * Read once, when the instance is built; setting or clearing the property afterwards does not
	 * change which branch the URL getters take.
	 */
	private boolean istest = System.getProperty("elbelix.sandbox") != null;
	/**
	 * The URL patterns end in a %s placeholder, so callers supply the path.
	 */
	private final static String url= "https://www.game-portal.example/%s"; 
	private final static String paysurl= "https://pays.game-portal.example/%s"; 
	/**
	 * The sandbox patterns differ from each other only in port, 5013 for the base and 5020 for
	 * pays.
	 */
	private final static String sandboxurl = "http://192.168.1.122:5013/%s";
	private final static String sandboxpaysurl = "http://192.168.1.122:5020/%s";
	
	private String sourcefacebookappid = "";
	private String loginfacebookappid = "";
	private String noenteremail = "";
	private String noenterpassword = "";
	private String noenterrepassword = "";
	private String nomatchpassword = "";
	private String invalidemail = "";
	private String nolengthpassword = "";
	private String orderprocessing = "";
	private String fastregisterprefix = "";
	private String loading = "";
	
	/**
	 * Each value is looked up by resource name through XiXiGetResources and read with
	 * Context.getString. The two IDs go through Integer.parseInt, so a resource of "101" gives
	 * 101, while a non-numeric one throws NumberFormatException and no instance is built.
	 */
	public SDKConfig(){
		Context context=GraphObject.getInstance().getContext();
		gameid = Integer.parseInt(context.getString(XiXiGetResources.getResourcesByString("com_elbelix_gameid")));
		gameareaid = Integer.parseInt(context.getString(XiXiGetResources.getResourcesByString("com_elbelix_areaid")));
		registersource = context.getString(XiXiGetResources.getResourcesByString("com_elbelix_registersource"));
		paypalgamename =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_paypaldisplayname"));
		googlepublishkey =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_googlepublishkey"));
		
		sourcefacebookappid = context.getString(XiXiGetResources.getResourcesByString("com_elbelix_facebookappid_source"));
		loginfacebookappid = context.getString(XiXiGetResources.getResourcesByString("com_elbelix_facebookappid_login"));
		
		noenteremail=context.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_enter_email"));
		noenterpassword =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_enter_password"));
		noenterrepassword =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_enter_retype_password"));
		nomatchpassword =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_match_password"));
		invalidemail =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_invalid_email"));
		nolengthpassword =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_no_length_password"));
		
		orderprocessing =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_order_processing"));
		loading =context.getString(XiXiGetResources.getResourcesByString("com_elbelix_loading"));
		fastregisterprefix=context.getString(XiXiGetResources.getResourcesByString("com_elbelix_fastregisterprefix"));
		language=context.getString(XiXiGetResources.getResourcesByString("com_elbelix_language"));
	}
	
    /**
     * Builds the config on the first call; if the constructor throws, sdkConfig stays null and the
     * next call tries again.
     */
    public static SDKConfig getInstance() {
        if (sdkConfig == null) {
        	sdkConfig = new SDKConfig();
        }
        return sdkConfig;
    }

    /**
     * The getters return values captured in the constructor, so they do not follow later resource
     * or locale changes.
     */
    public int getGameID() {
        return gameid;
    }

    public int getGameAreaID(){
    	return gameareaid;
    }
    
    public String getRegisterSource(){
    	return registersource;
    }
    
    public String getPayPalDisPlayName(){
    	return paypalgamename;
    }
    
    public String getGooglePublishKey(){
    	return googlepublishkey;
    }
    
    public String getSourceFaceBookAppID(){
    	return sourcefacebookappid;
    }
    
    public String getLoginFaceBookAppID(){
    	return loginfacebookappid;
    }
    
    public String getErrornoenteremail(){
    	return noenteremail;
    }
    
    public String getErrornoenterpassword(){
    	return noenterpassword;
    }
    
    public String getErrorinvalidemail(){
    	return invalidemail;
    }
    
    public String getErrornoenterrepassword(){
    	return noenterrepassword;
    }
    
    public String getErrornomatchpassword(){
    	return nomatchpassword;
    }
    
    public String getErrornolengthpassword(){
    	return nolengthpassword;
    }
    
    public String getPromptloading(){
    	return loading;
    }
    public String getPromptorderprocessing(){
    	return orderprocessing;
    }
    
    public String getFastRegisterPrefix(){
    	return fastregisterprefix;
    }

    /**
     * Returns the sandbox pattern only when istest is true: the system property elbelix.sandbox is
     * set, and its host takes the place of 192.168.1.122.
     */
    public String getBaseUrl(){
    	String baseurl="";
    	if(istest){
    		baseurl=sandboxurl.replace("192.168.1.122", System.getProperty("elbelix.sandbox"));
    	}else{
    		baseurl=url;
    	}
    	return baseurl;
    }
    
    /**
     * Chooses between the pays patterns the same way getBaseUrl does: with istest set, the host
     * comes from the elbelix.sandbox property as read at each call, and otherwise the fixed
     * pattern is returned.
     */
    public String getPaysUrl(){
    	String baseurl="";
    	if(istest){
    		baseurl=sandboxpaysurl.replace("192.168.1.122", System.getProperty("elbelix.sandbox"));
    	}else{
    		baseurl=paysurl;
    	}
    	return baseurl;
    }

    /**
     * The language is the raw resource text; nothing here checks its form.
     */
    public String getLanguage(){
    	return language;
    }
}
