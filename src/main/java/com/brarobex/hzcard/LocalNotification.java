package com.brarobex.hzcard;

import android.content.Context;
import android.content.Intent;

/**
 * Lua's way to a one-off reminder: it hands NotificationService a NotificationMessage that falls
 * due delay seconds from now.
 */
public class LocalNotification {
	private static Context context;

	public static void setContext(Context context) {
		LocalNotification.context = context;
	}

	public static void addNotification(String message, int delay) {
		NotificationMessage notice = new NotificationMessage();
		notice.setMessage(message);
		notice.setMark((int)(System.currentTimeMillis()/1000L) + delay);
		notice.setId(0);
		Intent it = new Intent(context, NotificationService.class);
		it.putExtra("com.brarobex.hzcard.LocalNotification", notice);
		context.startService(it);
	}
}
