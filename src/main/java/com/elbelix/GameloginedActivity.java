/*
 * Shows the returning-player screen: the last account used on this device, a dropdown of other
 * saved accounts, and buttons to log in, register or use Facebook. onCreate opens a progress
 * dialog and starts a background thread that sets up ad info; the result comes back through
 * adlistHandler on the main thread, which closes the dialog and may open the ad list. Logging in
 * reads the stored password for the shown account from XiXiSQLiteManager, fills the shared
 * XiXiUser singleton and calls LoginHandler.BaseInfo. The account dropdown is built once, on first
 * window focus, and messages sent to its handler are processed by LoginDropdownCallback. Facebook
 * work is delegated to the FaceBookHandle singleton, and each lifecycle step is forwarded to it.
 */
package com.elbelix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbelix.internal.FaceBookHandle;
import com.elbelix.internal.LoginHandler;
import com.elbelix.internal.XiXiSQLiteManager;
import com.elbelix.model.AdInfo;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.GraphObject;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;
import com.elbelix.widget.LoginDropDownAdapter;

import java.util.HashMap;

public class GameloginedActivity extends BaseActivity {
		
	private ImageView ivLogo = null;

	private Button btnDropDown = null;
	
	private FrameLayout parent = null;
	
	private TextView txtAccount = null;
	
	private Button btnLogin = null;

