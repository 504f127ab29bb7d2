/*
 * Checks, under Robolectric, what the app does at launch and what Lua's calls on XIXISDK reach. It
 * covers the JPush setup by the application, the analytics, the reminder service and the
 * activation request at Hzcard's start, the pause and resume hooks, the push tags and link
 * opening. The tests read what JPush, TalkingData, Adjust and the Lua bridge received from their
 * static fields, and take counts before an action to compare after it.
 */
package com.brarobex.hzcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.adjust.sdk.Adjust;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import portal.PortalServer;

/** The application, the game's start and Lua's push and URL calls. */
public class AppTest extends GameTest {

	@Test
	public void applicationSetsUpJPushAndHandsItselfToTheSdk() {
		assertTrue(JPushInterface.debugMode);
		assertSame(game.getApplication(), JPushInterface.context);
		assertEquals(Collections.singleton("XIXI"), JPushInterface.tags);
		assertSame(game.getApplication(), XIXISDK.JPushApplication);
	}

	@Test
	public void gameStartInitsAnalyticsStartsTheReminderServiceAndSendsActivate() throws Exception {
		// Counted before this launch, because the launch in startGame has already sent its own
		// activate request.
		final int activates = PortalServer.requests("/api2/activate").size();
		Hzcard started = Robolectric.buildActivity(Hzcard.class).setup().get();
		assertEquals("YOUR_TALKINGDATA_APP_ID", TalkingDataGA.appId);
		assertEquals(NotificationService.class.getName(), shadowOf(started).getNextStartedService().getComponent().getClassName());
		assertEquals("StartAPK {foo=bar, key=YOUR_ADJUST_KEY}", Adjust.events.get(Adjust.events.size() - 1));
		// The activate request is sent off the main thread, so the test polls until the server has
		// one more than before.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PortalServer.requests("/api2/activate").size() > activates;
			}
		});
	}

	@Test
	public void resumeCallsLuaOnlyOnceInitSdkRanAndPauseAlwaysDoes() {
		// The first pause and resume come before initSdk, so only the pause reaches Lua and the
		// bridge holds exactly that one call.
		ActivityController<Hzcard> controller = Robolectric.buildActivity(Hzcard.class).setup();
		int talkingData = TalkingDataGA.resumes, adjust = Adjust.resumes, paused = Adjust.pauses;
		controller.pause().resume();
		assertEquals(Arrays.asList("global luaGlobalfunctionOnPause: onPause"), Cocos2dxLuaJavaBridge.calls);
		// After initSdk the resume reaches Lua too. TalkingData and Adjust count both resumes, and
		// Adjust both pauses, whether or not initSdk had run.
		XIXISDK.initSdk(1);
		controller.pause().resume();
		assertTrue(Cocos2dxLuaJavaBridge.calls.contains("global luaGlobalfunctionOnResume: onResume"));
		assertEquals(talkingData + 2, TalkingDataGA.resumes);
		assertEquals(adjust + 2, Adjust.resumes);
		assertEquals(paused + 2, Adjust.pauses);
		assertFalse(Cocos2dxLuaJavaBridge.calls.isEmpty());
	}

	@Test
	public void levelTagsReplaceThePushTags() {
		// Level "12" gives the tags CM and level12, which replace the XIXI tag set at startup and
		// are set with the application as context.
		XIXISDK.setJpushLevelTags("12");
		assertEquals(new HashSet<String>(Arrays.asList("CM", "level12")), JPushInterface.tags);
		assertSame(game.getApplication(), JPushInterface.tagsContext);
	}

	@Test
	public void openUrlViewsTheLink() {
		// The link goes out as an ACTION_VIEW intent started from the game activity, with the URL
		// as its data.
		XIXISDK.openURL("http://www.game-portal.example/event");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.game-portal.example/event"), view.getData());
	}
}
