/*
 * Static facade the game calls to report account events. Each call is posted to the UI thread of
 * the stored activity and forwarded to the Play800Data singleton. setContext must run first,
 * because every other method dereferences the stored activity.
 */
package com.brarobex.hzcard;

import com.jaldavex.play800data.Play800Data;

public class Play800DataBrige {
	
	private static Hzcard context;
	/**
	 * Server id sent with role, login, level and charge-request events. Reg, charge-success and
	 * purchase events skip setServer, so they carry whatever id the singleton last held.
	 */
	static String serverIdString = "1";
	
	
	/**
	 * Also initialises Play800Data, which sends its activate event at once.
	 */
	public static void setContext(Hzcard activity) {

		context = activity;
		Play800Data.getInstance().init(context);
	}
	
	public static void onReg(final String account) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Play800Data.getInstance().onReg(account);
			}
		});
	}
	
	public static void setServerId(String sId){
		System.out.print("Play800DataBrige setServerId=");
		System.out.println(sId);
		serverIdString = sId;
	}

	public static void onCreateRole(final String account, final String rolename) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Play800Data.getInstance().setServer(serverIdString).onCreateRole(account, rolename);
			}
			
		});
	}
	
	public static void onLogin(final String account) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Play800Data.getInstance().setServer(serverIdString).onLogin(account);
			}
		});
	
	}
	
	public static void onLevel(final String account,final String level) {
		System.out.print("Play800DataBrige serverIdString=");
		System.out.println(serverIdString);
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Integer.parseInt throws NumberFormatException for a non-numeric level, inside
				// the posted runnable on the UI thread; the money, number and price strings below
				// behave the same.
				Play800Data.getInstance().setServer(serverIdString).onLevel(account, Integer.parseInt(level));
			}
		});
	}

	public static void onChargeRequest(final String account,final String orderid,final String type,final String money){
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Play800Data.getInstance().setServer(serverIdString).onChargeRequest(account,orderid,type,Integer.parseInt(money));
			}
		});
	}

	public static void onChargeSuccess(final String orderid){
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Play800Data.getInstance().onChargeSuccess(orderid);
			}
		});
	}

	public static void onPurchase(final String account,final String item,final String number,final String price,final String level){
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Play800Data.getInstance().onPurchase(account, item,Integer.parseInt(number),Integer.parseInt(price),Integer.parseInt(level));
			}
		});
	}
}
