/*
 * Shows the downloaded ads as pages of a ViewPager and reports each view, click and close through
 * ShowAD on background threads. Only entries of AdInfo.arrayList with a local bitmap become pages.
 * Each such entry is also added to AdInfo.showarrayList, which is cleared first so it lines up
 * with the pages built here. The window is sized from AdInfo's screen type, and the arrow images
 * are handed to a page listener together with the page count.
 */
package com.elbelix;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.internal.ShowAD;
import com.elbelix.model.ADActionType;
import com.elbelix.model.AdInfo;
import com.elbelix.model.LoginInfo;
import com.elbelix.widget.ViewPagerAdapter;
import com.elbelix.widget.ViewPagerOnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowAdActivity extends BaseActivity {

	private ViewPager viewpager;
	private PagerAdapter adapter;
	/**
	 * Pages in ad order, leaving out entries without a bitmap; its size decides arrow visibility.
	 */
	private List<View> listview;
	private ViewPagerOnPageChangeListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_ad_list);
		getScreenSize();
		viewpager = (ViewPager) findViewById(R.id.com_elbelix_ad_list_viewpager);
		listview = new ArrayList<View>();
		ArrayList<HashMap<String, Object>> mArrayList = AdInfo.getInstance().arrayList;
		// Cleared so the shown list holds only the ads added below, in the same order as the
		// pages.
		AdInfo.getInstance().showarrayList.clear();
		for (int i = 0; i < mArrayList.size(); i++) {
			Bitmap bitmap = (Bitmap) mArrayList.get(i).get("local");
			// An entry without a bitmap is skipped entirely: it gets no page, no view report and
			// no shown-list entry.
			if (bitmap != null) {
				View view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.com_elbelix_ad_list_item, null);
				ImageView img = (ImageView) view
						.findViewById(R.id.com_elbelix_ad_list_item_image);
				TextView mid = (TextView) view
						.findViewById(R.id.com_elbelix_ad_list_item_mid);
				TextView did = (TextView) view
						.findViewById(R.id.com_elbelix_ad_list_item_did);
				TextView type = (TextView) view
						.findViewById(R.id.com_elbelix_ad_list_item_type);
				TextView packageid = (TextView) view
						.findViewById(R.id.com_elbelix_ad_list_item_packageid);
				// Declared final so the click listener and the report threads can capture them;
				// the values are also written to the page's text views.
				final String sMID = (String) mArrayList.get(i).get("mid");
				final String sDID = (String) mArrayList.get(i).get("did");
				final String sType = (String) mArrayList.get(i).get("type");
				final String sClickUrl = (String) mArrayList.get(i).get(
						"clickurl");
				img.setImageBitmap(bitmap);
				mid.setText(sMID);
				did.setText(sDID);
				type.setText(sType);
				packageid.setText(sClickUrl);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String ToPackageID = "";
						// Type "1" opens a web link, otherwise the click URL is a market package id
						if (sType.equals("1")) {
							Uri uri = Uri.parse(sClickUrl);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						} else {
							// Only the market branch records a package id, so a web-link click is
							// reported with an empty string.
							ToPackageID = sClickUrl;
							Uri uri = Uri.parse("market://details?id="
									+ sClickUrl);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
						// Copied into a final local so the report thread can capture it.
						final String ToPackageID1 = ToPackageID;
						// The click report runs off the UI thread, after the intent has already
						// been started.
						new Thread() {
							@Override
							public void run() {
								ShowAD showad = new ShowAD();
								showad.postADActionInfo(LoginInfo
										.getInstance().getLoginAccountID(),
										sMID, sDID, ADActionType.Click, ToPackageID1);
								Log.v("ShowAD", "ShowAD#Click");
							}
						}.start();
					}
				});
				// Each shown ad sends one view report with its own mid and did.
				new Thread() {
					@Override
					public void run() {
						ShowAD showad = new ShowAD();
						showad.postADActionInfo(LoginInfo.getInstance()
								.getLoginAccountID(), sMID, sDID, ADActionType.View,
								"");
						Log.v("ShowAD", "ShowAD#View");
					}
				}.start();
				listview.add(view);
				AdInfo.getInstance().showarrayList.add(mArrayList.get(i));
			}
		}
		Log.v("Showad", "showad list=" + listview);
		adapter = new ViewPagerAdapter(listview);
		viewpager.setAdapter(adapter);
		Button btnclose = (Button) findViewById(R.id.com_elbelix_ad_list_btn_close);
		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						ShowAD showad = new ShowAD();
						// The close report uses "0" for mid and did and an empty package id;
						// finish runs at once without waiting for the thread.
						showad.postADActionInfo(LoginInfo.getInstance()
								.getLoginAccountID(), "0", "0", ADActionType.Close, "");
						Log.v("ShowAD", "ShowAD#Close");
					}
				}.start();
				finish();
			}
		});
		ImageView imgRight = (ImageView) findViewById(R.id.com_elbelix_ad_list_Image_right);
		ImageView imgLeft = (ImageView) findViewById(R.id.com_elbelix_ad_list_Image_left);
		// The right arrow is shown only with two or more pages; the listener receives the count
		// and both arrows to switch them as pages change.
		if (listview.size() > 1) {
			imgRight.setVisibility(View.VISIBLE);
		}
		mListener = new ViewPagerOnPageChangeListener(listview.size(), imgRight,
				imgLeft);
		viewpager.setOnPageChangeListener(mListener);
	}

	/**
	 * Screen type 2 gives a reduced window: 62% width by 82% height in landscape, 82% by 62% in
	 * portrait. A 1920x1080 landscape display gives 1190x885. Other types use the full display.
	 * The results go to the inherited iscreenWidth and iscreenHeight and to the window's
	 * attributes.
	 */
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams windowLayoutParams = getWindow()
				.getAttributes();
		if (AdInfo.getInstance().getScreenType() == 2) {
			Configuration cf = this.getResources().getConfiguration();
			if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				iscreenWidth = (int) (dm.widthPixels * 0.62f);
				iscreenHeight = (int) (dm.heightPixels * 0.82f);
			} else {
				iscreenWidth = (int) (dm.widthPixels * 0.82f);
				iscreenHeight = (int) (dm.heightPixels * 0.62f);
			}
		} else {
			iscreenWidth = dm.widthPixels;
			iscreenHeight = dm.heightPixels;
		}
		windowLayoutParams.width = iscreenWidth;
		windowLayoutParams.height = iscreenHeight;
	}

	/**
	 * On a message with what equal to 1 it starts AdInfo's download; other what values are
	 * ignored.
	 */
	Handler adlistHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				AdInfo.getInstance().DownLoadAdInfo();
			}
		}
	};
}
