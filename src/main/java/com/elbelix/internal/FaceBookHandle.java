/*
 * Drives Facebook login through one shared instance and forwards the resulting profile into the
 * app's own login flow. facebookInit must run first, because it stores the activity and makes sure
 * an active Session exists. Every other method reads that session without a null check. The
 * lifecycle methods register or remove the status callback, pass activity results to the session
 * and save the session into a Bundle. When the session opens, the callback fetches the current
 * user asynchronously, copies the profile into the shared FacebookUserInfo and then hands control
 * to LoginHandler.
 */
package com.elbelix.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.elbelix.ElbeLix;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.SDKConfig;

import java.util.Arrays;

public class FaceBookHandle{
	/**
	 * Shared profile holder, filled in the /me callback just before LoginHandler is invoked.
	 */
	private FacebookUserInfo fbuserinfo = FacebookUserInfo.getInstance();
	
	private static FaceBookHandle facebookHandle = null;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private Activity currentActivity;
	
	String sSiteName = "facebook";
	String sPrefix = "FB";
	/**
	 * These initializers run once, when getInstance first builds the singleton. The game ID and
	 * app ID captured here therefore do not follow later configuration changes.
	 */
	String sGameID = Integer.toString(ElbeLix.getInstance().getGameID());
	String sUserID = "";
	String sEmail = "";
	String sUserName = "";
	String sGender = "";
	String sAppID = SDKConfig.getInstance().getLoginFaceBookAppID();
	String sSource = "android";
	String sIP = "";
	
	
	/**
	 * Lazily creates the one shared instance on the first call and returns the same object
	 * afterwards.
	 */
	public static FaceBookHandle getInstance(){
		if (facebookHandle == null) {
			facebookHandle = new FaceBookHandle();
	    }
		return facebookHandle;
	}
	
	/**
	 * Keeps an already active session. Otherwise it restores one from the saved Bundle if there is
	 * one, falls back to a fresh session when restoring yields nothing, and installs the result as
	 * the active session.
	 */
	public void facebookInit(Bundle savedInstanceState, Activity view) {
		currentActivity = view;
	    Session session = Session.getActiveSession();
	    if (session == null) {   
	        if (savedInstanceState != null) {
	        	session = Session.restoreSession(view.getBaseContext(), null, statusCallback, savedInstanceState);
	        }    
	        if (session == null) {
	        	session = new Session(view.getBaseContext());
	        }    
	        Session.setActiveSession(session);
	    }
	}
	
	/**
	 * This method and facebookRemoveCallBack both act on the active session, so facebookInit must
	 * have run first.
	 */
	public void facebookAddCallBack() {
		Session session = Session.getActiveSession();
		session.addCallback(statusCallback);
	}
	
	public void facebookRemoveCallBack() {
		Session session = Session.getActiveSession();
		session.removeCallback(statusCallback);
	}
	/**
	 * Forwards the login activity's result so the session can finish opening and fire the status
	 * callback.
	 */
	public void facebookActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		Session.getActiveSession().onActivityResult(currentActivity, requestCode, resultCode, data);
	
	}
	public void facebookSaveInstanceState(Bundle outState) {
		Session session = Session.getActiveSession();
    	Session.saveSession(session, outState);
	}
	
   public void onClickFaceBookLogin(){
	  
	   Session session = Session.getActiveSession(); 
	   // A session that is neither opened nor closed is still in its created state, so it is
	   // opened for reading with the email and user_friends permissions. Opened or closed sessions
	   // go through openActiveSession instead, whose true argument allows the login UI to be
	   // shown.
	   if (!session.isOpened() && !session.isClosed()) 
	   {    
		   		   Log.v("facebooklogin", "facebooklogin:openForRead");
		   	    session.openForRead(new Session.OpenRequest(currentActivity)
		        .setPermissions(Arrays.asList("email", "user_friends"))
		        .setCallback(statusCallback));
	   } else
	   {   
		   Log.v("facebooklogin", "facebooklogin:openActiveSession"); 
		   Session.openActiveSession(currentActivity, true, statusCallback);
	   }
	   
   }
	/**
	 * Runs on every session state change. Only the opened state triggers work, and a closed
	 * session is ignored.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.v("facebooklogin", "facebooklogin:call");
			if(session.isOpened())
			{Log.v("facebooklogin", "facebooklogin:isOpened");
				// The /me request runs asynchronously, and its callback does nothing when no user
				// is returned.
				Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					Log.v("facebooklogin", "facebooklogin:onCompleted");
					if (user != null) {
						  
							fbuserinfo.setSiteName(sSiteName);
							fbuserinfo.setPrefix(sPrefix);
							fbuserinfo.setGameID(sGameID);
							fbuserinfo.setOpenUserID(user.getId());
							// A missing email or gender property is stored as the text "null" by
							// String.valueOf, not as a null value.
							fbuserinfo.setOpenIDEmail(String.valueOf(user.getProperty("email")));
							fbuserinfo.setOpenIDUserName(user.getName());
							fbuserinfo.setOpenIDGener(String.valueOf(user.getProperty("gender")));
							fbuserinfo.setOpenIDAppID(sAppID);
							fbuserinfo.setSource(sSource);
							fbuserinfo.setLocalIP(sIP);
						    // Hands off to the app's login flow with the activity's context and a
						    // loading message, so the profile fields above must all be set before
						    // this call.
						    LoginHandler.getInstance().BaseInfo(currentActivity.getBaseContext(), true, null, currentActivity,GraphDoType.COM_ELBELIX_HANDLE_LOGIN, "Loading……", currentActivity);
						}
					}
				});
				request.executeAsync();
			} else if (session.isClosed()) {
				
			}
		}
	}
}
