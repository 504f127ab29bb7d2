/*
 * Runs the registration form. It sizes the back button, the submit button and three text fields
 * from inherited screen measures. On submit it checks the input and hands the account and password
 * to LoginHandler for a register request. The checks run in a fixed order and stop at the first
 * failure, which shows a long toast with a message from SDKConfig. The back button returns to the
 * entry screen and finishes.
 */
package com.elbelix;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elbelix.internal.LoginHandler;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;

public class RegisterActivity extends BaseActivity {
	
    /** Called when the activity is first created. */
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_elbelix_register);
       
        Button btnback = (Button) findViewById(R.id.com_elbelix_register_btn_back);
        Button btnregister = (Button) findViewById(R.id.com_elbelix_register_btn_submit);
	final	EditText editregusername = (EditText) findViewById(R.id.com_elbelix_register_edit_regusername);
	final	EditText editregpassword = (EditText) findViewById(R.id.com_elbelix_register_edit_regpassword);
       final EditText editregrepassword = (EditText) findViewById(R.id.com_elbelix_register_edit_reregpassword);
       // The back button is square: its side is ilogoHeight in landscape and 70% of it in
       // portrait, so 100 gives 100x100 or 70x70. It gets a 15% margin on the top and left, 15 px
       // for 100.
       LinearLayout.LayoutParams logopara=new LinearLayout.LayoutParams(
       			LinearLayout.LayoutParams.WRAP_CONTENT,
       			LinearLayout.LayoutParams.WRAP_CONTENT);
        Configuration cf = this.getResources().getConfiguration();
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	logopara.height=(int) (ilogoHeight * 1.0f);
        	logopara.width=(int) (ilogoHeight * 1.0f);
        }
        else
        {
        	logopara.height=(int) (ilogoHeight * 0.7f);
        	logopara.width=(int) (ilogoHeight * 0.7f);
        }
        logopara.topMargin=(int) (ilogoHeight * 0.15f);
        logopara.leftMargin=(int) (ilogoHeight * 0.15f);
        btnback.setLayoutParams(logopara);
        
        LinearLayout.LayoutParams regpara=new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        // The submit button takes the base button size. Its top margin is 30% of ibuttonHeight in
        // landscape and 60% in portrait, so a height of 80 gives 24 or 48.
        regpara.height=ibuttonHeight;
        regpara.width=ibuttonWidth;
        
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	regpara.topMargin=(int) (ibuttonHeight * 0.3f);
        }
        else
        {
        	regpara.topMargin=(int) (ibuttonHeight * 0.6f);
        }
        regpara.gravity=Gravity.CENTER_HORIZONTAL;
        
        btnregister.setLayoutParams(regpara);
        
        // One params object is set on all three fields, so they share the same size and a top
        // margin of 4% of iscreenHeight, 40 px for a height of 1000.
        LinearLayout.LayoutParams editaccountpara=new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        
        editaccountpara.height=ibuttonHeight;
        editaccountpara.width=ibuttonWidth;
        editaccountpara.topMargin=(int) (iscreenHeight * 0.04f);
        editaccountpara.gravity=Gravity.CENTER_HORIZONTAL;
        editregusername.setLayoutParams(editaccountpara);
        editregpassword.setLayoutParams(editaccountpara);
        editregrepassword.setLayoutParams(editaccountpara);
        
        
        Log.v("sdkdebug","sdkdebug register create");
        
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// String.valueOf reads the field's text; an empty field gives an empty string,
            	// which the checks below catch.
            	String sAccount = String.valueOf(editregusername.getText());
    			String sPassword = String.valueOf(editregpassword.getText());
    			String sRePassword = String.valueOf(editregrepassword.getText());
    			
    			// Checks run in order: empty account, empty password, empty repeat, mismatch, then
    			// length. An empty account shows the invalid-email message, and no other account
    			// format is checked here.
    			if(sAccount.equals(""))
    			{
    				Toast.makeText(RegisterActivity.this, SDKConfig.getInstance().getErrorinvalidemail(),Toast.LENGTH_LONG).show();
    			}
    			else if(sPassword.equals(""))
    			{
    				Toast.makeText(RegisterActivity.this, SDKConfig.getInstance().getErrornoenterpassword(),Toast.LENGTH_LONG).show();
    			}
    			else if (sRePassword.equals(""))
    			{
    				Toast.makeText(RegisterActivity.this, SDKConfig.getInstance().getErrornoenterrepassword(),Toast.LENGTH_LONG).show();
    			}
    			else if(!sPassword.equals(sRePassword))
    			{
    				Toast.makeText(RegisterActivity.this, SDKConfig.getInstance().getErrornomatchpassword(),Toast.LENGTH_LONG).show();
    			}
					else if(sRePassword.length() < 6 || sRePassword.length() > 20)
    			{
    				Toast.makeText(RegisterActivity.this, SDKConfig.getInstance().getErrornolengthpassword(),Toast.LENGTH_LONG).show();
    			}
    			else
    			{
    				// The user singleton is filled before the request is made. The game id is
    				// stored as decimal text.
    				XiXiUser.getInstance().setLoginAccount(sAccount);
    				XiXiUser.getInstance().setLoginPassword(sPassword);
    				XiXiUser.getInstance().setGameID(Integer.toString(ElbeLix.getInstance().getGameID()));
    				// Passes this activity in two argument positions, with the register action
    				// type and the SDKConfig loading prompt; the request itself is carried out
    				// inside LoginHandler.
    				LoginHandler.getInstance().BaseInfo(getBaseContext(),false,null,RegisterActivity.this,GraphDoType.COM_ELBELIX_HANDLE_REGISTER,SDKConfig.getInstance().getPromptloading(),RegisterActivity.this);
    			}
    	}
    });
        
        // Leaves for the entry screen without registering.
        btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToEnter();
				finish();
			}
        });
    }
}
