/*
 * Shows an error message in a custom dialog layout whose single OK button closes it. setMessage
 * only stores the text, and onCreate applies it when the dialog is first built, so the message
 * must be set before the first show.
 */
package com.elbelix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbelix.R;

public class ErrormessageDialogActivity extends AlertDialog {

	private String message	= "";
	
	public ErrormessageDialogActivity(Context context) {
		super(context);
	}
	
	public ErrormessageDialogActivity(Context context, int theme) {
        super(context, theme);
    }
	
	public void setMessage(String Message)
	{    		
		message	= Message;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elbelix_errormessage_dialog);
        TextView txtmessage	= (TextView) findViewById(R.id.com_elbelix_errormessage_dialog_txt_message);
        Button btnok		= (Button) findViewById(R.id.com_elbelix_errormessage_dialog_btn_ok);               
        txtmessage.setText(message);
        btnok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so any cancel listener registered on this
				// dialog also runs.
				cancel();
			}
		});
	}
 }
