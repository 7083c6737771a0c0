/*
 * Drives KnoxContainerService through one container's life against a fake MDM service. It finds
 * the container set by alias, reads a container policy, installs an app in the container, runs it,
 * sends code lists for it and uninstalls it. Each call is asynchronous: its adapter adds its
 * answer to a shared list, and TestDevice.await runs the request and returns what arrives there.
 * Every step then checks both the typed DTO and the calls or state that the fake service recorded.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.ParcelFileDescriptor;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerPolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSoftwareDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerPolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSoftwareResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestContainerPolicyVO;
import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.MdmService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnoxContainerServiceTest {
	/**
	 * The app package built by TestDevice.apk. It is installed into container set 7 and later
	 * removed again.
	 */
	private static final String UI = "com.lansabex.squaremail.ui";
	/**
	 * await reads each answer from this list, and each adapter below adds its answer to it.
	 */
	private final List<Object> answers = new ArrayList<>();

	/**
	 * Shared by install, run and uninstall. A success adds the ContainerSoftwareDto and an error
	 * adds the ResultDto, so a failure surfaces as a ClassCastException at the cast in the test.
	 */
	private ContainerSoftwareResultAdapter2 software() {
		return new ContainerSoftwareResultAdapter2() {
			@Override
			public void onReturned(ResultDto resultDto, ContainerSoftwareDto software) {
				answers.add(software);
			}

			@Override
			public void onError(ResultDto resultDto) {
				answers.add(resultDto);
			}
		};
	}

	private Object await(Runnable request) throws Exception {
		return TestDevice.await(answers, request);
	}

	@Test
	public void containerCallsReachTheServiceWithTheirArgumentsAndReturnTypedResults() throws Exception {
		TestDevice.boot();
		ContextStore.setContext(RuntimeEnvironment.getApplication());
		MdmService mdm = TestDevice.mdmWithContainer();
		// Seeds the container policy value that getContainerPolicy below must return.
		mdm.containerPolicies.put("391127", "1");
		KnoxContainerService knox = SecurityServiceLoaderHelper.getService().getKnoxContainerService();

		// onError adds nothing here, so only a successful answer reaches await.
		@SuppressWarnings("unchecked")
		List<ContainerSetDto> sets = (List<ContainerSetDto>) await(() -> knox.getContainerSetListByAlias("MMS",
				new ContainerSetResultAdapter2() {
					@Override
					public void onReturned(ResultDto resultDto, List<ContainerSetDto> sets) {
						answers.add(sets);
					}

					@Override
					public void onError(ResultDto resultDto) {
					}
				}));
		// Set id 7 is the container set that all the later calls pass.
		assertEquals("7", sets.get(0).getContainerSetId());
		assertTrue(sets.get(0).isCreated());

		@SuppressWarnings("unchecked")
		List<ContainerPolicyDto> policies = (List<ContainerPolicyDto>) await(() -> knox.getContainerPolicy(
				Collections.singletonList(new RequestContainerPolicyVO("7", "391127")), new ContainerPolicyResultAdapter2() {
					@Override
					public void onReturned(ResultDto resultDto, List<ContainerPolicyDto> policies) {
						answers.add(policies);
					}

					@Override
					public void onError(ResultDto resultDto) {
					}
				}));
		assertEquals("1", policies.get(0).getValue());
		// The fake logs each call with its arguments. The first argument is "NotUsed", and the
		// request's set ids and codes travel as two parallel lists.
		assertTrue(mdm.calls.contains("getContainerPolicy2(NotUsed, [7], [391127])"));

		// The apk is handed to installSoftware as a read-only file descriptor rather than as a
		// path.
		ParcelFileDescriptor apk = ParcelFileDescriptor.open(TestDevice.apk(UI, true), ParcelFileDescriptor.MODE_READ_ONLY);
		ContainerSoftwareDto installed = (ContainerSoftwareDto) await(() -> knox.installSoftware("7", UI, apk, software()));
		assertTrue(installed.isResult());
		assertEquals(UI, installed.getPackageName());
		assertTrue(mdm.containerSoftware.get("7").contains(UI));
		assertTrue(((ContainerSoftwareDto) await(() -> knox.runSoftware("7", UI, "", software()))).isResult());

		List<String> containerPolicyCodes = Arrays.asList("391111", "391127");
		// The nulls and the two lists fill setCodeListWithPackage's other arguments. The assertion
		// below shows that the container policy codes land at index 1 of the lists the fake
		// records for the package.
		ResultDto set = (ResultDto) await(() -> knox.setCodeListWithPackage(UI, null, containerPolicyCodes,
				Collections.singletonList("221511"), null, new ResultAdapter2() {
					@Override
					public void onReturned(ResultDto resultDto) {
						answers.add(resultDto);
					}

					@Override
					public void onError(ResultDto resultDto) {
					}
				}));
		assertEquals("200", set.getResultCode());
		assertEquals(containerPolicyCodes, mdm.codeLists.get(UI).get(1));

		// Uninstalling empties container set 7's software list, which undoes the install above.
		assertTrue(((ContainerSoftwareDto) await(() -> knox.uninstallSoftware("7", UI, software()))).isResult());
		assertTrue(mdm.containerSoftware.get("7").isEmpty());
	}
}
