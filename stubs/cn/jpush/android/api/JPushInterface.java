/* Stand-in for the JPush push SDK: nothing is registered; it keeps what it is told in public static fields. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	/** The context given to init, or null if init was not called. */
	public static Context context;
	/** A copy of the last tag set, and the context it was set with. */
	public static Set<String> tags;
	public static Context tagsContext;
	/** The last alias, and the context it was set with. */
	public static String alias;
	public static Context aliasContext;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void setTags(Context ctx, Set<String> newTags, Object callback) {
		tagsContext = ctx;
		tags = newTags == null ? null : new HashSet<String>(newTags);
	}

	public static void setAlias(Context ctx, String newAlias, Object callback) {
		aliasContext = ctx;
		alias = newAlias;
	}
}
