/*
 * Prepares a top-up order. It fills the OrderInfo singleton with the account id, session id and
 * the source "android", then checks that the server id, role name and item code are set. If any is
 * empty it reports failure through GraphObject's topup callback; otherwise it opens the channel
 * screen. Either way this activity finishes right away.
 */
package com.elbelix;

import android.os.Bundle;
import android.util.Log;

import com.elbelix.internal.CallbackListener;
import com.elbelix.model.GraphObject;
import com.elbelix.model.LoginInfo;
import com.elbelix.model.OrderInfo;
import com.elbelix.model.XiXiUser;

public class TopupActivity extends BaseActivity {

	XiXiUser xixiuser = null;
	LoginInfo logininfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_elbelix_topup);
		xixiuser = XiXiUser.getInstance();
		logininfo = LoginInfo.getInstance();
		// The account id comes from XiXiUser, while the session id comes from LoginInfo.
		OrderInfo.getInstance().setAccountID(xixiuser.getLoginAccountID());
		OrderInfo.getInstance().setSessionID(logininfo.getLoginSessionID());
		OrderInfo.getInstance().setSource("android");
		setBuyInfo();
	}

	private void setBuyInfo() {
		Log.v("buy", "tests#1");
		OrderInfo orderinfo = OrderInfo.getInstance();
		final String sku = orderinfo.getBuyItem();
        Log.v("buy", "tests#2#" + sku);
        CallbackListener.TopupCallback topupcallback = GraphObject.getInstance().getTopupCallback();
        // The checks stop at the first empty field, so the callback gets false once; only an empty
        // string counts as missing.
        if(orderinfo.getGameToServerID().equals("")){
        	Log.v("buy", "tests#3" + "#服ID为空#" + orderinfo.getGameToServerID().equals(""));
			topupcallback.onComplete(false);
			finish();
        }else if(orderinfo.getRoleName().equals("")) {
        	Log.v("buy", "tests#3" + "#角色名为空#" + orderinfo.getRoleName().equals(""));
        	topupcallback.onComplete(false);
			finish();
        }else if (orderinfo.getBuyItem().equals("")) {
        	Log.v("buy", "tests#3" + "#购买code为空#" + orderinfo.getBuyItem().equals(""));
        	topupcallback.onComplete(false);
			finish();
		}else {
			Log.v("buy", "tests#4");
			// Success is not reported here; this path only moves on to the channel screen.
			ElbeLix.getInstance().ToChannel();
			finish();
		}
	}
}
