/*
 * Drives the DefaultInstaller screen over a two-entry site list: the already installed agent, then
 * a second package chosen per test, both served from the test download server. A runner loop
 * answers each system screen the installer opens and confirms the deletion dialog until the screen
 * finishes. The tests then check what ends up installed and the final toast.
 */
package com.lansabex.mobiledesk.MDInstaller.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.manager.install.SiteInfo;
import com.lansabex.squaremail.MDInstaller.R;

import host.Device;
import host.MdmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultInstallerTest {
	private static final String AGENT = "com.lansabex.squaremail.agent";
	private static final String UI = "com.lansabex.squaremail.ui";

	@Test
	public void startedWithTheSiteInfoItRemovesTheOldPackagesThenDownloadsAndInstallsEach() throws Exception {
		// With UI second, the agent is removed, then both packages are downloaded and installed.
		Application app = boot(UI);

		run(app);

		assertTrue(Device.isInstalled(AGENT));
		assertTrue(Device.isInstalled(UI));
		assertEquals(app.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anInstalledMdmPackageLastOnTheListIsPassedOverAndTheScreenFinishes() throws Exception {
		Application app = boot(MdmService.PACKAGE);
		MdmService.install(31010);

		assertTrue(run(app).isFinishing());
		assertTrue(Device.isInstalled(AGENT));
		assertEquals(app.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
	}

	/** The agent is installed and served; the second site entry is the given package. */
	private static Application boot(String second) throws Exception {
		TestDevice.boot();
		Application app = RuntimeEnvironment.getApplication();
		// The secure setting for installs from unknown sources is turned on before the screen
		// starts.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		// Installed first, so the screen has an old package to delete before it downloads.
		Device.install(TestDevice.apk(AGENT, true));
		TestDevice.serve("downloads.example/squaremail/square_agent.apk", TestDevice.apk(AGENT, true));
		TestDevice.serve("downloads.example/squaremail/square_ui.apk", TestDevice.apk(UI, true));
		IInstallManager manager = IInstallManager.getInstance();
		// The count is given as a string and matches the two addSiteInfo calls below.
		manager.setPackageCount("2");
		manager.addSiteInfo(new SiteInfo(AGENT, "http://downloads.example/squaremail/square_agent.apk"));
		manager.addSiteInfo(new SiteInfo(second, "http://downloads.example/squaremail/square_ui.apk"));
		return app;
	}

	/** Starts the screen and plays the system screens and the confirmation until it finishes. */
	private static DefaultInstaller run(Application app) throws Exception {
		DefaultInstaller screen = Robolectric.buildActivity(DefaultInstaller.class).setup().get();
		// Each round handles at most one started activity and the dialog, then reports whether the
		// screen is finishing.
		TestDevice.runUntil(() -> {
			Intent asked = shadowOf(app).getNextStartedActivity();
			if (asked != null) {
				// Device.systemScreen plays out the system screen the installer asked for and
				// hands the result back to it.
				Device.systemScreen(asked, screen);
			}
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			if (confirm != null && confirm.isShowing()) {
				assertEquals(app.getString(R.string.complete_deletion), shadowOf(confirm).getMessage().toString());
				// By the time the confirmation shows, the agent has already been removed.
				assertFalse(Device.isInstalled(AGENT));
				// Only the positive button lets the flow carry on to the downloads.
				confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			return screen.isFinishing();
		});
		return screen;
	}
}
