/*
 * Main Cocos2d-x activity that loads the native game library and wires the analytics, push and
 * reminder helpers at startup. onCreate hands the activity to the bridge helpers and starts
 * NotificationService. onResume and onPause forward the lifecycle to the analytics SDKs and post
 * Lua global callbacks onto the GL thread.
 */
package com.brarobex.hzcard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.facebook.Settings;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Hzcard extends Cocos2dxActivity{
	/**
	 * Starts false, so onResume skips the Lua resume callback until something sets it true;
	 * onPause has no such guard.
	 */
	public Boolean canResume = false;
	static {  
        // Runs once when the class loads, before any instance exists, so the native library is in
        // place before onCreate reaches the Cocos2d-x base class.
        System.loadLibrary("game");
    }  
	public static int luaFun;
    @Override
    public void onCreate(Bundle savedInstanceState){
    	XIXISDK.setContext(this);
    	TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "台湾");
        super.onCreate(savedInstanceState);
       
        // Called after super.onCreate; setContext also initialises Play800Data, which sends its
        // activate event right away.
        Play800DataBrige.setContext(this);
        LocalNotification.setContext(this);
        Intent it = new Intent(this, NotificationService.class); 
        startService(it);
        
        
        Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("key", "YOUR_ADJUST_KEY");
		parameters.put("foo", "bar");
		Adjust.trackEvent("StartAPK",parameters);
    }
    
    protected void onResume() {
    	Log.e("onResume", "TalkingDataGA on resume");
    	super.onResume();
    	TalkingDataGA.onResume(this);
		Settings.publishInstallAsync(this, "YOUR_FACEBOOK_APP_ID");
    	if (this.canResume){
    		// The Lua call is queued with runOnGLThread because the Lua state lives on the GL
    		// thread, not the UI thread that runs lifecycle callbacks.
    		this.runOnGLThread(new Runnable() {
    	        @Override
    	        public void run() {
    	        	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("luaGlobalfunctionOnResume","onResume");
    	        }
    	    });
    	};
		Adjust.onResume(this);
    }
    
    protected void onPause() {
    	Log.e("onPause", "TalkingDataGA on onPause");
    	super.onPause();
    	TalkingDataGA.onPause(this);
    	this.runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	        	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("luaGlobalfunctionOnPause","onPause");
	        }
	    });
    	
    	
    	
    	Adjust.onPause();
    }
    
    protected void onDestroy() {
        super.onDestroy();
    }
            
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
