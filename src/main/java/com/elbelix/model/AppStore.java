/*
 * Store names and numeric codes for top-up steps and payment methods; the fields are static but
 * not final, so any code can reassign them.
 */
package com.elbelix.model;

public class AppStore{
	public static String STORE_GOOGLE = "google";
	public static String STORE_MOL = "mol";
        public static int TOPUP_ACTION_GO_CHANNEL =1;  
        public static int TOPUP_ACTION_GO_SELECT =2;  
        public static int TOPUP_ACTION_GO_SELECT_MONEY =3; 
        public static int TOPUP_PAY_GOOGLE_INAPP = 29;		//Google 游戏内购买
        public static int TOPUP_PAY_MOL_PIN = 35;		//查询余额/进行交易  
        public static int TOPUP_PAY_MOL_WALLET = 36;		//从MOL钱包获取虚拟货币
}
