package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.MdmService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
		assertFalse(manager.isMdm1xInstalled());
		assertFalse(manager.isMdm1xActive());

		MdmService.install(31010);
		assertFalse(manager.isMdm1xInstalled());
		MdmService.install(1500);
		assertTrue(manager.isMdm1xInstalled());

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
		File success = File.createTempFile("otc", ".json");
		Files.writeString(success.toPath(), "{\"OtcResult\":\"SUCCESS\"}");
		TestDevice.serve("mdm.example/knox/ws/mdm/otcservice/sendOTCServiceByPost", success);

		manager.requestDeleteKNOX("http://mdm.example/knox/mdmservice/login", "7", listener);
		manager.requestDeleteKNOX("http://mdm.example/other/mdmservice/login", "7", listener);
		manager.requestDeleteKNOX("http://mdm.example/knox/login", "7", listener);

		assertEquals(List.of("2 SUCCESS", "-2 UNKNOWN_EXCEPTION", "-2 UNKNOWN_EXCEPTION"), results);
	}
}
