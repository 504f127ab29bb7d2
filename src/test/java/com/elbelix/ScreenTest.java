/*
 * Tests the first screen, ComeFirstActivity and the two SDK dialogs, checking what each click
 * starts, finishes or reports. The happened list records listener and closer events in order, so
 * each test can compare the full sequence as one string.
 */
package com.elbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brarobex.hzcard.GameTest;
import com.brarobex.hzcard.XIXISDK;
import com.elbelix.widget.ErrormessageDialogActivity;
import com.elbelix.widget.SDKDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** The first screen, ComeFirstActivity and the SDK's dialogs. */
public class ScreenTest extends GameTest {
	/**
	 * A new list per test, since JUnit creates a new instance for each test method.
	 */
	private final List<String> happened = new ArrayList<String>();

	/**
	 * Returns a cancel listener that records the given label in happened.
	 */
	private DialogInterface.OnCancelListener cancelled(final String what) {
		return new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				happened.add(what);
			}
		};
	}

	@Test
	public void firstScreenOpensLoginAndRegisterAndHasItsMenu() {
		// initSdk runs first and its enter screen is taken, so the starts checked below come from
		// the first screen's own clicks.
		XIXISDK.initSdk(50);
		next(GameEnterActivity.class);
		GameFirstActivity first = Robolectric.buildActivity(GameFirstActivity.class).setup().get();
		first.findViewById(R.id.elbelix_first_default_but_login).performClick();
		next(GameloginActivity.class);
		first.findViewById(R.id.elbelix_first_default_but_register).performClick();
		next(RegisterActivity.class);
		assertTrue(first.isFinishing());
		RoboMenu menu = new RoboMenu(first);
		// The menu must be created and offer the settings item titled "Settings".
		assertTrue(first.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void comeFirstFinishesOnANewIntent() {
		ActivityController<ComeFirstActivity> controller = Robolectric.buildActivity(ComeFirstActivity.class).setup();
		assertFalse(controller.get().isFinishing());
		// A new intent alone makes ComeFirstActivity finish.
		controller.newIntent(new Intent());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void errorDialogShowsItsMessageAndOkCancelsIt() {
		ErrormessageDialogActivity dialog = new ErrormessageDialogActivity(game, R.style.com_elbelix_dialog_style);
		dialog.setMessage("Something went wrong");
		dialog.setOnCancelListener(cancelled("cancel"));
		dialog.show();
		assertEquals("Something went wrong", ((TextView) dialog.findViewById(R.id.com_elbelix_errormessage_dialog_txt_message)).getText().toString());
		// OK cancels the dialog instead of only dismissing it, so the cancel listener records
		// "cancel" once.
		dialog.findViewById(R.id.com_elbelix_errormessage_dialog_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("[cancel]", happened.toString());
	}

	@Test
	public void sdkDialogOkFinishesTheActivityAndClosesTheAppCancelOnlyCancels() {
		// The static closer records "close" so the OK path can be seen; it is set to null again at
		// the end.
		SDKDialog.closer = new IAppCloser() {
			public void close() {
				happened.add("close");
			}
		};
		Activity activity = Robolectric.buildActivity(GameFirstActivity.class).setup().get();
		SDKDialog dialog = new SDKDialog(activity, R.style.com_elbelix_dialog_style);
		dialog.setMessage("Leave the game?");
		dialog.setActivity(activity);
		dialog.setOnCancelListener(cancelled("cancel"));
		dialog.show();
		assertEquals("Leave the game?", ((TextView) dialog.findViewById(R.id.com_elbelix_dialog_txt_message)).getText().toString());
		// Cancel only cancels: the listener fires and the activity stays.
		dialog.findViewById(R.id.com_elbelix_dialog_btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.show();
		// OK finishes the activity and calls the closer without cancelling, so happened ends as
		// "[cancel, close]".
		dialog.findViewById(R.id.com_elbelix_dialog_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertEquals("[cancel, close]", happened.toString());
		SDKDialog.closer = null;
	}
}
