/*
 * Launches InstallHub through the app's launcher intent on a freshly booted device and checks its
 * paths. A normal start shows the access text, builds an install history and after 300 ms hands
 * off to SilentInstaller with site code SMM2. A blocked firmware build finishes with a toast, and
 * an earlier recorded success puts a guide dialog up first. Steps requested after the screen is
 * destroyed start nothing.
 */
package com.lansabex.mobiledesk.MDInstaller.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;
import com.lansabex.squaremail.MDInstaller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallHubTest {

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
	}

	/**
	 * Built with the real launcher intent, so InstallHub receives the same intent a home-screen
	 * launch gives.
	 */
	private ActivityController<InstallHub> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(InstallHub.class, launcher).setup();
	}

	@Test
	public void launchShowsItsScreenBuildsTheHistoryAndHandsOffToSilentInstallerWithSiteSmm2() {
		// Confirms that Robolectric created the app's own application class.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MDInstallerApp);

		InstallHub hub = launch().get();
		TextView progress = hub.findViewById(R.id.progress_text);
		assertEquals(hub.getString(R.string.access), progress.getText().toString());
		// historyMaker returns markup that contains the device model inside a model element.
		assertTrue(hub.historyMaker().contains("<model>" + Build.MODEL + "</model>"));

		// The hand-off is delayed, and 300 ms of looper time is enough for it.
		TestDevice.idle(300);

		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(SilentInstaller.class.getName(), next.getComponent().getClassName());
		assertEquals("SMM2", next.getStringExtra("requestSiteCode"));
		assertTrue(hub.isFinishing());
	}

	@Test
	public void firmwareOnTheBlockListStopsWithItsToast() {
		// This incremental build value is one the screen refuses: launch shows
		// request_firmware_upgrade and finishes.
		ShadowBuild.setVersionIncremental("G850KKTU2ANI3");

		ActivityController<InstallHub> controller = launch();
		assertEquals(controller.get().getString(R.string.request_firmware_upgrade), ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());

		// Destroying the screen and then idling a full second checks that no delayed hand-off
		// still fires.
		controller.pause().stop().destroy();
		TestDevice.idle(1000);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void afterAnEarlierSuccessTheGuideDialogComesFirstOkGoesOnCancelCloses() {
		// A recorded success makes the next launch show the guide dialog before anything else.
		InstallerPreference.getInstance().setInstallSuccess();

		// The screen is recreated, as on a turn, while the guide dialog is up.
		InstallHub hub = launch().recreate().get();
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(hub.getString(R.string.dialog_install_guide), shadowOf(guide).getMessage().toString());
		// While the guide is up nothing starts, even after a second.
		TestDevice.idle(1000);
		assertNull(shadowOf(hub).getNextStartedActivity());
		// OK continues to the usual hand-off with SMM2.
		guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestDevice.idle(300);
		assertEquals("SMM2", shadowOf(hub).getNextStartedActivity().getStringExtra("requestSiteCode"));

		InstallHub cancelled = launch().get();
		// Cancel finishes the screen without starting anything.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestDevice.idle(1000);
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());
	}

	@Test
	public void aStepQueuedOrReportedAfterTheScreenIsDestroyedIsDropped() {
		ActivityController<InstallHub> controller = launch();
		InstallHub hub = controller.get();
		// One request while alive and one after destroy; neither leads to a started activity once
		// the looper is idled.
		hub.requestUninstallPackages();
		controller.pause().stop().destroy();
		hub.requestUninstallPackages();
		TestDevice.idle(1000);

		assertNull(shadowOf(hub).getNextStartedActivity());
	}
}
