/*
 * Stand-in for the device's package installer, as Robolectric shadows of PackageInstaller and its
 * Session. A committed session installs the written APK into Robolectric's package manager and
 * reports the outcome to the session's status receiver; an uninstall removes the package and
 * reports likewise.
 */
package host;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

@Implements(PackageInstaller.class)
public class DevicePackageInstaller extends ShadowPackageInstaller {

	@Implementation
	protected void uninstall(String packageName, IntentSender statusReceiver) {
		boolean removed = Device.isInstalled(packageName);
		if (removed) {
			Device.remove(packageName);
		}
		report(statusReceiver, removed, packageName);
	}

	static void report(IntentSender statusReceiver, boolean success, String packageName) {
		Intent status = new Intent()
				.putExtra(PackageInstaller.EXTRA_STATUS, success ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE)
				.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName);
		try {
			statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, status, null, null);
		} catch (IntentSender.SendIntentException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implements(PackageInstaller.Session.class)
	public static class Session extends ShadowPackageInstaller.ShadowSession {
		private final ByteArrayOutputStream apk = new ByteArrayOutputStream();

		@Implementation
		@Override
		protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) throws IOException {
			OutputStream session = super.openWrite(name, offsetBytes, lengthBytes);
			// Writes under every name and offset go into one buffer, so commit installs all their
			// bytes as one APK, unlike Android, which keeps each named file apart.
			return new FilterOutputStream(apk) {
				@Override
				public void close() throws IOException {
					session.close();
				}
			};
		}

		@Implementation
		@Override
		protected void commit(IntentSender statusReceiver) {
			String packageName = null;
			try {
				File file = File.createTempFile("session", ".apk");
				Files.write(file.toPath(), apk.toByteArray());
				packageName = Device.install(file);
				file.delete();
			} catch (IOException e) {
				System.out.println("[device] install failed: " + e);
			}
			report(statusReceiver, packageName != null, packageName);
		}
	}
}