	private Button btnRegister = null;
	private ElbeLix elbeLix=ElbeLix.getInstance();
	private XiXiUser xixiUser = XiXiUser.getInstance();
	/**
	 * Local store of saved accounts: it supplies the last login and each account's password.
	 */
	private XiXiSQLiteManager sqlManager=new XiXiSQLiteManager();
	private int dotype=GraphDoType.COM_ELBELIX_HANDLE_LOGIN;
	private ProgressDialog pd = null;
	private Button btnFacebook;
	private FaceBookHandle facebookHandle = FaceBookHandle.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_gamelogin_select);
		
		// Dismissed only by adlistHandler, so it stays up until the ad check finishes.
		pd = ProgressDialog.show(this, null, SDKConfig.getInstance().getPromptloading());
		//ad
		new Thread(){  
            @Override  
            public void run() {              	            
            	Message msg = adlistHandler.obtainMessage();
            	//0=无广告，1=有广告
            	msg.what = AdInfo.getInstance().InitAdInfo();
            	adlistHandler.sendMessage(msg);  
            }  
        }.start(); 
		
		
		ivLogo = (ImageView) findViewById(R.id.elbelix_gamelogin_select_imageView_logo);
		btnLogin = (Button) findViewById(R.id.elbelix_gamelogin_select_btn_login);
		btnRegister = (Button) findViewById(R.id.elbelix_gamelogin_select_btn_register);
		btnFacebook = (Button)findViewById(R.id.elbelix_gamelogin_select_btn_facebook);
		txtAccount = (TextView) findViewById(R.id.com_elbelix_gamelogin_select_txt_account);
		btnDropDown = (Button) findViewById(R.id.com_elbelix_gamelogin_select_btn_dropdown);
		// Pre-fills the account field with the last login's "username" entry; the login button
		// later uses whatever this field shows.
		HashMap<String, String> lastLoginAccount = sqlManager.readLastLogin();
		txtAccount.setText(lastLoginAccount.get("username"));
		Log.v("xixi_sdk", "xixi_sdk oncreate");
		// Must run after the findViewById calls above, since it resizes those views.
		this.autoScreen();
		btnRegister.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Moves to registration through ElbeLix and finishes this screen.
				elbeLix.ToRegister();
				GameloginedActivity.this.finish();
			}
		});
		btnLogin.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String sAccount=(String) GameloginedActivity.this.txtAccount.getText();
				// The password comes from the local store for the displayed account, not from
				// typed input, so choosing another account in the dropdown changes which
				// credentials are sent.
				String sPassword=sqlManager.getPassword(sAccount);
				xixiUser.setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));  		
				xixiUser.setLoginAccount(sAccount);  		
				xixiUser.setLoginPassword(sPassword);
			
				
				// false marks a non-Facebook login; the manual login screen makes the same call.
				LoginHandler.getInstance().
				BaseInfo(getBaseContext(), false,null,GameloginedActivity.this, dotype, SDKConfig.getInstance().getPromptloading(),GameloginedActivity.this);
			}
		});
		
		
		btnFacebook.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {	
				facebookHandle.onClickFaceBookLogin();
			}
		});
		
		facebookHandle.facebookInit(savedInstanceState, this);
		
	}

		
	/**
	 * The Facebook helper's callback is attached while the activity is started and detached in
	 * onStop, matching the session handling on the manual login screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		facebookHandle.facebookAddCallBack();
	}
	@Override
	public void onStop() {
		super.onStop();
		facebookHandle.facebookRemoveCallBack();



	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwarding lets the Facebook helper finish a login that needed another activity.
		facebookHandle.facebookActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		facebookHandle.facebookSaveInstanceState(outState);
	}
	


	/**
	 * Sizes the window and the views from inherited screen, logo, button and font metrics; it only
	 * sets layout values and needs the views to have been found already.
	 */
	private void autoScreen() 
	{
		Configuration cf = this.getResources().getConfiguration();		
		android.view.WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes(); 
		
		int iactivityWidth=iscreenWidth;
		int iactivityHeight=iscreenHeight;
		
		Log.v("xixi_sdk", "xixi_sdk,width="+iactivityWidth+",height="+iactivityHeight);
		windowLayoutParams.width = iactivityWidth;
		windowLayoutParams.height =iactivityHeight;
		
		LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,						
					LinearLayout.LayoutParams.WRAP_CONTENT);
		logoLayoutParams.height=ilogoHeight;
		logoLayoutParams.width=ilogoWidth;
		// Margins scale with logo height: ilogoHeight 100 gives 15-pixel top and left margins.
		logoLayoutParams.topMargin=(int) ( ilogoHeight*0.15f);
		logoLayoutParams.leftMargin=(int) ( ilogoHeight*0.15f);
		ivLogo.setLayoutParams(logoLayoutParams);
		
		// One LayoutParams instance is shared by the login, register and Facebook buttons, so all
		// three get the same size and margin.
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,						
		LinearLayout.LayoutParams.WRAP_CONTENT);
		
		btnLayoutParams.height=ibuttonHeight;
		btnLayoutParams.width=ibuttonWidth;
		
		// Landscape uses a smaller gap: a 720-pixel-high landscape screen gives a top margin of
		// 14, and a 1280-pixel-high portrait screen gives 64.
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE)	
		{
			btnLayoutParams.topMargin=(int)(iscreenHeight*0.02f);
		}
		else
		{	
			btnLayoutParams.topMargin=(int)(iscreenHeight*0.05f);
		}
		btnLayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
		btnLogin.setLayoutParams(btnLayoutParams);
		btnRegister.setLayoutParams(btnLayoutParams);
		btnFacebook.setLayoutParams(btnLayoutParams);
		
		// Unlike the buttons, the account text and the dropdown button reuse the LayoutParams from
		// the layout file, so their XML margins and rules are kept.
		ViewGroup.LayoutParams txtLayoutParams = txtAccount.getLayoutParams();
		txtLayoutParams.height=ibuttonHeight;
		txtLayoutParams.width=ibuttonWidth;
		txtAccount.setLayoutParams(txtLayoutParams);
		txtAccount.setTextSize(ifontSize);
		
		
	
		ViewGroup.LayoutParams btnDropDownParams = btnDropDown.getLayoutParams();		
		// The dropdown arrow is a square of 60% of the button height, for example 48x48 when
		// ibuttonHeight is 80.
		btnDropDownParams.height=(int) (ibuttonHeight*0.6f);
		btnDropDownParams.width=(int) (ibuttonHeight*0.6f);
				
		btnDropDown.setLayoutParams(btnDropDownParams);
	}
	
	/**
	 * False until the dropdown has been built; while it is false the dropdown button ignores
	 * clicks.
	 */
	private boolean flag = false;
    private PopupWindow selectPopupWindow = null;
    private LoginDropDownAdapter optionsadapter = null;
    private ListView listview = null;
    private Handler handler;
    /**
     * Popup width, set to match the account field.
     */
    private int pwidth;

	// 首次获得焦点时初始化下拉框
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		// The body runs at most once: flag is set right after the first build, so later focus
		// changes leave the dropdown alone.
		while (!flag) {
			initWedget();
			flag = true;
		}
	}
	
	private void initWedget() {
		// The handler must exist before initPopuWindow, which passes it to the adapter; the
		// messages it receives are processed by LoginDropdownCallback.
		handler = new Handler(new LoginDropdownCallback());
		// The frame holding the account field is the anchor that the popup drops below.
		parent = (FrameLayout) findViewById(R.id.com_elbelix_gamelogin_select_framelayout_dropdown);
		pwidth = ibuttonWidth;
		
		btnDropDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (flag) {
					popupWindowShowing();
				}
			}
		});
		initPopuWindow();
	}

	@SuppressLint("InflateParams")
	private void initPopuWindow() {
		// 创建弹出listView窗口
		View loginwindow = getLayoutInflater()
				.inflate(R.layout.com_elbelix_login_dropdown_options, null);
		// 初始化listView数据
		listview = (ListView) loginwindow.findViewById(R.id.com_elbelix_login_dropdown_options_list);
		optionsadapter = new LoginDropDownAdapter(getApplicationContext(), this, handler);
		
		// The footer row leads to the full login screen for an account that is not in the list.
		View footerView=getLayoutInflater().inflate(R.layout.com_elbelix_dropdown_footer, null);		
		TextView txtDropDownFooter = (TextView) footerView.findViewById(R.id.com_elbelix_dropdown_footer_txt);
		
		ViewGroup.LayoutParams txtOtherAccountParams = txtDropDownFooter.getLayoutParams();
		// Footer height and font come from GraphObject's SDK sizes rather than the button metrics,
		// while its width matches the buttons.
		txtOtherAccountParams.height=GraphObject.getInstance().getSDKControlHeight();
		txtOtherAccountParams.width=ibuttonWidth;
		txtDropDownFooter.setLayoutParams(txtOtherAccountParams);
		txtDropDownFooter.setTextSize(GraphObject.getInstance().getSDKFontSize());
		txtDropDownFooter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				elbeLix.ToLogin();
				GameloginedActivity.this.finish();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		listview.addFooterView(footerView);
		listview.setAdapter(optionsadapter);
		// 创建PopupWindow
		selectPopupWindow = new PopupWindow(loginwindow, pwidth,LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 设置点击popupwindow外面时窗口消失
		selectPopupWindow.setOutsideTouchable(true);
		// A background drawable is set because on older platform versions PopupWindow dismisses on
		// outside touches only when it has one.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	// 显示下拉窗口
	public void popupWindowShowing() {
		Log.v("dropdown", "dropdown show");
		// Shown under the anchor frame and raised 3 pixels so it overlaps the frame's bottom edge.
		selectPopupWindow.showAsDropDown(parent,0,-3);	
	}
	// 关闭下拉窗口
	public void dismiss() {
		Log.v("dropdown", "dropdown close");
		selectPopupWindow.dismiss();
	}
	// 该回调用于处理listView中控件的事件
	private class LoginDropdownCallback implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			// A what of 1 is a selection and 2 is a deletion; both read the account from the
			// "account" key, and any other code is ignored.
			Bundle bundle = msg.getData();
			String sAccount="";
			int index=0;
			switch (msg.what) {
			case 1:
				sAccount=bundle.getString("account");
				
				XiXiSQLiteManager sqlmanager = new XiXiSQLiteManager();
				String spassword=sqlmanager.getPassword(sAccount);
				
				// Selecting only changes the shown account and closes the popup; the login button
				// reads that account's password when pressed.
				txtAccount.setText(sAccount);
				dismiss();

				break;
			case 2:
				sAccount=bundle.getString("account");
				index=bundle.getInt("index");

				XiXiSQLiteManager sqlmanager1 = new XiXiSQLiteManager();
				// After a deletion the list is refreshed if accounts remain; when none are left
				// there is nothing to pick, so control returns to the entry screen and this
				// activity finishes.
				sqlmanager1.deleteUser(sAccount);
				if (sqlmanager1.getCount() > 0) 
					optionsadapter.changeDataSet();
				else
				{	
					elbeLix.ToEnter();
					GameloginedActivity.this.finish();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	}
	
	//ad
	Handler adlistHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// The loading dialog closes for every result, including no ads.
			pd.dismiss();
			if(msg.what == 1)
			{
				// When ads are present, ad data is loaded, and the ad list opens only if the first
				// entry has a non-null "local" bitmap.
				AdInfo.getInstance().DownLoadAdInfo();
				
				try
				{
					Log.v("Gamelogin", "showad#1");		
					if(AdInfo.getInstance().arrayList==null)
						Log.v("Gamelogin", "showad0#"+AdInfo.getInstance().getadlist().size());
					
					if(AdInfo.getInstance().arrayList.size() > 0)
					{			
						Log.v("Gamelogin", "showad#2");		
						
						Bitmap adbitmap=(Bitmap) AdInfo.getInstance().arrayList.get(0).get("local");
						Log.v("Gamelogin", "showad#3");		
						if(adbitmap!=null)
						{		
							Log.v("Gamelogin", "showad#4");		
							
							ElbeLix.getInstance().ToADList();
							Log.v("Gamelogin", "showad#5");		
						}
					}
					else
					{
						Log.v("Gamelogin", "showad#6");		
					}
				}
				catch(Exception ex)
				{			
					// Any error while checking the list is only logged, and the login screen stays
					// as it is.
					Log.v("Gamelogin", "showad#"+ex.toString());		
				}
			}
			
			
			
		}
	};
}
