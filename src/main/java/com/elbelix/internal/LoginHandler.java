/*
 * Runs password login, registration, third-party OpenID login and the login step before top-up for
 * an SDK activity. It shows a progress dialog while a worker thread calls Member, then posts the
 * resulting LoginInfo back to loginHandler. BaseInfo must come first: it stores the contexts,
 * dialog text and activity in this shared singleton and sets action before starting a worker.
 * loginHandler reads action to choose the follow-up (login callback, top-up or the login screen)
 * and then resets the SDK's do-action to 0. All requests share these fields, so a later BaseInfo
 * call replaces what an earlier pending message will read.
 */
package com.elbelix.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.ElbeLix;
import com.elbelix.model.FacebookUserInfo;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.XiXiUser;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginHandler {
	/**
	 * Created lazily with no locking, so getInstance is meant to be called from one thread.
	 */
	private static LoginHandler loginhandler = null;
	/**
	 * 1 for register or fast register, 2 for login, 3 for top-up; written by BaseInfo and read
	 * only by loginHandler.
	 */
	private int action;
	private Context localcxt = null;
	private Context myActivity_cxt = null;
	private boolean isFaceBookLogin = false;
	/**
	 * Assigned only when the activity exists and is not finishing, so it can still be null or left
	 * over from an earlier request.
	 */
	private ProgressDialog pd = null;
	private TextView txtmsg;
	private Activity myActivity;
	private String myDialogMessage;
	
	public static LoginHandler getInstance(){
		if(loginhandler==null) 
			loginhandler = new LoginHandler();
        
		return loginhandler;
	}
	
	/**
	 * Any DoType not matched below starts no request and leaves action at its previous value.
	 */
	public void BaseInfo(Context cxt,boolean FaceBookLogin,TextView txtview,Context activitycontext,int DoType,String DialogMessage,Activity localActivity)
	{
		localcxt = cxt;
		isFaceBookLogin = FaceBookLogin;
		txtmsg = txtview;
		myActivity_cxt = activitycontext;
		myDialogMessage = DialogMessage;
		myActivity = localActivity;
		
		Log.v("sdkdebug","sdkdebug dotype=" + DoType);
		switch(DoType)
		{
			case GraphDoType.COM_ELBELIX_HANDLE_LOGIN:
			{//登入
				action = 2;
				// With the third-party flag set, login goes through OpenIDLogin and never reaches
				// LoginThread.
				if(isFaceBookLogin) 
				{
					OpenIDLogin();
				}
				else
				{
					LoginThread();	
				}
			}
			break;
			case GraphDoType.COM_ELBELIX_HANDLE_REGISTER:
			{//註冊
				action = 1;
				Log.v("sdkdebug","sdkdebug action=" + action);
				RegisterThread();
			}
			break;
			// Fast register sends the ordinary login request but with the register action, so on
			// success it completes like a registration: callback, then finish.
			case GraphDoType.COM_ELBELIX_HANDLE_FASTREGISTER:
			{
				action = 1;
				LoginThread();
			}
			break;
			case GraphDoType.COM_ELBELIX_HANDLE_TOPUP:
			{//充值
				// Top-up first logs in; on success loginHandler opens the top-up flow instead of
				// firing the login callback.
				action = 3;
				LoginThread();
			}
			break;
		}
			
	}
	
	//登入接口
    public void LoginThread() {
    	Log.v("topuup", "topup:loginthread");
		if(myActivity != null && !myActivity.isFinishing())
		{
			pd = ProgressDialog.show(myActivity_cxt, null,
					myDialogMessage);
		}
		
		// When isFaceBookLogin is true this shows the dialog but starts no worker and sends no
		// message.
		if(!isFaceBookLogin)
		{	new Thread() {
				public void run() {
					Log.v("topuup", "topup:loginthread-run");
					Member clsMember = new Member();
					
					// The blocking network call runs off the main thread; only the Message handed
					// to loginHandler touches the UI.
					LoginInfo logininfo = clsMember.AccountLogin(XiXiUser.getInstance());
		
					Message msg = loginHandler.obtainMessage();
					msg.obj = logininfo;
					loginHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
    //註冊接口
    public void RegisterThread() {
    	Log.v("sdkdebug", "sdkdebug registerthread");
		if(myActivity != null && !myActivity.isFinishing())
		{
			Log.v("sdkdebug", "sdkdebug dialog.show");
			
			pd = new ProgressDialog(myActivity_cxt);
			pd.setMessage(myDialogMessage);
			pd.show();

			Log.v("sdkdebug", "sdkdebug dialog.show2");
		}
			
		new Thread() {
			public void run() {
				Member clsMember = new Member();
				LoginInfo logininfo = clsMember.AccountRegister(XiXiUser.getInstance());
		
				Message msg = loginHandler.obtainMessage();
				msg.obj = logininfo;
				Log.v("sdkdebug", "sdkdebug:register send handle message");
				loginHandler.sendMessage(msg);
			}
		}.start();
	}
	
    //Facebook等其他第三方函式
	public void OpenIDLogin()
	{
		if(myActivity != null && !myActivity.isFinishing())
		{
			Log.v("sdkdebug", "sdkdebug openid dialog.show");
			pd = new ProgressDialog(myActivity_cxt);
			pd.setMessage(myDialogMessage);
			pd.show();

			Log.v("sdkdebug", "sdkdebug openid dialog.show2");
		}
		
		new Thread() {
			public void run() {
				Member clsMember = new Member();
				
				LoginInfo logininfo = clsMember.OpenIDLogin(FacebookUserInfo.getInstance());
		
				Message msg = loginHandler.obtainMessage();
				msg.obj = logininfo;
				loginHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructed this singleton, so that thread
	 * must have one (normally the main thread).
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.v("LoginHandler", "sdkdebug#loginHandler#begin");
			
			LoginInfo logininfo = (LoginInfo) msg.obj;
			XiXiUser xixiuser = XiXiUser.getInstance();
			
			String sAccountID = logininfo.getLoginAccountID();
			String sAccount = xixiuser.getLoginAccount();
			String sPassword = xixiuser.getLoginPassword();
			String sMessage = logininfo.getLoginMessage();
			
			// A remembered server ID replaces the one in the reply before any callback sees it.
			if(XiXiUser.getInstance().getLastServerID() != null)
			{
				Log.v("LoginHandler", "XiXiUserLastServerID=" + XiXiUser.getInstance().getLastServerID());
				logininfo.setLoginServerID(XiXiUser.getInstance().getLastServerID());
			}
			
			Log.v("sdk", "sdkdebug:loginHandler:sAccountID=" + sAccountID + "|sMessage=" + sMessage);
			Log.v("LoginHandler", "sdkdebug:XiXiUserLastsAccountID="+ sAccountID);
			// Success is decided by the account ID string: a positive number is an account, while
			// the codes Member sets on failure, such as "-6" with no network, parse as negatives
			// and take the else branch. A non-numeric value throws here.
			int iAccountID = Integer.parseInt(sAccountID);
			if(iAccountID > 0 )
			{
				xixiuser.setLoginAccountID(sAccountID);
				Log.v("LoginHandler","sdkdebug#loginHandler#sAccountID="+sAccountID);
				
				XiXiSQLiteManager xixisql = new XiXiSQLiteManager();
				// Only successful results pass the account and password to saveUserInfo and set
				// the order username.
				xixisql.saveUserInfo(sAccount, sPassword);
				
				OrderInfo.getInstance().setUsername(sAccount);
				
				if( action == 1 )
				{
					Log.v("LoginHandler","tests#loginHandler#action="+action);
					CallbackListener.LoginCallback logincallback = GraphObject.getInstance().getLoginCallback();
					logininfo.setLoginServerID(logininfo.getLoginServerID());
					logincallback.onComplete(logininfo);
					
					// The dialog is dismissed only while the activity is still live; the activity
					// is then finished even if it is already finishing.
					if(myActivity != null && !myActivity.isFinishing())
						pd.dismiss();
					
					if(myActivity != null)
						myActivity.finish();
				}
				else if( action == 2 )
				{//直接繼續後續動作
					Log.v("LoginHandler","tests#loginHandler#action="+action);
					CallbackListener.LoginCallback logincallback = GraphObject.getInstance().getLoginCallback();
					logininfo.setLoginServerID(logininfo.getLoginServerID());
					logincallback.onComplete(logininfo);
					
					if(myActivity != null && !myActivity.isFinishing())
						pd.dismiss();
					
					if(myActivity != null)
						myActivity.finish();
				}
				else if( action == 3 )
				{
					Log.v("LoginHandler","tests#loginHandler#action="+action);
					if(myActivity != null && !myActivity.isFinishing())
						pd.dismiss();
					
					if(myActivity != null)
						myActivity.finish();
					// Called after finishing the login screen, so the top-up flow replaces it.
					ElbeLix.getInstance().ToTopup();
				}
			}
			else
			{
				Log.v("LoginHandler","tests#loginHandler#sAccountID="+sAccountID);
				// Failed register or top-up keeps the activity open for another try and shows the
				// server's message.
				if( action == 1 || action == 3 )
				{
					Log.v("LoginHandler","tests#loginHandler#sAccountID="+sAccountID+"#action="+ action);
					Log.v("sdkdebug", "sdkdebug close pd.dismiss");
					if(myActivity != null && !myActivity.isFinishing())
						pd.dismiss();
					
					Toast.makeText(localcxt, sMessage, Toast.LENGTH_LONG).show();
				}
				else if(action == 2 )
				{
					Log.v("LoginHandler","tests#loginHandler#sAccountID="+sAccountID+"#action="+ action);
					if(myActivity != null && !myActivity.isFinishing())
						pd.dismiss();
					
					Toast.makeText(localcxt, sMessage, Toast.LENGTH_LONG).show();
					// A failed login closes this screen and reopens the login screen.
					if(myActivity != null)
						myActivity.finish();
					ElbeLix.getInstance().ToLogin();
				}
			}
			
			// Runs after both branches, so the do-action is cleared whatever the outcome.
			ElbeLix.getInstance().setDoAction(0);
			Log.v("LoginHandler","tests#loginHandler#end");
		}
	};
	
	/**
	 * Expects msg.obj as JSON text and relies on myActivity and pd from an earlier BaseInfo call.
	 * For error "1" it completes login with the shared LoginInfo and finishes the activity. Any
	 * other value shows the URL-decoded message. A parse or cast error skips everything, including
	 * pd.dismiss.
	 */
	public Handler ProxyActiveGameHandler = new Handler() {
		public void handleMessage(Message msg) {
			String message = msg.obj.toString();
    			
			try {
				JSONTokener jsonParser = new JSONTokener(message);
				JSONObject jsonProxyActiveGame = (JSONObject) jsonParser.nextValue();
	            String errorid = jsonProxyActiveGame.getString("error");
	            
	            if(errorid.equals("1"))
	            {
	            	CallbackListener.LoginCallback logincallback = GraphObject.getInstance().getLoginCallback();
					LoginInfo logininfo = LoginInfo.getInstance();
					logininfo.setLoginServerID(logininfo.getLoginServerID());
					logincallback.onComplete(logininfo);
					myActivity.finish();
	            }
	            else
	            {
	            	Toast.makeText(myActivity,
	            			URLDecoder.decode(jsonProxyActiveGame.getString("message")),
							Toast.LENGTH_LONG).show();
	            }
	            
	            pd.dismiss();
			}catch (JSONException | ClassCastException ex) {
				
			}
        }
    };
}
