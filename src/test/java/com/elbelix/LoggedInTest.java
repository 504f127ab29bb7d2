/*
 * Tests the screen shown after an earlier login, running each flow through Robolectric and
 * checking what the screen starts, shows and sends to PortalServer. The loggedIn helper logs
 * accounts in and opens the screen from initSdk; every test begins there. The drop-down tests then
 * pick, delete or leave accounts. The ad tests wait for every ad image, reopen the logged-in
 * screen so the ad screen follows it, and compare ADAction.aspx request counts against baselines
 * taken before acting.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarobex.hzcard.GameTest;
import com.brarobex.hzcard.XIXISDK;
import com.elbelix.model.AdInfo;
import com.facebook.model.GraphUser;
import com.facebook.Session;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** The logged-in screen: the saved accounts, its Facebook login and the ads. */
public class LoggedInTest extends GameTest {

	/** Logs the accounts in one after another, then opens the logged-in screen from initSdk. */
	private ActivityController<GameloginedActivity> loggedIn(String... accounts) throws Exception {
		// Each login takes the next number from 20 and initSdk takes the one after. With one
		// account, login gets 20 and initSdk gets 21, which is why the tests wait for "function
		// 21:" and "release 21".
		int lua = 20;
		for (String account : accounts) {
			login(lua++, account, "secret1");
		}
		XIXISDK.initSdk(lua);
		next(GameEnterActivity.class);
		// initSdk with saved accounts goes through the enter screen, which starts the logged-in
		// screen; that intent is checked and reused so the activity is built just as the SDK asked
		// for it.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(GameloginedActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<GameloginedActivity> controller = Robolectric.buildActivity(GameloginedActivity.class, intent).setup();
		// Window focus is handed to the activity explicitly before the tests touch its views.
		controller.get().onWindowFocusChanged(true);
		return controller;
	}

	private static TextView shownAccount(GameloginedActivity screen) {
		return (TextView) screen.findViewById(R.id.com_elbelix_gamelogin_select_txt_account);
	}

