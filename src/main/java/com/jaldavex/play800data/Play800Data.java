/*
 * Lazily created singleton that reports install, account, level and payment events. init reads app
 * credentials from the manifest meta-data into PDCommon and sends the activate event. Every event
 * method then fills a Bundle, adds the common signed fields through createParam and passes it to
 * PDCommon.send. serverId and aid persist on the singleton between calls.
 */
package com.jaldavex.play800data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class Play800Data {
	private Context context;
	private static Play800Data play800Data;
	private String appKey;
	private String appName;
	/**
	 * Sent as sid. It keeps the last setServer value for every later event, including events sent
	 * without calling setServer.
	 */
	private String serverId = "0";
	private String aid;
	private static String TAG = "Play800Data";

	public synchronized static Play800Data getInstance() {

		if (play800Data == null) {
			play800Data = new Play800Data();
		}

		return play800Data;
	}

	public void init(Activity activity) {

		this.context = activity;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			PDCommon.appKey = bundle.getString("PDAppKey");
			PDCommon.appSite = bundle.getString("PDAppSite");
			PDCommon.appAid = bundle.getString("PDAppAid");
			// Removes every A from the aid, so A123 becomes 123. Any failure in this block, such
			// as missing meta-data, is only logged, and the fields not yet assigned keep their
			// earlier values.
			PDCommon.appAid = PDCommon.appAid.replace("A", "");
		} catch (Exception e) {
			LogUtil.d(TAG, "获取AppKey,AppSite失败");
		}

		// Sent even when reading the meta-data failed, with whatever credentials PDCommon holds at
		// that point.
		onActivate();

	}

	public Play800Data setServer(String sId) {
		this.serverId = sId;
		// Returns the singleton rather than this; through getInstance they are the same object,
		// which makes setServer(...).onLogin(...) chains work.
		return play800Data;
	}

	public Play800Data setAid(String aid) {
		this.aid = aid;
		return play800Data;
	}

	/**
	 * Adds signing and device fields to the caller's Bundle and returns it. sign is PDMD5.toMD5
	 * over site, time and key joined together, and the same seconds value goes out as vtime so the
	 * receiver can recompute the sign. An aid set through setAid overrides the meta-data one.
	 */
	private Bundle createParam(Bundle bundle) {
		PDCommon common = new PDCommon();
		String appSite = PDCommon.appSite;
		String appKey = PDCommon.appKey;
		String appAid = this.aid != null ? this.aid : PDCommon.appAid;
		String time = common.getCurrentTime();
		String sign = PDMD5.toMD5(appSite + time + appKey);
		bundle.putString("sign", sign);
		bundle.putString("site", appSite);
		bundle.putString("aid", appAid);
		bundle.putString("uuid", common.getUUID(context));
		bundle.putString("model", Build.MODEL);
		bundle.putString("vtime", time);
		bundle.putString("sid", this.serverId);
		return bundle;
	}

	public void onActivate() {
		Bundle bundle = new Bundle();
		PDCommon.send("activate", createParam(bundle));
	}

	public void onReg(String uid) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		PDCommon.send("reg", createParam(bundle));
	}

	public void onLogin(String uid) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		PDCommon.send("login", createParam(bundle));
	}

	public void onCreateRole(String uid, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("rolename", name);
		PDCommon.send("createrole", createParam(bundle));
	}

	public void onLevel(String uid, int level) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putInt("level", level);
		PDCommon.send("level", createParam(bundle));
	}

	/**
	 * @param orderid
	 *            订单号
	 * @param type
	 *            充值类型
	 */
	public void onChargeRequest(String uid, String orderid, String type,
			int money) {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderid);
		bundle.putString("type", type);
		bundle.putInt("money", money);
		bundle.putString("uid", uid);
		PDCommon.send("chargeRequest", createParam(bundle));
	}

	/**
	 * 充值成功
	 */
	public void onChargeSuccess(String orderid) {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderid);
		PDCommon.send("chargesuccess", createParam(bundle));
	}

	/**
	 * 消费统计
	 */
	public void onPurchase(String uid, String item, int number, int price,
			int level) {
		Bundle bundle = new Bundle();
		bundle.putString("item", item);
		bundle.putString("uid", uid);
		bundle.putInt("number", number);
		bundle.putInt("price", price);
		bundle.putInt("level", level);
		PDCommon.send("purchase", createParam(bundle));
	}

}
