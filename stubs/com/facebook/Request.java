/* Stand-in for the Facebook SDK 3 Request: only the "me" request, answered on the main looper with the signed-in user. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** Posts the callback with the signed-in user, or null if the session is not opened. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GraphUser user = session != null && session.isOpened() ? Session.getSignInUser() : null;
				if (callback != null) {
					callback.onCompleted(user, new Response());
				}
			}
		});
	}
}
