/*
 * Checks NotificationService's reminders on a service built by Robolectric. Creating the service
 * fills the static mMessageList with two daily reminders and then any one-off reminders read back
 * from noticeList.txt in its files folder. Each test clears the list first, because every service
 * instance shares it. A reminder falls due once its mark, in seconds since the epoch, has passed.
 */
package com.brarobex.hzcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalbetec.strawhatpirates.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The daily and one-off reminders. The service's timer calls checkPushStatue and
 * showNotification every second; the tests call them the same way, so that no timer of an
 * earlier test takes the reminder first.
 */
public class ReminderTest extends GameTest {

	/**
	 * Seconds since the epoch, the unit of every mark.
	 */
	private static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	@Test
	public void dailyRemindersShowWhenDueAndMoveADayOn() {
		NotificationService.mMessageList.clear();
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		// The daily reminders come first, at 12:00 and 18:00 local time, each with id 1 and a mark
		// within the next day.
		assertEquals(2, NotificationService.mMessageList.size());
		NotificationMessage noon = (NotificationMessage) NotificationService.mMessageList.get(0);
		NotificationMessage evening = (NotificationMessage) NotificationService.mMessageList.get(1);
		int[] hours = { 12, 18 };
		NotificationMessage[] daily = { noon, evening };
		for (int i = 0; i < 2; i++) {
			Calendar due = Calendar.getInstance();
			due.setTimeInMillis(daily[i].getMark() * 1000L);
			assertEquals(hours[i], due.get(Calendar.HOUR_OF_DAY));
			assertTrue(daily[i].getMark() > now() - 5 && daily[i].getMark() <= now() + 86400);
			assertEquals(1, daily[i].getId());
		}
		// Neither daily reminder is due right after creation, since both lie ahead.
		assertFalse(service.checkPushStatue());

		// A mark one second in the past makes noon due. After showNotification, the notification
		// under the app_name id carries its text, and its mark moves on by a day, from m to m +
		// 86400, while both entries stay in the list.
		int mark = now() - 1;
		noon.setMark(mark);
		assertTrue(service.checkPushStatue());
		service.showNotification();
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(noon.getMessage(), shadowOf(manager).getNotification(R.string.app_name).tickerText.toString());
		assertEquals(mark + 86400, noon.getMark());
		assertEquals(2, NotificationService.mMessageList.size());
	}

	@Test
	public void oneOffReminderIsKeptUntilShownAndReadBackWhenTheServiceIsCreatedAgain() throws Exception {
		NotificationService.mMessageList.clear();
		// addNotification starts NotificationService from the saved context. The loop skips the
		// plain start that the game made at launch, which has no reminder extra.
		LocalNotification.addNotification("Come back, captain", 3600);
		Intent intent = shadowOf(game).getNextStartedService();
		while (!intent.hasExtra("com.brarobex.hzcard.LocalNotification")) {
			intent = shadowOf(game).getNextStartedService();
		}
		// onStartCommand stores the reminder in noticeList.txt as the message, a bar and the mark;
		// a delay of 3600 gives a mark near now + 3600.
		NotificationService service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
		File kept = new File(service.getFilesDir(), "noticeList.txt");
		String line = new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8);
		assertTrue(line.startsWith("Come back, captain|"));
		int mark = Integer.parseInt(line.split("\\|")[1]);
		assertTrue(Math.abs(mark - (now() + 3600)) < 5);

		NotificationService.mMessageList.clear();
		// A fresh service created with no intent reads the file back, adding the reminder as a
		// third, one-off entry with id 0.
		Robolectric.buildService(NotificationService.class).create();
		assertEquals(3, NotificationService.mMessageList.size());
		NotificationMessage readBack = (NotificationMessage) NotificationService.mMessageList.get(2);
		assertEquals("Come back, captain", readBack.getMessage());
		assertEquals(0, readBack.getId());

		// Once the one-off reminder is due, checking removes it from both the list and the file,
		// which leaves an empty file and the two daily entries.
		readBack.setMark(now() - 1);
		assertTrue(service.checkPushStatue());
		assertEquals("", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
		assertEquals(2, NotificationService.mMessageList.size());
	}
}
