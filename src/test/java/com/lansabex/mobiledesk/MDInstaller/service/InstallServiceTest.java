package com.lansabex.mobiledesk.MDInstaller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;
import com.lansabex.mobiledesk.MDInstaller.manager.install.DownloadListener;
import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;
import com.lansabex.squaremail.MDInstaller.R;

import host.MdmService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstallServiceTest {
	private static final String AGENT = "com.lansabex.squaremail.agent";
	private static final String UI = "com.lansabex.squaremail.ui";
	private final Application app = RuntimeEnvironment.getApplication();
	private MdmService mdm;

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
		mdm = TestDevice.mdmWithContainer();
		mdm.activePolicies.put("221138", new String[] {"T", "F"});
		mdm.containerPolicies.put("391127", "2");
		mdm.inventory.put("321511", "{\"Version\":\"KNOX_ENTERPRISE_SDK_VERSION_2_6\"}");
		// Each XML is served from the copy under stubs/downloads at the same relative path, so
		// Site.xml and both site lists can be fetched.
		for (String xml : new String[] {"www.portal-b.example/down/xml44x/Site.xml",
				"www.portal-a.example/down/xml44x_k2/NKXA2.xml", "www.portal-a.example/down/xml44x_k2/NKXB2.xml"}) {
			TestDevice.serve(xml, new File("stubs/downloads", xml));
		}
		// Both APKs are built signed, yet the first two tests still end at the allowed-package
		// error, because the signature check refuses packages made here.
		TestDevice.serve("downloads.example/squaremail/square_agent.apk", TestDevice.apk(AGENT, true));
		TestDevice.serve("downloads.example/squaremail/square_ui.apk", TestDevice.apk(UI, true));
	}

	/** The MDM service reports the container created; the device runs the service it starts. */
	private ServiceController<InstallService> containerCreated() {
		mdm.sendEvent("KnoxContainerCreated", mdm.containerEvent("MMS"));
		// Lets the main looper deliver the broadcast, so the service start it causes is queued
		// before getNextStartedService reads it.
		TestDevice.idle(100);
		return TestDevice.startService(InstallService.class, shadowOf(app).getNextStartedService());
	}

	private String notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only notification id 1 is read; if none was posted, getNotification gives null and the
		// test fails with a NullPointerException.
		Notification shown = shadowOf(manager).getNotification(1);
		return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void containerInstallWalksTheMdmStepsDownloadsTheSitePackagesAndRefusesUnknownSignatures() throws Exception {
		TestDevice.runUntilStopped(containerCreated());

		assertTrue(mdm.calls.contains("isActivated2(NotUsed)"));
		assertTrue(mdm.calls.contains("getContainerListByAlias2(NotUsed, MMS)"));
		assertTrue(mdm.calls.contains("getActivePolicy2(NotUsed, [221138])"));
		assertTrue(mdm.calls.contains("getContainerPolicy2(NotUsed, [7], [391127])"));
		assertTrue(mdm.calls.contains("getInventory2(NotUsed, [321511])"));
		// With container policy value 2 from boot, the service picks NKXB2 and takes its list from
		// the portal-a path checked below.
		assertEquals("NKXB2", InstallService.installHistory.getSite());
		assertEquals("2", InstallService.installHistory.getKnoxVersion());
		assertEquals("http://www.portal-a.example/down/xml44x_k2/NKXB2.xml", InstallService.installHistory.getXmlPath());
		assertEquals(app.getString(R.string.check_allowed_package_error), notification());
	}

	@Test
	public void containerPolicyOneGivesTheSiteNkxa2AndItsPackageList() throws Exception {
		// Changing the policy value to 1 moves the choice to NKXA2, as the assertions at the end
		// check.
		mdm.containerPolicies.put("391127", "1");
		// Here the lists carry their values in attributes only.
		Files.writeString(new File(TestDevice.DOWNLOADS, "www.portal-b.example/down/xml44x/Site.xml").toPath(),
				"<Sites><NKXA2 PackageNum=\"2\"/></Sites>");
		Files.writeString(new File(TestDevice.DOWNLOADS, "www.portal-a.example/down/xml44x_k2/NKXA2.xml").toPath(),
				"<Packages><package PackageName=\"" + AGENT + "\" Url=\"http://downloads.example/squaremail/square_agent.apk\"/>"
				+ "<package PackageName=\"" + UI + "\" Url=\"http://downloads.example/squaremail/square_ui.apk\"/></Packages>");
		TestDevice.runUntilStopped(containerCreated());

		assertEquals("NKXA2", InstallService.installHistory.getSite());
		assertEquals("http://www.portal-a.example/down/xml44x_k2/NKXA2.xml", InstallService.installHistory.getXmlPath());
		assertEquals(app.getString(R.string.check_allowed_package_error), notification());
	}

	/**
	 * The allowed-signature check refuses every package made here, so these begin behind it: the
	 * download task is held, and the service hears that the downloads are done with the packages in
	 * place as the task leaves them.
	 */
	private void behindTheSignatureCheck(boolean agentSigned) throws Exception {
		// Tasks run on a new thread only while the site info list is empty, so the XML fetches
		// finish; any task submitted once the package list is filled is held and never run.
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			if (IInstallManager.getInstance().getSiteInfo().isEmpty()) {
				new Thread(task).start();
			} else {
				held.add(task);
			}
		});
		ServiceController<InstallService> service = containerCreated();
		// Waits for the held task, so the site info is complete before the loop reads it.
		TestDevice.runUntil(() -> !held.isEmpty());
		IInstallManager manager = IInstallManager.getInstance();
		// Each listed package gets an APK built under its own name, copied to the app file named
		// by getFileName(i) and flagged downloaded; index 0 is unsigned only when agentSigned is
		// false, so false with two packages gives unsigned, then signed.
		for (int i = 0; i < manager.getSiteInfo().size(); i++) {
			String packageName = manager.getSiteInfo().get(i).getPackageName();
			Files.copy(TestDevice.apk(packageName, agentSigned || i > 0).toPath(),
					app.getFileStreamPath(manager.getFileName(i)).toPath());
			manager.getSiteInfo().get(i).setDownloaded(true);
		}
		((DownloadListener) ReflectionHelpers.getField(service.get(), "mDownloadListener")).onDestroy(0);
		TestDevice.runUntilStopped(service);
	}

	@Test
	public void behindTheCheckOldPackagesLeaveTheContainerEachPackageIsInstalledAndTheMailAppRuns() throws Exception {
		// Container 7 already holds both packages, so each must be uninstalled before its new
		// install, as the index comparison below checks.
		mdm.containerSoftware.put("7", new LinkedHashSet<>(List.of(AGENT, UI)));
		behindTheSignatureCheck(true);

		assertTrue(mdm.calls.indexOf("uninstallSoftwareInContainer2(NotUsed, 7, " + AGENT + ")")
				< mdm.calls.indexOf("installSoftwareInContainer2(NotUsed, 7, " + AGENT + ")"));
		assertTrue(mdm.calls.contains("uninstallSoftwareInContainer2(NotUsed, 7, " + UI + ")"));
		assertTrue(mdm.codeLists.get(UI).get(1).contains("391127"));
		assertEquals(new LinkedHashSet<>(List.of(AGENT, UI)), mdm.containerSoftware.get("7"));
		assertTrue(mdm.calls.contains("runSoftwareInContainer2(NotUsed, 7, " + UI + ", )"));
		assertEquals(app.getString(R.string.finish_mySingle2), notification());
		assertTrue(InstallerPreference.getInstance().getInstallSuccess());
	}

	@Test
	public void behindTheCheckAPackageTheContainerRefusesIsTriedThreeTimes() throws Exception {
		behindTheSignatureCheck(false);

		// Counts every install attempt for AGENT; the unsigned APK is refused each time, and
		// exactly three attempts are expected.
		long tries = mdm.calls.stream().filter(call -> call.startsWith("installSoftwareInContainer2(NotUsed, 7, " + AGENT)).count();
		assertEquals(3, tries);
		assertEquals(app.getString(R.string.install_request_over), notification());
		assertTrue(mdm.containerSoftware.getOrDefault("7", new LinkedHashSet<>()).isEmpty());
	}
}
