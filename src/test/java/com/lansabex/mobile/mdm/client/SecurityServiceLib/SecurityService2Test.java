/*
 * Exercises each request type of SecurityService2 against a fake MDM service that is seeded with
 * records of every kind. Each request checks that its adapter receives the answer parsed into the
 * right DTO, with string fields turned into ints, longs and booleans. Requests go through
 * TestDevice.await, which runs each one and returns what its adapter adds to answers. onReturned
 * adds the parsed list or DTO and onError adds the ResultDto, so a failed request shows up as a
 * cast error. The last steps check error result codes: 410 for a missing document and 506 once the
 * MDM package is gone.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.DocumentDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.LicenseDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmUpdateDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmVersionDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PreferenceDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SiteDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareIntegrityDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareUninstallationDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ActivePolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.DocumentResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.InventoryResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.LicenseResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.MdmUpdateResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.MdmVersionResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PolicySetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PreferenceResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.SiteSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.SoftwareIntegrityResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.SoftwareUninstallationResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestPolicyVO;
import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.Device;
import host.MdmService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SecurityService2Test {
	private static final String UI = "com.lansabex.squaremail.ui";
	/**
	 * Holds each adapter's answer for await to return.
	 */
	private final List<Object> answers = new ArrayList<>();

	private Object await(Runnable request) throws Exception {
		return TestDevice.await(answers, request);
	}

	@Test
	public void eachResultKindParsesIntoItsDtoThroughItsAdapter() throws Exception {
		TestDevice.boot();
		ContextStore.setContext(RuntimeEnvironment.getApplication());
		MdmService mdm = MdmService.install(31010);
		// The policy row uses set P1 and code 221138, which the getPolicy request below names.
		mdm.policies.add(Map.of("SiteId", "S1", "PolicySetId", "P1", "Code", "221138", "Value", "T"));
		// Stored as a pair. The assertions show that the first element comes back as getValue,
		// which is null here, and the second as getDefaultValue.
		mdm.activePolicies.put("221138", new String[] {null, "T"});
		// The inventory value is JSON text. The test only checks that it contains the version, so
		// it does not depend on the exact text that comes back.
		mdm.inventory.put("321511", "{\"Version\":\"KNOX_ENTERPRISE_SDK_VERSION_2_6\"}");
		mdm.preferences.put("191513", "http://mdm.example/mdmservice");
		// P1 is the only active set and P2 the only gate set, and they have different priorities.
		// This lets each policy-set request be told apart by which sets it returns.
		mdm.policySets.add(Map.of("SiteId", "S1", "PolicySetId", "P1", "Priority", "2", "Active", "T", "Gate", "F"));
		mdm.policySets.add(Map.of("SiteId", "S1", "PolicySetId", "P2", "Priority", "5", "Active", "F", "Gate", "T"));
		// All values are strings and the DTOs convert them. For example, "T" becomes
		// isSmbInstalled() true, and the timestamp string becomes the long 1700000000000 in
		// getEsdkLicensedTimestamp().
		mdm.version.putAll(Map.of("ServerMajor", "3", "ServerMinor", "1", "SmbInstalled", "T"));
		mdm.license.putAll(Map.of("EsdkLicensedTimestamp", "1700000000000", "ValidKnoxLicense", "T"));
		// getOwnSite is expected to return this site record, with SiteName "Seoul" reported as
		// getName().
		mdm.sites.put("own", Map.of("SiteId", "S1", "SiteName", "Seoul", "BelongTo", "HQ", "Active", "T"));
		mdm.documents.add(Map.of("Id", "5", "Title", "Notice", "Content", "Read me", "Deleted", "F"));
		// An update entry for the MDM package itself. Its version code comes back as the string
		// "31100".
		mdm.updates.add(Map.of("PackageName", MdmService.PACKAGE, "VersionCode", "31100", "SoftwareId", "9"));
		// Installing the UI app gives the integrity check below one package that is present and
		// one that is absent.
		Device.install(TestDevice.apk(UI, true));
		SecurityService2 service = SecurityServiceLoaderHelper.getService();

		List<?> policies = (List<?>) await(() -> service.getPolicy(Collections.singletonList(new RequestPolicyVO("P1", "221138")),
				new PolicyResultAdapter2() {
					public void onReturned(ResultDto result, List<PolicyDto> list) { answers.add(list); }
					public void onError(ResultDto result) { answers.add(result); }
				}));
		assertEquals("T", ((PolicyDto) policies.get(0)).getValue());
		// The fake logs the arguments: a "NotUsed" first argument, then the policy set ids and the
		// codes as two parallel lists.
		assertTrue(mdm.calls.contains("getPolicy2(NotUsed, [P1], [221138])"));

		List<?> active = (List<?>) await(() -> service.getActivePolicy(Collections.singletonList("221138"),
				new ActivePolicyResultAdapter2() {
					public void onReturned(ResultDto result, List<ActivePolicyDto> list) { answers.add(list); }
					public void onError(ResultDto result) { answers.add(result); }
				}));
		assertEquals("T", ((ActivePolicyDto) active.get(0)).getDefaultValue());
		assertNull(((ActivePolicyDto) active.get(0)).getValue());

		List<?> inventory = (List<?>) await(() -> service.getInventory(Collections.singletonList("321511"),
				new InventoryResultAdapter2() {
					public void onReturned(ResultDto result, List<InventoryDto> list) { answers.add(list); }
					public void onError(ResultDto result) { answers.add(result); }
				}));
		assertTrue(((InventoryDto) inventory.get(0)).getValue().contains("VERSION_2_6"));

		List<?> preferences = (List<?>) await(() -> service.getPreference(Collections.singletonList("191513"),
				new PreferenceResultAdapter2() {
					public void onReturned(ResultDto result, List<PreferenceDto> list) { answers.add(list); }
					public void onError(ResultDto result) { answers.add(result); }
				}));
		assertEquals("191513", ((PreferenceDto) preferences.get(0)).getCode());

		PolicySetResultAdapter2 sets = new PolicySetResultAdapter2() {
			public void onReturned(ResultDto result, List<PolicySetDto> list) { answers.add(list); }
			public void onError(ResultDto result) { answers.add(result); }
		};
		// Asking for P2 alone shows the parse: Priority "5" becomes the int 5 and Gate "T" becomes
		// isGate() true.
		PolicySetDto second = (PolicySetDto) ((List<?>) await(() -> service.getPolicySet(Collections.singletonList("P2"), sets))).get(0);
		assertEquals(5, second.getPriority());
		assertTrue(second.isGate());
		// P1 is the only active set, so the active list starts with it, while the full list holds
		// both sets.
		assertEquals("P1", ((PolicySetDto) ((List<?>) await(() -> service.getActivePolicySetList(sets))).get(0)).getPolicySetId());
		assertEquals(2, ((List<?>) await(() -> service.getAllPolicySetList(sets))).size());

		MdmVersionDto version = (MdmVersionDto) await(() -> service.getMdmVersion(new MdmVersionResultAdapter2() {
			public void onReturned(ResultDto result, MdmVersionDto dto) { answers.add(dto); }
			public void onError(ResultDto result) { answers.add(result); }
		}));
		assertEquals("3", version.getServerMajor());
		assertTrue(version.isSmbInstalled());

		LicenseDto license = (LicenseDto) await(() -> service.getLicenseInfo(new LicenseResultAdapter2() {
			public void onReturned(ResultDto result, LicenseDto dto) { answers.add(dto); }
			public void onError(ResultDto result) { answers.add(result); }
		}));
		assertEquals(1700000000000L, license.getEsdkLicensedTimestamp());
		assertTrue(license.isValidKnoxLicense());

		SiteDto site = (SiteDto) await(() -> service.getOwnSite(new SiteSetResultAdapter2() {
			public void onReturned(ResultDto result, SiteDto dto) { answers.add(dto); }
			public void onError(ResultDto result) { answers.add(result); }
		}));
		assertEquals("Seoul", site.getName());

		// When the list is null, onReturned adds the ResultDto instead. An answer without
		// documents still reaches await, so its result code can be checked.
		DocumentResultAdapter2 documents = new DocumentResultAdapter2() {
			public void onReturned(ResultDto result, List<DocumentDto> list) { answers.add(list == null ? result : list); }
			public void onError(ResultDto result) { answers.add(result); }
		};
		assertEquals("Notice", ((DocumentDto) ((List<?>) await(() -> service.getDocumentList(documents))).get(0)).getTitle());
		assertEquals("Read me", ((DocumentDto) ((List<?>) await(() -> service.getDocument(5, documents))).get(0)).getContent());
		// No document has id 6, and the answer carries result code 410.
		assertEquals("410", ((ResultDto) await(() -> service.getDocument(6, documents))).getResultCode());

		// The results are checked in request order: the installed UI app passes and the package
		// that is not installed fails.
		List<?> integrity = (List<?>) await(() -> service.verifySoftwareInterity(Arrays.asList(UI, "com.example.absent"),
				new SoftwareIntegrityResultAdapter2() {
					public void onReturned(ResultDto result, List<SoftwareIntegrityDto> list) { answers.add(list); }
					public void onError(ResultDto result) { answers.add(result); }
				}));
		assertTrue(((SoftwareIntegrityDto) integrity.get(0)).isIntegrity());
		assertFalse(((SoftwareIntegrityDto) integrity.get(1)).isIntegrity());

		List<?> removed = (List<?>) await(() -> service.uninstallSoftware(Collections.singletonList(UI),
				new SoftwareUninstallationResultAdapter2() {
					public void onReturned(ResultDto result, List<SoftwareUninstallationDto> list) { answers.add(list); }
					public void onError(ResultDto result) { answers.add(result); }
				}));
		// The uninstall also removes the package from the device, as Device.isInstalled confirms.
		assertTrue(((SoftwareUninstallationDto) removed.get(0)).isUninstalled());
		assertFalse(Device.isInstalled(UI));

		MdmUpdateResultAdapter2 updates = new MdmUpdateResultAdapter2() {
			public void onReturned(ResultDto result, List<MdmUpdateDto> list) { answers.add(list); }
			public void onError(ResultDto result) { answers.add(result); }
		};
		assertEquals("31100", ((MdmUpdateDto) ((List<?>) await(() -> service.requestMdmUpdateInfo(updates))).get(0)).getVersionCode());

		// Once the MDM package is deleted from Robolectric's package manager, the same update
		// request answers with result code 506 instead of a list.
		ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.deletePackage(MdmService.PACKAGE);
		assertEquals("506", ((ResultDto) await(() -> service.requestMdmUpdateInfo(updates))).getResultCode());
	}
}
