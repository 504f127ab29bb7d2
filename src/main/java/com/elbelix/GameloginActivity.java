/*
 * Shows a login screen where the player types an account and password, and also keeps a Facebook
 * SDK session alive as a second way to log in. A manual login copies the typed fields into the
 * shared XiXiUser singleton and hands control to LoginHandler.BaseInfo with the login do-type.
 * Facebook login runs through SessionStatusCallback: once the session opens, it fetches the /me
 * user asynchronously and, while isFaceBookLogin is set, fills the shared FacebookUserInfo
 * singleton before calling the same LoginHandler entry. onCreate installs an active Session first,
 * because onStart, onStop, onActivityResult and onSaveInstanceState all call
 * Session.getActiveSession() directly.
 */
package com.elbelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.elbelix.internal.LoginHandler;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.security.MessageDigest;
import java.util.Arrays;

public class GameloginActivity extends BaseActivity {
	
	private XiXiUser xixiuser = XiXiUser.getInstance();

	private ProgressDialog pd = null;
	private FacebookUserInfo fbuserinfo=FacebookUserInfo.getInstance();

	
	/**
	 * One callback instance is shared by every open request and by the add/remove pair in onStart
	 * and onStop, so removeCallback finds the same object that was added.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	
	String sSiteName="facebook";
	String sPrefix="FB";
	
	/**
	 * Read once when the activity object is constructed, so a game ID changed later in ElbeLix
	 * does not show up here; the manual login path reads it again instead.
	 */
	String sGameID=Integer.toString(ElbeLix.getInstance().getGameID());  		
	String sUserID="";
	String sEmail="";
	String sUserName="";
	String sGender="";
	
	/**
	 * Facebook application ID from SDKConfig, used both to turn on app-event logging and as the
	 * app ID sent with a Facebook login.
	 */
	String sAppID=SDKConfig.getInstance().getSourceFaceBookAppID();
	String sSource="android";
	String sIP="";
	
	
	
	

	
	/**
	 * Request type passed to LoginHandler for the manual account/password login.
	 */
	int dotype=GraphDoType.COM_ELBELIX_HANDLE_LOGIN;
	
	/**
	 * Gates SessionStatusCallback: the fetched Facebook user is forwarded to LoginHandler only
	 * while this is true.
	 */
	boolean isFaceBookLogin=false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and lets the window resize when it appears, so the
		// input fields stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   
				setContentView(R.layout.com_elbelix_gamelogin);
	
				Log.v("GameloginActivity", "tests#sAppID=" + sAppID);
				Log.v("GameloginActivity", "tests#sid="+ LoginInfo.getInstance().getLoginServerID());
				
				// Failures in event logging are swallowed so they cannot stop the login screen
				// from opening.
				try{AppEventsLogger.activateApp(getApplicationContext(),sAppID);}catch (Exception ex)
				{
				
				}
				
				  // Logs a Base64 SHA digest of each signing certificate of the named package; if
				  // the package is not installed, the exception is only logged.
				  try {
				        PackageInfo info = getPackageManager().getPackageInfo(
				                "com.yuanr.hz", 
				                PackageManager.GET_SIGNATURES);
				        for (android.content.pm.Signature signature : info.signatures) {
				            MessageDigest md = MessageDigest.getInstance("SHA");
				            md.update(signature.toByteArray());
				            Log.d("Testing:", "Hi key ::  " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
				        }
				    } catch (Exception ex) {
				    	
				    	Log.v("PackageInfo", "PackageInfo="+ex.toString());
				    }
				  
				
			
				
				
				// Reuses an existing active session; otherwise restores one saved by
				// onSaveInstanceState, or creates a fresh one, and registers it as active so the
				// lifecycle methods below find a session.
				Session session = Session.getActiveSession();
				if (session == null) {
				    if (savedInstanceState != null) {
				        session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
				    }
				    if (session == null) {
				        session = new Session(this);
				    }
				    Session.setActiveSession(session);
				    // CREATED_TOKEN_LOADED means a cached token was found, so the session is
				    // opened for reading without showing the login UI.
				    if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				        session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
				    }
				}
				
