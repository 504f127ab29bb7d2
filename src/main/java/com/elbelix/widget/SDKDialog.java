/*
 * Shows a stored message in a custom dialog with OK and Cancel buttons. OK dismisses the dialog,
 * finishes the activity given through setActivity, then calls the shared closer if one is
 * registered. Cancel only cancels the dialog. Both setMessage and setActivity must be called
 * before the dialog is first shown, because onCreate reads the message once and the OK handler
 * needs the activity.
 */
package com.elbelix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbelix.IAppCloser;
import com.elbelix.R;

public class SDKDialog extends AlertDialog {
	
	/**
	 * Static, so one closer is shared by every SDKDialog; while it is null, OK only dismisses the
	 * dialog and finishes the activity.
	 */
	public static IAppCloser closer	= null;
	
	private String message			= "";
	private Activity localactivity	= null;
	
	public SDKDialog(Context context) {
		super(context);
	}
	
	public SDKDialog(Context context, int theme) {
        super(context, theme);
    }
	
	public void setMessage(String Message)
	{    		
		message	= Message;
	}
	
	public void setActivity(Activity activity)
	{    		
		localactivity	= activity;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elbelix_dialog);
        TextView txtmessage	= (TextView) findViewById(R.id.com_elbelix_dialog_txt_message);
        Button btnok		= (Button) findViewById(R.id.com_elbelix_dialog_btn_ok);
        Button btncancel	= (Button) findViewById(R.id.com_elbelix_dialog_btn_cancel);
               
        txtmessage.setText(message);
        btnok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
				
				localactivity.finish();
//				Close the app through the registered closer			
				closePgresss();
			}
		});
        
        btncancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

	}
    
//    	Close the app through the registered closer, if any			
    public void closePgresss()
    {
    	if(closer != null)
		{
			closer.close();
		}
    }
 }
