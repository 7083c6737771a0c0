package com.lansabex.mobiledesk.MDInstaller.SecurityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lansabex.mobiledesk.MDInstaller.app.InstallHub;
import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;
import com.lansabex.mobiledesk.MDInstaller.service.InstallService;

import host.MdmService;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SecurityServiceReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MdmService mdm;

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
		// Version 31010 with container set 7, alias MMS, marked active and created.
		mdm = TestDevice.mdmWithContainer();
	}

	@Test
	public void containerCreatedStartsTheInstallService() {
		mdm.sendEvent("KnoxContainerCreated", mdm.containerEvent("MMS"));
		// 100 ms of looper time lets the receiver act before the started service is read.
		TestDevice.idle(100);

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.lansabex.MDInstaller.KnoxCreated", started.getAction());
		// Resolving the intent through the package manager confirms that the action leads to
		// InstallService.
		assertEquals(InstallService.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}

	@Test
	public void activatedLooksUpTheMmsContainerAndWaitsForItsCreationOrSchedulesAZeroTypeInstall() throws Exception {
		mdm.sendEvent("Activated", null);
		// With the MMS container present, activation sets the awaited event to 8192.
		TestDevice.runUntil(() -> SecurityPolicy.getMdmEventWait4() == 8192);
		assertEquals(8192, SecurityPolicy.getMdmEventWait4());
		assertTrue(mdm.calls.contains("getContainerListByAlias2(NotUsed, MMS)"));

		// Both resets make the second activation find no MMS container.
		SecurityPolicy.setWait4MdmEvent(0);
		mdm.containerSets.clear();
		mdm.sendEvent("Activated", null);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Without a container an alarm is scheduled whose saved intent opens InstallHub with
		// zeroTypeUser set, and the awaited event stays 0.
		TestDevice.runUntil(() -> alarms.peekNextScheduledAlarm() != null);
		Intent later = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(InstallHub.class.getName(), later.getComponent().getClassName());
		assertTrue(later.getBooleanExtra("zeroTypeUser", false));
		assertEquals(0, SecurityPolicy.getMdmEventWait4());
	}

	@Test
	public void deactivatedResumesInstallHubOnlyWhileItWaitsForTheDeactivation() {
		// With nothing awaited (0 after boot), Deactivated starts no activity.
		mdm.sendEvent("Deactivated", null);
		TestDevice.idle(100);
		assertNull(shadowOf(app).getNextStartedActivity());

		// With 12288 awaited, Deactivated resumes InstallHub with onDeactivated set.
		SecurityPolicy.setWait4MdmEvent(12288);
		mdm.sendEvent("Deactivated", null);
		TestDevice.idle(100);
		Intent resumed = shadowOf(app).getNextStartedActivity();
		assertEquals(InstallHub.class.getName(), resumed.getComponent().getClassName());
		assertTrue(resumed.getBooleanExtra("onDeactivated", false));
	}

	@Test
	public void aTransferStatusIsHandedOnAsTheEventItNames() throws Exception {
		// A transfer status of Activated leads to the same container query and the same 8192 as
		// the event.
		mdm.sendTransferStatus("Activated");
		TestDevice.runUntil(() -> SecurityPolicy.getMdmEventWait4() == 8192);
		assertTrue(mdm.calls.contains("getContainerListByAlias2(NotUsed, MMS)"));
	}
}
