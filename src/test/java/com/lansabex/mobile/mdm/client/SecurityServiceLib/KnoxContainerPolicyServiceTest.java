/*
 * Checks that KnoxContainerPolicyService fills its container-policy, active-policy, inventory and
 * preference lookups from a policy file written by the fake MDM service and reads that file again
 * after it changes. It also checks that a file written under an earlier install's key text is read
 * only once that install's CompatibleDecryptionInfo has been set.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.KnoxContainerPolicyService.CompatibleDecryptionInfo;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.MdmService;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnoxContainerPolicyServiceTest {
	/**
	 * Passed to MdmService.keyText so that the policy file is written under key text built from
	 * this application's package name.
	 */
	private final String app = RuntimeEnvironment.getApplication().getPackageName();

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
		ContextStore.setContext(RuntimeEnvironment.getApplication());
		MdmService.install(31010);
	}

	/**
	 * Gives one entry to each of the four lists. Only the container policy value changes between
	 * calls, so a reread shows up as "2" turning into "1".
	 */
	private static JSONObject policy(String knoxType) throws Exception {
		return new JSONObject("{\"ContainerPolicyList\":[{\"ServerId\":\"7\",\"Code\":\"391127\",\"Value\":\"" + knoxType + "\"}],"
				+ "\"PolicyList\":[{\"PolicySetId\":\"P1\",\"Code\":\"221138\",\"Value\":\"T\"}],"
				+ "\"InventoryList\":[{\"Code\":\"321511\",\"Value\":\"KNOX_ENTERPRISE_SDK_VERSION_2_6\"}],"
				+ "\"PreferenceList\":[{\"Code\":\"191513\",\"Value\":\"http://mdm.example/mdmservice\"}]}");
	}

	@Test
	public void thePolicyFileFillsTheFourMapsAndIsReadAgainWhenItChanges() throws Exception {
		MdmService.writePolicyFile(MdmService.keyText(app), policy("2"));
		KnoxContainerPolicyService policies = SecurityServiceLoaderHelper.getService().getKnoxContainerPolicyService();
		AtomicInteger changes = new AtomicInteger();

		// The callback counts change notifications, and the wait further down needs at least one.
		policies.loadPolicy(changes::incrementAndGet);
		assertEquals("2", policies.getContainerPolicy("391127").getValue());
		assertEquals("T", policies.getActivePolicy("221138").getValue());
		assertEquals("KNOX_ENTERPRISE_SDK_VERSION_2_6", policies.getInventory("321511").getValue());
		assertEquals("http://mdm.example/mdmservice", policies.getPreference("191513").getValue());

		Thread.sleep(500);
		MdmService.writePolicyFile(MdmService.keyText(app), policy("1"));
		// Waits for both a notification and the new value, because either one alone could be seen
		// before the reread has finished.
		TestDevice.runUntil(() -> changes.get() > 0 && "1".equals(policies.getContainerPolicy("391127").getValue()));
		assertEquals("1", policies.getContainerPolicy("391127").getValue());
	}

	@Test
	public void aFileWrittenUnderAnEarlierInstallIsReadWithTheCompatibleKeysOnly() throws Exception {
		CompatibleDecryptionInfo earlier = new CompatibleDecryptionInfo("0", "0.9", app, "/data/app/earlier.apk");
		// The key text is the four CompatibleDecryptionInfo fields joined with no separators, so
		// it matches the earlier entry built above.
		MdmService.writePolicyFile("00.9" + app + "/data/app/earlier.apk", policy("2"));
		KnoxContainerPolicyService policies = SecurityServiceLoaderHelper.getService().getKnoxContainerPolicyService();

		policies.loadPolicy(null);
		// Without the compatible keys this file is not read, so the container policy stays absent.
		assertNull(policies.getContainerPolicy("391127"));

		// The device is booted again and the service fetched again, so the second load runs on a
		// service that has the compatible info set.
		TestDevice.boot();
		ContextStore.setContext(RuntimeEnvironment.getApplication());
		policies = SecurityServiceLoaderHelper.getService().getKnoxContainerPolicyService();
		policies.setCompatibleDecryptionInfo(Collections.singletonList(earlier));
		policies.loadPolicy(null);
		assertEquals("2", policies.getContainerPolicy("391127").getValue());
	}
}
