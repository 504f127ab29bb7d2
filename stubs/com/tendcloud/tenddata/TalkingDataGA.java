/* Stand-in for TalkingData game analytics: nothing is sent; it keeps the ids and counts resumes and pauses. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TalkingDataGA {
	public static String appId;
	public static String channel;
	public static int resumes;
	public static int pauses;

	public static void init(Context context, String id, String channelId) {
		appId = id;
		channel = channelId;
	}

	public static void onResume(Activity activity) {
		resumes++;
	}

	public static void onPause(Activity activity) {
		pauses++;
	}
}
