/*
 * Connects the Lua game to the ElbeLix login and topup calls and to JPush, through static methods
 * that share one activity context. setContext and setJPushApplication must run first, because
 * every method uses context and the JPush calls pass JPushApplication. SDK calls are posted to the
 * UI thread, and their results go back to Lua on the GL thread, where the Lua function handle is
 * called once and then released. setLoginServer stores myServerId, which payForCoinsOppo later
 * passes to GameToTopup, so it must be called before paying.
 */
package com.brarobex.hzcard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbelix.ElbeLix;
import com.elbelix.internal.CallbackListener;
import com.elbelix.model.LoginInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashSet;
import java.util.Set;

public class XIXISDK {
	static boolean isGuest = false;
	public static  int luaFun;
	static Hzcard context;
	static JPushApplication JPushApplication;
	public static String CLIENT_VERSION = "1.6.0-0919";
	public static void setContext(Hzcard context) {
		XIXISDK.context = context;
	}
	public static void setJPushApplication(JPushApplication jPushApplication) {
		System.out.println("set sucsess");
		XIXISDK.JPushApplication = jPushApplication;
	}
	
	public static String playerId;
	public static String myServerId;

	/**
	 * Posts the login start to the UI thread. On success it saves playerId, registers the push
	 * alias and hands Lua a string such as "1234|1.6.0-0919" for account "1234". A null loginInfo
	 * is only logged, so the Lua function is neither called nor released.
	 */
	public static void initSdk(final int luaFunctionId) {
		context.canResume = true;
		context.runOnUiThread(new Runnable() {
			public void run() {
				ElbeLix.getInstance().StartAction("1",
				context,
						new CallbackListener.LoginCallback() {
					/* 用户登录成功回调
					 * @param loginInfo : 登录成功后获取到的用户信息
					 */
					@Override
					public void onComplete(final LoginInfo loginInfo) {								
						Log.v("sdk","sdk:调用");
						if (loginInfo == null) {
							Log.v("sdk","sdk:调用|"+"logininfo == null");
						} else {
							Log.v("sdk","sdk:调用|"+loginInfo.getLoginAccountName()+"|"+loginInfo.getLoginAccountID()+"|"+loginInfo.getLoginServerID());
							playerId = loginInfo.getLoginAccountID();
							Log.d("login", "login success user playerId:" + playerId);
							final String sndId =playerId+"|"+CLIENT_VERSION;
							// The alias is the account ID with "__XIXI" appended, e.g.
							// "1234__XIXI".
							JPushInterface.setAlias(JPushApplication, playerId+"__XIXI", null);
							context.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, sndId);
                                	// Releasing right after the call drops the Lua-side reference,
                                	// so this id must not be called again afterwards.
                                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
								}
							});
						}
					}
				});
		
			}
		});

	}

	/**
	 * Only the cash amount reaches GameToTopup, as a string. Lua gets the order number only on
	 * success, and a failed payment gets no Lua call.
	 */
	public static void payForCoinsOppo(final String pOrderNo, int price, final int cash, final int luaid) {
		int type = 1;
		// Keeps the Lua handle in the static Hzcard.luaFun as well as in the closure below.
		Hzcard.luaFun = luaid;
		Log.d("PayHandle", "PayHandle,type:" + type + ",orderNo:" + pOrderNo);
		context.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				ElbeLix.getInstance().GameToTopup(context, myServerId, "sRolename", String.valueOf(cash), new CallbackListener.TopupCallback() {
					/* 支付结果回调
					 * @param IsSuccess 是否支付成功
					 */
					@Override
					public void onComplete(Boolean IsSuccess) {
						if (IsSuccess) {
							context.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Log.d("tolua", "tolua-----step 21-----" + luaid);
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaid, pOrderNo);
                                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaid);
								}
							});
						}
					}
				});
			}
		});
	}

	public static void exitSDK() {
		Log.e("", "UCGameSDK`exitSDK`call exitSDK");
		context.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * Builds a two-tag set and hands it to JPush, e.g. level "12" gives {"CM", "level12"}; a null
	 * level still yields "levelnull".
	 */
	public static void setJpushLevelTags(String level) {
		Set<String> tags = new HashSet<String>();
		tags.add("CM");
        tags.add("level"+level);
        Log.e("setJpushLevelTags----------------", "level"+level);
		JPushInterface.setTags(JPushApplication, tags, null);
	}
	
	/**
	 * Opens the URL in whatever app handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException if no app does.
	 */
	public static void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
	
	private static void clearSharepref() {

		String PREFS_NAME = "ITEM_PAYMENT_METHOD";

		SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;

		editor = sharedPref.edit();
		editor.commit();
	}

	public static void switchAccount(int luaFunctionId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	/**
	 * Saves serverId for later payments before activating the account on the UI thread; the
	 * activation result is only logged.
	 */
	public static void setLoginServer(final String serverId, String serverName) {
		myServerId = serverId;
		context.runOnUiThread(new Runnable() {
			public void run() {
				ElbeLix.getInstance().GameActivateAccount(serverId, context, new CallbackListener.LoginCallback() {
					/* 账号激活回调
					 * @param loginInfo : 激活后获取到的用户信息
					 */
					@Override
					public void onComplete(final LoginInfo loginInfo) {								
						Log.v("sdk","sdk:调用");
						if (loginInfo == null) {
							Log.v("sdk","激活过程|"+"logininfo == null");
						} else {
							Log.v("sdk","激活过程|"+loginInfo.getLoginAccountName()+"|"+loginInfo.getLoginAccountID()+"|"+loginInfo.getLoginServerID());
						}
					}
				});
			}
		});
	}
	public static boolean  isGuest(){
		Log.e("", "isGuest");
		context.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		return isGuest;
	}
}
