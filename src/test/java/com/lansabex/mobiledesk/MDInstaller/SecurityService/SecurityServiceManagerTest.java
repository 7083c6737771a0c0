/*
 * Checks two parts of ISecurityServiceManager on a freshly booted device. The first is how it
 * classifies an installed MDM service by version and reads its activity from the provider. The
 * second is how requestDeleteKNOX posts a form to a server derived from the login URL and maps the
 * answer to a status code. Answers are files placed on the test download server, and
 * DownloadServer.bodies records each posted body.
 */
package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.DownloadServer;
import host.MdmService;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityServiceManagerTest {
	private final ISecurityServiceManager manager = ISecurityServiceManager.getInstance();

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
	}

	@Test
	public void anMdmServiceBelowVersion2000IsMdm1xAndItsProviderTellsWhetherItIsActive() {
		// With no MDM service installed both answers are false.
		assertFalse(manager.isMdm1xInstalled());
		assertFalse(manager.isMdm1xActive());

		MdmService.install(31010);
		// Version 31010 does not count as 1.x, while 1500 does.
		assertFalse(manager.isMdm1xInstalled());
		MdmService.install(1500);
		assertTrue(manager.isMdm1xInstalled());

		// Activity is read from the provider row inventory/19/16: a missing row or F is inactive,
		// and only T is active.
		assertFalse(manager.isMdm1xActive());
		MdmService.providerRows.put("inventory/19/16", "F");
		assertFalse(manager.isMdm1xActive());
		MdmService.providerRows.put("inventory/19/16", "T");
		assertTrue(manager.isMdm1xActive());
	}

	@Test
	public void theContainerDeletionRequestGives2OnlyForASuccessfulAnswer() throws Exception {
		List<String> results = new ArrayList<>();
		SecurityRequestListener listener = (statusCode, result) -> results.add(statusCode + " " + result);
		// One answer file per path segment, SUCCESS and FAIL, served at the otcservice path under
		// that segment.
		for (String answer : new String[] {"SUCCESS", "FAIL"}) {
			File file = File.createTempFile("otc", ".json");
			Files.writeString(file.toPath(), "{\"OtcResult\":\"" + answer + "\"}");
			// The served paths show mdmservice/login in the login URL being replaced by
			// ws/mdm/otcservice/sendOTCServiceByPost.
			TestDevice.serve("mdm.example/" + answer + "/ws/mdm/otcservice/sendOTCServiceByPost", file);
		}
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The receiver number is sent as the line-1 number was set, plus sign included.
		shadowOf(telephony).setLine1Number("+821012345678");
		// Cleared so that index 0 below is the first request's body.
		DownloadServer.bodies.clear();

		manager.requestDeleteKNOX("http://mdm.example/SUCCESS/mdmservice/login", "7 & 8", listener);
		manager.requestDeleteKNOX("http://mdm.example/FAIL/mdmservice/login", "7", listener);
		// A path with no served file, and a URL without the mdmservice segment, both end as
		// UNKNOWN_EXCEPTION.
		manager.requestDeleteKNOX("http://mdm.example/other/mdmservice/login", "7", listener);
		manager.requestDeleteKNOX("http://mdm.example/knox/login", "7", listener);

		// Status 2 only for a SUCCESS answer; every other outcome is -2.
		assertEquals(List.of("2 SUCCESS", "-2 FAIL", "-2 UNKNOWN_EXCEPTION", "-2 UNKNOWN_EXCEPTION"), results);
		// The server reads the form fields as they were given.
		Map<String, String> form = new HashMap<>();
		// Decoding each field shows that the space and ampersand in 7 & 8 were encoded rather than
		// splitting the form.
		for (String field : DownloadServer.bodies.get(0).split("&")) {
			String[] pair = field.split("=", 2);
			form.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		assertEquals("+821012345678", form.get("receiverPhoneNo"));
		assertEquals("7 & 8", form.get("otcValue"));
	}
}
