/*
 * Runs the fast-registration screen. When the screen is created, a worker thread asks
 * Member.FastRegister for a generated account, using the configured prefix and the game ID. It
 * hands the resulting XiXiUser to initHandler, which writes the account and password into the two
 * boxes and locks them. On submit, the entered pair is stored in the XiXiUser singleton and
 * LoginHandler.BaseInfo starts the login with this activity. loginhandler then reads the LoginInfo
 * result and either saves the credentials and moves on to the server list, or shows the server's
 * message.
 */
package com.elbelix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.elbelix.internal.LoginHandler;
import com.elbelix.internal.Member;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

public class FastregisterActivity extends BaseActivity{
	//用户名，密码
	private EditText editfastregusername;
	/**
	 * The submit listener reads these fields, and initHandler looks the same views up again by ID
	 * before it writes the generated credentials into them.
	 */
	private EditText editfastregpassword;

	//大对话框
	private ProgressDialog pd=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.com_elbelix_fastregister);

		TextView message=(TextView)findViewById(R.id.com_elbelix_fastregister_TextView_message);

		Button fastregister=(Button)findViewById(R.id.com_elbelix_fastregister_btn_submit);
		editfastregusername = (EditText) findViewById(R.id.com_elbelix_fastregister_edit_fastregusername);
		editfastregpassword = (EditText) findViewById(R.id.com_elbelix_fastregister_edit_fastregpassword);

		Button btnclose =(Button)findViewById(R.id.com_elbelix_fastregister_btn_close);

		//设置logo
		LinearLayout.LayoutParams logopara=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// In landscape the close button is a square of side ilogoHeight. In portrait it shrinks to
		// 70%, so 100 gives 70 px, and the int cast truncates, so 85 gives 59 (not 59.5).
		Configuration cf = getResources().getConfiguration();
		//获取当前屏幕方向
		if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE){
			//如果为横屏
			logopara.height=(int) (ilogoHeight*1f);
			logopara.width=(int) (ilogoHeight*1f);
		}else{
			//如果为竖屏
			logopara.height=(int)(ilogoHeight*0.7f);
			logopara.width=(int)(ilogoHeight*0.7f);
		}

		// Both margins are 15% of ilogoHeight in either orientation, so 100 gives 15 px.
		logopara.topMargin=(int)(ilogoHeight*0.15f);
		logopara.leftMargin=(int) (ilogoHeight*0.15f);

		btnclose.setLayoutParams(logopara);


		//控件统一大小
		LinearLayout.LayoutParams loginpara=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loginpara.height=ibuttonHeight;
		loginpara.width=ibuttonWidth;
		loginpara.gravity= Gravity.CENTER_HORIZONTAL;

		fastregister.setLayoutParams(loginpara);

		//编辑框画面间距
		LinearLayout.LayoutParams editaccountpara=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params instance is shared by both edit boxes and the message view, so changing it
		// later resizes all three at once. The top margin is 5% of screen height, so 800 gives 40
		// px.
		editaccountpara.height=ibuttonHeight;
		editaccountpara.width=ibuttonWidth;
		editaccountpara.topMargin=(int)(iscreenHeight*0.05f);
		editaccountpara.gravity= Gravity.CENTER_HORIZONTAL;

		editfastregusername.setLayoutParams(editaccountpara);
		editfastregpassword.setLayoutParams(editaccountpara);

		message.setLayoutParams(editaccountpara);

		//设置监听-----------------------------------------------------------
		fastregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//将用户名密码传到服务端并登录成功
				String sAccount=editfastregusername.getText().toString();
				String sPassword=editfastregpassword.getText().toString();

				// Only exactly empty text is rejected, so input made only of spaces passes on to
				// login.
				if (sAccount.equals("")){
					ShowErrorMessage("Please enter the account");
				}else if(sPassword.equals("")){
					ShowErrorMessage("Please enter the password");
				}else{
					//将账号信息存起来
					XiXiUser.getInstance().setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
					XiXiUser.getInstance().setLoginAccount(sAccount);
					XiXiUser.getInstance().setLoginPassword(sPassword);
					//调用登陆
					LoginHandler.getInstance().BaseInfo(FastregisterActivity.this.getBaseContext(),false,null,FastregisterActivity.this, GraphDoType.COM_ELBELIX_HANDLE_LOGIN, "Loading……",FastregisterActivity.this);
				}
			}
		});

		//关闭窗口
		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry screen is opened before this one finishes, so closing returns the user
				// to the choice of sign-in methods.
				ElbeLix.getInstance().ToEnter();
				FastregisterActivity.this.finish();
			}
		});
		//将快速注册信息提交，成功后回写账号及密码
		new Thread(){
			@Override
			public void run(){
				// This runs off the UI thread. The result is not applied here but is posted to
				// initHandler, which runs on the thread that owns the views.
				Member clsMember=new Member();
				XiXiUser xixiuser=clsMember.FastRegister(SDKConfig.getInstance().getFastRegisterPrefix(),Integer.toString(ElbeLix.getInstance().getGameID()));

				//通过handler异步获取资料
				Message msg =initHandler.obtainMessage();
				msg.obj =xixiuser;
				initHandler.sendMessage(msg);

			}
		}.start();
	}
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the active Facebook Session so that a login flow it started can
		// complete.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	/*** onSaveInstanceState 保存定义 **/
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Writes the active session into the outgoing bundle so it can be restored when the
		// activity is recreated.
		Session.saveSession(session, outState);
	}

	//通过handler异步获取资料
	Handler initHandler = new Handler(){
		// The Handler is created while the activity is being constructed, so it is bound to that
		// thread's looper, and this method can safely touch the views.
		public void handleMessage(Message msg) {
			// A status above zero means a generated account came back. The fields are filled and
			// disabled so that submit sends exactly that pair. Otherwise the fields stay editable
			// for manual input.
			XiXiUser xixiuser = (XiXiUser)msg.obj;
			//处理结果，将用户名密码回写到界面当中
			if(xixiuser.getStatus()>0){
				//初始化控件
				editfastregusername = (EditText)findViewById(R.id.com_elbelix_fastregister_edit_fastregusername);
				editfastregpassword = (EditText)findViewById(R.id.com_elbelix_fastregister_edit_fastregpassword);
				//设置界面内容
				editfastregusername.setText(xixiuser.getLoginAccount());
				editfastregpassword.setText(xixiuser.getLoginPassword());
				//关闭输入框，提交用
				editfastregusername.setEnabled(false);
				editfastregpassword.setEnabled(false);
			}else{
				ShowErrorMessage("Please try again later");
			}
		}
	};

	//异步处理登录
	Handler loginhandler = new Handler(){
		public void handleMessage(Message msg) {
			LoginInfo logininfo=(LoginInfo)msg.obj;//得到登陆类
			String sAccountID = logininfo.getLoginAccountID();//登陆返回账号ID
			//获取用户名密码
			String sAccount=XiXiUser.getInstance().getLoginAccount();
			String sPassword=XiXiUser.getInstance().getLoginPassword();
			String sMessage = logininfo.getLoginMessage(); //获取提示信息

			// The account ID must be a numeric string. A positive ID means success: the
			// credentials are saved, the action flag is reset to 0, the server list opens and this
			// screen closes. Zero or below shows the server message in a toast and keeps the user
			// here.
			if(Integer.parseInt(sAccountID) >0){
				//将用户名和密码存储
				ElbeLix.getInstance().saveLoginUserInfo(FastregisterActivity.this.getApplicationContext(), sAccount, sPassword);
				ElbeLix.getInstance().setDoAction(0);
				ElbeLix.getInstance().ToServerList();
				FastregisterActivity.this.finish();
				pd.dismiss();
			}
			else
			{
				//Toast提示显示
				Toast.makeText(FastregisterActivity.this, sMessage, Toast.LENGTH_LONG).show();
				pd.dismiss();
			}
		}
	};
}
