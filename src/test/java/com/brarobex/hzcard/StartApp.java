package com.brarobex.hzcard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * The start (README): Android launches the app (JPushApplication, then Hzcard), Lua makes its
 * first call XIXISDK.initSdk(7), and the screen that shows and what the stand-ins got are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		PortalServer.start();
		Hzcard game = Robolectric.buildActivity(Hzcard.class).setup().get();
		XIXISDK.initSdk(7);
		shadowOf(Looper.getMainLooper()).idle();
		Intent screen = shadowOf(game).getNextStartedActivity();
		for (int i = 0; i < 50 && PortalServer.requests("/api2/activate").isEmpty(); i++) {
			Thread.sleep(100);
		}
		System.out.println("Screen shown: " + screen.getComponent().getClassName());
		System.out.println("Adjust events: " + Adjust.events);
		System.out.println("JPush tags: " + JPushInterface.tags);
		System.out.println("Play800 activate: " + PortalServer.requests("/api2/activate"));
	}
}
