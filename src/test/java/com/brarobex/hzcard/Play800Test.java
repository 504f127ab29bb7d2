/*
 * Checks that each Play800DataBrige call reaches its own path under /api2/ with the same common
 * fields: site, aid, the device UUID, the model, a time vtime and a sign made from them. Request
 * counts per path are taken first, so requests from earlier tests don't count, and the test waits
 * until each path has grown. Event fields such as the server id, role name, level, order and
 * purchase details are then checked on the last request of each path.
 */
package com.brarobex.hzcard;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.jaldavex.play800data.DeviceUuidFactory;
import com.jaldavex.play800data.PDMD5;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

import portal.PortalServer;

/** Each Play800DataBrige call sends its event as a signed GET. */
public class Play800Test extends GameTest {
	/**
	 * The last path part that each matching call below sends to.
	 */
	private static final String[] EVENTS = { "reg", "login", "createrole", "level", "chargeRequest", "chargesuccess", "purchase" };

	@Test
	public void eachCallSendsItsSignedEventWithTheServerId() throws Exception {
		final Map<String, Integer> before = new HashMap<String, Integer>();
		for (String event : EVENTS) {
			before.put(event, PortalServer.requests("/api2/" + event).size());
		}
		Play800DataBrige.setServerId("3");
		Play800DataBrige.onReg("acc1");
		Play800DataBrige.onLogin("acc1");
		Play800DataBrige.onCreateRole("acc1", "Luffy");
		Play800DataBrige.onLevel("acc1", "12");
		Play800DataBrige.onChargeRequest("acc1", "O1", "paypal", "60");
		Play800DataBrige.onChargeSuccess("O1");
		Play800DataBrige.onPurchase("acc1", "sword", "2", "30", "12");
		// The calls send on other threads, so the test polls until every path has grown; a path
		// that stays at its earlier count keeps the loop going until waitFor fails.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String event : EVENTS) {
					if (PortalServer.requests("/api2/" + event).size() == before.get(event)) {
						return false;
					}
				}
				return true;
			}
		});
		// A new factory reads the UUID already kept in shared preferences, so it equals the one
		// the events carried.
		String uuid = new DeviceUuidFactory(game).getDeviceUuid().toString();
		for (String event : EVENTS) {
			Map<String, String> sent = last("/api2/" + event);
			assertEquals("hzcard", sent.get("site"));
			assertEquals("1024", sent.get("aid"));
			assertEquals(uuid, sent.get("uuid"));
			assertEquals(Build.MODEL, sent.get("model"));
			long vtime = Long.parseLong(sent.get("vtime"));
			// The sign is checked against the vtime that was sent. For example, a vtime of 1000
			// means the MD5 of the site name, 1000 and the app key joined with no separator.
			assertEquals(PDMD5.toMD5("hzcard" + vtime + "pd-app-key-0001"), sent.get("sign"));
		}
		// Only these four events are checked for the sid set by setServerId.
		for (String event : new String[] { "login", "createrole", "level", "chargeRequest" }) {
			assertEquals("3", last("/api2/" + event).get("sid"));
		}
		assertEquals("Luffy", last("/api2/createrole").get("rolename"));
		assertEquals("12", last("/api2/level").get("level"));
		Map<String, String> charge = last("/api2/chargeRequest");
		// The four fields are joined with | so that one assertion shows them all.
		assertEquals("O1|paypal|60|acc1", charge.get("orderid") + "|" + charge.get("type") + "|" + charge.get("money") + "|" + charge.get("uid"));
		assertEquals("O1", last("/api2/chargesuccess").get("orderid"));
		Map<String, String> purchase = last("/api2/purchase");
		assertEquals("sword|2|30|12", purchase.get("item") + "|" + purchase.get("number") + "|" + purchase.get("price") + "|" + purchase.get("level"));
	}

}
