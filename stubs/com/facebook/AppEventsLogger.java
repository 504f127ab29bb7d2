/* Stand-in for the Facebook SDK 3 AppEventsLogger: nothing is sent; the last app id activated is kept. */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
	public static String activatedAppId;

	public static void activateApp(Context context, String applicationId) {
		activatedAppId = applicationId;
	}
}
