/*
 * Runs the entry screen that offers fast registration, login, registration and Facebook sign-in.
 * Each choice hands navigation to the ElbeLix singleton and closes this activity. While the screen
 * is created, a worker thread reports a DownloadOpen ad action, Facebook app events are activated,
 * and each signing certificate's SHA digest is logged. The last saved login is then checked, and a
 * returning user is sent straight on to the game. Facebook state follows the activity lifecycle
 * through FaceBookHandle. The handlers update the XiXiUser singleton, start a login with generated
 * credentials, or react to the ad list result by starting the ad download and repeating the
 * returning-user jump.
 */
package com.elbelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.elbelix.internal.FaceBookHandle;
import com.elbelix.internal.LoginHandler;
import com.elbelix.internal.ShowAD;
import com.elbelix.model.ADActionType;
import com.elbelix.model.AdInfo;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

import java.security.MessageDigest;
import java.util.HashMap;

public class GameEnterActivity extends BaseActivity{

	private ImageView imageViewlogo;
	private Button butfastregister;
	private Button butLogin;
	private Button butRegiste;
	private Button butFacebook;

	private ProgressDialog pd = null;

	//facebook用对象
	private FaceBookHandle facebookHandle= FaceBookHandle.getInstance();

	/**
	 * Shared by onCreate and adlistHandler. An empty or null value means no earlier login was
	 * found, so the user stays on this screen.
	 */
	private String sLastAccount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.com_elbelix_default_enter);
		//广告弹出
		new Thread(){
			// The ad report runs on a separate thread without waiting for a result, so the screen
			// is built without delay.
			@Override
			public void run(){
				//广告弹出
				ShowAD showAD=new ShowAD();
				showAD.postADActionInfo("0", "0","0",ADActionType.DownloadOpen,"");
				Log.v("ShowAD","DownloadOpen");
			}
		}.start();

		//初始化控件
		imageViewlogo = (ImageView)findViewById(R.id.elbelix_first_default_imageView_logo);
		butfastregister = (Button)findViewById(R.id.elbelix_first_default_but_fastregister);
		butLogin = (Button)findViewById(R.id.elbelix_first_default_but_login);
		butRegiste = (Button)findViewById(R.id.elbelix_first_default_but_register);
		butFacebook = (Button)findViewById(R.id.elbelix_first_default_but_facebook);

		//设置logo//////////////////////////////////////////////////
		LinearLayout.LayoutParams logopara=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The logo uses the inherited logo size. Both margins are 15% of its height, so 100 gives
		// 15 px.
		logopara.height=ilogoHeight;
		logopara.width=ilogoWidth;
		logopara.topMargin=(int) (ilogoHeight*0.15f);
		logopara.leftMargin=(int) (ilogoHeight*0.15f);
		imageViewlogo.setLayoutParams(logopara);

		//设置按钮///////////////////////////////////////////////////
		LinearLayout.LayoutParams fastregisterpara=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The top margin depends on orientation: 2% of screen height in landscape and 5% in
		// portrait, so 800 gives 16 px versus 40 px.
		fastregisterpara.height=ibuttonHeight;
		fastregisterpara.width=ibuttonWidth;
		//获取当前屏幕方向
		Configuration cf = getResources().getConfiguration(); 
		//=1为竖屏=2为横屏
		if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE){
			//如果为横屏
			fastregisterpara.topMargin=(int) (iscreenHeight*0.02f);
		}else{
			//如果为竖屏
			fastregisterpara.topMargin=(int) (iscreenHeight*0.05f);
		}

		fastregisterpara.gravity=Gravity.CENTER_HORIZONTAL;

		// All four buttons share this one params object, so they always get the same size and
		// spacing.
		butfastregister.setLayoutParams(fastregisterpara);
		butLogin.setLayoutParams(fastregisterpara);
		butRegiste.setLayoutParams(fastregisterpara);
		butFacebook.setLayoutParams(fastregisterpara);

		//设置监听
		//快速注册监听
		butfastregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each navigation button asks ElbeLix to open the next screen and then finishes,
				// so pressing back does not return here.
				ElbeLix.getInstance().ToFastRegister();
				GameEnterActivity.this.finish();
				Log.v("GameEnter","FastRegister");
			}
		});
		//登陆用监听///////////////////////////////////////////////////////
		butLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ElbeLix.getInstance().ToLogin();
				GameEnterActivity.this.finish();
				Log.v("GameEnter","butlogin");
			}
		});

		//注册用监听/////////////////////////////////////////////////////////
		butRegiste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToRegister();
				GameEnterActivity.this.finish();
				Log.v("GameEnter","Register");
			}
		});
		//facebook监听///////////////////////////////////
		butFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The Facebook login is driven entirely by FaceBookHandle. Its result arrives
				// through onActivityResult.
				facebookHandle.onClickFaceBookLogin();
			}
		});
		//////////////////////////////////////////////////////////////////
		//初始化facebook//////////////////////////
		facebookHandle.facebookInit(savedInstanceState,this);
		//////////////////////////////////////////

		//记录激活///////////////////////////
		Log.v("GameEnterActivity","tests#sid="+LoginInfo.getInstance().getLoginServerID());

		try{
			// Any failure during activation is swallowed, so the screen still loads.
			AppEventsLogger.activateApp(this.getApplicationContext(), SDKConfig.getInstance().getSourceFaceBookAppID());
		}catch(Exception e){}
		//log key
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 
					PackageManager.GET_SIGNATURES);
			// One Base64 line is logged per signing signature. Any exception, such as a missing
			// package or digest, is only logged.
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("Testing:", "Hi key ::  " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} 
		catch (Exception ex)
		{
			Log.v("PackageInfo","PackageInfo="+ex.toString());
		}

		// A missing key makes get return null, which is why the username is checked for null as
		// well as for being empty.
		HashMap<String, String> lastinfo=ElbeLix.getInstance().getLastLoginUserInfo();
		sLastAccount=lastinfo.get("username"); //获取上次登陆的用户名

		String sLastServerName=lastinfo.get("servername"); //获取服务器名称
		String sLastServerID=lastinfo.get("serverid"); //获取服务器ID项目

		Log.v("sdk","sdk:enter_read="+sLastAccount+"|"+sLastServerName+"|"+sLastServerID);

		// If an earlier login exists, the user goes straight to the logged-in game flow and this
		// screen closes before being used.
		if(sLastAccount!=null && !sLastAccount.equals(""))
		{
			Log.v("enter","tests#sLastAccount="+sLastAccount);
			ElbeLix.getInstance().toGameLogined();
			GameEnterActivity.this.finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The callback is registered only while the activity is started and is removed again in
		// onStop, so the add and remove calls stay paired.
		facebookHandle.facebookAddCallBack();
	}

	@Override
	public void onStop() {
		super.onStop();
		facebookHandle.facebookRemoveCallBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on so that a Facebook login started from this screen can finish.
		facebookHandle.facebookActivityResult(requestCode, resultCode, data);
	}

	/*** onSaveInstanceState 保存定义 **/
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets FaceBookHandle store its state, which facebookInit receives back through
		// savedInstanceState on recreation.
		facebookHandle.facebookSaveInstanceState(outState);
	}

	//更新上次登陆服务器id异步处理///////////////////////////////////////////////
	Handler NewServerHandler = new Handler(){
		public void handleMessage(Message msg) {
			//拿到map内容
			HashMap<String,Object> NewServerMap=(HashMap<String,Object>)(msg.obj);
			XiXiUser xixiuser = XiXiUser.getInstance();
			// String.valueOf turns a missing entry into the text "null", which is what gets
			// stored.
			xixiuser.setLastServerID(String.valueOf(NewServerMap.get("iserverid")));
			xixiuser.setLastServerName(String.valueOf(NewServerMap.get("servername")));
		}
	};

	//通过handler异步获取资料
	Handler initHandler = new Handler(){
		public void handleMessage(Message msg) {
			// A status above zero means generated credentials arrived. They go into the singleton
			// and a login starts at once. Otherwise an error is shown.
			XiXiUser xixiuser = (XiXiUser)msg.obj;
			//处理结果，直接调用登陆
			if(xixiuser.getStatus()>0){
				//设置账号游戏ID
				XiXiUser.getInstance().setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
				XiXiUser.getInstance().setLoginAccount(xixiuser.getLoginAccount());
				XiXiUser.getInstance().setLoginPassword(xixiuser.getLoginPassword());
				//调用登陆
				LoginHandler.getInstance().BaseInfo(GameEnterActivity.this.getBaseContext(),false,null,GameEnterActivity.this, GraphDoType.COM_ELBELIX_HANDLE_LOGIN, "Loading……",GameEnterActivity.this);

				Log.v("enter","tests#Account="+xixiuser.getLoginAccount());

			}else{
				ShowErrorMessage("Please try again later");
			}
		}
	};

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//广告用调用结果//////////////////////////////////
	Handler adlistHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only what == 1 is handled. Any other value leaves the screen unchanged.
			if(msg.what==1)
			{
				AdInfo.getInstance().DownLoadAdInfo();//开始下载广告
				// The dialog may never have been created, so it is dismissed only when present.
				if(pd != null)
					pd.dismiss();
				//直接调出游戏内容/////////////////////////////////////////////////
				if(sLastAccount!=null && !sLastAccount.equals(""))
				{
					Log.v("enter","tests#sLastAccount="+sLastAccount);
					ElbeLix.getInstance().toGameLogined();
					GameEnterActivity.this.finish();
				}
			}
		}
	};
}
