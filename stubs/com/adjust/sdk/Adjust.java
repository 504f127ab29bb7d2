/* Stand-in for the Adjust SDK: nothing is sent; events are kept as "token {sorted params}" lines, and resumes and pauses are counted. */
package com.adjust.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Adjust {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static int resumes;
	public static int pauses;

	public static void trackEvent(String eventToken, Map<String, String> parameters) {
		events.add(parameters == null ? eventToken : eventToken + " " + new TreeMap<String, String>(parameters));
	}

	public static void onResume(Activity activity) {
		resumes++;
	}

	public static void onPause() {
		pauses++;
	}
}
