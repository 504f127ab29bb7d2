/*
 * Shows a list of news items. A background thread fetches them from News, and newslistHandler
 * builds the list on the UI thread. Tapping an item stores its id in News.NewsID and opens the
 * detail screen. A progress dialog covers the screen from the start of loading until the adapter
 * is bound, and the two buttons go to the login or entry screen and finish this activity.
 */
package com.elbelix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elbelix.internal.News;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListActivity extends BaseActivity {

	/**
	 * Set in onCreate before the loader thread starts, so it exists by the time newslistHandler
	 * dismisses it.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_news_list);
		Button btnaccountmanager = (Button) findViewById(R.id.com_elbelix_newslist_btn_accountmanager);
		btnaccountmanager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToLogin();
				finish();
			}
		});
		Button btnclose = (Button) findViewById(R.id.com_elbelix_newslist_btn_close);
		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToEnter();
				finish();
			}
		});
		// Shown before the thread is started; only newslistHandler dismisses it, after the adapter
		// and click listener are attached.
		pd = ProgressDialog.show(this, null,
				"Loading......");
		// Load the news list off the UI thread and hand it to the handler
		new Thread() { 
			@Override 
			public void run() { 
					Message msg = newslistHandler.obtainMessage();
					// The fetched list travels as msg.obj, which the handler casts to a list of
					// string-keyed maps.
					msg.obj = new News().NewsList();
					newslistHandler.sendMessage(msg);
			}
		}.start();	
	}
	
	/**
	 * Reads the map behind the tapped row and stores its id in the static News.NewsID before
	 * asking for the detail screen, so that screen can read the id.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener{
		
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			 HashMap<String,Object> item=(HashMap<String,Object>)arg0.getItemAtPosition(arg2);
			 // String.valueOf turns a missing "id" into the text "null" rather than a null
			 // reference.
			 News.NewsID = String.valueOf(item.get("id"));
			 ElbeLix.getInstance().ToNewsDetail();
			 finish();
		}
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread where views may be changed.
	 */
	Handler newslistHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			
		ArrayList<HashMap<String, Object>> listviewItem = (ArrayList<HashMap<String, Object>>) msg.obj;
			ListView listview = (ListView) findViewById(R.id.com_elbelix_newslist_listview_newslist);
			// Each row's "title" and "id" values go to the title and id text views, paired by
			// position in the two arrays.
			SimpleAdapter gridAdapter = new SimpleAdapter(
					NewsListActivity.this,
					listviewItem,
					R.layout.com_elbelix_newslist_listview_newslist_item,
					new String[] { "title","id" },
					new int [] {R.id.com_elbelix_newslist_listview_newslist_item_txt_newstitle,R.id.com_elbelix_newslist_listview_newslist_item_txt_newsid });
			listview.setAdapter(gridAdapter);
			ItemClickListener listener = new ItemClickListener();
			listview.setOnItemClickListener(listener);
			pd.dismiss();
		};
	};
}
