package com.brarobex.hzcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.vending.billing.GooglePlayBilling;
import com.elbelix.GameEnterActivity;
import com.elbelix.GameloginActivity;
import com.elbelix.R;
import com.facebook.Session;
import com.mol.payment.MOLWallet;
import com.paypal.PayPal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * Starts the game as Android does, with the servers' stand-in on 127.0.0.1; the SDK's screens are
 * opened from the intents the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	private static int accounts = 0;
	protected Hzcard game;
	protected int accountId;

	@Before
	public void startGame() {
		PortalServer.start();
		Session.setSignInUser(null);
		Session.setActiveSession(null);
		GooglePlayBilling.setPaid(false);
		PayPal.setPaid(false);
		MOLWallet.setPaid(false);
		Cocos2dxLuaJavaBridge.calls.clear();
		game = Robolectric.buildActivity(Hzcard.class).setup().get();
	}

	/** Opens the screen the app started last, and checks it is the expected one. */
	protected <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while worker threads talk to the server. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	protected static Callable<Boolean> luaGot(final String call) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return Cocos2dxLuaJavaBridge.calls.contains(call);
			}
		};
	}

	/** The parameters of the last request whose path ends with the given one. */
	protected static Map<String, String> last(String path) {
		List<Map<String, String>> requests = PortalServer.requests(path);
		return requests.get(requests.size() - 1);
	}

	/** A new account on the server, named with the given prefix; its id goes to accountId. */
	protected String newAccount(String prefix, String password) {
		String name = prefix + (++accounts) + "x" + System.nanoTime() % 100000;
		accountId = PortalServer.register(name, password);
		return name;
	}

	/** Lua's initSdk(luaId), then a login on the SDK's login screen; returns when Lua heard back. */
	protected GameloginActivity login(int luaId, String account, String password) throws Exception {
		XIXISDK.initSdk(luaId);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_login).performClick();
		GameloginActivity screen = next(GameloginActivity.class);
		((EditText) screen.findViewById(R.id.com_elbelix_login_edit_logusername)).setText(account);
		((EditText) screen.findViewById(R.id.com_elbelix_login_edit_logpassword)).setText(password);
		screen.findViewById(R.id.com_elbelix_login_btn_submit).performClick();
		waitFor(luaGot("release " + luaId));
		return screen;
	}
}
