package com.lansabex.mobiledesk.MDInstaller.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.BindManager;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.KnoxContainerPolicyService;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.KnoxContainerService;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityService2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityServiceLoaderHelper;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.connector.AIDLHelper;
import com.lansabex.mobiledesk.MDInstaller.SecurityService.SecurityPolicy;
import com.lansabex.mobiledesk.MDInstaller.manager.install.IInstallManager;
import com.lansabex.mobiledesk.MDInstaller.service.InstallService;
import com.lansabex.mobiledesk.MDInstaller.utils.InstallerPreference;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.Device;
import host.MdmService;
import host.DownloadServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The device's part in the tests: a fresh start, a download server, packages and time. */
public final class TestDevice {
	/**
	 * Root of the files the download server serves; the first folder is the host in the URL.
	 */
	public static final File DOWNLOADS = new File("target/test-downloads");
	/**
	 * Started once and kept across tests; boot clears only its files.
	 */
	private static DownloadServer server;
	/**
	 * Built APKs are keyed by package name plus the signed flag, so each variant is made once per
	 * JVM.
	 */
	private static final Map<String, File> APKS = new HashMap<>();

	/** Clears what an earlier test left in the app's static state, then boots the device. */
	public static void boot() throws Exception {
		DOWNLOADS.mkdirs();
		if (server == null) {
			server = DownloadServer.start(DOWNLOADS);
		}
		// Paths in reverse order put children before their folders, so each folder is empty when
		// it is deleted; the root itself is kept.
		Files.walk(DOWNLOADS.toPath()).sorted((a, b) -> b.compareTo(a)).map(java.nio.file.Path::toFile)
				.filter(file -> !file.equals(DOWNLOADS)).forEach(File::delete);
		// Nulling the singleton makes the next getInstance build fresh state.
		ReflectionHelpers.setStaticField(IInstallManager.class, "mInstallManager", null);
		SharedPreferences preference = ReflectionHelpers.getField(InstallerPreference.getInstance(), "mPreference");
		// commit rather than apply, so the cleared preferences are written before the test goes
		// on.
		preference.edit().clear().commit();
		SilentInstaller.mInstallReceiver = null;
		SilentInstaller.mDeleteReceiver = null;
		InstallHub.mDeleteReceiver = null;
		InstallHub.installHistory = null;
		InstallService.bInstallServiceStarted = false;
		// An earlier test's library that never saw its binding keeps a timer binding again in the
		// background, and each late connection sleeps on this test's clock; as connected, it stops.
		AIDLHelper earlier = ReflectionHelpers.getStaticField(AIDLHelper.class, "instance");
		if (earlier != null && !earlier.isConnected()) {
			ReflectionHelpers.setField(earlier, "broadcastMessenger", new MdmService());
		}
		// This must come after the step above, because the reset drops the only reference to the
		// earlier helper.
		for (Class<?> singleton : new Class<?>[] {SecurityService2.class, AIDLHelper.class, KnoxContainerService.class,
				KnoxContainerPolicyService.class}) {
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		ReflectionHelpers.setStaticField(SecurityServiceLoaderHelper.class, "service", null);
		ReflectionHelpers.setStaticField(BindManager.class, "appManager", null);
		// Every test starts with no awaited MDM event and Knox version 2.
		SecurityPolicy.setWait4MdmEvent(0);
		SecurityPolicy.setKnoxVersion(2);
		// The device boots last, once the app's static state is cleared.
		Device.boot();
	}

	/** An APK for the package made by stubs/make-apk.sh, signed unless asked otherwise. */
	public static File apk(String packageName, boolean signed) throws Exception {
		// e.g. com.lansabex.squaremail.agenttrue for the signed agent.
		String key = packageName + signed;
		if (!APKS.containsKey(key)) {
			File apk = File.createTempFile(packageName, ".apk");
			// Unsigned builds pass --unsigned; signed ones pass an empty argument.
			Process make = new ProcessBuilder("bash", "stubs/make-apk.sh", packageName, apk.getPath(), signed ? "" : "--unsigned")
					.inheritIO().start();
			// A failed build stops the test rather than leaving a missing file to be served.
			if (make.waitFor() != 0) {
				throw new IllegalStateException("make-apk.sh failed for " + packageName);
			}
			APKS.put(key, apk);
		}
		return APKS.get(key);
	}

	/** Puts a file on the download server at http://host/path. */
	public static void serve(String hostAndPath, File file) throws Exception {
		File target = new File(DOWNLOADS, hostAndPath);
		target.getParentFile().mkdirs();
		// Without REPLACE_EXISTING, this copy fails if the path is already served; boot clears the
		// folder between tests.
		Files.copy(file.toPath(), target.toPath());
	}

	/** Lets time pass until the condition holds, on the main looper and for the app's own threads. */
	public static void runUntil(BooleanSupplier condition) throws Exception {
		// At most 300 rounds of 100 ms looper time plus 20 ms real sleep, so about 30 s simulated
		// and 6 s real; on timeout it just returns and the test's assertions report the failure.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			idle(100);
			// The real sleep gives the app's background threads time to run.
			Thread.sleep(20);
		}
	}

	/** Makes a request and waits until its answer joins the answers; returns that answer. */
	public static Object await(List<Object> answers, Runnable request) throws Exception {
		// The awaited answer is the one just past those already present, so an earlier answer
		// cannot be mistaken for it.
		int expected = answers.size() + 1;
		request.run();
		runUntil(() -> answers.size() >= expected);
		// If no answer came in time, this get throws IndexOutOfBoundsException.
		return answers.get(expected - 1);
	}

	/** Installs the MDM service stand-in with one created container set, MMS, whose id is 7. */
	public static MdmService mdmWithContainer() {
		MdmService mdm = MdmService.install(31010);
		mdm.containerSets.add(Map.of("ServerId", "7", "Alias", "MMS", "Active", "T", "Created", "T", "Status", "0"));
		return mdm;
	}

	/** Starts a service the app asked for, as the device does. */
	public static <T extends Service> ServiceController<T> startService(Class<T> type, Intent intent) {
		// Flags 0 and startId 1, as for a first start.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	/** Lets the service run until it stops itself, then destroys it as the device does. */
	public static <T extends Service> T runUntilStopped(ServiceController<T> service) throws Exception {
		runUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		return service.get();
	}

	/** Lets time pass, on the main looper and for the app's own threads, until the screen closes. */
	public static void runUntilFinished(Activity activity) throws Exception {
		runUntil(activity::isFinishing);
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private TestDevice() {
	}
}
