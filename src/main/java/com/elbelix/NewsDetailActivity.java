/*
 * Shows one news article in a WebView, chosen by the static News.NewsID, with a progress dialog
 * until the page finishes loading. Links tapped inside the page are handed to another app through
 * an ACTION_VIEW intent instead of loading in place, and the close button goes back to the news
 * list through ElbeLix.
 */
package com.elbelix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.elbelix.internal.News;

@SuppressLint("SetJavaScriptEnabled") public class NewsDetailActivity extends BaseActivity {
		
	
	private WebView wv;
	private ProgressDialog pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_news_detail);
		Button btnclose = (Button) findViewById(R.id.com_elbelix_news_detail_btn_close);
		

		btnclose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ElbeLix.getInstance().ToNewsList();
				NewsDetailActivity.this.finish();

			}

		});
		
		pd = ProgressDialog.show(NewsDetailActivity.this,null, "Loading.......");
		// The article ID is read once here, so News.NewsID must be set before this activity
		// starts.
		String sUrl="http://www.newsportal.example/Services/Phone/News/NewsDetail.aspx?NewsID="+News.NewsID;
		wv = (WebView) findViewById(R.id.com_elbelix_news_detail_webview_news);				
		
		wv.getSettings().setJavaScriptEnabled(true);
		// A transparent background lets the layout's own background show behind the page.
		wv.setBackgroundColor(0);
		wv.loadUrl(sUrl);
		wv.setWebViewClient(new MyWebViewClient() );
	}
	
	protected void onStop() {
		super.onStop();
		// Releases WebView memory each time the activity stops.
		wv.freeMemory();
	};

	class MyWebViewClient extends WebViewClient 
	{
		// 覆盖shouldOverrideUrlLoading 方法
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			// Returning true stops the WebView from loading the link itself.
			return true;
		}
		
		public void onPageFinished(WebView view, String url) {
			// The isShowing check keeps repeated page-finished calls, such as after redirects,
			// from dismissing the dialog twice.
			if(pd.isShowing())
				pd.dismiss();			
		}
		
	}
}
