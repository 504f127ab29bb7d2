/*
 * Keeps one shared ad list and fills in each ad's image. InitAdInfo fetches a list of maps from
 * ShowAD. DownLoadAdInfo requests the image at each map's "resurl" key and, when one arrives,
 * stores the Bitmap under "local" in that same map. OpenAD then opens the ad list through ElbeLix
 * once the first entry has its bitmap, so the calls depend on that order, and the download reads
 * the Context held by GraphObject.
 */
package com.elbelix.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.elbelix.ElbeLix;
import com.elbelix.internal.AsyncImageLoader;
import com.elbelix.internal.ShowAD;

import java.util.ArrayList;
import java.util.HashMap;

public class AdInfo {
	private static AdInfo adinfo = null;
	public ArrayList<HashMap<String, Object>> arrayList = null;
	public ArrayList<HashMap<String, Object>> showarrayList = new ArrayList<HashMap<String, Object>>();
	private int Index=0;
	private int screentype=0;

	public static AdInfo getInstance() {
		if (adinfo == null) {
			adinfo = new AdInfo();
		}
		return adinfo;
	}

	/**
	 * Returns 1 whenever ShowAD gives any list, even an empty one, and 0 only for null; the new
	 * list replaces any earlier one.
	 */
	public int InitAdInfo() {
		arrayList = new ShowAD().ADList();
		if(arrayList!=null){
			return 1;
		}else{
			return 0;
		}
	}

	public void saveScreenType(int screen) {
		screentype=screen;
	}
	
	public int getScreenType() {
		return screentype;
	}
	
	/**
	 * Needs InitAdInfo to have set a non-null list first; images are also cached as files under
	 * the app's cache directory.
	 */
	public void DownLoadAdInfo() {
		Context cxt =GraphObject.getInstance().getContext();
		AsyncImageLoader imageloader = new AsyncImageLoader(GraphObject.getInstance().getContext());
		imageloader.setCache2File(true);
		imageloader.setCachedDir(cxt.getCacheDir().getAbsolutePath());
		for (int i = 0; i < arrayList.size(); i++) {
			Index=i;
			// each callback stores its bitmap in the entry it was requested for
			final int position=i;
			String sImageUrl =arrayList.get(i).get("resurl").toString();
			imageloader.downloadImage(sImageUrl, true, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void onImageLoaded(Bitmap bitmap, String imageUrl)  {
					if (bitmap != null) {
						Log.v("ShowAd", "ShowAd LocalPath="+imageUrl);
						arrayList.get(position).put("local",bitmap);
					} else {
						Log.v("ShowAd", "ShowAd bitmap=null");
					}
				}
			});
		}
	}
	
	public void OpenAD(){
		try{
			 Log.v("Gamelogin", "showad#1");
			 if(AdInfo.getInstance().arrayList==null){
				 Log.v("Gamelogin", "showad0#"+AdInfo.getInstance().getadlist());
			 }
			 // Only entry 0 is checked: if its image has not arrived yet, nothing opens.
			 if(AdInfo.getInstance().arrayList.size()>0){
				 Log.v("Gamelogin", "showad#2");
   			     Bitmap data=(Bitmap)AdInfo.getInstance().arrayList.get(0).get("local");
   			     Log.v("Gamelogin", "showad#3");
   			     if(data!=null){
   			    	 Log.v("Gamelogin", "showad#4");
   			    	 ElbeLix.getInstance().ToADList();
   			    	 Log.v("Gamelogin", "showad#5");
   			    	}
   		         }
		}catch(Exception ex){
			Log.v("Gamelogin", "showad#"+ex.toString());
		}
	}
    
    public ArrayList<HashMap<String, Object>> getadlist(){
         return arrayList;
		}
}
