/*
 * Sizes every screen of this UI as fractions of the display during onCreate and stores the results
 * in protected fields, which subclasses read after calling super.onCreate. The control size and
 * font size are also saved into the shared GraphObject for code outside this class hierarchy. The
 * back key is swallowed, so it does not close these screens.
 */
package com.elbelix;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elbelix.model.GraphObject;
import com.elbelix.widget.ErrormessageDialogActivity;

public class BaseActivity extends Activity {
	protected int iscreenHeight;
	protected int iscreenWidth;
	protected int ibuttonWidth;
	protected int ibuttonHeight;
	protected int ibackbutWidth;
	protected int ibackbutHeight;
	protected int itextviewWidth;
	protected int itextviewHeight;
	protected int ifontSize;
	protected int ilogoWidth;
	protected int ilogoHeight;
	protected int ifacebooklogWidth;
	protected int ifacebooklogHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // 设置屏幕无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is set, so the request comes ahead of
		// super.onCreate and any setContentView in subclasses.
		super.onCreate(savedInstanceState);
		getScreenSize();
	}

	private void getScreenSize()
	{
		//display
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
		Configuration cf = getResources().getConfiguration();
		//screen size
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// Landscape uses 60% of the width and 80% of the height. For example, 1920x1080 gives
        	// a 1152x864 window, 921x129 buttons, a 345x129 logo and an 83-pixel icon, each
        	// truncated by the int casts.
        	iscreenWidth = (int)(dm.widthPixels * 0.6F);
        	iscreenHeight = (int)(dm.heightPixels *  0.8F);
        	ilogoWidth = (int)(iscreenWidth * 0.3F);
        	ilogoHeight = (int)(iscreenHeight * 0.15F);
        	ibuttonWidth = (int)(iscreenWidth * 0.8F);
        	ibuttonHeight = (int)(iscreenHeight * 0.15F); 
        	itextviewWidth = ibuttonWidth;
        	itextviewHeight = ibuttonHeight;
        	ibackbutWidth = ilogoWidth;
        	ibackbutHeight = ilogoHeight;
        	ifacebooklogWidth =(int)(ibuttonHeight * 0.65F);
        	ifacebooklogHeight = (int)(ibuttonHeight * 0.65F);
        }
        else
        {
        	// Portrait swaps the ratios to 80% of the width and 60% of the height, with a taller
        	// logo share and shorter buttons.
        	iscreenWidth = (int)(dm.widthPixels * 0.8F);
        	iscreenHeight = (int)(dm.heightPixels * 0.6F);
        	ilogoWidth = (int)(iscreenWidth * 0.37F);
        	ilogoHeight = (int)(iscreenHeight * 0.17F);
        	ibuttonWidth = (int)(iscreenWidth * 0.8F);
        	ibuttonHeight =(int)(iscreenHeight * 0.12F);
        	itextviewWidth = ibuttonWidth;
        	itextviewHeight = ibuttonHeight;
        	ibackbutWidth = ilogoWidth;
        	ibackbutHeight = ilogoHeight;
        	ifacebooklogWidth =(int)(ibuttonHeight * 0.65F);
        	ifacebooklogHeight = (int)(ibuttonHeight * 0.65F);
        }
        windowLayoutParams.width = iscreenWidth;
        windowLayoutParams.height = iscreenHeight;
        //font size
        float fScale = dm.density;
        // Density is capped at 2, so the font size is 8 times density and at most 16: density 1.5
        // gives 12, and density 3 gives 16.
        if (fScale > 2.0f )
        {
           fScale = 2.0f;  	
        }
        ifontSize = (int)(8.0F * fScale);
        Log.v("sdk font size","sdk fontsize="+ifontSize);
        GraphObject.getInstance().saveSDKControlWidth(itextviewWidth);
        GraphObject.getInstance().saveSDKControlHeight(itextviewHeight);
        GraphObject.getInstance().saveSDKFontSize(ifontSize);
	}
	
	public void ShowErrorMessage(String sMessage)
	{
		   ErrormessageDialogActivity errordialog = new ErrormessageDialogActivity(BaseActivity.this, R.style.com_elbelix_dialog_style); 
		   errordialog.setMessage(sMessage);
		   errordialog.show();
	} 
	/**
	 * Returning true for back marks that key as handled. Every other key returns false without
	 * reaching the Activity's own key handling.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
      // consume the back key, let other keys through
      return KeyEvent.KEYCODE_BACK == keyCode; 
    }
}
