/*
 * Tests top-ups started either by Lua through XIXISDK.payForCoinsOppo or through GameToTopup with
 * a callback. Both paths open TopupActivity and then ChannelActivity, where a payment button is
 * clicked. GameToTopup results reach the results list through the callback, while Lua's results
 * are read from the bridge calls. Tests check the orders and callbacks PortalServer recorded, and
 * the doAction value left in OrderInfo.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.vending.billing.GooglePlayBilling;
import com.brarobex.hzcard.GameTest;
import com.brarobex.hzcard.XIXISDK;
import com.elbelix.internal.CallbackListener;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.mol.payment.MOLWallet;
import com.paypal.PayPal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

import portal.PortalServer;

/** Lua's top-up through the channel screen and the payment providers. */
public class TopupTest extends GameTest {
	/**
	 * Results in the order the callback received them. answered() only waits for the first.
	 */
	private final List<Boolean> results = new ArrayList<Boolean>();

	private final CallbackListener.TopupCallback callback = new CallbackListener.TopupCallback() {
		public void onComplete(Boolean isSuccess) {
			results.add(isSuccess);
		}
	};

	private Callable<Boolean> answered() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return !results.isEmpty();
			}
		};
	}

	/** Logs in, activates server 2, and opens the channel screen for an order of 60. */
	private ChannelActivity channels() throws Exception {
		String account = newAccount("pay", "secret1");
		login(40, account, "secret1");
		XIXISDK.setLoginServer("2", "S2 Grand Route");
		ElbeLix.getInstance().GameToTopup(game, "2", "Luffy", "60", callback);
		next(TopupActivity.class);
		return next(ChannelActivity.class);
	}


	@Test
	public void paidGoogleTopupFromLuaHandsLuaTheOrderNumber() throws Exception {
		String account = newAccount("lua", "secret1");
		login(41, account, "secret1");
		XIXISDK.setLoginServer("2", "S2 Grand Route");
		GooglePlayBilling.setPaid(true);
		// Order "A1" with amount 60 under number 9. With billing marked paid, the Google button
		// completes it and Lua gets "function 9: A1".
		XIXISDK.payForCoinsOppo("A1", 0, 60, 9);
		next(TopupActivity.class);
		next(ChannelActivity.class).findViewById(R.id.com_elbelix_channel_radiobtn_googlebilling).performClick();
		waitFor(luaGot("release 9"));
		assertTrue(Cocos2dxLuaJavaBridge.calls.contains("function 9: A1"));
		Map<String, String> order = last("Topup/CreateOrder.aspx");
		// The created order must carry server 2, sku 60, paytype 29 and the role name "sRolename",
		// joined with "|".
		assertEquals("2|60|29|sRolename", order.get("sid") + "|" + order.get("topupsku") + "|" + order.get("paytype") + "|" + order.get("rolename"));
		assertEquals(game.getPackageName(), order.get("packagename"));
		assertEquals(0, OrderInfo.getInstance().getDoAction());
	}

	@Test
	public void unpaidTopupsFailAndTellLuaNothing() throws Exception {
		String account = newAccount("unpaid", "secret1");
		login(42, account, "secret1");
		XIXISDK.setLoginServer("2", "S2 Grand Route");
		// No setPaid call is made here, so the Google payment for Lua's order fails and Lua hears
		// nothing under 10.
		XIXISDK.payForCoinsOppo("A2", 0, 60, 10);
		next(TopupActivity.class);
		next(ChannelActivity.class).findViewById(R.id.com_elbelix_channel_radiobtn_googlebilling).performClick();
		assertEquals(0, OrderInfo.getInstance().getDoAction());
		int[] buttons = { R.id.com_elbelix_channel_radiobtn_googlebilling, R.id.com_elbelix_channel_radiobtn_paypal, R.id.com_elbelix_channel_radiobtn_mol_wallet };
		// The three GameToTopup runs produce the three results; the Lua order above reports to no
		// callback.
		for (int button : buttons) {
			ElbeLix.getInstance().GameToTopup(game, "2", "Luffy", "60", callback);
			next(TopupActivity.class);
			next(ChannelActivity.class).findViewById(button).performClick();
		}
		assertEquals("[false, false, false]", results.toString());
		shadowIdle();
		for (String call : Cocos2dxLuaJavaBridge.calls) {
			assertTrue(!call.startsWith("function 10"));
		}
	}

	@Test
	public void payPalAndMolWalletShowOnlyWhenTheServerSaysSoAndPayThroughTheirCallbacks() throws Exception {
		PortalServer.setIsShow("0", "0");
		final ChannelActivity hidden = channels();
		// With both flags "0" there is no change to wait for, so the test pauses and drains the
		// main looper before checking that both buttons stay hidden.
		Thread.sleep(300);
		shadowIdle();
		assertEquals(View.GONE, hidden.findViewById(R.id.com_elbelix_channel_radiobtn_paypal).getVisibility());
		assertEquals(View.GONE, hidden.findViewById(R.id.com_elbelix_channel_radiobtn_mol_wallet).getVisibility());

		PortalServer.setIsShow("1", "1");
		ElbeLix.getInstance().GameToTopup(game, "2", "Luffy", "60", callback);
		next(TopupActivity.class);
		final ChannelActivity shown = next(ChannelActivity.class);
		// With both flags "1", the buttons appear once the server answers.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.findViewById(R.id.com_elbelix_channel_radiobtn_paypal).getVisibility() == View.VISIBLE
						&& shown.findViewById(R.id.com_elbelix_channel_radiobtn_mol_wallet).getVisibility() == View.VISIBLE;
			}
		});
		PayPal.setPaid(true);
		OrderInfo.getInstance().setPayType(null);
		shown.findViewById(R.id.com_elbelix_channel_radiobtn_paypal).performClick();
		waitFor(answered());
		assertEquals(true, results.get(0));
		Map<String, String> paypal = last("paypalcallback.aspx");
		// The PayPal callback request carries server 2, role Luffy and 60, and its result contains
		// "approved".
		assertEquals("2|Luffy|60", paypal.get("serverid") + "|" + paypal.get("rolename") + "|" + paypal.get("itemmoney"));
		assertTrue(paypal.get("result").contains("approved"));

		MOLWallet.setPaid(true);
		// Cleared so that results.get(0) below is the MOL wallet's answer, not PayPal's.
		results.clear();
		ElbeLix.getInstance().GameToTopup(game, "2", "Luffy", "60", callback);
		next(TopupActivity.class);
		next(ChannelActivity.class).findViewById(R.id.com_elbelix_channel_radiobtn_mol_wallet).performClick();
		waitFor(answered());
		assertEquals(true, results.get(0));
		// The MOL wallet order is created with paytype 36.
		assertEquals("36", last("mobile/createorder.aspx").get("paytype"));
	}

	private static void shadowIdle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void anOrderTheServerRefusesFails() throws Exception {
		ChannelActivity screen = channels();
		// Empty session ids make the server refuse the order, so even a paid wallet reports false.
		LoginInfo.getInstance().setLoginSessionID("");
		OrderInfo.getInstance().setSessionID("");
		MOLWallet.setPaid(true);
		screen.findViewById(R.id.com_elbelix_channel_radiobtn_mol_wallet).performClick();
		waitFor(answered());
		assertEquals(false, results.get(0));
	}

	@Test
	public void orderChecksFailToTheCallback() throws Exception {
		String account = newAccount("check", "secret1");
		login(43, account, "secret1");
		// Each order lacks one of server, role or amount, so TopupActivity finishes at once, the
		// callback gets false and no channel screen starts.
		String[][] orders = { { "", "Luffy", "60" }, { "2", "", "60" }, { "2", "Luffy", "" } };
		for (String[] order : orders) {
			ElbeLix.getInstance().GameToTopup(game, order[0], order[1], order[2], callback);
			assertTrue(next(TopupActivity.class).isFinishing());
		}
		assertEquals(3, results.size());
		assertTrue(!results.contains(true));
		assertEquals(null, org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void backFromTheChannelsFailsAGameTopupElseGoesToEnter() throws Exception {
		ChannelActivity screen = channels();
		screen.findViewById(R.id.com_elbelix_channel_btn_back).performClick();
		// Back during a GameToTopup reports false and leaves doAction at 0.
		assertEquals(false, results.get(0));
		assertEquals(0, OrderInfo.getInstance().getDoAction());
		// ToChannel starts no game top-up, so back goes to the enter screen and no second result
		// is added.
		ElbeLix.getInstance().ToChannel();
		next(ChannelActivity.class).findViewById(R.id.com_elbelix_channel_btn_back).performClick();
		next(GameEnterActivity.class);
		assertEquals(1, results.size());
	}
}
