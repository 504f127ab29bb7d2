/*
 * Runs a first screen with a logo and four buttons, all sized from the inherited logo and button
 * dimensions. Login and register hand navigation to ElbeLix and close this activity. It also
 * inflates an options menu.
 */
package com.elbelix;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class GameFirstActivity extends BaseActivity{

	private ImageView imageViewlogo;
	private Button fastregister;
	private Button butlogin;
	private Button registe;
	private Button facebook;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.com_elbelix_default_first);

		//初始化
		imageViewlogo = (ImageView)findViewById(R.id.elbelix_first_default_imageView_logo);
		fastregister = (Button)findViewById(R.id.elbelix_first_default_but_fastregister);
		butlogin = (Button)findViewById(R.id.elbelix_first_default_but_login);
		registe = (Button)findViewById(R.id.elbelix_first_default_but_register);
		facebook = (Button)findViewById(R.id.elbelix_first_default_but_facebook);


		//设置logo
		ViewGroup.LayoutParams logopara= imageViewlogo.getLayoutParams();
		// Edits the params object taken from the inflated layout in place, so margins and other
		// XML settings are kept.
		logopara.height=ilogoHeight;
		logopara.width=ilogoWidth;

		imageViewlogo.setLayoutParams(logopara);

		//设置按钮
		ViewGroup.LayoutParams fastregisterpara= fastregister.getLayoutParams();
		fastregisterpara.height=ibuttonHeight;
		fastregisterpara.width=ibuttonWidth;

		// The params taken from the fast-register button are assigned to all four buttons, so they
		// share one object and any margins set on it.
		fastregister.setLayoutParams(fastregisterpara);
		butlogin.setLayoutParams(fastregisterpara);
		registe.setLayoutParams(fastregisterpara);
		facebook.setLayoutParams(fastregisterpara);

		//设置监听////////////////////////////////////////////////////////////////////////////

		butlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the next screen through ElbeLix before finishing, so back does not return
				// here.
				ElbeLix.getInstance().ToLogin();
				GameFirstActivity.this.finish();
				Log.v("gamefirst","butlogin");
			}
		});

		registe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ElbeLix.getInstance().ToRegister();
				GameFirstActivity.this.finish();
				Log.v("gamefirst","butlogin");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gmae_first, menu);
		// Returning true makes the inflated menu show.
		return true;
	}




}
