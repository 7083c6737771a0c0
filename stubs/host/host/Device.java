/*
 * The device: the start of the app here, on Robolectric, which stands in for an Android device.
 * It does only the device's part. It installs the app from its manifest (Robolectric does that),
 * grants the permissions the manifest asks for, launches the launcher activity, starts each
 * activity and service the app asks for, idles the loopers (Robolectric delivers the broadcasts),
 * plays the package installer's part (DevicePackageInstaller) and prints, as they happen, the
 * screen's text, each toast and dialog and where the app ends. It also writes a PNG of the screen.
 *
 * Run it with stubs/start.sh; its options are "--name value" pairs:
 *   --downloads DIR        folder the download server serves (DownloadServer), default downloads
 *   --install A.apk,B.apk  packages already on the device before the launch
 *   --firmware BUILD       Build.VERSION.INCREMENTAL of the device
 *   --installed-before true  the app's data holds an earlier successful install
 *   --answer ok|cancel     how the user answers each dialog, default ok
 *   --mdm STATE.json       install the MDM service stand-in (MdmService) with this state
 *   --event A,B            MDM broadcasts the stand-in sends at the start (Activated, Deactivated,
 *                          KnoxContainerCreated, ...); --transfer STATUS sends a transfer status
 *   --launch false         do not launch the app's launcher activity
 *   --screen FILE          where the PNG of the screen goes, default target/screen.png
 *   --timeout SECONDS      longest run, default 60
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPackageParser;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i += 2) {
			System.setProperty("device." + args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		DownloadServer server = DownloadServer.start(new File(option("downloads", "downloads")));
		Result result = JUnitCore.runClasses(Device.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private static String option(String name, String otherwise) {
		return System.getProperty("device." + name, otherwise);
	}

	private static void print(String line) {
		System.out.println("[device] " + line);
	}

	/** Grants the app the permissions its manifest asks for, as a device does for a system app. */
	public static void boot() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		String[] requested = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(requested);
	}

	/** The package an APK holds, read as the device's installer reads it: only a signed one. */
	static PackageParser.Package parse(File apk) {
		if (signingCertificate(apk) == null) {
			print(apk.getName() + " is not signed");
			return null;
		}
		try {
			return ShadowPackageParser.callParsePackage(apk.toPath());
		} catch (Throwable t) {
			print("cannot read " + apk + ": " + t);
			return null;
		}
	}

	/**
	 * Installs an APK into the package manager with its signing certificate, from a copy of its
	 * own as a device's installer makes; returns its package name, or null when it is refused.
	 */
	public static String install(File apk) {
		PackageParser.Package parsed = null;
		try {
			File staged = File.createTempFile("install", ".apk");
			Files.copy(apk.toPath(), staged.toPath(), StandardCopyOption.REPLACE_EXISTING);
			parsed = parse(staged);
		} catch (IOException e) {
			print("cannot read " + apk + ": " + e);
		}
		if (parsed == null) {
			print("install failed: " + apk.getName());
			return null;
		}
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addPackageInternal(parsed);
		packages.getInternalMutablePackageInfo(parsed.packageName).signatures =
				new Signature[] {new Signature(signingCertificate(apk))};
		print("installed " + parsed.packageName);
		return parsed.packageName;
	}

	/** The certificate that signs the APK's manifest, or null when it is not signed. */
	private static byte[] signingCertificate(File apk) {
		try (JarFile jar = new JarFile(apk, true)) {
			JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
			if (manifest == null) {
				return null;
			}
			jar.getInputStream(manifest).readAllBytes();
			Certificate[] certificates = manifest.getCertificates();
			return certificates == null ? null : certificates[0].getEncoded();
		} catch (IOException | SecurityException | CertificateEncodingException e) {
			return null;
		}
	}

	/**
	 * Plays the system package installer's screens: a package's removal (ACTION_DELETE) and an
	 * APK's install (ACTION_VIEW), answering the activity that asked with RESULT_OK when done.
	 * Returns false for any other intent.
	 */
	public static boolean systemScreen(Intent intent, Activity caller) {
		boolean done;
		// A device shows the user a confirming screen for ACTION_DELETE and for an APK's
		// ACTION_VIEW. Here the removal or install happens at once and the caller gets the answer.
		if (Intent.ACTION_DELETE.equals(intent.getAction()) && "package".equals(intent.getScheme())) {
			String packageName = intent.getData().getSchemeSpecificPart();
			done = isInstalled(packageName);
			if (done) {
				remove(packageName);
			}
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())
				&& "application/vnd.android.package-archive".equals(intent.getType())) {
			done = install(new File(intent.getData().getPath())) != null;
		} else {
			return false;
		}
		if (caller != null) {
			shadowOf(caller).receiveResult(intent, done ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		}
		return true;
	}

	public static boolean isInstalled(String packageName) {
		try {
			RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void remove(String packageName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
		print("removed " + packageName);
	}

	/** Carries out the removals asked for through PackageManager.deletePackage. */
	public static void completeRemovals() throws Exception {
		Map<String, IPackageDeleteObserver> pending =
				ReflectionHelpers.getStaticField(ShadowPackageManager.class, "pendingDeleteCallbacks");
		for (Map.Entry<String, IPackageDeleteObserver> removal : new HashMap<>(pending).entrySet()) {
			pending.remove(removal.getKey());
			boolean installed = isInstalled(removal.getKey());
			if (installed) {
				remove(removal.getKey());
			}
			if (removal.getValue() != null) {
				removal.getValue().packageDeleted(removal.getKey(), installed ? 1 : -1);
			}
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	private final Map<Integer, String> notifications = new HashMap<>();
	private final Map<Activity, String> screens = new HashMap<>();
	private int toastsSeen;
	private Dialog dialogSeen;

	@Test
	public void run() throws Exception {
		boot();
		if (option("firmware", null) != null) {
			ShadowBuild.setVersionIncremental(option("firmware", null));
		}
		for (String apk : option("install", "").split(",")) {
			if (!apk.isEmpty()) {
				install(new File(apk));
			}
		}
		if (Boolean.parseBoolean(option("installed-before", "false"))) {
			app.getSharedPreferences("installer_preference", Activity.MODE_PRIVATE).edit()
					.putBoolean("install_success", true).commit();
		}

		MdmService mdm = null;
		if (option("mdm", null) != null) {
			JSONObject state = new JSONObject(new String(Files.readAllBytes(new File(option("mdm", null)).toPath())));
			mdm = MdmService.install(state.optInt("versionCode", 31010));
			mdm.load(state);
		}

		long end = System.currentTimeMillis() + 1000 * Long.parseLong(option("timeout", "60"));
		if (Boolean.parseBoolean(option("launch", "true"))) {
			startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		}
		for (String event : option("event", "").split(",")) {
			if (!event.isEmpty()) {
				mdm.sendEvent(event, event.startsWith("KnoxContainer") ? mdm.containerEvent("MMS") : null);
			}
		}
		if (option("transfer", null) != null) {
			mdm.sendTransferStatus(option("transfer", null));
		}
		int quiet = 0;
		while (quiet < 30 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			step();
			AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			boolean idle = activities.isEmpty() && services.isEmpty() && shadowOf(alarms).peekNextScheduledAlarm() == null;
			quiet = idle ? quiet + 1 : 0;
		}
		print(activities.isEmpty() && services.isEmpty() ? "the app has ended: no screen or service is left"
				: "stopped after the time given; still running: " + activities.size() + " screen(s)");
	}

	private void step() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			startActivity(intent);
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
		}
		completeRemovals();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean clock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			if (alarm.getTriggerAtMs() <= (clock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
				print("alarm goes off");
				alarms.fireAlarm(alarm);
			}
		}
		reportNotifications();
		reportToasts();
		reportDialog();
		for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
			Activity activity = controller.get();
			reportScreen(activity);
			if (activity.isFinishing()) {
				controller.pause().stop().destroy();
				activities.remove(controller);
				print("closed " + activity.getLocalClassName());
			}
		}
		for (ServiceController<? extends Service> controller : new ArrayList<>(services)) {
			if (shadowOf(controller.get()).isStoppedBySelf()) {
				controller.destroy();
				services.remove(controller);
				print("service stopped: " + controller.get().getClass().getName());
			}
		}
	}

	private void startActivity(Intent intent) throws Exception {
		ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
		if (resolved == null) {
			if (!systemScreen(intent, activities.isEmpty() ? null : activities.get(activities.size() - 1).get())) {
				print("no app handles " + intent);
			}
			return;
		}
		ActivityInfo info = resolved.activityInfo;
		// Another app's activity is only printed, not started, unlike a device, which opens it.
		if (!app.getPackageName().equals(info.packageName)) {
			print("opened " + info.packageName + "/" + info.name + " (another app) for " + intent);
			return;
		}
		for (ActivityController<? extends Activity> controller : activities) {
			if (controller.get().getClass().getName().equals(info.name) && !controller.get().isFinishing()
					&& info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
				print("new intent for " + controller.get().getLocalClassName() + ": " + intent.getExtras());
				controller.newIntent(intent);
				return;
			}
		}
		Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
		print("starting " + info.name + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
		activities.add(Robolectric.buildActivity(type, intent).setup());
	}

	private void startService(Intent intent) throws Exception {
		// Services of other packages are dropped without a word, unlike a device, which would
		// start them.
		if (intent.getComponent() != null && !app.getPackageName().equals(intent.getComponent().getPackageName())) {
			return;
		}
		ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
		if (resolved == null || !app.getPackageName().equals(resolved.serviceInfo.packageName)) {
			print("no service of the app handles " + intent);
			return;
		}
		Class<? extends Service> type = Class.forName(resolved.serviceInfo.name).asSubclass(Service.class);
		print("starting service " + resolved.serviceInfo.name);
		services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
	}

	private void reportNotifications() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification shown : manager.getActiveNotifications()) {
			String text = String.valueOf(shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
			if (!text.equals(notifications.put(shown.getId(), text))) {
				print("notification: " + text);
			}
		}
	}

	private void reportToasts() {
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			ShadowToast toast = Shadow.extract(toasts.get(toastsSeen));
			print("toast: " + ReflectionHelpers.getField(toast, "text"));
		}
	}

	private void reportDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || dialog == dialogSeen || !dialog.isShowing()) {
			return;
		}
		dialogSeen = dialog;
		List<String> texts = new ArrayList<>();
		collectTexts(dialog.getWindow().getDecorView(), texts);
		print("dialog: " + texts);
		if (dialog instanceof AlertDialog) {
			boolean ok = !"cancel".equals(option("answer", "ok"));
			print("the user presses " + (ok ? "OK" : "Cancel"));
			((AlertDialog) dialog).getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		}
	}

	private void reportScreen(Activity activity) throws Exception {
		List<String> texts = new ArrayList<>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		String screen = activity.getLocalClassName() + ": " + texts;
		if (!screen.equals(screens.put(activity, screen))) {
			print("screen " + screen);
			View root = activity.getWindow().getDecorView();
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				File png = new File(option("screen", "target/screen.png"));
				try (FileOutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
