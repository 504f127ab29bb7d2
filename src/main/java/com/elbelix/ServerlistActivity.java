/*
 * Lists game servers for the logged-in account in a grid and records the one picked. A background
 * thread fetches the list, and serverlistHandler binds it on the UI thread. A picked cell is
 * stored as the last server in XiXiUser, saved to SQLite under the login account, and then the
 * entry screen opens. Separately, a Timer posts to heightHandler every second until the table has
 * a height, then fits the grid to it.
 */
package com.elbelix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableRow;

import com.elbelix.internal.Game;
import com.elbelix.internal.XiXiSQLiteManager;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.XiXiUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ServerlistActivity  extends BaseActivity{

	/**
	 * Scheduled in onCreate and cancelled from heightHandler; its task only posts messages.
	 */
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_serverlist);
		
		Button btnclose = (Button) findViewById(R.id.com_elbelix_serverlist_btn_close);
		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToEnter();
				finish();
			}
		});
		new Thread() {
			@Override
			public void run() {
				Message msg = serverlistHandler.obtainMessage();
				// Fetched for the account id held by LoginInfo; the result travels as msg.obj.
				msg.obj = new Game().ServerList(LoginInfo.getInstance().getLoginAccountID());
				serverlistHandler.sendMessage(msg);
			}
		}.start();
		// Poll until the table has been laid out, then size the grid to it
		timer = new Timer();
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				// The TimerTask runs on the timer's own thread, so it only posts a message;
				// reading and resizing views happens in heightHandler on the UI thread.
				Message message = new Message ();    
				message.what = 1;    
				heightHandler.sendMessage(message);    
			}
		};
		// First run after 10 ms, then every 1000 ms until cancelled.
		timer.schedule(task,10,1000);
	}

	Handler serverlistHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			ArrayList<HashMap<String, Object>> listGridItem = (ArrayList<HashMap<String, Object>>) msg.obj;
			GridView gridview = (GridView) findViewById(R.id.com_elbelix_serverlist_gridview_serverlist);
			// Each cell binds servername to the button and iserverid to the text view, paired by
			// position in the two arrays.
			SimpleAdapter gridAdapter = new SimpleAdapter(
					ServerlistActivity.this,
					listGridItem,
					R.layout.com_elbelix_serverlist_gridview_serverlist_item,
					new String[] { "servername","iserverid" },
					new int[]{ R.id.com_elbelix_serverlist_gridview_serverlist_item_btn_servername,R.id.com_elbelix_serverlist_gridvew_serverlist_item_txt_iserverid});
			gridview.setAdapter(gridAdapter);
			ItemClickListener listener = new ItemClickListener();
			gridview.setOnItemClickListener(listener);
		}
	};
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			HashMap<String, Object> item=(HashMap<String, Object>)arg0.getItemAtPosition(arg2);
			// String.valueOf turns a missing key into the text "null" rather than a null
			// reference.
			String sServerID = String.valueOf(item.get("iserverid"));
			String sServerName = String.valueOf(item.get("servername"));
			// The choice goes into the user singleton and into SQLite keyed by the current login
			// account; the entry screen is opened only after both are written.
			XiXiUser.getInstance().setLastServerID(sServerID);
			XiXiUser.getInstance().setLastServerName(sServerName);
			XiXiSQLiteManager xixisql = new XiXiSQLiteManager();
			xixisql.saveServerInfo(XiXiUser.getInstance().getLoginAccount(),sServerName,sServerID);
			ElbeLix.getInstance().ToEnter();
			finish();
		}
	}
	
	Handler heightHandler = new Handler() {
	@Override    
	public void handleMessage(Message msg) {
		// The timer is cancelled once the table has a height above 0 and the grid is sized to it.
		if (msg.what == 1)
		{
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.com_elbelix_rl_serverlisttable);
			int rlheight = rl.getHeight();
			Log.v("serverlist","serverlist:height=" + rlheight);
			
			// The height stays 0 until a layout pass has run, which is why the timer keeps
			// retrying.
			if (rlheight > 0)
			{
				GridView gridview = (GridView) findViewById(R.id.com_elbelix_serverlist_gridview_serverlist);
				TableRow.LayoutParams layoutparams = (TableRow.LayoutParams)gridview.getLayoutParams();
				// The grid takes 90% of the table height, truncated: a 500 px table gives 450, and
				// 333 gives 299.
				layoutparams.height = (int)(rlheight * 0.9);
				gridview.setLayoutParams(layoutparams);
				timer.cancel();
			}
		}
	}
	};
}