	/** The drop-down's list, once the drop-down button showed it. */
	private static ListView dropDown(GameloginedActivity screen) {
		screen.findViewById(R.id.com_elbelix_gamelogin_select_btn_dropdown).performClick();
		// The popup is read back from the application shadow, which keeps the last popup window
		// shown, so the button click must come first.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.com_elbelix_login_dropdown_options_list);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter with no view to recycle, so clicks reach
		// whatever listeners the adapter sets on that row.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void loggedInScreenShowsTheLastAccountAndLogsInWithItsSavedPassword() throws Exception {
		String account = newAccount("last", "secret1");
		GameloginedActivity screen = loggedIn(account).get();
		assertEquals(account, shownAccount(screen).getText().toString());
		screen.findViewById(R.id.elbelix_gamelogin_select_btn_login).performClick();
		// The login's result reaches the bridge as "function 21:" with the account id, so this
		// also proves the shown account was the one used.
		waitFor(luaGot("function 21: " + accountId + "|1.6.0-0919"));
		// The password the server received is the saved one, since nothing was typed.
		assertEquals("secret1", last("UserCheckLog.aspx").get("Password"));
		screen.findViewById(R.id.elbelix_gamelogin_select_btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dropDownPicksAnAccountAndOtherAccountOpensTheLogin() throws Exception {
		String first = newAccount("pick", "secret1");
		String second = newAccount("pick", "secret1");
		GameloginedActivity screen = loggedIn(first, second).get();
		ListView list = dropDown(screen);
		ListAdapter adapter = list.getAdapter();
		// Two saved accounts give three rows: positions 0 and 1 are the accounts and position 2 is
		// the footer used below.
		assertEquals(3, adapter.getCount());
		row(list, 0).findViewById(R.id.com_elbelix_login_dropdown_items_txt).performClick();
		// Runs work posted to the main looper so the pick is applied before the shown account and
		// popup are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(first, shownAccount(screen).getText().toString());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The footer row leads to the login screen, and the logged-in screen finishes.
		row(list, 2).findViewById(R.id.com_elbelix_dropdown_footer_txt).performClick();
		next(GameloginActivity.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dropDownDeletesAccountsAndTheLastOneDeletedGoesToEnter() throws Exception {
		String first = newAccount("del", "secret1");
		String second = newAccount("del", "secret1");
		GameloginedActivity screen = loggedIn(first, second).get();
		ListView list = dropDown(screen);
		row(list, 0).findViewById(R.id.com_elbelix_login_dropdown_items_btn_delete).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After deleting the first account, one account and the footer remain, and the second
		// account moves to position 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(second, list.getAdapter().getItem(0));
		assertFalse(screen.isFinishing());
		row(list, 0).findViewById(R.id.com_elbelix_login_dropdown_items_btn_delete).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Deleting the only remaining account leaves nothing to log in with, so the enter screen
		// opens and this screen finishes.
		next(GameEnterActivity.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void facebookLoginFromTheLoggedInScreen() throws Exception {
		String account = newAccount("fbl", "secret1");
		GameloginedActivity screen = loggedIn(account).get();
		// A fresh Facebook user id per run means the check below only matches a request made by
		// this test.
		String fbUser = "fb" + System.nanoTime();
		Session.setSignInUser(new GraphUser(fbUser, "Zoro", "zoro@example.com", "male"));
		screen.findViewById(R.id.elbelix_gamelogin_select_btn_facebook).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The emptiness check comes first so last() is only asked when an OpenID.aspx
				// request exists.
				return !PortalServer.requests("OpenID.aspx").isEmpty() && last("OpenID.aspx").get("fbuserid").equals(fbUser);
			}
		});
		waitFor(luaGot("release 21"));
	}

	/** Waits until the ad list is loaded and every ad's image is downloaded. */
	private static void waitForAdImages() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An ad counts as ready once its map holds a "local" entry. A null or empty list
				// keeps the wait going.
				List<java.util.HashMap<String, Object>> ads = AdInfo.getInstance().arrayList;
				if (ads == null || ads.isEmpty()) {
					return false;
				}
				for (java.util.HashMap<String, Object> ad : ads) {
					if (ad.get("local") == null) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Opens the ad screen by showing the logged-in screen a second time, once all ad images are at
	 * hand.
	 */
	private ShowAdActivity adScreen() throws Exception {
		String account = newAccount("ads", "secret1");
		loggedIn(account);
		waitForAdImages();
		// Opening the logged-in screen the first time started nothing further, because loggedIn
		// already took its one intent.
		assertTrue(shadowOf(game).getNextStartedActivity() == null);
		ElbeLix.getInstance().toGameLogined();
		Intent intent = shadowOf(game).getNextStartedActivity();
		Robolectric.buildActivity(GameloginedActivity.class, intent).setup();
		// The logged-in screen starts the ad screen asynchronously, so the test peeks without
		// taking the intent until one appears, and next() then takes it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(game).peekNextStartedActivity() != null;
			}
		});
		return next(ShowAdActivity.class);
	}

	/**
	 * Counts ADAction.aspx requests whose ActionType, mid and did all match.
	 */
	private static int adActions(String type, String mid, String did) {
		int n = 0;
		for (Map<String, String> r : PortalServer.requests("ADAction.aspx")) {
			n += type.equals(r.get("ActionType")) && mid.equals(r.get("mid")) && did.equals(r.get("did")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void adScreenOpensOnceTheFirstImageIsAtHandAndReportsEachAdsOwnView() throws Exception {
		// Baselines are taken first, so only requests sent after the ad screen opens can satisfy
		// the wait.
		final int firstViews = adActions("2", "1", "11"), secondViews = adActions("2", "2", "12");
		ShowAdActivity ads = adScreen();
		ViewPager pager = (ViewPager) ads.findViewById(R.id.com_elbelix_ad_list_viewpager);
		// Two ads give two pages. On the first page only the right arrow shows, and after moving
		// to page 1 only the left one does.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, ads.findViewById(R.id.com_elbelix_ad_list_Image_right).getVisibility());
		assertEquals(View.GONE, ads.findViewById(R.id.com_elbelix_ad_list_Image_left).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adActions("2", "1", "11") > firstViews && adActions("2", "2", "12") > secondViews;
			}
		});
		pager.setCurrentItem(1);
		assertEquals(View.GONE, ads.findViewById(R.id.com_elbelix_ad_list_Image_right).getVisibility());
		assertEquals(View.VISIBLE, ads.findViewById(R.id.com_elbelix_ad_list_Image_left).getVisibility());
	}

	/**
	 * Looks only at pages the pager has attached as children and returns the image of the page
	 * whose mid text matches, or null if no attached page matches.
	 */
	private static View page(ViewPager pager, String mid) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			TextView shown = (TextView) page.findViewById(R.id.com_elbelix_ad_list_item_mid);
			if (shown != null && mid.equals(shown.getText().toString())) {
				return page.findViewById(R.id.com_elbelix_ad_list_item_image);
			}
		}
		return null;
	}

	@Test
	public void adClicksOpenTheLinkOrTheMarketPageAndCloseIsReported() throws Exception {
		// Baselines for the ActionType 3 request for mid 2/did 12 and the ActionType 1 request
		// with mid and did 0.
		final int clicks = adActions("3", "2", "12"), closes = adActions("1", "0", "0");
		ShowAdActivity ads = adScreen();
		ViewPager pager = (ViewPager) ads.findViewById(R.id.com_elbelix_ad_list_viewpager);
		View link = page(pager, "1"), market = page(pager, "2");
		assertNotNull(link);
		link.performClick();
		Intent opened = shadowOf(ads).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The mid 1 ad opens its link with ACTION_VIEW; the mid 2 ad opens a market URI instead.
		assertEquals(Uri.parse("http://www.game-portal.example/event"), opened.getData());
		market.performClick();
		assertEquals(Uri.parse("market://details?id=com.example.othergame"), shadowOf(ads).getNextStartedActivity().getData());
		ads.findViewById(R.id.com_elbelix_ad_list_btn_close).performClick();
		// Close finishes the ad screen, and its ADAction request is awaited below with the
		// click's.
		assertTrue(ads.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adActions("3", "2", "12") > clicks && adActions("1", "0", "0") > closes;
			}
		});
		Map<String, String> click = null;
		for (Map<String, String> r : PortalServer.requests("ADAction.aspx")) {
			// The loop keeps the last matching click, because each later match overwrites the
			// earlier one.
			click = "3".equals(r.get("ActionType")) && "2".equals(r.get("mid")) ? r : click;
		}
		// The reported package is the id from the market URI the click opened.
		assertEquals("com.example.othergame", click.get("ToPackageID"));
	}

}
