/*
 * Holds process-wide UI state: the Android Context, the login and top-up callbacks, and the SDK
 * control's width, height and font size. Other classes read the Context from here, SDKConfig in
 * its constructor and AdInfo when downloading, so saveContext must come before them.
 */
package com.elbelix.model;

import android.content.Context;

import com.elbelix.internal.CallbackListener;

public class GraphObject{
	private static GraphObject graphobject=null;
	/**
	 * Stays null until saveContext runs; the int sizes stay 0 and the callbacks stay null until
	 * they are set.
	 */
	private Context localcontext;
	private int isdkcontrolwidth;
	private int isdkcontrolheight;
	private int ifontsize;
	private CallbackListener.LoginCallback nlogincallback = null;
	private CallbackListener.TopupCallback ntopupcallback = null;

    public static GraphObject getInstance() {
        if (graphobject == null) {
        	graphobject = new GraphObject();
        }
        return graphobject;
    }

    /**
     * The stored reference is kept until replaced, so a later call swaps the Context that every
     * reader gets.
     */
    public void saveContext(Context cxt){
    	localcontext=cxt;
    }

    public Context getContext() {
        return localcontext;
    }
    
    public void saveLoginCallback(CallbackListener.LoginCallback logincallback){
    	nlogincallback=logincallback;
    }

    public CallbackListener.LoginCallback getLoginCallback() {
        return nlogincallback;
    }

    public void saveTopupCallback(CallbackListener.TopupCallback topupcallback){
    	ntopupcallback=topupcallback;
    }

    public CallbackListener.TopupCallback getTopupCallback() {
        return ntopupcallback;
    }

    public void saveSDKControlWidth(int width){
    	isdkcontrolwidth=width;
    }

    public int getSDKControlWidth() {
        return isdkcontrolwidth;
    }

    public void saveSDKControlHeight(int height){
    	isdkcontrolheight=height;
    }

    public int getSDKControlHeight() {
        return isdkcontrolheight;
    }
    
    public void saveSDKFontSize(int fontsize){
    	ifontsize=fontsize;
    }

    public int getSDKFontSize() {
        return ifontsize;
    }

}