				updateFaceBookView();
				
				

				Button btnlogin = (Button) findViewById(R.id.com_elbelix_login_btn_submit);
				final EditText editaccount=(EditText)findViewById(R.id.com_elbelix_login_edit_logusername);
				final EditText editpassword=(EditText)findViewById(R.id.com_elbelix_login_edit_logpassword);
				
				Button btnback = (Button) findViewById(R.id.com_elbelix_gamelogin_btn_back);
				
				
				// The back button is square and sized from the inherited logo height: with
				// ilogoHeight 100 it is 100x100 in landscape and 70x70 in portrait, with 15-pixel
				// top and left margins in both.
				LinearLayout.LayoutParams logopara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,						
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Configuration cf = this.getResources().getConfiguration();
				if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) 
				{
					logopara.height=(int) ( ilogoHeight*1);
					logopara.width=(int) ( ilogoHeight*1);
				}
				else
				{
					logopara.height=(int) ( ilogoHeight*0.7f);
					logopara.width=(int) ( ilogoHeight*0.7f);
				}
				logopara.topMargin=(int) ( ilogoHeight*0.15f);
				logopara.leftMargin=(int) ( ilogoHeight*0.15f);

				btnback.setLayoutParams(logopara);
				
				
				LinearLayout.LayoutParams loginpara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,						
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The login button gets a larger gap above it in portrait: with ibuttonHeight 80
				// the top margin is 80 in landscape and 120 in portrait.
				loginpara.height=ibuttonHeight;
				loginpara.width=ibuttonWidth;
				if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) 
					loginpara.topMargin=ibuttonHeight;
				else
					loginpara.topMargin=(int) (ibuttonHeight*1.5f);
				loginpara.gravity=Gravity.CENTER_HORIZONTAL;
				btnlogin.setLayoutParams(loginpara);
				
				
				// Both edit fields share one LayoutParams object, so changing it later resizes
				// both; the top margin is 5% of screen height, for example 64 on a 1280-pixel
				// screen.
				LinearLayout.LayoutParams editaccountpara = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,						
								LinearLayout.LayoutParams.WRAP_CONTENT);
				editaccountpara.height=ibuttonHeight;
				editaccountpara.width=ibuttonWidth;
				editaccountpara.topMargin=(int) (iscreenHeight*0.05f);	
				editaccountpara.gravity=Gravity.CENTER_HORIZONTAL;
				editaccount.setLayoutParams(editaccountpara);
				editpassword.setLayoutParams(editaccountpara);
				
				
				
				
				
				btnlogin.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						String sAccount=editaccount.getText().toString();
						String sPassword=editpassword.getText().toString();
				
						// The account is checked before the password, and only exact empty strings
						// are rejected, so input made only of spaces goes on to the login call.
						if (sAccount.equals(""))
						{
							Toast.makeText(GameloginActivity.this, SDKConfig.getInstance().getErrornoenteremail(), Toast.LENGTH_LONG).show();
						}
						else if (sPassword.equals(""))
						{
							Toast.makeText(GameloginActivity.this, SDKConfig.getInstance().getErrornoenterpassword(), Toast.LENGTH_LONG).show();
						}
						else
						{
							// The game ID is read again here rather than taken from sGameID; the
							// credentials are stored in the shared XiXiUser singleton before
							// LoginHandler is called, with false marking a non-Facebook login and
							// the loading prompt text passed along.
							xixiuser.setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));  		
							xixiuser.setLoginAccount(sAccount);  		
							xixiuser.setLoginPassword(sPassword); 			
						
							LoginHandler.getInstance().
							BaseInfo(getBaseContext(), false,null,GameloginActivity.this, dotype, SDKConfig.getInstance().getPromptloading(),GameloginActivity.this);							
					 	}
					}					
				});
				
				btnback.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Goes back to the entry screen through ElbeLix and finishes this activity
						// so it is not left on the back stack.
						ElbeLix.getInstance().ToEnter();
						GameloginActivity.this.finish();
					}					
				});
	}
	

	

	//facebook
	private void updateFaceBookView() {
		
	}
	
	
	
	@Override
	public void onStart() {
	    super.onStart();  
	    // Relies on onCreate having set an active session; adding here and removing in onStop
	    // limits callbacks to the time the activity is started.
	    Session.getActiveSession().addCallback(statusCallback);
	}
	@Override
	public void onStop() {
	    super.onStop();
	    Session.getActiveSession().removeCallback(statusCallback);  
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result of the Facebook login activity so the session can finish opening and
	    // fire statusCallback.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Session session = Session.getActiveSession();
	    // The saved state lets restoreSession in onCreate rebuild the same session after the
	    // activity is recreated.
	    Session.saveSession(session, outState);
	}
	
	 /**
	  * A session that is neither opened nor closed, such as a freshly created one, is opened in
	  * place with email and friends permissions; otherwise openActiveSession replaces it with a
	  * new session and may show the login UI.
	  */
	 private void onClickFaceBookLogin() {
	     Session session = Session.getActiveSession();
	     if (!session.isOpened() && !session.isClosed()) {
	    	 
	    	 
	    	 Log.v("facebooklogin", "facebooklogin:openForRead");
	    	 
	         session.openForRead(new Session.OpenRequest(this)
	                 .setPermissions(Arrays.asList("email","user_friends"))
	                 .setCallback(statusCallback));
	     } else {
	    	 
	    	 Log.v("facebooklogin", "facebooklogin:openActiveSession");
	    	 
	         Session.openActiveSession(this, true, statusCallback);
	     }
	 }
	 
	
	 
	/**
	 * Receives every state change of the session; only an opened session starts the asynchronous
	 * /me request, whose result arrives in onCompleted.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(final Session session, SessionState state, Exception exception) {
			
	    	 Log.v("facebooklogin", "facebooklogin:call");
	    	 
		    if (session.isOpened()) {
		    	
		    	 Log.v("facebooklogin", "facebooklogin:isOpened");
		    	 
		        Request.newMeRequest(session, new Request.GraphUserCallback() {

		            @Override
		            public void onCompleted(GraphUser user, Response response) {
		           	 Log.v("facebooklogin", "facebooklogin:onCompleted");
		                // A null user, as from a failed request, is ignored.
		                if (user != null && isFaceBookLogin) {
		                	
		                	//开始登录
		                	fbuserinfo.setSiteName(sSiteName);
		                	fbuserinfo.setPrefix(sPrefix);
		                	fbuserinfo.setGameID(sGameID);
		                	fbuserinfo.setOpenUserID(user.getId());
		                	// String.valueOf turns a null property value into the text "null", so
		                	// the stored email and gender are never null references.
		                	fbuserinfo.setOpenIDEmail(String.valueOf(user.getProperty("email")));
		                	fbuserinfo.setOpenIDUserName(user.getName());
		                	fbuserinfo.setOpenIDGener(String.valueOf(user.getProperty("gender")));		                	
		                	fbuserinfo.setOpenIDAppID(sAppID);
		                	fbuserinfo.setSource(sSource);
		                	fbuserinfo.setLocalIP(sIP);
		                	// Passes isFaceBookLogin, which is true on this path, together with
		                	// the login do-type; this is the same entry that the manual login
		                	// uses.
		                	LoginHandler.getInstance().
							BaseInfo(getBaseContext(), isFaceBookLogin,null,GameloginActivity.this, GraphDoType.COM_ELBELIX_HANDLE_LOGIN, SDKConfig.getInstance().getPromptloading(),GameloginActivity.this);		                	
		                } 
		            }
		        }).executeAsync();
		    } else if (session.isClosed()) {
		    }
		    updateFaceBookView();
	    }
		
		
	}
	
}
