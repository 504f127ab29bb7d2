/*
 * Runs the SDK's side of what the game asks for. StartAction, GameActivateAccount and GameToTopup
 * first store the calling activity and a callback in the GraphObject singleton, and every screen
 * is later opened with that saved context. The order details wait in the OrderInfo singleton
 * between steps. Each payment method calls its provider on the calling thread; a null result ends
 * at once in failure. Otherwise the order goes to the server on a worker thread, the answer comes
 * back to the main looper through orderHandler, and TopupComplete hands the outcome to the saved
 * top-up callback.
 */
package com.elbelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.vending.billing.GooglePlayBilling;
import com.elbelix.internal.CallbackListener;
import com.elbelix.internal.Game;
import com.elbelix.internal.LoginHandler;
import com.elbelix.internal.Topup;
import com.elbelix.internal.XiXiSQLiteManager;
import com.elbelix.model.AppStore;
import com.elbelix.model.GraphDoType;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.SDKConfig;
import com.elbelix.model.XiXiUser;
import com.jaldavex.play800data.DeviceUuidFactory;
import com.jaldavex.play800data.PDMD5;
import com.mol.payment.MOLWallet;
import com.paypal.PayPal;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point: the game starts the login, the activation and the top-up here, and the
 * SDK screens open one another through the To... methods.
 */
public class ElbeLix {
	/**
	 * The one instance, created on the first getInstance call.
	 */
	private static ElbeLix elbelix = null;
	/**
	 * Read from SDKConfig once StartAction has saved the context.
	 */
	public String RegisterSource = "";

	public static ElbeLix getInstance() {
		if (elbelix == null) {
			elbelix = new ElbeLix();
		}
		return elbelix;
	}

	/**
	 * action is parsed as an integer, so a non-numeric string throws NumberFormatException. Only
	 * the TOENTER code opens a screen; any other number only stores the context, the callback and
	 * RegisterSource.
	 */
	public void StartAction(String action, Activity activity, CallbackListener.LoginCallback logincallback) {
		// The context is saved first: SDKConfig and XiXiGetResources read it when they load
		GraphObject.getInstance().saveContext(activity);
		GraphObject.getInstance().saveLoginCallback(logincallback);
		RegisterSource = SDKConfig.getInstance().getRegisterSource();
		if (Integer.parseInt(action) == GraphDoType.COM_ELBELIX_ACTION_TOENTER) {
			ToEnter();
		}
	}

