/* Stand-in for the Facebook SDK 3 Settings: nothing is sent; install publishes are counted. */
package com.facebook;

import android.content.Context;

public class Settings {
	public static String publishedAppId;
	public static int publishCount;

	public static void publishInstallAsync(Context context, String applicationId) {
		publishedAppId = applicationId;
		publishCount++;
	}
}
