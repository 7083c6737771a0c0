/*
 * Runs SilentInstaller as InstallHub launches it, with the agent and UI packages served for
 * download. Every package built for the tests fails the allowed-signature check, so a full run
 * ends with that check's error. The later steps are reached by dropping the delete step, placing
 * the files where downloads leave them, marking the site entries downloaded and signalling the
 * download listener. From there the tests check the installs, the mail app launch, the success
 * flag and the installer's own removal, or the install error when the agent is unsigned.
 */
package com.lansabex.mobiledesk.MDInstaller.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.lansabex.mobiledesk.MDInstaller.manager.install.DownloadListener;
import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.SiteInfo;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;
import com.lansabex.squaremail.MDInstaller.R;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SilentInstallerTest {
	private static final String AGENT = "com.lansabex.squaremail.agent";
	private static final String UI = "com.lansabex.squaremail.ui";

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
	}

	/** Launches the app and follows InstallHub's hand-off to the installer screen. */
	private SilentInstaller start() {
		// The hub is set up and idled 300 ms so its hand-off intent, site code included, can be
		// captured and reused.
		ActivityController<InstallHub> hub = Robolectric.buildActivity(InstallHub.class).setup();
		TestDevice.idle(300);
		Intent handOff = shadowOf(hub.get()).getNextStartedActivity();
		SilentInstaller installer = Robolectric.buildActivity(SilentInstaller.class, handOff).setup().get();
		// The hub is taken through its end of life so only the installer is left running.
		hub.pause().stop().destroy();
		return installer;
	}

	private static String progressText(Activity activity) {
		return ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
	}

	@Test
	public void squareMailInstallRemovesOldPackagesDownloadsAndRefusesUnknownSignatures() throws Exception {
		// Both packages start installed, so the run removes them before downloading.
		Device.install(TestDevice.apk(AGENT, true));
		Device.install(TestDevice.apk(UI, true));
		TestDevice.serve("downloads.example/squaremail/square_agent.apk", TestDevice.apk(AGENT, true));
		TestDevice.serve("downloads.example/squaremail/square_ui.apk", TestDevice.apk(UI, true));

		SilentInstaller installer = start();
		TestDevice.runUntilFinished(installer);

		// The old packages stay removed because the signature check stops the run before any
		// install.
		assertFalse(Device.isInstalled(AGENT));
		assertFalse(Device.isInstalled(UI));
		// The first download landed in the app's file area under the name the manager gives index
		// 0.
		assertTrue(installer.getFileStreamPath(IInstallManager.getInstance().getFileName(0)).length() > 0);
		// Progress stops at the first of two downloads, shown as (1/2).
		assertEquals(installer.getString(R.string.downloading) + " (1/2)", progressText(installer));
		assertEquals(installer.getString(R.string.check_allowed_package_error), ShadowToast.getTextOfLatestToast());
		assertTrue(installer.isFinishing());
	}

	@Test
	public void aMissingDownloadEndsWithTheNetworkError() throws Exception {
		// With nothing served the first download fails and the network error ends the run.
		SilentInstaller installer = start();
		TestDevice.runUntilFinished(installer);

		assertEquals(installer.getString(R.string.error_networkstate), ShadowToast.getTextOfLatestToast());
		assertTrue(installer.isFinishing());
	}

	/**
	 * The allowed-signature check refuses every package made here, so these begin behind it: the
	 * packages are in place as the download task leaves them, and the screen hears that the
	 * downloads are done.
	 */
	private SilentInstaller startBehindTheSignatureCheck(boolean agentSigned) throws Exception {
		// start() leaves the delete step queued as message 1 on mDeleteHandler, and the next line
		// removes it so it never runs.
		SilentInstaller installer = start();
		((Handler) ReflectionHelpers.getField(installer, "mDeleteHandler")).removeMessages(1);
		IInstallManager manager = IInstallManager.getInstance();
		String[] packages = {AGENT, UI};
		// Index 0 is the agent and 1 the UI; only the agent can be unsigned, when agentSigned is
		// false. After the loop, onDestroy(0) on the screen's download listener reports the
		// downloads as done.
		for (int i = 0; i < packages.length; i++) {
			// Each file is copied under the manager's file name for its index, replacing anything
			// a download already wrote.
			Files.copy(TestDevice.apk(packages[i], i > 0 || agentSigned).toPath(),
					installer.getFileStreamPath(manager.getFileName(i)).toPath(), StandardCopyOption.REPLACE_EXISTING);
			SiteInfo site = manager.getSiteInfo().get(i);
			// Guards that the manager's site order matches the packages array.
			assertEquals(packages[i], site.getPackageName());
			// Marked as downloaded, as the download task would leave it.
			site.setDownloaded(true);
		}
		((DownloadListener) ReflectionHelpers.getField(installer, "mDownloadListener")).onDestroy(0);
		return installer;
	}

	@Test
	public void behindTheCheckEachPackageIsInstalledThenTheMailAppLaunchesAndTheInstallerRemovesItself() throws Exception {
		// With both packages signed, both install.
		SilentInstaller installer = startBehindTheSignatureCheck(true);
		TestDevice.runUntilFinished(installer);

		assertTrue(Device.isInstalled(AGENT));
		assertTrue(Device.isInstalled(UI));
		// The next started activity belongs to the UI package, the mail app.
		Intent mailApp = shadowOf(installer).getNextStartedActivity();
		assertEquals(UI, mailApp.getComponent().getPackageName());
		assertTrue(InstallerPreference.getInstance().getInstallSuccess());
		String self = RuntimeEnvironment.getApplication().getPackageName();
		// completeRemovals carries out the removal the installer requested of its own package.
		Device.completeRemovals();
		assertFalse(Device.isInstalled(self));
	}

	@Test
	public void behindTheCheckAFailedInstallShowsTheInstallError() throws Exception {
		// The unsigned agent fails to install, so nothing ends up installed and the success flag
		// stays unset.
		SilentInstaller installer = startBehindTheSignatureCheck(false);
		TestDevice.runUntilFinished(installer);

		assertFalse(Device.isInstalled(AGENT));
		assertFalse(Device.isInstalled(UI));
		assertEquals(installer.getString(R.string.installing_error), ShadowToast.getTextOfLatestToast());
		assertFalse(InstallerPreference.getInstance().getInstallSuccess());
	}
}