	/**
	 * The server id is stored for the activation request before it runs. ProxyActiveGame makes a
	 * server request, so it runs on a new thread, and its result goes as msg.obj to LoginHandler's
	 * ProxyActiveGameHandler.
	 */
	public void GameActivateAccount(String serverId, Activity activity, CallbackListener.LoginCallback logincallback) {
		GraphObject.getInstance().saveContext(activity);
		GraphObject.getInstance().saveLoginCallback(logincallback);
		LoginInfo.getInstance().setLoginServerID(serverId);
		final Handler handler = LoginHandler.getInstance().ProxyActiveGameHandler;
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = new Game().ProxyActiveGame();
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * serverId fills both the game and the top-up server fields, and money fills both the item and
	 * the PayPal item, so each payment path reads the same values. DoAction is set to -1 here and
	 * back to 0 by TopupComplete when the payment ends.
	 */
	public void GameToTopup(Activity activity, String serverId, String roleName, String money, CallbackListener.TopupCallback topupcallback) {
		GraphObject.getInstance().saveContext(activity);
		GraphObject.getInstance().saveTopupCallback(topupcallback);
		OrderInfo order = OrderInfo.getInstance();
		order.setGameToServerID(serverId);
		order.setTopupServerID(serverId);
		order.setRoleName(roleName);
		order.setBuyItem(money);
		order.setPaypalBuyItem(money);
		order.setDoAction(-1);
		ToTopup();
	}

	public void ToEnter() {
		startScreen(GameEnterActivity.class);
	}

	public void ToFastRegister() {
		startScreen(FastregisterActivity.class);
	}

	public void ToLogin() {
		startScreen(GameloginActivity.class);
	}

	public void ToRegister() {
		startScreen(RegisterActivity.class);
	}

	public void toGameLogined() {
		startScreen(GameloginedActivity.class);
	}

	public void ToServerList() {
		startScreen(ServerlistActivity.class);
	}

	public void ToNewsList() {
		startScreen(NewsListActivity.class);
	}

	public void ToNewsDetail() {
		startScreen(NewsDetailActivity.class);
	}

	public void ToADList() {
		startScreen(ShowAdActivity.class);
	}

	public void ToTopup() {
		startScreen(TopupActivity.class);
	}

	public void ToChannel() {
		startScreen(ChannelActivity.class);
	}

	/**
	 * Uses the activity saved by the last StartAction, GameActivateAccount or GameToTopup call.
	 */
	private void startScreen(Class<?> screen) {
		Context context = GraphObject.getInstance().getContext();
		context.startActivity(new Intent(context, screen));
	}

	/**
	 * Google Play in-app: the purchase goes to the server as pay type TOPUP_PAY_GOOGLE_INAPP.
	 */
	public void ToSelectTopupChannel() {
		// GooglePlayBilling.purchase returns the purchase as JSON text, or null when there is no
		// purchase; null reports failure to the callback at once.
		final OrderInfo order = OrderInfo.getInstance();
		try {
			String purchase = GooglePlayBilling.purchase(GraphObject.getInstance().getContext(), order.getBuyItem(), order.getTopupServerID());
			if (purchase == null) {
				TopupComplete(false);
				return;
			}
			// purchaseToken, packageName and purchaseTime are read with getString, so a missing
			// key throws JSONException and ends in TopupComplete(false). orderId, developerPayload
			// and purchaseState use optString, so a missing one is sent as an empty string.
			final JSONObject data = new JSONObject(purchase);
			order.setPayType(String.valueOf(AppStore.TOPUP_PAY_GOOGLE_INAPP));
			order.setGoogleToken(data.getString("purchaseToken"));
			order.setPackageName(data.getString("packageName"));
			order.setPurchaseTime(data.getString("purchaseTime"));
			// The order request runs off the calling thread, and SendOrderResult passes the
			// server's answer back to the main looper.
			new Thread() {
				public void run() {
					SendOrderResult(new Topup().TopupGoogleCreateOrder(order.getTopupServerID(), order.getBuyItem(), order.getPayType(),
							data.optString("orderId"), data.optString("developerPayload"), data.optString("purchaseState"), order.getRoleName()));
				}
			}.start();
		} catch (JSONException e) {
			TopupComplete(false);
		}
	}

	/**
	 * A null result from PayPal.pay means no payment. Any other result is sent unchanged to
	 * TopupPayPalCreateOrder.
	 */
	public void ToTopupPayPal() {
		try {
			final String result = PayPal.pay(GraphObject.getInstance().getContext(), OrderInfo.getInstance().getPaypalBuyItem(), SDKConfig.getInstance().getPayPalDisPlayName());
			if (result == null) {
				TopupComplete(false);
				return;
			}
			new Thread() {
				public void run() {
					SendOrderResult(new Topup().TopupPayPalCreateOrder(result));
				}
			}.start();
		} catch (JSONException e) {
			TopupComplete(false);
		}
	}

	/**
	 * The pay type from XiXiUser is stored in OrderInfo as a string, and the amount is the PayPal
	 * item set by GameToTopup. Only a null result from MOLWallet.pay counts as failure; anything
	 * else goes on to TopupCreateOrder, which takes no arguments.
	 */
	public void ToMOLTopup() {
		int paytype = XiXiUser.getInstance().getTopupType();
		OrderInfo.getInstance().setPayType(String.valueOf(paytype));
		if (MOLWallet.pay(GraphObject.getInstance().getContext(), OrderInfo.getInstance().getPaypalBuyItem(), paytype) == null) {
			TopupComplete(false);
			return;
		}
		new Thread() {
			public void run() {
				SendOrderResult(new Topup().TopupCreateOrder());
			}
		}.start();
	}

	/**
	 * Called from worker threads. It posts the raw answer to orderHandler so that the callback
	 * runs on the main thread.
	 */
	private void SendOrderResult(String result) {
		Message msg = orderHandler.obtainMessage();
		msg.obj = result;
		orderHandler.sendMessage(msg);
	}

	// The server's answer to an order: error "1" means it took the order
	private Handler orderHandler = new Handler(Looper.getMainLooper()) {
		// Text that is not JSON or has no error key throws, is logged and counts as failure. For
		// example, a null answer becomes the string "null", which fails to parse and gives false;
		// {"error":"0"} gives false too.
		public void handleMessage(Message msg) {
			boolean taken = false;
			try {
				taken = new JSONObject(String.valueOf(msg.obj)).getString("error").equals("1");
			} catch (JSONException e) {
				Log.v("ElbeLix", "order answer:" + msg.obj);
			}
			TopupComplete(taken);
		}
	};

	/**
	 * Every payment path ends here, on success or failure. It resets DoAction to 0 and calls the
	 * callback saved by GameToTopup, so GameToTopup must have run first.
	 */
	private void TopupComplete(boolean isSuccess) {
		setDoAction(0);
		GraphObject.getInstance().getTopupCallback().onComplete(isSuccess);
	}

	public int getGameID() {
		return SDKConfig.getInstance().getGameID();
	}

	public int getGameAreaID() {
		return SDKConfig.getInstance().getGameAreaID();
	}

	public String MD5(String text) {
		return PDMD5.toMD5(text);
	}

	/**
	 * A new factory is made on each call, but the value is kept in shared preferences, so one
	 * device gets the same string every time.
	 */
	public String getUUID() {
		return new DeviceUuidFactory(GraphObject.getInstance().getContext()).getDeviceUuid().toString();
	}

	public void saveLoginUserInfo(Context context, String username, String password) {
		new XiXiSQLiteManager().saveUserInfo(username, password);
	}

	public HashMap<String, String> getLastLoginUserInfo() {
		return new XiXiSQLiteManager().readLastLogin();
	}

	public void setDoAction(int action) {
		OrderInfo.getInstance().setDoAction(action);
	}
}
