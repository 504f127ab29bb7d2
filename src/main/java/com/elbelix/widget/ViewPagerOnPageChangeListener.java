/*
 * Updates the paging arrows and reports ad views as a ViewPager changes page. On each selection
 * both arrow images are hidden, then shown only where another page exists in that direction. The
 * selected ad's mid, did and clickurl are then read from the shared AdInfo list at the same
 * position, so that list must follow page order. A new thread sends the View action, so
 * postADActionInfo does not run on the UI thread.
 */
package com.elbelix.widget;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elbelix.internal.ShowAD;
import com.elbelix.model.ADActionType;
import com.elbelix.model.AdInfo;
import com.elbelix.model.LoginInfo;

public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{
	private int TotalNum 			= 0;
	ImageView right					= null;
	ImageView left					= null;
	
	public ViewPagerOnPageChangeListener(int Count, ImageView right,ImageView left){
		TotalNum	=	Count;
		this.right	= 	right;
		this.left	= 	left;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {	

	}

	@Override
	public void onPageScrolled(int arg0,
			float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		right.setVisibility(View.GONE);
		left.setVisibility(View.GONE);
		int iIndex = TotalNum-1;
		// With TotalNum 3, page 0 shows only right, page 1 shows both and page 2 shows only left;
		// with TotalNum 1, both arrows stay hidden.
		if(position == 0 && TotalNum >1)
		{
			right.setVisibility(View.VISIBLE);
		}
		else if(position>0 && position <iIndex)
		{
			right.setVisibility(View.VISIBLE);
			left.setVisibility(View.VISIBLE);
		}
		else if(position ==iIndex && position>0 && TotalNum >1)
		{
			left.setVisibility(View.VISIBLE);
		}	
		
		final String sMID	= (String)AdInfo.getInstance().showarrayList.get(position).get("mid");	
		final String sDID	= (String)AdInfo.getInstance().showarrayList.get(position).get("did");
		final String sClickUrl	= (String)AdInfo.getInstance().showarrayList.get(position).get("clickurl");
		
		Thread thread = new Thread(){
			@Override
			public void run() {			
				ShowAD showad	= new ShowAD();
				showad.postADActionInfo(LoginInfo.getInstance().getLoginAccountID(), sMID, sDID,ADActionType.View,sClickUrl);			
				Log.v("ShowAD", "ShowAD#View");		
			}
		};
		thread.start();		
	}
}
