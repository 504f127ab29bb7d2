/*
 * Closes itself whenever a new intent reaches an already running instance, logging before and
 * after finish().
 */
package com.elbelix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ComeFirstActivity extends Activity {
    @Override 
    protected void onNewIntent(Intent intent) { 
    	super.onNewIntent(intent);
    	Log.v("exitgame","exitgame2");
    	finish();
    	Log.v("exitgame","exitgame2");
    }
}
