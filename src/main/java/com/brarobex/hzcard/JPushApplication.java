/*
 * Application subclass that starts the JPush client in debug mode when the process starts, hands
 * itself to XIXISDK, and tags this install with one fixed tag.
 */
package com.brarobex.hzcard;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

public class JPushApplication extends Application {
    @Override
    public void onCreate() {
    	Log.i("jpush----", "MyApplication onCreate");
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        
        XIXISDK.setJPushApplication(this);
        
        Set<String> tags = new HashSet<String>();
        tags.add("XIXI");
        JPushInterface.setTags(this, tags,null);
    }
}
