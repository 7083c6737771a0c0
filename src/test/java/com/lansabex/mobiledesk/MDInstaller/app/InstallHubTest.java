package com.lansabex.mobiledesk.MDInstaller.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lansabex.mobiledesk.MDInstaller.MDInstallerApp;
import com.lansabex.squaremail.MDInstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstallHubTest {

	@Test
	public void launchShowsItsScreenAndHandsOffToSilentInstallerWithSiteSmm2() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MDInstallerApp);

		ActivityController<InstallHub> controller = Robolectric.buildActivity(InstallHub.class).setup();
		InstallHub hub = controller.get();
		TextView progress = hub.findViewById(R.id.progress_text);
		assertEquals(hub.getString(R.string.access), progress.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(SilentInstaller.class.getName(), next.getComponent().getClassName());
		assertEquals("SMM2", next.getStringExtra("requestSiteCode"));
		assertTrue(hub.isFinishing());
	}
}
