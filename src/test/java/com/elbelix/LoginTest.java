/*
 * Tests every way into the SDK that starts from Lua's initSdk: the enter screen, a saved account,
 * fast register, login, register and Facebook. Each test passes initSdk its own number, then
 * checks the bridge calls in Cocos2dxLuaJavaBridge.calls, toasts and dialogs, and the requests
 * PortalServer recorded. next() takes the next started screen, so each click must come before the
 * next() that expects its screen. Counts taken before acting let a test tell its own ADAction.aspx
 * and OpenID.aspx requests from those already recorded.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brarobex.hzcard.GameTest;
import com.brarobex.hzcard.XIXISDK;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.jaldavex.play800data.PDMD5;

import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** From Lua's initSdk through the SDK's ways in. */
public class LoginTest extends GameTest {

	/**
	 * Sets a field's text directly; it works on a disabled field too, which the fast-register test
	 * relies on.
	 */
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Counts recorded bridge calls that start with the prefix. It iterates while holding the
	 * list's monitor, which only keeps it apart from writers that lock the same list.
	 */
	private int luaCalls(String prefix) {
		int n = 0;
		synchronized (Cocos2dxLuaJavaBridge.calls) {
			for (String call : Cocos2dxLuaJavaBridge.calls) {
				n += call.startsWith(prefix) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void loginHandsLuaTheAccountOnceAndSetsThePushAlias() throws Exception {
		String account = newAccount("lua", "secret1");
		login(7, account, "secret1");
		// The login reports the account id and the version string under the number passed to
		// login, and exactly once.
		assertTrue(Cocos2dxLuaJavaBridge.calls.contains("function 7: " + accountId + "|1.6.0-0919"));
		assertEquals(1, luaCalls("function 7:"));
		// The push alias is the account id plus "__XIXI". It is set with the application context,
		// not the activity's.
		assertEquals(accountId + "__XIXI", JPushInterface.alias);
		assertSame(game.getApplication(), JPushInterface.aliasContext);
	}

	@Test
	public void enterScreenOpensEachScreenAndReportsTheOpen() throws Exception {
		// Baseline count of ActionType 4 requests, taken before the enter screen opens.
		int opens = adActions("4");
		XIXISDK.initSdk(1);
		GameEnterActivity enter = next(GameEnterActivity.class);
		// The report of the screen opening is sent asynchronously, so the test waits for one
		// before checking that the count rose.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adActions("4") > 0;
			}
		});
		assertTrue(adActions("4") > opens);
		enter.findViewById(R.id.elbelix_first_default_but_fastregister).performClick();
		assertEquals(FastregisterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		enter.findViewById(R.id.elbelix_first_default_but_login).performClick();
		assertEquals(GameloginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		enter.findViewById(R.id.elbelix_first_default_but_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Each button starts its own screen, and the enter screen finishes after them.
		assertTrue(enter.isFinishing());
	}

	private static int adActions(String type) {
		int n = 0;
		for (Map<String, String> r : PortalServer.requests("ADAction.aspx")) {
			n += type.equals(r.get("ActionType")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void enterScreenWithASavedAccountGoesStraightToTheLoggedInScreen() throws Exception {
		String account = newAccount("saved", "secret1");
		// Logging in with number 2 saves the account, so initSdk(3) makes the enter screen forward
		// to the logged-in screen and finish.
		login(2, account, "secret1");
		XIXISDK.initSdk(3);
		GameEnterActivity enter = next(GameEnterActivity.class);
		assertEquals(GameloginedActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(enter.isFinishing());
	}

	@Test
	public void fastRegisterFillsAndLocksTheFieldsThenLogsIn() throws Exception {
		XIXISDK.initSdk(4);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_fastregister).performClick();
		final FastregisterActivity screen = next(FastregisterActivity.class);
		final EditText name = (EditText) screen.findViewById(R.id.com_elbelix_fastregister_edit_fastregusername);
		// The generated name and password arrive from the server and the fields are locked when
		// they do. A disabled username field is the sign that filling is done.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !name.isEnabled();
			}
		});
		assertTrue(name.getText().toString().startsWith("hz"));
		assertFalse(screen.findViewById(R.id.com_elbelix_fastregister_edit_fastregpassword).isEnabled());
		// The FastRegister.aspx request must carry "android" as source and the SDK's own UUID.
		Map<String, String> request = last("FastRegister.aspx");
		assertEquals("android", request.get("source"));
		assertEquals(ElbeLix.getInstance().getUUID(), request.get("uuid"));
		screen.findViewById(R.id.com_elbelix_fastregister_btn_submit).performClick();
		// Submitting logs the generated account in, and the UserCheckLog.aspx request names the
		// same account shown in the field.
		waitFor(luaGot("release 4"));
		assertEquals(name.getText().toString(), last("UserCheckLog.aspx").get("Account"));
	}

	@Test
	public void fastRegisterWithAnEmptyFieldShowsTheErrorDialogAndCloseGoesBack() throws Exception {
		XIXISDK.initSdk(5);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_fastregister).performClick();
		final FastregisterActivity screen = next(FastregisterActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !screen.findViewById(R.id.com_elbelix_fastregister_edit_fastregusername).isEnabled();
			}
		});
		// Emptying the locked password makes submit fail its check with an error dialog instead of
		// a toast.
		type(screen, R.id.com_elbelix_fastregister_edit_fastregpassword, "");
		screen.findViewById(R.id.com_elbelix_fastregister_btn_submit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Please enter the password", ((TextView) dialog.findViewById(R.id.com_elbelix_errormessage_dialog_txt_message)).getText().toString());
		dialog.findViewById(R.id.com_elbelix_errormessage_dialog_btn_ok).performClick();
		assertFalse(dialog.isShowing());
		screen.findViewById(R.id.com_elbelix_fastregister_btn_close).performClick();
		// Close on the fast-register screen returns to the enter screen.
		next(GameEnterActivity.class);
	}


	@Test
	public void loginChecksItsFieldsAndAWrongPasswordShowsTheServersMessage() throws Exception {
		String account = newAccount("wrong", "secret1");
		XIXISDK.initSdk(6);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_login).performClick();
		GameloginActivity screen = next(GameloginActivity.class);
		// Empty fields are checked in order: the account first, then the password, each with its
		// own toast and no request.
		screen.findViewById(R.id.com_elbelix_login_btn_submit).performClick();
		assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.com_elbelix_login_edit_logusername, account);
		screen.findViewById(R.id.com_elbelix_login_btn_submit).performClick();
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.com_elbelix_login_edit_logpassword, "nottheone");
		screen.findViewById(R.id.com_elbelix_login_btn_submit).performClick();
		final GameloginActivity first = screen;
		// A wrong password makes the login screen finish, show the server's message and start a
		// new login screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.isFinishing();
			}
		});
		assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
		final GameloginActivity again = next(GameloginActivity.class);
		type(again, R.id.com_elbelix_login_edit_logusername, account);
		type(again, R.id.com_elbelix_login_edit_logpassword, "secret1");
		System.setProperty("elbelix.sandbox", "127.0.0.2");
		try {
			again.findViewById(R.id.com_elbelix_login_btn_submit).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return again.isFinishing();
				}
			});
		} finally {
			System.setProperty("elbelix.sandbox", "127.0.0.1");
		}
		assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
		next(GameloginActivity.class).findViewById(R.id.com_elbelix_gamelogin_btn_back).performClick();
		next(GameEnterActivity.class);
		// None of the failed attempts reported a login to Lua under number 6.
		assertEquals(0, luaCalls("function 6:"));
	}

	@Test
	public void registerRegistersAndCompletesTheLogin() throws Exception {
		XIXISDK.initSdk(8);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_register).performClick();
		RegisterActivity screen = next(RegisterActivity.class);
		String account = "new" + System.nanoTime();
		type(screen, R.id.com_elbelix_register_edit_regusername, account);
		type(screen, R.id.com_elbelix_register_edit_regpassword, "secret12");
		type(screen, R.id.com_elbelix_register_edit_reregpassword, "secret12");
		screen.findViewById(R.id.com_elbelix_register_btn_submit).performClick();
		waitFor(luaGot("release 8"));
		Map<String, String> request = last("UserRegister.aspx");
		assertEquals(account, request.get("uname"));
		// The register code is the MD5 of the account followed by "101", "android" and "xixiReg".
		assertEquals(PDMD5.toMD5(account + "101" + "android" + "xixiReg"), request.get("code"));
		// Registering the same name again returns -1, which proves the first registration was
		// stored.
		assertEquals(-1, PortalServer.register(account, "taken"));
		assertEquals(1, luaCalls("function 8:"));
	}

	@Test
	public void registerChecksEmptyFieldsMatchAndLength() throws Exception {
		XIXISDK.initSdk(9);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_register).performClick();
		RegisterActivity screen = next(RegisterActivity.class);
		// Each row holds the account, password and retyped password, then the toast expected.
		// "short" is 5 characters and the 21-letter string is one past 20, so both fail the length
		// check from either side.
		String[][] cases = {
			{ "", "", "", "Please enter a valid email address" },
			{ "someone", "", "", "Please enter your password" },
			{ "someone", "secret12", "", "Please retype your password" },
			{ "someone", "secret12", "secret13", "The two passwords do not match" },
			{ "someone", "short", "short", "Password must be 6 to 20 characters" },
			{ "someone", "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu", "Password must be 6 to 20 characters" },
		};
		for (String[] c : cases) {
			type(screen, R.id.com_elbelix_register_edit_regusername, c[0]);
			type(screen, R.id.com_elbelix_register_edit_regpassword, c[1]);
			type(screen, R.id.com_elbelix_register_edit_reregpassword, c[2]);
			screen.findViewById(R.id.com_elbelix_register_btn_submit).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		screen.findViewById(R.id.com_elbelix_register_btn_back).performClick();
		next(GameEnterActivity.class);
	}

	@Test
	public void facebookLoginFromTheEnterScreenLogsInTheFacebookAccount() throws Exception {
		Session.setSignInUser(new GraphUser("fb" + System.nanoTime(), "Ann", "ann@example.com", "female"));
		XIXISDK.initSdk(10);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_facebook).performClick();
		waitFor(luaGot("release 10"));
		// The Facebook user's name reaches OpenID.aspx as fbusername, and the login completes as
		// "release 10".
		assertEquals("Ann", last("OpenID.aspx").get("fbusername"));
	}

	@Test
	public void facebookLoginWithNoUserSignedInLogsNobodyIn() throws Exception {
		// With no Facebook user signed in, the session must end closed, no OpenID.aspx request may
		// be added beyond this count, and Lua gets nothing under 11.
		int before = PortalServer.requests("OpenID.aspx").size();
		XIXISDK.initSdk(11);
		next(GameEnterActivity.class).findViewById(R.id.elbelix_first_default_but_facebook).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals(before, PortalServer.requests("OpenID.aspx").size());
		assertEquals(0, luaCalls("function 11:"));
	}
}
