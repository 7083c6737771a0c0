/*
 * Checks that a registered InternalSecurityServiceReceiver turns broadcasts into
 * SecurityServiceAdapter callbacks with their extras unpacked. It covers a deactivation event, a
 * container-created event for the "MMS" container set, and an OTC broadcast sent directly with
 * Action, Code and Value extras. The listener records each callback as a string, and the test
 * compares the whole list in order.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.MdmService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalSecurityServiceReceiverTest {

	@Test
	public void theMdmBroadcastsReachARegisteredListenerWithTheExtrasEachActionCarries() throws Exception {
		TestDevice.boot();
		Application app = RuntimeEnvironment.getApplication();
		MdmService mdm = MdmService.install(31010);
		// Seeds set 7 with alias MMS. The created callback is expected to report 7 as both the
		// container id and the user id, with alias MMS and success true.
		mdm.containerSets.add(Map.of("ServerId", "7", "Alias", "MMS"));
		List<String> heard = new ArrayList<>();
		InternalSecurityServiceReceiver receiver = new InternalSecurityServiceReceiver(new SecurityServiceAdapter() {
			@Override
			public void onDeactivated() {
				heard.add("deactivated");
			}

			@Override
			public void onKnoxContainerCreated(String containerId, int userId, String alias, boolean success) {
				heard.add("created " + containerId + " " + userId + " " + alias + " " + success);
			}

			@Override
			public void onOtcReceived(String language, String otc) {
				heard.add("otc " + language + " " + otc);
			}
		});
		InternalSecurityServiceReceiver.register(app, receiver);

		mdm.sendEvent("Deactivated", null);
		mdm.sendEvent("KnoxContainerCreated", mdm.containerEvent("MMS"));
		app.sendBroadcast(new Intent("com.lansabex.mobile.mdm.client.receiver.BroadcastServiceForMemoryOptimization")
				.putExtra("Action", "OtcReceived").putExtra("Code", "ko").putExtra("Value", "123456"));
		// Gives the queued broadcasts time to be delivered before the list is read.
		TestDevice.idle(100);

		assertEquals(List.of("deactivated", "created 7 7 MMS true", "otc ko 123456"), heard);
		// Unregistering stops this receiver from hearing any later broadcasts.
		InternalSecurityServiceReceiver.unregister(app, receiver);
	}
}
