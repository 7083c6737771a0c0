package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSoftwareDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSoftwareResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.service.ClientService;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.MdmService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityServiceLoaderTest {
	private MdmService mdm;

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
		// Stored after TestDevice.boot, which has just reset the library singletons.
		ContextStore.setContext(RuntimeEnvironment.getApplication());
	}

	/** Asks whether MDM is activated, as the installer does, and waits for the answer. */
	static ResultDto[] isActivated() throws Exception {
		// Slot 0 receives a success and slot 1 an error.
		ResultDto[] answer = new ResultDto[2];
		SecurityServiceLoader.getService().isActivated(new ResultAdapter2() {
			@Override
			public void onReturned(ResultDto resultDto) {
				answer[0] = resultDto;
			}

			@Override
			public void onError(ResultDto resultDto) {
				answer[1] = resultDto;
			}
		});
		// runUntil stops after 300 rounds, so a request that never answers returns with both slots
		// null.
		TestDevice.runUntil(() -> answer[0] != null || answer[1] != null);
		return answer;
	}

	@Test
	public void withEnhancedSecurityARequestRunsAtOnce() throws Exception {
		mdm = MdmService.install(31010);

		ResultDto[] answer = isActivated();
		assertEquals("200", answer[0].getResultCode());
		assertEquals("T", answer[0].getValue());
		// The request itself is the first recorded call, with no key exchange before it.
		assertEquals("isActivated2(NotUsed)", mdm.calls.get(0));
	}

	@Test
	public void withoutEnhancedSecurityARequestRunsUnderTheKeyTheServiceSendsToClientService() throws Exception {
		mdm = MdmService.install(31010);
		mdm.enhancedSecurity = false;
		// Turning enhanced security off sends the request down the keyed path; activated false
		// makes the value F.
		mdm.activated = false;

		ResultDto[] answer = isActivated();
		assertEquals("F", answer[0].getValue());
		assertEquals(1, mdm.sessionKeys.size());
		// The request is the second recorded call, and the key it carries is the only one issued.
		assertEquals("isActivated2(" + mdm.sessionKeys.get(0) + ")", mdm.calls.get(1));
	}

	@Test
	public void deniedAndFailedRequestsReachOnErrorWithTheirCodes() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		MdmService.install(31010);
		// This subclass throws SecurityException on every key request and is bound for the
		// service's component in place of the installed instance.
		mdm = new MdmService() {
			@Override
			public String requestSessionKey(String requestPackageName, long expirationPeriodInMilliseconds) {
				throw new SecurityException("no key for " + requestPackageName);
			}
		};
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(MdmService.COMPONENT, mdm);
		mdm.enhancedSecurity = false;
		// A refused session key is reported as 412.
		assertEquals("412", isActivated()[1].getResultCode());

		// With ClientService removed from the package manager, the keyed path is reported as 413.
		shadowOf(pm).removeService(new ComponentName(RuntimeEnvironment.getApplication(), ClientService.class));
		assertEquals("413", isActivated()[1].getResultCode());

		mdm.enhancedSecurity = true;
		mdm.containerSets.add(Map.of("ServerId", "7", "Alias", "MMS"));
		ResultDto[] failure = new ResultDto[1];
		// The null third argument leads to a NullPointerException, reported as 414 with the
		// exception named in the additional text.
		SecurityServiceLoader.getService().getKnoxContainerService().installSoftware("7", "com.lansabex.squaremail.ui", null,
				new ContainerSoftwareResultAdapter2() {
					@Override
					public void onReturned(ResultDto resultDto, ContainerSoftwareDto software) {
					}

					@Override
					public void onError(ResultDto resultDto) {
						failure[0] = resultDto;
					}
				});
		TestDevice.runUntil(() -> failure[0] != null);
		assertEquals("414", failure[0].getResultCode());
		assertTrue(failure[0].getAdditional().contains("NullPointerException"));

		// An installed version of 31009 is answered with 505.
		MdmService.install(31009);
		assertEquals("505", isActivated()[1].getResultCode());

		// With the package deleted altogether the code is 506.
		shadowOf(pm).deletePackage(MdmService.PACKAGE);
		assertEquals("506", isActivated()[1].getResultCode());
	}
}
