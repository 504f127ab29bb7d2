package com.elbelix.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elbelix.R;
import com.elbelix.internal.XiXiSQLiteManager;
import com.elbelix.model.GraphObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists saved login user names. Taps go to the handler: what 1 selects an account; what 2 deletes
 * it and also sends "index".
 */
public class LoginDropDownAdapter extends BaseAdapter{

	private Context context;
	private Activity activity 							= null;
	private ArrayList<String> list 						= new ArrayList<String>();
	private Handler handler;
	
	/**
	 * Login Drop Down Constructor
	 * @param contxt
	 * @param activity
	 * @param handler
	 */
	public LoginDropDownAdapter(Context contxt, Activity activity,Handler handler)
	{
		this.activity		= activity;
		this.handler		= handler;
		this.context		= contxt;
		// Fill the list here so getCount is correct before the first layout.
		getDataSource();
	}
	
	/**
	 * Call Refresh DropDownList Data Source
	 */
	public void changeDataSet()
	{
		// Reload before notifying, so the view redraws from the new rows.
		getDataSource();
		notifyDataSetChanged();
	}
	
	/**
	 * Reload the logged-in user names from the local database
	 */
	private void getDataSource()
	{
		HashMap<String, Object> hashmap_account		= null;
		XiXiSQLiteManager sqlmanager				= new XiXiSQLiteManager();
		ArrayList<HashMap<String,Object>> arrayuserlist = sqlmanager.readLogin(); 
		// Clear first so a reload replaces the rows instead of appending to them. Duplicate names
		// from the database are kept.
		list.clear();
		for (int i = 0; i < arrayuserlist.size(); i++) {
			hashmap_account = arrayuserlist.get(i);
			// A row without "username" shows as the text "null".
			list.add(String.valueOf(hashmap_account.get("username")));
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		 if (convertView == null) {        
			 holder = new ViewHolder();

			 convertView = LayoutInflater.from(activity).inflate(R.layout.com_elbelix_login_dropdown_items, null);
	         
//				Returns the layout element of the container 
			 holder.textView = (TextView) convertView.findViewById(R.id.com_elbelix_login_dropdown_items_txt);
			 holder.button   = (Button) convertView.findViewById(R.id.com_elbelix_login_dropdown_items_btn_delete);

	         convertView.setTag(holder);
		}else{
			holder    =   (ViewHolder)convertView.getTag();
		}
		 
		// Sizes are reapplied on every call, so recycled rows pick up the current control size
		// too.
		int iWidth 	= GraphObject.getInstance().getSDKControlWidth();
		int iHeight = GraphObject.getInstance().getSDKControlHeight();
		
//		Set TextView of Dynamic Properties
		ViewGroup.LayoutParams txtLayoutParams = holder.textView.getLayoutParams();
		// Example: height 50 and width 200 give 50*0.9-6 = 39 and 200*0.8 = 160.
		txtLayoutParams.height	= (int)(iHeight*0.9f-6);
		txtLayoutParams.width	= (int)(iWidth*0.8f);
		holder.textView.setLayoutParams(txtLayoutParams);
		holder.textView.setTextSize(GraphObject.getInstance().getSDKFontSize());
		
//		Set Button of Dynamic properties
		ViewGroup.LayoutParams btnLayoutParams = holder.button.getLayoutParams();
		// Square button with a side of half of 90% of the height. Example: height 50 gives 22
		// (22.5 truncated).
		btnLayoutParams.height	= (int)(iHeight*0.9f*0.5f);
		btnLayoutParams.width	= (int)(iHeight*0.9f*0.5f);
		holder.button.setLayoutParams(btnLayoutParams);
		
//	    	Set TextView Controls of Clicking action
			holder.textView.setText(list.get(position));
			// Listeners are set on every bind so a recycled row reports its current position, not
			// the one it was created for.
			holder.textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						                
			            Message msg = new Message();						//Defined Message Object
						Bundle data = new Bundle(); 					//Defined Data Object
						data.putString("account", list.get(position));	//Add parameters to the Data Object
						msg.setData(data);								//Write Message Object Data Transfer object
						msg.what = 1;									//Define the status variables of clicking action
						handler.sendMessage(msg);//Send the data to the handler Message 
					 
				}
			});
		
//	    	Set Button Controls of Clicking action
			holder.button.setFocusable(false);
			holder.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
			            Message msg = new Message();						//Defined Message Object
						Bundle data = new Bundle(); 					//Defined Data Object
						// The name is read at click time, so after a reload the same position may
						// name a different account.
						data.putString("account", list.get(position));	//Add parameters to the Data Object
						data.putInt("index", position);
						msg.setData(data);								//Write Message Object Data Transfer object
						msg.what = 2;									//Define the status variables of clicking action
						handler.sendMessage(msg);//Send the data to the handler Message 
					
				}
			});
		
		return convertView;
	}
}
