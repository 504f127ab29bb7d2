/*
 * Shows the topup channel choices and sizes its buttons from the fields BaseActivity computes in
 * super.onCreate, so that call must come first. Each channel button hands control to an ElbeLix
 * topup step and closes this screen. Two background threads ask Topup whether two of the channels
 * should be shown. Their replies come back through Handlers on the main thread, which is the only
 * thread allowed to change the views.
 */
package com.elbelix;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elbelix.internal.CallbackListener;
import com.elbelix.internal.Topup;
import com.elbelix.model.AppStore;
import com.elbelix.model.GraphObject;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.XiXiUser;

public class ChannelActivity extends BaseActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//run channel layout
		setContentView(R.layout.com_elbelix_channel);	
		//get button
		Button radiobtn_googlebilling = (Button)findViewById(R.id.com_elbelix_channel_radiobtn_googlebilling);
		Button radiobtn_paypal = (Button)findViewById(R.id.com_elbelix_channel_radiobtn_paypal);
		Button radiobtn_molwallet = (Button)findViewById(R.id.com_elbelix_channel_radiobtn_mol_wallet);
		Button btnback = (Button)findViewById(R.id.com_elbelix_channel_btn_back);
		//back button
		LinearLayout.LayoutParams logopara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//set para
		Configuration cf = this.getResources().getConfiguration();
	        // The back button is a square sized from the logo height: full height in landscape and
	        // 70% in portrait, with 15% margins. For example, ilogoHeight 129 gives 129x129 with
	        // 19-pixel margins in landscape.
	        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	logopara.height = (int)(ilogoHeight * 1.0f);
	            logopara.width = (int)(ilogoHeight * 1.0f);
	        }else
	        {
	        	logopara.height = (int)(ilogoHeight * 0.7f);
	            logopara.width = (int)(ilogoHeight * 0.7f);
	        }
	    logopara.topMargin = (int)(ilogoHeight * 0.15f);
	    logopara.leftMargin  = (int)(ilogoHeight * 0.15f);
		//set parameter
	    btnback.setLayoutParams(logopara);
		// channel buttons
		LinearLayout.LayoutParams loginpara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//set para
		loginpara.height = ibuttonHeight;
		// One LayoutParams object is shared by all three channel buttons, so they get the same
		// size and spacing. Portrait adds a full button height of top margin and 10% more width.
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			loginpara.topMargin = (int) (ibuttonHeight * 0.5F);
			loginpara.width = ibuttonWidth;
		} else {
			loginpara.topMargin = (int) (ibuttonHeight * 1.0F);
			loginpara.width = (int) (ibuttonWidth * 1.1F);
		}
		loginpara.gravity = Gravity.CENTER_HORIZONTAL;//center
		//set parameter
		radiobtn_googlebilling.setLayoutParams(loginpara);
		radiobtn_paypal.setLayoutParams(loginpara);
		radiobtn_molwallet.setLayoutParams(loginpara);
		
		//set button event
		radiobtn_googlebilling.setOnClickListener(new View.OnClickListener() {                 
			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToSelectTopupChannel();  
				ChannelActivity.this.finish();
			}
		});
		
		radiobtn_paypal.setOnClickListener(new View.OnClickListener() {	               
			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToTopupPayPal(); 
				ChannelActivity.this.finish();
			}
		});

		radiobtn_molwallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next topup step and the wallet type are stored in the shared XiXiUser before
				// ToMOLTopup is called.
				XiXiUser.getInstance().setTopupActionGo(AppStore.TOPUP_ACTION_GO_SELECT_MONEY);
				XiXiUser.getInstance().setTopupType(AppStore.TOPUP_PAY_MOL_WALLET);
				Log.v("ChannelActivity","tests#tomolwallet");
				ElbeLix.getInstance().ToMOLTopup();
				ChannelActivity.this.finish();
			}
		});
		
		btnback.setOnClickListener(new View.OnClickListener() {	             
			@Override
			public void onClick(View v) {
				 // With doAction at -1, the stored topup callback is told the topup failed and
				 // doAction is reset to 0. Any other value goes back through ToEnter instead.
				 if (OrderInfo.getInstance().getDoAction() == -1)
				 {
					CallbackListener.TopupCallback topupcallback = GraphObject.getInstance().getTopupCallback();
					topupcallback.onComplete(false);
					OrderInfo.getInstance().setDoAction(0);
				 }
				 else ElbeLix.getInstance().ToEnter();  	                 
				 ChannelActivity.this.finish();
			}
		});
		//get channel is show info
		 new Thread() {
		    	// Each lookup runs off the main thread, and the two threads run independently, so
		    	// either button may appear first.
		    	public void run() {
		    		Topup clsTopup = new Topup();
		    		//get channel info
		    		String sResultJson = clsTopup.TopupIsShow();
		    		Message msg = PayPalHandler.obtainMessage();
		    		msg.obj = sResultJson; //result
		    		PayPalHandler.sendMessage(msg);	
		    	}
		 }.start();

		//mol wallet channel is show info
		new Thread() {
			public void run() {
				Topup clsTopup = new Topup();
				//get channel info
				String sResultJson = clsTopup.MolWalletIsShow();
				Message msg = MolWalletHandler.obtainMessage();
				msg.obj = sResultJson; //result
				MolWalletHandler.sendMessage(msg);
			}
		}.start();
		 
	}
	
    /**
     * Created in a field initializer, so it binds to the looper of the thread building the
     * activity, which is the main thread.
     */
    Handler PayPalHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		//get handle info
 			String sResult = String.valueOf(msg.obj);
 			Button radiobtn_paypal = (Button)findViewById(R.id.com_elbelix_channel_radiobtn_paypal);
 			// String.valueOf turns a null reply into "null", so a missing result does not throw.
 			// Only "1" makes the button visible; otherwise it keeps the visibility set in the
 			// layout.
 			if (sResult.equals("1") == true) //is show
 			{
 				radiobtn_paypal.setVisibility(View.VISIBLE);
 			}
    	 }
    };

	Handler MolWalletHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//get handle info
			String sResult = String.valueOf(msg.obj);
			Button radiobtn_molwallet = (Button)findViewById(R.id.com_elbelix_channel_radiobtn_mol_wallet);
			// Same rule as PayPalHandler, applied to the wallet channel button.
			if (sResult.equals("1") == true) //is show
			{
				radiobtn_molwallet.setVisibility(View.VISIBLE);
			}
		}
	};

}
