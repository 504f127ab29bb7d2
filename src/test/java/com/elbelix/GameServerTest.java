/*
 * Drives the SDK after a login made through GameTest: XIXISDK.setLoginServer activating the
 * account on a game server, the server list screen and the news screens. Worker threads make the
 * server requests, so each test first waits for a sign that the answer arrived, such as an sdk log
 * line, a toast or an adapter set on a view, and then checks the request the server got. Each test
 * makes its account with newAccount, which adds a counter and part of the clock time to the name.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;

import com.brarobex.hzcard.GameTest;
import com.brarobex.hzcard.XIXISDK;
import com.elbelix.internal.News;
import com.elbelix.model.XiXiUser;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** Activation on a game server, the server list and the news. */
public class GameServerTest extends GameTest {

	/**
	 * Polls Robolectric's recorded log for an entry with exactly this tag and text.
	 */
	private static Callable<Boolean> logged(final String tag, final String message) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
					if (item.msg.equals(message)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	@Test
	public void setLoginServerActivatesTheAccountOnThatServer() throws Exception {
		String account = newAccount("act", "secret1");
		login(30, account, "secret1");
		XIXISDK.setLoginServer("2", "S2 Grand Route");
		waitFor(logged("sdk", "激活过程|" + account + "|" + accountId + "|2"));
		Map<String, String> sent = last("ProxyActiveGame.aspx");
		assertEquals(String.valueOf(accountId), sent.get("naccountid"));
		assertEquals("2", sent.get("sid"));
		assertEquals("2", XIXISDK.myServerId);
	}

	@Test
	public void activationTheServerRefusesShowsItsMessage() throws Exception {
		String account = newAccount("refused", "secret1");
		login(31, account, "secret1");
		XiXiUser.getInstance().setLoginAccount("somebody-else");
		XIXISDK.setLoginServer("3", "S3 New Waters");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Unknown account".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(logged("sdk", "激活过程|" + account + "|" + accountId + "|3").call());
		// With no active network, the same call shows the network error toast.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		XIXISDK.setLoginServer("3", "S3 New Waters");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Abnormal network.Please try again later.".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void serverListShowsTheServersAndSavesThePickWithTheAccount() throws Exception {
		String account = newAccount("srv", "secret1");
		login(32, account, "secret1");
		ElbeLix.getInstance().ToServerList();
		ServerlistActivity screen = next(ServerlistActivity.class);
		final GridView grid = (GridView) screen.findViewById(R.id.com_elbelix_serverlist_gridview_serverlist);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(String.valueOf(accountId), last("ServerList.aspx").get("naccountid"));
		grid.performItemClick(null, 1, 1);
		assertEquals("2", XiXiUser.getInstance().getLastServerID());
		Map<String, String> saved = ElbeLix.getInstance().getLastLoginUserInfo();
		assertEquals(account + "|S2 Grand Route|2", saved.get("username") + "|" + saved.get("servername") + "|" + saved.get("serverid"));
		next(GameEnterActivity.class);
	}

	@Test
	public void serverListCloseGoesBackToEnter() throws Exception {
		String account = newAccount("srvc", "secret1");
		login(33, account, "secret1");
		ElbeLix.getInstance().ToServerList();
		ServerlistActivity screen = next(ServerlistActivity.class);
		screen.findViewById(R.id.com_elbelix_serverlist_btn_close).performClick();
		assertTrue(screen.isFinishing());
		next(GameEnterActivity.class);
	}

	@Test
	public void newsListOpensTheDetailOfTheTappedNewsAndBack() throws Exception {
		XIXISDK.initSdk(34);
		next(GameEnterActivity.class);
		ElbeLix.getInstance().ToNewsList();
		NewsListActivity list = next(NewsListActivity.class);
		final ListView items = (ListView) list.findViewById(R.id.com_elbelix_newslist_listview_newslist);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items.getAdapter() != null;
			}
		});
		assertEquals(2, items.getAdapter().getCount());
		items.performItemClick(null, 1, 1);
		assertEquals("102", News.NewsID);
		NewsDetailActivity detail = next(NewsDetailActivity.class);
		assertEquals("http://www.newsportal.example/Services/Phone/News/NewsDetail.aspx?NewsID=102",
				shadowOf((android.webkit.WebView) detail.findViewById(R.id.com_elbelix_news_detail_webview_news)).getLastLoadedUrl());
		// Closing the detail returns to the list; on that list the account button opens the login
		// screen and the close button the enter screen.
		detail.findViewById(R.id.com_elbelix_news_detail_btn_close).performClick();
		NewsListActivity again = next(NewsListActivity.class);
		again.findViewById(R.id.com_elbelix_newslist_btn_accountmanager).performClick();
		next(GameloginActivity.class);
		again.findViewById(R.id.com_elbelix_newslist_btn_close).performClick();
		next(GameEnterActivity.class);
	}
}
