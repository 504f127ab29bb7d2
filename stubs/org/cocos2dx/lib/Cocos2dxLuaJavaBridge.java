/* Stand-in for the Cocos2d-x Lua/Java bridge: no Lua engine, each call is recorded in calls and printed. */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static int record(String line) {
		calls.add(line);
		System.out.println("Cocos2dxLuaJavaBridge: " + line);
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		return record("function " + luaFunctionId + ": " + value);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return record("release " + luaFunctionId);
	}

	public static int callLuaGlobalFunctionWithString(String functionName, String value) {
		return record("global " + functionName + ": " + value);
	}
}
